/*
 * Shows the bank card record passed in by the query screen, lets the user edit or scan it, and
 * saves it. initData copies the intent extras into the fields, loads the stored bank code and name
 * lists, fills the form from the record and requests the province list. addressType is shared
 * state that tells initResultData how to read the next Result: 0 stores provinces and 1 fills the
 * city spinner, so getProvinces and the province spinner each set it before their request. A
 * successful Result with an empty address list clears the cached card image for this ID number and
 * opens MainActivity. Bank names and codes are matched by their shared index in both directions.
 */
package com.telbelia.ocr.two.activity.car.reinputbackcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.BankCardDataBackActivity;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.BitMaps;
import com.telbelia.ocr.two.bean.CarBankInfo;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.util.Utils;

import dalravex.bankcard.EXBankCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Car_ReInputBankCardDetailActivity extends BaseActivity{
	private EditText id_card_name,bank_card_idcard_num, customer_card_bankbrach, customer_card_banknum;// 姓名, 身份证号, 银行支行名称, 银行账号
	private RelativeLayout rl_carInfoNum;//车牌号  所在嵌套的RelativeLayout
	private EditText et_carInfoNum;//车牌号
	private TextView customer_card_address,tv_accountBank,tv_accountRegion;//开户行地址, 开户银行, 区域
	private View customer_card_photo;// 银行卡扫描
	private Spinner customer_card_bank_p, customer_card_bank_c;// 开户银行所在地省市下拉
	/**
	 * Last province picked in the spinner; it is sent as the "province" parameter of the city
	 * request.
	 */
	private String mProvinceValue;
	private AlertDialog.Builder dialog;
	/**
	 * The four bank fields that isRequiredTrue checks together; they must be all filled or all
	 * left empty.
	 */
	private List<Object> ids = new ArrayList<>();
	private List<String> pNames = new ArrayList<String>();
	private List<String> cNames = new ArrayList<String>();
	private DataHelper dataHelper;
	private int addressType = 0;// 0 获取开户银行所在地省列表 1是市
	private RelativeLayout rl_accountBank;//开户银行所在嵌套对话框的父控件
	private BitMaps bitMaps;//扫描银行卡时  需要的位图
	private ConsultationInfo_sql consultationInfo_sql;//用户信息类
	private String bankStatus, ifUpdate;//银行卡状态, 是否可更新标志
	private CarBankInfo carBankInfo;//car 银行卡信息
	private List<String> bankNames;//开户银行名称列表
	private List<String> bankNo;//开户银行号码列表
	/**
	 * Created in initData only when the shown ID number is non-empty.
	 */
	private BitmapConstant bc;//存储图片的类 的对象
	private View submit;//提交全部信息按钮
	@Override
	protected void initResultData(Result result) {
		if (result.result) {//请求成功
			if(result.bankAddressList.size()>0) {
				switch (addressType) {
					case 0:
						pNames.clear();
						// Takes the Result's list object itself rather than a copy; the province
						// spinner adapter is later built from pNames.
						pNames = result.bankAddressList;
						break;
					case 1:
						cNames.clear();
						cNames.addAll(result.bankAddressList);
						// The city spinner adapter is rebuilt from each city response.
						Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
						break;
				}
			}else{
				// The cached card image is keyed by the ID number, so it is cleared only when one
				// is set.
				if(consultationInfo_sql!=null && consultationInfo_sql.certNum !=null && !"".equals(consultationInfo_sql.certNum)) {
					bc.clearCache(BitmapConstant.getAccountidPicFile(consultationInfo_sql.certNum));
					bc.deleteFile(consultationInfo_sql.certNum);
				}
				startActivity(new Intent(context, MainActivity.class));
			}
		}else{
			toast(result.memo);
		}
	}

	@Override
	protected int getResId() {
		return R.layout.activity_credit_re_input_bank_card_detail;
	}

	@Override
	protected void initView() {
		initHeader($(R.id.head_view), this);
		dataHelper = new DataHelper(context);
		id_card_name = (EditText) $(R.id.bank_card_name);
		bank_card_idcard_num = (EditText) $(R.id.bank_card_idcard_num);
		submit = $(R.id.submit, true);
		rl_accountBank = (RelativeLayout) $(R.id.rl_accountBank, true);//开户银行对话框
		tv_accountBank = (TextView) $(R.id.tv_accountBank);//显示开户银行
		tv_accountRegion = (TextView) $(R.id.tv_accountRegion);//区域
		rl_carInfoNum = (RelativeLayout) $(R.id.rl_carInfoNum);//车牌号  所在嵌套的RelativeLayout
		rl_carInfoNum.setVisibility(View.VISIBLE);//嵌套车牌号的空间面板  设置为可见
		et_carInfoNum = (EditText) $(R.id.et_carInfoNum);//车牌号显示
		customer_card_address = (TextView) $(R.id.customer_card_address, true);//显示地址的
		customer_card_photo = $(R.id.customer_card_photo, true);//银行卡扫描
		customer_card_bankbrach = (EditText) $(R.id.customer_card_bankbrach);// 银行支行名称
		customer_card_banknum = (EditText) $(R.id.customer_card_banknum);// 银行账号
		dialog = new AlertDialog.Builder(this);
		bitMaps = new BitMaps();
		consultationInfo_sql = new ConsultationInfo_sql();
		ids.clear();
		ids.add(tv_accountBank);//开户银行
		ids.add(customer_card_bankbrach);//银行支行名称
		ids.add(customer_card_banknum);//银行账号
		ids.add(customer_card_address);//开户行地址
	}

	@Override
	protected void initData() {
		carBankInfo = (CarBankInfo) getIntent().getSerializableExtra("carBankInfo");
		tv_center.setText("补录银行卡信息");
		id_card_name.setText(getIntent().getStringExtra("name"));//姓名
		bank_card_idcard_num.setText(getIntent().getStringExtra("certNum"));//身份证号
		// The ID number is read back from the field, which was just filled from the intent's
		// certNum.
		consultationInfo_sql.certNum = UIUtil.getText(bank_card_idcard_num);
		if (consultationInfo_sql != null && consultationInfo_sql.certNum != null
				&& !"".equals(consultationInfo_sql.certNum)) {
			bc = BitmapConstant.getInstance_certNum(consultationInfo_sql.certNum);
		}
		et_carInfoNum.setText(getIntent().getStringExtra("carNum"));//车牌号
		bankStatus = getIntent().getStringExtra("bankStatus");
		ifUpdate = getIntent().getStringExtra("ifUpdate");
		bankNo = dataHelper.queryAll("list_accountBankListcode", "code");
		bankNames = dataHelper.queryAll("list_accountBankListname", "name");
		// fillData runs only when the record carries a bank code; the province request is sent
		// either way.
		if(carBankInfo.cardBank!=null){
			fillData();//回显数据
		}
		getProvinces();
		// A value of -1 means no item is preselected the first time the bank dialog opens.
		rl_accountBank.setTag(-1);//开户银行对话框
	}

	/**
	 * 回显数据，数据不可改的情况下禁用控件
	 */
	private void fillData() {
		//bankStatus为0且ifUpdate为1时，所有输入类控件禁用
		if(bankStatus.equals("0") && ifUpdate.equals("1")){
			customer_card_photo.setEnabled(false);
			customer_card_banknum.setEnabled(false);
			customer_card_bankbrach.setEnabled(false);
			rl_accountBank.setEnabled(false);
			customer_card_address.setEnabled(false);
			submit.setEnabled(false);
		}
		if(!TextUtils.isEmpty(carBankInfo.cardBank)){
			// If no stored code matches cardBank, pos stays 0 and the first bank name is shown; if
			// several match, the last match wins.
			int pos = 0;
			for (int i=0;i<bankNo.size();i++){
				if(carBankInfo.cardBank.equals(bankNo.get(i))){
					pos = i;
				}
			}
			tv_accountBank.setText(bankNames.get(pos));//所在银行
		}
		if(!TextUtils.isEmpty(carBankInfo.applyBankName)){
			customer_card_bankbrach.setText(carBankInfo.applyBankName);//银行名称
		}
		if(!TextUtils.isEmpty(carBankInfo.bankCardNo)){
			customer_card_banknum.setText(carBankInfo.bankCardNo);//银行账号
		}
		if(!TextUtils.isEmpty(carBankInfo.bankProvince)){
			// Written as province-city, the same form that getData later splits on the hyphen.
			customer_card_address.setText(carBankInfo.bankProvince+"-"+carBankInfo.bankCity);//银行地区
			tv_accountRegion.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_accountBank://开户银行对话框
				createDialog(bankNames, rl_accountBank, tv_accountBank);
				break;
			case R.id.customer_card_photo:// 银行卡扫描
				directEnter();
				break;
			case R.id.customer_card_address:// 开户行地址
				hideSoftInput();
				// If provinces have not arrived yet, this click only requests them again; the
				// dialog opens on a later click once pNames is filled.
				if (pNames.size() > 0)// 判断是否已经获取了
				{
					showChoiceCity();
				} else {
					getProvinces();
				}
				break;
			case R.id.submit:
				if(isRequiredTrue()){
					//证件号非空验证
					if(consultationInfo_sql.certNum == null || "".equals(consultationInfo_sql.certNum)){
						toast("身份证号不能未空");
						return;
					}
					// The ID number holder is stored under "upbankcar" before the save request is
					// sent.
					SPUtils.setObject("upbankcar",consultationInfo_sql);
					getResultData(URLHelper_Loan.saveBankInfo_car(), getData());
				}

				break;

		}
	}

	/**
	 * 银行卡信息需全部填写或全部不填
	 *
	 * @return 校验通过时为true
	 */
	private boolean isRequiredTrue() {
		// Counts views that are empty or still show the placeholder "请选择". With four views, a
		// count of 0 or 4 passes, while 2 filled and 2 empty gives 2 and fails with a toast.
		int ok_false = 0;
		for (int i = 0; i < ids.size(); i++) {
			if (isEmpty(ids.get(i))) {
				ok_false++;
			} else {
				if (UIUtil.getText(ids.get(i)).equals("请选择")) {
					ok_false++;
				}
			}
		}
		Log.d("debug", ok_false + "===" + ids.size());
		if (ok_false == 0 || ok_false == ids.size()) {
			return true;
		} else {
			toast("全填或者全不填");
			return false;
		}
	}
	/**
	 * 获取开户行的省份
	 */
	private void getProvinces() {
		// Reset to 0 so the response replaces the province list instead of filling the city
		// spinner.
		addressType = 0;
		Map<String, String> map = new HashMap<String, String>();
		map.put("country","中国");
		getResultData(URLHelper_Loan.getBankAddressList_car(), map);
	}
	/**
	 * 选择城市Dialog
	 */
	private void showChoiceCity() {
		View view = inflate(R.layout.citys_three);
		initAddressView(view);
		// On confirm, the selected province and city texts are joined with a hyphen into the
		// address field; cancelling leaves the field unchanged.
		new AlertDialog.Builder(this).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						customer_card_address.setText(UIUtil.getText(customer_card_bank_p) + "-" + UIUtil.getText(customer_card_bank_c));
						if(tv_accountRegion.getVisibility() == View.VISIBLE){
							tv_accountRegion.setVisibility(View.GONE);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 初始化省市区
	 *
	 * @param view
	 */
	private void initAddressView(View view) {
		customer_card_bank_p = (Spinner) $(view, R.id.customer_card_bank_p);
		customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);
		// Hides the view with id qu, leaving only the province and city spinners in this dialog.
		$(view, R.id.qu).setVisibility(View.GONE);
		initSpinnerListener();
		Utils.setSpinnerAdapter(customer_card_bank_p, pNames, Car_ReInputBankCardDetailActivity.this);
	}

	/**
	 * 选择省后获取市列表
	 */
	private void initSpinnerListener() {
		customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Set before the request so its response fills the city spinner and leaves pNames
				// alone.
				addressType = 1;
				Map<String, String> map = new HashMap<String, String>();
				// The position indexes pNames because the province adapter was built from that
				// list.
				mProvinceValue = pNames.get(position);//获取省份名称
				map.put("province", mProvinceValue);
				getResultData(URLHelper_Loan.getBankAddressList_car(), map);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 银行扫描按钮
	 */
	private void directEnter() {
		hideSoftInput();
		if (!UIUtil.hardwareSupportCheck()) {
			showCameraNotify();
		} else if(bankNames.size()>0) {
			Intent scanIntent1 = new Intent(Car_ReInputBankCardDetailActivity.this, BankCardDataBackActivity.class);
			scanIntent1.putStringArrayListExtra("bankNames",(ArrayList<String>)bankNames);
			startActivityForResult(scanIntent1, Constant.MY_SCAN_REQUEST_CODE_BANK);
		}
	}

	/**
	 * 装载数据
	 *
	 * @return 提交的参数
	 */
	private Map<String, String> getData() {
		Map<String, String> map = new HashMap<>();
		map.put("customerCertNum", getIntent().getStringExtra("certNum"));//身份证号
		map.put("bankId",carBankInfo.bankId == null ? "" : carBankInfo.bankId);//客户银行卡代码
		// The shown bank name is mapped back to its code by index; if nothing matches, pos stays 0
		// and the first code is sent.
		int pos = 0;
		for (int i=0;i<bankNames.size();i++){
			if(UIUtil.getText(tv_accountBank).equals((bankNames.get(i)))){
				pos = i;
			}
		}
		map.put("cardBank",bankNo.get(pos));//开户银行
		map.put("applyBankName",UIUtil.getText(customer_card_bankbrach));//银行卡支行名称
		map.put("bankCardNo",UIUtil.getText(customer_card_banknum));//银行卡号
		if(!TextUtils.isEmpty(customer_card_address.getText().toString().trim())){
			// The limit of -1 keeps trailing empty parts, so "A-" splits into "A" and an empty
			// city.
			String[] sql = UIUtil.getText(customer_card_address).split("-", -1);
			map.put("bankProvince",sql[0]);//银行所在省份
			map.put("bankCity",sql[1]);//银行所在城市
		}else{
			map.put("bankProvince","");//银行所在省份
			map.put("bankCity","");//银行所在城市
		}

		return map;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constant.MY_SCAN_REQUEST_CODE_BANK && data != null) {
			EXBankCardInfo bankCard = (EXBankCardInfo)data.getParcelableExtra("bankcard_back_true");
			if (bankCard != null) {
				customer_card_banknum.setText(bankCard.strNumbers);//客户银行卡号
				tv_accountBank.setText(bankCard.strBankName);//所在银行的名称
				// The scan image is taken from a static field of the scanner activity and replaces
				// the held bitmap only when present.
				if (BankCardDataBackActivity.accountIdBitmap != null) {
					bitMaps.setAccountIdbitmap(BankCardDataBackActivity.accountIdBitmap);
				}
				// Saves whatever bitmap bitMaps now holds, which may be left over from an earlier
				// scan.
				if (bitMaps.getAccountIdbitmap() != null) {
					// 保存银行卡图片
					bc.bitmap2File(bitMaps.getAccountIdbitmap(), BitmapConstant.accountidPicFile);
				}
			} else {
				toast("未进行扫描");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 单选对话框，选中项显示到textView，选中位置记录在relativeLayout的tag中
	 */
	public void createDialog(final List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
		// The layout's tag holds the last chosen index and is read as the checked item, so it must
		// already hold an Integer before the first call; initData sets it to -1.
		final String[] item = list.toArray(new String[list.size()]);
		int i = (int) relativeLayout.getTag();
		dialog.setTitle("请选择")
				.setSingleChoiceItems(item, i, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the tapped item's text is written. The shared builder is reused on
						// each call, so its title and items are set again every time.
						for (int i = 0; i < item.length; i++) {
							if (i == which) {
								textView.setText(item[i]);
							}
						}
						relativeLayout.setTag(which);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null)
				.show();
	}
}
