/*
 * Collects one credit applicant's contacts on a re-input step of the application form: a relative,
 * a work reference and two other contacts. initData loads the shared ApplyInfo_sql object and
 * creates the DataHelper. onResume reloads the relation name and code lists from that database and
 * clears the dialog selections. The relation rows open a single-choice dialog through
 * createDialog, which keeps the picked index as the row's tag. The next button runs
 * isRequiredTrue, then saveData writes the fields back under "applyInfo_sql" through SPUtils and
 * opens the certificate step.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class ReInputCustomerApplyLinkManActivity extends BaseActivity {

	private EditText et_relativesName, et_relativesTel, et_workProvePerson,
			et_workProvePersonPost, et_workProvePersonDepartment,
			et_workProvePersonTel, et_otherContactMan1,
			et_otherContactManTel1, et_otherContactMan2,
			et_otherContactManTel2, et_otherContactManRelation1,
			et_otherContactManRelation2;
	private RelativeLayout rl_relativesRelation, rl_workProvePersonRelation;
	private TextView tv_relativesRelation, tv_workProvePersonRelation;

	/**
	 * Each name list and its code list are parallel: saveData looks up a displayed name's position
	 * i in the name list and stores the code at the same position i.
	 */
	private List<String> familyRelationListcode, familyRelationListname,
			workmateRelationListcode, workmateRelationListname;
	private boolean tag = false;

	private AlertDialog.Builder dialog;
	private DataHelper dataHelper;
	private ApplyInfo_sql applyInfo_sql;
	/**
	 * Holds every field that isRequiredTrue checks for being filled, including the two relation
	 * TextViews, for which the text "请选择" counts as unfilled.
	 */
	private List<Object> ids = new ArrayList<>();

	@Override
	protected int getResId() {
		return R.layout.activity_credit_reinput_apply8;
	}

	@Override
	protected void initResultData(Result result) {

	}

	@Override
	protected void initView() {
		initHeader($(R.id.head_view),this);
		$(R.id.but_next, true);
		rl_relativesRelation = (RelativeLayout) $(R.id.rl_relativesRelation, true);
		rl_workProvePersonRelation = (RelativeLayout) $(R.id.rl_workProvePersonRelation, true);
		tv_relativesRelation = (TextView) $(R.id.tv_relativesRelation);
		tv_workProvePersonRelation = (TextView) $(R.id.tv_workProvePersonRelation);
		et_relativesName = (EditText) $(R.id.et_relativesName);
		et_relativesTel = (EditText) $(R.id.et_relativesTel);
		et_workProvePerson = (EditText) $(R.id.et_workProvePerson);
		et_workProvePersonPost = (EditText) $(R.id.et_workProvePersonPost);
		et_workProvePersonDepartment = (EditText) $(R.id.et_workProvePersonDepartment);
		et_workProvePersonTel = (EditText) $(R.id.et_workProvePersonTel);
		et_otherContactMan1 = (EditText) $(R.id.et_otherContactMan1);
		et_otherContactManTel1 = (EditText) $(R.id.et_otherContactManTel1);
		et_otherContactManRelation1 = (EditText) $(R.id.et_otherContactManRelation1);
		et_otherContactMan2 = (EditText) $(R.id.et_otherContactMan2);
		et_otherContactManTel2 = (EditText) $(R.id.et_otherContactManTel2);
		et_otherContactManRelation2 = (EditText) $(R.id.et_otherContactManRelation2);
		// A single builder serves both relation dialogs; each createDialog call sets its title and
		// items again before showing it.
		dialog = new AlertDialog.Builder(this);

		ids.clear();
		ids.add(et_relativesName);
		ids.add(et_relativesTel);
		ids.add(et_workProvePersonTel);
		ids.add(et_workProvePerson);
		ids.add(et_workProvePersonPost);
		ids.add(et_workProvePersonDepartment);
		ids.add(et_otherContactMan1);
		ids.add(et_otherContactManTel1);
		ids.add(et_otherContactMan2);
		ids.add(et_otherContactManTel2);
		ids.add(tv_relativesRelation);
		ids.add(tv_workProvePersonRelation);
		ids.add(et_otherContactManRelation1);
		ids.add(et_otherContactManRelation2);

	}

	@Override
	protected void initData() {
		tv_center.setText("客户申请表—联系人资料");
		// onResume queries this helper, so it has to exist before the first onResume.
		dataHelper = new DataHelper(context);
		// This object carries values from earlier steps (phone, mateTel) that the duplicate-number
		// check reads, and saveData fills in this page's fields on it.
		applyInfo_sql = SPUtils.getObject("applyInfo_sql", ApplyInfo_sql.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		familyRelationListname = dataHelper.queryAll("list_familyRelationListname", "name");//亲属关系
		familyRelationListcode = dataHelper.queryAll("list_familyRelationListcode", "code");
		workmateRelationListname = dataHelper.queryAll("list_workmateRelationListname", "name");//同事关系
		workmateRelationListcode = dataHelper.queryAll("list_workmateRelationListcode", "code");
		// A tag of -1 makes the dialog open with no item checked; because it is reset on every
		// resume, the dialog's highlight is lost after returning to the screen even though the
		// TextView keeps the chosen text.
		rl_relativesRelation.setTag(-1);
		rl_workProvePersonRelation.setTag(-1);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.but_next:
				// When validation fails no intent is built, so the screen stays open.
				if(isRequiredTrue()) {
					saveData();
					intent = new Intent(this, ReInputCustomerApplyCertificateActivity.class);
				}
				break;
			case R.id.rl_relativesRelation:
				createDialog(familyRelationListname, rl_relativesRelation, tv_relativesRelation);
				break;
			case R.id.rl_workProvePersonRelation:
				createDialog(workmateRelationListname, rl_workProvePersonRelation, tv_workProvePersonRelation);
				break;
		}
		if(intent != null){
			startActivity(intent);
		}
	}

	private void saveData() {
		//亲属紧急联系人，亲属联系电话
		applyInfo_sql.relativesName = UIUtil.getText(et_relativesName);
		// If the displayed text matches no name, for example the "请选择" placeholder, index stays 0
		// and the first code is stored. The workmate loop below reuses index without resetting it,
		// so a workmate text that matches no name keeps the family match's index.
		int index = 0;
		// With an empty name list, relativesRelation keeps whatever value it already had.
		if (familyRelationListname.size() > 0) {
			for (int i = 0; i < familyRelationListname.size(); i++) {
				if (UIUtil.getText(tv_relativesRelation).equals(familyRelationListname.get(i))) {
					index = i;
				}
			}
			// This assumes the code list has at least as many entries as the name list.
			applyInfo_sql.relativesRelation = familyRelationListcode.get(index);//亲属关系
		}
		Log.i("aaa",applyInfo_sql.relativesRelation+"pppppp");
		applyInfo_sql.relativesTel = UIUtil.getText(et_relativesTel);

		//工作证明人,工作证明人电话,工作证明人与申请人的关系,工作证明人部门,工作证明人职位

		applyInfo_sql.workProvePerson = UIUtil.getText(et_workProvePerson);
		if (workmateRelationListname.size() > 0) {
			for (int i = 0; i < workmateRelationListname.size(); i++) {
				if (UIUtil.getText(tv_workProvePersonRelation).equals(workmateRelationListname.get(i))) {
					index = i;
				}
			}
			applyInfo_sql.workProvePersonRelation = workmateRelationListcode.get(index);//同事关系
		}
		applyInfo_sql.workProvePersonPost = UIUtil.getText(et_workProvePersonPost);
		applyInfo_sql.workProvePersonDepartment = UIUtil.getText(et_workProvePersonDepartment);
		applyInfo_sql.workProvePersonTel = UIUtil.getText(et_workProvePersonTel);

		//其他联系人1，其他联系人1号码，其他联系人1与本人关系，其他联系人2，其他联系人2号码，其他联系人2与本人关系

		applyInfo_sql.otherContactMan1 = UIUtil.getText(et_otherContactMan1);
		applyInfo_sql.otherContactManRelation1 = UIUtil.getText(et_otherContactManRelation1);
		applyInfo_sql.otherContactManTel1 = UIUtil.getText(et_otherContactManTel1);

		applyInfo_sql.otherContactMan2 = UIUtil.getText(et_otherContactMan2);
		applyInfo_sql.otherContactManRelation2 = UIUtil.getText(et_otherContactManRelation2);
		applyInfo_sql.otherContactManTel2 = UIUtil.getText(et_otherContactManTel2);

		SPUtils.setObject("applyInfo_sql", applyInfo_sql);
	}

	//通用方法，创建单选Dialog
	public void createDialog(List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
		hideSoftInput();
		final String[] item = list.toArray(new String[list.size()]);
		// The tag holds an Integer set by onResume or by the dialog's listener, so -1 means
		// nothing is preselected.
		int checkedItem = (int) relativeLayout.getTag();
		dialog.setTitle("请选择").setSingleChoiceItems(item, checkedItem,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This loop only sets the text to item[which].
						for (int i = 0; i < item.length; i++) {
							if (i == which) {
								textView.setText(item[i]);
							}
						}
						// Storing the index lets the dialog preselect the same item the next time
						// it opens, until onResume resets it.
						relativeLayout.setTag(which);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
	}

	//校验联系人信息是否填写完整、格式正确且号码不重复
	private boolean isRequiredTrue() {
		// Counts the entries in ids that are empty or still show "请选择".
		int ok_false = 0;
		for (int i = 0; i < ids.size(); i++) {
			if (isEmpty(ids.get(i))) {
				ok_false += 1;
			} else if (UIUtil.getText(ids.get(i)).equals("请选择")) {
				ok_false += 1;
			}
		}
		Log.d("debug", ok_false + "===" + ids.size());
		if (ok_false != 0) {
			// The form is rejected only when some but not all entries are unfilled, e.g. 3 of 14.
			// When all 14 are unfilled, this check passes and the format checks below decide.
			if (ok_false != ids.size()) {
				toast("请填写完整联系人信息");
				return false;
			}
		}

		// If this text check fails, the matching toast is shown and validation stops.
		if (!UIUtil.isRequiredText(et_otherContactManRelation1)) {
			toast("联系人和本人关系1不能填写文字以外的特殊字符");
			return false;
		}
		if (!UIUtil.isRequiredText(et_otherContactManRelation2)) {
			toast("联系人和本人关系2不能填写文字以外的特殊字符");
			return false;
		}


		// The four numbers are checked in order, and the first one that fails ends validation,
		// with its label passed to the helper.
		if (!UIUtil.isMobileNum_Type(et_relativesTel.getText().toString().trim(), "亲属")) {
			return false;
		} else if (!UIUtil.isMobileNum_Type(et_workProvePersonTel.getText().toString().trim(), "工作证明人")) {
			return false;
		} else if (!UIUtil.isMobileNum_Type(et_otherContactManTel1.getText().toString().trim(), "联系人1")) {
			return false;
		} else if (!UIUtil.isMobileNum_Type(et_otherContactManTel2.getText().toString().trim(), "联系人2")) {
			return false;
		}


		// The applicant's own number from an earlier step is always compared; the mate's number
		// joins the list only when it is non-null and non-empty.
		String phone = applyInfo_sql.phone;//本人
		String mateTel = applyInfo_sql.mateTel;//家人
		List<String> telList = new ArrayList<>();
		telList.add(phone);
		if(mateTel != null  && !"".equals(mateTel)){
			telList.add(mateTel);
		}
		telList.add(UIUtil.getText(et_relativesTel));//亲属
		telList.add(UIUtil.getText(et_workProvePersonTel));//工作证明人
		telList.add(UIUtil.getText(et_otherContactManTel1));//联系人1
		telList.add(UIUtil.getText(et_otherContactManTel2));//联系人2

		// Compares every pair once. Without mateTel, a relative's number equal to contact 1's
		// number matches at i=2, j=4 and is reported.
		for (int i = 0; i < telList.size() - 1; i++) {
			String temp = telList.get(i);
			for (int j = i+1; j < telList.size(); j++) {
				if(temp.equals(telList.get(j))) {
					toast("手机号码："+temp+"重复");
					return false;
				}
			}
		}
		// Returning true lets onClick save the data and open the certificate activity.
		return true;
	}
}
