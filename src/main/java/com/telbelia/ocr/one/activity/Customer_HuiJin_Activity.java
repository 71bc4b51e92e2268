/*
 * Collects a borrower's identity data on the first entry screen and passes it on to the investment
 * screen. The data is either typed in or filled from an ID-card camera scan. initData creates a
 * fresh shared CustomerInfo in BaseApplication, and isRequiredTrue checks each field in order and
 * copies it into that object. onDestroy sets the object back to null, so the next screen can read
 * what this one wrote only while this activity is alive. Scans return through onActivityResult,
 * and the check button sends the ID number to the server, whose reply arrives in initResultData.
 */
package com.telbelia.ocr.one.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.base.BaseApplication;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.CustomerInfo;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.GetCity;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_OCR;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.CaptureActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * ******汇金通*************
 * 录入客户信息页面
 */
public class Customer_HuiJin_Activity extends BaseActivity {

	private EditText customer_name, customer_card_num, customer_office, customer_tel_num;
	private Spinner customer_gender;
	private TextView customer_validity1;
	private TextView customer_validity2;
	private TextView customer_birthday;
	private TextView customer_city;
	private EditText customer_address;
	private ImageView base_cancle;

	@Override
	protected void initResultData(Result result) {
		// Handles the reply to the ID-number request sent by test(): on success a fixed message is
		// shown, otherwise the server's memo text.
		if (result.result) {
			toast("校验有效，可以录入");
		} else {
			toast(result.memo);
		}
	}
	
	@Override
	protected int getResId() {
		return R.layout.activity_huijin_customer;
	}

	@Override
	protected void initView() {
		initHeader($(R.id.head_view), this);
		$(R.id.but_next, true);
		$(R.id.but_jiaoyan, true);
		$(R.id.base_photo_card, true);
		$(R.id.base_photo_office, true);
		base_cancle = (ImageView) $(R.id.base_cancle, true);

		customer_card_num = (EditText) $(R.id.customer_card_num);
		customer_name = (EditText) $(R.id.customer_name);
		customer_gender = (Spinner) $(R.id.customer_gender);
		customer_office = (EditText) $(R.id.customer_office);
		customer_validity1 = (TextView) $(R.id.customer_validity1, true);
		customer_validity2 = (TextView) $(R.id.customer_validity2, true);
		customer_tel_num = (EditText) $(R.id.customer_tel_num);
		customer_address = (EditText) $(R.id.customer_address);
	}

	@Override
	protected void initListener() {

		customer_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initData() {
		tv_center.setText("录入客户信息");
		base_cancle.setVisibility(View.INVISIBLE);
		// Each time this screen is set up, any earlier customer data is replaced by an empty
		// record, which this screen and the next one fill.
		BaseApplication.customerInfo = new CustomerInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_next:
			// Only a fully valid form moves on, and by then isRequiredTrue has already stored
			// every field in the shared record.
			if (isRequiredTrue()) {
				startActivity(new Intent(context, Customer_HuiJin_Invest_Activity.class));
			}
			break;
		case R.id.base_photo_card:
			// Both scan buttons open the same capture screen and differ only in request code;
			// onActivityResult tells front from back by the scan's result type, not by this code.
			if (!UIUtil.hardwareSupportCheck()) {
				showCameraNotify();
			} else {
				try {
					Intent localIntent = new Intent(this, CaptureActivity.class);
					startActivityForResult(localIntent,
							Constant.MY_SCAN_REQUEST_CODE_ID_UP);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.base_photo_office:
			if (!UIUtil.hardwareSupportCheck()) {
				showCameraNotify();
			} else {
				try {
					Intent localIntent2 = new Intent(this, CaptureActivity.class);
					startActivityForResult(localIntent2,
							Constant.MY_SCAN_REQUEST_CODE_ID_DOWN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.base_cancle:
			// The clear icon empties only the name field, and initData hides the icon.
			customer_name.setText("");
			break;
		case R.id.customer_validity1:
			DatePickerUtil.chooseDate(this, customer_validity1);
			break;
		case R.id.customer_validity2:
			DatePickerUtil.chooseDate(this, customer_validity2);
			break;
		case R.id.but_jiaoyan:
			hideSoftInput();
			test();
			break;
		case R.id.customer_birthday:
			DatePickerUtil.chooseDate(this, customer_birthday);
			break;
		case R.id.customer_city:
			new GetCity(this, customer_city);
			break;
		}
	}

	/**
	 * 校验身份证号码
	 */
	private void test() {
		// The local format check comes first, so no request is sent for an empty or malformed
		// number. IDCardValidate returns a non-empty string when the number fails, and the toast
		// then shows IDCard.IDCardValidateStr.
		if (isEmpty(customer_card_num)) {
			toast("身份证号码不能为空");
			return;
		} else if (!isEmpty(customer_card_num)) {
			String certnumIsTrue = IDCard.IDCardValidate(UIUtil.getText(customer_card_num));
			if (!isEmpty(certnumIsTrue)) {
				toast(IDCard.IDCardValidateStr);
				return;
			}
		}
		Map<String, String> params = new HashMap<>();
		params.put("certNum", UIUtil.getText(customer_card_num));
		getResultData(URLHelper_OCR.checkCertNum(isCaiFuClient()), params);
	}

	/**
	 * 数据校验
	 */
	private boolean isRequiredTrue() {
		// Fields are checked in a fixed order, and the first failure shows a toast and returns
		// false. Each field that passes is written to the shared record at once, so a later
		// failure still leaves the earlier fields stored.
		boolean isRequiredTrue = false;

		if (isEmpty(customer_card_num)) {
			toast("身份证号码不能为空");
			return isRequiredTrue;
		} else if (!isEmpty(customer_card_num)) {
			String certnumIsTrue = IDCard
					.IDCardValidate(UIUtil.getText(customer_card_num));
			if (!isEmpty(certnumIsTrue)) {
				toast(IDCard.IDCardValidateStr);
				return isRequiredTrue;
			} else {
				BaseApplication.customerInfo.certNum = UIUtil.getText(customer_card_num);
			}
		}
		
		if (isEmpty(customer_name)) {
			toast("姓名不能为空");
			return isRequiredTrue;
		} else if (!(UIUtil.isRequiredName(customer_name))) {
			return isRequiredTrue;
		} else {
			BaseApplication.customerInfo.name = UIUtil.getText(customer_name);
		}
		
		if (isEmpty(customer_gender)) {
			toast("性别不能为空");
			return isRequiredTrue;
		} else {
			// Gender is stored as a one-based string: spinner position 0 becomes "1" and position
			// 1 becomes "2".
			BaseApplication.customerInfo.sex = customer_gender.getSelectedItemPosition() + 1 + "";
		}
		
		if (isEmpty(customer_address)) {
			toast("地址不能为空");
			return isRequiredTrue;
		} else {
			BaseApplication.customerInfo.hukouAddress = UIUtil.getText(customer_address);
		}
		
		if (isEmpty(customer_office)) {
			toast("签发机关不能为空");
			return isRequiredTrue;
		} else {
			BaseApplication.customerInfo.certOrg = UIUtil.getText(customer_office);
		}
		
		// Until a date is picked, each validity view still holds its placeholder text containing
		// "时间", so that text marks an unset date.
		if ((UIUtil.getText(customer_validity1)).contains("时间")) {
			toast("身份证开始时间不能为空");
			return isRequiredTrue;
		} else {
			BaseApplication.customerInfo.idStartDate = UIUtil.getText(customer_validity1);
		}
		
		if ((UIUtil.getText(customer_validity2)).contains("时间")) {
			toast("身份证结束时间不能为空");
			return isRequiredTrue;
		} else {
			BaseApplication.customerInfo.idEndDate = UIUtil.getText(customer_validity2);
		}
		
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd");
		Date startDate=null;
		Date endDate=null;
		// Dates are parsed as yyyy.MM.dd, the format onActivityResult writes, so a start of
		// 2015.01.01 with an end of 2014.12.31 is rejected. If the end text is "长期", parsing
		// throws, the comparison is skipped and the form still passes.
		try {
			startDate = sdf.parse(UIUtil.getText(customer_validity1));
			endDate = sdf.parse(UIUtil.getText(customer_validity2));
			// Here str holds the end time and end holds the start time.
			long str = endDate.getTime();
			long end = startDate.getTime();
			if (str < end) {
				toast("结束日期不能小于开始日期");
				return isRequiredTrue;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if (isEmpty(customer_tel_num)) {
			toast("手机号码不能为空");
			return isRequiredTrue;
		} else if (!UIUtil.isMobileNum(UIUtil.getText(customer_tel_num))) {
			return isRequiredTrue;
		} else {
			BaseApplication.customerInfo.mobilephone = UIUtil.getText(customer_tel_num);
		}
		
		isRequiredTrue = true;
		return isRequiredTrue;
	}

	private void fillData() {
		customer_tel_num.setText(BaseApplication.customerInfo.mobilephone);
		customer_card_num.setText(BaseApplication.customerInfo.certNum);
		customer_name.setText(BaseApplication.customerInfo.name);
		if (!TextUtils.isEmpty(BaseApplication.customerInfo.sex)) {
			// Reverses the gender encoding in isRequiredTrue, so a stored "2" selects position 1.
			int sex = Integer.parseInt(BaseApplication.customerInfo.sex);
			customer_gender.setSelection(sex - 1);
		}
		customer_office.setText(BaseApplication.customerInfo.certOrg);
		if (!TextUtils.isEmpty(BaseApplication.customerInfo.idStartDate)) {
			customer_validity1.setText(BaseApplication.customerInfo.idStartDate);
		}
		if (!TextUtils.isEmpty(BaseApplication.customerInfo.idEndDate)) {
			customer_validity2.setText(BaseApplication.customerInfo.idEndDate);
		}
		customer_address.setText(BaseApplication.customerInfo.address);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared record when this screen goes away; the invest screen checks the record
		// for null before using it.
		BaseApplication.customerInfo = null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A scan that returns no data skips both the form update and super.onActivityResult.
		if (data!=null) {
			EXIDCardResult result = data.getParcelableExtra("idcard_front_true");
			// Type 1 is the card front and fills the number, name, gender and address; any other
			// type fills the issuing office and validity. Gender "男" selects position 0, and
			// anything else selects position 1.
			if (result.type == 1) {
				customer_card_num.setText(result.cardnum);
	    		customer_name.setText(result.name);
	    		customer_gender.setSelection(result.sex.equals("男")?0:1);
	    		customer_address.setText(result.address);
			} else {
				customer_office.setText(result.office);
				// The code expects two eight-digit dates joined by "-", and reformats each one to
				// yyyy.MM.dd. For example, "20150101-20350101" gives "2015.01.01" and
				// "2035.01.01", while an end of "长期" is shown unchanged.
				String[] date=result.validdate.split("-");
				String startDate=date[0];
				String year = startDate.substring(0, 4);// 获取年份
				String month = startDate.substring(4, 6);// 获取月份
				String day = startDate.substring(6, 8);// 获取日
				customer_validity1.setText(year+"."+month+"."+day);
				String endDate=date[1];
				if (!endDate.equals("长期")) {
					year = endDate.substring(0, 4);// 获取年份
					month = endDate.substring(4, 6);// 获取月份
					day = endDate.substring(6, 8);// 获取日
					customer_validity2.setText(year+"."+month+"."+day);
				} else {
					customer_validity2.setText(endDate);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
