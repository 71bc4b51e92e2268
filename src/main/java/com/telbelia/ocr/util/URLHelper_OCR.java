/*
 * Builds endpoint URLs for login, customer, bank, dictionary and system calls from a base address
 * read once from URLHelper_ZhanYe.getHome(). Most getters go through getURLString, whose boolean
 * selects the lend group when true and the loan group when false. checkMobilephone fixes that flag
 * to true, and the two loan-only getters fix it to false. The remaining members append fixed paths
 * to Home.
 */
package com.telbelia.ocr.util;

public class URLHelper_OCR {

    private static String Home = URLHelper_ZhanYe.getHome();

    public static String login(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "login");
    }

    public static String modifyPassword(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "modifyPassword");
    }

    public static String saveCustomerInfo(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "saveCustomerInfo");
    }

    public static String getBankInfo(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "getBankInfo");
    }

    public static String getBankAddressList(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "getBankAddressList");
    }

    public static String saveBankInfo(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "saveBankInfo");
    }

    /**
     * Always under lend: Home + lend/checkMobilephone.
     */
    public static String checkMobilephone() {
        return getURLString(true, "checkMobilephone");
    }

    public static String checkCertNum(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "checkCertNum");
    }

    public static String getLendDictionaryList(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "getLendDictionaryList");
    }


    /**
     * Fixed to the loan group: Home + loan/getLoanDictionaryList.
     */
    public static String getLoanDictionaryList() {
        return getURLString(false, "getLoanDictionaryList");
    }

    public static String getLoanAccountBankList() {
        return getURLString(false, "getLoanAccountBankList");
    }


    public static String feedback(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "feedback");
    }

    public static String getCertInfo(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "getCertInfo");
    }

    public static String saveCertInfo(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "saveCertInfo");
    }

    public static String getInvestmentProductList(boolean isCaiFuClient) {
        return getURLString(isCaiFuClient, "getInvestmentProductList");
    }

    /**
     * These public non-final fields are computed once at class initialization, and other code can
     * reassign them. This one equals saveCustomerInfo(false).
     */
    public static String HUIJIN_SAVECUSTOMERINFO = Home + "loan/saveCustomerInfo";

    /**
     * Equals saveBankInfo(false), computed once when the class initializes.
     */
    public static String HUIJIN_RE_SAVE_CUSTOMERINFO = Home + "loan/saveBankInfo";

    public static String getNewVersion() {
        return Home + "ocrSys/getNewVersion";
    }


    private static String getURLString(boolean isCaiFuClient, String method) {
        // For example, login(true) gives Home + lend/login, and login(false) gives Home +
        // loan/login.
        return Home + (isCaiFuClient ? "lend" : "loan") + "/" + method;
    }


    /**
     * 获取奔溃开关
     */
    public static String getCrashSwitch() {
        // Fixed path under system/, outside the lend and loan groups, like getBanners and
        // getOcrQRcodeGenerate under their own prefixes.
        return Home + "system/systemLogFlag";
    }

    /**
     * 上传奔溃日志
     */
    public static String uploadCrashFile() {

        return Home + "system/systemAddLog";
    }

    /**
     * 获取轮播图
     */
    public static String getBanners() {
        return Home + "ocrBase/banner";
    }
    public static String getOcrQRcodeGenerate() {
        return Home + "ocrQRcode/generate";
    }

}
