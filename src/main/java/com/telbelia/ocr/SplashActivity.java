/*
 * Runs the app's splash and first-run guide: on API 23 and later it first checks storage, phone
 * and camera permissions, then hides the splash image after two seconds, or at once after a grant.
 * If the static canYinDao flag is still true, it also reveals a three-page image pager whose last
 * page shows a dismiss button. Two choice views store a boolean under "isCaiFuClient" in SPUtils
 * and then open LoginActivity. A stored "crash" flag, checked once per initData, triggers
 * CrashHandler's getUploadSwitch.
 */
package com.telbelia.ocr;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telbelia.ocr.one.activity.LoginActivity;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.CrashHandler;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;

public class SplashActivity extends BaseActivity {
    private ImageView iv;

    //导航页面
    private ViewPager vp;
    private View button;
    /**
     * One image per guide page, indexed by pager position; the adapter's getCount returns a fixed
     * 3, so this array must hold at least three entries.
     */
    private int[] daoHang = {R.mipmap.sp_d_one, R.mipmap.sp_d_two, R.mipmap.sp_d_three};
    /**
     * Static, so once the guide button clears it the guide stays hidden for later splash screens
     * in the same process; nothing shown here saves it, so a new process starts with true again.
     */
    public static boolean canYinDao = true;

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        iv = (ImageView) $(R.id.iv);
        // The two-argument lookups are used for exactly the views whose ids onClick handles.
        $(R.id.rl).setVisibility(View.VISIBLE);
        $(R.id.roll_caifu, true);
        $(R.id.roll_huijin, true);
    }

    private void delayShowLoginPage() {
        // The runnable goes to the calling thread's looper after 2000 ms, which keeps the splash
        // image up for two seconds before directShowLoginPage runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                directShowLoginPage();
            }
        }, 2000);
    }

    /**
     * vp and button are only looked up here, and only while canYinDao is true, so they stay null
     * until this has run with the guide enabled; onClick's button case relies on that order.
     */
    private void directShowLoginPage() {
        if (canYinDao) {
            //显示导航页面
            vp = (ViewPager) $(R.id.vp);
            vp.setVisibility(View.VISIBLE);
            button = $(R.id.button, true);
            setMyData();
        }
        // The splash image is hidden whether or not the guide is shown, exposing the views beneath
        // it.
        iv.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Starts true so that devices below API 23, which grant at install time, go straight to
        // the delayed path.
        boolean isOk = true;
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String s : permissions) {
                if (checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                    isOk = false;
                    break;
                }
            }
            if (isOk) {
                delayShowLoginPage();
            } else {
                // Request code 100 is the value onRequestPermissionsResult matches before acting.
                requestPermissions(permissions, 100);
            }
        } else {
            delayShowLoginPage();
        }
        // Runs right after the permission branch, before the delayed runnable fires and without
        // waiting for the permission answer.
        checkCrash();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            boolean isOk = true;
            // An empty grantResults array, as Android returns when the request is interrupted,
            // leaves isOk true and the flow continues.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    isOk = false;
                    break;
                }
            }
            if (isOk) {
                // Unlike the granted-at-start path, this shows the page with no two-second delay.
                directShowLoginPage();
            } else {
                UIUtil.toast("请到设置界面打开外部存储/打电话权限");
                finish();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkCrash() {
        // Any stored value that is null or not a Boolean is treated as false.
        Object o = SPUtils.get("crash", false);
        boolean b = false;
        if (o != null && o instanceof Boolean) {
            b = (boolean) o;
        }
        if (b) {
            CrashHandler.getInstance().getUploadSwitch();
        }
    }

    private void setMyData() {
        // Each page is a full-size (-1 is MATCH_PARENT) CENTER_CROP image; instantiateItem returns
        // the view itself as the page key, which is why isViewFromObject compares by identity and
        // destroyItem removes that same view.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(SplashActivity.this);
                view.setImageResource(daoHang[position]);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(view, new ViewGroup.LayoutParams(-1, -1));
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The button is visible only on index 2, the last of the three pages, and is
                // hidden again when the user swipes back.
                button.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roll_caifu:
                // The roll_caifu view stores true and roll_huijin stores false under the same key
                // before LoginActivity opens.
                SPUtils.put("isCaiFuClient", true);
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.roll_huijin:
                SPUtils.put("isCaiFuClient", false);
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.button:
                // Clearing the static flag stops directShowLoginPage from showing the guide again
                // for the rest of the process.
                canYinDao = false;
                vp.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                break;
        }
    }
}
