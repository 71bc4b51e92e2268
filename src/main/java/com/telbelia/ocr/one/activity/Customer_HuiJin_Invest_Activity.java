/*
 * Runs the second entry screen, which loads three choice lists from the server, checks the loan
 * amount, term and choices, and stores them in the shared CustomerInfo record before opening the
 * card screen. initData sends one dictionary request per type code, and initResultData fills the
 * matching spinner as each reply arrives. Once all three lists are loaded and a record exists,
 * fillData restores earlier entries. Each spinner position indexes a parallel code list, which
 * saveData uses to turn selections into codes, and onDestroy saves again so entries stay in the
 * record after leaving.
 */
package com.telbelia.ocr.one.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.base.BaseApplication;
import com.telbelia.ocr.one.bean.Dictionary;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_OCR;
import com.telbelia.ocr.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ******汇金通*************
 * 录入客户信息第二页面
 */
public class Customer_HuiJin_Invest_Activity extends BaseActivity {

	private Spinner customer_invest_from, customer_invest_mode, customer_invest_use;
	private EditText customer_invest_date;
	private EditText customer_invest_money;
	private EditText customer_invest_desc;

	/**
	 * Name and code lists are parallel: index i of a name list is the spinner item whose code is
	 * at index i of the matching code list.
	 */
	private List<String> fromName = new ArrayList<>();
	private List<String> fromCode = new ArrayList<>();
	private List<String> modeName = new ArrayList<>();
	private List<String> modeCode = new ArrayList<>();
	private List<String> useName = new ArrayList<>();
	private List<String> useCode = new ArrayList<>();

	@Override
	protected void initResultData(Result result) {
		if (result.result) {
			if (result.loanDictionaryList != null) {
				List<Dictionary> list = result.loanDictionaryList;
				// The reply's typeCode picks the list to fill: 104 fills customer_invest_from, 102
				// fills customer_invest_mode (stored as industry) and 107 fills
				// customer_invest_use.
				if (result.typeCode.equals("104")) {
					for (Dictionary d : list) {
						fromCode.add(d.code);
						fromName.add(d.name);
					}
					Utils.setSpinnerAdapter(customer_invest_from, fromName, this);
				} else if (result.typeCode.equals("102")) {
					for (Dictionary d : list) {
						modeCode.add(d.code);
						modeName.add(d.name);
					}
					Utils.setSpinnerAdapter(customer_invest_mode, modeName, this);
				} else if (result.typeCode.equals("107")) {
					for (Dictionary d : list) {
						useCode.add(d.code);
						useName.add(d.name);
					}
					Utils.setSpinnerAdapter(customer_invest_use, useName, this);
				}
				// Restoring waits until all three lists have items, because fillData looks up each
				// saved code's position in them.
				if (BaseApplication.customerInfo != null && fromName.size() > 0
						&& modeName.size() > 0 && useName.size() > 0) {
					fillData();
				}
			}
		} else {
			toast(result.memo);
		}
	}

	@Override
	protected int getResId() {
		return R.layout.activity_huijin_customer_invest;
	}

	@Override
	protected void initView() {
		initHeader($(R.id.head_view), this);
		$(R.id.but_next, true);

		customer_invest_from = (Spinner) $(R.id.customer_invest_from);
		customer_invest_mode = (Spinner) $(R.id.customer_invest_mode);
		customer_invest_use = (Spinner) $(R.id.customer_invest_use);
		customer_invest_date = (EditText) $(R.id.customer_invest_date);
		customer_invest_money = (EditText) $(R.id.customer_invest_money);
		customer_invest_desc = (EditText) $(R.id.customer_invest_desc);
	}

	@Override
	protected void initData() {
		back.setVisibility(View.VISIBLE);
		tv_center.setText("录入客户信息");
		// The same map is reused for all three requests, with typeCode overwritten before each
		// call.
		Map<String, String> params = new HashMap<>();
		params.put("typeCode", "104");
		getResultData(URLHelper_OCR.getLoanDictionaryList(), params);
		params.put("typeCode", "102");
		getResultData(URLHelper_OCR.getLoanDictionaryList(), params);
		params.put("typeCode", "107");
		getResultData(URLHelper_OCR.getLoanDictionaryList(), params);

		if (BaseApplication.customerInfo != null) {

		}
		// The lists are emptied after the requests are sent, and the replies append to them in
		// initResultData.
		fromName.clear();
		fromCode.clear();
		modeName.clear();
		modeCode.clear();
		useName.clear();
		useCode.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_next:
			if (isRequiredTrue()) {
				// saveData runs only after validation, because it indexes the code lists with the
				// selected positions.
				saveData();
				startActivity(new Intent(context, Customer_Card_Activity.class));
			}
			break;
		case R.id.customer_invest_date:
			DatePickerUtil.chooseDate(this, customer_invest_date, DatePickerUtil.CHECK_INVEST_DATE);
			break;
		}
	}

	/**
	 * 数据校验
	 */
	private boolean isRequiredTrue() {
		boolean isRequiredTrue = false;

		// A missing or empty adapter means the source dictionary has not loaded yet.
		if (customer_invest_from.getAdapter() == null || customer_invest_from.getAdapter().isEmpty()
				|| isEmpty(customer_invest_from)) {
			toast("客户来源不能为空");
			return isRequiredTrue;
		}

		// For the amount, "0" and any value starting with "0", such as "05" or "0.5", are
		// rejected.
		if (TextUtils.isEmpty(customer_invest_money.getText().toString().trim())) {
			toast("借款金额不能为空");
			return isRequiredTrue;
		} else {
			String loanPosition = UIUtil.getText(customer_invest_money);
			if (loanPosition.equals("0")) {
				toast("借款金额不能为0");
				return isRequiredTrue;
			}
			if (loanPosition.startsWith("0")) {
				toast("请输入有效的借款金额！");
				return isRequiredTrue;
			}
		}

		if (TextUtils.isEmpty(customer_invest_date.getText().toString().trim())) {
			toast("借款期限不能为空！");
			return isRequiredTrue;
		} else {
			String loanPosition = UIUtil.getText(customer_invest_date);
			if (loanPosition.equals("0")) {
				toast("借款期限不能为0");
				return isRequiredTrue;
			}
			if (loanPosition.startsWith("0")) {
				toast("请输入有效的借款期限");
				return isRequiredTrue;
			}
			// The term must parse as an integer no larger than 36, so "36" passes and "37" is
			// rejected.
			if (Integer.parseInt(loanPosition) > 36) {
				toast("借款期限不能大于36个月");
				return isRequiredTrue;
			}
		}

		// Industry and purpose each need a non-blank selected item; null covers a spinner with no
		// adapter or no items yet.
		if (customer_invest_mode.getSelectedItem() == null
				|| TextUtils.isEmpty(customer_invest_mode.getSelectedItem().toString().trim())) {
			toast("行业类型不能为空！");
			return isRequiredTrue;
		}

		if (customer_invest_use.getSelectedItem() == null
				|| TextUtils.isEmpty(customer_invest_use.getSelectedItem().toString().trim())) {
			toast("借款用途不能为空！");
			return isRequiredTrue;
		}

		isRequiredTrue = true;
		return isRequiredTrue;
	}

	/**
	 * 保存数据
	 */
	private void saveData() {
		// Each spinner position is turned into a code through its parallel list; for example,
		// position 2 of customer_invest_from stores fromCode.get(2).
		BaseApplication.customerInfo.source = fromCode.get(customer_invest_from.getSelectedItemPosition());
		BaseApplication.customerInfo.loanPosition = UIUtil.getText(customer_invest_money);
		BaseApplication.customerInfo.loanMonth = UIUtil.getText(customer_invest_date);
		BaseApplication.customerInfo.industry = modeCode
				.get(customer_invest_mode.getSelectedItemPosition());
		BaseApplication.customerInfo.loanUse = useCode.get(customer_invest_use.getSelectedItemPosition());
		// An empty description leaves any earlier loanRecord in place instead of clearing it.
		if (!isEmpty(customer_invest_desc)) {
			BaseApplication.customerInfo.loanRecord = UIUtil.getText(customer_invest_desc);
		}
	}

	private void fillData() {
		// indexOf turns each saved code back into its spinner position.
		customer_invest_from.setSelection(fromCode.indexOf(BaseApplication.customerInfo.source));
		customer_invest_money.setText(BaseApplication.customerInfo.loanPosition);
		customer_invest_date.setText(BaseApplication.customerInfo.loanMonth);
		customer_invest_mode.setSelection(modeCode.indexOf(BaseApplication.customerInfo.industry));
		customer_invest_use.setSelection(useCode.indexOf(BaseApplication.customerInfo.loanUse));
		customer_invest_desc.setText(BaseApplication.customerInfo.loanRecord);
	}

	@Override
	protected void onDestroy() {
		// Saving on destroy needs the record and all three code lists, since saveData reads from
		// both, and it runs before super.onDestroy.
		if (BaseApplication.customerInfo != null && fromCode.size() != 0
				&& modeCode.size() != 0 && useCode.size() != 0) {
			saveData();
		}
		super.onDestroy();
	}
}
