/*
 * Holds shared compile-time constants for the loan screens: two large int magnitudes, result and
 * request codes for screen callbacks, one-element Chinese label arrays, and string keys that name
 * dictionary lists. Every member is public static final and there are no instance members, so
 * callers use the class only through its static fields.
 */
package com.telbelia.ocr.two.bean;

public class Constant_loan {
    /**
     * Equals 100,000,000. A static final int set from a literal is a compile-time constant, so
     * other classes get the value inlined and must be recompiled if it changes.
     */
    public static final int ONE = 100000000;
    /**
     * Equals 1,000,000,000, exactly ten times ONE. It still fits in an int, whose maximum is
     * 2,147,483,647, but multiplying it by 3 or more overflows, so arithmetic on it should widen
     * to long first.
     */
    public static final int TEN = 1000000000;
    /**
     * Values 1 and 11 differ from each other and from the 2 below, so a switch on a result code
     * can tell all three apart.
     */
    public static final int RESULT_GET_OK = 1;
    public static final int RESULT_GET_OK1 = 11;
    /**
     * The third result code, value 2; a new result constant needs a value not already taken by 1
     * or 11.
     */
    public static final int RESULT_GET_CARD_OK = 2;
    /**
     * Each label array holds exactly one element at index 0; this one reads "choose from phone
     * album".
     */
    public static final String OTHERS[] = new String[]{"从手机相册选择"};
    /**
     * A one-item option reading "take photo and scan", kept apart from OTHERS so each can be
     * offered as its own list.
     */
    public static final String OTHER[] = new String[]{"拍照扫描"};
    /**
     * A one-item option reading "long-term", in the same one-element form as OTHERS and OTHER.
     */
    public static final String CQ[] = new String[]{"长期"};
    /**
     * A one-item label reading "date selection".
     */
    public static final String DATASELECTOR[] = new String[]{"日期选择"};

    /**
     * The codes 100, 1001 and 200 are all different, so a single callback can branch on request
     * and result code without mixing them up.
     */
    public static final int REQUESTCODE = 100;//提交时跳转页面的回调码
    public static final int REQUESTCODE1 = 1001;//躺在本地提交时跳转回调码
    public static final int RESULTCODE = 200;//提交任务时手动触发返回键的回调码

    /**
     * 维度表类型
     */
    public final static String TABLE_NAME_loanMonthListname = "list_loanMonthListname";
    /**
     * Keys come in pairs that differ only in the Listname or Listcode suffix; here the value is
     * "list_" plus the rest of the constant name, e.g. TABLE_NAME_loanMonthListcode gives
     * "list_loanMonthListcode".
     */
    public final static String TABLE_NAME_loanMonthListcode = "list_loanMonthListcode";

    public final static String TABLE_NAME_productListname = "list_productListname";
    public final static String TABLE_NAME_productListcode = "list_productListcode";

    /**
     * Family, contacts, workmate, main-borrower and applyRelMaster relations each have their own
     * keys, so data stored under one relation key is not found under another.
     */
    public final static String TABLE_NAME_familyRelationListname = "list_familyRelationListname";
    public final static String TABLE_NAME_familyRelationListcode = "list_familyRelationListcode";

    public final static String TABLE_NAME_isUrgentListname = "list_isUrgentListname";
    public final static String TABLE_NAME_isUrgentListcode = "list_isUrgentListcode";

    public final static String TABLE_NAME_paymentMethodListname = "list_paymentMethodListname";
    public final static String TABLE_NAME_paymentMethodListcode = "list_paymentMethodListname";

    public final static String TABLE_NAME_contactsRelationshipListname = "list_contactsRelationshipListname";
    public final static String TABLE_NAME_contactsRelationshipListcode = "list_contactsRelationshipListcode";

    public final static String TABLE_NAME_customerSourceListname = "list_customerSourceListname";
    public final static String TABLE_NAME_customerSourceListcode = "list_customerSourceListcode";

    public final static String TABLE_NAME_workmateRelationListname = "list_workmateRelationListname";
    public final static String TABLE_NAME_workmateRelationListcode = "list_workmateRelationListcode";

    public final static String TABLE_NAME_deductPlatListname = "list_deductPlatListname";
    public final static String TABLE_NAME_deductPlatListcode = "list_deductPlatListcode";

    public final static String TABLE_NAME_customerDiffListname = "list_customerDiffListname";
    public final static String TABLE_NAME_customerDiffListcode = "list_customerDiffListcode";

    public final static String TABLE_NAME_repaymentMethodListname = "list_repaymentMethodListname";
    public final static String TABLE_NAME_repaymentMethodListcode = "list_repaymentMethodListcode";

    public final static String TABLE_NAME_educationListname = "list_educationListname";
    public final static String TABLE_NAME_educationListcode = "list_educationListcode";

    public final static String TABLE_NAME_maritalStatusListname = "list_maritalStatusListname";
    public final static String TABLE_NAME_maritalStatusListcode = "list_maritalStatusListcode";

    public final static String TABLE_NAME_paySalaryWayListname = "list_paySalaryWayListname";
    public final static String TABLE_NAME_paySalaryWayListcode = "list_paySalaryWayListcode";

    public final static String TABLE_NAME_livingConditionsListname = "list_livingConditionsListname";
    public final static String TABLE_NAME_livingConditionsListcode = "list_livingConditionsListcode";

    public final static String TABLE_NAME_mainBorrowerRelationshipListname = "list_mainBorrowerRelationshipListname";
    public final static String TABLE_NAME_mainBorrowerRelationshipListcode = "list_mainBorrowerRelationshipListcode";

    /**
     * The spelling repaySorce appears in both the constant name and its value, so any lookup must
     * use exactly that text.
     */
    public final static String TABLE_NAME_repaySorceListname = "list_repaySorceListname";
    public final static String TABLE_NAME_repaySorceListcode = "list_repaySorceListcode";

    public final static String TABLE_NAME_registeredResidenceTypeListname = "list_registeredResidenceTypeListname";
    public final static String TABLE_NAME_registeredResidenceTypeListcode = "list_registeredResidenceTypeListcode";

    public final static String TABLE_NAME_householdPropertyListname = "list_householdPropertyListname";
    public final static String TABLE_NAME_householdPropertyListcode = "list_householdPropertyListcode";

    public final static String TABLE_NAME_industryListname = "list_industryListname";
    public final static String TABLE_NAME_industryListcode = "list_industryListcode";

    public final static String TABLE_NAME_compManagerAreaListname = "list_compManagerAreaListname";
    public final static String TABLE_NAME_compManagerAreaListcode = "list_compManagerAreaListcode";

    public final static String TABLE_NAME_postListname = "list_postListname";
    public final static String TABLE_NAME_postListcode = "list_postListcode";

    public final static String TABLE_NAME_postLevelListname = "list_postLevelListname";
    public final static String TABLE_NAME_postLevelListcode = "list_postLevelListcode";

    public final static String TABLE_NAME_enterpriseTypeListname = "list_enterpriseTypeListname";
    public final static String TABLE_NAME_enterpriseTypeListcode = "list_enterpriseTypeListcode";

    public final static String TABLE_NAME_applyRelMasterListname = "list_applyRelMasterListname";
    public final static String TABLE_NAME_applyRelMasterListcode = "list_applyRelMasterListcode";

    public final static String TABLE_NAME_sexListname = "list_sexListname";
    public final static String TABLE_NAME_sexListcode = "list_sexListcode";

    public final static String TABLE_NAME_accountBankListname = "list_accountBankListname";
    public final static String TABLE_NAME_accountBankListcode = "list_accountBankListcode";

    public final static String TABLE_NAME_companyTypeListname = "list_companyTypeListname";
    public final static String TABLE_NAME_companyTypeListcode = "list_companyTypeListcode";

    public final static String TABLE_NAME_loanUseListname = "list_loanUseListname";
    public final static String TABLE_NAME_loanUseListcode = "list_loanUseListcode";

    /**
     * houseBuywayg is part of the stored value as written, and string keys only match on identical
     * text.
     */
    public final static String TABLE_NAME_houseBuywaygListname = "list_houseBuywaygListname";
    public final static String TABLE_NAME_houseBuywaygListcode = "list_houseBuywaygListcode";

    public final static String TABLE_NAME_houseCommonTypeListname = "list_houseCommonTypeListname";
    public final static String TABLE_NAME_houseCommonTypeListcode = "list_houseCommonTypeListcode";

    /**
     * The capital H is part of the value, and string keys match case-sensitively, so
     * "list_housingPropertyListname" would not find this list.
     */
    public final static String TABLE_NAME_HousingPropertyListname = "list_HousingPropertyListname";
    public final static String TABLE_NAME_HousingPropertyListcode = "list_HousingPropertyListcode";

    public final static String TABLE_NAME_profTypeListname = "list_profTypeListname";
    public final static String TABLE_NAME_profTypeListcode = "list_profTypeListcode";


    public final static String TABLE_NAME_provinceListname = "list_provinceListname";
    public final static String TABLE_NAME_provinceListcode = "list_provinceListcode";

    /**
     * Uses the same repaySorce spelling as the pair above, with an "other" prefix that keeps the
     * two keys distinct.
     */
    public final static String TABLE_NAME_otherRepaySorceListname = "list_otherRepaySorceListname";
    public final static String TABLE_NAME_otherRepaySorceListcode = "list_otherRepaySorceListcode";

    /**
     * Last pair in the class; a new dictionary needs both a name key and a code key added together
     * in this pattern.
     */
    public final static String TABLE_NAME_designUseListname = "list_designUseListname";
    public final static String TABLE_NAME_designUseListcode = "list_designUseListcode";


}
