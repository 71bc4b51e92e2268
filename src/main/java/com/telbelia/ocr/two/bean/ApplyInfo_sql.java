/*
 * Holds one row of the local draft form as public String fields, with a toString that renders the
 * row as JSON after the class name.
 */
package com.telbelia.ocr.two.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 客户申请表（本地草稿）: one row of the applyInfo_fill table, one String per column.
 */
public class ApplyInfo_sql implements Serializable {
    /**
     * Amounts, counts, dates, phone numbers and codes are all kept as Strings, so converting or
     * checking them is up to the code that fills or reads the row. Fields come in groups with
     * shared prefixes, such as house*, mate*, manage*, workProvePerson* and otherContactMan1/2,
     * and the two other-contact groups differ only in the trailing digit.
     */
    public String
            financingId, role, orgId, name, sex, certNum, phone, registeredResidenceAddress, registeredResidenceNature,
            certIssueDate, certFailureDate, birthDate, age, maritalStatus, education, presentAddressProvince,
            presentAddressCity, presentAddressDistrict, presentDetailAddress, childNum, provideNum, personYearIncome,
            familyMonthIncome, familyMonthPay, familyTotalLiability, houseTel, email, residenceType, beginComeCityTime,
            beginLiveTime, customerDiff, customerSource, productType, applyAmount, planLoanTime, mostHighMoneyPay,
            payMoneySource, loanUse, otherIncomeSource, otherMonthIncome, rePayBorrowMoneyTotalNum, monthPayTotalAccount,
            urgent, householderRelation, householderName, householderCert, householderProvince, householderCity,
            householderDistrict, householderDetailAddress, company, companyProvince, companyCity, companyDistrict,
            companyDetailAddress, companyPhone, companyPhoneExt, companyType, industryType, postLevel, post,
            entryCompanyTime, department, primarySalaryWay, monthSalaryDate, beforeCompanyName, staffAmount, compSalary,
            houseBuyWay, houseBuyTime, houseType, houseArea, houseOwnership, houseProvince, houseCity, houseDistrict,
            houseDetailAddress, houseLoanAmount, houseLessAmount, houseMonthRepayAmount, houseLoanYear, bankId,
            accountId, accountBank, branch, bankProvince, bankCity, authorizationPerson, signPlatform,
            bussinessLicenceRegisterNum, establishDate, enterpriseType, averageMonthTurnover, primaryOperation,
            companyRegisterMoney, stockScale, legalRepresentName, legalRepresentCertNum, manageProvince, manageCity,
            manageDistrict, manageDetailAddress, managePlace, monthRent, monthPay, manageArea, legalRepresentTel,
            companyEmail, mateName, mateCertNum, mateCompany, mateTel, mateHouseProvince, mateHouseCity,
            mateHouseDistrict, mateHouseDetailAddress, relativesName, relativesRelation, relativesTel, workProvePerson,
            workProvePersonRelation, workProvePersonPost, workProvePersonDepartment, workProvePersonTel,
            otherContactMan1, otherContactManRelation1, otherContactManTel1, otherContactMan2, otherContactManRelation2,
            otherContactManTel2;

    @Override
    public String toString() {
        // The output contains every filled field, including identity numbers and phone numbers.
        // Note that the same key names also appear in ApplyInfo output, so check the prefix to
        // know which class produced a line.
        return "ApplyInfo_sql" + JSON.toJSONString(this);
    }
}
