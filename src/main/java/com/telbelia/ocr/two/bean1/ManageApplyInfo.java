package com.telbelia.ocr.two.bean1;

import java.io.Serializable;

/**
 * Business operation data for an applicant; all values are kept as Strings.
 */
public class ManageApplyInfo implements Serializable {
    public String manageArea;           //经营面积
    public String primaryOperation;     //主营业务
    public String managePlace;          //经营场所
    public String monthPay;             //月工资
    public String monthRent;            //月租金

    public String enterpriseType;      //企业性质
    public String companyEmail;         //公司邮箱
    public String establishDate;        //成立日期
    /**
     * stockScale holds a size key, not a head count: 0-20 people maps to wei_customer, above 500
     * to huge.
     */
    public String stockScale;           //人员规模 0-20人：wei_customer  20-50人：small 51-100人 middle 101-500人 big 500以上 huge
    public String manageProvince; //生产经营场所 省
    public String manageCity; //生产经营场所 市
    public String manageDistrict; //生产经营场所 区
    public String manageDetailAddress; //生产经营场所地址：xxx巷

    public String legalRepresentName;   //法人名字
    public String legalRepresentCertNum; //法人 证件号
    public String legalRepresentTel;    //法人 电话
    public String companyRegisterMoney;  //注册金额
    public String bussinessLicenceRegisterNum;//营业执照注册号
    public String averageMonthTurnover;  //平均月营业额
}
