/*
 * Builds RequestParams for the loan and OCR endpoints. Every request carries the encoded jsonStr,
 * and certain URLs also attach picture files and a longer connect timeout. The URL is compared for
 * exact equality against endpoint strings from the URL helpers, and a matching branch adds a part
 * only for a file that exists and is not empty. If any file was added, the body becomes multipart
 * with jsonStr as one part; otherwise jsonStr is sent as a plain body parameter. getLoanParams
 * finds its files through objects stored in SPUtils, while getParams uses static files in
 * BitmapConstant.
 */
package com.telbelia.ocr.zhan_ye.manager.params;

import android.os.Environment;
import android.text.TextUtils;

import com.telbelia.ocr.two.activity.credit.dataUpload.FolderDBHelper;
import com.telbelia.ocr.two.bean.AssessMentInfo;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.bean.UploadFolderInfo;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.util.URLHelper_OCR;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.FileUtil;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.http.body.RequestBody;

/**
 * 和原OCR的接口进行交互的
 */
public class OCRParams extends BaseParams {

    private String SDCARD_ROOT_PATH;

    public OCRParams(String url, Map map) {
        super(url, map);
    }

    //判断url是否需要进行编码
    @Override
    protected boolean needURLEncod(String url) {
        // Returns false, which skips URL encoding before Base64, when the URL contains any listed
        // substring; every other URL is encoded. Because matching is by substring, any URL
        // containing login is also left unencoded.
        return !(url.contains("login") ||
                url.contains("getLendDictionaryList") ||
                url.contains("checkMobilephone") ||
                url.contains("getInvestmentProductList") ||
                url.contains("getLoanDictionaryList") ||
                url.contains("checkCertNum") ||
                url.contains("modifyPassword") ||
                url.contains("getLoanAccountBankList"));
    }

    @Override
    protected RequestParams addtionParams(String url, RequestParams params) {
        return params;
    }

    @Override
    public RequestParams getLoanParams() {
        // The list always starts with jsonStr, so its size exceeds one only when a branch added a
        // file.
        List<KeyValue> list = new ArrayList<>();

        list.add(new KeyValue("jsonStr", getJsonStr()));

        SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
        //以下内容只是为了知道请求的是哪一个接口，并且需要传递哪些数据
        if (TextUtils.equals(url, URLHelper_Loan.saveConsultationInfo())) {
            ConsultationInfo_sql upconsult = SPUtils.getObject("up", ConsultationInfo_sql.class);
            if (upconsult != null) {
                if (upconsult.certNum != null) {

                    // 1000 * 60 * 10 = 600,000 ms, ten minutes. It is set only when a certNum is
                    // present.
                    params.setConnectTimeout(1000 * 60 * 10);

                    // The getter is called again for each test and for the part, so it must return
                    // the same file every time for the checks to hold.
                    if (BitmapConstant.getNamePicFile(upconsult.certNum) != null && BitmapConstant.getNamePicFile(upconsult.certNum).exists() && BitmapConstant.getNamePicFile(upconsult.certNum).length() > 0) {
                        list.add(new KeyValue("namePic", BitmapConstant.getNamePicFile(upconsult.certNum)));
                    }
                    if (BitmapConstant.getCertNumPicFile(upconsult.certNum) != null && BitmapConstant.getCertNumPicFile(upconsult.certNum).exists() && BitmapConstant.getCertNumPicFile(upconsult.certNum).length() > 0) {
                        list.add(new KeyValue("certNumPic", BitmapConstant.getCertNumPicFile(upconsult.certNum)));
                    }

                    if (BitmapConstant.getAccountidPicFile(upconsult.certNum) != null && BitmapConstant.getAccountidPicFile(upconsult.certNum).exists()
                            && BitmapConstant.getAccountidPicFile(upconsult.certNum).length() > 0) {

                        list.add(new KeyValue("accountIdPic", BitmapConstant.getAccountidPicFile(upconsult.certNum)));

                    }
                }
            }
        } else if (TextUtils.equals(url, URLHelper_Loan.saveBankInfo())) {
            //保存银行卡接口要做的事情
            ConsultationInfo_sql upbankcredit = SPUtils.getObject("upbankcredit", ConsultationInfo_sql.class);
            // Bank save attaches only the account picture, found through the object stored as
            // upbankcredit.
            if (upbankcredit != null) {

                if (upbankcredit.certNum != null) {
                    if (BitmapConstant.getAccountidPicFile(upbankcredit.certNum) != null && BitmapConstant.getAccountidPicFile(upbankcredit.certNum).exists()
                            && BitmapConstant.getAccountidPicFile(upbankcredit.certNum).length() > 0) {

                        list.add(new KeyValue("accountIdPic", BitmapConstant.getAccountidPicFile(upbankcredit.certNum)));

                    }
                }
            }
        }

        // This if starts a second, separate chain, so the car URLs below are tested even after a
        // match above. Within each chain only the first matching branch runs.
        if (TextUtils.equals(url, URLHelper_Loan.saveBankInfo_car())) {
            // Car bank save reads upbankcar and sends the account picture under bankCardNoPic
            // rather than accountIdPic.
            ConsultationInfo_sql upbankcredit = SPUtils.getObject("upbankcar", ConsultationInfo_sql.class);
            if (upbankcredit != null) {
                if (upbankcredit.certNum != null) {
                    if (BitmapConstant.getAccountidPicFile(upbankcredit.certNum) != null && BitmapConstant.getAccountidPicFile(upbankcredit.certNum).exists()
                            && BitmapConstant.getAccountidPicFile(upbankcredit.certNum).length() > 0) {

                        list.add(new KeyValue("bankCardNoPic", BitmapConstant.getAccountidPicFile(upbankcredit.certNum)));
                    }
                }
            }
        } else if (TextUtils.equals(url, URLHelper_Loan.saveConsultationInfo_car())) {
            // Car consultation save reads upconsulat. For a stored certNum it attaches up to ten
            // pictures under their own part names, each only if present and non-empty.
            ConsultationInfo_sql upconsult = SPUtils.getObject("upconsulat", ConsultationInfo_sql.class);
            if (upconsult != null) {
                if (upconsult.certNum != null) {

                    // Same ten-minute timeout as the other consultation save, set only when a
                    // certNum is stored.
                    params.setConnectTimeout(1000 * 60 * 10);


                    if (BitmapConstant.getNamePicFile(upconsult.certNum) != null && BitmapConstant.getNamePicFile(upconsult.certNum).exists() && BitmapConstant.getNamePicFile(upconsult.certNum).length() > 0) {
                        list.add(new KeyValue("customerNamePic", BitmapConstant.getNamePicFile(upconsult.certNum)));
                    }
                    if (BitmapConstant.getCertNumPicFile(upconsult.certNum) != null && BitmapConstant.getCertNumPicFile(upconsult.certNum).exists() && BitmapConstant.getCertNumPicFile(upconsult.certNum).length() > 0) {
                        list.add(new KeyValue("customerCertNumPic", BitmapConstant.getCertNumPicFile(upconsult.certNum)));
                    }

                    if (BitmapConstant.getAccountidPicFile(upconsult.certNum) != null && BitmapConstant.getAccountidPicFile(upconsult.certNum).exists()
                            && BitmapConstant.getAccountidPicFile(upconsult.certNum).length() > 0) {

                        list.add(new KeyValue("bankCardNoPic", BitmapConstant.getAccountidPicFile(upconsult.certNum)));

                    }
                    if (BitmapConstant.getCustomerSexPicFile(upconsult.certNum) != null && BitmapConstant.getCustomerSexPicFile(upconsult.certNum).exists()
                            && BitmapConstant.getCustomerSexPicFile(upconsult.certNum).length() > 0) {

                        list.add(new KeyValue("customerSexPic", BitmapConstant.getCustomerSexPicFile(upconsult.certNum)));


                    }
                    if (BitmapConstant.getBirthdayPicFile(upconsult.certNum) != null && BitmapConstant.getBirthdayPicFile(upconsult.certNum).exists()
                            && BitmapConstant.getBirthdayPicFile(upconsult.certNum).length() > 0) {

                        list.add(new KeyValue("birthdayPic", BitmapConstant.getBirthdayPicFile(upconsult.certNum)));


                    }
                    if (BitmapConstant.getDomicileAddressPicFile(upconsult.certNum) != null && BitmapConstant.getDomicileAddressPicFile(upconsult.certNum).exists()
                            && BitmapConstant.getDomicileAddressPicFile(upconsult.certNum).length() > 0) {

                        list.add(new KeyValue("domicileAddressPic", BitmapConstant.getDomicileAddressPicFile(upconsult.certNum)));


                    }


                    if (BitmapConstant.getPlateNumbersPicFile(upconsult.certNum) != null && BitmapConstant.getPlateNumbersPicFile(upconsult.certNum).exists()
                            && BitmapConstant.getPlateNumbersPicFile(upconsult.certNum).length() > 0) {

                        list.add(new KeyValue("plateNumbersPic", BitmapConstant.getPlateNumbersPicFile(upconsult.certNum)));


                    }
                    if (BitmapConstant.getFrameNumberPicFile(upconsult.certNum) != null && BitmapConstant.getFrameNumberPicFile(upconsult.certNum).exists()
                            && BitmapConstant.getFrameNumberPicFile(upconsult.certNum).length() > 0) {

                        list.add(new KeyValue("frameNumberPic", BitmapConstant.getFrameNumberPicFile(upconsult.certNum)));


                    }
                    if (BitmapConstant.getVehicleBrandModelPicFile(upconsult.certNum) != null && BitmapConstant.getVehicleBrandModelPicFile(upconsult.certNum).exists()
                            && BitmapConstant.getVehicleBrandModelPicFile(upconsult.certNum).length() > 0) {

                        list.add(new KeyValue("vehicleBrandModelPic", BitmapConstant.getVehicleBrandModelPicFile(upconsult.certNum)));


                    }
                    if (BitmapConstant.getIssuedatePicFile(upconsult.certNum) != null && BitmapConstant.getIssuedatePicFile(upconsult.certNum).exists()
                            && BitmapConstant.getIssuedatePicFile(upconsult.certNum).length() > 0) {

                        list.add(new KeyValue("issuedatePic", BitmapConstant.getIssuedatePicFile(upconsult.certNum)));


                    }

                }
            }
        } else if (TextUtils.equals(url, URLHelper_Loan.saveCarInfo_car())) {
            // Car info save keys its pictures by the customerCertNum of the AssessMentInfo stored
            // as upassess. Both the object and the number are needed before the timeout is raised.
            AssessMentInfo upassess = SPUtils.getObject("upassess", AssessMentInfo.class);
            if (upassess != null && upassess.customerCertNum != null) {

                params.setConnectTimeout(1000 * 60 * 10);

                if (BitmapConstant.getFrameNumberPicFile(upassess.customerCertNum) != null && BitmapConstant.getFrameNumberPicFile(upassess.customerCertNum).exists()
                        && BitmapConstant.getFrameNumberPicFile(upassess.customerCertNum).length() > 0) {

                    list.add(new KeyValue("frameNumberPic", BitmapConstant.getFrameNumberPicFile(upassess.customerCertNum)));


                }
                if (BitmapConstant.getVehicleBrandModelPicFile(upassess.customerCertNum) != null && BitmapConstant.getVehicleBrandModelPicFile(upassess.customerCertNum).exists()
                        && BitmapConstant.getVehicleBrandModelPicFile(upassess.customerCertNum).length() > 0) {

                    list.add(new KeyValue("vehicleBrandModelPic", BitmapConstant.getVehicleBrandModelPicFile(upassess.customerCertNum)));


                }
                if (BitmapConstant.getEngineNumberPicFile(upassess.customerCertNum) != null && BitmapConstant.getEngineNumberPicFile(upassess.customerCertNum).exists()
                        && BitmapConstant.getEngineNumberPicFile(upassess.customerCertNum).length() > 0) {

                    list.add(new KeyValue("engineNumberPic", BitmapConstant.getEngineNumberPicFile(upassess.customerCertNum)));


                }

            }
        } else if (TextUtils.equals(url, URLHelper_Loan.uploadFileToXyd())) {
            // 1000 * 30 * 60 = 1,800,000 ms, thirty minutes, for the bulk upload.
            params.setConnectTimeout(1000 * 30 * 60);

            //优先上传压缩缓存目录中的同名文件，没有则上传原文件
            File file = FileUtil.getCacheDir("compressFiles");

            // If the cache directory is missing, files stays null and every original path is sent.
            File[] files = null;
            if (file != null) {
                files = file.listFiles();
            }
            // Every path of every folder in FolderDBHelper.finalUploadData becomes one part named
            // by that folder's id. A folder with several files therefore yields several parts with
            // the same name.
            for (UploadFolderInfo folderInfo : FolderDBHelper.finalUploadData) {
                for (String filePath : folderInfo.filePath) {
                    File fileSource = null;
                    if (files != null) {
                        for (File file2 : files) {
                            // Files match by name only. Example: for /sdcard/a/img1.jpg, a cached
                            // img1.jpg is sent instead. The fallback path is wrapped without any
                            // existence check.
                            if (file2.getName().equals(new File(filePath).getName())) {
                                fileSource = file2;
                                break;
                            }
                        }
                    }
                    if (fileSource == null) {
                        fileSource = new File(filePath);
                    }
                    list.add(new KeyValue(folderInfo.getFolderId(), fileSource));
                }
            }
        } else if (TextUtils.equals(url, URLHelper_Loan.uploadFileCallBackGround())) {
            // Background callback upload gets only the thirty-minute timeout. It adds no files, so
            // it falls through to the plain jsonStr body.
            params.setConnectTimeout(1000 * 30 * 60);
        }

        // Example: a consultation save where only namePic exists gives a list of two, so a
        // multipart body with jsonStr and namePic is set. With no files the list stays at one, and
        // jsonStr goes as a body parameter.
        if (list.size() > 1) {
            RequestBody requestBody = new MultipartBody(list, null);
            params.setRequestBody(requestBody);
        } else {
            params.addBodyParameter("jsonStr", getJsonStr());
        }
        return params;
    }

    @Override
    public RequestParams getParams() {
        // Same rule as getLoanParams: jsonStr is always first, so a larger list means a file was
        // added.
        List<KeyValue> list = new ArrayList<>();

        list.add(new KeyValue("jsonStr", getJsonStr()));

        // The stored isCaiFuClient flag, read with false as its default, chooses which endpoint
        // strings the URL is compared against.
        boolean isCaiFuClient = (Boolean) SPUtils.get("isCaiFuClient", false);

        //以下内容只是为了知道请求的是哪一个接口，并且需要传递哪些数据
        if (TextUtils.equals(url, URLHelper_OCR.saveCustomerInfo(isCaiFuClient))) {
            // Customer save attaches the static namePicFile and certNumPicFile when each exists
            // and is non-empty.
            if (BitmapConstant.namePicFile.exists() && BitmapConstant.namePicFile.length() > 0) {
                list.add(new KeyValue("namePic", BitmapConstant.namePicFile));
            }
            if (BitmapConstant.certNumPicFile.exists() && BitmapConstant.certNumPicFile.length() > 0) {
                list.add(new KeyValue("certNumPic", BitmapConstant.certNumPicFile));
            }
            // The account picture also needs canUpLoadAccountidPicFile. The part name here is
            // accountidPic, unlike accountIdPic in getLoanParams.
            if (BitmapConstant.accountidPicFile.exists() && BitmapConstant.accountidPicFile.length() > 0 && BitmapConstant.canUpLoadAccountidPicFile) {
                list.add(new KeyValue("accountidPic", BitmapConstant.accountidPicFile));
            }

        } else if (TextUtils.equals(url, URLHelper_OCR.saveCertInfo(isCaiFuClient))) {

            // Cert save sends only the name and certNum pictures, never the account picture.
            if (BitmapConstant.namePicFile.exists() && BitmapConstant.namePicFile.length() > 0) {
                list.add(new KeyValue("namePic", BitmapConstant.namePicFile));
            }
            if (BitmapConstant.certNumPicFile.exists() && BitmapConstant.certNumPicFile.length() > 0) {
                list.add(new KeyValue("certNumPic", BitmapConstant.certNumPicFile));
            }
        } else if (TextUtils.equals(url, URLHelper_OCR.saveBankInfo(isCaiFuClient))) {
            // Only this branch calls setMultipart(true). It does so even when no account picture
            // is added and the body falls back to addBodyParameter.
            params.setMultipart(true);
            if (BitmapConstant.accountidPicFile.exists() && BitmapConstant.accountidPicFile.length() > 0 && BitmapConstant.canUpLoadAccountidPicFile) {
                list.add(new KeyValue("accountidPic", BitmapConstant.accountidPicFile));
            }
        }

        if (list.size() > 1) {
            RequestBody requestBody = new MultipartBody(list, null);
            params.setRequestBody(requestBody);
        } else {
            params.addBodyParameter("jsonStr", getJsonStr());
        }
        return params;
    }


}
