package com.telbelia.ocr.two.bean1;

import java.io.Serializable;

/**
 * Employment data; postLevel, primarySalaryWay and companyType are code strings starting at 0,
 * compared as text.
 */
public class OccupationApplyInfo implements Serializable {
    public String postLevel;             //职务级别(0:一般工作人员 1:基层主管 2:中层管理 3:高级管理人员 4:高层管理人员)
    public String company;               //公司名
    public String department;            //所在部门
    public String industryType;          //所在行业
    public String post;                  //岗位名称
    public String primarySalaryWay;      //第一收入方式(0:现金 1;转账 2：其他 )
    public String companyType;           //公司性质(0:公司内勤 1：公司高管 2:普通员工 3:公司股东 4:个体经营)
    public String monthSalaryDate;       //每月发工资日
    public String companyProvince; //公司地址 省
    public String companyCity; //公司地址 市
    public String companyDistrict; //公司地址 区
    public String companyDetailAddress; //公司地址：xxx巷
    public String entryCompanyTime;      //入职时间
    public String staffAmount;           //单位人数
    public String companyPhone;          //公司电话号码
    /**
     * The extension is kept apart from companyPhone.
     */
    public String companyPhoneExt;             //分机号

    public String beforeCompanyName;     //前公司名
}
