/*
 * Collects a customer's name, ID number and plate number, optionally filling the first two from an
 * ID card scan, and then looks up the customer's bank card record. The query button validates the
 * fields and sends them together with the user's login name, role and organization id. When
 * initResultData receives a successful Result, it refreshes the locally stored bank code and name
 * lists and opens Car_ReInputBankCardDetailActivity with the returned record and the entered
 * fields. The two lists are built in matching order, one entry per dictionary item, so a code and
 * its name share an index.
 */
package com.telbelia.ocr.two.activity.car.reinputbackcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.two.IdCardDataBackActivity;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.DictionaryInfo;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import dalravex.exocrengine.EXIDCardResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Car_ReInputBankCardActivity extends BaseActivity{
	private EditText bank_card_name;//户主姓名
	private EditText bank_card_idcard_num;//户主身份证号
	private EditText et_carInfoNum;//车牌号
	private RelativeLayout rl_carInfoNum;//车牌号  父控件
	/**
	 * Filled in step with the code list from the same dictionary items, so index i here names the
	 * bank whose code is at index i there.
	 */
	private List<String> accountBankListname = new ArrayList<>();//开户行名称列表
	private List<String> accountBankListcode = new ArrayList<>();//开户行号码列表
	private DataHelper dataHelper;
	private UserInfo userInfo;
	/**
	 * Passed to the scanner as the "front" extra; this screen only ever sets it to true.
	 */
	private boolean front;
	@Override
	protected void initResultData(Result result) {
		if (result.result) {//请求成功
			// An empty bank list leaves the stored tables untouched, so lists saved earlier stay
			// available to the detail screen.
			if (result.accountBankList.size() != 0) {
				accountBankListcode.clear();
				accountBankListname.clear();
				for (DictionaryInfo dictionaryInfo : result.accountBankList) {
					accountBankListcode.add(dictionaryInfo.code);
					accountBankListname.add(dictionaryInfo.name);
				}
				//清除存储的数据
				dataHelper.deleteAllData("list_accountBankListcode");
				dataHelper.deleteAllData("list_accountBankListname");
				//存储数据
				dataHelper.insert(accountBankListcode, "list_accountBankListcode", "code");
				dataHelper.insert(accountBankListname, "list_accountBankListname", "name");
			}
			// The detail screen opens on any successful result, even when no bank list came back;
			// name, plate and ID number are re-read from the inputs at this moment.
			Intent intent=new Intent(context,Car_ReInputBankCardDetailActivity.class);
			intent.putExtra("carBankInfo",result.carBankInfo);
			intent.putExtra("bankStatus",result.bankStatus);
			intent.putExtra("ifUpdate",result.ifUpdate);
			intent.putExtra("name",bank_card_name.getText().toString().trim());
			intent.putExtra("carNum",et_carInfoNum.getText().toString().trim());
			intent.putExtra("certNum",bank_card_idcard_num.getText().toString().trim());
			startActivity(intent);
		}else{
			toast(result.memo);
		}
	}

	@Override
	protected int getResId() {
		return R.layout.activity_credit_re_input_bank_card;
	}

	@Override
	protected void initView() {
		initHeader($(R.id.head_view), this);
		dataHelper = new DataHelper(context);
		bank_card_name = (EditText) $(R.id.bank_card_name);
		bank_card_idcard_num = (EditText) $(R.id.bank_card_idcard_num);
		et_carInfoNum = (EditText) $(R.id.et_carInfoNum);//车牌号显示
		rl_carInfoNum = (RelativeLayout) $(R.id.rl_carInfoNum);//车牌号  父控件
		rl_carInfoNum.setVisibility(View.VISIBLE);//车牌号  父控件  显示
		$(R.id.base_photo_card, true);//户主身份证扫描
		$(R.id.bank_card_serch, true);//查询
	}

	@Override
	protected void initData() {
		tv_center.setText("补录银行卡");
		userInfo = SPUtils.getObject("userInfo", UserInfo.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.base_photo_card://扫描户主身份证
				front = true;
				directEnter();
                break;
			case R.id.bank_card_serch://查询
				// The request is sent only when every check in isRequiredTrue passes; otherwise
				// that method has already shown the reason.
				if (isRequiredTrue()) {
					Map<String, String> map = new HashMap<>();
					map.put("financingId", getUserLogName());//获取用户名
					map.put("role", getUserRole());//用户角色
					map.put("orgId", getUserOrgId());//用户组织机构代码
					map.put("customerName", bank_card_name.getText().toString().trim());
					map.put("plateNumbers", et_carInfoNum.getText().toString().trim());
					map.put("customerCertNum", bank_card_idcard_num.getText().toString().trim());
					getResultData(URLHelper_Loan.getBankInfo_car(), map);
				}
				break;
		}
	}
	/**
	 * 检查相机支持后启动身份证扫描
	 */
	private void directEnter() {
		hideSoftInput();
		// Without camera support a notice is shown instead of starting the scanner.
		if (!UIUtil.hardwareSupportCheck()) {
			showCameraNotify();
		} else{
			try {
				Intent scanIntent = new Intent(Car_ReInputBankCardActivity.this, IdCardDataBackActivity.class);
				scanIntent.putExtra("front", front);
				startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * 判断必填项是否为空
	 *
	 * @return 全部校验通过时为true
	 */
	private boolean isRequiredTrue() {
		// Checks run in the order name, plate number, ID number and stop at the first failure with
		// a toast; if isRequiredName rejects the name, false is returned without a toast from this
		// method.
		boolean valid = false;
		if (TextUtils.isEmpty(bank_card_name.getText().toString().trim())) {
			toast("姓名不能为空");
			return valid;
		} else if (UIUtil.isRequiredName(bank_card_name)) {
			if (TextUtils.isEmpty(et_carInfoNum.getText().toString().trim())) {
				toast("车牌号不能为空");
				return valid;
			} else {
				if (!UIUtil.isRequiredText_number(et_carInfoNum)) {
					toast("车牌号包含不能字母、数字、文字以外的特殊符号");
					return valid;
				}else{
					if (UIUtil.isRequiredName(bank_card_name)) {
						String id_card_str = bank_card_idcard_num.getText().toString().trim();
						if (TextUtils.isEmpty(id_card_str)) {
							toast("身份证号码不能为空");
						} else if (!isEmpty(id_card_str) && !isEmpty(IDCard.IDCardValidate(id_card_str))) {
							toast(IDCard.IDCardValidateStr);
						} else {
							valid = true;
						}
					}
				}
			}
		}
		return valid;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returned data is read whatever the request or result code is, and only a scan result of
		// type 1 fills the ID number and name fields.
		if (data != null) {
			EXIDCardResult result = data.getParcelableExtra("idcard_front_true");
			if (result != null) {
				if (result.type == 1) {//是首页
					bank_card_idcard_num.setText(result.cardnum);
					bank_card_name.setText(result.name);
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
