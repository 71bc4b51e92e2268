/*
 * A serializable image record whose getImgUrl picks between the 2X and 3X addresses, based on
 * which are present and on DisplayUtil's screen width.
 */
package com.telbelia.ocr.one.bean;

import android.text.TextUtils;

import com.telbelia.ocr.util.DisplayUtil;

import java.io.Serializable;

/**
 * 图片对象
 */
public class ImageModel implements Serializable {
    /**
     * 图片描述
     */
    public String describe;
    /**
     * 2X图片地址
     */
    public String img2X;
    /**
     * 3X图片地址
     */
    public String img3X;
    /**
     * 是否需要拼路径
     */
    public String isParam;
    /**
     * 是否可以分享
     */
    public String isShare;
    /**
     * 外部接口请求url
     */
    public String reqUrl;

    /**
     * 标题
     */
    public String title;

    /**
     * 返回最终图片，窄屏优先用2X图片
     */
    public String getImgUrl() {
        // If img2X is empty, img3X is returned even when it is empty too.
        if (TextUtils.isEmpty(img2X)) {
            return img3X;
        }
        if (TextUtils.isEmpty(img3X)) {
            return img2X;
        }
        // Widths up to 900 pixels get img2X: 720 returns img2X, while 1080 returns img3X.
        if (DisplayUtil.SCREEN_WIDTH_PIXELS <= 900) {
            return img2X;

        }
        return img3X;
    }
}
