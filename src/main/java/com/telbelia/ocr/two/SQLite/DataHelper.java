/*
 * Gives one-column access to any table. insert writes each string of a list as its own row under a
 * given column, queryAll reads that column back in _id order, and deleteAllData empties the table.
 * Of the string constants, only id is used here, as the sort column. Each method opens a database
 * through MySQLitehelper and closes it before returning.
 */
package com.telbelia.ocr.two.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {
	private SQLiteDatabase db;
	private MySQLitehelper mySQLitehelper;

	/**
	 * queryAll replaces this with a new list on each call and returns that list, so the caller
	 * holds the same object as this field until the next query.
	 */
	private List<String> list;

	public DataHelper(Context context){
		mySQLitehelper = new MySQLitehelper(context);
	}


	public void close(){
		if (db!=null){
			db.close();
			db=null;
		}
	}

	/**
	 * Each element becomes its own insert, so a list of 3 strings adds 3 rows; an empty list opens
	 * and closes the database without writing anything.
	 */
	public void insert(List<String> list,String TableName,String key){

		db = mySQLitehelper.getWritableDatabase();
		for (int i=0; i<list.size(); i++){
			ContentValues newValues = new ContentValues();
			newValues.put(key, list.get(i));
			db.insert(TableName, null, newValues);
		}
		Log.i("biao", "插入成功");
		close();
	}

	public List<String> queryAll(String TableName,String key){
		db = mySQLitehelper.getReadableDatabase();
		list = new ArrayList<>();
		// Sorting on _id ascending gives the values in ascending row-id order; key must name a
		// column of TableName.
		Cursor cursor = db.query(TableName,null,null,null,null,null,id+" asc");
		while (cursor.moveToNext()){
			String key1 = cursor.getString(cursor.getColumnIndex(key));
			list.add(key1);
		}
		cursor.close();
		close();
		Log.i("biao", " "+list.size());
		return list;
	}

	public void deleteAllData(String TableName){
		db = mySQLitehelper.getWritableDatabase();
		db.delete(TableName, null, null);
		db.close();
	}

	public static final String id = "_id";
	public static final String source = "source";
	public static final String name = "name";
	public static final String sex = "sex";
	public static final String certNum ="certNum";
	public static final String mobilephone = "mobilephone";
	public static final String address = "address";
	public static final String issuedAgency = "issuedAgency";
	public static final String issuedate = "issuedate";
	public static final String failuredate = "failuredate";
	public static final String planLoanTime = "planLoanTime";
	public static final String communication = "communication";
	public static final String industry = "industry";
	public static final String loanUse = "loanUse";
	public static final String planLoanMoney = "planLoanMoney";
	public static final String financingId = "financingId";
}
