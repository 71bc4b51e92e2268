/*
 * Stores, lists, searches and deletes consultation records in one SQLite table, mapping each row
 * to and from a ConsultationInfo_sql object one column at a time. Each public method opens its own
 * database through the helper, keeps that handle in the shared db field and runs a single
 * statement or query. The insert method and all three query methods use the same column names.
 * These names must match the table the helper creates, because a missing column makes
 * getColumnIndex return -1 and the read that follows fails. Text columns are read with getString
 * and the three picture columns with getBlob.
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

public class SQLiteData {  
  
    /**
     * The single table that every statement here reads or writes; its columns, including the _id
     * used for ordering, are defined in the helper.
     */
    private static final String TABLE_NAME = "consultationInfo";
  
    /**
     * Created once per instance and asked for a database handle at the start of every method.
     */
    private MySQLitehelper mySQLitehelper;  
    /**
     * Reassigned at the start of every method call, so its value only matters during that call and
     * for close().
     */
    private SQLiteDatabase db;  
    private String sql;
    /**
     * Only builds the helper; no database is opened until a method needs one.
     */
    public SQLiteData(Context context) {  
        mySQLitehelper = new MySQLitehelper(context);  
    
    }  
    /**
     * Closes whatever handle db holds and then clears the field, so calling it twice, or before
     * any open, does nothing.
     */
    public void close() {  
        if (db != null) {  
            db.close();  
            db = null;  
        }  
    }  
   
    /**
     * Writes one row built from every field of person; the picture fields go in as BLOB values,
     * which the query methods read back with getBlob.
     */
    public void insert(ConsultationInfo_sql person) {  
        // Inserting needs a writable handle, unlike the query methods, which ask for a readable
        // one.
        db = mySQLitehelper.getWritableDatabase(); 
        Log.d("debug",person.toString());
        ContentValues newValues = new ContentValues();  
        
        newValues.put("name", person.name);
        if(person.financingId!=null) {newValues.put("financingId", person.financingId);}
        newValues.put("role", person.role);
        newValues.put("orgId", person.orgId);
        newValues.put("financingId", person.financingId);
        newValues.put("sex", person.sex);
        newValues.put("certNum", person.certNum);
        newValues.put("address", person.address);  
        newValues.put("planLoanTime", person.planLoanTime);
        newValues.put("issuedAgency", person.issuedAgency);
        newValues.put("issuedate", person.issuedate);
        newValues.put("failuredate", person.failuredate);
        newValues.put("source", person.source);
        newValues.put("industry", person.industry);
        newValues.put("loanUse", person.loanUse);
        newValues.put("communication", person.communication);
        newValues.put("mobilephone", person.mobilephone);
        newValues.put("planLoanMoney", person.planLoanMoney);
        newValues.put("bankId", person.bankId);
        newValues.put("accountBank", person.accountBank);
        newValues.put("branch", person.branch);
        newValues.put("accountId", person.accountId);
        newValues.put("bankProvince", person.bankProvince);
        newValues.put("bankCity", person.bankCity);
        newValues.put("carApplyId", person.carApplyId);
        newValues.put("namePic", person.namePic);
        newValues.put("certNumPic", person.certNumPic);
        newValues.put("accountIdPic", person.accountIdPic);
        // Passing null as nullColumnHack is enough because newValues always holds keys, even when
        // a field's value is null, so the row is never empty.
        db.insert(TABLE_NAME, null, newValues); 
        // Releases the handle right after the write, so the next call opens the database afresh.
        close();  
    }  
  
  //按_id倒序排列
    public List<ConsultationInfo_sql> queryAll() {  
    	// Returns every row in a new list, which is empty when the table has no rows.
    	db = mySQLitehelper.getReadableDatabase();  
    	List<ConsultationInfo_sql> list = new ArrayList<>();
        Cursor c = db.query(
                TABLE_NAME, null, null, null, null, null,  
               "_id desc");  
        
        // moveToNext starts before the first row, so each row is visited exactly once and an empty
        // result skips the loop entirely.
        while (c.moveToNext()) {  
           ConsultationInfo_sql consultationInfo = new ConsultationInfo_sql();
           // Each column index is looked up by name, so the mapping does not depend on the column
           // order in the table.
           consultationInfo.name = c.getString(c
                    .getColumnIndex("name"));
           consultationInfo.certNum = c.getString(c
                   .getColumnIndex("certNum"));
           consultationInfo.financingId = c.getString(c
                   .getColumnIndex("financingId"));
           consultationInfo.role = c.getString(c
                   .getColumnIndex("role"));
           consultationInfo.orgId = c.getString(c
                   .getColumnIndex("orgId"));
           consultationInfo.sex = c.getString(c
                   .getColumnIndex("sex"));
           consultationInfo.address = c.getString(c
                   .getColumnIndex("address"));
           consultationInfo.mobilephone = c.getString(c
                   .getColumnIndex("mobilephone"));
           consultationInfo.issuedAgency = c.getString(c
                   .getColumnIndex("issuedAgency"));
           consultationInfo.issuedate = c.getString(c
                   .getColumnIndex("issuedate"));
           consultationInfo.failuredate = c.getString(c
                   .getColumnIndex("failuredate"));
           consultationInfo.source = c.getString(c
                   .getColumnIndex("source"));
           consultationInfo.planLoanMoney = c.getString(c
                   .getColumnIndex("planLoanMoney"));
           consultationInfo.planLoanTime = c.getString(c
                   .getColumnIndex("planLoanTime"));
           consultationInfo.industry = c.getString(c
                   .getColumnIndex("industry"));
           consultationInfo.loanUse = c.getString(c
                   .getColumnIndex("loanUse"));
           consultationInfo.communication= c.getString(c
                   .getColumnIndex("communication"));
           consultationInfo.bankId= c.getString(c
                   .getColumnIndex("bankId"));
           consultationInfo.accountBank= c.getString(c
                   .getColumnIndex("accountBank"));
           consultationInfo.branch= c.getString(c
                   .getColumnIndex("branch"));
           consultationInfo.accountId= c.getString(c
                   .getColumnIndex("accountId"));
           consultationInfo.bankProvince= c.getString(c
                   .getColumnIndex("bankProvince"));
           consultationInfo.bankCity= c.getString(c
                   .getColumnIndex("bankCity"));
           consultationInfo.carApplyId= c.getString(c
                   .getColumnIndex("carApplyId"));
           // The picture columns come back as raw byte arrays; for a NULL cell, getBlob gives
           // null, just as getString does for the text columns.
           consultationInfo.namePic = c.getBlob(c
                   .getColumnIndex("namePic"));
           consultationInfo.certNumPic = c.getBlob(c
                   .getColumnIndex("certNumPic"));
           consultationInfo.accountIdPic = c.getBlob(c
                   .getColumnIndex("accountIdPic"));
            list.add(consultationInfo);  
        }  
        Log.i("db", " "+list.size());
        // The cursor is closed before the database it reads from.
        c.close();
        db.close();
        return list;  
    }
    //模糊查询
    public List<ConsultationInfo_sql> queryByname(String string) {  
    	// Matches rows whose name contains string anywhere and sorts them by name; for example,
    	// "abc" becomes the pattern %abc%, which also matches "xABCy" because SQLite LIKE ignores
    	// ASCII case by default.
    	db = mySQLitehelper.getReadableDatabase();  
    	List<ConsultationInfo_sql> list = new ArrayList<>();
    	
        // A char plus a String concatenates as text, so the bound argument is the whole pattern;
        // any % or _ inside string also acts as a wildcard, an empty string gives %% (matching
        // every non-null name), and null gives %null%.
        Cursor cursor = db.query(TABLE_NAME, null, "name like ? ", new String[] {'%' + string + '%'}, null, null,  
                "name asc");  
        
        // Each row is mapped exactly as in queryAll.
        while (cursor.moveToNext()) {  
        	ConsultationInfo_sql person = new ConsultationInfo_sql();  
        	person.name = cursor.getString(cursor  
                    .getColumnIndex("name"));
            person.certNum = cursor.getString(cursor
                    .getColumnIndex("certNum"));
            person.financingId = cursor.getString(cursor
                    .getColumnIndex("financingId"));
            person.role = cursor.getString(cursor
                    .getColumnIndex("role"));
            person.orgId = cursor.getString(cursor
                    .getColumnIndex("orgId"));
            person.sex = cursor.getString(cursor
                    .getColumnIndex("sex"));
            person.address = cursor.getString(cursor
                    .getColumnIndex("address"));
            person.mobilephone = cursor.getString(cursor
                    .getColumnIndex("mobilephone"));
            person.issuedAgency = cursor.getString(cursor
                    .getColumnIndex("issuedAgency"));
            person.issuedate = cursor.getString(cursor
                    .getColumnIndex("issuedate"));
            person.failuredate = cursor.getString(cursor
                    .getColumnIndex("failuredate"));
            person.source = cursor.getString(cursor
                    .getColumnIndex("source"));
            person.planLoanMoney = cursor.getString(cursor
                    .getColumnIndex("planLoanMoney"));
            person.planLoanTime = cursor.getString(cursor
                    .getColumnIndex("planLoanTime"));
            person.industry = cursor.getString(cursor
                    .getColumnIndex("industry"));
            person.loanUse = cursor.getString(cursor
                    .getColumnIndex("loanUse"));
            person.communication= cursor.getString(cursor
                    .getColumnIndex("communication"));
            person.bankId= cursor.getString(cursor
                    .getColumnIndex("bankId"));
            person.accountBank= cursor.getString(cursor
                    .getColumnIndex("accountBank"));
            person.branch= cursor.getString(cursor
                    .getColumnIndex("branch"));
            person.accountId= cursor.getString(cursor
                    .getColumnIndex("accountId"));
            person.bankProvince= cursor.getString(cursor
                    .getColumnIndex("bankProvince"));
            person.bankCity= cursor.getString(cursor
                    .getColumnIndex("bankCity"));
            person.carApplyId= cursor.getString(cursor
                    .getColumnIndex("carApplyId"));
            person.namePic = cursor.getBlob(cursor
                    .getColumnIndex("namePic"));
            person.certNumPic = cursor.getBlob(cursor
                    .getColumnIndex("certNumPic"));
            person.accountIdPic = cursor.getBlob(cursor
                    .getColumnIndex("accountIdPic"));
            list.add(person);  
        }  
        
        // The cursor is closed before the database, and the list is returned as built, empty when
        // nothing matched.
        cursor.close();
        db.close();  
        Log.i("dbqueryByname", " "+list.size());
        return list; 
    }  
    /**
     * Exact match on certNum, ordered by _id ascending; returns every row holding that number as a
     * list, which is empty when none match.
     */
    public List<ConsultationInfo_sql> queryBycertNum(String string) {  
    	db = mySQLitehelper.getReadableDatabase();  
    	List<ConsultationInfo_sql> list = new ArrayList<>();
    	
        // The value is bound to the ? placeholder, so it is compared literally with no wildcards,
        // unlike the LIKE in queryByname.
        Cursor cursor = db.query(TABLE_NAME, null, "certNum = ? ", new String[] {string}, null, null,  
                "_id asc");  
        
        // Each row is mapped exactly as in queryAll.
        while (cursor.moveToNext()) {  
        	ConsultationInfo_sql person = new ConsultationInfo_sql();  
        	person.name = cursor.getString(cursor  
                    .getColumnIndex("name"));
            person.certNum = cursor.getString(cursor
                    .getColumnIndex("certNum"));
            person.financingId = cursor.getString(cursor
                    .getColumnIndex("financingId"));
            person.role = cursor.getString(cursor
                    .getColumnIndex("role"));
            person.orgId = cursor.getString(cursor
                    .getColumnIndex("orgId"));
            person.sex = cursor.getString(cursor
                    .getColumnIndex("sex"));
            person.address = cursor.getString(cursor
                    .getColumnIndex("address"));
            person.mobilephone = cursor.getString(cursor
                    .getColumnIndex("mobilephone"));
            person.issuedAgency = cursor.getString(cursor
                    .getColumnIndex("issuedAgency"));
            person.issuedate = cursor.getString(cursor
                    .getColumnIndex("issuedate"));
            person.failuredate = cursor.getString(cursor
                    .getColumnIndex("failuredate"));
            person.source = cursor.getString(cursor
                    .getColumnIndex("source"));
            person.planLoanMoney = cursor.getString(cursor
                    .getColumnIndex("planLoanMoney"));
            person.planLoanTime = cursor.getString(cursor
                    .getColumnIndex("planLoanTime"));
            person.industry = cursor.getString(cursor
                    .getColumnIndex("industry"));
            person.loanUse = cursor.getString(cursor
                    .getColumnIndex("loanUse"));
            person.communication= cursor.getString(cursor
                    .getColumnIndex("communication"));
            person.bankId= cursor.getString(cursor
                    .getColumnIndex("bankId"));
            person.accountBank= cursor.getString(cursor
                    .getColumnIndex("accountBank"));
            person.branch= cursor.getString(cursor
                    .getColumnIndex("branch"));
            person.accountId= cursor.getString(cursor
                    .getColumnIndex("accountId"));
            person.bankProvince= cursor.getString(cursor
                    .getColumnIndex("bankProvince"));
            person.bankCity= cursor.getString(cursor
                    .getColumnIndex("bankCity"));
            person.carApplyId= cursor.getString(cursor
                    .getColumnIndex("carApplyId"));
            person.namePic = cursor.getBlob(cursor
                    .getColumnIndex("namePic"));
            person.certNumPic = cursor.getBlob(cursor
                    .getColumnIndex("certNumPic"));
            person.accountIdPic = cursor.getBlob(cursor
                    .getColumnIndex("accountIdPic"));
            list.add(person);  
        }  
        
        cursor.close();
        db.close();  
        Log.i("dbqueryByname", " "+list.size());
        return list; 
    }  
  //删除该证件号对应的数据
    public int delete(String id) {  
        // The concatenation builds the clause certNum =? with id bound to it, so id must hold a
        // certificate number, not an _id; the result is the row count reported by
        // SQLiteDatabase.delete, which is 0 when nothing matched.
        int i;  
        db = mySQLitehelper.getWritableDatabase();  
        i = db.delete(TABLE_NAME,"certNum" + " =?", new String[]{id});
        Log.e("DelUserInfo", "" + i);
        
        return i;
  
    }  
    
    /**
     * A null where clause makes delete remove every row, while the table itself stays in place for
     * later inserts.
     */
    public void deleteAllData() {
        db = mySQLitehelper.getWritableDatabase();
        db.delete(TABLE_NAME,null,null);
        db.close();

    }
 
}
