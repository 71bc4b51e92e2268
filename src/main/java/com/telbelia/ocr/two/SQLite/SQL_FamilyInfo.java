/*
 * Persists family contact details in the familyInfo table. One row holds up to three relatives for
 * a certificate number, in column groups numbered 1 to 3, each with name, relation, phone and
 * company. FamilyInfo_sql mirrors those thirteen columns: insert writes them all, the two queries
 * read them all back into new beans, and delete removes rows by certNum. Each call opens its own
 * handle through the helper into the shared db field and closes it before returning, except
 * delete.
 */
package com.telbelia.ocr.two.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telbelia.ocr.two.bean.FamilyInfo_sql;

import java.util.ArrayList;
import java.util.List;

public class SQL_FamilyInfo {

    private static final String TABLE_NAME_FamilyInfo = "familyInfo";
    private SQLiteDatabase db;
    private MySQLitehelper mySQLitehelper;

    public SQL_FamilyInfo(Context context) {
        mySQLitehelper = new MySQLitehelper(context);
    }

    public  void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    // 插入数据
    public  void insert(FamilyInfo_sql familyInfo) {

        db = mySQLitehelper.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        Log.d("debug", familyInfo.toString());
        // All three slots are always written; an unused slot takes whatever the bean holds, which
        // is NULL when the field is null.
        newValues.put("certNum", familyInfo.certNum);
        newValues.put("familyName1", familyInfo.familyName1);
        newValues.put("familyRelation1", familyInfo.familyRelation1);
        newValues.put("familyPhone1", familyInfo.familyPhone1);
        newValues.put("familyCompany1", familyInfo.familyCompany1);
        newValues.put("familyName2", familyInfo.familyName2);
        newValues.put("familyRelation2", familyInfo.familyRelation2);
        newValues.put("familyPhone2", familyInfo.familyPhone2);
        newValues.put("familyCompany2", familyInfo.familyCompany2);
        newValues.put("familyName3", familyInfo.familyName3);
        newValues.put("familyRelation3",familyInfo.familyRelation3);
        newValues.put("familyPhone3", familyInfo.familyPhone3);
        newValues.put("familyCompany3", familyInfo.familyCompany3);
        // db.insert adds a new row and never updates an existing one, so an earlier row for the
        // same certNum is left as it is.
        db.insert(TABLE_NAME_FamilyInfo, null, newValues);
        close();
    }

    // 查询数据
    public  List<FamilyInfo_sql> queryAll() {

        // No filter and no ordering, so every row is returned in SQLite's own order; an empty
        // table yields an empty list.
        db = mySQLitehelper.getReadableDatabase();
        // 最终查询的结果
        List<FamilyInfo_sql> list = new ArrayList<FamilyInfo_sql>();
        // 查询数据库的结果
        Cursor result = db.query(TABLE_NAME_FamilyInfo, null, null, null,
                null, null, null);

        // Each row becomes a new bean, with columns looked up by name; a name missing from the
        // table gives index -1 and makes getString throw.
        while (result.moveToNext()) {
            FamilyInfo_sql familyInfo = new FamilyInfo_sql();
            familyInfo.certNum = result.getString(result.getColumnIndex("certNum"));
            familyInfo.familyName1 = result.getString(result.getColumnIndex("familyName1"));
            familyInfo.familyRelation1 = result.getString(result.getColumnIndex("familyRelation1"));
            familyInfo.familyPhone1 = result.getString(result.getColumnIndex("familyPhone1"));
            familyInfo.familyCompany1 = result.getString(result.getColumnIndex("familyCompany1"));
            familyInfo.familyName2 = result.getString(result.getColumnIndex("familyName2"));
            familyInfo.familyRelation2 = result.getString(result.getColumnIndex("familyRelation2"));
            familyInfo.familyPhone2 = result.getString(result.getColumnIndex("familyPhone2"));
            familyInfo.familyCompany2 = result.getString(result.getColumnIndex("familyCompany2"));
            familyInfo.familyName3 = result.getString(result.getColumnIndex("familyName3"));
            familyInfo.familyRelation3 = result.getString(result.getColumnIndex("familyRelation3"));
            familyInfo.familyPhone3 = result.getString(result.getColumnIndex("familyPhone3"));
            familyInfo.familyCompany3 = result.getString(result.getColumnIndex("familyCompany3"));
            list.add(familyInfo);
        }
        Log.i("db", " " + list.size());
        result.close();
        db.close();

        return list;
    }



    public  List<FamilyInfo_sql> queryBycertNum(String certNum) {
        // Exact match on certNum, lowest _id first: if two rows were saved for "A1", both are
        // returned, with the earlier one first, which is why the result is a list.
        db = mySQLitehelper.getReadableDatabase();
        // 最终查询的结果
        List<FamilyInfo_sql> list = new ArrayList<FamilyInfo_sql>();
        // 查询数据库的结果
        Cursor result = db.query(TABLE_NAME_FamilyInfo, null,
                "certNum = ? ", new String[]{ certNum }, null, null,
                "_id asc");
        while (result.moveToNext()) {
            FamilyInfo_sql familyInfo = new FamilyInfo_sql();
            familyInfo.certNum = result.getString(result.getColumnIndex("certNum"));
            familyInfo.familyName1 = result.getString(result.getColumnIndex("familyName1"));
            familyInfo.familyRelation1 = result.getString(result.getColumnIndex("familyRelation1"));
            familyInfo.familyPhone1 = result.getString(result.getColumnIndex("familyPhone1"));
            familyInfo.familyCompany1 = result.getString(result.getColumnIndex("familyCompany1"));
            familyInfo.familyName2 = result.getString(result.getColumnIndex("familyName2"));
            familyInfo.familyRelation2 = result.getString(result.getColumnIndex("familyRelation2"));
            familyInfo.familyPhone2 = result.getString(result.getColumnIndex("familyPhone2"));
            familyInfo.familyCompany2 = result.getString(result.getColumnIndex("familyCompany2"));
            familyInfo.familyName3 = result.getString(result.getColumnIndex("familyName3"));
            familyInfo.familyRelation3 = result.getString(result.getColumnIndex("familyRelation3"));
            familyInfo.familyPhone3 = result.getString(result.getColumnIndex("familyPhone3"));
            familyInfo.familyCompany3 = result.getString(result.getColumnIndex("familyCompany3"));
            list.add(familyInfo);
        }
        result.close();
        db.close();// 关闭数据库，释放锁资源
        Log.i("dbqueryByname", " " + list.size());
        return list;
    }

    /**
     * Removes every row for certNum and returns the count, 0 when none match; the writable handle
     * stays in db until close() releases it.
     */
    public int delete(String certNum) {

        db = mySQLitehelper.getWritableDatabase();
        int id = db.delete(TABLE_NAME_FamilyInfo, "certNum =?", new String[]{ certNum});
        Log.e("DelUserInfo", id + "");

        return id;
    }

}
