package com.telbelia.ocr.two.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 共借人信息: one row of the coBorrowingInfo table (SQL_CoBorrowingInfo); zhuLoanCertNum is the main
 * borrower's ID number.
 */
public class CoBorrowingInfo_sql implements Serializable {
    public String zhuLoanCertNum, coLoanCertNum, coLoanName, coLoanSex, coLoanAge, coLoanRegister, coLoanAddr,
            coLoanPhone, coLoanMobile, coLoanResideCondition, coLoanWorkPlace, coLoanWorkPlaceAddr, coLoanJob,
            coLoanWorkPlacePhone, coLoanAmount, coLoanPayTime;

    @Override
    public String toString() {
        return "CoBorrowingInfo_sql" + JSON.toJSONString(this);
    }
}
