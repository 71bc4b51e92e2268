package com.telbelia.ocr.two.bean1;

import java.io.Serializable;

/**
 * Codes like householderRelation stay as Strings, so compare them with "0", not 0.
 */
public class CertificateApplyInfo implements Serializable{
    public String householderCert;  //房本证号
    public String householderProvince; //房本所在地 (省)
    public String householderCity;     //房本所在地 (市)
    public String householderDistrict; //房本所在地 (区)
    public String householderDetailAddress; //房本所在地详细地址：xxx巷
    public String householderName;      //房本所有人姓名
    public String householderRelation;  //与房本所有人关系（0 本人 1 配偶 2 父母 3其它）
}
