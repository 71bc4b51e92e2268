/*
 * Turns a request map into one encoded jsonStr and holds the RequestParams for the URL. Subclasses
 * decide whether to URL-encode and which body to build. Encoding happens in the constructor, and
 * any exception there is only printed.
 */
package com.telbelia.ocr.zhan_ye.manager.params;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 网络请求参数的管理类
 *
 */

public abstract class BaseParams {

    protected String url;
    protected Map map;
    protected RequestParams params;
    private String jsonStr;
    /**
     * intParams runs inside this constructor, before subclass fields are set. needURLEncod must
     * therefore depend only on its url argument.
     */
    protected BaseParams(String url, Map map) {
        this.url = url;
        this.map = map;
        params = new RequestParams(url);
        //处理传过来的数据
        try {
            intParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化参数
     *
     * @throws UnsupportedEncodingException 编码失败的错误
     */
    public void intParams() throws UnsupportedEncodingException {
        //转换成jsonStr格式的数据
        jsonStr = JSON.toJSONString(map);
        if (needURLEncod(url))
            jsonStr = URLEncoder.encode(jsonStr, "utf-8");
        // The steps run in order: JSON, then optional UTF-8 URL encoding, then Base64.
        // Base64.DEFAULT breaks its output into lines, and the next line strips those breaks so
        // the value stays on one line.
        jsonStr = new String(Base64.encode(jsonStr.getBytes(), Base64.DEFAULT));
        jsonStr = jsonStr.replaceAll("\n", "").replaceAll("\r", "").trim();
    }

    protected abstract boolean needURLEncod(String url);

    protected abstract RequestParams addtionParams(String url, RequestParams params);


    public String getJsonStr() {
        return jsonStr;
    }

    public abstract RequestParams getParams();

    public abstract RequestParams getLoanParams();

}
