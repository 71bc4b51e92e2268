package com.telbelia.ocr.one.bean;

import java.io.Serializable;

/**
 * APP版本信息表
 */
public class OcrAppVersion implements Serializable {

    /**
     * APP下载地址
     */
    public String downloadAddress;
    /**
     * 版本简介
     */
    public String introduction;
    /**
     * 版本号
     */
    public String version;

}
