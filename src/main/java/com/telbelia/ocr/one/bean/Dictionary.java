package com.telbelia.ocr.one.bean;

import java.io.Serializable;

/**
 * 字典表数据
 */
public class Dictionary implements Serializable {
    /**
     * 类型代码
     */
    public String typeCode;
    /**
     * 代码
     */
    public String code;
    /**
     * 名称
     */
    public String name;

}
