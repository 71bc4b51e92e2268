/*
 * Serializable attendance record in which every field is a String, including distances, counts,
 * flags and times. Many times come in pairs: a raw field and a matching TimeString field. The
 * class sets neither from the other, so whoever fills it must keep each pair consistent.
 */
package com.telbelia.ocr.zhan_ye.bean;

import java.io.Serializable;

public class Attendance implements Serializable {

    /**
     * Same field name as the attendanceId carried by VisitInfo.
     */
    public String attendanceId;
    public String address;
    public String addressBegin;
    public String addressBeginDateString;
    public String addressBeginTime;
    public String addressBeginTimeString;
    public String addressEnd;
    public String addressEndTime;
    public String addressEndTimeString;
    public String addressRoadImage;
    public String applyBeginTime;
    public String applyBeginTimeString;
    public String applyEndTime;
    public String applyEndTimeString;
    public String approveFlag;
    public String attendanceStatus;
    public String attendanceType;
    public String createTime;
    public String createTimeString;
    public String customerIdCard;
    public String customerMobileNo;
    public String customerName;
    public String distance;
    public String empCode;
    public String leaderComment;
    public String leaderEmpCode;
    public String leaderName;
    public String leaderRole;
    public String leaveType;
    public String materialSubmitTime;
    public String materialSubmitTimeString;
    public String mobileNo;
    public String modifyTime;
    public String modifyTimeString;
    public String opinion;
    public String remark;
    public String role;
    /**
     * Begin and end sign flags are strings like every other field, so callers compare them as
     * text.
     */
    public String signFlagBegin;
    public String signFlagEnd;
    public String totalDay;
    public String totalWorkingHour;
    public String userName;
    public String outMinute;

}
