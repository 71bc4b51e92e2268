package com.telbelia.ocr.two.bean;

import java.io.Serializable;

/**
 * 备注
 */
public class RemarkInfo implements Serializable {
	public String id;//备注信息id（主键）
	/**
	 * Carries the same financingId, role and orgId trio as ConsultationInfo_sql.
	 */
	public String financingId;//顾问编号ID信息
	public String role;//用户角色
	public String orgId;//所属商户ID
	public String name;//名字
	public String certNum;//证件号码
	public String phoneNum;//电话号码
	public String remarks;//备注内容
}
