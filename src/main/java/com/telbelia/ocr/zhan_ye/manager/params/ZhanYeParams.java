/*
 * Builds RequestParams for every endpoint not routed to OCRParams. The map is always URL-encoded
 * before Base64, and three endpoints attach files whose paths come from static fields of other
 * classes. If any file part was added, the body is multipart with jsonStr as one part; otherwise
 * jsonStr is a plain body parameter.
 */
package com.telbelia.ocr.zhan_ye.manager.params;

import android.text.TextUtils;

import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.plantform.FileUploadPicActivity;
import com.telbelia.ocr.zhan_ye.fragment.fileshare.Plantform_File_Share;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.http.body.RequestBody;

/**
 * 这个是对从我们自己的服务器所发送的网络请求进行管理的类
 */
public class ZhanYeParams extends BaseParams {

    public ZhanYeParams(String url, Map map) {
        super(url, map);
    }

    @Override
    protected boolean needURLEncod(String url) {
        return true;
    }

    @Override
    protected RequestParams addtionParams(String url, RequestParams params) {
        return params;
    }

    @Override
    public RequestParams getParams() {
        List<KeyValue> list = new ArrayList<>();

        list.add(new KeyValue("jsonStr", getJsonStr()));
        //得到上传文件的
        if (TextUtils.equals(url, URLHelper_ZhanYe.uploadMaterial())) {

            // Row i of allInfo holds the paths for fileds[i], and each path becomes a part named
            // fileds[i], an underscore and its index. Example: two paths in row 0 give parts
            // fileds[0]_0 and fileds[0]_1. Empty rows add nothing.
            for (int i = 0; i < FileUploadPicActivity.info.allInfo.length; i++) {
                ArrayList<String> string = FileUploadPicActivity.info.allInfo[i];
                if (string.size() > 0) {
                    for (int x = 0; x < string.size(); x++) {
                        list.add(new KeyValue(FileUploadPicActivity.fileds[i] + "_" + x, new File(string.get(x))));
                    }
                }
            }
        } else if (TextUtils.equals(url, URLHelper_ZhanYe.signEnd())) {
            // signEnd and addShareFile always add one part, so those requests are always
            // multipart. The file is wrapped without checking that it exists.
            list.add(new KeyValue("addressRoadImage", new File(Constant.SHORT_CUT_PIC_PATH)));
        } else if (TextUtils.equals(url, URLHelper_ZhanYe.addShareFile())){
            list.add(new KeyValue("shareFile", new File(Plantform_File_Share.shareFilePath)));
        }

        if (list.size() > 1) {
            RequestBody requestBody = new MultipartBody(list, null);
            params.setRequestBody(requestBody);
        } else {
            params.addBodyParameter("jsonStr", getJsonStr());
        }
        return params;
    }

    @Override
    public RequestParams getLoanParams() {
        // ParamsManager calls getLoanParams only for OCRParams URLs, so this null is not reached from
        // there.
        return null;
    }


}
