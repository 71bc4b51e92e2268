/*
 * Holds one method that takes a database and does nothing with it.
 */
package com.telbelia.ocr.two.SQLite;

import android.database.sqlite.SQLiteDatabase;

public class DataBootHelper {
	public void execLocation_credit_local(SQLiteDatabase db){
	}
}
