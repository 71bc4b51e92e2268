package com.telbelia.ocr.two.bean;

/**
 * 共借人信息 as sent in "coBorrowingInfoList" (fastjson); CoBorrowingInfo_sql is the stored form.
 */
public class CoBorrowingInfo {
    public String coLoanCertNum, coLoanName, coLoanSex, coLoanAge, coLoanRegister, coLoanAddr, coLoanPhone,
            coLoanMobile, coLoanResideCondition, coLoanWorkPlace, coLoanWorkPlaceAddr, coLoanJob,
            coLoanWorkPlacePhone, coLoanAmount, coLoanPayTime;
}
