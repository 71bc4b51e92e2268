package com.telbelia.ocr.two.SQLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Every table this helper creates lives in the single database file named below; all of them come
 * into being together in onCreate, and onUpgrade never recreates any of them.
 */
public class MySQLitehelper extends SQLiteOpenHelper {
    /**
     * This is the file name in the app's database directory, so changing it opens a new, empty
     * database and leaves the old file in place.
     */
    private static final String db_name = "ocr2";

    private static final String TABLE_NAME_ApplyInfo = "applyInfo"; //申请信息

    private static final String TABLE_NAME_Bitmap = "bitmap";//身份证图片

    //╔══════════════════════════════════════════════════════════════════════════════════════════════
    //║ 房屋类
    //╚══════════════════════════════════════════════════════════════════════════════════════════════
    private static final String TABLE_NAME_ApplyInfo_Fill = "applyInfo_fill"; //填单申请信息
    /**
     * These names are concatenated straight in front of "(" in the CREATE strings, so a name must
     * be a bare SQL identifier with no spaces or quotes.
     */
    private static final String TABLE_NAME_CoBorrowingInfo = "coBorrowingInfo";//房屋共贷人信息
    private static final String TABLE_NAME_ConsultationInfo = "consultationInfo"; //房屋咨询登记信息
    private static final String TABLE_NAME_FamilyInfo = "familyInfo"; //家庭联系人信息
    private static final String TABLE_NAME_BankInfo = "bankInfo"; //房屋收款卡信息
    private static final String TABLE_NAME_Customer_Remark = "remarks"; //客户备注

    //╔══════════════════════════════════════════════════════════════════════════════════════════════
    //║ 汽车类
    //╚══════════════════════════════════════════════════════════════════════════════════════════════
    private static final String TABLE_NAME_CarConsultationInfo = "car_consultationInfo";//汽车咨询登记信息
    /**
     * The car tables share the "car_" prefix only by naming; nothing in this class treats that
     * prefix specially.
     */
    private static final String TABLE_NAME_AssessmentInfo = "car_assessment";//汽车评估登记信息

    /***    创表字段    *******************************************************************************************/

    //╔══════════════════════════════════════════════════════════════════════════════════════════════
    //║ 房屋类
    //╚══════════════════════════════════════════════════════════════════════════════════════════════
    private static String CREATE_CONSULTIONGINFO = "CREATE TABLE " + TABLE_NAME_ConsultationInfo
            + "(_id INTEGER PRIMARY KEY,"
            + "financingId varchar,role varchar,orgId varchar,certNum varchar,name varchar,"
            + "sex varchar,address varchar,mobilephone varchar,issuedAgency varchar,issuedate varchar,"
            + "failuredate varchar,source varchar,planLoanMoney varchar,planLoanTime varchar,industry varchar,"
            + "loanUse varchar,communication varchar,bankId varchar,accountBank varchar,branch varchar,"
            + "accountId varchar,bankProvince varchar,bankCity varchar,carApplyId varchar,"
            + "namePic blob,certNumPic blob,accountIdPic blob"
            + ");";

    /**
     * Each "...Pic" column stores raw image bytes beside the text value of the same field, so one
     * row can grow large when many pictures are filled.
     */
    private static String CREATE_CARCONSULTIONGINFO = "CREATE TABLE " + TABLE_NAME_CarConsultationInfo
            + "(_id INTEGER PRIMARY KEY,"
            + "financingId varchar,role varchar,orgId varchar,certNum varchar,issuedAgency varchar,issuedate varchar,failuredate varchar,name varchar,"
            + "sex varchar,mobilephone varchar,vehicleBrandModel varchar,"
            + "plateNumbers varchar,planArriveTime varchar,planLoanAmount varchar,frameNumber varchar,"
            + "accountBank varchar,branch varchar,"
            + "accountId varchar,bankProvince varchar,bankCity varchar,"
            + "namePic blob,certNumPic blob,accountIdPic blob,issuedatePic blob,customerSexPic blob,"
            + "birthdayPic blob,domicileAddressPic blob,plateNumbersPic blob,frameNumberPic blob,"
            + "vehicleBrandModelPic blob"
            + ");";

    /**
     * Unlike most statements here this one has no trailing semicolon; execSQL runs a single
     * statement either way, so both forms work.
     */
    private static String CREATE_ASSESSMENTINFO = "CREATE TABLE " + TABLE_NAME_AssessmentInfo
            + "(_id INTEGER PRIMARY KEY,"
            + "loanCode varchar,plateNumbers varchar,customerName varchar,customerCertNum varchar,"
            + "outerInspection varchar,commercialMaturityDate varchar,annualCheckDate varchar,factoryDate varchar,"
            + "strongRiskMaturityDate varchar,firstRegistrationDate varchar,"
            + "frameNumber varchar,vehiclePlantModel varchar,vehicleBrandModel varchar,mileage varchar,carBodyColor varchar,displacemint varchar,"
            + "changeNum varchar,variator varchar,engineNumber varchar,illegalAccident varchar,suggestLoanAmount varchar,"
            + "storeAssessAmount varchar,appraiserName varchar,vehicleAssessment varchar,ownershipCertificateNumber varchar,"
            + "frameNumberPic blob,vehicleBrandModelPic blob,engineNumberPic blob"
            + ")";

    /**
     * certNum carries no UNIQUE constraint, so one certificate number can own any number of
     * contact rows, and repeated saves can add duplicates.
     */
    private static String CREATE_FAMILYINFO = "CREATE TABLE " + TABLE_NAME_FamilyInfo
            + "(_id INTEGER PRIMARY KEY,"
            + "certNum varchar,familyName varchar,familyRelation varchar,familyPhone varchar,"
            + "familyCompany varchar)";

    /**
     * Nothing links a row here to any other table; matching it to an application is left to
     * whatever values callers store in it.
     */
    private static String CREATE_BANKINFO = "CREATE TABLE " + TABLE_NAME_BankInfo
            + "(_id INTEGER PRIMARY KEY,"
            + "bankId varchar,accountBank varchar,branch varchar,accountId varchar,bankProvince varchar,"
            + "bankCity varchar,carApplyId varchar)";

    /**
     * zhuLoanCertNum is a plain text column with no constraint, so a row can point at a
     * certificate number that no other table holds.
     */
    private static String CREATE_COBORROWINGINFO = "CREATE TABLE " + TABLE_NAME_CoBorrowingInfo
            + "(_id INTEGER PRIMARY KEY,"
            + "zhuLoanCertNum varchar,coLoanCertNum varchar,coLoanName varchar,coLoanSex varchar,"
            + "coLoanAge varchar,coLoanRegister varchar,coLoanAddr varchar,coLoanPhone varchar,"
            + "coLoanMobile varchar,coLoanResideCondition varchar,coLoanWorkPlace varchar,"
            + "coLoanWorkPlaceAddr varchar,coLoanJob varchar,coLoanWorkPlacePhone varchar,"
            + "coLoanAmount varchar,coLoanPayTime varchar)";

    /**
     * Every value, amounts and dates included, is declared varchar and so gets text affinity;
     * comparing or sorting these columns compares strings, so "9" ranks after "10".
     */
    private static String CREATE_APPLYINFO = "CREATE TABLE " + TABLE_NAME_ApplyInfo
            + "(_id INTEGER PRIMARY KEY,"
            + "financingId varchar,role varchar,orgId varchar,name varchar,"
            + "certNum varchar,phone varchar,registeredResidenceAddress varchar,"
            + "certIssueDate varchar,certFailureDate varchar,birthDate varchar,age varchar,"
            + "maritalStatus varchar,mateName varchar,mateTel varchar,"
            + "mateId varchar,education varchar,registeredResidence varchar,presentAddressProvince varchar,"
            + "presentAddressCity varchar,presentAddressDistrict varchar,presentAddressStreet varchar,"
            + "presentDetailAddress varchar,email varchar,houseNature varchar,monthRent varchar,"

            + "commonResideNumber varchar,applyFamilyName varchar,mainBorrowManRelation varchar,"
            + "industry varchar,productType varchar,applyAmount varchar,"
            + "planLoanTime varchar,customerSource varchar,loanUse varchar,"
            + "urgent varchar,loanWay varchar,creditCardNum varchar,"
            + "loanAmount varchar,monthPayAmount varchar,loanBalance varchar,"

            + "company varchar,companyProvince varchar,companyCity varchar,"
            + "companyDistrict varchar,companyStreet varchar,companyDetailAddress varchar,"
            + "companyPhone varchar,companyType varchar,industryType varchar,"
            + "position varchar,department varchar,income varchar,"
            + "payday varchar,payMethod varchar,serviceYeas varchar,"

            + "houseAddr varchar,houseBuyMethod varchar,"
            + "houseBuyTime varchar,houseBuildTime varchar,houseSpace varchar,"
            + "mortgageBank varchar,houseBuyPrice varchar,houseLoadAmount varchar,"
            + "houseOweBalance varchar,houseLoanTerm varchar,houseMonthPay varchar,"

            + "accountName varchar,accountId varchar,"
            + "accountBank varchar,branch varchar,"
            + "bankProvince varchar,bankCity varchar,"

            + "status varchar,loanStatus varchar,"
            + "sex varchar,specificUse varchar,mortgageGoods varchar,orgName varchar,"
            + "houseCommon varchar,houseType varchar,housePledgeFlag varchar,"
            + "houseProvince varchar,houseCity varchar,"
            + "houseDistrict varchar,houseDetailAddress varchar,signingPlatform varchar,"
            + "customerDiff varchar,profType varchar,pledgeFlag varchar,postLevel varchar,post varchar)";

    /**
     * This table repeats many column names from applyInfo but keeps its own rows; a save to one
     * leaves the other untouched.
     */
    private static String CREATE_APPLYINFO_FILL = "CREATE TABLE " + TABLE_NAME_ApplyInfo_Fill
            + "(_id INTEGER PRIMARY KEY,"
            + "financingId varchar,role varchar,orgId varchar,name varchar,sex varchar,"
            + "certNum varchar,phone varchar,registeredResidenceAddress varchar,"
            + "registeredResidenceNature varchar,certIssueDate varchar,"
            + "certFailureDate varchar,birthDate varchar,age varchar,maritalStatus varchar,"

            + "education varchar,presentAddressProvince varchar,"
            + "presentAddressCity varchar,presentAddressDistrict varchar,"
            + "presentAddressStreet varchar,presentDetailAddress varchar,childNum varchar,"
            + "provideNum varchar,personYearIncome varchar,"
            + "familyMonthIncome varchar,familyMonthPay varchar,"

            + "familyTotalLiability varchar,houseTel varchar,email varchar,"
            + "residenceType varchar,beginComeCityTime varchar,beginLiveTime varchar,"
            + "customerSource varchar,customerDiff varchar,productType varchar,"
            + "applyAmount varchar,planLoanTime varchar,mostHighMoneyPay varchar,"
            + "payMoneySource varchar,loanUse varchar,otherIncomeSource varchar,"
            + "otherMonthIncome varchar,rePayBorrowMoneyTotalNum varchar,"
            + "monthPayTotalAccount varchar,urgent varchar,householderRelation varchar,"
            + "householderName varchar,householderCert varchar,"

            + "householderProvince varchar,householderCity varchar,"
            + "householderDistrict varchar,householderDetailAddress varchar,"
            + "company varchar,companyProvince varchar,companyCity varchar,"
            + "companyDistrict varchar,companyDetailAddress varchar,"
            + "companyPhone varchar,companyPhoneExt varchar,companyType varchar,"
            + "industryType varchar,postLevel varchar,post varchar,entryCompanyTime varchar,"
            + "department varchar,primarySalaryWay varchar,monthSalaryDate varchar,"
            + "beforeCompanyName varchar,staffAmount varchar,compSalary varchar,"
            + "houseBuyWay varchar,houseBuyTime varchar,houseType varchar,"
            + "houseArea varchar,houseOwnership varchar,houseProvince varchar,"
            + "houseCity varchar,houseDistrict varchar,"
            + "houseDetailAddress varchar,houseLoanAmount varchar,houseLessAmount varchar,"
            + "houseMonthRepayAmount varchar,houseLoanYear varchar,bankId varchar,"

            + "accountBank varchar,branch varchar,"
            + "accountId varchar,bankProvince varchar,bankCity varchar,"
            + "authorizationPerson varchar,signPlatform varchar,"
            + "bussinessLicenceRegisterNum varchar,establishDate varchar,"
            + "enterpriseType varchar,averageMonthTurnover varchar,primaryOperation varchar,"
            + "companyRegisterMoney varchar,stockScale varchar,"
            + "legalRepresentName varchar,legalRepresentCertNum varchar,"
            + "manageProvince varchar,manageCity varchar,manageDistrict varchar,"

            + "manageDetailAddress varchar,managePlace varchar,monthRent varchar,"
            + "monthPay varchar,manageArea varchar,legalRepresentTel varchar,"
            + "companyEmail varchar,mateName varchar,mateCertNum varchar,mateCompany varchar,"
            + "mateTel varchar,mateHouseProvince varchar,mateHouseCity varchar,"
            + "mateHouseDistrict varchar,mateHouseDetailAddress varchar,relativesName varchar,"
            + "relativesRelation varchar,relativesTel varchar,workProvePerson varchar,"
            + "workProvePersonRelation varchar,workProvePersonPost varchar,"
            + "workProvePersonDepartment varchar,workProvePersonTel varchar,"
            + "otherContactMan1 varchar,otherContactManRelation1 varchar,"
            + "otherContactManTel1 varchar,otherContactMan2 varchar,"
            + "otherContactManRelation2 varchar,otherContactManTel2 varchar)";

    /**
     * A customer may have several remarks, since nothing makes financingId or certNum unique.
     */
    private static String CREATE_CUSTOMER_REMARK = "CREATE TABLE " + TABLE_NAME_Customer_Remark
            + "(_id INTEGER PRIMARY KEY,"
            + "financingId varchar,role varchar,orgId varchar,"
            + "name varchar,certNum varchar,remark varchar)";


    /*\
     ---------------------------------------------------------
    |          字典建表
     ---------------------------------------------------------
     \*/

    //客户来源
    private static String CREATE_LIST_customerSourceListcode = "CREATE TABLE list_customerSourceListcode(_id INTEGER PRIMARY KEY,code varchar);";
    /**
     * Each dictionary is split into a code table and a name table, each with one text column
     * beside _id; nothing in the schema ties a code row to a name row.
     */
    private static String CREATE_LIST_customerSourceListname = "CREATE TABLE list_customerSourceListname(_id INTEGER PRIMARY KEY,name varchar);";

    //贷款类型
    private static String CREATE_LIST_industryListcode = "CREATE TABLE list_industryListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_industryListname = "CREATE TABLE list_industryListname(_id INTEGER PRIMARY KEY,name varchar);";

    //贷款用途
    private static String CREATE_LIST_loanUseListcode = "CREATE TABLE list_loanUseListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_loanUseListname = "CREATE TABLE list_loanUseListname(_id INTEGER PRIMARY KEY,name varchar);";

    //开户银行
    private static String CREATE_LIST_accountBankListcode = "CREATE TABLE list_accountBankListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_accountBankListname = "CREATE TABLE list_accountBankListname(_id INTEGER PRIMARY KEY,name varchar);";

    //现居住地住房性质
    private static String CREATE_LIST_livingConditionsListcode = "CREATE TABLE list_livingConditionsListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_livingConditionsListname = "CREATE TABLE list_livingConditionsListname(_id INTEGER PRIMARY KEY,name varchar);";

    //贷款期数
    private static String CREATE_LIST_loanMonthListcode = "CREATE TABLE list_loanMonthListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_loanMonthListname = "CREATE TABLE list_loanMonthListname(_id INTEGER PRIMARY KEY,name varchar);";

    //贷款产品
    private static String CREATE_LIST_productListcode = "CREATE TABLE list_productListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_productListname = "CREATE TABLE list_productListname(_id INTEGER PRIMARY KEY,name varchar);";

    //单位性质
    private static String CREATE_LIST_companyTypeListcode = "CREATE TABLE list_companyTypeListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_companyTypeListname = "CREATE TABLE list_companyTypeListname(_id INTEGER PRIMARY KEY,name varchar);";

    //联系人关系
    private static String CREATE_LIST_contactsRelationshipListcode = "CREATE TABLE list_contactsRelationshipListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_contactsRelationshipListname = "CREATE TABLE list_contactsRelationshipListname(_id INTEGER PRIMARY KEY,name varchar);";

    //婚姻状况
    private static String CREATE_LIST_maritalStatusListcode = "CREATE TABLE list_maritalStatusListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_maritalStatusListname = "CREATE TABLE list_maritalStatusListname(_id INTEGER PRIMARY KEY,name varchar);";

    //教育程度
    private static String CREATE_LIST_educationListcode = "CREATE TABLE list_educationListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_educationListname = "CREATE TABLE list_educationListname(_id INTEGER PRIMARY KEY,name varchar);";

    //房产性质
    private static String CREATE_LIST_HousingPropertyListcode = "CREATE TABLE list_HousingPropertyListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_HousingPropertyListname = "CREATE TABLE list_HousingPropertyListname(_id INTEGER PRIMARY KEY,name varchar);";

    //是否急签
    private static String CREATE_LIST_isUrgentListcode = "CREATE TABLE list_isUrgentListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_isUrgentListname = "CREATE TABLE list_isUrgentListname(_id INTEGER PRIMARY KEY,name varchar);";

    //职务
    private static String CREATE_LIST_postListcode = "CREATE TABLE list_postListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_postListname = "CREATE TABLE list_postListname(_id INTEGER PRIMARY KEY,name varchar);";

    //省份信息
    private static String CREATE_LIST_provinceListcode = "CREATE TABLE list_provinceListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_provinceListname = "CREATE TABLE list_provinceListname(_id INTEGER PRIMARY KEY,name varchar);";

    //户籍类型
    private static String CREATE_LIST_registeredResidenceTypeListcode = "CREATE TABLE list_registeredResidenceTypeListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_registeredResidenceTypeListname = "CREATE TABLE list_registeredResidenceTypeListname(_id INTEGER PRIMARY KEY,name varchar);";

    //共贷人与主贷人关系
    private static String CREATE_LIST_mainBorrowerRelationshipListcode = "CREATE TABLE list_mainBorrowerRelationshipListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_mainBorrowerRelationshipListname = "CREATE TABLE list_mainBorrowerRelationshipListname(_id INTEGER PRIMARY KEY,name varchar);";

    //支付方式
    private static String CREATE_LIST_paymentMethodListname = "CREATE TABLE list_paymentMethodListname(_id INTEGER PRIMARY KEY,name varchar);";

    //还款方式
    private static String CREATE_LIST_repaymentMethodListcode = "CREATE TABLE list_repaymentMethodListcode(_id INTEGER PRIMARY KEY,code varchar);";
    /**
     * The payment-method dictionary has only a name table, unlike the repayment-method pair here.
     */
    private static String CREATE_LIST_repaymentMethodListname = "CREATE TABLE list_repaymentMethodListname(_id INTEGER PRIMARY KEY,name varchar);";

    /**
     * The customerDiff pair has no label of its own but is created in onCreate like the others.
     */
    private static String CREATE_LIST_customerDiffListcode = "CREATE TABLE list_customerDiffListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_customerDiffListname = "CREATE TABLE list_customerDiffListname(_id INTEGER PRIMARY KEY,name varchar);";

    //行业类型
    private static String CREATE_LIST_profTypeListcode = "CREATE TABLE list_profTypeListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_profTypeListname = "CREATE TABLE list_profTypeListname(_id INTEGER PRIMARY KEY,name varchar);";

    //购买方式
    private static String CREATE_LIST_houseBuywaygListcode = "CREATE TABLE list_houseBuywaygListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_houseBuywaygListname = "CREATE TABLE list_houseBuywaygListname(_id INTEGER PRIMARY KEY,name varchar);";

    //住房性质
    private static String CREATE_LIST_houseCommonTypeListcode = "CREATE TABLE list_houseCommonTypeListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_houseCommonTypeListname = "CREATE TABLE list_houseCommonTypeListname(_id INTEGER PRIMARY KEY,name varchar);";

    //设计用途
    private static String CREATE_LIST_designUseListcode = "CREATE TABLE list_designUseListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_designUseListname = "CREATE TABLE list_designUseListname(_id INTEGER PRIMARY KEY,name varchar);";

    //代扣平台
    private static String CREATE_LIST_deductPlatListcode = "CREATE TABLE list_deductPlatListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_deductPlatListname = "CREATE TABLE list_deductPlatListname(_id INTEGER PRIMARY KEY,name varchar);";

    //户口属性
    private static String CREATE_LIST_householdPropertyListcode = "CREATE TABLE list_householdPropertyListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_householdPropertyListname = "CREATE TABLE list_householdPropertyListname(_id INTEGER PRIMARY KEY,name varchar);";

    //还款来源
    private static String CREATE_LIST_repaySorceListcode = "CREATE TABLE list_repaySorceListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_repaySorceListname = "CREATE TABLE list_repaySorceListname(_id INTEGER PRIMARY KEY,name varchar);";

    //其他还款来源
    private static String CREATE_LIST_otherRepaySorceListcode = "CREATE TABLE list_otherRepaySorceListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_otherRepaySorceListname = "CREATE TABLE list_otherRepaySorceListname(_id INTEGER PRIMARY KEY,name varchar);";

    //公司企业类型
    private static String CREATE_LIST_enterpriseTypeListcode = "CREATE TABLE list_enterpriseTypeListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_enterpriseTypeListname = "CREATE TABLE list_enterpriseTypeListname(_id INTEGER PRIMARY KEY,name varchar);";

    //经营场所，营业范围
    private static String CREATE_LIST_compManagerAreaListcode = "CREATE TABLE list_compManagerAreaListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_compManagerAreaListname = "CREATE TABLE list_compManagerAreaListname(_id INTEGER PRIMARY KEY,name varchar);";

    //客户与申请人关系
    private static String CREATE_LIST_applyRelMasterListcode = "CREATE TABLE list_applyRelMasterListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_applyRelMasterListname = "CREATE TABLE list_applyRelMasterListname(_id INTEGER PRIMARY KEY,name varchar);";

    //发薪方式
    private static String CREATE_LIST_paySalaryWayListcode = "CREATE TABLE list_paySalaryWayListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_paySalaryWayListname = "CREATE TABLE list_paySalaryWayListname(_id INTEGER PRIMARY KEY,name varchar);";

    //其他联系人关系
    private static String CREATE_LIST_familyRelationListcode = "CREATE TABLE list_familyRelationListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_familyRelationListname = "CREATE TABLE list_familyRelationListname(_id INTEGER PRIMARY KEY,name varchar);";

    //其他联系人同事关系
    private static String CREATE_LIST_workmateRelationListcode = "CREATE TABLE list_workmateRelationListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_workmateRelationListname = "CREATE TABLE list_workmateRelationListname(_id INTEGER PRIMARY KEY,name varchar);";

    //其他联系人职级
    private static String CREATE_LIST_postLevelListcode = "CREATE TABLE list_postLevelListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_postLevelListname = "CREATE TABLE list_postLevelListname(_id INTEGER PRIMARY KEY,name varchar);";

    //性别
    private static String CREATE_LIST_sexListcode = "CREATE TABLE list_sexListcode(_id INTEGER PRIMARY KEY,code varchar);";
    private static String CREATE_LIST_sexListname = "CREATE TABLE list_sexListname(_id INTEGER PRIMARY KEY,name varchar);";

    //身份证图片
    private static String CREATE_BitMap = "CREATE TABLE " + TABLE_NAME_Bitmap
            + "(_id INTEGER PRIMARY KEY,"
            + "certNum varchar,"
            + "frontbytes blob,"
            + "backbytes blob"
            + ");";

    /**
     * The constructor does not open the file; onCreate or onUpgrade runs only at the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public MySQLitehelper(Context context) {

        // With the version fixed at 1, onUpgrade never runs; raising it makes existing installs
        // run onUpgrade instead of onCreate.
        super(context, db_name, null, 1);
    }

    /**
     * This runs only when the database file does not exist yet. Each CREATE fails if its table
     * already exists, and an exception here leaves the database without a version, so creation is
     * attempted again on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


        // The application tables come first, but order carries no dependency, since no table
        // declares a foreign key.
        db.execSQL(CREATE_CONSULTIONGINFO);
        db.execSQL(CREATE_CARCONSULTIONGINFO);
        db.execSQL(CREATE_ASSESSMENTINFO);
        db.execSQL(CREATE_BANKINFO);
        db.execSQL(CREATE_COBORROWINGINFO);
        db.execSQL(CREATE_FAMILYINFO);
        db.execSQL(CREATE_APPLYINFO);
        db.execSQL(CREATE_APPLYINFO_FILL);
        db.execSQL(CREATE_CUSTOMER_REMARK);

        //客户来源
        db.execSQL(CREATE_LIST_customerSourceListcode);
        // Each _id is declared INTEGER PRIMARY KEY, so it aliases the rowid and gets a value
        // automatically when an insert leaves it out.
        db.execSQL(CREATE_LIST_customerSourceListname);

        //贷款类型
        db.execSQL(CREATE_LIST_industryListcode);
        db.execSQL(CREATE_LIST_industryListname);

        //贷款用途
        db.execSQL(CREATE_LIST_loanUseListcode);
        db.execSQL(CREATE_LIST_loanUseListname);

        //开户银行
        db.execSQL(CREATE_LIST_accountBankListcode);
        db.execSQL(CREATE_LIST_accountBankListname);

        //现居住地住房性质
        db.execSQL(CREATE_LIST_livingConditionsListcode);
        db.execSQL(CREATE_LIST_livingConditionsListname);

        //贷款期数
        db.execSQL(CREATE_LIST_loanMonthListcode);
        // From here on the name tables are created first and their code tables further down; the
        // split has no effect because the tables do not reference one another.
        db.execSQL(CREATE_LIST_loanMonthListname);

        //贷款产品
        db.execSQL(CREATE_LIST_productListname);

        //单位性质
        db.execSQL(CREATE_LIST_companyTypeListname);

        //联系人关系
        db.execSQL(CREATE_LIST_contactsRelationshipListname);

        //婚姻状况
        db.execSQL(CREATE_LIST_maritalStatusListname);

        //教育程度
        db.execSQL(CREATE_LIST_educationListname);

        //房产性质
        db.execSQL(CREATE_LIST_HousingPropertyListname);

        //户籍类型
        db.execSQL(CREATE_LIST_registeredResidenceTypeListname);

        //共贷人与主贷人关系
        db.execSQL(CREATE_LIST_mainBorrowerRelationshipListname);

        //是否急签
        db.execSQL(CREATE_LIST_isUrgentListname);

        //支付方式
        db.execSQL(CREATE_LIST_paymentMethodListname);


        //还款方式
        db.execSQL(CREATE_LIST_repaymentMethodListname);

        //职务
        db.execSQL(CREATE_LIST_postListname);

        //省市区
        db.execSQL(CREATE_LIST_provinceListname);


        // customerDiff and profType have no label line, but they are created like the others.
        db.execSQL(CREATE_LIST_customerDiffListname);

        db.execSQL(CREATE_LIST_profTypeListname);

        //购买方式
        db.execSQL(CREATE_LIST_houseBuywaygListname);

        //住房性质
        db.execSQL(CREATE_LIST_houseCommonTypeListname);

        //设计用途
        db.execSQL(CREATE_LIST_designUseListname);

        //代扣平台
        db.execSQL(CREATE_LIST_deductPlatListname);

        //户口属性
        db.execSQL(CREATE_LIST_householdPropertyListname);

        //还款来源
        db.execSQL(CREATE_LIST_repaySorceListname);

        //其他还款来源
        db.execSQL(CREATE_LIST_otherRepaySorceListname);

        //公司企业类型
        db.execSQL(CREATE_LIST_enterpriseTypeListname);

        //经营场所，营业范围
        db.execSQL(CREATE_LIST_compManagerAreaListname);

        //客户与申请人关系
        db.execSQL(CREATE_LIST_applyRelMasterListname);

        //发薪方式
        db.execSQL(CREATE_LIST_paySalaryWayListname);

        //其他联系人关系
        db.execSQL(CREATE_LIST_familyRelationListname);

        //其他联系人同事关系
        db.execSQL(CREATE_LIST_workmateRelationListname);

        //其他联系人职级
        db.execSQL(CREATE_LIST_postLevelListname);

        //性别
        db.execSQL(CREATE_LIST_sexListname);



        //贷款产品
        db.execSQL(CREATE_LIST_productListcode);

        //单位性质
        db.execSQL(CREATE_LIST_companyTypeListcode);

        //联系人关系
        db.execSQL(CREATE_LIST_contactsRelationshipListcode);

        //婚姻状况
        db.execSQL(CREATE_LIST_maritalStatusListcode);

        //教育程度
        db.execSQL(CREATE_LIST_educationListcode);

        //房产性质
        db.execSQL(CREATE_LIST_HousingPropertyListcode);

        //户籍类型
        db.execSQL(CREATE_LIST_registeredResidenceTypeListcode);

        //共贷人与主贷人关系
        db.execSQL(CREATE_LIST_mainBorrowerRelationshipListcode);

        //是否急签
        db.execSQL(CREATE_LIST_isUrgentListcode);


        //还款方式
        db.execSQL(CREATE_LIST_repaymentMethodListcode);

        //职务
        db.execSQL(CREATE_LIST_postListcode);

        //省市区
        db.execSQL(CREATE_LIST_provinceListcode);


        // These code tables mirror the name tables created earlier, with no code table for the
        // payment-method dictionary.
        db.execSQL(CREATE_LIST_customerDiffListcode);

        db.execSQL(CREATE_LIST_profTypeListcode);

        //购买方式
        db.execSQL(CREATE_LIST_houseBuywaygListcode);

        //住房性质
        db.execSQL(CREATE_LIST_houseCommonTypeListcode);

        //设计用途
        db.execSQL(CREATE_LIST_designUseListcode);

        //代扣平台
        db.execSQL(CREATE_LIST_deductPlatListcode);

        //户口属性
        db.execSQL(CREATE_LIST_householdPropertyListcode);

        //还款来源
        db.execSQL(CREATE_LIST_repaySorceListcode);

        //其他还款来源
        db.execSQL(CREATE_LIST_otherRepaySorceListcode);

        //公司企业类型
        db.execSQL(CREATE_LIST_enterpriseTypeListcode);

        //经营场所，营业范围
        db.execSQL(CREATE_LIST_compManagerAreaListcode);

        //客户与申请人关系
        db.execSQL(CREATE_LIST_applyRelMasterListcode);

        //发薪方式
        db.execSQL(CREATE_LIST_paySalaryWayListcode);

        //其他联系人关系
        db.execSQL(CREATE_LIST_familyRelationListcode);

        //其他联系人同事关系
        db.execSQL(CREATE_LIST_workmateRelationListcode);

        //其他联系人职级
        db.execSQL(CREATE_LIST_postLevelListcode);

        //性别
        db.execSQL(CREATE_LIST_sexListcode);

        // The certificate image table is created last; its certNum column is not unique, so one
        // number can hold several front/back image pairs.
        db.execSQL(CREATE_BitMap);

        // This line is reached only after every CREATE above has succeeded, so it shows up only on
        // a fresh install.
        Log.i("bbbbccccc", "数据库成功");



    }

    /**
     * Only tables found by the name pattern below are dropped, and nothing is recreated here. None
     * of the tables onCreate builds matches the pattern, so they all survive an upgrade with their
     * rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A table name listed here survives the drop even when it matches the pattern; the list is
        // empty, so every match is dropped.
        String[] excep_tbl_name= {};
        // Statements are gathered first and run after the cursor is closed, so sqlite_master is
        // never changed while it is being read; the LinkedHashSet keeps the read order and holds
        // each statement once.
        Set<String> sqlState=new LinkedHashSet<>();
        // In SQLite LIKE, "_" matches any single character and ASCII letters match regardless of
        // case, so "xd1" and "AXDb" match as well as "XD_". The double-quoted pattern is taken as
        // a string literal because no column has that name.
        String selection="name"+" like \"%XD_%\"";
        Cursor c = null;
        //获取名称匹配 XD_ 的表。
        c = db.query("sqlite_master", null, selection, null, null, null, null);
        // When the count is 0 the loop is skipped; moveToNext on an empty cursor would also return
        // false at once.
        if (c !=null &&c.getCount()>0) {
            while (c.moveToNext()) {
                // sqlite_master also lists indexes, triggers and views, and every row whose name
                // matches is turned into a DROP TABLE statement.
                String tbl_name = c.getString(c.getColumnIndex("name"));
                // The exclusion check compares exact names, so letter case must match as stored.
                if (!Arrays.asList(excep_tbl_name).contains(tbl_name)) {
                    //拼出删表语句
                    String sql = "DROP TABLE IF EXISTS " + tbl_name;
                    sqlState.add(sql);
                }
            }
        }
        // The cursor is closed before any DROP runs, so no open cursor is reading sqlite_master
        // during the drops.
        if (c != null && !c.isClosed()) {
            c.close();
        }

        //删除表
        for (String state:sqlState){
            // These drops run inside the same transaction SQLiteOpenHelper opens around onUpgrade,
            // so a failure rolls back every drop and the version stays old.
            db.execSQL(state);
        }
        // This is constructed only after every drop has run, and the instance is not kept.
        new DataBootHelper();


    }
}
