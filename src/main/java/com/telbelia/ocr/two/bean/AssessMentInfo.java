package com.telbelia.ocr.two.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 车辆评估信息: one row of the car_assessment table (SQL_Assesment), kept between the assessment pages
 * through SPUtils and Intent extras.
 */
public class AssessMentInfo implements Serializable {
    public String loanCode, plateNumbers, customerName, customerCertNum, outerInspection, commercialMaturityDate,
            annualCheckDate, factoryDate, strongRiskMaturityDate, firstRegistrationDate, frameNumber, vehiclePlantModel,
            vehicleBrandModel, mileage, carBodyColor, displacemint, changeNum, variator, engineNumber, illegalAccident,
            suggestLoanAmount, storeAssessAmount, appraiserName, vehicleAssessment, ownershipCertificateNumber;
    /** Crops of the driving licence (JPEG/PNG bytes, blob columns); may be null. */
    public byte[] frameNumberPic, vehicleBrandModelPic, engineNumberPic;

    @Override
    public String toString() {
        SimplePropertyPreFilter noPics = new SimplePropertyPreFilter();
        noPics.getExcludes().addAll(Arrays.asList("frameNumberPic", "vehicleBrandModelPic", "engineNumberPic"));
        return "AssessMentInfo" + JSON.toJSONString(this, noPics);
    }
}
