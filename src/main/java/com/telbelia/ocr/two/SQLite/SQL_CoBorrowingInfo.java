/*
 * Stores and reads co-borrower records in the coBorrowingInfo table, one row per
 * CoBorrowingInfo_sql bean, with its sixteen string fields mapped to columns of the same names.
 * Each public method opens its own handle from the helper, keeps it in the shared db field, runs
 * one insert, query or delete, and closes the handle before returning, except delete, which leaves
 * it in db for close(). The three queries copy cursor rows into new beans the same way and differ
 * only in filter and ordering. Rows are grouped by zhuLoanCertNum, which is both the lookup key of
 * queryBycertNum and the match used by delete.
 */
package com.telbelia.ocr.two.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telbelia.ocr.two.bean.CoBorrowingInfo_sql;

import java.util.ArrayList;
import java.util.List;

public class SQL_CoBorrowingInfo {

    /**
     * Table name used by every statement in this class; each column name written or read below
     * must exist in this table.
     */
    private static final String TABLE_NAME_CoBorrowingInfo = "coBorrowingInfo";
    /**
     * Holds the handle from the most recent call; every method overwrites it, so two operations on
     * one instance at the same time would share and replace the same field.
     */
    private SQLiteDatabase db;
    /**
     * Created once per instance and reused to open a fresh handle on every call.
     */
    private MySQLitehelper mySQLitehelper;

    public SQL_CoBorrowingInfo(Context context) {
        mySQLitehelper = new MySQLitehelper(context);
    }

    /**
     * Releases whatever handle insert or delete left in db and clears the field, so a second call
     * finds null and does nothing.
     */
    public  void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    // 插入数据
    public  void insert(CoBorrowingInfo_sql coBorrowingInfo) {

        // A writable handle is opened for each insert and released by close() at the end, so no
        // connection outlives the call.
        db = mySQLitehelper.getWritableDatabase();
        // Keys are the column names; a null bean field is stored as SQL NULL rather than being
        // skipped.
        ContentValues newValues = new ContentValues();
        Log.d("debug", coBorrowingInfo.toString());
        newValues.put("zhuLoanCertNum", coBorrowingInfo.zhuLoanCertNum);
        newValues.put("coLoanCertNum", coBorrowingInfo.coLoanCertNum);
        newValues.put("coLoanName", coBorrowingInfo.coLoanName);
        newValues.put("coLoanSex", coBorrowingInfo.coLoanSex);
        newValues.put("coLoanAge", coBorrowingInfo.coLoanAge);
        newValues.put("coLoanRegister", coBorrowingInfo.coLoanRegister);
        newValues.put("coLoanAddr", coBorrowingInfo.coLoanAddr);
        newValues.put("coLoanPhone", coBorrowingInfo.coLoanPhone);
        newValues.put("coLoanMobile", coBorrowingInfo.coLoanMobile);
        newValues.put("coLoanResideCondition", coBorrowingInfo.coLoanResideCondition);
        newValues.put("coLoanWorkPlace", coBorrowingInfo.coLoanWorkPlace);
        newValues.put("coLoanWorkPlaceAddr",coBorrowingInfo.coLoanWorkPlaceAddr);
        newValues.put("coLoanJob", coBorrowingInfo.coLoanJob);
        newValues.put("coLoanWorkPlacePhone", coBorrowingInfo.coLoanWorkPlacePhone);
        newValues.put("coLoanAmount", coBorrowingInfo.coLoanAmount);
        newValues.put("coLoanPayTime", coBorrowingInfo.coLoanPayTime);
        // Passing null as the null-column hack is fine here because newValues always carries
        // sixteen keys and is never empty.
        db.insert(TABLE_NAME_CoBorrowingInfo, null, newValues);
        close();
    }

    // 查询数据
    public  List<CoBorrowingInfo_sql> queryAll() {

        // No selection and no orderBy, so every row is returned in whatever order SQLite yields;
        // an empty table gives an empty list, never null.
        db = mySQLitehelper.getReadableDatabase();
        // 最终查询的结果
        List<CoBorrowingInfo_sql> list = new ArrayList<CoBorrowingInfo_sql>();
        // 查询数据库的结果
        Cursor result = db.query(TABLE_NAME_CoBorrowingInfo, null, null, null,
                null, null, null);

        // Column indexes are looked up by name on every row; getColumnIndex returns -1 for a name
        // the table lacks, and getString(-1) then throws, so renaming a column must be done in all
        // three queries.
        while (result.moveToNext()) {
            CoBorrowingInfo_sql coBorrowingInfo = new CoBorrowingInfo_sql();
            coBorrowingInfo.zhuLoanCertNum = result.getString(result.getColumnIndex("zhuLoanCertNum"));
            coBorrowingInfo.coLoanCertNum = result.getString(result.getColumnIndex("coLoanCertNum"));
            coBorrowingInfo.coLoanName = result.getString(result.getColumnIndex("coLoanName"));
            coBorrowingInfo.coLoanSex = result.getString(result.getColumnIndex("coLoanSex"));
            coBorrowingInfo.coLoanAge = result.getString(result.getColumnIndex("coLoanAge"));
            coBorrowingInfo.coLoanRegister = result.getString(result.getColumnIndex("coLoanRegister"));
            coBorrowingInfo.coLoanAddr = result.getString(result.getColumnIndex("coLoanAddr"));
            coBorrowingInfo.coLoanPhone = result.getString(result.getColumnIndex("coLoanPhone"));
            coBorrowingInfo.coLoanMobile = result.getString(result.getColumnIndex("coLoanMobile"));
            coBorrowingInfo.coLoanResideCondition = result.getString(result.getColumnIndex("coLoanResideCondition"));
            coBorrowingInfo.coLoanWorkPlace = result.getString(result.getColumnIndex("coLoanWorkPlace"));
            coBorrowingInfo.coLoanWorkPlaceAddr = result.getString(result.getColumnIndex("coLoanWorkPlaceAddr"));
            coBorrowingInfo.coLoanJob = result.getString(result.getColumnIndex("coLoanJob"));
            coBorrowingInfo.coLoanWorkPlacePhone = result.getString(result.getColumnIndex("coLoanWorkPlacePhone"));
            coBorrowingInfo.coLoanAmount = result.getString(result.getColumnIndex("coLoanAmount"));
            coBorrowingInfo.coLoanPayTime = result.getString(result.getColumnIndex("coLoanPayTime"));
            list.add(coBorrowingInfo);
        }
        Log.i("db", " " + list.size());
        // The cursor is closed before the database so its window is freed while the connection is
        // still open.
        result.close();
        db.close();
        return list;
    }


    // 根据姓名模糊查询数据
    public  List<CoBorrowingInfo_sql> queryByname(String name) {

        // Matches any coLoanName that contains name: for "Li" the bound argument is "%Li%", which
        // hits "Li", "Lily" and "Bo Li". A % or _ inside name also acts as a LIKE wildcard, and a
        // null name becomes the text "%null%" through string concatenation. Matches are sorted by
        // coLoanName ascending.
        db = mySQLitehelper.getReadableDatabase();
        // 最终查询的结果
        List<CoBorrowingInfo_sql> list = new ArrayList<CoBorrowingInfo_sql>();
        // 查询数据库的结果
        Cursor result = db.query(TABLE_NAME_CoBorrowingInfo, null,
                "coLoanName " + "like ? ", new String[]{"%" + name + "%"}, null, null,
                "coLoanName asc");
        // 由查询返回一个Cursor对象，由数据库查询返回的结果情况集,将输入查询的参数按照列赋值
        while (result.moveToNext()) {
            CoBorrowingInfo_sql coBorrowingInfo = new CoBorrowingInfo_sql();
            coBorrowingInfo.zhuLoanCertNum = result.getString(result.getColumnIndex("zhuLoanCertNum"));
            coBorrowingInfo.coLoanCertNum = result.getString(result.getColumnIndex("coLoanCertNum"));
            coBorrowingInfo.coLoanName = result.getString(result.getColumnIndex("coLoanName"));
            coBorrowingInfo.coLoanSex = result.getString(result.getColumnIndex("coLoanSex"));
            coBorrowingInfo.coLoanAge = result.getString(result.getColumnIndex("coLoanAge"));
            coBorrowingInfo.coLoanRegister = result.getString(result.getColumnIndex("coLoanRegister"));
            coBorrowingInfo.coLoanAddr = result.getString(result.getColumnIndex("coLoanAddr"));
            coBorrowingInfo.coLoanPhone = result.getString(result.getColumnIndex("coLoanPhone"));
            coBorrowingInfo.coLoanMobile = result.getString(result.getColumnIndex("coLoanMobile"));
            coBorrowingInfo.coLoanResideCondition = result.getString(result.getColumnIndex("coLoanResideCondition"));
            coBorrowingInfo.coLoanWorkPlace = result.getString(result.getColumnIndex("coLoanWorkPlace"));
            coBorrowingInfo.coLoanWorkPlaceAddr = result.getString(result.getColumnIndex("coLoanWorkPlaceAddr"));
            coBorrowingInfo.coLoanJob = result.getString(result.getColumnIndex("coLoanJob"));
            coBorrowingInfo.coLoanWorkPlacePhone = result.getString(result.getColumnIndex("coLoanWorkPlacePhone"));
            coBorrowingInfo.coLoanAmount = result.getString(result.getColumnIndex("coLoanAmount"));
            coBorrowingInfo.coLoanPayTime = result.getString(result.getColumnIndex("coLoanPayTime"));
            list.add(coBorrowingInfo);
        }
        result.close();
        db.close();// 关闭数据库，释放锁资源
        Log.i("dbqueryByname", " " + list.size());

        return list;
    }

    public  List<CoBorrowingInfo_sql> queryBycertNum(String certNum) {
        // Exact, parameter-bound match on zhuLoanCertNum, so all co-borrower rows filed under one
        // key come back lowest _id first; the ordering relies on an _id column that the bean
        // itself does not carry.
        db = mySQLitehelper.getReadableDatabase();
        // 最终查询的结果
        List<CoBorrowingInfo_sql> list = new ArrayList<CoBorrowingInfo_sql>();
        // 查询数据库的结果
        Cursor result = db.query(TABLE_NAME_CoBorrowingInfo, null,
                "zhuLoanCertNum = ? ", new String[]{ certNum }, null, null,
                "_id asc");
        while (result.moveToNext()) {
            CoBorrowingInfo_sql consultationInfo = new CoBorrowingInfo_sql();
            consultationInfo.zhuLoanCertNum = result.getString(result.getColumnIndex("zhuLoanCertNum"));
            consultationInfo.coLoanCertNum = result.getString(result.getColumnIndex("coLoanCertNum"));
            consultationInfo.coLoanName = result.getString(result.getColumnIndex("coLoanName"));
            consultationInfo.coLoanSex = result.getString(result.getColumnIndex("coLoanSex"));
            consultationInfo.coLoanAge = result.getString(result.getColumnIndex("coLoanAge"));
            consultationInfo.coLoanRegister = result.getString(result.getColumnIndex("coLoanRegister"));
            consultationInfo.coLoanAddr = result.getString(result.getColumnIndex("coLoanAddr"));
            consultationInfo.coLoanPhone = result.getString(result.getColumnIndex("coLoanPhone"));
            consultationInfo.coLoanMobile = result.getString(result.getColumnIndex("coLoanMobile"));
            consultationInfo.coLoanResideCondition = result.getString(result.getColumnIndex("coLoanResideCondition"));
            consultationInfo.coLoanWorkPlace = result.getString(result.getColumnIndex("coLoanWorkPlace"));
            consultationInfo.coLoanWorkPlaceAddr = result.getString(result.getColumnIndex("coLoanWorkPlaceAddr"));
            consultationInfo.coLoanJob = result.getString(result.getColumnIndex("coLoanJob"));
            consultationInfo.coLoanWorkPlacePhone = result.getString(result.getColumnIndex("coLoanWorkPlacePhone"));
            consultationInfo.coLoanAmount = result.getString(result.getColumnIndex("coLoanAmount"));
            consultationInfo.coLoanPayTime = result.getString(result.getColumnIndex("coLoanPayTime"));
            list.add(consultationInfo);
        }
        result.close();
        db.close();// 关闭数据库，释放锁资源
        // Uses the same log tag as queryByname, so the two calls' counts cannot be told apart in
        // the log.
        Log.i("dbqueryByname", " " + list.size());

        return list;
    }

    /**
     * Removes every row whose zhuLoanCertNum equals certNum and returns how many were removed, 0
     * when none match; the writable handle stays in db until close() is called.
     */
    public int delete(String certNum) {

        db = mySQLitehelper.getWritableDatabase();
        int id = db.delete(TABLE_NAME_CoBorrowingInfo, "zhuLoanCertNum =?", new String[]{ certNum});
        Log.e("DelUserInfo", id + "");

        return id;
    }
}
