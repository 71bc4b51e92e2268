/*
 * Checks the user's login password with the server before a gesture can be reset. A non-empty
 * entry is posted together with the login name, and a true Result opens SetLockActivity for
 * request 100. A result code 1 that comes back from SetLockActivity is handed on to this screen's
 * caller, and then this screen closes.
 */
package com.telbelia.ocr.two.activity.gesture;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.URLHelper_ZhanYe;

public class Change_Pwd extends BaseActivity {
	private EditText password1;

	@Override
	protected void initResultData(Result result) {
		if (result.result) {
			Intent intent = new Intent(this,
					SetLockActivity.class);
			startActivityForResult(intent, 100);
		}else{
			toast("您输入的登录密码有误，请重新输入");
		}
	}

	@Override
	protected int getResId() {
		return R.layout.activity_set_lock3;
	}

	@Override
	protected void initView() {
		initHeader($(R.id.head_view), this);
		password1 = $(R.id.et_password);
		$(R.id.but_next, true);
	}

	@Override
	protected void initData() {
		tv_center.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_next: // 下一步
			modifyPwd();
			break;
		}
	}

	/**
	 * 校验登录密码
	 */
	private void modifyPwd() {
		// Only the untrimmed text is checked, so an entry of spaces alone passes and is sent as an
		// empty trimmed string.
		if (TextUtils.isEmpty(password1.getText().toString())) {
			toast("登录密码不能为空");
		} else {
			map.clear();
			map.put("password", password1.getText().toString().trim());
			map.put("loginName", getUserLogName());
			getResultData(URLHelper_ZhanYe.login(), map);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SetLockActivity answers with code 1 and an Intent only when it has replaced an existing
		// gesture; any other return leaves this screen open.
		if (data != null && resultCode == 1) {
			setResult(resultCode, data);
			finish();
		}
	}
}
