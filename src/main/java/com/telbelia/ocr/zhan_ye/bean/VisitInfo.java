/*
 * Serializable visit record made of private String fields with plain getters and setters. The
 * setters do no validation, so any field may be null or empty. It carries customer and loan
 * details, apply begin and end times, distance, store, subject, visitor, upload location, and the
 * query type and condition fields, all in one object.
 */
package com.telbelia.ocr.zhan_ye.bean;

import java.io.Serializable;

public class VisitInfo implements Serializable {

    /**
     * Every value is a String, including times and distance, so any parsing or formatting is left
     * to the callers.
     */
    private String address;  
    private String applyBeginTime;  
    private String applyEndTime;  
    /**
     * Same field name as Attendance.attendanceId.
     */
    private String attendanceId;  
    private String customerIdCard;  
    private String customerName;  
    private String distance;  
    /**
     * A single String, not a collection; how several codes are joined inside it is up to whoever
     * sets it.
     */
    private String empCodeList;  
    private String loanStatus;  
    private String materialStatus;  
    private String opinion;  
    /**
     * queryCondition and queryType are stored in the same object as the visit data, so one
     * instance can carry both.
     */
    private String queryCondition;  
    private String queryType;  
    private String remark;  
    private String store;  
    private String subject;  
    private String visitorEmpCode;  
    /**
     * loanApplyId, fileUploadPath and fileDisk are also plain Strings, and their accessors come
     * first in the class.
     */
    private String loanApplyId;
    private String fileUploadPath;
    private String fileDisk;
    private String visitorName;
    public String getLoanApplyId() {
        return loanApplyId;
    }

    public void setLoanApplyId(String loanApplyId) {
        this.loanApplyId = loanApplyId;
    }

    public String getFileDisk() {
        return fileDisk;
    }

    public void setFileDisk(String fileDisk) {
        this.fileDisk = fileDisk;
    }

    public String getFileUploadPath() {
        return fileUploadPath;
    }

    public void setFileUploadPath(String fileUploadPath) {
        this.fileUploadPath = fileUploadPath;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setApplyBeginTime(String applyBeginTime) {
        this.applyBeginTime = applyBeginTime;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public void setAttendanceId(String attendanceId) {
        this.attendanceId = attendanceId;
    }

    public void setCustomerIdCard(String customerIdCard) {
        this.customerIdCard = customerIdCard;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEmpCodeList(String empCodeList) {
        this.empCodeList = empCodeList;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public void setMaterialStatus(String materialStatus) {
        this.materialStatus = materialStatus;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setQueryCondition(String queryCondition) {
        this.queryCondition = queryCondition;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVisitorEmpCode(String visitorEmpCode) {
        this.visitorEmpCode = visitorEmpCode;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
    public String getAddress() {
        return address;
    }

    public String getApplyBeginTime() {
        return applyBeginTime;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public String getAttendanceId() {
        return attendanceId;
    }

    public String getCustomerIdCard() {
        return customerIdCard;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDistance() {
        return distance;
    }

    public String getEmpCodeList() {
        return empCodeList;
    }

    public String getLoanStatus() {
        return loanStatus;
    }

    public String getMaterialStatus() {
        return materialStatus;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getQueryCondition() {
        return queryCondition;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getRemark() {
        return remark;
    }

    public String getStore() {
        return store;
    }

    public String getSubject() {
        return subject;
    }

    public String getVisitorEmpCode() {
        return visitorEmpCode;
    }

    public String getVisitorName() {
        return visitorName;
    }

    
}
