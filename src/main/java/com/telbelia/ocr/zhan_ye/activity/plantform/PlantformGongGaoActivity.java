/*
 * Lets the user write and publish a notice. The header action button stays disabled until both the
 * title and the description contain non-blank text. Clicking it sends the logged-in user's name,
 * code, role and org id, together with the trimmed texts, to the add-notice URL. A successful
 * result shows a toast and closes the screen; a failure shows the server memo as a toast.
 */
package com.telbelia.ocr.zhan_ye.activity.plantform;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;

public class PlantformGongGaoActivity extends BaseActivity {

	private EditText et_title;
	private EditText et_description;
	private TextView func;
	private UserInfo userInfo;

	@Override
	protected void initResultData(Result result) {
		if (result.result) {
			UIUtil.toast("发布成功");
			finish();
		} else {
			UIUtil.toast(result.memo);
		}
	}

	@Override
	protected int getResId() {
		return R.layout.activity_plantform_gong_gao;
	}

	@Override
	protected void initView() {
		initHeader($(R.id.head_view), this, "发布公告");
		// This copies the base class's func view into this class's own func field, which hides the base one.
		func = super.func;
		func.setVisibility(View.VISIBLE);
		// The user profile is read back from shared preferences under the "userInfo" key. It later
		// supplies both the header centre text and the request fields.
		userInfo = SPUtils.getObject("userInfo", UserInfo.class);
		et_title = (EditText) $(R.id.et_title);
		et_description = (EditText) $(R.id.et_description);
	}

	@Override
	protected void initData() {
		func.setText("发布");
		tv_center.setText(userInfo.store);
		// Both fields start empty, so the button begins disabled.
		func.setEnabled(false);

		et_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each watcher checks both fields rather than only its own, so typing in either
				// one keeps the button state correct. Text made only of spaces counts as empty
				// after trim.
				if (isEmpty(et_title.getText().toString().trim())
						|| isEmpty(et_description.getText().toString().trim())) {
					func.setEnabled(false);
				} else {
					func.setEnabled(true);
				}
			}
		});
		et_description.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isEmpty(et_title.getText().toString().trim())
						|| isEmpty(et_description.getText().toString().trim())) {
					func.setEnabled(false);
				} else {
					func.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.func:
			// The shared map is cleared first so that keys left over from an earlier request are
			// not sent along.
			map.clear();
			map.put("userName", userInfo.userName);
			map.put("empCode", userInfo.loginName);
			map.put("role", userInfo.role);
			map.put("orgId", userInfo.orgId);
			// The title and content are sent trimmed, and the enable check above also tests the
			// trimmed text.
			map.put("noticeTitle", et_title.getText().toString().trim());
			map.put("noticeContent", et_description.getText().toString().trim());
			getResultData(URLHelper_ZhanYe.addNotice(), map);
			break;
		}
	}

}
