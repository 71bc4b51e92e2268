package com.telbelia.ocr.two.bean;

import java.io.Serializable;

/**
 * 家庭联系人数据
 */
public class FamilyInfo_sql implements Serializable {
	/**
	 * Flattens at most three contacts into the numbered fields 1 to 3, tied together by certNum. A
	 * fourth contact has no slot.
	 */
	public String certNum;//证件号码
	public String familyName1;//家庭联系人人姓名
	public String familyRelation1;//与本人关系
	public String familyPhone1;//手机号码
	public String familyCompany1;//工作单位

	public String familyName2;//家庭联系人人姓名
	public String familyRelation2;//与本人关系
	public String familyPhone2;//手机号码
	public String familyCompany2;//工作单位

	public String familyName3;//家庭联系人人姓名
	public String familyRelation3;//与本人关系
	public String familyPhone3;//手机号码
	public String familyCompany3;//工作单位
}
