/*
 * Plain Serializable record of a car awaiting assessment, keyed by carInfoId.
 */
package com.telbelia.ocr.two.bean;

import java.io.Serializable;

/**
 * 待评估车辆 (Result.carInfo / carinfolist).
 */
public class CarInfo implements Serializable {
    public String carInfoId;
    public String customerName;
    public String customerCertNum;
    public String plateNumbers;
    public String managerCode;//客户经理
    public String fromStore;//所属门店
}
