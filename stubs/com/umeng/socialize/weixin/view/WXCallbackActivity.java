/*
 * Stand-in for the Umeng share SDK's WeChat callback screen (WeChat can't be had here). WeChat
 * would open it to hand back a share's outcome; the stand-in shares report their outcome
 * themselves, so this screen has nothing to pass on and closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
