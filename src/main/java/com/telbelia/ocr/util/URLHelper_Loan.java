/*
 * Builds server endpoint URLs for the credit-loan and car-loan screens by joining a base address,
 * a group and a method name. Home is read once from URLHelper_ZhanYe.getHome() when this class
 * initializes, so a later change there does not reach these URLs. Every getter goes through
 * getURLString or getURLString1, which produce identical strings for equal arguments. The _car
 * getters use the loanCar group, and all the others use loanCredit.
 */
package com.telbelia.ocr.util;

public class URLHelper_Loan {

    /**
     * getURLString appends the group with no separator, so any trailing slash has to come from
     * this value.
     */
    private static String Home = URLHelper_ZhanYe.getHome();

    public static String getHome() {
        return Home;
    }


    /**
     * 查询征信结果
     */
    public static String getConsultationInfo() {
        // The result is Home followed by loanCredit/getConsultationInfo. Each getter builds a new
        // string on every call.
        return getURLString("loanCredit" ,"getConsultationInfo");
    }

    /**
     * 2.	遍历架构树
     */
    public static String getBankAddressList() {
        return getURLString("loanCredit" ,"getBankAddressList");
    }

    /**
     * 5.	根据身份证查询个人用户是否存在信息
     */
    public static String checkCertNum() {
        return getURLString("loanCredit" ,"checkCertNum");
    }


    /**
     * 保存信息
     */
    public static String saveConsultationInfo() {
        return getURLString("loanCredit" ,"saveConsultationInfo");
    }


    /**
     * 4.	根据贷款类型查询贷款月份接口
     */
    public static String queryLoanMonthByProductType() {
        return getURLString("loanCredit" ,"queryLoanMonthByProductType");
    }


    /**
     * getLoanApplyInfo
     */
    public static String getLoanApplyInfo() {
        return getURLString("loanCredit" ,"getLoanApplyInfo");
    }


    /**
     * 保存
     */
    public static String saveApplyInfo() {
        return getURLString("loanCredit" ,"saveApplyInfo");
    }


    /**
     * 4.	获得我的申请银行信息接口
     */
    public static String getBankInfo() {
        return getURLString("loanCredit" ,"getBankInfo");
    }

    /**
     * 保存贷款申请银行信息接口
     */
    public static String saveBankInfo() {
        return getURLString("loanCredit" ,"saveBankInfo");

    }

    /**
     * 3. 获得我的共同借款人信息接口
     */
    public static String getCoBorrowingInfo() {
        return getURLString("loanCredit" ,"getCoBorrowingInfo");
    }

    /**
     * 4. 保存我的共同借款人信息接口
     */
    public static String saveCoBorrowingInfo() {
        return getURLString("loanCredit" ,"saveCoBorrowingInfo");
    }

    /**
     * 6.	以往申请列表
     */
    public static String queryHistoryApplyInfoList() {
        return getURLString("loanCredit" ,"queryHistoryApplyInfoList");
    }

    /**
     * 遍历架构树
     */
    public static String cascadeQueryForCity() {
        // Shares its doc with getBankAddressList but builds a different method path, Home +
        // loanCredit/cascadeQueryForCity.
        return getURLString("loanCredit" ,"cascadeQueryForCity");
    }

    /**
     * 5.	备注查询
     */
    public static String queryRemarksInfo() {
        return getURLString("loanCredit" ,"queryRemarksInfo");
    }

    /**
     * 2.	修改备注
     */
    public static String updateRemarkInfo() {
        return getURLString("loanCredit" ,"updateRemarkInfo");
    }

    /**
     * 1.	添加备注
     */
    public static String addRemarkInfo() {
        return getURLString("loanCredit" ,"addRemarkInfo");
    }


    /**
     * 6.	客户已上传信息查询
     */

    public static String queryUploadCustormInfo() {
        return getURLString("loanCredit" ,"queryUploadCustormInfo");
    }


    /**
     * 10.	分类目录查询
     */

    public static String querydirectoryInfo() {
        return getURLString("loanCredit" ,"querydirectoryInfo");
    }


    /**
     * 11.	LOS系统上传图片
     */

    public static String uploadFileToXyd() {
        return getURLString("loanCredit" ,"uploadFileToXyd");
    }


    /**
     * 12.	LOS系统上传图片回调接口
     */

    public static String uploadFileCallBackGround() {
        return getURLString("loanCredit" ,"uploadFileCallBackGround");
    }



    /**
     * 客户管理消息
     */

    public static String customerManagementInfo() {
        return getURLString("loanCredit" ,"customerManagementInfo");
    }
    /**
     * 查看其他用户
     */

    public static String getOldCustomerInfo() {
        return getURLString("loanCredit" ,"getOldCustomerInfo");
    }








    /**
     * 车贷上传接口
     * 2.	遍历架构树
     */
    public static String getBankAddressList_car() {
        // Uses the same method name as getBankAddressList under the loanCar group, giving Home +
        // loanCar/getBankAddressList.
        return getURLString1("loanCar" ,"getBankAddressList");
    }

    /**
     * 车贷上传接口
     * 5.	根据身份证查询个人用户是否存在信息
     */
    public static String checkCertNum_car() {
        return getURLString1("loanCar" ,"checkCertNum");
    }


    /**
     * 车贷上传接口
     * 保存信息
     */
    public static String saveConsultationInfo_car() {
        return getURLString1("loanCar" ,"saveConsultationInfo");
    }


    /**
     * 车贷上传接口
     */
    public static String getBankInfo_car() {
        return getURLString1("loanCar" ,"getBankInfo");
    }

    /**
     * 车贷上传接口
     * 保存贷款申请银行信息接口
     */
    public static String saveBankInfo_car() {
        return getURLString1("loanCar" ,"saveBankInfo");

    }


    /**
     * 车贷上传接口
     * 9.	获得车信息
     */
    public static String queryCarInfoList_car() {
        return getURLString1("loanCar" ,"queryCarInfoList");
    }


    /**
     * 车贷上传接口
     * 6.	保存车信息
     */
    public static String saveCarInfo_car() {
        return getURLString1("loanCar" ,"saveCarInfo");
    }


    /**
     * 6.	以往申请列表
     */
    public static String queryHistoryApplyInfoList_car() {
        // Same method name as queryHistoryApplyInfoList, but under loanCar, so the two URLs differ
        // only in the group.
        return getURLString1("loanCar" ,"queryHistoryApplyInfoList");
    }



    /**
     * 往微信公众号里面推送信息
     */
    public static String weChatCustomerInfo() {
        return getURLString("loanCredit" ,"weChatCustomerInfo");
    }


    /**
     * 被退件修改成已修改的状态
     */
    public static String updateCustomerInfo() {
        return getURLString("loanCredit" ,"updateCustomerInfo");
    }

    /**
     * 录入数据，回显数据
     */
    public static String customerRemarkInfo() {
        return getURLString("loanCredit" ,"customerRemarkInfo");
    }

    /**
     * 查询所有标记
     */
    public static String updateAppRemarkInfo() {
        return getURLString("loanCredit" ,"updateAppRemarkInfo");
    }

    /**
     * 添加标记
     */
    public static String addAppRemarkInfo() {
        return getURLString("loanCredit" ,"addAppRemarkInfo");
    }


    /**
     * group/method
     */
    private static String getURLString(String group, String method) {
        // group and method are joined exactly as given, with no encoding or slash checks. For
        // example, ("loanCredit", "getBankInfo") gives Home + loanCredit/getBankInfo.
        return Home + group + "/" + method;
    }
    /**
     * group/method
     */
    private static String getURLString1(String group, String method) {
        // Only the _car getters call this method, and it returns the same string getURLString
        // would for the same arguments.
        return Home + group + "/" + method;
    }



}
