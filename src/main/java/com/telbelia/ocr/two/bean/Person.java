package com.telbelia.ocr.two.bean;

/**
 * Same fields as ConsultationInfo plus id. It is not Serializable and is unrelated to
 * ConsultationInfo by type.
 */
public class Person {
	public String id;
	public String financingId;//顾问编号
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
}
