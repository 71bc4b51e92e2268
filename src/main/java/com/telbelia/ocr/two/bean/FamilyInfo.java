/*
 * Holds one family contact as four strings; toString prints them unquoted inside braces, so a null
 * field appears as the word null.
 */
package com.telbelia.ocr.two.bean;

import java.io.Serializable;

/**
 * 家庭联系人数据
 */
public class FamilyInfo implements Serializable {
	public String familyName;//家庭联系人人姓名
	public String familyRelation;//与本人关系
	public String familyPhone;//手机号码
	public String familyCompany;//工作单位

	@Override
	public String toString() {
		return "{" +
				"familyName=" + familyName +
				", familyRelation=" + familyRelation +
				", familyPhone=" + familyPhone +
				", familyCompany=" + familyCompany +
				"}";
	}
}
