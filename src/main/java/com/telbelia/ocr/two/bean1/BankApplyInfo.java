package com.telbelia.ocr.two.bean1;

import java.io.Serializable;

/**
 * Bank account data for an application; every field, card number included, is a plain String with
 * no checks.
 */
public class BankApplyInfo implements Serializable {
    public String accountId;    //账户标识
    public String accountBank;  //开户行
    public String branch;       //支行
    public String bankId;       //银行卡号
    public String authorizationPerson;  //经办人
    public String signPlatform;   //签约平台
    public String bankProvince;   //银行开户地址 省
    public String bankCity;       //银行开户地址 市
}
