/*
 * Writes bank account records to the bankInfo SQLite table and reads them all back as BankInfo
 * objects. insert and queryAll each open a handle from the helper into the shared db field and
 * close it before returning, so no setup is needed beyond the constructor. insert here deletes
 * nothing first, so the same record can be stored more than once.
 */
package com.telbelia.ocr.two.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telbelia.ocr.two.bean.BankInfo;

import java.util.ArrayList;
import java.util.List;

public class SQL_BankInfo {

	private static final String TABLE_NAME_BankInfo = "bankInfo";
	private MySQLitehelper mySQLitehelper;
	private SQLiteDatabase db;
	public SQL_BankInfo(Context context) {
		mySQLitehelper = new MySQLitehelper(context);
	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Each key must match a bankInfo column; all seven values are stored as given.
	 */
	public void insert(BankInfo person) {
		db = mySQLitehelper.getWritableDatabase();
		Log.d("debug", person.toString());
		ContentValues newValues = new ContentValues();
		newValues.put("bankId", person.bankId);
		newValues.put("accountBank", person.accountBank);
		newValues.put("branch", person.branch);
		newValues.put("accountId", person.accountId);
		newValues.put("bankProvince", person.bankProvince);
		newValues.put("bankCity", person.bankCity);
		newValues.put("carApplyId", person.carApplyId);
		db.insert(TABLE_NAME_BankInfo, null, newValues);
		close();
	}


	public List<BankInfo> queryAll() {
		db = mySQLitehelper.getReadableDatabase();
		List<BankInfo> listbean = new ArrayList<BankInfo>();
		// No selection or order is given, so every row comes back in whatever order SQLite returns
		// them; an empty table gives an empty list.
		Cursor cursor = db.query(TABLE_NAME_BankInfo,null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			BankInfo bean = new BankInfo();
			bean.bankId = cursor.getString(cursor.getColumnIndex("bankId"));
			bean.accountBank = cursor.getString(cursor.getColumnIndex("accountBank"));
			bean.branch = cursor.getString(cursor.getColumnIndex("branch"));
			bean.accountId = cursor.getString(cursor.getColumnIndex("accountId"));
			bean.bankProvince = cursor.getString(cursor.getColumnIndex("bankProvince"));
			bean.bankCity = cursor.getString(cursor.getColumnIndex("bankCity"));
			bean.carApplyId = cursor.getString(cursor.getColumnIndex("carApplyId"));
			listbean.add(bean);
		}
		Log.i("bankinfo", "orgIdorgId " + listbean.size());
		cursor.close();
		db.close();
		return listbean;
	} 
}
