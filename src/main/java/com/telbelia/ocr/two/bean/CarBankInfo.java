package com.telbelia.ocr.two.bean;

import java.io.Serializable;

/**
 * 车贷客户的银行卡信息 (Result.carBankInfo; Intent extra "carBankInfo").
 */
public class CarBankInfo implements Serializable {
    public String bankId;//客户银行卡代码
    public String cardBank;//开户银行代码
    public String applyBankName;//开户银行支行名称
    public String bankCardNo;//银行卡卡号
    public String bankProvince;//开户银行所在省
    public String bankCity;//开户银行所在市
}
