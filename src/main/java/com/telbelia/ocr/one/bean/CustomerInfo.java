package com.telbelia.ocr.one.bean;

import java.io.Serializable;

/**
 * 客户信息 of the wealth/汇金 new-customer pages and of the ID/bank-card re-entry screens
 * (Result.customerInfo; Intent extra "info"). The field names are the saveCustomerInfo request keys.
 */
public class CustomerInfo implements Serializable {
    public String customerId;//客户ID
    public boolean isLender;//是否借款人

    public String name;//姓名
    public String sex;//性别
    public String certNum;//证件号码
    public String birthday;//出生日期
    public String certOrg;//签发机关
    public String idStartDate;//证件开始日期
    public String idEndDate;//证件截至日期
    public String mobilephone;//手机号码
    public String address;//地址
    public String hukouAddress;//户籍地址
    public String addressProvince;//所在省
    public String addressCity;//所在市

    public String source;//客户来源
    public String intentionProduct;//意向产品
    public String contributiveMoney;//出资金额
    public String loanMonth;//期限（月）
    public String content;//备注
    public String loanPosition;//金额
    public String industry;//从事行业
    public String loanUse;//借款用途
    public String loanRecord;//借款记录

    public String accountid;//银行卡卡号
    public String accountBank;//开户银行（代码）
    public String branch;//开户银行支行名称
    public String bankProvince;//开户银行所在省
    public String bankCity;//开户银行所在市
    public String bankDistrict;//开户银行所在区
    public String bankId;
}
