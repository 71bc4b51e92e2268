/*
 * Collects the first page of a loan applicant's basic details, prefilling phone, address,
 * certificate dates, birth date, age and sex from a ConsultationInfo passed in the intent.
 * Household nature, marital status and education are picked from single-choice dialogs whose names
 * and parallel codes come from local DataHelper tables. The present address is picked in a dialog
 * of three cascading spinners: each province or city choice sends a server request, and the shared
 * addressType field tells initResultData whether the reply fills cities or districts. On Next the
 * form is validated, the chosen names are mapped back to codes, and an ApplyInfo_sql is stored
 * through SPUtils before ReInputCustomerApplyBasicSecondActivity opens.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import com.telbelia.ocr.two.bean.ConsultationInfo;
import com.telbelia.ocr.two.bean.DictionaryInfo;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信贷业务融资申请人基本信息模块录入一
 *
 */
public class ReInputCustomerApplyBasicFirstActivity extends BaseActivity {

	/**
	 * Bound only when showChoiceCity inflates the address dialog, and rebound to fresh views each
	 * time it opens.
	 */
	private Spinner customer_card_bank_p,customer_card_bank_c,customer_card_bank_d;
	private String mProvinceValue;
	private List<String> pNames = new ArrayList<>();
	private List<String> cNames = new ArrayList<>();//根据省份获取城市
	private List<String> dNames = new ArrayList<>();//根据城市名获取地区

	/**
	 * Set just before each cascade request, so the most recent request decides how the next reply
	 * is parsed.
	 */
	private int addressType = 0;//0 地区  1 县区
	private TextView name,certNum,tv_registeredResidenceNature,tv_maritalStatus,tv_education,tv_checkAddr,tv_presentAddr;
	private RelativeLayout rl_registeredResidenceNature,rl_maritalStatus,rl_education;
	private EditText et_phone,et_registeredResidenceAddress,et_Date,et_birthDate,et_age,et_sex,et_presentDetailAddress,
	et_mateName,et_mateCertNum,et_mateCompany,et_mateTel;
	private LinearLayout rl_mate;

    /**
     * One builder is shared by every choice dialog; each call resets its title and items before
     * showing.
     */
    private AlertDialog.Builder dialog;
	/*---------------户籍性质--------------------*/
    private List<String> householdPropertyListname;
    /**
     * Index i here is the code for name i in householdPropertyListname; saveData relies on the two
     * lists lining up.
     */
    private List<String> householdPropertyListcode;
	/*---------------婚姻状况--------------------*/
	private List<String> maritalStatusListname;
    private List<String> maritalStatusListcode;
    /*---------------学历--------------------*/
    private List<String> educationListname;
    private List<String> educationListcode;
    /*---------------性别--------------------*/
    private List<String> sexListname;
    private List<String> sexListcode;

	private DataHelper dataHelper;//数据库处理类
	private ConsultationInfo consultationInfo;
    private ApplyInfo_sql applyInfo_sql;
	/**
	 * True only while the marital dialog's last pick was "已婚"; it switches on the spouse checks in
	 * isRequiredTrue.
	 */
	private boolean isMargin;

	@Override
	protected void initResultData(Result result) {
		// A province reply (type 0) fills the city spinner and then asks for the first city's
		// districts; a city reply (type 1) fills the district spinner.
		if(result.result){
			switch (addressType) {
				case 0:
					// A district reply that arrives after another province was picked carries no cities.
					if (result.cityList.isEmpty()) {
						break;
					}
					cNames.clear();
					for (DictionaryInfo dictionaryInfo : result.cityList) {
						cNames.add(dictionaryInfo.name);
					}
					Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
					// This switches addressType to 1, so the reply to this request is read as a
					// district list.
					getDistrict(0);
					break;
				case 1:
					dNames.clear();
					for (DictionaryInfo dictionaryInfo : result.quList) {
						dNames.add(dictionaryInfo.name);
					}
					Utils.setSpinnerAdapter(customer_card_bank_d, dNames, this);
					break;
			}

		}else{
			toast(result.memo);
		}
	}
	@Override
	protected int getResId() {
		return R.layout.activity_credit_reinput_apply2;
	}

	@Override
	protected void initView() {
		// name and certNum are display-only text views filled from intent extras; saveData reads
		// them back.
		initHeader($(R.id.head_view), this);
		name = $(R.id.name);
		certNum = $(R.id.certNum);
		et_phone=$(R.id.et_phone);
		et_registeredResidenceAddress=$(R.id.et_registeredResidenceAddress);
		et_Date = $(R.id.et_Date);
		et_birthDate=$(R.id.et_birthDate);
		et_age=$(R.id.et_age);
		et_sex=$(R.id.et_sex);
		et_presentDetailAddress=$(R.id.et_presentDetailAddress);

		// The button is fetched only so its click reaches onClick; no field keeps it.
		$(R.id.but_next,true);
		rl_registeredResidenceNature=$(R.id.rl_registeredResidenceNature,true);
		rl_maritalStatus=$(R.id.rl_maritalStatus,true);
		rl_education=$(R.id.rl_education,true);
		rl_mate=$(R.id.rl_mate);
		tv_registeredResidenceNature=$(R.id.tv_registeredResidenceNature);
		tv_maritalStatus=$(R.id.tv_maritalStatus);
		tv_education=$(R.id.tv_education);
		tv_checkAddr = $(R.id.tv_checkAddr);
		tv_presentAddr = $(R.id.tv_presentAddr,true);

		et_mateName=$(R.id.et_mateName);
		et_mateCertNum=$(R.id.et_mateCertNum);
		et_mateCompany=$(R.id.et_mateCompany);
		et_mateTel=$(R.id.et_mateTel);


		dialog = new AlertDialog.Builder(this);

		name.setText(getIntent().getStringExtra("name"));
		certNum.setText(getIntent().getStringExtra("certNum"));
	}

	@Override
	protected void initData() {
		tv_center.setText("客户申请表");
		dataHelper=new DataHelper(context);
		// May be null, in which case no fields are prefilled and the saved certificate dates are
		// null.
		consultationInfo = (ConsultationInfo) getIntent().getSerializableExtra("consultationInfo");
        applyInfo_sql = new ApplyInfo_sql();
		getListData();
	}

	private void getListData() {
		// Each queryAll call takes a table name and a column; the results replace the empty lists
		// the fields started with.
		pNames   = dataHelper.queryAll("list_provinceListname","name");
		householdPropertyListname  = dataHelper.queryAll("list_householdPropertyListname","name");
		householdPropertyListcode = dataHelper.queryAll("list_householdPropertyListcode","code");
		maritalStatusListname  = dataHelper.queryAll("list_maritalStatusListname","name");
		maritalStatusListcode = dataHelper.queryAll("list_maritalStatusListcode","code");
		educationListname = dataHelper.queryAll("list_educationListname","name");
		educationListcode = dataHelper.queryAll("list_educationListcode","code");
		sexListname = dataHelper.queryAll("list_sexListname","name");
		sexListcode = dataHelper.queryAll("list_sexListcode","code");
		// A tag of -1 opens the choice dialog with nothing checked; after a pick the tag holds the
		// chosen index.
		rl_registeredResidenceNature.setTag(-1);
        rl_maritalStatus.setTag(-1);
        rl_education.setTag(-1);
        if (consultationInfo != null){
            fillData();
        }
    }

    private void fillData(){
        // Each value is copied only when present, and fields filled from the document are made
        // non-focusable so the keyboard cannot edit them.
        if (consultationInfo.mobilephone != null){
            et_phone.setText(consultationInfo.mobilephone);
        }
        if (consultationInfo.address != null){
            et_registeredResidenceAddress.setText(consultationInfo.address);
            et_registeredResidenceAddress.setFocusable(false);
        }
        if (consultationInfo.issuedate != null && consultationInfo.failuredate != null){
            // Shown as issue date and failure date joined by "-"; saveData takes the raw dates
            // from consultationInfo instead of this text.
            et_Date.setText(consultationInfo.issuedate + "-" + consultationInfo.failuredate);
            et_Date.setFocusable(false);
        }
        if (consultationInfo.certNum != null){
            // Reads the digits at positions 6–13 of the certificate number as year, month and day;
            // because they become ints, a month written 03 shows as 3.
            int year = Integer.parseInt(consultationInfo.certNum.substring(6,10));
            int month = Integer.parseInt(consultationInfo.certNum.substring(10,12));
            int day = Integer.parseInt(consultationInfo.certNum.substring(12,14));
            et_birthDate.setText(year +"-"+ month + "-" + day);
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // Age is current year minus birth year with a leading space, so it ignores whether the
            // birthday has passed this year.
            String age = " " + (currentYear - year);
            et_age.setText(age);

            et_birthDate.setFocusable(false);
            et_age.setFocusable(false);
        }
        // The last code equal to sex decides the index; if none matches, p stays 0 and the first
        // sex name is shown.
        if (consultationInfo.sex != null && !"".equals(consultationInfo.sex) && sexListcode.size() > 0){
            int p = 0;
            for (int i = 0; i < sexListcode.size(); i++){
                if (consultationInfo.sex.equals(sexListcode.get(i))){
                    p = i;
                }
            }
            et_sex.setText(sexListname.get(p));
            et_sex.setFocusable(false);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_next:
				// The form is saved before the next page opens, and only when every check passes.
				if (isRequiredTrue()) {
					saveData();
					Intent intent = new Intent(ReInputCustomerApplyBasicFirstActivity.this, ReInputCustomerApplyBasicSecondActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.rl_registeredResidenceNature:
				//户籍性质
				createDialog(householdPropertyListname,rl_registeredResidenceNature,tv_registeredResidenceNature);
				break;
			case R.id.rl_maritalStatus:
				//婚姻状况
				createDialog_margin(maritalStatusListname,rl_maritalStatus,tv_maritalStatus);
				break;
			case R.id.rl_education:
				//学历
				createDialog(educationListname,rl_education,tv_education);
				break;
			case R.id.tv_presentAddr:
				hideSoftInput();
				// The address dialog needs the province list, so it is not opened when that table
				// is empty.
				if (pNames.size() >0) {
					showChoiceCity();
				}
				break;
		}
	}

	/** 保存填写数据 */
    private void saveData(){


        // Fills the one ApplyInfo_sql made in initData, so pressing Next again overwrites the same
        // object.
        applyInfo_sql.financingId = getUserLogName();
        applyInfo_sql.role = getUserRole();
        applyInfo_sql.orgId = getUserOrgId();
        applyInfo_sql.name = UIUtil.getText(name);
        applyInfo_sql.certNum = UIUtil.getText(certNum);
        applyInfo_sql.phone = UIUtil.getText(et_phone);
        applyInfo_sql.registeredResidenceAddress = UIUtil.getText(et_registeredResidenceAddress);
        applyInfo_sql.certIssueDate = consultationInfo != null ? consultationInfo.issuedate : null;
        applyInfo_sql.certFailureDate = consultationInfo != null ? consultationInfo.failuredate : null;
        applyInfo_sql.birthDate = UIUtil.getText(et_birthDate);
        applyInfo_sql.age = UIUtil.getText(et_age);
        applyInfo_sql.presentDetailAddress = UIUtil.getText(et_presentDetailAddress);
        String address = UIUtil.getText(tv_presentAddr);
        // The address dialog writes "province-city-district"; a limit of -1 keeps trailing empty
        // parts, e.g. "A-B-" splits to A, B and "". isRequiredTrue requires this text to be
        // non-empty first.
        String[] addr = address.split("-", -1);
        applyInfo_sql.presentAddressProvince = addr[0];
        applyInfo_sql.presentAddressCity = addr[1];
        applyInfo_sql.presentAddressDistrict = addr[2];

		// the matched position carries over between the lookups below
		int x = 0;
		if (sexListname.size() > 0) {
			for (int i = 0; i < sexListname.size(); i++) {
				if (UIUtil.getText(et_sex).equals(sexListname.get(i))) {
					x = i;
				}
			}
			// The code comes from the parallel code list at the matched name's index.
			applyInfo_sql.sex = sexListcode.get(x);
		}

		if (householdPropertyListname.size() > 0) {
			for (int i = 0; i < householdPropertyListname.size(); i++) {
				if (UIUtil.getText(tv_registeredResidenceNature).equals(householdPropertyListname.get(i))) {
					x = i;
				}
			}
			applyInfo_sql.registeredResidenceNature = householdPropertyListcode.get(x);
		}

		if (maritalStatusListname.size() > 0) {
			for (int i = 0; i < maritalStatusListname.size(); i++) {
				if (UIUtil.getText(tv_maritalStatus).equals(maritalStatusListname.get(i))) {
					x = i;
				}
			}
			applyInfo_sql.maritalStatus = maritalStatusListcode.get(x);
		}

        // Married is decided here by the shown text; the spouse's home address is copied from the
        // applicant's present address, and every spouse field is blanked otherwise.
        if(tv_maritalStatus.getText().toString().trim().equals("已婚")){
			applyInfo_sql.mateName = UIUtil.getText(et_mateName);
			applyInfo_sql.mateCertNum = UIUtil.getText(et_mateCertNum);
			applyInfo_sql.mateCompany = UIUtil.getText(et_mateCompany);
			applyInfo_sql.mateTel = UIUtil.getText(et_mateTel);
			applyInfo_sql.mateHouseProvince = addr[0];
			applyInfo_sql.mateHouseCity = addr[1];
			applyInfo_sql.mateHouseDistrict = addr[2];
			applyInfo_sql.mateHouseDetailAddress = UIUtil.getText(et_presentDetailAddress);
        }else {
			applyInfo_sql.mateName = "";
			applyInfo_sql.mateCertNum = "";
			applyInfo_sql.mateCompany = "";
			applyInfo_sql.mateTel = "";
			applyInfo_sql.mateHouseProvince = "";
			applyInfo_sql.mateHouseCity = "";
			applyInfo_sql.mateHouseDistrict = "";
			applyInfo_sql.mateHouseDetailAddress = "";
        }


		// Runs after the marital lookup, so an unmatched education text reuses the marital index.
		if (educationListname.size() > 0) {
			for (int i = 0; i < educationListname.size(); i++) {
				if (UIUtil.getText(tv_education).equals(educationListname.get(i))) {
					x = i;
				}
			}
			applyInfo_sql.education = educationListcode.get(x);
		}

		// Stored under the key "applyInfo_sql".
		SPUtils.setObject("applyInfo_sql",applyInfo_sql);
	}

	/** 根据城市名获取地区 */
	private void getDistrict(int position) {
		// Marks the reply as a district list; position must be a valid index into cNames.
		addressType = 1;
		Map<String, String> map = new HashMap<>();
		map.put("cityName", cNames.get(position));
		getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
	}


	/** 选择城市  */
	private void showChoiceCity() {
		// Confirming writes the three spinner texts joined by "-" into tv_presentAddr and hides
		// the tv_checkAddr hint; cancelling leaves the address unchanged.
		View view = inflate(R.layout.citys_three);
		initAddressView(view);
		new AlertDialog.Builder(this).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_presentAddr.setText(UIUtil.getText(customer_card_bank_p)+ "-"+ UIUtil.getText(customer_card_bank_c) + "-"+UIUtil.getText(customer_card_bank_d));
						tv_checkAddr.setVisibility(View.GONE);
					}
				})
				.setNegativeButton("取消", null).show();
	}

	private void initAddressView(View view) {
		customer_card_bank_p = $(view,R.id.customer_card_bank_p);
		customer_card_bank_c = $(view,R.id.customer_card_bank_c);
		customer_card_bank_d = $(view,R.id.customer_card_bank_d);
		// Listeners are attached before the province adapter is set.
		initSpinnerListener();
		Utils.setSpinnerAdapter(customer_card_bank_p,pNames,this);
	}

	private void initSpinnerListener() {
		customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Marks the reply as a city list before the province request is sent.
				addressType = 0;
				mProvinceValue = pNames.get(position);
				Map<String, String> map = new HashMap<>();
				map.put("provinceName", mProvinceValue);
				getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		customer_card_bank_c.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				getDistrict(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Opens the shared builder with the list's names, pre-checking the index kept in the layout's
	 * tag; a pick shows that name in textView, stores its index in the tag and closes the dialog.
	 */
	public void createDialog(List<String> list, final RelativeLayout relativeLayout,final TextView textView){
		hideSoftInput();
        final String[] item = list.toArray(new String[list.size()]);
		int checkedItem = (int) relativeLayout.getTag();
        dialog.setTitle("请选择")
                .setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
						for(int i=0;i<item.length;i++) {
							if(i==which) {
								textView.setText(item[i]);
							}
						}
						relativeLayout.setTag(which);
						dialog.dismiss();
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

	/**
	 * Same as createDialog, but also shows the spouse section when "已婚" is picked and hides it and
	 * empties the spouse inputs otherwise.
	 */
	public void createDialog_margin(List<String> list, final RelativeLayout layout, final TextView textView){
		hideSoftInput();
		final String[] item = list.toArray(new String[list.size()]);
		int checkedItem = (int) layout.getTag();
		dialog.setTitle("请选择")
				.setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						for(int i=0;i<item.length;i++) {
							if(i==which) {
								textView.setText(item[i]);
								if (textView.getText().equals("已婚")){
									rl_mate.setVisibility(View.VISIBLE);
									isMargin = true;
								}else {
									rl_mate.setVisibility(View.GONE);
									isMargin = false;
                                    et_mateCertNum.setText("");
									et_mateName.setText("");
									et_mateTel.setText("");
									et_mateCompany.setText("");
								}
							}
						}
						layout.setTag(which);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Checks run in order, and the first failure toasts and stops the chain, so true is returned
	 * only when all checks pass. An invalid applicant phone, a failed spouse-name check and a
	 * failed spouse-phone check return false without any toast from this method.
	 */
	private boolean isRequiredTrue(){
		boolean isRuding = false;
		String phones = et_phone.getText().toString().trim();
		if (UIUtil.isMobileNum(phones)){
			if (TextUtils.isEmpty(et_registeredResidenceAddress.getText().toString().trim())){
				toast("户籍地址不能为空");
			}else if (TextUtils.isEmpty(et_Date.getText().toString().trim())){
				toast("证件有效期不能为空");
			}else if (TextUtils.isEmpty(et_birthDate.getText().toString().trim())){
				toast("出生日期不能为空");
			}else if (TextUtils.isEmpty(et_age.getText().toString().trim())){
				toast("年龄不能为空");
			}else if (tv_registeredResidenceNature.getText().toString().equals("请选择") ||
					tv_maritalStatus.getText().toString().equals("请选择") ||
					tv_education.getText().toString().equals("请选择")){
				UIUtil.toast("请选择未选项");
			}else if (isMargin && TextUtils.isEmpty(et_mateName.getText().toString().trim())){
				toast("配偶姓名不能为空");
			}else if (isMargin && !UIUtil.isRequiredName(et_mateName)){
			}else {
				String id_card_str = et_mateCertNum.getText().toString().trim();
				if (isMargin && TextUtils.isEmpty(id_card_str)){
					toast("配偶身份证号码不能为空");
				}else if (isMargin && !isEmpty(IDCard.IDCardValidate(id_card_str))){
					toast(IDCard.IDCardValidateStr);
				}else if (UIUtil.getText(certNum).equals(id_card_str)){
					toast("主借人身份证号码与配偶身份证号码不能一样");
				}else if (isMargin && !UIUtil.isMobileNum(et_mateTel.getText().toString().trim())){
				}else if (UIUtil.getText(et_phone).equals(et_mateTel.getText().toString().trim())){
					toast("主借人手机号码与配偶手机号码不能一样");
				}else if (isMargin && TextUtils.isEmpty(et_mateCompany.getText().toString().trim())){
					toast("工作单位不能为空");
				}else if (TextUtils.isEmpty(tv_presentAddr.getText().toString().trim())){
					toast("现住址不能为空");
				}else if (TextUtils.isEmpty(et_presentDetailAddress.getText().toString().trim())){
					toast("详细地址不能为空");
				}else {
					isRuding = true;
				}
			}
		}
		return  isRuding;
	}
}
