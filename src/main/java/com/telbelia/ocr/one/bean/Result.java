/*
 * A serializable holder for parsed response data with no methods, so parsing code assigns its
 * public fields directly. It pairs outcome fields (requestFaile, result, count, error) with echoed
 * request values and many typed payloads. Most list fields start as empty ArrayLists, so readers
 * can iterate without null checks. Single objects, directoryList and failName start null until
 * assigned. Serializing a Result also serializes every non-null field it refers to, so each
 * referenced type must be serializable as well.
 */
package com.telbelia.ocr.one.bean;

import com.telbelia.ocr.two.bean.AppCustomerInfo;
import com.telbelia.ocr.two.bean.ApplyInfo;
import com.telbelia.ocr.two.bean.BankInfo;
import com.telbelia.ocr.two.bean.CarBankInfo;
import com.telbelia.ocr.two.bean.CarInfo;
import com.telbelia.ocr.two.bean.ConsultationInfo;
import com.telbelia.ocr.two.bean.DictionaryInfo;
import com.telbelia.ocr.two.bean.RemarkInfo;
import com.telbelia.ocr.two.bean.UploadCustormInfo;
import com.telbelia.ocr.two.bean.UploadFolderInfo;
import com.telbelia.ocr.two.bean1.ApplyInfoHistory;
import com.telbelia.ocr.two.bean1.BankApplyInfo;
import com.telbelia.ocr.two.bean1.ManagerDetailInfo;
import com.telbelia.ocr.two.bean1.ManagerInfo;
import com.telbelia.ocr.zhan_ye.bean.Achievement;
import com.telbelia.ocr.zhan_ye.bean.Attendance;
import com.telbelia.ocr.zhan_ye.bean.LoanInfo;
import com.telbelia.ocr.zhan_ye.bean.Notice;
import com.telbelia.ocr.zhan_ye.bean.ShareFile;
import com.telbelia.ocr.zhan_ye.bean.VisitInfo;
import com.telbelia.ocr.zhan_ye.bean.WorkPlan;
import com.telbelia.ocr.zhan_ye.bean.WorkloadReport;
import com.telbelia.ocr.zhan_ye.bean.WorkloadReportComment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析data数据，
 */
public class Result implements Serializable {


    public String requestUrl;
    public String password;
    public String loginName;
    public String qrPath;

    /**
     * Defaults to false, so a Result nobody has marked reads as not failed.
     */
    public boolean requestFaile;//标识一次返回数据失败

    /**
     * These default to false and 0, so an unfilled Result reports no result and a zero count.
     */
    public boolean result;
    public int count;

    /**
     * Single-object payloads like this stay null unless the parser sets them, so check them before
     * dereferencing.
     */
    public ApplyInfoHistory applyInfoHistory;

    public UploadCustormInfo uploadCustormInfo;

    public BankApplyInfo bankApplyInfo;
    public BankInfo bankInfo;
    public CarBankInfo carBankInfo;
    public String bankStatus;
    public CarInfo carInfo;
    public ConsultationInfo consultationInfo;


    /**
     * 最终的异常原因
     */
    public String error;
    /**
     * 用来标识是否需要更新
     */
    public String ifUpdate;
    //用来标识外部请求的日期数据
    public String typeCode;
    /**
     * Both values are kept as strings, so numeric use needs parsing and must handle null or
     * non-numeric text.
     */
    public String coBorrowingCount;//用来标识需要几个共同借款人
    public String finishedAchievement;//用来标识已完成业绩

    /**
     * Has no initializer, unlike the lists below, so it is null until set.
     */
    public List<String> failName;//请求回来的，失败的fileName，在第二步能获取到
    public String url;









    /**
     * 主要用来微贷的时候，标识文件是否上传成功
     */
    public String memo;

    /**
     * 存放扫描结果的字段
     */
    public String coBorrowingCertNum;


    /**
     * Each list is created empty here, so a response that lacks its part leaves an empty list
     * rather than null.
     */
    public List<ImageModel> bannerList=new ArrayList<>();

    public List<OcrInvestmentProduct> investmentProductList=new ArrayList<>();

    public List<Dictionary> lendDictionaryList=new ArrayList<>();

    public UserInfo userInfo;

    public List<Dictionary> loanDictionaryList=new ArrayList<>();

    public List<LoanAccountBank> loanAccountBankList=new ArrayList<>();


    public OcrAppVersion ocrAppVersion;

    public List<WorkPlan> workPlanList=new ArrayList<>();


    public List<String> bankAddressList=new ArrayList<>();


    public List<Role> roleList =new ArrayList<>();

    public List<Store> storeList=new ArrayList<>();

    public List<Attendance> attendanceList=new ArrayList<>();

    /**
     * This single attendance object is separate from attendanceList, and filling one does not fill
     * the other.
     */
    public Attendance attendance;

    public WorkloadReport workloadReport;

    public List<WorkloadReport> workloadReportList=new ArrayList<>();


    public List<LoanInfo> loanInfoList=new ArrayList<>();


    public List<Achievement> achievementList=new ArrayList<>();

    public List<Notice> noticeList=new ArrayList<>();

    public ManagerDetailInfo managerDetailInfo;


    public List<WorkloadReportComment> workloadReportCommentList=new ArrayList<>();

    public CustomerInfo customerInfo;


    public List<ShareFile> shareFileList=new ArrayList<>();

    public List<VisitInfo> visitInfoList= new ArrayList<>();



    public List<ApplyInfoHistory> applyInfoHistoryList= new ArrayList<>();

    public List<ManagerInfo> managerInfoList= new ArrayList<>();
    public List<ApplyInfo> applyInfoList= new ArrayList<>();
    public ApplyInfo applyInfo;


    public List<CarInfo> carinfolist= new ArrayList<>();


    /**
     * Each DictionaryInfo list holds the options for one dictionary category, and each category
     * has its own field.
     */
    public List<DictionaryInfo> loanMonthList= new ArrayList<>();//借款期
    public List<DictionaryInfo> customerSourceList= new ArrayList<>();//客户来源
    public List<DictionaryInfo> industryList= new ArrayList<>();//所属行业
    public List<DictionaryInfo> loanUseList= new ArrayList<>();//借款用途
    public List<DictionaryInfo> accountBankList= new ArrayList<>();//还款账户银行
    public List<DictionaryInfo> productList= new ArrayList<>();//委托人+贷款产品

    public List<DictionaryInfo> companyTypeList= new ArrayList<>();//本司类型
    public List<DictionaryInfo> contactsRelationshipList= new ArrayList<>();//第二联系人关系
    public List<DictionaryInfo> maritalStatusList= new ArrayList<>();//婚姻状况
    public List<DictionaryInfo> educationList= new ArrayList<>();//教育程度
    /**
     * This name starts with an uppercase letter, so anything that matches fields by name must use
     * this exact spelling.
     */
    public List<DictionaryInfo> HousingPropertyList= new ArrayList<>();//住房情况
    public List<DictionaryInfo> isUrgentList= new ArrayList<>();//是否紧急联系人

    public List<DictionaryInfo> sexList= new ArrayList<>();//性别
    public List<DictionaryInfo> postList= new ArrayList<>();//岗位
    public List<DictionaryInfo> paymentMethodList= new ArrayList<>();//发薪方式
    public List<DictionaryInfo> provinceList= new ArrayList<>();//序籍（省）
    public List<DictionaryInfo> cityList= new ArrayList<>();//序籍（市）
    public List<DictionaryInfo> quList= new ArrayList<>();//区

    public List<DictionaryInfo> customerDiffList= new ArrayList<>();//差异分析
    public List<DictionaryInfo> profTypeList= new ArrayList<>();//审计类型


    public List<DictionaryInfo> houseBuywaygList= new ArrayList<>();//购房方式
    public List<DictionaryInfo> houseCommonTypeList= new ArrayList<>();//住房条件
    public List<DictionaryInfo> deductPlatList= new ArrayList<>();//是否有公积金

    public List<DictionaryInfo> livingConditionsList= new ArrayList<>();//生活状况
    public List<DictionaryInfo> registeredResidenceTypeList= new ArrayList<>();
    public List<DictionaryInfo> mainBorrowerRelationshipList= new ArrayList<>();//与主借款人关系

    public List<DictionaryInfo> repaymentMethodList= new ArrayList<>();//还款方式
    public List<DictionaryInfo> householdPropertyList= new ArrayList<>();//是否有房产
    public List<DictionaryInfo> repaySorceList= new ArrayList<>();//还款来源

    public List<DictionaryInfo> otherRepaySorceList= new ArrayList<>();//其他还款来源
    public List<DictionaryInfo> enterpriseTypeList= new ArrayList<>();//单位性质
    public List<DictionaryInfo> compManagerAreaList= new ArrayList<>();//单位地址（市区）
    public List<DictionaryInfo> applyRelMasterList= new ArrayList<>();//借款人与主借款人关系-联系人关系


    /**
     * This is a separate field from paymentMethodList even though both carry the same comment, so
     * each is filled only under its own name.
     */
    public List<DictionaryInfo> paySalaryWayList= new ArrayList<>();//发薪方式

    public List<DictionaryInfo> designUseList= new ArrayList<>();//抵押物用途
    public List<DictionaryInfo> familyRelationList= new ArrayList<>();//直系亲属姓名
    public List<DictionaryInfo> workmateRelationList= new ArrayList<>();//同事朋友姓名
    public List<DictionaryInfo> postLevelList= new ArrayList<>();//职务级别


    public List<RemarkInfo> remarkInfoList= new ArrayList<>();

    /**
     * Has no initializer, unlike its neighbours, so it is null until assigned.
     */
    public List<UploadFolderInfo> directoryList;
    public List<UploadCustormInfo> uploadCustormInfoList= new ArrayList<>();

    public List<AppCustomerInfo> appCustomerInfoList= new ArrayList<>();






}
