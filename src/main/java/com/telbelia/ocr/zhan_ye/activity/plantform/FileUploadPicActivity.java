/*
 * Collects visit pictures in four categories plus a distance, then uploads them as one visit
 * record. The picture lists live in the static info object, which is loaded per customer ID card
 * and also read and written by FileUploadChooseItemAct. The upload button is enabled only when
 * some category holds a picture and the distance is non-empty. A successful upload deletes the
 * stored info; otherwise the info is saved again on destroy.
 */
package com.telbelia.ocr.zhan_ye.activity.plantform;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.FileUploadInfo;
import com.telbelia.ocr.zhan_ye.bean.VisitInfo;
import com.telbelia.ocr.zhan_ye.fragment.list.UploadChooseListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class FileUploadPicActivity extends BaseActivity implements
		PlantBaseFragment.OnFragmentInteractionListener {

	/**
	 * names and fileds are parallel four-entry arrays, so index i refers to the same category in
	 * both.
	 */
	public static final String[] names = new String[] { "外访资料1", "外访家庭情况",
			"外访单位情况", "外访意见书" };
	public static final String[] fileds = new String[] { "one", "home",
			"company", "opinion" };
	public static FileUploadInfo info;
	private EditText distance;
	private VisitInfo visitInfo;
	private boolean canSaveInfo = true;
	private boolean isDistanceOk;

	@Override
	protected int getResId() {
		return R.layout.activity_file_upload_pic;
	}

	private View but;

	@Override
	protected void initView() {
		initHeader("上传外访资料");
		distance = (EditText) $(R.id.distance);
		but = $(R.id.but, true);
		// 加入到fragment中
		UIUtil.replace(
				getSupportFragmentManager(),
				R.id.rl,
				new UploadChooseListFragment(R.layout.plant_file_upload_choose_page, Arrays.asList(names)));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecking here picks up picture lists that FileUploadChooseItemAct changed while this
		// screen was in the background.
		updateButUi();
	}

	private void updateButUi() {
		but.setEnabled(checkCount() && isDistanceOk);
	}

	@Override
	protected void initData() {
		distance.addTextChangedListener(new TextWatcher() {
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
				isDistanceOk = s.length() > 0;
				updateButUi();
			}
		});
		visitInfo = (VisitInfo) getSerializableData();
		info = FileUploadInfo.getInfo(visitInfo.getCustomerIdCard());
		// The watcher is attached and info is assigned before this setText. Setting the stored
		// distance therefore fires afterTextChanged, which sets isDistanceOk and can call
		// checkCount without info being null.
		distance.setText(visitInfo.getDistance());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but:
			if (checkCount()) {
				map.clear();
				map.put("attendanceId", visitInfo.getAttendanceId());
				map.put("loanApplyId", visitInfo.getLoanApplyId());
				map.put("fileDisk", visitInfo.getFileDisk());
				map.put("fileUploadPath", visitInfo.getFileUploadPath());
				map.put("distance", UIUtil.getText(distance));
				map.put("loginName", getUserLogName());
				map.put("password", getUserPassWord());
				getResultData(URLHelper_ZhanYe.uploadMaterial(), map);
			}

			break;
		}
	}

	/**
	 * Scans the slots in order and stops at the first one with at least one entry; if every slot
	 * is empty it returns false.
	 */
	private boolean checkCount() {
		boolean noEmpty = false;
		for (ArrayList<String> item : info.allInfo) {
			if (item.size() > 0) {
				noEmpty = true;
				break;
			}
		}
		return noEmpty;
	}

	@Override
	protected void initResultData(Result result) {
		if (result.result) {
			UIUtil.toast("上传成功");
			FileUploadInfo.remove(visitInfo.getCustomerIdCard());
			// Clearing the flag stops onDestroy from saving the info that was just removed.
			canSaveInfo = false;
			finish();
		} else {
			UIUtil.toast(result.memo);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 将info保存起来
		if (canSaveInfo) {
			FileUploadInfo.save(visitInfo.getCustomerIdCard(), info);
		}
	}

	@Override
	public void getNetData(String url, Map map) {

	}

	@Override
	public void callBack(Object o) {

	}

	@Override
	public void getNetData(String url, Map map, boolean needProgressDialog) {

	}

}
