/*
 * Stand-in for the Umeng share SDK's entry point (the share service can't be had here). The real
 * one takes the platform apps' replies through onActivityResult; the stand-in's shares (see
 * ShareAction) finish without leaving the app, so no share is ever waiting for a reply: the reply
 * is only logged.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        android.util.Log.d("UMShareAPI", "activity result " + requestCode + "/" + resultCode
                + ": no share waits for it");
    }
}
