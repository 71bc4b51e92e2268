/*
 * Saves ApplyInfo records in the applyInfo table and reads them back. insert copies the object's
 * fields into a ContentValues row, column by column. queryAll rebuilds full objects, while
 * queryByname and queryBycertNum fill in only name and certNum. Each method opens a database
 * through MySQLitehelper into the shared db field. All of them except delete close it before
 * returning. Lookup by number and deletion both use certNum, and the object's type field is stored
 * in the status column.
 */
package com.telbelia.ocr.two.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telbelia.ocr.two.bean.ApplyInfo;

import java.util.ArrayList;
import java.util.List;

public class SQL_ApplyInfo {
    private static final String TABLE_NAME_ApplyInfo = "applyInfo";
    /**
     * Handle from the latest open. The query methods and deleteAllData close it directly, but
     * every method reopens it before use, so a closed handle left here does not affect later
     * calls.
     */
    private SQLiteDatabase db;
    private MySQLitehelper mySQLitehelper;

    public SQL_ApplyInfo(Context context) {
        mySQLitehelper = new MySQLitehelper(context);
    }

    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Writes one new row per call and does no lookup for an existing certNum first. Whether a
     * duplicate is rejected depends only on the table's own constraints.
     */
    public void insert(ApplyInfo applyInfo) {
        db = mySQLitehelper.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        // applyInfo must be non-null; this toString call is the first use of it and would throw
        // after the database is opened but before any column is set.
        Log.d("debug", applyInfo.toString());
        //向该对象中插入值
        //单独的字段
        newValues.put("financingId", applyInfo.financingId);
        // Column names are literal strings that must match the table schema and the names read
        // back in queryAll; renaming a column means changing it in all three places.
        newValues.put("role", applyInfo.role);
        newValues.put("orgId", applyInfo.orgId);
        //personalDetail 字段
        newValues.put("name", applyInfo.name);
        // certNum is the key for queryBycertNum and delete; a row stored with a NULL certNum never
        // matches their "= ?" condition.
        newValues.put("certNum", applyInfo.certNum);
        newValues.put("phone", applyInfo.phone);
        newValues.put("registeredResidenceAddress", applyInfo.registeredResidenceAddress);
        newValues.put("certIssueDate", applyInfo.certIssueDate);
        newValues.put("certFailureDate", applyInfo.certFailureDate);
        newValues.put("birthDate", applyInfo.birthDate);
        newValues.put("age", applyInfo.age);
        newValues.put("maritalStatus", applyInfo.maritalStatus);
        newValues.put("mateName", applyInfo.mateName);
        newValues.put("mateTel", applyInfo.mateTel);
        newValues.put("mateId", applyInfo.mateId);
        newValues.put("sex", applyInfo.sex);
        //otherDetail 字段
        newValues.put("customerDiff", applyInfo.customerDiff);
        // These groups map fields one to one onto columns, mostly of the same name, so the order
        // of the put calls does not affect the stored row.
        newValues.put("profType", applyInfo.profType);
        newValues.put("specificUse", applyInfo.specificUse);
        newValues.put("mortgageGoods", applyInfo.mortgageGoods);
        newValues.put("orgName", applyInfo.orgName);
        //productDetail 字段
        newValues.put("houseCommon", applyInfo.houseCommon);
        //basic 字段
        newValues.put("houseType", applyInfo.houseType);
        newValues.put("housePledgeFlag", applyInfo.housePledgeFlag);
        newValues.put("houseProvince", applyInfo.houseProvince);
        newValues.put("houseCity", applyInfo.houseCity);
        newValues.put("houseDistrict", applyInfo.houseDistrict);
        newValues.put("houseDetailAddress", applyInfo.houseDetailAddress);
        newValues.put("signingPlatform", applyInfo.signingPlatform);
        newValues.put("pledgeFlag", applyInfo.pledgeFlag);
        newValues.put("education", applyInfo.education);
        newValues.put("presentAddressProvince", applyInfo.presentAddressProvince);
        newValues.put("presentAddressCity", applyInfo.presentAddressCity);
        newValues.put("presentAddressDistrict", applyInfo.presentAddressDistrict);
        newValues.put("presentDetailAddress", applyInfo.presentDetailAddress);
        newValues.put("email", applyInfo.email);
        newValues.put("houseNature", applyInfo.houseNature);

        //productInfo 字段
        newValues.put("productType", applyInfo.productType);
        // Values are put with whatever type ApplyInfo declares for them. queryAll reads every
        // column back with getString, so a column holding a number comes back as its text form.
        newValues.put("applyAmount", applyInfo.applyAmount);
        newValues.put("planLoanTime", applyInfo.planLoanTime);
        newValues.put("customerSource", applyInfo.customerSource);
        newValues.put("loanUse", applyInfo.loanUse);
        newValues.put("urgent", applyInfo.urgent);
        newValues.put("creditCardNum", applyInfo.creditCardNum);
        newValues.put("loanAmount", applyInfo.loanAmount);
        newValues.put("loanBalance", applyInfo.loanBalance);

        //workInfo 字段
        newValues.put("company", applyInfo.company);
        // The company address is split into province, city, district and detail columns, like the
        // house and present addresses above.
        newValues.put("companyProvince", applyInfo.companyProvince);
        newValues.put("companyCity", applyInfo.companyCity);
        newValues.put("companyDistrict", applyInfo.companyDistrict);
        newValues.put("companyDetailAddress", applyInfo.companyDetailAddress);
        newValues.put("companyPhone", applyInfo.companyPhone);
        newValues.put("companyType", applyInfo.companyType);
        newValues.put("industryType", applyInfo.industryType);
        newValues.put("postLevel", applyInfo.postLevel);
        newValues.put("post", applyInfo.post);
        newValues.put("income", applyInfo.income);
        newValues.put("payday", applyInfo.payday);
        newValues.put("serviceYeas", applyInfo.serviceYeas);

        //资产信息
        //房产信息
        newValues.put("houseBuyMethod", applyInfo.houseBuyMethod);
        newValues.put("houseBuyTime", applyInfo.houseBuyTime);
        newValues.put("houseBuildTime", applyInfo.houseBuildTime);
        newValues.put("houseSpace", applyInfo.houseSpace);

        //客户提供的银行流水账户
        newValues.put("accountName", applyInfo.accountName);
        newValues.put("accountId", applyInfo.accountId);
        newValues.put("accountBank", applyInfo.accountBank);
        newValues.put("branch", applyInfo.branch);
        newValues.put("bankProvince", applyInfo.bankProvince);
        newValues.put("bankCity", applyInfo.bankCity);

        //认证状态
        newValues.put("status", applyInfo.type);
        // loanStatus keeps its own name as the column, while the line above stores type under the
        // column status; queryAll reverses that mapping.
        newValues.put("loanStatus", applyInfo.loanStatus);

        // SQLiteDatabase.insert reports a constraint failure by returning -1 instead of throwing.
        // The result is not read here, and the database is closed in either case.
        db.insert(TABLE_NAME_ApplyInfo, null, newValues);//插入
        close();
    }

    /**
     * Returns all rows with the newest _id first, each rebuilt from every column that insert
     * writes; an empty table yields an empty list.
     */
    public List<ApplyInfo> queryAll() {
        db = mySQLitehelper.getReadableDatabase();
        List<ApplyInfo> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME_ApplyInfo, null, null, null, null, null, "_id"
                + " desc");
        while (cursor.moveToNext()) {
            ApplyInfo applyInfo = new ApplyInfo();
            // getColumnIndex returns -1 for a name not in the table, so every name read below must
            // exist in the schema for the getString calls to work.
            applyInfo.financingId = cursor.getString(cursor.getColumnIndex("financingId"));
            applyInfo.role = cursor.getString(cursor.getColumnIndex("role"));
            applyInfo.orgId = cursor.getString(cursor.getColumnIndex("orgId"));

            applyInfo.name = cursor.getString(cursor.getColumnIndex("name"));
            applyInfo.certNum = cursor.getString(cursor.getColumnIndex("certNum"));
            applyInfo.phone = cursor.getString(cursor.getColumnIndex("phone"));
            applyInfo.registeredResidenceAddress = cursor.getString(cursor.getColumnIndex("registeredResidenceAddress"));
            applyInfo.certIssueDate = cursor.getString(cursor.getColumnIndex("certIssueDate"));
            applyInfo.certFailureDate = cursor.getString(cursor.getColumnIndex("certFailureDate"));
            applyInfo.birthDate = cursor.getString(cursor.getColumnIndex("birthDate"));
            applyInfo.age = cursor.getString(cursor.getColumnIndex("age"));
            applyInfo.maritalStatus = cursor.getString(cursor.getColumnIndex("maritalStatus"));
            applyInfo.mateName = cursor.getString(cursor.getColumnIndex("mateName"));
            applyInfo.mateTel = cursor.getString(cursor.getColumnIndex("mateTel"));
            applyInfo.mateId = cursor.getString(cursor.getColumnIndex("mateId"));
            applyInfo.sex = cursor.getString(cursor.getColumnIndex("sex"));

            applyInfo.customerDiff = cursor.getString(cursor.getColumnIndex("customerDiff"));
            applyInfo.profType = cursor.getString(cursor.getColumnIndex("profType"));
            applyInfo.specificUse = cursor.getString(cursor.getColumnIndex("specificUse"));
            applyInfo.mortgageGoods = cursor.getString(cursor.getColumnIndex("mortgageGoods"));
            applyInfo.orgName = cursor.getString(cursor.getColumnIndex("orgName"));

            applyInfo.houseCommon = cursor.getString(cursor.getColumnIndex("houseCommon"));
            applyInfo.houseType = cursor.getString(cursor.getColumnIndex("houseType"));
            applyInfo.housePledgeFlag = cursor.getString(cursor.getColumnIndex("housePledgeFlag"));
            applyInfo.houseProvince = cursor.getString(cursor.getColumnIndex("houseProvince"));
            applyInfo.houseCity = cursor.getString(cursor.getColumnIndex("houseCity"));
            applyInfo.houseDistrict = cursor.getString(cursor.getColumnIndex("houseDistrict"));
            applyInfo.houseDetailAddress = cursor.getString(cursor.getColumnIndex("houseDetailAddress"));
            applyInfo.signingPlatform = cursor.getString(cursor.getColumnIndex("signingPlatform"));
            applyInfo.pledgeFlag = cursor.getString(cursor.getColumnIndex("pledgeFlag"));
            applyInfo.education = cursor.getString(cursor.getColumnIndex("education"));
            applyInfo.presentAddressProvince = cursor.getString(cursor.getColumnIndex("presentAddressProvince"));
            applyInfo.presentAddressCity = cursor.getString(cursor.getColumnIndex("presentAddressCity"));
            applyInfo.presentAddressDistrict = cursor.getString(cursor.getColumnIndex("presentAddressDistrict"));
            applyInfo.presentDetailAddress = cursor.getString(cursor.getColumnIndex("presentDetailAddress"));
            applyInfo.email = cursor.getString(cursor.getColumnIndex("email"));
            applyInfo.houseNature = cursor.getString(cursor.getColumnIndex("houseNature"));

            applyInfo.productType = cursor.getString(cursor.getColumnIndex("productType"));
            applyInfo.applyAmount = cursor.getString(cursor.getColumnIndex("applyAmount"));
            applyInfo.planLoanTime = cursor.getString(cursor.getColumnIndex("planLoanTime"));
            applyInfo.customerSource = cursor.getString(cursor.getColumnIndex("customerSource"));
            applyInfo.loanUse = cursor.getString(cursor.getColumnIndex("loanUse"));
            applyInfo.urgent = cursor.getString(cursor.getColumnIndex("urgent"));
            applyInfo.creditCardNum = cursor.getString(cursor.getColumnIndex("creditCardNum"));
            applyInfo.loanAmount = cursor.getString(cursor.getColumnIndex("loanAmount"));
            applyInfo.loanBalance = cursor.getString(cursor.getColumnIndex("loanBalance"));

            applyInfo.company = cursor.getString(cursor.getColumnIndex("company"));
            applyInfo.companyProvince = cursor.getString(cursor.getColumnIndex("companyProvince"));
            applyInfo.companyCity = cursor.getString(cursor.getColumnIndex("companyCity"));
            applyInfo.companyDistrict = cursor.getString(cursor.getColumnIndex("companyDistrict"));
            applyInfo.companyDetailAddress = cursor.getString(cursor.getColumnIndex("companyDetailAddress"));
            applyInfo.companyPhone = cursor.getString(cursor.getColumnIndex("companyPhone"));
            applyInfo.companyType = cursor.getString(cursor.getColumnIndex("companyType"));
            applyInfo.industryType = cursor.getString(cursor.getColumnIndex("industryType"));
            applyInfo.postLevel = cursor.getString(cursor.getColumnIndex("postLevel"));
            applyInfo.post = cursor.getString(cursor.getColumnIndex("post"));
            applyInfo.income = cursor.getString(cursor.getColumnIndex("income"));
            applyInfo.payday = cursor.getString(cursor.getColumnIndex("payday"));
            applyInfo.serviceYeas = cursor.getString(cursor.getColumnIndex("serviceYeas"));

            applyInfo.houseBuyMethod = cursor.getString(cursor.getColumnIndex("houseBuyMethod"));
            applyInfo.houseBuyTime = cursor.getString(cursor.getColumnIndex("houseBuyTime"));
            applyInfo.houseBuildTime = cursor.getString(cursor.getColumnIndex("houseBuildTime"));
            applyInfo.houseSpace = cursor.getString(cursor.getColumnIndex("houseSpace"));

            applyInfo.accountName = cursor.getString(cursor.getColumnIndex("accountName"));
            applyInfo.accountId = cursor.getString(cursor.getColumnIndex("accountId"));
            applyInfo.accountBank = cursor.getString(cursor.getColumnIndex("accountBank"));
            applyInfo.branch = cursor.getString(cursor.getColumnIndex("branch"));
            applyInfo.bankProvince = cursor.getString(cursor.getColumnIndex("bankProvince"));
            applyInfo.bankCity = cursor.getString(cursor.getColumnIndex("bankCity"));

            // Reads the status column back into type, the reverse of the mapping in insert.
            applyInfo.type = cursor.getString(cursor.getColumnIndex("status"));
            applyInfo.loanStatus = cursor.getString(cursor.getColumnIndex("loanStatus"));
            list.add(applyInfo);
        }
        Log.i("db", " " + list.size());
        cursor.close();
        // Closes the handle directly, not through close(), so db still references it after this
        // returns.
        db.close();
        return list;
    }

    /**
     * Substring search: any row whose name contains the argument matches, so "an" matches "Ann"
     * and "Dan". Results are sorted by name, and only name and certNum are filled in. Every other
     * field keeps the value a new ApplyInfo has.
     */
    public List<ApplyInfo> queryByname(String name) {
        db = mySQLitehelper.getReadableDatabase();
        List<ApplyInfo> list = new ArrayList<>();
        // % and _ inside the argument act as LIKE wildcards, and SQLite's LIKE ignores case for
        // ASCII letters. A null name becomes the text "%null%" through string concatenation.
        Cursor cursor = db.query(TABLE_NAME_ApplyInfo, null, "name" + " like ? ",
                new String[]{"%" + name + "%"}, null, null, "name"
                        + " asc");
        while (cursor.moveToNext()) {
            ApplyInfo consultationInfo = new ApplyInfo();
            consultationInfo.name = cursor.getString(cursor.getColumnIndex("name"));
            consultationInfo.certNum = cursor.getString(cursor.getColumnIndex("certNum"));
            list.add(consultationInfo);
        }
        cursor.close();
        db.close();
        Log.i("dbqueryByname", " " + list.size());
        return list;
    }

    /**
     * Exact match on certNum with the oldest _id first, so rows with the same number come back in
     * insertion order; like queryByname, it fills only name and certNum.
     */
    public List<ApplyInfo> queryBycertNum(String certNum) {
        db = mySQLitehelper.getReadableDatabase();
        List<ApplyInfo> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME_ApplyInfo, null, "certNum" + " = ? ",
                new String[]{certNum}, null, null, "_id"
                        + " asc");
        while (cursor.moveToNext()) {
            ApplyInfo consultationInfo = new ApplyInfo();
            consultationInfo.name = cursor.getString(cursor.getColumnIndex("name"));
            consultationInfo.certNum = cursor.getString(cursor.getColumnIndex("certNum"));
            list.add(consultationInfo);
        }
        cursor.close();
        db.close();
        Log.i("dbqueryByname", " " + list.size());
        return list;
    }

    /**
     * Deletes every row with this certNum and returns the count, so two rows with the same number
     * give 2. Unlike the other methods, it does not close db.
     */
    public int delete(String certNum) {
        db = mySQLitehelper.getWritableDatabase();
        int idNumber = db.delete(TABLE_NAME_ApplyInfo, "certNum" + " =?",
                new String[]{certNum});
        Log.e("DelUserInfo", "" + idNumber);
        return idNumber; // 0为失败。
    }

    /**
     * A null where clause makes delete remove every row of applyInfo.
     */
    public void deleteAllData() {// 全部删除
        db = mySQLitehelper.getWritableDatabase();
        db.delete(TABLE_NAME_ApplyInfo, null, null);
        db.close();
    }
}
