package com.telbelia.ocr.one.bean;

/**
 * What SharePopupWindow shares: shareType 0 = a web page (linkUrl, title, detial, picAddr as thumb),
 * any other value = the picture at picAddr.
 */
public class SharedParams {
    private String title;
    private String linkUrl;
    private String picAddr;
    private String detial;
    private int shareType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPicAddr() {
        return picAddr;
    }

    public void setPicAddr(String picAddr) {
        this.picAddr = picAddr;
    }

    public String getDetial() {
        return detial;
    }

    public void setDetial(String detial) {
        this.detial = detial;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
