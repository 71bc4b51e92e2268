package com.telbelia.ocr.two.bean1;

import java.io.Serializable;

/**
 * House data; houseOwnership is a code string, and its value 1 refers to the certificate owner in
 * CertificateApplyInfo.
 */
public class HouseApplyInfo implements Serializable {
    public String houseDistrict;      //房子所在地 (区)
    public String houseDetailAddress; //房子所在地详细地址：xxx巷
    public String houseArea;          //房产面积
    public String houseType;          //房产类别
    public String houseOwnership;     //产权人 (0 本人  1 房本所有人 2 其他 )
    public String houseBuyTime;       //购房时间
    public String houseBuyWay;        //购房方式

    public String houseProvince;   //房子所在地 (省)
    public String houseCity;      //房子所在地 (市)
}
