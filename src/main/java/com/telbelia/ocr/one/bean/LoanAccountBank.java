package com.telbelia.ocr.one.bean;

import java.io.Serializable;

/**
 * 放款账户银行
 */
public class LoanAccountBank implements Serializable {
    /**
     * 银行账户Id
     */
    public String bankId;
    /**
     * 开户行名
     */
    public String bankName;
    /**
     * 开户行账号
     */
    public String bankNo;


}
