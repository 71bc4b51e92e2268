/*
 * Every screen runs the same start-up. onCreate sets the layout, registers the activity with
 * MyApplication, then calls initView, initListener and initData in that order, so views exist
 * before listeners and data touch them. onDestroy dismisses the dialog and unregisters the
 * activity. Requests go to ProtocolManager with this activity as the callback, and a reply that
 * lands on a finishing screen is dropped. The progress dialog is made once and reused. The rest
 * are helpers for finding views, the header, the logged-in user from RoleUitl, preferences,
 * starting a screen with one Serializable extra, and bitmap conversion.
 */
package com.telbelia.ocr.one.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.library.application.MyApplication;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for the app's screens: sets the layout from getResId, then runs initView, initListener and
 * initData. Views found with $(..., true) send clicks to onClick. Every ProtocolManager reply,
 * failures included (requestFaile), reaches initResultData.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ProtocolManager.NetCallBack {

    /**
     * Shared by start(Class, Serializable) and getSerializableData, so a started screen reads its
     * data back under the same extra key.
     */
    private static final String DATA = "data";

    protected Context context;
    protected Map<String, Object> map = new HashMap<>();
    protected int net_count = 0;

    // header
    protected View back;
    protected TextView tv_center;
    protected TextView func;

    /**
     * Created on the first showProgressDialog call and kept for later calls; dismissed in
     * onDestroy.
     */
    protected ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, since subclasses look up their views by id in this layout.
        setContentView(getResId());
        context = this;
        // Registering lets MyApplication.exitAPP (used by quitApp) reach this screen; onDestroy
        // removes it again.
        MyApplication.addActivity(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed before super.onDestroy.
        hideProgressDialog();
        MyApplication.removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getResId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initResultData(Result result);

    protected void initListener() {
    }

    // --------------- views --------------------

    public <T extends View> T $(int id) {
        // Unchecked cast: T is chosen by the caller's assignment, so a wrong view type fails with
        // ClassCastException at the call site.
        return (T) findViewById(id);
    }

    public <T extends View> T $(int id, boolean click) {
        T view = (T) findViewById(id);
        // If the id is not in the layout, findViewById gives null and setting the listener throws
        // NullPointerException.
        if (click) view.setOnClickListener(this);
        return view;
    }

    public <T extends View> T $(View root, int id) {
        return (T) root.findViewById(id);
    }

    public <T extends View> T $(View root, int id, boolean click) {
        T view = (T) root.findViewById(id);
        if (click) view.setOnClickListener(this);
        return view;
    }

    public View inflate(int layoutRes) {
        // No parent is passed, so the root's layout params take effect only once the view is added
        // to a parent.
        return View.inflate(this, layoutRes, null);
    }

    // --------------- header --------------------

    /**
     * Finds back, tv_center and func inside head. Back calls backMethod(activity); func starts
     * hidden and, when activity is a View.OnClickListener, reports clicks to it.
     */
    protected void initHeader(View head, final Activity activity) {
        // head must contain back and func, or setting their listeners throws NullPointerException;
        // tv_center may be missing only if no title is set.
        back = head.findViewById(R.id.back);
        tv_center = (TextView) head.findViewById(R.id.tv_center);
        func = (TextView) head.findViewById(R.id.func);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backMethod(activity);
            }
        });
        func.setVisibility(View.GONE);
        // The header's func reports its clicks to the screen's onClick (R.id.func).
        if (activity instanceof View.OnClickListener) func.setOnClickListener((View.OnClickListener) activity);
    }

    protected void initHeader(View head, Activity activity, String title) {
        initHeader(head, activity);
        tv_center.setText(title);
    }

    /**
     * The header ids are looked up in the whole content view.
     */
    protected void initHeader(String title) {
        // The decor view holds the whole window, so the header ids are found wherever they sit in
        // the layout.
        initHeader(getWindow().getDecorView(), this, title);
    }

    protected void backMethod(Activity activity) {
        // Subclasses override this to change what the header's back button does.
        activity.finish();
    }

    // --------------- network --------------------

    protected void getResultData(String url, Map map) {
        getResultData(url, map, true);
    }

    protected void getResultData(String url, Map map, boolean showDialog) {
        // this is the NetCallBack, so replies come back through initData(Result) below; showDialog
        // is passed on with it.
        ProtocolManager.getInstance().post(url, map, this, showDialog);
    }

    /**
     * Posts like getResultData; the upload parts (pictures) are added by the url's params builder.
     */
    protected void upLoadData(String url, Map map) throws UnsupportedEncodingException, FileNotFoundException {
        upLoadData(url, map, true);
    }

    protected void upLoadData(String url, Map map, boolean showDialog) throws UnsupportedEncodingException, FileNotFoundException {
        ProtocolManager.getInstance().post(url, map, this, showDialog);
    }

    @Override
    public void initData(Result result) {
        // A reply can arrive after the screen has closed.
        if (isFinishing()) {
            return;
        }
        initResultData(result);
    }

    @Override
    public void initOnLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    public void showProgressDialog() {
        // Showing a dialog for an activity that is finishing can fail, so the call is ignored
        // then.
        if (isFinishing()) {
            return;
        }
        // Touches outside do not close the dialog; because it is kept, later calls only show it
        // again.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
        }
        // Prevents a second show when several requests overlap.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Can be called when the dialog was never created or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // --------------- user --------------------

    protected String getUserLogName() {
        // Each user getter asks RoleUitl on every call; nothing is cached in the activity.
        return RoleUitl.getInstance().getUserInfo().loginName;
    }

    protected String getUserOrgId() {
        return RoleUitl.getInstance().getUserInfo().orgId;
    }

    protected String getUserRoleId() {
        return RoleUitl.getInstance().getUserInfo().roleId;
    }

    protected String getUserRole() {
        return RoleUitl.getInstance().getUserInfo().role;
    }

    protected String getUserId_2() {
        return RoleUitl.getInstance().getUserInfo().userId;
    }

    protected String getUserPassWord() {
        return RoleUitl.getInstance().getUserInfo().password;
    }

    protected boolean isCaiFuClient() {
        // false when nothing is stored under Constant.IS_CAIFU.
        return (Boolean) SPUtils.get(Constant.IS_CAIFU, false);
    }

    // --------------- preferences --------------------

    /**
     * Returns null when nothing is stored under key.
     */
    protected String getSharedPreferences(String file, String key) {
        // Each file name is a separate private preferences file.
        return getSharedPreferences(file, MODE_PRIVATE).getString(key, null);
    }

    protected void setSharedPreferences(String file, String key, String value) {
        // commit writes synchronously on the calling thread, so the value is on disk when this
        // returns.
        getSharedPreferences(file, MODE_PRIVATE).edit().putString(key, value).commit();
    }

    // --------------- misc --------------------

    public void start(Class c) {
        startActivity(new Intent(this, c));
    }

    public void start(Class c, Serializable data) {
        Intent intent = new Intent(this, c);
        intent.putExtra(DATA, data);
        startActivity(intent);
    }

    protected Serializable getSerializableData() {
        // null when the screen was started without data, for example through start(Class).
        return getIntent().getSerializableExtra(DATA);
    }

    /**
     * Closes every open screen.
     */
    protected void quitApp() {
        MyApplication.exitAPP();
    }

    protected Bitmap Bytes2Bimap(byte[] b) {
        // Null or empty input gives null without decoding; decodeByteArray also returns null for
        // bytes it cannot decode.
        if (b == null || b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    protected byte[] Bitmap2Bytes(Bitmap bm) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    protected void showCameraNotify() {
        toast("未检测到可用的相机，请检查相机权限或设备");
    }

    protected void toast(String str) {
        UIUtil.toast(str);
    }

    protected void hideSoftInput() {
        UIUtil.hideSoftInput(this);
    }

    protected boolean isEmpty(Object view) {
        return UIUtil.isEmpty(view);
    }
}
