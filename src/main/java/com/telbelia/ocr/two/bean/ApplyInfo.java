/*
 * Holds one application record as plain public String fields, with no logic beyond a toString.
 */
package com.telbelia.ocr.two.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 客户申请信息 as the server sends it (Result.applyInfo / applyInfoList) and as SQL_ApplyInfo stores it.
 * type is the kind of record (e.g. 客户咨询), loanStatus its state.
 */
public class ApplyInfo implements Serializable {
    /**
     * Every value is a String, including ages, amounts, dates and flags, so any parsing happens
     * wherever these fields are read.
     */
    public String
            financingId, role, orgId, name, certNum, phone, registeredResidenceAddress, certIssueDate, certFailureDate,
            birthDate, age, maritalStatus, mateName, mateTel, mateId, sex, customerDiff, profType, specificUse,
            mortgageGoods, orgName, houseCommon, houseType, housePledgeFlag, houseProvince, houseCity, houseDistrict,
            houseDetailAddress, signingPlatform, pledgeFlag, education, presentAddressProvince, presentAddressCity,
            presentAddressDistrict, presentDetailAddress, email, houseNature, productType, applyAmount, planLoanTime,
            customerSource, loanUse, urgent, creditCardNum, loanAmount, loanBalance, company, companyProvince,
            companyCity, companyDistrict, companyDetailAddress, companyPhone, companyType, industryType, postLevel, post,
            income, payday, serviceYeas, houseBuyMethod, houseBuyTime, houseBuildTime, houseSpace, accountName,
            accountId, accountBank, branch, bankProvince, bankCity, type, loanStatus;

    @Override
    public String toString() {
        // fastjson serialises the public fields, and the class-name prefix tells this output apart
        // from ApplyInfo_sql's, which shares many field names.
        return "ApplyInfo" + JSON.toJSONString(this);
    }
}
