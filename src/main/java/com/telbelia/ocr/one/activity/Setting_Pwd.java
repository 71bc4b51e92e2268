/*
 * Password-change form. modifyPwd checks the three fields, then sends the old and new password
 * with loginName to the modify endpoint through getResultData. A successful reply in
 * initResultData toasts and opens LoginActivity with a "modifyType" extra.
 */
package com.telbelia.ocr.one.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.HashMap;
import java.util.Map;

/**
 * Title:修改密码
 */
public class Setting_Pwd extends BaseActivity {

    /**
     * Old password, new password and confirmation, going by the toasts in modifyPwd.
     */
    private EditText password1, password2, password3;

    @Override
    protected void initResultData(Result result) {
        // After success LoginActivity is started but this screen is not finished. A failure shows
        // the server's memo.
        if (result.result) {
            toast("密码修改成功");
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("modifyType", "modifyType");
            startActivity(intent);
        } else {
            toast(result.memo);
        }

    }

    @Override
    protected int getResId() {
        return R.layout.activity_setting_updatepassword;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        password1 = (EditText) $(R.id.password1);
        password2 = (EditText) $(R.id.password2);
        password3 = (EditText) $(R.id.password3);
        $(R.id.but_modify, true);
    }

    @Override
    protected void initData() {
        tv_center.setText("修改密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_modify:
                modifyPwd();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void modifyPwd() {
        // Checks run in order and only the first failure is shown. Emptiness is tested on
        // trimmed text and the match on untrimmed text, but trimmed values are sent. So "abc "
        // and "abc" count as different.
        if (TextUtils.isEmpty(password1.getText().toString().trim())) {
            toast("原密码不能为空");
        } else if (TextUtils.isEmpty(password2.getText().toString().trim())) {
            toast("新密码不能为空");
        } else if (TextUtils.isEmpty(password3.getText().toString().trim())) {
            toast("确认新密码不能为空");
        } else if (!TextUtils.equals(password3.getText().toString(), password2.getText().toString())) {
            toast("两次新密码不一致");
        } else {
            // The confirmation field is not sent. It is only compared locally against the new
            // password.
            Map<String, String> map = new HashMap<>();
            map.put("password", password1.getText().toString().trim());
            map.put("newPassword", password2.getText().toString().trim());
            // Reads loginName from the signed-in user's info.
            map.put("loginName", RoleUitl.getInstance().getUserInfo().loginName);
            getResultData(URLHelper_ZhanYe.modifyPassword(), map);
        }
    }

}
