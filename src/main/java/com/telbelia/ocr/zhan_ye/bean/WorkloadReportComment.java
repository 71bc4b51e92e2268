/*
 * A plain mutable record for one comment on a workload report, with a setter and getter per field
 * and no logic of its own.
 */
package com.telbelia.ocr.zhan_ye.bean;

public class WorkloadReportComment {
    private String commentContent;
    /**
     * createTime and createTimeString are set separately and nothing here converts one into the
     * other, so a caller that sets one must set the other to keep them in step.
     */
    private long createTime;
    private String createTimeString;
    private String empCode;
    private String role;
    private String userName;
    /**
     * Both ids are primitive ints, so an instance whose setters were never called reports 0 for
     * them rather than null.
     */
    private int workloadReportCommentId;
    private int workloadReportId;

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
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

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkloadReportCommentId(int workloadReportCommentId) {
        this.workloadReportCommentId = workloadReportCommentId;
    }

    public void setWorkloadReportId(int workloadReportId) {
        this.workloadReportId = workloadReportId;
    }

    public String getCommentContent() {
        return commentContent;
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

    public String getRole() {
        return role;
    }

    public String getUserName() {
        return userName;
    }

    public int getWorkloadReportCommentId() {
        return workloadReportCommentId;
    }

    public int getWorkloadReportId() {
        return workloadReportId;
    }
}
