/*
 * Shows one notice passed in as the serializable "notice" extra: its title, date, author and
 * content.
 */
package com.telbelia.ocr.zhan_ye.activity.plantform;

import android.view.View;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.zhan_ye.bean.Notice;

public class PlantformGongGaoDetilsActivity extends BaseActivity {

	private Notice notice;

	@Override
	protected void initResultData(Result result) {

	}

	@Override
	protected int getResId() {
		return R.layout.activity_plantform_gong_gao_detils;
	}

	@Override
	protected void initView() {
		initHeader($(R.id.head_view), this, "详情");
		notice = (Notice) getIntent().getSerializableExtra("notice");
	}

	@Override
	protected void initData() {
		((TextView) $(R.id.tv_title)).setText(notice.noticeTitle);
		// Only the first ten characters of the creation time are shown, so a 19-character string
		// is cut to its first 10; strings of 10 or fewer show unchanged.
		if (notice.createTimeString.length() > 10) {
			((TextView) $(R.id.tv_date)).setText(notice.createTimeString
					.substring(0, 10));
		} else {
			((TextView) $(R.id.tv_date)).setText(notice.createTimeString);
		}

		// With a role, the author line reads userName, a hyphen, then the role; without a role it
		// shows just the user name.
		if (!isEmpty(notice.role)) {
			((TextView) $(R.id.tv_name)).setText(notice.userName + "-"
					+ notice.role);
		} else {
			((TextView) $(R.id.tv_name)).setText(notice.userName);
		}
		((TextView) $(R.id.tv_text)).setText(notice.noticeContent);
	}

	@Override
	public void onClick(View v) {

	}

}
