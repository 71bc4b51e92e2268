package com.telbelia.ocr.two.bean1;

import java.io.Serializable;

/**
 * loanStatus codes 0 to 4 are Strings, so test them with equals on "0" to "4".
 */
public class ManagerDetailInfo implements Serializable {
    public String customerName;   //客户姓名
    public String certNum;        //证件号码
    public String grantAmount;    //放款金额
    public String loanStatus;     //放款状态 0没有还款计划，1不能查看，2已放款，3部分放款，4已还款
    public String payDay;         //还款日
    public String paybackMonthAmount;  //每月需还款额
    public String lendingTime;    //放款时间
    public String yqts;    //逾期天数
    public String status;    //还款状态
}
