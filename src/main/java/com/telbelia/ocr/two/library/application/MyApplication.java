/*
 * Holds app-wide static state: the application context, the most recently added activity and a
 * list of open activities, which exitAPP finishes and clears. onKeyDown uses the toast built in
 * onCreate for a press-back-twice exit.
 */
package com.telbelia.ocr.two.library.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class MyApplication extends Application {

    private static Context mContext;
    private static Activity mActivity;
    public static Toast mToast;

    static long time;

    private static List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        mContext = getApplicationContext();
        mToast = Toast.makeText(mContext, "\u518d\u6309\ufffd?\u6b21\ufffd??\u51fa\u5e94\ufffd?", Toast.LENGTH_SHORT);
    }

    public static Context getContext() {
        return mContext;
    }

    public static Activity getActivity(){
        return mActivity;
    }

    public static void addActivity(Activity activity){
        // Only this method sets mActivity; removeActivity leaves it unchanged.
        mActivity = activity;
        activityList.add(activity);
    }

    public static void exitAPP(){
        for (Activity activity : activityList) {
            if(activity != null){
                activity.finish();
            }
        }
        activityList.clear();
    }

    public static void removeActivity(Activity activity) {
        if(activity != null){
            activityList.remove(activity);
        }

    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press more than 3000 ms after the stored time records the new time and shows the
        // toast. Because time starts at 0, the first press always takes this path. A second press
        // within 3000 ms, for example 1500 ms later, calls exitAPP.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            long timeNow = System.currentTimeMillis();
            if ((timeNow - time) > 3000) {
                time = timeNow;
                mToast.show();
            } else {
                //退出应用
                exitAPP();
            }
        }

        // Returns true for every key code, back or not.
        return true;
    }

}
