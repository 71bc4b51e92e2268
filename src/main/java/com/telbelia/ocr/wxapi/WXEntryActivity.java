package com.telbelia.ocr.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调activity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
