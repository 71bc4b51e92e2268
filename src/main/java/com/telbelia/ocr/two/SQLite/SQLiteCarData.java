/*
 * Keeps consultation records in the car_consultationInfo SQLite table reached through
 * MySQLitehelper, turning each ConsultationInfo_sql object into one row of text columns and image
 * blob columns, and back again. The row order and filter depend on the read method used. Each
 * method opens a database from the helper and keeps it in the shared db field. The query methods
 * and deleteAllData close it before they return. delete leaves it open, and close() releases it.
 * insert calls delete first and then writes the new row, so a certNum keeps only its latest
 * record.
 */
package com.telbelia.ocr.two.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telbelia.ocr.two.bean.ConsultationInfo_sql;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns one helper. Calls share the db field, so the class assumes one call at a
 * time.
 */
public class SQLiteCarData {
    /**
     * Every method on the same table uses this name, so a rename must match the table the helper
     * creates.
     */
    private static final String TABLE_NAME = "car_consultationInfo";
    private MySQLitehelper mySQLitehelper;
    /**
     * Holds the handle from the most recent call. A later call overwrites it, and close() releases
     * whatever is stored here.
     */
    private SQLiteDatabase db;
    private String sql;

    /**
     * Only builds the helper; no database is opened until a method asks for one.
     */
    public SQLiteCarData(Context context) {
        mySQLitehelper = new MySQLitehelper(context);
    }

    /**
     * Setting db to null after closing makes a repeat call do nothing rather than close the same
     * handle twice.
     */
    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Replaces any stored record that has the same certNum. For example, saving a person with
     * certNum "A1" twice leaves one row holding the second set of values.
     */
    public void insert(ConsultationInfo_sql person) {
        //先删除同一证件号的旧记录，保证每个证件号只有一条有效数据。
        delete(person.certNum);
        // delete has already opened a writable handle and left it in db; this call fetches a
        // handle again from the helper before the insert.
        db = mySQLitehelper.getWritableDatabase();
        // Writes the record's toString() to the debug log, including whatever personal fields that
        // method prints.
        Log.d("debug", person.toString());
        ContentValues newValues = new ContentValues();
        newValues.put("role", person.role);
        newValues.put("orgId", person.orgId);
        newValues.put("financingId", person.financingId);
        newValues.put("certNum", person.certNum);
        newValues.put("issuedAgency", person.issuedAgency);
        newValues.put("issuedate", person.issuedate); //插入指定的列数据即可
        newValues.put("failuredate", person.failuredate);
        newValues.put("name", person.name);
        newValues.put("sex", person.sex);
        newValues.put("mobilephone", person.mobilephone);
        newValues.put("vehicleBrandModel", person.vehicleBrandModel);
        newValues.put("plateNumbers", person.plateNumbers);
        // The column names differ from the field names here: planLoanTime is stored in
        // planArriveTime and planLoanMoney in planLoanAmount. Every query maps them back the same
        // way.
        newValues.put("planArriveTime", person.planLoanTime);
        newValues.put("planLoanAmount", person.planLoanMoney);
        newValues.put("frameNumber", person.frameNumber);
        newValues.put("accountBank", person.accountBank);
        newValues.put("branch", person.branch);
        newValues.put("accountId", person.accountId);
        newValues.put("bankProvince", person.bankProvince);
        newValues.put("bankCity", person.bankCity);
        // The ten picture fields are byte arrays stored as blobs, so a row's size grows with the
        // images it carries.
        newValues.put("namePic", person.namePic);
        newValues.put("certNumPic", person.certNumPic);
        newValues.put("accountIdPic", person.accountIdPic);
        newValues.put("customerSexPic", person.customerSexPic);
        newValues.put("birthdayPic", person.birthdayPic);
        newValues.put("domicileAddressPic", person.domicileAddressPic);
        newValues.put("plateNumbersPic", person.plateNumbersPic);
        newValues.put("frameNumberPic", person.frameNumberPic);
        newValues.put("vehicleBrandModelPic", person.vehicleBrandModelPic);
        newValues.put("issuedatePic", person.issuedatePic);
        // A null second argument is fine because newValues always has entries; SQLite needs a
        // nullColumnHack only when the values are empty.
        db.insert(TABLE_NAME, null, newValues);
        // Releases the handle so the next method call starts with a fresh one from the helper.
        close();
    }

    /**
     * Returns every row, newest first: ordering by _id descending puts the most recently inserted
     * row at index 0. An empty table gives an empty list, not null.
     */
    public List<ConsultationInfo_sql> queryAll() {
        // 获得可读的数据库
        db = mySQLitehelper.getReadableDatabase();
        //保存查询结果的列表
        List<ConsultationInfo_sql> results_list = new ArrayList<>();
        // 数据库执行查询操作,并将结果转存到本地Cursor变量中
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "_id desc");
        // Cursor的移动：可向上或者向下移动指针，以读取当前Cursor所指向的值。
        while (cursor.moveToNext()) {
            // A new object per row, so the objects in the list share no state.
            ConsultationInfo_sql person = new ConsultationInfo_sql();
            person.name = cursor.getString(cursor.getColumnIndex("name"));
            person.certNum = cursor.getString(cursor.getColumnIndex("certNum"));
            person.issuedAgency = cursor.getString(cursor.getColumnIndex("issuedAgency"));
            person.issuedate = cursor.getString(cursor.getColumnIndex("issuedate"));
            person.failuredate = cursor.getString(cursor.getColumnIndex("failuredate"));
            person.financingId = cursor.getString(cursor.getColumnIndex("financingId"));
            person.role = cursor.getString(cursor.getColumnIndex("role"));
            person.orgId = cursor.getString(cursor.getColumnIndex("orgId"));
            person.sex = cursor.getString(cursor.getColumnIndex("sex"));
            person.mobilephone = cursor.getString(cursor.getColumnIndex("mobilephone"));
            person.vehicleBrandModel = cursor.getString(cursor.getColumnIndex("vehicleBrandModel"));
            person.plateNumbers = cursor.getString(cursor.getColumnIndex("plateNumbers"));
            // Reads planArriveTime back into planLoanTime, mirroring the column mapping in insert.
            person.planLoanTime = cursor.getString(cursor.getColumnIndex("planArriveTime"));
            person.planLoanMoney = cursor.getString(cursor.getColumnIndex("planLoanAmount"));
            person.frameNumber = cursor.getString(cursor.getColumnIndex("frameNumber"));
            person.accountBank = cursor.getString(cursor.getColumnIndex("accountBank"));
            person.branch = cursor.getString(cursor.getColumnIndex("branch"));
            person.accountId = cursor.getString(cursor.getColumnIndex("accountId"));
            person.bankProvince = cursor.getString(cursor.getColumnIndex("bankProvince"));
            person.bankCity = cursor.getString(cursor.getColumnIndex("bankCity"));
            // getBlob gives null for a column holding NULL, so callers must be ready for missing
            // pictures.
            person.namePic = cursor.getBlob(cursor.getColumnIndex("namePic"));
            person.certNumPic = cursor.getBlob(cursor.getColumnIndex("certNumPic"));
            person.accountIdPic = cursor.getBlob(cursor.getColumnIndex("accountIdPic"));
            person.customerSexPic = cursor.getBlob(cursor.getColumnIndex("customerSexPic"));
            person.birthdayPic = cursor.getBlob(cursor.getColumnIndex("birthdayPic"));
            person.domicileAddressPic = cursor.getBlob(cursor.getColumnIndex("domicileAddressPic"));
            person.plateNumbersPic = cursor.getBlob(cursor.getColumnIndex("plateNumbersPic"));
            person.frameNumberPic = cursor.getBlob(cursor.getColumnIndex("frameNumberPic"));
            person.vehicleBrandModelPic = cursor.getBlob(cursor.getColumnIndex("vehicleBrandModelPic"));
            person.issuedatePic = cursor.getBlob(cursor.getColumnIndex("issuedatePic"));
            results_list.add(person);
        }
        // The cursor is closed before the database so no open cursor depends on a closed handle.
        cursor.close();
        Log.i("db", " " + results_list.size());
        db.close();
        return results_list;
    }

    /**
     * Substring match on name: the argument is wrapped in % signs, so "Li" matches any name that
     * contains "Li". An empty argument gives "%%", which matches every non-null name. A null
     * argument becomes the literal pattern "%null%". Any % or _ that the caller passes acts as a
     * wildcard. Results are sorted by name in descending text order.
     */
    public List<ConsultationInfo_sql> queryByname(String name) {
        // 获得可读的数据库
        db = mySQLitehelper.getReadableDatabase();
        //保存查询结果的列表
        List<ConsultationInfo_sql> results_list = new ArrayList<>();
        // 数据库执行查询操作,并将结果转存到本地Cursor变量中
        Cursor cursor = db.query(TABLE_NAME, null, "name like ? ", new String[]{"%" + name + "%"}, null, null, "name desc");
        // Cursor的移动：可向上或者向下移动指针，以读取当前Cursor所指向的值。
        while (cursor.moveToNext()) {
            ConsultationInfo_sql person = new ConsultationInfo_sql();
            person.name = cursor.getString(cursor.getColumnIndex("name"));
            person.certNum = cursor.getString(cursor.getColumnIndex("certNum"));
            person.issuedAgency = cursor.getString(cursor.getColumnIndex("issuedAgency"));
            person.financingId = cursor.getString(cursor.getColumnIndex("financingId"));
            person.issuedate = cursor.getString(cursor.getColumnIndex("issuedate"));
            person.failuredate = cursor.getString(cursor.getColumnIndex("failuredate"));
            person.role = cursor.getString(cursor.getColumnIndex("role"));
            person.orgId = cursor.getString(cursor.getColumnIndex("orgId"));
            person.sex = cursor.getString(cursor.getColumnIndex("sex"));
            person.mobilephone = cursor.getString(cursor.getColumnIndex("mobilephone"));
            person.vehicleBrandModel = cursor.getString(cursor.getColumnIndex("vehicleBrandModel"));
            person.plateNumbers = cursor.getString(cursor.getColumnIndex("plateNumbers"));
            // The same planArriveTime to planLoanTime mapping as in queryAll, so every read path
            // fills the same fields.
            person.planLoanTime = cursor.getString(cursor.getColumnIndex("planArriveTime"));
            person.planLoanMoney = cursor.getString(cursor.getColumnIndex("planLoanAmount"));
            person.frameNumber = cursor.getString(cursor.getColumnIndex("frameNumber"));
            person.accountBank = cursor.getString(cursor.getColumnIndex("accountBank"));
            person.branch = cursor.getString(cursor.getColumnIndex("branch"));
            person.accountId = cursor.getString(cursor.getColumnIndex("accountId"));
            person.bankProvince = cursor.getString(cursor.getColumnIndex("bankProvince"));
            person.bankCity = cursor.getString(cursor.getColumnIndex("bankCity"));
            person.namePic = cursor.getBlob(cursor.getColumnIndex("namePic"));
            person.certNumPic = cursor.getBlob(cursor.getColumnIndex("certNumPic"));
            person.accountIdPic = cursor.getBlob(cursor.getColumnIndex("accountIdPic"));
            person.customerSexPic = cursor.getBlob(cursor.getColumnIndex("customerSexPic"));
            person.birthdayPic = cursor.getBlob(cursor.getColumnIndex("birthdayPic"));
            person.domicileAddressPic = cursor.getBlob(cursor.getColumnIndex("domicileAddressPic"));
            person.plateNumbersPic = cursor.getBlob(cursor.getColumnIndex("plateNumbersPic"));
            person.frameNumberPic = cursor.getBlob(cursor.getColumnIndex("frameNumberPic"));
            person.vehicleBrandModelPic = cursor.getBlob(cursor.getColumnIndex("vehicleBrandModelPic"));
            person.issuedatePic = cursor.getBlob(cursor.getColumnIndex("issuedatePic"));
            results_list.add(person);
        }
        cursor.close();
        // Unlike queryAll, this method closes the database before it logs the count; the list is
        // already built, so the order has no effect on the result.
        db.close();
        Log.i("dbqueryByname", " " + results_list.size());
        return results_list;
    }

    /**
     * Exact match on certNum, oldest row first. Because insert removes earlier rows with the same
     * certNum, the list normally holds zero or one record.
     */
    public List<ConsultationInfo_sql> queryBycertNum(String certNum) {
        // 获得可读的数据库
        db = mySQLitehelper.getReadableDatabase();
        //保存查询结果的列表
        List<ConsultationInfo_sql> results_list = new ArrayList<>();
        // 数据库执行查询操作,并将结果转存到本地Cursor变量中
        Cursor cursor = db.query(TABLE_NAME, null, "certNum = ? ", new String[]{certNum}, null, null, "_id asc");
        // Cursor的移动：可向上或者向下移动指针，以读取当前Cursor所指向的值。
        while (cursor.moveToNext()) {
            ConsultationInfo_sql person = new ConsultationInfo_sql();
            person.name = cursor.getString(cursor.getColumnIndex("name"));
            person.certNum = cursor.getString(cursor.getColumnIndex("certNum"));
            person.issuedAgency = cursor.getString(cursor.getColumnIndex("issuedAgency"));
            person.financingId = cursor.getString(cursor.getColumnIndex("financingId"));
            person.issuedate = cursor.getString(cursor.getColumnIndex("issuedate"));
            person.failuredate = cursor.getString(cursor.getColumnIndex("failuredate"));
            person.role = cursor.getString(cursor.getColumnIndex("role"));
            person.orgId = cursor.getString(cursor.getColumnIndex("orgId"));
            person.sex = cursor.getString(cursor.getColumnIndex("sex"));
            person.mobilephone = cursor.getString(cursor.getColumnIndex("mobilephone"));
            person.vehicleBrandModel = cursor.getString(cursor.getColumnIndex("vehicleBrandModel"));
            person.plateNumbers = cursor.getString(cursor.getColumnIndex("plateNumbers"));
            // The same column-to-field mapping as the other queries; a change to one copy must be
            // made in all three.
            person.planLoanTime = cursor.getString(cursor.getColumnIndex("planArriveTime"));
            person.planLoanMoney = cursor.getString(cursor.getColumnIndex("planLoanAmount"));
            person.frameNumber = cursor.getString(cursor.getColumnIndex("frameNumber"));
            person.accountBank = cursor.getString(cursor.getColumnIndex("accountBank"));
            person.branch = cursor.getString(cursor.getColumnIndex("branch"));
            person.accountId = cursor.getString(cursor.getColumnIndex("accountId"));
            person.bankProvince = cursor.getString(cursor.getColumnIndex("bankProvince"));
            person.bankCity = cursor.getString(cursor.getColumnIndex("bankCity"));
            person.namePic = cursor.getBlob(cursor.getColumnIndex("namePic"));
            person.certNumPic = cursor.getBlob(cursor.getColumnIndex("certNumPic"));
            person.accountIdPic = cursor.getBlob(cursor.getColumnIndex("accountIdPic"));
            person.customerSexPic = cursor.getBlob(cursor.getColumnIndex("customerSexPic"));
            person.birthdayPic = cursor.getBlob(cursor.getColumnIndex("birthdayPic"));
            person.domicileAddressPic = cursor.getBlob(cursor.getColumnIndex("domicileAddressPic"));
            person.plateNumbersPic = cursor.getBlob(cursor.getColumnIndex("plateNumbersPic"));
            person.frameNumberPic = cursor.getBlob(cursor.getColumnIndex("frameNumberPic"));
            person.vehicleBrandModelPic = cursor.getBlob(cursor.getColumnIndex("vehicleBrandModelPic"));
            person.issuedatePic = cursor.getBlob(cursor.getColumnIndex("issuedatePic"));
            results_list.add(person);
        }
        cursor.close();
        db.close();
        // Uses the same log tag as queryByname, so log lines from the two queries can only be told
        // apart by their context.
        Log.i("dbqueryByname", " " + results_list.size());
        return results_list;
    }

    /**
     * Returns how many rows matched certNum and were removed; 0 means nothing was stored under
     * that number. The handle stays open in db, and insert relies on that when it calls this
     * method before writing.
     */
    public int delete(String certNum) {
        db = mySQLitehelper.getWritableDatabase();
        // The comparison is exact, with no wildcards, so certNum must match the stored text
        // character for character.
        int row = db.delete(TABLE_NAME, "certNum =?", new String[]{certNum});
        Log.e("DelUserInfo", "" + row);
        return row;
    }

    /**
     * A null where clause removes every row in the table but keeps the table itself, so later
     * inserts work without recreating it.
     */
    public void deleteAllData() {
        db = mySQLitehelper.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
    }
}
