package com.telbelia.ocr.one.bean;

import java.io.Serializable;

/**
 * 投资产品
 */
public class OcrInvestmentProduct implements Serializable {
    /**
     * 产品ID
     */
    public String productId;
    /**
     * 产品名称
     */
    public String productName;
    /**
     * 投资期限
     */
    public String investmentTerm;
    /**
     * 年化收益
     */
    public String annualisedReturn;
    /**
     * 产品简介(投资要求)
     */
    public String introduction;

}
