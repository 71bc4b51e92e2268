/*
 * Stand-in for the Umeng share SDK (share service and WeChat, which can't be had here): the
 * platforms a share can go to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, EMAIL, SMS
}
