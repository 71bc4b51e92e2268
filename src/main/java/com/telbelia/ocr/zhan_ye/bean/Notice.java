/*
 * Serializable notice: id, title, content, creation time string, and user name, role and org id.
 */
package com.telbelia.ocr.zhan_ye.bean;

import java.io.Serializable;

public class Notice implements Serializable {
    public String createTimeString;
    public String noticeContent;
    public String noticeId;
    public String noticeTitle;
    public String role;
    public String userName;
    public String orgId;
}
