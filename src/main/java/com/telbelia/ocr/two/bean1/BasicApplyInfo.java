package com.telbelia.ocr.two.bean1;

import java.io.Serializable;

/**
 * Main applicant data. Amounts, dates and counts are all held as Strings as given, and nothing in
 * this class parses or validates them.
 */
public class BasicApplyInfo implements Serializable {
    public String applyAmount;  //申请金额
    public String customerSource;//客户来源
    public String loanUse;      //借款用途
    public String customerDiff; //客户差异化
    public String planLoanTime; //计划用款时长
    public String productType;  //产品类别
    public String orgId;        //所属机构ID
    public String financingId;  //融资顾问ID
    public String phone;        //手机号码
    public String birthDate;    //出生日期
    public String maritalStatus;//婚姻状况
    public String presentAddressProvince;//现住址 省
    public String presentAddressCity;  //现住址 市
    public String presentAddressDistrict;//现住址 区
    public String childNum;     //子女个数
    public String registeredResidenceAddress;//户籍地址
    public String registeredResidenceNature; //户籍性质
    public String sex;          //性别
    public String certFailureDate;//证件失效日期
    public String name;         //姓名
    public String education;    //教育程度
    public String familyMonthIncome;//家庭月收入
    public String familyMonthPay;//家庭月支出
    public String certIssueDate;//证件签发日期
    public String certNum;      //证件号码
    public String mostHighMoneyPay; //最高点按揭月供
    public String presentDetailAddress;  //现住址:详细地址
    /**
     * age and birthDate are separate fields, so nothing here keeps them consistent.
     */
    public String age;          //年龄
    public String familyTotalLiability;  //家庭总负债
    public String beginComeCityTime;     //开始来此城市常住时间
    public String personYearIncome;      //个人年收入
    public String houseTel;              //住宅电话
    public String email;                 //邮箱
    public String beginLiveTime;         //开始居住时间
    public String otherIncomeSource;     //其他收入来源
    public String provideNum;            //供养人数
    public String otherMonthIncome;      //其他月收入
    public String houseType;             //住宅性质
    public String payMoneySource;        //还款资金来源
    public String monthPayTotalAccount;  //每月还贷款总额
    public String rePayBorrowMoneyTotalNum;//借款待还笔数
    public String urgent;                //紧急联系人
    /**
     * role is a code string, so compare it with "1" or "2", not with numbers.
     */
    public String role;                  //联系人区分 1：高管或股东:2：亲友
}
