/*
 * Stores vehicle assessment records in the car_assessment SQLite table and reads them back as
 * AssessMentInfo objects. Each public method opens its own database handle from the helper, keeps
 * it in the shared db field, does one operation and returns. insert first calls delete with the
 * record's certificate number, so saving a record replaces every earlier row with that number
 * rather than adding another. The three query methods differ only in filter and sort order. Each
 * copies the same columns insert writes into fresh beans, as strings for text columns and byte
 * arrays for the three picture columns.
 */
package com.telbelia.ocr.two.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telbelia.ocr.two.bean.AssessMentInfo;

import java.util.ArrayList;
import java.util.List;

public class SQL_Assesment {

	/**
	 * Table name used by every query, insert and delete here; its columns must match the keys put
	 * in insert and read in the queries.
	 */
	private static final String TABLE_NAME_ASSESSMENT = "car_assessment";
	/**
	 * Helper that supplies the readable and writable database handles; it is built once in the
	 * constructor and reused by every method.
	 */
	private MySQLitehelper mySQLitehelper;
	/**
	 * Handle from the most recent open; each method overwrites it, and close() releases it and
	 * sets it back to null.
	 */
	private SQLiteDatabase db;
	private String sql ;
	/**
	 * Only builds the helper; no database is opened until a method runs.
	 */
	public SQL_Assesment(Context context) {
		mySQLitehelper = new MySQLitehelper(context);
	}

	/**
	 * The null check makes a repeated call do nothing, and clearing the field means a later method
	 * starts from a fresh open.
	 */
	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Saves one record as a replacement keyed by customerCertNum: if two rows already hold number
	 * A1 and a new A1 record is inserted, both old rows are deleted and only the new one remains.
	 */
	public void insert(AssessMentInfo person) {
		// Must run before the insert so the new row is not itself removed; delete opens a writable
		// handle into db, which the next line replaces.
		delete(person.customerCertNum);
		db = mySQLitehelper.getWritableDatabase();
		Log.d("debug", person.toString());
		// Each key must be a column name of car_assessment; the last three carry byte arrays for
		// the pictures, which the queries read back with getBlob.
		ContentValues newValues = new ContentValues();
		newValues.put("loanCode", person.loanCode);
		newValues.put("plateNumbers", person.plateNumbers);
		newValues.put("customerName", person.customerName);
		newValues.put("customerCertNum", person.customerCertNum);
		newValues.put("outerInspection", person.outerInspection);
		newValues.put("commercialMaturityDate", person.commercialMaturityDate);
		newValues.put("annualCheckDate", person.annualCheckDate);
		newValues.put("factoryDate", person.factoryDate);
		newValues.put("strongRiskMaturityDate", person.strongRiskMaturityDate);
		newValues.put("firstRegistrationDate", person.firstRegistrationDate);
		newValues.put("frameNumber", person.frameNumber);
		newValues.put("vehiclePlantModel", person.vehiclePlantModel);
		newValues.put("vehicleBrandModel", person.vehicleBrandModel);
		newValues.put("mileage", person.mileage);
		newValues.put("carBodyColor", person.carBodyColor);
		newValues.put("displacemint", person.displacemint);
		newValues.put("changeNum", person.changeNum);
		newValues.put("variator", person.variator);
		newValues.put("engineNumber", person.engineNumber);
		newValues.put("illegalAccident", person.illegalAccident);
		newValues.put("suggestLoanAmount", person.suggestLoanAmount);
		newValues.put("storeAssessAmount", person.storeAssessAmount);
		newValues.put("appraiserName", person.appraiserName);
		newValues.put("vehicleAssessment", person.vehicleAssessment);
		newValues.put("ownershipCertificateNumber", person.ownershipCertificateNumber);
		newValues.put("frameNumberPic", person.frameNumberPic);
		newValues.put("vehicleBrandModelPic", person.vehicleBrandModelPic);
		newValues.put("engineNumberPic", person.engineNumberPic);
		db.insert(TABLE_NAME_ASSESSMENT, null, newValues);
		// Closing through close() also resets db to null after the write.
		close();
	}


	/**
	 * Returns every row as a new list, largest _id first; an empty table gives an empty list,
	 * never null.
	 */
	public List<AssessMentInfo> queryAll() {
		db = mySQLitehelper.getReadableDatabase();
		List<AssessMentInfo> listbean = new ArrayList<AssessMentInfo>();
		// Null columns select every column, and "_id desc" orders rows with ids 1, 2, 3 as 3, 2,
		// 1.
		Cursor cursor = db.query(TABLE_NAME_ASSESSMENT, null, null, null, null, null, "_id desc");

		// The cursor starts before the first row, so the loop visits each row once and does not
		// run for an empty result.
		while (cursor.moveToNext()) {
			AssessMentInfo bean = new AssessMentInfo();
			// Column positions are looked up by name on every row, so the column order of the
			// table does not matter here.
			bean.loanCode = cursor.getString(cursor.getColumnIndex("loanCode"));
			bean.plateNumbers = cursor.getString(cursor.getColumnIndex("plateNumbers"));
			bean.customerName = cursor.getString(cursor.getColumnIndex("customerName"));
			bean.customerCertNum = cursor.getString(cursor.getColumnIndex("customerCertNum"));
			bean.outerInspection = cursor.getString(cursor.getColumnIndex("outerInspection"));
			bean.commercialMaturityDate = cursor.getString(cursor.getColumnIndex("commercialMaturityDate"));
			bean.annualCheckDate = cursor.getString(cursor.getColumnIndex("annualCheckDate"));
			bean.factoryDate = cursor.getString(cursor.getColumnIndex("factoryDate"));
			bean.strongRiskMaturityDate = cursor.getString(cursor.getColumnIndex("strongRiskMaturityDate"));
			bean.firstRegistrationDate = cursor.getString(cursor.getColumnIndex("firstRegistrationDate"));
			bean.frameNumber = cursor.getString(cursor.getColumnIndex("frameNumber"));
			bean.vehiclePlantModel = cursor.getString(cursor.getColumnIndex("vehiclePlantModel"));
			bean.vehicleBrandModel = cursor.getString(cursor.getColumnIndex("vehicleBrandModel"));
			bean.mileage = cursor.getString(cursor.getColumnIndex("mileage"));
			bean.carBodyColor = cursor.getString(cursor.getColumnIndex("carBodyColor"));
			bean.displacemint = cursor.getString(cursor.getColumnIndex("displacemint"));
			bean.changeNum = cursor.getString(cursor.getColumnIndex("changeNum"));
			bean.variator = cursor.getString(cursor.getColumnIndex("variator"));
			bean.engineNumber = cursor.getString(cursor.getColumnIndex("engineNumber"));
			bean.illegalAccident = cursor.getString(cursor.getColumnIndex("illegalAccident"));
			bean.suggestLoanAmount = cursor.getString(cursor.getColumnIndex("suggestLoanAmount"));
			bean.storeAssessAmount = cursor.getString(cursor.getColumnIndex("storeAssessAmount"));
			bean.appraiserName = cursor.getString(cursor.getColumnIndex("appraiserName"));
			bean.vehicleAssessment = cursor.getString(cursor.getColumnIndex("vehicleAssessment"));
			bean.ownershipCertificateNumber = cursor.getString(cursor.getColumnIndex("ownershipCertificateNumber"));
			// Picture columns are read as raw bytes to match the byte arrays insert writes.
			bean.frameNumberPic = cursor.getBlob(cursor.getColumnIndex("frameNumberPic"));
			bean.vehicleBrandModelPic = cursor.getBlob(cursor.getColumnIndex("vehicleBrandModelPic"));
			bean.engineNumberPic = cursor.getBlob(cursor.getColumnIndex("engineNumberPic"));
			
			
			listbean.add(bean);

		}
		// The cursor is closed before the database so its resources are released first.
		cursor.close();
		Log.i("db", " " + listbean.size());
		// Closes the handle directly, so the db field still refers to it until the next method
		// reassigns it.
		db.close();
		return listbean;
	}

	/**
	 * Substring search on customerName, sorted by name ascending: searching "an" returns each row
	 * whose name contains "an" anywhere.
	 */
	public List<AssessMentInfo> queryByname(String name) {
		db = mySQLitehelper.getReadableDatabase();
		List<AssessMentInfo> listbean = new ArrayList<AssessMentInfo>();
       
		// The pattern is passed as a bound argument, not spliced into the SQL text, but % and _
		// typed in the name still act as LIKE wildcards. An empty name gives "%%", which matches
		// every non-null name, and a null name becomes the literal text "%null%" through string
		// concatenation. SQLite's LIKE ignores ASCII case by default.
		Cursor cursor = db.query(TABLE_NAME_ASSESSMENT,null, "customerName like ? ", new String[] {"%" + name + "%"}, null, null, "customerName asc");

		while (cursor.moveToNext()) {
			AssessMentInfo bean = new AssessMentInfo();
			bean.loanCode = cursor.getString(cursor.getColumnIndex("loanCode"));
			bean.plateNumbers = cursor.getString(cursor.getColumnIndex("plateNumbers"));
			bean.customerName = cursor.getString(cursor.getColumnIndex("customerName"));
			bean.customerCertNum = cursor.getString(cursor.getColumnIndex("customerCertNum"));
			bean.outerInspection = cursor.getString(cursor.getColumnIndex("outerInspection"));
			bean.commercialMaturityDate = cursor.getString(cursor.getColumnIndex("commercialMaturityDate"));
			bean.annualCheckDate = cursor.getString(cursor.getColumnIndex("annualCheckDate"));
			bean.factoryDate = cursor.getString(cursor.getColumnIndex("factoryDate"));
			bean.strongRiskMaturityDate = cursor.getString(cursor.getColumnIndex("strongRiskMaturityDate"));
			bean.firstRegistrationDate = cursor.getString(cursor.getColumnIndex("firstRegistrationDate"));
			bean.frameNumber = cursor.getString(cursor.getColumnIndex("frameNumber"));
			bean.vehiclePlantModel = cursor.getString(cursor.getColumnIndex("vehiclePlantModel"));
			bean.vehicleBrandModel = cursor.getString(cursor.getColumnIndex("vehicleBrandModel"));
			bean.mileage = cursor.getString(cursor.getColumnIndex("mileage"));
			bean.carBodyColor = cursor.getString(cursor.getColumnIndex("carBodyColor"));
			bean.displacemint = cursor.getString(cursor.getColumnIndex("displacemint"));
			bean.changeNum = cursor.getString(cursor.getColumnIndex("changeNum"));
			bean.variator = cursor.getString(cursor.getColumnIndex("variator"));
			bean.engineNumber = cursor.getString(cursor.getColumnIndex("engineNumber"));
			bean.illegalAccident = cursor.getString(cursor.getColumnIndex("illegalAccident"));
			bean.suggestLoanAmount = cursor.getString(cursor.getColumnIndex("suggestLoanAmount"));
			bean.storeAssessAmount = cursor.getString(cursor.getColumnIndex("storeAssessAmount"));
			bean.appraiserName = cursor.getString(cursor.getColumnIndex("appraiserName"));
			bean.vehicleAssessment = cursor.getString(cursor.getColumnIndex("vehicleAssessment"));
			bean.ownershipCertificateNumber = cursor.getString(cursor.getColumnIndex("ownershipCertificateNumber"));
			bean.frameNumberPic = cursor.getBlob(cursor.getColumnIndex("frameNumberPic"));
			bean.vehicleBrandModelPic = cursor.getBlob(cursor.getColumnIndex("vehicleBrandModelPic"));
			bean.engineNumberPic = cursor.getBlob(cursor.getColumnIndex("engineNumberPic"));
			listbean.add(bean);

		}
		cursor.close();
		db.close();
		Log.i("dbqueryByname", " " + listbean.size());
		return listbean;
	}

	/**
	 * Exact match on customerCertNum, oldest _id first. Records saved through insert leave at most
	 * one row per number, so the list then holds zero or one bean.
	 */
	public List<AssessMentInfo> queryBycertNum(String certNum) {
		db = mySQLitehelper.getReadableDatabase();
		List<AssessMentInfo> listbean = new ArrayList<AssessMentInfo>();
		Cursor cursor = db.query(TABLE_NAME_ASSESSMENT,null,
				"customerCertNum = ? ",
				new String[] { certNum }, null, null, "_id asc");
		while (cursor.moveToNext()) {
			AssessMentInfo bean = new AssessMentInfo();
			bean.loanCode = cursor.getString(cursor.getColumnIndex("loanCode"));
			bean.plateNumbers = cursor.getString(cursor.getColumnIndex("plateNumbers"));
			bean.customerName = cursor.getString(cursor.getColumnIndex("customerName"));
			bean.customerCertNum = cursor.getString(cursor.getColumnIndex("customerCertNum"));
			bean.outerInspection = cursor.getString(cursor.getColumnIndex("outerInspection"));
			bean.commercialMaturityDate = cursor.getString(cursor.getColumnIndex("commercialMaturityDate"));
			bean.annualCheckDate = cursor.getString(cursor.getColumnIndex("annualCheckDate"));
			bean.factoryDate = cursor.getString(cursor.getColumnIndex("factoryDate"));
			bean.strongRiskMaturityDate = cursor.getString(cursor.getColumnIndex("strongRiskMaturityDate"));
			bean.firstRegistrationDate = cursor.getString(cursor.getColumnIndex("firstRegistrationDate"));
			bean.frameNumber = cursor.getString(cursor.getColumnIndex("frameNumber"));
			bean.vehiclePlantModel = cursor.getString(cursor.getColumnIndex("vehiclePlantModel"));
			bean.vehicleBrandModel = cursor.getString(cursor.getColumnIndex("vehicleBrandModel"));
			bean.mileage = cursor.getString(cursor.getColumnIndex("mileage"));
			bean.carBodyColor = cursor.getString(cursor.getColumnIndex("carBodyColor"));
			bean.displacemint = cursor.getString(cursor.getColumnIndex("displacemint"));
			bean.changeNum = cursor.getString(cursor.getColumnIndex("changeNum"));
			bean.variator = cursor.getString(cursor.getColumnIndex("variator"));
			bean.engineNumber = cursor.getString(cursor.getColumnIndex("engineNumber"));
			bean.illegalAccident = cursor.getString(cursor.getColumnIndex("illegalAccident"));
			bean.suggestLoanAmount = cursor.getString(cursor.getColumnIndex("suggestLoanAmount"));
			bean.storeAssessAmount = cursor.getString(cursor.getColumnIndex("storeAssessAmount"));
			bean.appraiserName = cursor.getString(cursor.getColumnIndex("appraiserName"));
			bean.vehicleAssessment = cursor.getString(cursor.getColumnIndex("vehicleAssessment"));
			bean.ownershipCertificateNumber = cursor.getString(cursor.getColumnIndex("ownershipCertificateNumber"));
			bean.frameNumberPic = cursor.getBlob(cursor.getColumnIndex("frameNumberPic"));
			bean.vehicleBrandModelPic = cursor.getBlob(cursor.getColumnIndex("vehicleBrandModelPic"));
			bean.engineNumberPic = cursor.getBlob(cursor.getColumnIndex("engineNumberPic"));
			
			listbean.add(bean);

		}
		// The cursor is released before the database handle, in the same order as the other
		// queries.
		cursor.close();
		db.close();
		Log.i("dbqueryByname", " " + listbean.size());
		return listbean;
	}

	/**
	 * Removes every row whose customerCertNum equals certNum and returns how many rows went, 0
	 * when none matched. The handle is left in db and not closed here; insert relies on this call
	 * and then opens its own handle.
	 */
	public int delete(String certNum) {

		db = mySQLitehelper.getWritableDatabase();
		int id = db.delete(TABLE_NAME_ASSESSMENT, "customerCertNum =?",new String[] { certNum });
		Log.e("DelUserInfo",  "" + id);
		return id;
	}
	 // 删除所有资讯 
    public void deleteAllData() {  	
		// A null where clause deletes every row in the table.
		db = mySQLitehelper.getWritableDatabase();
		db.delete(TABLE_NAME_ASSESSMENT, null,  null);
		db.close();
    }  
	

	

}
