/*
 * Keeps free-text remarks in the remarks table, each row carrying a financing id, role, org id,
 * certificate number and name. RemarkInfo holds the row's _id as a string in id; the queries fill
 * it in and updateById uses it to find the row to overwrite. Each method opens a handle from the
 * helper into the shared db field and closes it before returning, except delete, whose handle
 * stays for close().
 */
package com.telbelia.ocr.two.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telbelia.ocr.two.bean.RemarkInfo;

import java.util.ArrayList;
import java.util.List;

public class SQL_Customer_Remark {
    private static final String TABLE_NAME_Customer_Remark = "remarks";
    private SQLiteDatabase db;
    private MySQLitehelper mySQLitehelper;

    public SQL_Customer_Remark(Context context) {
        mySQLitehelper = new MySQLitehelper(context);
    }

    public  void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    // 插入数据
    public  void insert(RemarkInfo applyInfo) {

        db = mySQLitehelper.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        Log.d("debug", applyInfo.toString());
        newValues.put("financingId", applyInfo.financingId);
        newValues.put("role", applyInfo.role);
        newValues.put("orgId", applyInfo.orgId);
        newValues.put("certNum", applyInfo.certNum);
        newValues.put("name", applyInfo.name);
        // The bean field is named remarks but the column is remark, and every read below uses the
        // column name remark as well.
        newValues.put("remark", applyInfo.remarks);
        db.insert(TABLE_NAME_Customer_Remark, null, newValues);
        close();
    }

    /**
     * Overwrites all six data columns of the row whose _id equals applyInfo.id; an id that matches
     * no row changes nothing. This is why the id read from a query must be passed back unchanged.
     */
    public  void updateById(RemarkInfo applyInfo) {

        db = mySQLitehelper.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put("financingId", applyInfo.financingId);
        newValues.put("role", applyInfo.role);
        newValues.put("orgId", applyInfo.orgId);
        newValues.put("certNum", applyInfo.certNum);
        newValues.put("name", applyInfo.name);
        newValues.put("remark", applyInfo.remarks);
        db.update(TABLE_NAME_Customer_Remark, newValues, "_id=?",
                new String[]{applyInfo.id});
        close();

    }

    // 查询数据
    public  List<RemarkInfo> queryAll() {

        // Sorted by _id descending, so the row with the highest _id comes first.
        db = mySQLitehelper.getReadableDatabase();
        // 最终查询的结果
        List<RemarkInfo> list = new ArrayList<RemarkInfo>();
        // 查询数据库的结果
        Cursor result = db.query(TABLE_NAME_Customer_Remark, null, null, null,
                null, null, "_id desc");
        // 由查询返回一个Cursor对象，由数据库查询返回的结果情况集
        // 遍历所有的查询结果，并将其放入到list中，返回给调用者
        while (result.moveToNext()) {
            RemarkInfo applyInfo = new RemarkInfo();
            // _id is read as a string so it can be handed straight to updateById as its where
            // argument.
            applyInfo.id = result.getString(result.getColumnIndex("_id"));
            applyInfo.financingId = result.getString(result.getColumnIndex("financingId"));
            applyInfo.role = result.getString(result.getColumnIndex("role"));
            applyInfo.orgId = result.getString(result.getColumnIndex("orgId"));
            applyInfo.name = result.getString(result.getColumnIndex("name"));
            applyInfo.certNum = result.getString(result.getColumnIndex("certNum"));
            applyInfo.remarks = result.getString(result.getColumnIndex("remark"));
            list.add(applyInfo);
        }
        Log.i("db", " " + list.size());
        result.close();
        db.close();

        return list;
    }


    // 根据姓名模糊查询数据
    public  List<RemarkInfo> queryByname(String name) {

        // Substring match on name: "Li" is bound as "%Li%", so "Li", "Lily" and "Bo Li" all match;
        // results are sorted by name ascending.
        db = mySQLitehelper.getReadableDatabase();
        // 最终查询的结果
        List<RemarkInfo> list = new ArrayList<RemarkInfo>();
        // 查询数据库的结果
        Cursor result = db.query(TABLE_NAME_Customer_Remark, null,
                "name " + "like ? ", new String[]{"%" + name + "%"}, null, null,
                "name asc");
        // 由查询返回一个Cursor对象，由数据库查询返回的结果情况集,将输入查询的参数按照列赋值
        while (result.moveToNext()) {
            RemarkInfo applyInfo = new RemarkInfo();
            applyInfo.id = result.getString(result.getColumnIndex("_id"));
            applyInfo.financingId = result.getString(result.getColumnIndex("financingId"));
            applyInfo.role = result.getString(result.getColumnIndex("role"));
            applyInfo.orgId = result.getString(result.getColumnIndex("orgId"));
            applyInfo.name = result.getString(result.getColumnIndex("name"));
            applyInfo.certNum = result.getString(result.getColumnIndex("certNum"));
            applyInfo.remarks = result.getString(result.getColumnIndex("remark"));
            list.add(applyInfo);
        }
        result.close();
        db.close();// 关闭数据库，释放锁资源
        Log.i("dbqueryByname", " " + list.size());

        return list;
    }

    // 根据证件号查询数据
    public  List<RemarkInfo> queryBycertNum(String certNum) {

        db = mySQLitehelper.getReadableDatabase();
        // 最终查询的结果
        List<RemarkInfo> list = new ArrayList<RemarkInfo>();
        // 查询数据库的结果
        Cursor result = db.query(TABLE_NAME_Customer_Remark, null,
                "certNum = ? ", new String[]{ certNum }, null, null,
                "_id asc");
        // When result is null, the loop and the cursor close are skipped, the list stays empty and
        // only the database is closed.
        if (result!=null){
            while (result.moveToNext()) {
                RemarkInfo applyInfo = new RemarkInfo();
                applyInfo.id = result.getString(result.getColumnIndex("_id"));
                applyInfo.financingId = result.getString(result.getColumnIndex("financingId"));
                applyInfo.role = result.getString(result.getColumnIndex("role"));
                applyInfo.orgId = result.getString(result.getColumnIndex("orgId"));
                applyInfo.name = result.getString(result.getColumnIndex("name"));
                applyInfo.certNum = result.getString(result.getColumnIndex("certNum"));
                applyInfo.remarks = result.getString(result.getColumnIndex("remark"));
                list.add(applyInfo);
            }
            result.close();
        }
        db.close();// 关闭数据库，释放锁资源
        Log.i("dbqueryByname", " " + list.size());

        return list;
    }

    public int delete(String certNum) {

        db = mySQLitehelper.getWritableDatabase();
        // Deletes every remark filed under certNum and returns the number of rows removed, 0 when
        // none match; the handle stays in db for close().
        int id = db.delete(TABLE_NAME_Customer_Remark, "certNum =?", new String[]{ certNum});
        Log.e("DelUserInfo", id + "");

        return id;
    }


    /**
     * A null where clause with null arguments deletes every row in the table at once.
     */
    public void deleteAllData() {

        db = mySQLitehelper.getWritableDatabase();
        db.delete(TABLE_NAME_Customer_Remark,null,null);
        db.close();
    }
}
