/*
 * Holds the full customer record submitted by an advisor: identity and loan-plan text, bank
 * account details, linked vehicle data, and raw image bytes for several recognised fields. getSex
 * turns the text sex code into an int and falls back to 0, while toString dumps every field, byte
 * arrays included.
 */
package com.telbelia.ocr.two.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 提交进顾问的客户信息
 */
public class ConsultationInfo_sql implements Serializable {
    /**
     * These three fields describe who submits the record, separate from the customer fields that
     * follow.
     */
    public String financingId;//顾问ID
    public String role;//用户角色
    public String orgId;//顾问所属商户ID

    public String certNum;//证件号码
    public String name;//名字
    public String sex;//性别 1 男,2 女
    public String address;//地址
    public String mobilephone;//手机号码
    public String issuedAgency;//证件签发机关
    public String issuedate;//证件开始日期
    public String failuredate;//证件截至日期
    public String source;//客户来源
    public String planLoanMoney;//计划要贷款金额（万元）
    public String planLoanTime;//计划要贷款时间（月）
    public String industry;//从事行业
    public String loanUse;//贷款用途
    public String communication;//通讯状况

    /**
     * Bank details are kept as plain strings; the card number in accountId has its image
     * counterpart in accountIdPic.
     */
    public String bankId; //开户银行
    public String accountBank; //借款人账户名称
    public String branch;//开户银行支行名称
    public String accountId;//借款人银行卡卡号
    public String bankProvince;//开户银行支行所在省
    public String bankCity;//开户银行支行所在市

    public String vehicleBrandModel;//关联车辆品牌名称
    public String plateNumbers;//关联车辆车牌号码
    public String frameNumber;//关联车辆车架号
    public String carApplyId;//关联推荐车商申请ID

    /**
     * Each Pic field holds raw bytes next to a text field of similar name, e.g. namePic beside
     * name; a byte array is shared by reference when assigned, so changing the array afterwards
     * changes what this object holds.
     */
    public byte[] namePic;//名字
    public byte[] certNumPic;//证件号码
    public byte[] accountIdPic;//借款人银行卡卡号
    public byte[] customerSexPic;//性别 1 男,2 女
    /**
     * birthdayPic has no matching text field in this class.
     */
    public byte[] birthdayPic;//出生日期
    public byte[] domicileAddressPic;//户籍地址
    public byte[] issuedatePic;//证件有效期生效
    public byte[] plateNumbersPic;//关联车辆车牌号码
    public byte[] frameNumberPic;//关联车辆车架号
    public byte[] vehicleBrandModelPic;//关联车辆品牌名称


    /**
     * Returns sex parsed as an int, e.g. "2" gives 2. Null, empty, padded or non-numeric text such
     * as "1 " makes parseInt throw; the stack trace is printed and 0 is returned, so callers
     * should read 0 as unknown.
     */
    public int getSex() {
        // Starting at 0 makes 0 the result whenever parsing fails.
        int iNum = 0;
        try {
            iNum = Integer.parseInt(sex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iNum;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte, so a record with images yields a very long string,
        // and a null array prints as null.
        return "ConsultationInfo_sql{" +
                "financingId='" + financingId + '\'' +
                ", role='" + role + '\'' +
                ", orgId='" + orgId + '\'' +
                ", certNum='" + certNum + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", address='" + address + '\'' +
                ", mobilephone='" + mobilephone + '\'' +
                ", issuedAgency='" + issuedAgency + '\'' +
                ", issuedate='" + issuedate + '\'' +
                ", failuredate='" + failuredate + '\'' +
                ", source='" + source + '\'' +
                ", planLoanMoney='" + planLoanMoney + '\'' +
                ", planLoanTime='" + planLoanTime + '\'' +
                ", industry='" + industry + '\'' +
                ", loanUse='" + loanUse + '\'' +
                ", communication='" + communication + '\'' +
                ", bankId='" + bankId + '\'' +
                ", accountBank='" + accountBank + '\'' +
                ", branch='" + branch + '\'' +
                ", accountId='" + accountId + '\'' +
                ", bankProvince='" + bankProvince + '\'' +
                ", bankCity='" + bankCity + '\'' +
                ", vehicleBrandModel='" + vehicleBrandModel + '\'' +
                ", plateNumbers='" + plateNumbers + '\'' +
                ", frameNumber='" + frameNumber + '\'' +
                ", carApplyId='" + carApplyId + '\'' +
                ", namePic=" + Arrays.toString(namePic) +
                ", certNumPic=" + Arrays.toString(certNumPic) +
                ", accountIdPic=" + Arrays.toString(accountIdPic) +
                ", customerSexPic=" + Arrays.toString(customerSexPic) +
                ", birthdayPic=" + Arrays.toString(birthdayPic) +
                ", domicileAddressPic=" + Arrays.toString(domicileAddressPic) +
                ", issuedatePic=" + Arrays.toString(issuedatePic) +
                ", plateNumbersPic=" + Arrays.toString(plateNumbersPic) +
                ", frameNumberPic=" + Arrays.toString(frameNumberPic) +
                ", vehicleBrandModelPic=" + Arrays.toString(vehicleBrandModelPic) +
                '}';
    }
}
