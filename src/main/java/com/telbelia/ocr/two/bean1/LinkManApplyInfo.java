package com.telbelia.ocr.two.bean1;

import java.io.Serializable;

/**
 * Contact data grouped as spouse, work reference, emergency relative and two extra contacts.
 */
public class LinkManApplyInfo implements Serializable {
    //配偶信息
    public String mateName;            //配偶姓名
    public String mateTel;             //配偶手机号
    public String mateCertNum;         //配偶证件号
    public String mateCompany;         //配偶单位
    public String mateHouseProvince; //配偶单位地址 省
    public String mateHouseCity;    //配偶单位地址 市
    public String mateHouseDistrict; //配偶单位地址 区
    public String mateHouseDetailAddress; //配偶单位地址 详细地址

    //有钱人介绍有钱人：介绍人工作证明人
    public String workProvePerson;        //工作证明人
    public String workProvePersonRelation;//工作证明人关系
    public String workProvePersonPost;    //工作证明人职务
    public String workProvePersonDepartment;//工作证明人部门
    public String workProvePersonTel;     //工作证明人电话

    //紧急联系人
    public String relativesName;         //亲属联系人名字
    public String relativesTel;          //亲属联系人电话
    public String relativesRelation;     //亲属联系人与本人关系

    //其他联系人1
    public String otherContactMan1;   //其他联系人名字1
    public String otherContactManTel1;   //其他联系人电话1
    public String otherContactManRelation1;   //其他联系人关系1

    //其他联系人2
    public String otherContactMan2;   //其他联系人名字2
    public String otherContactManTel2;   //其他联系人电话2
    public String otherContactManRelation2;   //其他联系人关系2
}
