/*
 * Shows the first page of a locally saved credit application that is being entered again. A draft
 * passed in the intent is laid over dictionary lists read from the local database, and the user
 * corrects or completes the form. On Next the page is checked, copied into a new record kept in
 * shared preferences, and the draft is handed on to the second page. Choices such as household
 * nature, marital status and education are shown by name but stored by code, using parallel name
 * and code lists. The present address is picked in a dialog of three cascading spinners whose city
 * and district lists come from network replies, and the shared field addressType tells
 * initResultData which reply it is handling.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply_fill;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.two.bean.DictionaryInfo;
import com.telbelia.ocr.two.util.DialogUtil;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalReInputCustomerApplyBasicFirstActivity extends BaseActivity {
	private TextView name, certNum, tv_registeredResidenceNature, tv_presentAddr, tv_maritalStatus,tv_checkAddr,tv_education;
	private EditText et_registeredResidenceAddress, et_Date, et_birthDate, et_age, et_phone, et_sex,
	 et_mateName, et_mateCertNum, et_mateCompany, et_mateTel, et_presentDetailAddress;
	/**
	 * One builder is reused by createDialog and createDialog_margin, and each call sets its title
	 * and items again before showing it.
	 */
	private AlertDialog.Builder dialog;
	private RelativeLayout rl_registeredResidenceNature, rl_maritalStatus, rl_education;
	private LinearLayout rl_mate;
	/**
	 * True while the spouse block is shown, and isRequiredTrue checks the spouse fields only then;
	 * it becomes true only when 已婚 is chosen or restored.
	 */
	private boolean isMargin;
	/**
	 * applyInfo_again is the draft read from the intent and passed on to the next page;
	 * applyInfo_sql is a fresh record filled by saveData from what is on screen.
	 */
	private ApplyInfo_sql applyInfo_sql,applyInfo_again;
	private String mProvinceValue;
	/**
	 * Names for the province, city and district spinners. pNames comes from the local database,
	 * while the other two are refilled from each network reply.
	 */
	private List<String> pNames = new ArrayList<String>();
	private List<String> cNames = new ArrayList<String>();
	private List<String> dNames = new ArrayList<String>();
	private Spinner customer_card_bank_p, customer_card_bank_c, customer_card_bank_d;
	/**
	 * Which cascade reply is awaited: 0 after a province pick asks for cities, and 1 after
	 * getDistrict asks for districts. It is a single field, so a reply is read according to
	 * whichever request set it last.
	 */
	private int addressType = 0;
	public List<ApplyInfo_sql> localListapply;
	private DataHelper dataHelper;
	/**
	 * Names and codes are parallel lists: the name at a position is shown, and the code at the
	 * same position is saved.
	 */
	private List<String> householdPropertyListname,maritalStatusListname,educationListname,sexListname;
	private List<String> householdPropertyListcode,maritalStatusListcode,educationListcode,sexListcode;


	@Override
	protected void initResultData(Result result) {
		// Handles the cascade replies according to addressType, and a failed reply shows its memo.
		if (result.result) {
			switch (addressType) {
				case 0:
					// A district reply that arrives after another province was picked carries no cities.
					if (result.cityList.isEmpty()) {
						break;
					}
					// A new city list replaces the old one, and then the districts of the first
					// city are requested so the district spinner follows the new list.
					cNames.clear();
					for (DictionaryInfo dictionaryInfo : result.cityList) {
						cNames.add(dictionaryInfo.name);
					}
					Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
					getDistrict(0);
					break;
				case 1:
					// Districts replace the previous list, and this case ends the cascade.
					dNames.clear();
					for (DictionaryInfo dictionaryInfo : result.quList) {
						dNames.add(dictionaryInfo.name);
					}
					Utils.setSpinnerAdapter(customer_card_bank_d, dNames, this);

			}
		} else {
			toast(result.memo);
		}
	}

	@Override
	protected int getResId() {
		return R.layout.activity_credit_reinput_apply2;
	}

	@Override
	protected void initView() {
		initHeader($(R.id.head_view), this);
		name = $(R.id.name);
		certNum = $(R.id.certNum);
		et_phone = $(R.id.et_phone);
		et_registeredResidenceAddress = $(R.id.et_registeredResidenceAddress);
		et_Date = $(R.id.et_Date);
		et_birthDate = $(R.id.et_birthDate);
		et_age = $(R.id.et_age);
		et_sex = $(R.id.et_sex);
		et_presentDetailAddress = $(R.id.et_presentDetailAddress);
		$(R.id.but_next, true);
		rl_registeredResidenceNature = $(R.id.rl_registeredResidenceNature, true);
		rl_maritalStatus = $(R.id.rl_maritalStatus, true);
		rl_education = $(R.id.rl_education, true);
		rl_mate = $(R.id.rl_mate);
		tv_registeredResidenceNature = $(R.id.tv_registeredResidenceNature);
		tv_maritalStatus = $(R.id.tv_maritalStatus);
		tv_education = $(R.id.tv_education);
		tv_checkAddr = $(R.id.tv_checkAddr);

		tv_presentAddr = $(R.id.tv_presentAddr, true);

		et_mateName = $(R.id.et_mateName);
		et_mateCertNum = $(R.id.et_mateCertNum);
		et_mateCompany = $(R.id.et_mateCompany);
		et_mateTel = $(R.id.et_mateTel);
		dialog = new AlertDialog.Builder(this);

	}

	@Override
	protected void initData() {
		tv_center.setText("客户申请表");
		//-------------------获取本地数据库
		dataHelper = new DataHelper(context);
		//----------------------------获取本地暂存的对象
		applyInfo_again = (ApplyInfo_sql)(getIntent().getSerializableExtra("localapplyInfo"));

		// The reminder to check and submit is shown on every open, and its button only dismisses
		// it.
		skipdialog();
		// The record saved on Next starts empty and is a separate object, so this class never
		// writes into the draft it passes on.
		applyInfo_sql = new ApplyInfo_sql();
		// Loads the dictionary lists before againData runs, because againData maps the draft's
		// codes through them.
		getListData();
	}

	private void skipdialog(){
		DialogUtil.show(LocalReInputCustomerApplyBasicFirstActivity.this,"请核对信息并及时提交",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismiss();
			}
		});
	}

	private void againData(){
		name.setText(applyInfo_again.name);
		certNum.setText(applyInfo_again.certNum);
		et_phone.setText(applyInfo_again.phone);
		et_registeredResidenceAddress.setText(applyInfo_again.registeredResidenceAddress);
		// The issue and failure dates are shown joined by a hyphen, and saveData takes them back
		// from the draft rather than from this field.
		et_Date.setText(applyInfo_again.certIssueDate+"-"+applyInfo_again.certFailureDate);
		et_birthDate.setText(applyInfo_again.birthDate);
		et_age.setText(applyInfo_again.age);
		// Identity fields filled from the draft are made non-focusable so the keyboard cannot edit
		// them.
		et_phone.setFocusable(false);
		et_registeredResidenceAddress.setFocusable(false);
		et_Date.setFocusable(false);
		et_birthDate.setFocusable(false);
		et_age.setFocusable(false);
		et_sex.setFocusable(false);
		et_presentDetailAddress.setText(applyInfo_again.presentDetailAddress);
		// Sex falls back to position 0 when no code matches, while the lookups below use -1 so
		// that a missing code leaves the label as it was.
		int index = 0;
		if (applyInfo_again.sex != null && !"".equals(applyInfo_again.sex) && sexListcode.size() > 0) {
			for (int i = 0; i < sexListcode.size(); i++) {
				if (applyInfo_again.sex.equals(sexListcode.get(i))) {
					index = i;
				}
			}
			et_sex.setText(sexListname.get(index));
			et_sex.setFocusable(false);
		}
		if(householdPropertyListcode.size() > 0){
			// -1 marks no match, and if a code appears twice the last matching position wins.
			index = -1;
			for(int i=0;i<householdPropertyListcode.size();i++){
				if(applyInfo_again.registeredResidenceNature.equals(householdPropertyListcode.get(i))){
					index = i;
				}
			}
			if (index >= 0) {
				tv_registeredResidenceNature.setText(householdPropertyListname.get(index));
			}
		}
		if(maritalStatusListcode.size()>0){
			index = -1;
			for(int i=0;i<maritalStatusListcode.size();i++){
				if(applyInfo_again.maritalStatus.equals(maritalStatusListcode.get(i))){
					index = i;
				}
			}
			if (index >= 0) {
				tv_maritalStatus.setText(maritalStatusListname.get(index));
			}
			// A married applicant's spouse comes back with the draft and stays required.
			if (UIUtil.getText(tv_maritalStatus).equals("已婚")) {
				rl_mate.setVisibility(View.VISIBLE);
				isMargin = true;
				et_mateName.setText(applyInfo_again.mateName);
				et_mateCertNum.setText(applyInfo_again.mateCertNum);
				et_mateCompany.setText(applyInfo_again.mateCompany);
				et_mateTel.setText(applyInfo_again.mateTel);
			}
		}
		if(educationListcode.size()>0){
			index = -1;
			for(int i=0;i<educationListcode.size();i++){
				if(applyInfo_again.education.equals(educationListcode.get(i))){
					index = i;
				}
			}
			if (index >= 0) {
				tv_education.setText(educationListname.get(index));
			}
		}
		// The address label is filled only when all three parts are non-empty, and doing so also
		// hides the check hint. The three parts must be non-null here.
		if (!applyInfo_again.presentAddressProvince.equals("") && !applyInfo_again.presentAddressCity.equals("") && !applyInfo_again.presentAddressDistrict.equals("")) {
			tv_presentAddr.setText(applyInfo_again.presentAddressProvince + "-" + applyInfo_again.presentAddressCity + "-" + applyInfo_again.presentAddressDistrict);
			if(tv_checkAddr.getVisibility() == View.VISIBLE){
				tv_checkAddr.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only a passing check saves the page and moves on.
			case R.id.but_next:
				//判断必填项是否为空
				if (isRequiredTrue()) {
					// Saves before starting the next page, which receives the original draft under
					// the key applyInfo_again.
					saveData();
					Intent intent = new Intent(this, LocalReInputCustomerApplyBasicSecondActivity.class);
					intent.putExtra("applyInfo_again", applyInfo_again);
					startActivity(intent);
				}
				break;
			case R.id.rl_registeredResidenceNature:
				createDialog(householdPropertyListname, rl_registeredResidenceNature, tv_registeredResidenceNature);
				break;
			case R.id.rl_maritalStatus:
				createDialog_margin(maritalStatusListname, rl_maritalStatus, tv_maritalStatus);
				break;
			case R.id.rl_education:
				createDialog(educationListname, rl_education, tv_education);
				break;
			case R.id.tv_presentAddr:
				// The address dialog opens only when province names were loaded.
				if (pNames.size() > 0) {
					showChoiceCity();
				}
				break;
			default:
				break;
		}
	}

	private void saveData() {
		// The owner fields come from the current user's getters, not from the draft.
		applyInfo_sql.financingId = getUserLogName();
		applyInfo_sql.role = getUserRole();
		applyInfo_sql.orgId = getUserOrgId();
		applyInfo_sql.name = UIUtil.getText(name);
		applyInfo_sql.certNum = UIUtil.getText(certNum);
		applyInfo_sql.phone = UIUtil.getText(et_phone);
		applyInfo_sql.registeredResidenceAddress = UIUtil.getText(et_registeredResidenceAddress);
		// The dates come from the draft because et_Date holds both of them joined together and is
		// never split back.
		applyInfo_sql.certIssueDate = applyInfo_again.certIssueDate;
		applyInfo_sql.certFailureDate = applyInfo_again.certFailureDate;
		applyInfo_sql.birthDate = UIUtil.getText(et_birthDate);
		applyInfo_sql.age = UIUtil.getText(et_age);
		applyInfo_sql.presentDetailAddress = UIUtil.getText(et_presentDetailAddress);
		// Limit -1 keeps empty trailing parts, so "A--" gives [A, "", ""] and "P-C-D" gives [P, C,
		// D]. The label must contain at least two hyphens, which is the form the address dialog's
		// confirm button writes.
		String [] addr = UIUtil.getText(tv_presentAddr).split("-", -1);
		applyInfo_sql.presentAddressProvince = addr[0];
		applyInfo_sql.presentAddressCity = addr[1];
		applyInfo_sql.presentAddressDistrict = addr[2];

		// Each name lookup scans the whole list, keeps the position of the last match, and stores
		// the code at that position.
		int index = 0;
		if (sexListname.size() > 0) {
			for (int i = 0; i < sexListname.size(); i++) {
				if (UIUtil.getText(et_sex).equals(sexListname.get(i))) {
					index = i;
				}
			}
			applyInfo_sql.sex = sexListcode.get(index);
		}
		if(householdPropertyListname.size() > 0){
			for(int i=0;i<householdPropertyListname.size();i++){
				if(UIUtil.getText(tv_registeredResidenceNature).equals(householdPropertyListname.get(i))){
					index = i;
				}
			}
			applyInfo_sql.registeredResidenceNature = householdPropertyListcode.get(index);
		}
		if(maritalStatusListname.size()>0){
			for(int i=0;i<maritalStatusListname.size();i++){
				if(UIUtil.getText(tv_maritalStatus).equals(maritalStatusListname.get(i))){
					index = i;
				}
			}
			applyInfo_sql.maritalStatus = maritalStatusListcode.get(index);
			Log.i("maritalStatusListcode", maritalStatusListcode.get(index)+"");
		}
		// For a married applicant, the spouse's home address is copied from the applicant's
		// present address. Otherwise every spouse field is saved as an empty string.
		if(tv_maritalStatus.getText().toString().trim().equals("已婚")){
			applyInfo_sql.mateName = UIUtil.getText(et_mateName);
			applyInfo_sql.mateCertNum = UIUtil.getText(et_mateCertNum);
			applyInfo_sql.mateCompany = UIUtil.getText(et_mateCompany);
			applyInfo_sql.mateTel = UIUtil.getText(et_mateTel);
			applyInfo_sql.mateHouseProvince = addr[0];
			applyInfo_sql.mateHouseCity = addr[1];
			applyInfo_sql.mateHouseDistrict =addr[2];
			applyInfo_sql.mateHouseDetailAddress =UIUtil.getText(et_presentDetailAddress);
		}else{
			applyInfo_sql.mateName ="";
			applyInfo_sql.mateCertNum = "";
			applyInfo_sql.mateCompany = "";
			applyInfo_sql.mateTel = "";
			applyInfo_sql.mateHouseProvince = "";
			applyInfo_sql.mateHouseCity = "";
			applyInfo_sql.mateHouseDistrict ="";
			applyInfo_sql.mateHouseDetailAddress ="";
		}
		if(educationListname.size()>0){
			for(int i=0;i<educationListname.size();i++){
				if(UIUtil.getText(tv_education).equals(educationListname.get(i))){
					index = i;
				}
			}
			applyInfo_sql.education = educationListcode.get(index);
		}
		// The finished record is kept in shared preferences under the key applyInfo_loacl.
		SPUtils.setObject("applyInfo_loacl",applyInfo_sql);
	}


	/**
	 * Switches the awaited reply to districts and asks for the districts of the city at position,
	 * so cNames must hold that position.
	 */
	private void getDistrict(int position) {
		addressType = 1;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityName", cNames.get(position));
		getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
	}

	/**
	 * Builds a new dialog view each time it opens, so the spinners and their listeners are created
	 * again.
	 */
	private void showChoiceCity() {
		View view = inflate(R.layout.citys_three);
		initAddressView(view);
		new AlertDialog.Builder(this)
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Writes province-city-district, which is the format saveData splits on
						// hyphens.
						tv_presentAddr.setText(UIUtil.getText(customer_card_bank_p) + "-" +
								UIUtil.getText(customer_card_bank_c) + "-" +
								UIUtil.getText(customer_card_bank_d));
						tv_checkAddr.setVisibility(View.GONE);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void initAddressView(View view) {
		customer_card_bank_p = $(view, R.id.customer_card_bank_p);
		customer_card_bank_c = $(view, R.id.customer_card_bank_c);
		customer_card_bank_d = $(view, R.id.customer_card_bank_d);
		// The listeners are attached before the province adapter is set, so the first province
		// selection reaches them.
		initSpinnerListener();
		Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
	}

	private void initSpinnerListener() {
		customer_card_bank_p
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {

						// Marks the reply as a city list before sending the request.
						addressType = 0;
						mProvinceValue = pNames.get(position);
						Map<String, String> map = new HashMap<String, String>();
						map.put("provinceName", mProvinceValue);
						getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		customer_card_bank_c
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {
						// Each city pick requests the districts for that city.
						getDistrict(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// With no city selected the first city is used, so cNames must not be
						// empty.
						getDistrict(0);
					}
				});
	}

	public void createDialog(List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
		hideSoftInput();
		final String[] item = list.toArray(new String[list.size()]);
		// The row's tag holds the checked position, and -1 (set in getListData) means nothing is
		// checked. The cast fails on a null tag, so getListData must run before any row is tapped.
		int itemTag = (Integer) relativeLayout.getTag();
		dialog.setTitle("请选择").setSingleChoiceItems(item, itemTag, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sets the label to the tapped item, where which is its position in item.
				for (int i = 0; i < item.length; i++) {
					if (i == which) {
						textView.setText(item[i]);
					}
				}
				// Remembers the choice so that the next open of the dialog shows it checked.
				relativeLayout.setTag(which);
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * Works like createDialog, but the chosen marital status also shows or hides the spouse block.
	 */
	public void createDialog_margin(List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
		hideSoftInput();
		final String[] item = list.toArray(new String[list.size()]);
		int itemTag = (Integer) relativeLayout.getTag();
		dialog.setTitle("请选择").setSingleChoiceItems(item, itemTag, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				for (int i = 0; i < item.length; i++) {
					if (i == which) {
						textView.setText(item[i]);
						// Any status other than 已婚 hides the spouse block, drops the requirement,
						// and clears the four spouse inputs, so stale values are gone if 已婚 is
						// picked again.
						if (textView.getText().equals("已婚")) {
							rl_mate.setVisibility(View.VISIBLE);
							isMargin = true;
						} else {
							rl_mate.setVisibility(View.GONE);
							isMargin = false;
							et_mateCertNum.setText("");
							et_mateName.setText("");
							et_mateTel.setText("");
							et_mateCompany.setText("");
						}
					}
				}
				relativeLayout.setTag(which);
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * Checks run in order and stop at the first failure, which usually shows a message; the method
	 * returns true only when all checks pass. If the applicant's phone is not a mobile number, it
	 * returns false without a message from this method.
	 */
	private boolean isRequiredTrue() {
		boolean canIsRequired = false;
		//主借人手机号码校验
		if (UIUtil.isMobileNum(et_phone.getText().toString().trim())) {
			//户籍地址
			if (TextUtils.isEmpty(et_registeredResidenceAddress.getText().toString().trim())) {
				toast("户籍地址不能为空");
				//证件有效期
			} else if (TextUtils.isEmpty(et_Date.getText().toString().trim())) {
				toast("证件有效期不能为空");
				//出生日期
			} else if (TextUtils.isEmpty(et_birthDate.getText().toString().trim())) {
				toast("出生日期不能为空");
				//年龄
			} else if (TextUtils.isEmpty(et_age.getText().toString().trim())) {
				toast("年龄不能为空");
				//婚姻状况、学历、户籍性质
			} else if(tv_maritalStatus.getText().toString().equals("请选择")||
					tv_education.getText().toString().equals("请选择")||tv_registeredResidenceNature.getText().toString().equals("请选择")){
				UIUtil.toast("请选择未选项");
				//配偶姓名
			} else if (isMargin && TextUtils.isEmpty(et_mateName.getText().toString().trim())) {
				toast("配偶姓名不能为空");
				//配偶姓名格式校验
			} else if (isMargin && !UIUtil.isRequiredName(et_mateName)) {

			} else {
				// This point is reached only after the spouse name passes; an invalid name leaves
				// the result false with no message from this method.
				String id_card_str = et_mateCertNum.getText().toString().trim();
				//配偶身份证号码
				if (isMargin && TextUtils.isEmpty(id_card_str)) {
					toast("配偶身份证号码不能为空");
					//配偶身份证号码是否合法
				} else if (isMargin && !isEmpty(IDCard.IDCardValidate(id_card_str))) {
					// A non-empty string from IDCardValidate means the number is invalid, and the
					// text shown comes from IDCard.IDCardValidateStr.
					toast(IDCard.IDCardValidateStr);
					//主借人身份证号码是否与配偶身份证号码相同
				} else if (UIUtil.getText(certNum).equals(id_card_str)) {
					// This comparison and the phone comparison below run even when isMargin is
					// false.
					toast("主借人身份证号码与配偶身份证号码不能一样");
					//校验配偶手机号
				} else if (isMargin && !UIUtil.isMobileNum(et_mateTel.getText().toString().trim())) {
					//主借人手机号码与配偶手机号码
				} else if (UIUtil.getText(et_phone).equals(et_mateTel.getText().toString().trim())) {
					// An invalid spouse phone, checked just above, leaves the result false with no
					// message from this method.
					toast("主借人手机号码与配偶手机号码不能一样");
					//工作单位
				} else if (isMargin && TextUtils.isEmpty(et_mateCompany.getText().toString().trim())) {
					toast("工作单位不能为空");
					//现住地址
				} else if (TextUtils.isEmpty(tv_presentAddr.getText().toString().trim())) {
					toast("现住地址不能为空");
					//详细地址
				} else if (TextUtils.isEmpty(et_presentDetailAddress.getText().toString().trim())) {
					toast("详细地址不能为空");
				} else {
					canIsRequired = true;
				}
			}
		}
		return canIsRequired;
	}

	/**
	 * Reads each dictionary from its local table, and the name and code tables of one kind must
	 * line up by position.
	 */
	private void getListData() {
		pNames = dataHelper.queryAll("list_provinceListname","name");
		householdPropertyListname = dataHelper.queryAll("list_householdPropertyListname","name");
		householdPropertyListcode = dataHelper.queryAll("list_householdPropertyListcode","code");
		maritalStatusListname = dataHelper.queryAll("list_maritalStatusListname","name");
		maritalStatusListcode = dataHelper.queryAll("list_maritalStatusListcode","code");
		educationListname = dataHelper.queryAll("list_educationListname","name");
		educationListcode = dataHelper.queryAll("list_educationListcode","code");
		sexListname = dataHelper.queryAll("list_sexListname","name");
		sexListcode = dataHelper.queryAll("list_sexListcode","code");
		// -1 means nothing is checked yet, and createDialog and createDialog_margin read these
		// tags.
		rl_registeredResidenceNature.setTag(-1);
		rl_maritalStatus.setTag(-1);
		rl_education.setTag(-1);
		// The draft is applied only after the lists and tags are ready; without a draft, the form
		// keeps what initView and the layout set.
		if(applyInfo_again!=null){
			againData();
		}
	}
}
