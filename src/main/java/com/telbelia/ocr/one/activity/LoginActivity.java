/*
 * Signs a user in after checking the name, the password and a locally drawn verify code. On start
 * it draws the code image and looks up a test account. login then either logs in directly or, when
 * that lookup has not succeeded yet, repeats it and logs in from its callback. doLogin points
 * URLHelper_ZhanYe at testHome or LocalHome depending on the name and posts the credentials. A
 * successful response either saves the user and shows a notice whose dismissal opens MainActivity,
 * or hands the result to ChoiceRoleActivity.
 */
package com.telbelia.ocr.one.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.util.VerifyCode;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.Collections;
import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    private EditText user_name;
    private EditText pwd;
    private EditText code;
    private ImageView login_eye;
    private ImageView login_verify;
    /**
     * isTest records whether the last login used the test account name. hasGetTest turns true once
     * the test account lookup succeeds, which is also when the three test* strings are filled.
     */
    private boolean isTest = false;
    private boolean isHidden = true;
    private String testUser;
    private String testPassword;
    private String testHome;
    private boolean hasGetTest = false;

    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            // On success the home is set again to match the account that logged in.
            if (isTest)
                URLHelper_ZhanYe.setHome(testHome);
            else
                URLHelper_ZhanYe.setHome(URLHelper_ZhanYe.LocalHome);

            UserInfo userInfo = result.userInfo;
            // Privileges are sorted in place before the user is saved or passed on.
            Collections.sort(userInfo.privilegeList);

            // 是否有多余角色
            if ("0".equals((result.userInfo.isMore))) {
                // "0" saves the user here and goes straight on. Any other value, including null,
                // opens role choice with the whole result.
                RoleUitl.getInstance().saveUserInfo(userInfo);
                showNotify();

            } else {
                Intent intent = new Intent(context, ChoiceRoleActivity.class);
                intent.putExtra("result", result);
                startActivity(intent);
            }
        } else {
            toast(result.memo);
        }
    }

    private void showNotify() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        // Touching outside does nothing. The dismiss listener fires on every dismissal, by the Yes
        // button or otherwise, and opens MainActivity with the re-login flag before finishing this
        // screen.
        mDialog.setCanceledOnTouchOutside(false);
        View mInflate = inflate(R.layout.alert_notify);
        TextView mTvNotify = (TextView) $(mInflate, R.id.textView17);
        // The notice text depends on which client this is.
        mTvNotify.setText(isCaiFuClient() ? getString(R.string.notify_caifu) : getString(R.string.notify_huijin));
        $(mInflate, R.id.Yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(mInflate);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(Constant.main_is_re_login, true);
                startActivity(intent);
                LoginActivity.this.finish();
            }
        });
        mDialog.show();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_login;

    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        user_name = (EditText) $(R.id.user_name);
        pwd = (EditText) $(R.id.pwd);
        code = (EditText) $(R.id.code);

        login_verify = (ImageView) $(R.id.login_verify, true);
        login_eye = (ImageView) $(R.id.login_eye, true);

        $(R.id.but_longin, true);
    }

    @Override
    protected void initData() {
        setVerifyCode();
        tv_center.setText("");
        // With a modifyType extra, the saved login name is prefilled and back is hidden.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("modifyType"))) {
            user_name.setText(RoleUitl.getInstance().getUserInfo().loginName);
            back.setVisibility(View.INVISIBLE);
        } else{
            back.setVisibility(View.VISIBLE);
        }
        // Fetches the test account details early without logging in, so a later login can skip the
        // lookup.
        getTest(false);
    }

    private void getTest(final boolean isLogin){
        // Only initData acts here, and the progress and loading callbacks are left empty.
        ProtocolManager.getInstance().post(URLHelper_ZhanYe.getTestLogin(),new HashMap<String, String>(), new ProtocolManager.NetCallBack() {

                    @Override
                    public void showProgressDialog() {
                    }

                    @Override
                    public void initData(Result result) {
                        if(result.result){
                            hasGetTest = true;
                            testUser = result.loginName;
                            testPassword = result.password;
                            testHome = result.url;
                            // When the lookup was started by login, success continues straight
                            // into doLogin, and only in that case does failure show a toast.
                            if(isLogin)
                                doLogin();
                        }else {
                            if(isLogin)
                                toast("登录失败!");
                        }
                    }

                    @Override
                    public void hideProgressDialog() {
                    }

                    @Override
                    public void initOnLoading(long total, long current, boolean isDownloading) {
                    }
                }

                ,false
        );
    }

    @Override
    public void onBackPressed() {
        // Back quits the app instead of returning to an earlier screen.
        quitApp();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_verify:
                setVerifyCode();
                break;
            case R.id.login_eye:
                hidePassword();
                break;
            case R.id.but_longin:
                login();
                break;
        }
    }

    private void doLogin(){
        String user = user_name.getText().toString().trim();
        // Cleared so that only the two credentials are sent.
        map.clear();
        map.put("password", pwd.getText().toString().trim());
        map.put("loginName", user);
        // The test account name routes the request to testHome, and any other name uses LocalHome.
        // The home is set before the login URL is built.
        if (testUser.equals(user)) {
            isTest = true;
            URLHelper_ZhanYe.setHome(testHome);
        }else{
            isTest = false;
            URLHelper_ZhanYe.setHome(URLHelper_ZhanYe.LocalHome);
        }
        getResultData(URLHelper_ZhanYe.login(), map);
    }

    private void login() {
        if (TextUtils.isEmpty(user_name.getText().toString())) {
            toast("用户名不能为空");
            return;
        }

        if (TextUtils.isEmpty(pwd.getText().toString())) {
            toast("密码不能为空");
            return;
        }

        if (isEmpty(code)) {
            toast("验证码不能为空");
            return;
        }

        // The typed code is compared, ignoring case, with the value stored under "code". When
        // nothing is stored, the default string "code" is used.
        if (!code.getText().toString().equalsIgnoreCase((String) SPUtils.get("code", "code"))) {
            toast("验证码不正确");
            return;
        }

        // Login waits for the test account lookup. If the lookup has not succeeded yet, it is run
        // again and doLogin follows from its callback.
        if(hasGetTest){
            doLogin();
        }
        else
            getTest(true);
    }

    private void hidePassword() {
        // Each tap flips between masked and plain text and swaps the eye icon to match.
        isHidden = !isHidden;
        login_eye.setImageResource(isHidden ? R.mipmap.login_eye_open : R.mipmap.login_eye_close);
        if (isHidden)
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        else
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        pwd.postInvalidate();
    }

    private void setVerifyCode() {
        // The verify image is built on a background thread and set on the UI thread in
        // onPostExecute.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return VerifyCode.getInstance().createBitmap();
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                login_verify.setImageBitmap(bitmap);
            }
        }.execute();
    }

}
