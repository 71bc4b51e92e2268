/*
 * Stores loan application records in a local SQLite table and reads them back, copying each field
 * of an ApplyInfo_sql object to a column of the same name and back again. Each public method opens
 * its own database handle from the helper made in the constructor and keeps it in the shared db
 * field. It then runs one statement and, except for delete, closes the handle before returning.
 * Writes go through insert, which flattens one record into ContentValues. Reads come from three
 * queries that differ only in filter and sort order, and each rebuilds fresh ApplyInfo_sql objects
 * row by row. No open step is needed before any call, but a handle left open by delete stays in db
 * until close() is called or another method overwrites the field.
 */
package com.telbelia.ocr.two.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telbelia.ocr.two.bean.ApplyInfo_sql;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no record data itself. Its only state is the helper and the most recently opened handle,
 * so one instance can serve any number of inserts, queries and deletes in sequence. Every read and
 * write is a full-record copy between the bean and the table, so the column names used below must
 * stay in step across insert and all three query methods.
 */
public class SQL_ApplyInfo_Fill {
    /**
     * Every statement in this class targets this one table. If no table by this name exists,
     * insert returns -1 without throwing, while the queries and deletes throw an SQLiteException,
     * so a rename here must match the table the helper actually provides.
     */
    private static  final  String TABLE_NAME_ApplyInfo_Fill="applyInfo_fill";
    /**
     * Last handle obtained by any method. It is reassigned at the start of every method, and only
     * close() resets it to null. After queryAll, queryByname, queryBycertNum or deleteAllData it
     * still refers to a database those methods have already closed.
     */
    private SQLiteDatabase db;
    /**
     * Built once per instance and reused by every method, so repeated calls share one helper and
     * never build a new one; each method stores the handle it gets from here in db.
     */
    private MySQLitehelper mySQLitehelper;
    /**
     * Only constructs the helper and opens no database, so construction is cheap and the first
     * real open happens inside whichever method runs first. The Context is handed straight to the
     * helper and is not kept in a field of this class.
     */
    public SQL_ApplyInfo_Fill(Context context) {
        mySQLitehelper =new MySQLitehelper(context) ;
    }
    /**
     * Releases the stored handle and can be called repeatedly: a second call finds null and does
     * nothing. insert ends by calling it, and it is the only way this class releases the handle
     * that delete leaves open.
     */
    public void close(){
        // The null check lets close() run before any method has opened a handle, for example right
        // after construction, without a NullPointerException.
        if (db!=null){
            db.close();
            // Clearing the field is what makes a repeat call harmless. The query methods and
            // deleteAllData call db.close() directly and skip this step, so the field stays set
            // after them.
            db=null;
        }
    }
  /**
   * Appends one new row built from the given record. Nothing checks for an existing row with the
   * same certNum, so saving one applicant twice gives two rows, which queryBycertNum later returns
   * oldest first. The row id, or the -1 failure code, returned by SQLiteDatabase.insert is
   * discarded, so callers cannot tell whether the write happened. A null user throws a
   * NullPointerException at the log call, after the handle is opened but before anything is
   * stored, and db is left open.
   */
  public void insert( ApplyInfo_sql user){
       // A writable handle is opened on every call and released by close() at the end, so each
       // insert pays the full open cost. If getWritableDatabase throws, nothing is stored and the
       // exception reaches the caller.
       db=mySQLitehelper.getWritableDatabase();
      // Every key put here must match a column name exactly. SQLiteDatabase.insert catches the SQL
      // error an unknown key causes and returns -1, so a misspelt key drops the whole row instead
      // of throwing.
      ContentValues values =new ContentValues();
      // Writes the record's toString text to the debug log before the values are built. What
      // appears in the log depends entirely on how ApplyInfo_sql implements toString.
      Log.d("debug",user.toString());
      // Each put copies one field under its own name. A null field becomes SQL NULL in that column
      // rather than an empty string, and the query methods hand it back as null.
      values.put("financingId",user.financingId);
      values.put("role",user.role);
      values.put("orgId",user.orgId);
      values.put("name",user.name);
      values.put("sex",user.sex);
      values.put("certNum",user.certNum);
      values.put("phone",user.phone);
      values.put("registeredResidenceAddress",user.registeredResidenceAddress);
      values.put("registeredResidenceNature",user.registeredResidenceNature);
      values.put("certIssueDate",user.certIssueDate);
      values.put("certFailureDate",user.certFailureDate);
      values.put("birthDate",user.birthDate);
      values.put("age",user.age);
      values.put("maritalStatus",user.maritalStatus);
      values.put("education",user.education);
      values.put("presentAddressProvince",user.presentAddressProvince);
      values.put("presentAddressCity",user.presentAddressCity);
      values.put("presentAddressDistrict",user.presentAddressDistrict);
      values.put("presentDetailAddress",user.presentDetailAddress);
      values.put("childNum",user.childNum);
      values.put("provideNum",user.provideNum);
      values.put("personYearIncome",user.personYearIncome);
      values.put("familyMonthIncome",user.familyMonthIncome);
      values.put("familyMonthPay",user.familyMonthPay);
      values.put("familyTotalLiability",user.familyTotalLiability);
      values.put("houseTel",user.houseTel);
      values.put("email",user.email);
      values.put("residenceType",user.residenceType);
      values.put("beginComeCityTime",user.beginComeCityTime);
      values.put("beginLiveTime",user.beginLiveTime);
      values.put("customerDiff",user.customerDiff);
      values.put("customerSource",user.customerSource);
      values.put("productType",user.productType);
      values.put("applyAmount",user.applyAmount);
      values.put("planLoanTime",user.planLoanTime);
      values.put("mostHighMoneyPay",user.mostHighMoneyPay);
      values.put("payMoneySource",user.payMoneySource);
      values.put("loanUse",user.loanUse);
      values.put("otherIncomeSource",user.otherIncomeSource);
      values.put("otherMonthIncome",user.otherMonthIncome);
      values.put("rePayBorrowMoneyTotalNum",user.rePayBorrowMoneyTotalNum);
      values.put("monthPayTotalAccount",user.monthPayTotalAccount);
      values.put("urgent",user.urgent);
      values.put("householderRelation",user.householderRelation);
      values.put("householderName",user.householderName);
      values.put("householderCert",user.householderCert);
      values.put("householderProvince",user.householderProvince);
      values.put("householderCity",user.householderCity);
      values.put("householderDistrict",user.householderDistrict);
      values.put("householderDetailAddress",user.householderDetailAddress);
      values.put("company",user.company);
      values.put("companyProvince",user.companyProvince);
      values.put("companyCity",user.companyCity);
      values.put("companyDistrict",user.companyDistrict);
      values.put("companyDetailAddress",user.companyDetailAddress);
      values.put("companyPhone",user.companyPhone);
      values.put("companyPhoneExt",user.companyPhoneExt);
      values.put("companyType",user.companyType);
      values.put("industryType",user.industryType);
      values.put("postLevel",user.postLevel);
      values.put("post",user.post);
      values.put("entryCompanyTime",user.entryCompanyTime);
      values.put("department",user.department);
      values.put("primarySalaryWay",user.primarySalaryWay);
      values.put("monthSalaryDate",user.monthSalaryDate);
      values.put("beforeCompanyName",user.beforeCompanyName);
      values.put("staffAmount",user.staffAmount);
      values.put("compSalary",user.compSalary);
      values.put("houseBuyWay",user.houseBuyWay);
      values.put("houseBuyTime",user.houseBuyTime);
      values.put("houseType",user.houseType);
      values.put("houseArea",user.houseArea);
      values.put("houseOwnership",user.houseOwnership);
      values.put("houseProvince",user.houseProvince);
      values.put("houseCity",user.houseCity);
      values.put("houseDistrict",user.houseDistrict);
      values.put("houseDetailAddress",user.houseDetailAddress);
      values.put("houseLoanAmount",user.houseLoanAmount);
      values.put("houseLessAmount",user.houseLessAmount);
      values.put("houseMonthRepayAmount",user.houseMonthRepayAmount);
      values.put("houseLoanYear",user.houseLoanYear);
      // The banking, business and contact fields follow the same one-to-one rule as those above.
      // Adding a new field means adding a put here and a matching read in each of the three query
      // methods. Otherwise the value is saved but never loaded back into any returned object.
      values.put("bankId",user.bankId);
      values.put("accountId",user.accountId);
      values.put("accountBank",user.accountBank);
      values.put("branch",user.branch);
      values.put("bankProvince",user.bankProvince);
      values.put("bankCity",user.bankCity);
      values.put("authorizationPerson",user.authorizationPerson);
      values.put("signPlatform",user.signPlatform);
      values.put("bussinessLicenceRegisterNum",user.bussinessLicenceRegisterNum);
      values.put("establishDate",user.establishDate);
      values.put("enterpriseType",user.enterpriseType);
      values.put("averageMonthTurnover",user.averageMonthTurnover);
      values.put("primaryOperation",user.primaryOperation);
      values.put("companyRegisterMoney",user.companyRegisterMoney);
      values.put("stockScale",user.stockScale);
      values.put("legalRepresentName",user.legalRepresentName);
      values.put("legalRepresentCertNum",user.legalRepresentCertNum);
      values.put("manageProvince",user.manageProvince);
      values.put("manageCity",user.manageCity);
      values.put("manageDistrict",user.manageDistrict);
      values.put("manageDetailAddress",user.manageDetailAddress);
      values.put("managePlace",user.managePlace);
      values.put("monthRent",user.monthRent);
      values.put("monthPay",user.monthPay);
      values.put("manageArea",user.manageArea);
      values.put("legalRepresentTel",user.legalRepresentTel);
      values.put("companyEmail",user.companyEmail);
      values.put("mateName",user.mateName);
      values.put("mateCertNum",user.mateCertNum);
      values.put("mateCompany",user.mateCompany);
      values.put("mateTel",user.mateTel);
      values.put("mateHouseProvince",user.mateHouseProvince);
      values.put("mateHouseCity",user.mateHouseCity);
      values.put("mateHouseDistrict",user.mateHouseDistrict);
      values.put("mateHouseDetailAddress",user.mateHouseDetailAddress);
      values.put("relativesName",user.relativesName);
      values.put("relativesRelation",user.relativesRelation);
      values.put("relativesTel",user.relativesTel);
      values.put("workProvePerson",user.workProvePerson);
      values.put("workProvePersonRelation",user.workProvePersonRelation);
      values.put("workProvePersonPost",user.workProvePersonPost);
      values.put("workProvePersonDepartment",user.workProvePersonDepartment);
      values.put("workProvePersonTel",user.workProvePersonTel);
      values.put("otherContactMan1",user.otherContactMan1);
      values.put("otherContactManRelation1",user.otherContactManRelation1);
      values.put("otherContactManTel1",user.otherContactManTel1);
      values.put("otherContactMan2",user.otherContactMan2);
      values.put("otherContactManRelation2",user.otherContactManRelation2);
      values.put("otherContactManTel2",user.otherContactManTel2);
      // Passing null as the nullColumnHack is fine here because this ContentValues is never empty.
      // With an empty map and no hack column, SQLite would reject the insert and the method would
      // return -1.
      db.insert(TABLE_NAME_ApplyInfo_Fill,null,values);
      // Releases the handle through close(), so db is null again whenever insert returns normally.
      close() ;
  }
    /**
     * Returns every stored record, with the row that has the largest _id first, and builds a new
     * ApplyInfo_sql for each row. An empty table gives an empty list, not null. For example, rows
     * with _id 1, 2 and 3 come back in the order 3, 2, 1.
     */
    public List<ApplyInfo_sql> queryAll(){
        // A readable handle is enough for a query. It is released at the end with db.close()
        // rather than close(), so the field is left pointing at the closed database.
        db =mySQLitehelper.getReadableDatabase();
        List<ApplyInfo_sql> queryAll_List= new ArrayList<>();
        // A null projection selects all columns, so every later getColumnIndex lookup can find its
        // column. The _id column used for sorting is not copied into the returned objects, so
        // callers cannot see which row each entry came from.
        Cursor cursor =db.query(TABLE_NAME_ApplyInfo_Fill,null,null,null,null,null,"_id desc");
        // The cursor starts before the first row, so moveToNext visits each row exactly once and
        // ends the loop at once on an empty result.
        while (cursor.moveToNext()){
            // A fresh object per row keeps the list entries independent. Reusing one instance
            // would leave every list entry holding the values of the last row.
            ApplyInfo_sql  user= new ApplyInfo_sql();
            // Each column index is looked up by name for every field of every row, so the physical
            // column order of the table does not matter. A name missing from the result makes
            // getColumnIndex return -1, which is not a valid index for getString.
            user.financingId=cursor.getString(cursor.getColumnIndex("financingId"));
            user.role=cursor.getString(cursor.getColumnIndex("role"));
            user.orgId=cursor.getString(cursor.getColumnIndex("orgId"));
            user.name=cursor.getString(cursor.getColumnIndex("name"));
            user.sex=cursor.getString(cursor.getColumnIndex("sex"));
            user.certNum=cursor.getString(cursor.getColumnIndex("certNum"));
            user.phone=cursor.getString(cursor.getColumnIndex("phone"));
            user.registeredResidenceAddress=cursor.getString(cursor.getColumnIndex("registeredResidenceAddress"));
            user.registeredResidenceNature=cursor.getString(cursor.getColumnIndex("registeredResidenceNature"));
            user.certIssueDate=cursor.getString(cursor.getColumnIndex("certIssueDate"));
            user.certFailureDate=cursor.getString(cursor.getColumnIndex("certFailureDate"));
            user.birthDate=cursor.getString(cursor.getColumnIndex("birthDate"));
            user.age=cursor.getString(cursor.getColumnIndex("age"));
            user.maritalStatus=cursor.getString(cursor.getColumnIndex("maritalStatus"));
            user.education=cursor.getString(cursor.getColumnIndex("education"));
            user.presentAddressProvince=cursor.getString(cursor.getColumnIndex("presentAddressProvince"));
            user.presentAddressCity=cursor.getString(cursor.getColumnIndex("presentAddressCity"));
            user.presentAddressDistrict=cursor.getString(cursor.getColumnIndex("presentAddressDistrict"));
            user.presentDetailAddress=cursor.getString(cursor.getColumnIndex("presentDetailAddress"));
            user.childNum=cursor.getString(cursor.getColumnIndex("childNum"));
            user.provideNum=cursor.getString(cursor.getColumnIndex("provideNum"));
            user.personYearIncome=cursor.getString(cursor.getColumnIndex("personYearIncome"));
            user.familyMonthIncome=cursor.getString(cursor.getColumnIndex("familyMonthIncome"));
            user.familyMonthPay=cursor.getString(cursor.getColumnIndex("familyMonthPay"));
            user.familyTotalLiability=cursor.getString(cursor.getColumnIndex("familyTotalLiability"));
            user.houseTel=cursor.getString(cursor.getColumnIndex("houseTel"));
            user.email=cursor.getString(cursor.getColumnIndex("email"));
            user.residenceType=cursor.getString(cursor.getColumnIndex("residenceType"));
            user.beginComeCityTime=cursor.getString(cursor.getColumnIndex("beginComeCityTime"));
            user.beginLiveTime=cursor.getString(cursor.getColumnIndex("beginLiveTime"));
            // customerSource is read before customerDiff here, the reverse of the order in insert.
            // This has no effect, because every read and every put is keyed by column name.
            user.customerSource=cursor.getString(cursor.getColumnIndex("customerSource"));
            user.customerDiff=cursor.getString(cursor.getColumnIndex("customerDiff"));
            user.productType=cursor.getString(cursor.getColumnIndex("productType"));
            user.applyAmount=cursor.getString(cursor.getColumnIndex("applyAmount"));
            user.planLoanTime=cursor.getString(cursor.getColumnIndex("planLoanTime"));
            user.mostHighMoneyPay=cursor.getString(cursor.getColumnIndex("mostHighMoneyPay"));
            user.payMoneySource=cursor.getString(cursor.getColumnIndex("payMoneySource"));
            user.loanUse=cursor.getString(cursor.getColumnIndex("loanUse"));
            user.otherIncomeSource=cursor.getString(cursor.getColumnIndex("otherIncomeSource"));
            user.otherMonthIncome=cursor.getString(cursor.getColumnIndex("otherMonthIncome"));
            user.rePayBorrowMoneyTotalNum=cursor.getString(cursor.getColumnIndex("rePayBorrowMoneyTotalNum"));
            user.monthPayTotalAccount=cursor.getString(cursor.getColumnIndex("monthPayTotalAccount"));
            user.urgent=cursor.getString(cursor.getColumnIndex("urgent"));
            user.householderRelation=cursor.getString(cursor.getColumnIndex("householderRelation"));
            user.householderName=cursor.getString(cursor.getColumnIndex("householderName"));
            user.householderCert=cursor.getString(cursor.getColumnIndex("householderCert"));
            user.householderProvince=cursor.getString(cursor.getColumnIndex("householderProvince"));
            user.householderCity=cursor.getString(cursor.getColumnIndex("householderCity"));
            user.householderDistrict=cursor.getString(cursor.getColumnIndex("householderDistrict"));
            user.householderDetailAddress=cursor.getString(cursor.getColumnIndex("householderDetailAddress"));
            user.company=cursor.getString(cursor.getColumnIndex("company"));
            user.companyProvince=cursor.getString(cursor.getColumnIndex("companyProvince"));
            user.companyCity=cursor.getString(cursor.getColumnIndex("companyCity"));
            user.companyDistrict=cursor.getString(cursor.getColumnIndex("companyDistrict"));
            user.companyDetailAddress=cursor.getString(cursor.getColumnIndex("companyDetailAddress"));
            user.companyPhone=cursor.getString(cursor.getColumnIndex("companyPhone"));
            user.companyPhoneExt=cursor.getString(cursor.getColumnIndex("companyPhoneExt"));
            user.companyType=cursor.getString(cursor.getColumnIndex("companyType"));
            user.industryType=cursor.getString(cursor.getColumnIndex("industryType"));
            user.postLevel=cursor.getString(cursor.getColumnIndex("postLevel"));
            user.post=cursor.getString(cursor.getColumnIndex("post"));
            user.entryCompanyTime=cursor.getString(cursor.getColumnIndex("entryCompanyTime"));
            user.department=cursor.getString(cursor.getColumnIndex("department"));
            user.primarySalaryWay=cursor.getString(cursor.getColumnIndex("primarySalaryWay"));
            user.monthSalaryDate=cursor.getString(cursor.getColumnIndex("monthSalaryDate"));
            user.beforeCompanyName=cursor.getString(cursor.getColumnIndex("beforeCompanyName"));
            user.staffAmount=cursor.getString(cursor.getColumnIndex("staffAmount"));
            user.compSalary=cursor.getString(cursor.getColumnIndex("compSalary"));
            user.houseBuyWay=cursor.getString(cursor.getColumnIndex("houseBuyWay"));
            user.houseBuyTime=cursor.getString(cursor.getColumnIndex("houseBuyTime"));
            user.houseType=cursor.getString(cursor.getColumnIndex("houseType"));
            user.houseArea=cursor.getString(cursor.getColumnIndex("houseArea"));
            user.houseOwnership=cursor.getString(cursor.getColumnIndex("houseOwnership"));
            user.houseProvince=cursor.getString(cursor.getColumnIndex("houseProvince"));
            user.houseCity=cursor.getString(cursor.getColumnIndex("houseCity"));
            user.houseDistrict=cursor.getString(cursor.getColumnIndex("houseDistrict"));
            user.houseDetailAddress=cursor.getString(cursor.getColumnIndex("houseDetailAddress"));
            user.houseLoanAmount=cursor.getString(cursor.getColumnIndex("houseLoanAmount"));
            user.houseLessAmount=cursor.getString(cursor.getColumnIndex("houseLessAmount"));
            user.houseMonthRepayAmount=cursor.getString(cursor.getColumnIndex("houseMonthRepayAmount"));
            user.houseLoanYear=cursor.getString(cursor.getColumnIndex("houseLoanYear"));
            // getString also reads columns that SQLite stored as integers or reals by converting
            // them to text. Every field therefore comes back as a string, whatever type the value
            // had when insert stored it.
            user.bankId=cursor.getString(cursor.getColumnIndex("bankId"));
            user.accountId=cursor.getString(cursor.getColumnIndex("accountId"));
            user.accountBank=cursor.getString(cursor.getColumnIndex("accountBank"));
            user.branch=cursor.getString(cursor.getColumnIndex("branch"));
            user.bankProvince=cursor.getString(cursor.getColumnIndex("bankProvince"));
            user.bankCity=cursor.getString(cursor.getColumnIndex("bankCity"));
            user.authorizationPerson=cursor.getString(cursor.getColumnIndex("authorizationPerson"));
            user.signPlatform=cursor.getString(cursor.getColumnIndex("signPlatform"));
            user.bussinessLicenceRegisterNum=cursor.getString(cursor.getColumnIndex("bussinessLicenceRegisterNum"));
            user.establishDate=cursor.getString(cursor.getColumnIndex("establishDate"));
            user.enterpriseType=cursor.getString(cursor.getColumnIndex("enterpriseType"));
            user.averageMonthTurnover=cursor.getString(cursor.getColumnIndex("averageMonthTurnover"));
            user.primaryOperation=cursor.getString(cursor.getColumnIndex("primaryOperation"));
            user.companyRegisterMoney=cursor.getString(cursor.getColumnIndex("companyRegisterMoney"));
            user.stockScale=cursor.getString(cursor.getColumnIndex("stockScale"));
            user.legalRepresentName=cursor.getString(cursor.getColumnIndex("legalRepresentName"));
            user.legalRepresentCertNum=cursor.getString(cursor.getColumnIndex("legalRepresentCertNum"));
            user.manageProvince=cursor.getString(cursor.getColumnIndex("manageProvince"));
            user.manageCity=cursor.getString(cursor.getColumnIndex("manageCity"));
            user.manageDistrict=cursor.getString(cursor.getColumnIndex("manageDistrict"));
            user.manageDetailAddress=cursor.getString(cursor.getColumnIndex("manageDetailAddress"));
            user.managePlace=cursor.getString(cursor.getColumnIndex("managePlace"));
            user.monthRent=cursor.getString(cursor.getColumnIndex("monthRent"));
            user.monthPay=cursor.getString(cursor.getColumnIndex("monthPay"));
            user.manageArea=cursor.getString(cursor.getColumnIndex("manageArea"));
            user.legalRepresentTel=cursor.getString(cursor.getColumnIndex("legalRepresentTel"));
            user.companyEmail=cursor.getString(cursor.getColumnIndex("companyEmail"));
            user.mateName=cursor.getString(cursor.getColumnIndex("mateName"));
            user.mateCertNum=cursor.getString(cursor.getColumnIndex("mateCertNum"));
            user.mateCompany=cursor.getString(cursor.getColumnIndex("mateCompany"));
            user.mateTel=cursor.getString(cursor.getColumnIndex("mateTel"));
            user.mateHouseProvince=cursor.getString(cursor.getColumnIndex("mateHouseProvince"));
            user.mateHouseCity=cursor.getString(cursor.getColumnIndex("mateHouseCity"));
            user.mateHouseDistrict=cursor.getString(cursor.getColumnIndex("mateHouseDistrict"));
            user.mateHouseDetailAddress=cursor.getString(cursor.getColumnIndex("mateHouseDetailAddress"));
            user.relativesName=cursor.getString(cursor.getColumnIndex("relativesName"));
            user.relativesRelation=cursor.getString(cursor.getColumnIndex("relativesRelation"));
            user.relativesTel=cursor.getString(cursor.getColumnIndex("relativesTel"));
            user.workProvePerson=cursor.getString(cursor.getColumnIndex("workProvePerson"));
            user.workProvePersonRelation=cursor.getString(cursor.getColumnIndex("workProvePersonRelation"));
            user.workProvePersonPost=cursor.getString(cursor.getColumnIndex("workProvePersonPost"));
            user.workProvePersonDepartment=cursor.getString(cursor.getColumnIndex("workProvePersonDepartment"));
            user.workProvePersonTel=cursor.getString(cursor.getColumnIndex("workProvePersonTel"));
            user.otherContactMan1=cursor.getString(cursor.getColumnIndex("otherContactMan1"));
            user.otherContactManRelation1=cursor.getString(cursor.getColumnIndex("otherContactManRelation1"));
            user.otherContactManTel1=cursor.getString(cursor.getColumnIndex("otherContactManTel1"));
            user.otherContactMan2=cursor.getString(cursor.getColumnIndex("otherContactMan2"));
            user.otherContactManRelation2=cursor.getString(cursor.getColumnIndex("otherContactManRelation2"));
            user.otherContactManTel2=cursor.getString(cursor.getColumnIndex("otherContactManTel2"));
            // Rows are appended in cursor order, so list index 0 holds the row with the highest
            // _id.
            queryAll_List.add(user);
        }
        // The cursor is closed before its database, and only after the loop has copied every value
        // out. The returned objects hold plain values and need neither the cursor nor the database
        // afterwards.
        cursor.close();
        // Only the number of rows read is logged here, not any record contents.
        Log.i("db"," "+queryAll_List.size());
        db.close();
        // The list is built fresh on each call, so callers may change it without affecting the
        // table or the results of later queries.
        return  queryAll_List ;
    }
    /**
     * Finds the records whose name contains the given text anywhere, sorted by name ascending. The
     * argument is bound as a parameter, but % and _ inside it still act as LIKE wildcards; for
     * example, searching for a_c also matches abc. With SQLite's default LIKE, ASCII letters match
     * regardless of case, so abc finds both xabcx and ABC.
     */
    public List<ApplyInfo_sql> queryByname(String name){
        db =mySQLitehelper.getReadableDatabase();
        List<ApplyInfo_sql> queryname_List= new ArrayList<>();
        // The pattern wraps name in % on both sides. A null name becomes the text null through
        // string concatenation, so the query searches for that word instead of failing. An empty
        // name gives %%, which matches every row whose name is not NULL. Rows with a NULL name
        // never match LIKE.
        Cursor cursor =db.query(TABLE_NAME_ApplyInfo_Fill,null,"name like ? ",new String[]{"%"+name+"%"},null,null,"name asc");
        while (cursor.moveToNext()){
            // The row-to-object copy that follows is the same column-by-column mapping queryAll
            // uses, so any column change must be made in each copy.
            ApplyInfo_sql user= new ApplyInfo_sql();
            user.financingId=cursor.getString(cursor.getColumnIndex("financingId"));
            user.role=cursor.getString(cursor.getColumnIndex("role"));
            user.orgId=cursor.getString(cursor.getColumnIndex("orgId"));
            // The full stored name is read back here, so each returned entry shows the whole name
            // even though only part of it matched the search.
            user.name=cursor.getString(cursor.getColumnIndex("name"));
            user.sex=cursor.getString(cursor.getColumnIndex("sex"));
            user.certNum=cursor.getString(cursor.getColumnIndex("certNum"));
            user.phone=cursor.getString(cursor.getColumnIndex("phone"));
            user.registeredResidenceAddress=cursor.getString(cursor.getColumnIndex("registeredResidenceAddress"));
            user.registeredResidenceNature=cursor.getString(cursor.getColumnIndex("registeredResidenceNature"));
            user.certIssueDate=cursor.getString(cursor.getColumnIndex("certIssueDate"));
            user.certFailureDate=cursor.getString(cursor.getColumnIndex("certFailureDate"));
            user.birthDate=cursor.getString(cursor.getColumnIndex("birthDate"));
            user.age=cursor.getString(cursor.getColumnIndex("age"));
            user.maritalStatus=cursor.getString(cursor.getColumnIndex("maritalStatus"));
            user.education=cursor.getString(cursor.getColumnIndex("education"));
            user.presentAddressProvince=cursor.getString(cursor.getColumnIndex("presentAddressProvince"));
            user.presentAddressCity=cursor.getString(cursor.getColumnIndex("presentAddressCity"));
            user.presentAddressDistrict=cursor.getString(cursor.getColumnIndex("presentAddressDistrict"));
            user.presentDetailAddress=cursor.getString(cursor.getColumnIndex("presentDetailAddress"));
            user.childNum=cursor.getString(cursor.getColumnIndex("childNum"));
            user.provideNum=cursor.getString(cursor.getColumnIndex("provideNum"));
            user.personYearIncome=cursor.getString(cursor.getColumnIndex("personYearIncome"));
            user.familyMonthIncome=cursor.getString(cursor.getColumnIndex("familyMonthIncome"));
            user.familyMonthPay=cursor.getString(cursor.getColumnIndex("familyMonthPay"));
            user.familyTotalLiability=cursor.getString(cursor.getColumnIndex("familyTotalLiability"));
            user.houseTel=cursor.getString(cursor.getColumnIndex("houseTel"));
            user.email=cursor.getString(cursor.getColumnIndex("email"));
            user.residenceType=cursor.getString(cursor.getColumnIndex("residenceType"));
            user.beginComeCityTime=cursor.getString(cursor.getColumnIndex("beginComeCityTime"));
            user.beginLiveTime=cursor.getString(cursor.getColumnIndex("beginLiveTime"));
            user.customerSource=cursor.getString(cursor.getColumnIndex("customerSource"));
            user.customerDiff=cursor.getString(cursor.getColumnIndex("customerDiff"));
            user.productType=cursor.getString(cursor.getColumnIndex("productType"));
            user.applyAmount=cursor.getString(cursor.getColumnIndex("applyAmount"));
            user.planLoanTime=cursor.getString(cursor.getColumnIndex("planLoanTime"));
            user.mostHighMoneyPay=cursor.getString(cursor.getColumnIndex("mostHighMoneyPay"));
            user.payMoneySource=cursor.getString(cursor.getColumnIndex("payMoneySource"));
            user.loanUse=cursor.getString(cursor.getColumnIndex("loanUse"));
            user.otherIncomeSource=cursor.getString(cursor.getColumnIndex("otherIncomeSource"));
            user.otherMonthIncome=cursor.getString(cursor.getColumnIndex("otherMonthIncome"));
            user.rePayBorrowMoneyTotalNum=cursor.getString(cursor.getColumnIndex("rePayBorrowMoneyTotalNum"));
            user.monthPayTotalAccount=cursor.getString(cursor.getColumnIndex("monthPayTotalAccount"));
            user.urgent=cursor.getString(cursor.getColumnIndex("urgent"));
            user.householderRelation=cursor.getString(cursor.getColumnIndex("householderRelation"));
            user.householderName=cursor.getString(cursor.getColumnIndex("householderName"));
            user.householderCert=cursor.getString(cursor.getColumnIndex("householderCert"));
            user.householderProvince=cursor.getString(cursor.getColumnIndex("householderProvince"));
            user.householderCity=cursor.getString(cursor.getColumnIndex("householderCity"));
            user.householderDistrict=cursor.getString(cursor.getColumnIndex("householderDistrict"));
            user.householderDetailAddress=cursor.getString(cursor.getColumnIndex("householderDetailAddress"));
            user.company=cursor.getString(cursor.getColumnIndex("company"));
            user.companyProvince=cursor.getString(cursor.getColumnIndex("companyProvince"));
            user.companyCity=cursor.getString(cursor.getColumnIndex("companyCity"));
            user.companyDistrict=cursor.getString(cursor.getColumnIndex("companyDistrict"));
            user.companyDetailAddress=cursor.getString(cursor.getColumnIndex("companyDetailAddress"));
            user.companyPhone=cursor.getString(cursor.getColumnIndex("companyPhone"));
            user.companyPhoneExt=cursor.getString(cursor.getColumnIndex("companyPhoneExt"));
            user.companyType=cursor.getString(cursor.getColumnIndex("companyType"));
            user.industryType=cursor.getString(cursor.getColumnIndex("industryType"));
            user.postLevel=cursor.getString(cursor.getColumnIndex("postLevel"));
            user.post=cursor.getString(cursor.getColumnIndex("post"));
            user.entryCompanyTime=cursor.getString(cursor.getColumnIndex("entryCompanyTime"));
            user.department=cursor.getString(cursor.getColumnIndex("department"));
            user.primarySalaryWay=cursor.getString(cursor.getColumnIndex("primarySalaryWay"));
            user.monthSalaryDate=cursor.getString(cursor.getColumnIndex("monthSalaryDate"));
            user.beforeCompanyName=cursor.getString(cursor.getColumnIndex("beforeCompanyName"));
            user.staffAmount=cursor.getString(cursor.getColumnIndex("staffAmount"));
            user.compSalary=cursor.getString(cursor.getColumnIndex("compSalary"));
            user.houseBuyWay=cursor.getString(cursor.getColumnIndex("houseBuyWay"));
            user.houseBuyTime=cursor.getString(cursor.getColumnIndex("houseBuyTime"));
            user.houseType=cursor.getString(cursor.getColumnIndex("houseType"));
            user.houseArea=cursor.getString(cursor.getColumnIndex("houseArea"));
            user.houseOwnership=cursor.getString(cursor.getColumnIndex("houseOwnership"));
            user.houseProvince=cursor.getString(cursor.getColumnIndex("houseProvince"));
            user.houseCity=cursor.getString(cursor.getColumnIndex("houseCity"));
            user.houseDistrict=cursor.getString(cursor.getColumnIndex("houseDistrict"));
            user.houseDetailAddress=cursor.getString(cursor.getColumnIndex("houseDetailAddress"));
            user.houseLoanAmount=cursor.getString(cursor.getColumnIndex("houseLoanAmount"));
            user.houseLessAmount=cursor.getString(cursor.getColumnIndex("houseLessAmount"));
            user.houseMonthRepayAmount=cursor.getString(cursor.getColumnIndex("houseMonthRepayAmount"));
            user.houseLoanYear=cursor.getString(cursor.getColumnIndex("houseLoanYear"));
            user.bankId=cursor.getString(cursor.getColumnIndex("bankId"));
            user.accountId=cursor.getString(cursor.getColumnIndex("accountId"));
            user.accountBank=cursor.getString(cursor.getColumnIndex("accountBank"));
            user.branch=cursor.getString(cursor.getColumnIndex("branch"));
            user.bankProvince=cursor.getString(cursor.getColumnIndex("bankProvince"));
            user.bankCity=cursor.getString(cursor.getColumnIndex("bankCity"));
            user.authorizationPerson=cursor.getString(cursor.getColumnIndex("authorizationPerson"));
            user.signPlatform=cursor.getString(cursor.getColumnIndex("signPlatform"));
            user.bussinessLicenceRegisterNum=cursor.getString(cursor.getColumnIndex("bussinessLicenceRegisterNum"));
            user.establishDate=cursor.getString(cursor.getColumnIndex("establishDate"));
            user.enterpriseType=cursor.getString(cursor.getColumnIndex("enterpriseType"));
            user.averageMonthTurnover=cursor.getString(cursor.getColumnIndex("averageMonthTurnover"));
            user.primaryOperation=cursor.getString(cursor.getColumnIndex("primaryOperation"));
            user.companyRegisterMoney=cursor.getString(cursor.getColumnIndex("companyRegisterMoney"));
            user.stockScale=cursor.getString(cursor.getColumnIndex("stockScale"));
            user.legalRepresentName=cursor.getString(cursor.getColumnIndex("legalRepresentName"));
            user.legalRepresentCertNum=cursor.getString(cursor.getColumnIndex("legalRepresentCertNum"));
            user.manageProvince=cursor.getString(cursor.getColumnIndex("manageProvince"));
            user.manageCity=cursor.getString(cursor.getColumnIndex("manageCity"));
            user.manageDistrict=cursor.getString(cursor.getColumnIndex("manageDistrict"));
            user.manageDetailAddress=cursor.getString(cursor.getColumnIndex("manageDetailAddress"));
            user.managePlace=cursor.getString(cursor.getColumnIndex("managePlace"));
            user.monthRent=cursor.getString(cursor.getColumnIndex("monthRent"));
            user.monthPay=cursor.getString(cursor.getColumnIndex("monthPay"));
            user.manageArea=cursor.getString(cursor.getColumnIndex("manageArea"));
            user.legalRepresentTel=cursor.getString(cursor.getColumnIndex("legalRepresentTel"));
            user.companyEmail=cursor.getString(cursor.getColumnIndex("companyEmail"));
            user.mateName=cursor.getString(cursor.getColumnIndex("mateName"));
            user.mateCertNum=cursor.getString(cursor.getColumnIndex("mateCertNum"));
            user.mateCompany=cursor.getString(cursor.getColumnIndex("mateCompany"));
            user.mateTel=cursor.getString(cursor.getColumnIndex("mateTel"));
            user.mateHouseProvince=cursor.getString(cursor.getColumnIndex("mateHouseProvince"));
            user.mateHouseCity=cursor.getString(cursor.getColumnIndex("mateHouseCity"));
            user.mateHouseDistrict=cursor.getString(cursor.getColumnIndex("mateHouseDistrict"));
            user.mateHouseDetailAddress=cursor.getString(cursor.getColumnIndex("mateHouseDetailAddress"));
            user.relativesName=cursor.getString(cursor.getColumnIndex("relativesName"));
            user.relativesRelation=cursor.getString(cursor.getColumnIndex("relativesRelation"));
            user.relativesTel=cursor.getString(cursor.getColumnIndex("relativesTel"));
            user.workProvePerson=cursor.getString(cursor.getColumnIndex("workProvePerson"));
            user.workProvePersonRelation=cursor.getString(cursor.getColumnIndex("workProvePersonRelation"));
            user.workProvePersonPost=cursor.getString(cursor.getColumnIndex("workProvePersonPost"));
            user.workProvePersonDepartment=cursor.getString(cursor.getColumnIndex("workProvePersonDepartment"));
            user.workProvePersonTel=cursor.getString(cursor.getColumnIndex("workProvePersonTel"));
            user.otherContactMan1=cursor.getString(cursor.getColumnIndex("otherContactMan1"));
            user.otherContactManRelation1=cursor.getString(cursor.getColumnIndex("otherContactManRelation1"));
            user.otherContactManTel1=cursor.getString(cursor.getColumnIndex("otherContactManTel1"));
            user.otherContactMan2=cursor.getString(cursor.getColumnIndex("otherContactMan2"));
            user.otherContactManRelation2=cursor.getString(cursor.getColumnIndex("otherContactManRelation2"));
            user.otherContactManTel2=cursor.getString(cursor.getColumnIndex("otherContactManTel2"));
            // ORDER BY name groups equal names together, but the query does not fix their order
            // among themselves, so duplicates of one name may come back in any order.
            queryname_List.add(user);
        }
        cursor.close();
        db.close();
        // The count is logged after the database has closed, which works because the list is
        // already in memory. The same tag is used by queryBycertNum, so its entries in the log
        // share this label.
        Log.i("dbqueryByname"," "+queryname_List.size());
        return  queryname_List ;
    }
    /**
     * Returns every record whose certNum equals the argument exactly, oldest row first by _id.
     * insert allows duplicates, so one number may give several entries, and no match gives an
     * empty list. For example, two saves of the same number stored as _id 4 and _id 9 come back
     * with the _id 4 row first.
     */
    public List<ApplyInfo_sql> queryBycertNum(String certNum){
        db =mySQLitehelper.getReadableDatabase();
        List<ApplyInfo_sql> queryCertNum_List= new ArrayList<>();
        // Plain = with SQLite's default collation is case- and whitespace-sensitive, unlike the
        // LIKE search in queryByname, so a value with a trailing space does not match. A null
        // certNum cannot be bound as a selection argument, and the query then throws an
        // IllegalArgumentException.
        Cursor cursor =db.query(TABLE_NAME_ApplyInfo_Fill,null,"certNum = ? ",new String[]{certNum},null,null,"_id asc");
        while (cursor.moveToNext()){
            ApplyInfo_sql user= new ApplyInfo_sql();
            user.financingId=cursor.getString(cursor.getColumnIndex("financingId"));
            user.role=cursor.getString(cursor.getColumnIndex("role"));
            user.orgId=cursor.getString(cursor.getColumnIndex("orgId"));
            user.name=cursor.getString(cursor.getColumnIndex("name"));
            user.sex=cursor.getString(cursor.getColumnIndex("sex"));
            // Every returned entry carries the same certNum as the argument, because this column
            // was the filter.
            user.certNum=cursor.getString(cursor.getColumnIndex("certNum"));
            user.phone=cursor.getString(cursor.getColumnIndex("phone"));
            user.registeredResidenceAddress=cursor.getString(cursor.getColumnIndex("registeredResidenceAddress"));
            user.registeredResidenceNature=cursor.getString(cursor.getColumnIndex("registeredResidenceNature"));
            user.certIssueDate=cursor.getString(cursor.getColumnIndex("certIssueDate"));
            user.certFailureDate=cursor.getString(cursor.getColumnIndex("certFailureDate"));
            user.birthDate=cursor.getString(cursor.getColumnIndex("birthDate"));
            user.age=cursor.getString(cursor.getColumnIndex("age"));
            user.maritalStatus=cursor.getString(cursor.getColumnIndex("maritalStatus"));
            user.education=cursor.getString(cursor.getColumnIndex("education"));
            user.presentAddressProvince=cursor.getString(cursor.getColumnIndex("presentAddressProvince"));
            user.presentAddressCity=cursor.getString(cursor.getColumnIndex("presentAddressCity"));
            user.presentAddressDistrict=cursor.getString(cursor.getColumnIndex("presentAddressDistrict"));
            user.presentDetailAddress=cursor.getString(cursor.getColumnIndex("presentDetailAddress"));
            user.childNum=cursor.getString(cursor.getColumnIndex("childNum"));
            user.provideNum=cursor.getString(cursor.getColumnIndex("provideNum"));
            user.personYearIncome=cursor.getString(cursor.getColumnIndex("personYearIncome"));
            user.familyMonthIncome=cursor.getString(cursor.getColumnIndex("familyMonthIncome"));
            user.familyMonthPay=cursor.getString(cursor.getColumnIndex("familyMonthPay"));
            user.familyTotalLiability=cursor.getString(cursor.getColumnIndex("familyTotalLiability"));
            user.houseTel=cursor.getString(cursor.getColumnIndex("houseTel"));
            user.email=cursor.getString(cursor.getColumnIndex("email"));
            user.residenceType=cursor.getString(cursor.getColumnIndex("residenceType"));
            user.beginComeCityTime=cursor.getString(cursor.getColumnIndex("beginComeCityTime"));
            user.beginLiveTime=cursor.getString(cursor.getColumnIndex("beginLiveTime"));
            user.customerSource=cursor.getString(cursor.getColumnIndex("customerSource"));
            user.customerDiff=cursor.getString(cursor.getColumnIndex("customerDiff"));
            user.productType=cursor.getString(cursor.getColumnIndex("productType"));
            user.applyAmount=cursor.getString(cursor.getColumnIndex("applyAmount"));
            user.planLoanTime=cursor.getString(cursor.getColumnIndex("planLoanTime"));
            user.mostHighMoneyPay=cursor.getString(cursor.getColumnIndex("mostHighMoneyPay"));
            user.payMoneySource=cursor.getString(cursor.getColumnIndex("payMoneySource"));
            user.loanUse=cursor.getString(cursor.getColumnIndex("loanUse"));
            user.otherIncomeSource=cursor.getString(cursor.getColumnIndex("otherIncomeSource"));
            user.otherMonthIncome=cursor.getString(cursor.getColumnIndex("otherMonthIncome"));
            user.rePayBorrowMoneyTotalNum=cursor.getString(cursor.getColumnIndex("rePayBorrowMoneyTotalNum"));
            user.monthPayTotalAccount=cursor.getString(cursor.getColumnIndex("monthPayTotalAccount"));
            user.urgent=cursor.getString(cursor.getColumnIndex("urgent"));
            user.householderRelation=cursor.getString(cursor.getColumnIndex("householderRelation"));
            user.householderName=cursor.getString(cursor.getColumnIndex("householderName"));
            user.householderCert=cursor.getString(cursor.getColumnIndex("householderCert"));
            user.householderProvince=cursor.getString(cursor.getColumnIndex("householderProvince"));
            user.householderCity=cursor.getString(cursor.getColumnIndex("householderCity"));
            user.householderDistrict=cursor.getString(cursor.getColumnIndex("householderDistrict"));
            user.householderDetailAddress=cursor.getString(cursor.getColumnIndex("householderDetailAddress"));
            user.company=cursor.getString(cursor.getColumnIndex("company"));
            user.companyProvince=cursor.getString(cursor.getColumnIndex("companyProvince"));
            user.companyCity=cursor.getString(cursor.getColumnIndex("companyCity"));
            user.companyDistrict=cursor.getString(cursor.getColumnIndex("companyDistrict"));
            user.companyDetailAddress=cursor.getString(cursor.getColumnIndex("companyDetailAddress"));
            user.companyPhone=cursor.getString(cursor.getColumnIndex("companyPhone"));
            user.companyPhoneExt=cursor.getString(cursor.getColumnIndex("companyPhoneExt"));
            user.companyType=cursor.getString(cursor.getColumnIndex("companyType"));
            user.industryType=cursor.getString(cursor.getColumnIndex("industryType"));
            user.postLevel=cursor.getString(cursor.getColumnIndex("postLevel"));
            user.post=cursor.getString(cursor.getColumnIndex("post"));
            user.entryCompanyTime=cursor.getString(cursor.getColumnIndex("entryCompanyTime"));
            user.department=cursor.getString(cursor.getColumnIndex("department"));
            user.primarySalaryWay=cursor.getString(cursor.getColumnIndex("primarySalaryWay"));
            user.monthSalaryDate=cursor.getString(cursor.getColumnIndex("monthSalaryDate"));
            user.beforeCompanyName=cursor.getString(cursor.getColumnIndex("beforeCompanyName"));
            user.staffAmount=cursor.getString(cursor.getColumnIndex("staffAmount"));
            user.compSalary=cursor.getString(cursor.getColumnIndex("compSalary"));
            user.houseBuyWay=cursor.getString(cursor.getColumnIndex("houseBuyWay"));
            user.houseBuyTime=cursor.getString(cursor.getColumnIndex("houseBuyTime"));
            user.houseType=cursor.getString(cursor.getColumnIndex("houseType"));
            user.houseArea=cursor.getString(cursor.getColumnIndex("houseArea"));
            user.houseOwnership=cursor.getString(cursor.getColumnIndex("houseOwnership"));
            user.houseProvince=cursor.getString(cursor.getColumnIndex("houseProvince"));
            user.houseCity=cursor.getString(cursor.getColumnIndex("houseCity"));
            user.houseDistrict=cursor.getString(cursor.getColumnIndex("houseDistrict"));
            user.houseDetailAddress=cursor.getString(cursor.getColumnIndex("houseDetailAddress"));
            user.houseLoanAmount=cursor.getString(cursor.getColumnIndex("houseLoanAmount"));
            user.houseLessAmount=cursor.getString(cursor.getColumnIndex("houseLessAmount"));
            user.houseMonthRepayAmount=cursor.getString(cursor.getColumnIndex("houseMonthRepayAmount"));
            user.houseLoanYear=cursor.getString(cursor.getColumnIndex("houseLoanYear"));
            user.bankId=cursor.getString(cursor.getColumnIndex("bankId"));
            user.accountId=cursor.getString(cursor.getColumnIndex("accountId"));
            user.accountBank=cursor.getString(cursor.getColumnIndex("accountBank"));
            user.branch=cursor.getString(cursor.getColumnIndex("branch"));
            user.bankProvince=cursor.getString(cursor.getColumnIndex("bankProvince"));
            user.bankCity=cursor.getString(cursor.getColumnIndex("bankCity"));
            user.authorizationPerson=cursor.getString(cursor.getColumnIndex("authorizationPerson"));
            user.signPlatform=cursor.getString(cursor.getColumnIndex("signPlatform"));
            user.bussinessLicenceRegisterNum=cursor.getString(cursor.getColumnIndex("bussinessLicenceRegisterNum"));
            user.establishDate=cursor.getString(cursor.getColumnIndex("establishDate"));
            user.enterpriseType=cursor.getString(cursor.getColumnIndex("enterpriseType"));
            user.averageMonthTurnover=cursor.getString(cursor.getColumnIndex("averageMonthTurnover"));
            user.primaryOperation=cursor.getString(cursor.getColumnIndex("primaryOperation"));
            user.companyRegisterMoney=cursor.getString(cursor.getColumnIndex("companyRegisterMoney"));
            user.stockScale=cursor.getString(cursor.getColumnIndex("stockScale"));
            user.legalRepresentName=cursor.getString(cursor.getColumnIndex("legalRepresentName"));
            user.legalRepresentCertNum=cursor.getString(cursor.getColumnIndex("legalRepresentCertNum"));
            user.manageProvince=cursor.getString(cursor.getColumnIndex("manageProvince"));
            user.manageCity=cursor.getString(cursor.getColumnIndex("manageCity"));
            user.manageDistrict=cursor.getString(cursor.getColumnIndex("manageDistrict"));
            user.manageDetailAddress=cursor.getString(cursor.getColumnIndex("manageDetailAddress"));
            user.managePlace=cursor.getString(cursor.getColumnIndex("managePlace"));
            user.monthRent=cursor.getString(cursor.getColumnIndex("monthRent"));
            user.monthPay=cursor.getString(cursor.getColumnIndex("monthPay"));
            user.manageArea=cursor.getString(cursor.getColumnIndex("manageArea"));
            user.legalRepresentTel=cursor.getString(cursor.getColumnIndex("legalRepresentTel"));
            user.companyEmail=cursor.getString(cursor.getColumnIndex("companyEmail"));
            user.mateName=cursor.getString(cursor.getColumnIndex("mateName"));
            user.mateCertNum=cursor.getString(cursor.getColumnIndex("mateCertNum"));
            user.mateCompany=cursor.getString(cursor.getColumnIndex("mateCompany"));
            user.mateTel=cursor.getString(cursor.getColumnIndex("mateTel"));
            user.mateHouseProvince=cursor.getString(cursor.getColumnIndex("mateHouseProvince"));
            user.mateHouseCity=cursor.getString(cursor.getColumnIndex("mateHouseCity"));
            user.mateHouseDistrict=cursor.getString(cursor.getColumnIndex("mateHouseDistrict"));
            user.mateHouseDetailAddress=cursor.getString(cursor.getColumnIndex("mateHouseDetailAddress"));
            user.relativesName=cursor.getString(cursor.getColumnIndex("relativesName"));
            user.relativesRelation=cursor.getString(cursor.getColumnIndex("relativesRelation"));
            user.relativesTel=cursor.getString(cursor.getColumnIndex("relativesTel"));
            user.workProvePerson=cursor.getString(cursor.getColumnIndex("workProvePerson"));
            user.workProvePersonRelation=cursor.getString(cursor.getColumnIndex("workProvePersonRelation"));
            user.workProvePersonPost=cursor.getString(cursor.getColumnIndex("workProvePersonPost"));
            user.workProvePersonDepartment=cursor.getString(cursor.getColumnIndex("workProvePersonDepartment"));
            user.workProvePersonTel=cursor.getString(cursor.getColumnIndex("workProvePersonTel"));
            user.otherContactMan1=cursor.getString(cursor.getColumnIndex("otherContactMan1"));
            user.otherContactManRelation1=cursor.getString(cursor.getColumnIndex("otherContactManRelation1"));
            user.otherContactManTel1=cursor.getString(cursor.getColumnIndex("otherContactManTel1"));
            user.otherContactMan2=cursor.getString(cursor.getColumnIndex("otherContactMan2"));
            user.otherContactManRelation2=cursor.getString(cursor.getColumnIndex("otherContactManRelation2"));
            user.otherContactManTel2=cursor.getString(cursor.getColumnIndex("otherContactManTel2"));
            // Entries are collected in ascending _id order, so the earliest saved copy of a
            // duplicated number sits at index 0.
            queryCertNum_List.add(user);
        }
        cursor.close();
        db.close();
        // The log tag is the one queryByname uses, so the two row counts appear under the same
        // label in the log.
        Log.i("dbqueryByname"," "+queryCertNum_List.size());
        return  queryCertNum_List ;
    }
    /**
     * Removes every row with this exact certNum and returns how many were removed: 0 means nothing
     * matched, and 2 means two duplicate saves were removed. Unlike insert, the queries and
     * deleteAllData, this method leaves the handle open, so call close() afterwards to release it.
     * A null certNum makes the delete throw rather than remove rows whose certNum is NULL.
     */
    public int delete(String certNum){
        db =mySQLitehelper.getWritableDatabase();
        // The where clause binds certNum as a parameter. It never matches rows whose certNum is
        // NULL, because a comparison with NULL is unknown in SQL rather than true.
        int id= db.delete(TABLE_NAME_ApplyInfo_Fill,"certNum =?",new String[]{certNum});
        // The logged and returned value is the count of deleted rows, not a row id, whatever the
        // variable is called.
        Log.e("DelUserInfo",""+id);
        return id;
    }
    /**
     * Empties the table in one statement but keeps the table itself, so later inserts need nothing
     * recreated. The number of removed rows is discarded. Like the queries, it closes db directly
     * and leaves the field set.
     */
    public  void  deleteAllData(){
        db =mySQLitehelper.getWritableDatabase();
        // A null where clause with null arguments matches every row. Passing any clause here would
        // narrow the delete, so both must stay null for the table to be emptied.
        db.delete(TABLE_NAME_ApplyInfo_Fill,null,null);
        db.close();
    }
}
