package com.telbelia.ocr.two.bean;

import java.io.Serializable;

/**
 * 银行卡信息 (Result.bankInfo; a row of the bankInfo table in SQL_BankInfo).
 */
public class BankInfo implements Serializable {
    public String bankId;//开户银行
    public String accountBank;//借款人账户名称
    public String branch;//开户银行支行名称
    public String accountId;//借款人银行卡卡号
    public String bankProvince;//开户银行支行所在省
    public String bankCity;//开户银行支行所在市
    public String carApplyId;//关联推荐车商申请ID
}
