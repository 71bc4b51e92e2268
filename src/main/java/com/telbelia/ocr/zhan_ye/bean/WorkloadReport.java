/*
 * Serializable workload report with private fields and plain accessors: content, report status,
 * comment status and comments, author fields, an int id and an int comment flag. Creation and
 * report times are each held twice, as a long and as a String. No setter keeps a pair in step, so
 * a caller that changes one value must set the other itself.
 */
package com.telbelia.ocr.zhan_ye.bean;

import java.io.Serializable;

public class WorkloadReport implements Serializable {

    private String commentStatus; 
    /**
     * Stored apart from createTimeString; neither is derived from the other.
     */
    private long createTime; 
    private String createTimeString; 
    private String empCode; 
    /**
     * A single String, not a list of comments.
     */
    private String loanWorkloadReportComments; 
    private String reportContent; 
    private String reportStatus; 
    /**
     * Stored apart from reportTimeString; neither is derived from the other.
     */
    private long reportTime; 
    private String reportTimeString; 
    private String role; 
    private String userName; 
    /**
     * The id is an int here, while WorkPlan and Attendance keep their ids as Strings.
     */
    private int workloadReportId;
    /**
     * commentFlag is an int while commentStatus is a String, and this class does not link the two.
     */
    private int commentFlag;

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setLoanWorkloadReportComments(String loanWorkloadReportComments) {
        this.loanWorkloadReportComments = loanWorkloadReportComments;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public void setReportStatus(String reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setReportTimeString(String reportTimeString) {
        this.reportTimeString = reportTimeString;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkloadReportId(int workloadReportId) {
        this.workloadReportId = workloadReportId;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getLoanWorkloadReportComments() {
        return loanWorkloadReportComments;
    }

    public String getReportContent() {
        return reportContent;
    }

    public String getReportStatus() {
        return reportStatus;
    }

    public long getReportTime() {
        return reportTime;
    }

    public String getReportTimeString() {
        return reportTimeString;
    }

    public String getRole() {
        return role;
    }

    public String getUserName() {
        return userName;
    }

    public int getWorkloadReportId() {
        return workloadReportId;
    }
}
