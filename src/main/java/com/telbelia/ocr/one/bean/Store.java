package com.telbelia.ocr.one.bean;

import java.io.Serializable;

/**
 * 门店
 */
public class Store implements Serializable {
    /**
     * 门店Id
     */
    public String storeId;
    /**
     * 门店名称
     */
    public String storeName;

}
