/*
 * Shows and edits the picture list for one upload category chosen in FileUploadPicActivity. The
 * "int" extra is an index into the shared static FileUploadPicActivity.info.allInfo, so that field
 * must already be set when this screen opens. Images returned by the picker are written into that
 * slot and the fragment is rebuilt. Fragments call callBack to show or hide the header action.
 */
package com.telbelia.ocr.zhan_ye.activity.plantform;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.fragment.fileupload.Plantform_File_Upload_But;
import com.telbelia.ocr.zhan_ye.fragment.fileupload.Plantform_File_Upload_Detail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileUploadChooseItemAct extends BaseActivity implements
		PlantBaseFragment.OnFragmentInteractionListener {

	private int num;
	/**
	 * Index into FileUploadPicActivity.info.allInfo; it defaults to 0 when the extra is missing.
	 */
	private int positon;
	private ArrayList<String> currentList;
	private String titleName;

	@Override
	protected int getResId() {
		return R.layout.activity_file_upload_item_detail;
	}

	@Override
	protected void initView() {
		positon = getIntent().getIntExtra("int", 0);
		titleName = getIntent().getStringExtra("string");
	}

	@Override
	protected void initData() {
		initHeader(titleName);
		updateFragment();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initResultData(Result result) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constant.REQUEST_IMAGE && resultCode == RESULT_OK) {
			// The picker's "select_result" list replaces the slot as a whole rather than being
			// appended to it, and updateFragment then swaps in the fragment that matches the new
			// size.
			List<String> select = data.getStringArrayListExtra("select_result");
			FileUploadPicActivity.info.allInfo[positon] = (ArrayList<String>) select;
			updateFragment();
		}
	}

	private void updateFragment() {
		// 更新fragment
		currentList = FileUploadPicActivity.info.allInfo[positon];
		// A null slot counts as empty. Zero entries gives the upload-button fragment and one or
		// more gives the detail fragment; both are built with the same index.
		int size = currentList == null ? 0 : currentList.size();
		PlantBaseFragment fragment = size == 0 ? new Plantform_File_Upload_But(
				positon) : new Plantform_File_Upload_Detail(positon);
		UIUtil.replace(getSupportFragmentManager(), R.id.rl1, fragment);

	}

	@Override
	public void getNetData(String url, Map map) {

	}

	@Override
	public void getNetData(String url, Map map, boolean needProgressDialog) {

	}

	@Override
	public void callBack(Object o) {
		String label = (String) o;
		if (TextUtils.isEmpty(label)) {
			func.setVisibility(View.INVISIBLE);
		} else {
			func.setVisibility(View.VISIBLE);

			// The click handler casts the first fragment in the manager to
			// Plantform_File_Upload_Detail, so it relies on the detail fragment being the one
			// currently shown.
			func.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					((Plantform_File_Upload_Detail) getSupportFragmentManager()
							.getFragments().get(0)).cancleEdite();

				}
			});
			func.setText(label);
		}
	}

}
