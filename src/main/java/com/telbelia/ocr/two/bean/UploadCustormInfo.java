/*
 * Summarises one customer upload: name, cretNum, loan code, phone and text status.
 */
package com.telbelia.ocr.two.bean;

import java.io.Serializable;

public class UploadCustormInfo implements Serializable {
	public String name;
	public String cretNum;
	public String loanCode;
	public String phoneNum;
	public String status;//临时保存，已提交信审
}
