/*
 * Collects the bank-card part of a customer consultation record, working on a record read from
 * SPUtils under "consultationInfo". Province and city lists come from the bank address service,
 * bank names and codes come from local tables, and the card scanner can fill in the card number
 * and bank name. Every server reply goes through initResultData, which decides what the reply is
 * by the shared addressType field, so that field must be set before each request. Finish checks
 * the form, copies it into the record and posts it; keep writes the record to SQLite and opens
 * LocalActivity.
 */
package com.telbelia.ocr.two.activity.credit.customer_consult_info;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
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
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.bean.BitMaps;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.util.Utils;

import dalravex.bankcard.EXBankCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 客户咨询信息收集界面 银行卡信息收集
 */
public class CustomerConsultationInfoBankActivity extends BaseActivity {
	/**
	 * Record used by every step: loaded in initData, filled by saveData, sent by getMap, and
	 * written to or removed from SQLite under its certNum.
	 */
	private ConsultationInfo_sql consultionInfo;
	private EditText customer_card_bankbrach, customer_card_banknum;

	private TextView customer_card_address;
	private TextView tv_title;
	private TextView tv_accountBank;
	private TextView tv_accountRegion;
	private RelativeLayout rl_accountBank;
	private Spinner customer_card_bank_p, customer_card_bank_c;

	/**
	 * Province names from the last province reply; case 0 replaces this reference with the reply's
	 * own list.
	 */
	private List<String> pNames = new ArrayList<String>();
	/**
	 * City names for the chosen province, cleared and refilled in place on each city reply.
	 */
	private List<String> cNames = new ArrayList<String>();

	/**
	 * Bank part of the save request. It is a Hashtable, so it accepts no null values, and each
	 * getMap call overwrites the same five keys.
	 */
	private Map<String, Object> bankInfomap;

	/**
	 * Reply routing: 0 means a province request is pending, 1 a city request, 2 the final save.
	 */
	private int addressType = 0;

	private AlertDialog.Builder dialog;

	private Intent intent;

	private BitMaps bitMaps;

	private String mProvinceValue;

	private BitmapConstant bc;

	private DataHelper dataHelper;

	private SQLiteData sqLiteData;

	/**
	 * Filled in onResume as a list parallel to bankNames: the code for bankNames.get(i) is read as
	 * bankNo.get(i).
	 */
	private List<String> bankNo;

	private List<String> bankNames;

	/**
	 * The four views that isRequiredTrue checks as one all-or-nothing group.
	 */
	private List<Object> ids = new ArrayList<Object>();

	private boolean canSave = false;

	@Override
	protected void initResultData(Result result) {
		// addressType tells which address request this result answers: 0 is the province list, 1
		// is the city list for the chosen province. A successful result with an empty list is
		// taken as the answer to the save request once that is sent (2).
		if (result.result && (result.bankAddressList.size() > 0 || addressType != 2)) {
			// With addressType 2, a non-empty list matches no case and is ignored.
			switch (addressType) {
				case 0:
					pNames.clear();
					// Keeps the reply's list object itself, so the clear above only empties the
					// list being replaced.
					pNames = result.bankAddressList;

					break;
				case 1:
					cNames.clear();
					cNames.addAll(result.bankAddressList);

					// Rebinds the city spinner so it shows the cities of the newly chosen
					// province.
					Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
					break;
			}
		} else if(result.result){
			// Cached certificate-number, name and account-id pictures are cleared, and the
			// customer's files deleted, only when the record has a non-empty certNum.
			if (consultionInfo!=null&&consultionInfo.certNum!=null&&!"".equals(consultionInfo.certNum)) {
				bc.clearCache(BitmapConstant.getCertNumPicFile(consultionInfo.certNum));
				bc.clearCache(BitmapConstant.getNamePicFile(consultionInfo.certNum));
				bc.clearCache(BitmapConstant.getAccountidPicFile(consultionInfo.certNum));
				bc.deleteFile(consultionInfo.certNum);
			}

			// After a successful save, the local draft rows for this certNum are removed and
			// MainActivity opens.
			deleteData_sql();
			intent = new Intent(this, MainActivity.class);
			if(intent!=null){
				startActivity(intent);
			}
		}else{
			// Any failed reply, whatever addressType is, shows the server's memo.
			toast(result.memo);
		}

	}

	@Override
	protected int getResId() {
		return R.layout.activity_customer_backcard;
	}

	@Override
	protected void initView() {
		initHeader($(R.id.head_view), this);
		$(R.id.but_finish, true);
		$(R.id.but_keep, true);
		$(R.id.customer_card_photo, true);
		rl_accountBank = (RelativeLayout) $(R.id.rl_accountBank, true);
		tv_accountBank = (TextView) $(R.id.tv_accountBank);
		tv_accountRegion = (TextView) $(R.id.tv_accountRegion);
		tv_title = (TextView) $(R.id.tv_title);
		dialog = new AlertDialog.Builder(this);

		customer_card_bankbrach = (EditText) $(R.id.customer_card_bankbrach);
		customer_card_banknum = (EditText) $(R.id.customer_card_banknum1);

		customer_card_address = (TextView) $(R.id.customer_card_address, true);

		dataHelper = new DataHelper(context);

		bankInfomap = new Hashtable<String, Object>();
		bitMaps = new BitMaps();

		// Registers the bank name, branch, card number and address views as the group that must be
		// all filled or all blank.
		ids.clear();
		ids.add(tv_accountBank);
		ids.add(customer_card_bankbrach);
		ids.add(customer_card_banknum);
		ids.add(customer_card_address);
		Log.d("ids",ids.size()+"");
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume; saveData, directEnter and the bank dialog all read these
		// lists.
		bankNo = dataHelper.queryAll("list_accountBankListcode", "code");
		bankNames = dataHelper.queryAll("list_accountBankListname", "name");
		// A tag of -1 means the next bank dialog opens with no item checked.
		rl_accountBank.setTag(-1);
	}

	@Override
	protected void initData() {
		tv_center.setText("录入客户信息");
		// The province request goes out first; its reply fills pNames for the address dialog.
		getProvinces();

		sqLiteData = new SQLiteData(context);
		// A record must already be stored here, because its certNum and name are read right away.
		consultionInfo = SPUtils.getObject("consultationInfo", ConsultationInfo_sql.class);
		// bc handles this customer's picture files, keyed by certNum.
		bc = BitmapConstant.getInstance_certNum(consultionInfo.certNum);
		tv_title.setText("（注：银行卡必须为客户本人\"" + consultionInfo.name + "\"）");


	}

	// 获取省份列表
	private void getProvinces() {
		// Set before the request so that initResultData stores the reply in pNames.
		addressType = 0;
		Map<String, String> map = new HashMap<String, String>();
		map.put("country", "中国");
		getResultData(URLHelper_Loan.getBankAddressList(), map);
	}

	private void initSpinnerListener() {

		customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each province selection requests that province's cities. This includes the
				// selection the spinner reports when its adapter is first shown.
				addressType = 1;
				mProvinceValue = pNames.get(position);
				Map<String, String> map = new HashMap<String, String>();
				map.put("province", mProvinceValue);
				getResultData(URLHelper_Loan.getBankAddressList(), map);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_keep:
				// Keep copies the form into the record and replaces this customer's SQLite rows
				// without sending anything to the server.
				saveData();
				keepdata_sql();
				intent = new Intent(this, LocalActivity.class);
				intent.putExtra("from","Nomain");
				startActivity(intent);
				break;
			case R.id.rl_accountBank:
				createDialog(bankNames, rl_accountBank, tv_accountBank);
				break;
			case R.id.customer_card_photo:
				directEnter();
				break;
			case R.id.customer_card_address:
				hideSoftInput();
				// With no province list loaded, the tap only starts a new province request; the
				// dialog opens on a later tap, once the reply has arrived.
				if (pNames.size() > 0) {
					showChoiceCity();
				} else {
					getProvinces();
				}

				break;
			case R.id.but_finish:
				if (isRequiredTrue()) {
					saveData();
					// The filled record is also stored under "up" before it is sent.
					SPUtils.setObject("up", consultionInfo);
					// addressType 2 makes initResultData read a successful reply with an empty
					// list as completion of the save.
					addressType = 2;
					getResultData(URLHelper_Loan.saveConsultationInfo(), getMap());//保存咨询信息和银行卡信息
				}

				break;

			default:
				break;
		}
	}

	private void deleteData_sql() {
		// Deletes every row stored for this certNum, one delete call per row found.
		List<ConsultationInfo_sql> infos = sqLiteData.queryBycertNum(consultionInfo.certNum);
		if(infos.size()!=0){
			for(ConsultationInfo_sql info : infos){
				sqLiteData.delete(info.certNum);
				Log.d("debug",info.toString());
			}
		}
	}

	private void keepdata_sql() {
		// Removes the old rows for this certNum first, so the insert below leaves the current
		// record as the saved draft.
		List<ConsultationInfo_sql> infos = sqLiteData.queryBycertNum(consultionInfo.certNum);
		if(infos.size()!=0){
			for(ConsultationInfo_sql info : infos){
				sqLiteData.delete(info.certNum);
				Log.d("debug",info.toString());
			}
		}
		sqLiteData.insert(consultionInfo);
	}


	// 保存信息
	private void saveData() {

		consultionInfo.accountId = UIUtil.getText(customer_card_banknum);
		Log.i("accountId",consultionInfo.accountId);
		consultionInfo.branch = UIUtil.getText(customer_card_bankbrach);
		// The placeholder 请选择 means no bank was chosen, so an empty code is stored.
		if (tv_accountBank.getText().toString().trim().equals("请选择")) {
			consultionInfo.accountBank = "";
		} else {
			int index = 0;
			if(bankNames.size()!=0){
				// Keeps the position of the last matching name and stores the code at that
				// position. An empty bank list leaves accountBank unchanged.
				for (int i = 0; i < bankNames.size(); i++) {
					if (UIUtil.getText(tv_accountBank).equals(bankNames.get(i))) {
						index = i;
					}
				}
				consultionInfo.accountBank = bankNo.get(index);
				Log.i("accountBank",consultionInfo.accountBank);
			}
		}




		UIUtil.getText(customer_card_address);
		if (!isEmpty(UIUtil.getText(customer_card_address))) {

			// The text has the form province-city built in showChoiceCity. Limit -1 keeps a
			// trailing empty part, so "P-C" gives P and C, and "P-" gives P and an empty city.
			String[] str = UIUtil.getText(customer_card_address).split("-", -1);
			consultionInfo.bankProvince = str[0];
			consultionInfo.bankCity = str[1];
		} else {
			consultionInfo.bankProvince = "";
			consultionInfo.bankCity = "";
		}
	}

	//开启扫描
	private void directEnter() {

		hideSoftInput();
		// ----------------- 是否支持硬件扫描
		if (!UIUtil.hardwareSupportCheck()) {
			// 提示该设备不支持硬件扫描
			showCameraNotify();
		} else if(bankNames.size()>0){
			// 创建跳转到 银行卡扫描页面 的 Intent
			Intent scanIntent = new Intent(this,
					BankCardDataBackActivity.class);
			// The scan starts only after the bank names have loaded, and the scanner receives that
			// list; before then the tap does nothing.
			scanIntent.putStringArrayListExtra("bankNames", (ArrayList<String>) bankNames);
			// 启动银行卡扫描界面
			startActivityForResult(scanIntent,
					Constant.MY_SCAN_REQUEST_CODE_BANK);
		}
	}


	// 打开选择地区对话框
	private void showChoiceCity() {
		// A fresh view is inflated each time, so initAddressView rebinds the spinners and their
		// listener.
		View view = inflate(R.layout.citys_three);
		initAddressView(view);
		new AlertDialog.Builder(this).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Writes the chosen pair as province-city, the form that saveData splits
						// on the dash.
						customer_card_address.setText(UIUtil
								.getText(customer_card_bank_p)
								+ "-"
								+ UIUtil.getText(customer_card_bank_c));

						// Hides the region prompt once an address has been chosen.
						if (tv_accountRegion.getVisibility() == View.VISIBLE) {
							tv_accountRegion.setVisibility(View.GONE);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private void initAddressView(View view) {
		customer_card_bank_p = ((Spinner) $(view, R.id.customer_card_bank_p));
		customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);
		$(view, R.id.qu).setVisibility(View.GONE);
		initSpinnerListener();
		// Setting the province adapter lets the listener request cities for the first province.
		Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
	}

	private boolean isRequiredTrue() {
		boolean b = true;
		int ok = 0;
		for(int i =0;i <ids.size();i++){
			// A view counts as unfilled when it is empty or still shows 请选择.
			if(isEmpty(ids.get(i))||UIUtil.getText(ids.get(i)).equals("请选择")){
				ok++;
			}
		}
		// Passes with none unfilled (ok 0) or all four unfilled (ok 4). For example, ok 2 shows
		// the toast and returns false.
		if(ok!=0&&ok!=ids.size()){
			b = false;
			toast("当前页面全填或者全不填");
		}
		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			if (resultCode == RESULT_OK) {
				// The card number and bank name come back in the parcel. The account-id picture is
				// read from the scanner's static field and written to the account-id file through
				// bc.
				EXBankCardInfo bcMidBackRet = data.getParcelableExtra("bankcard_back_true");
				if (bcMidBackRet != null) {

					customer_card_banknum.setText(bcMidBackRet.strNumbers);
					tv_accountBank.setText(bcMidBackRet.strBankName);

					if(BankCardDataBackActivity.accountIdBitmap!=null){
						bitMaps.setAccountIdbitmap(BankCardDataBackActivity.accountIdBitmap);
					}
					if ( bitMaps.getAccountIdbitmap()!= null) {
						bc.bitmap2File( bitMaps.getAccountIdbitmap(), BitmapConstant.accountidPicFile);
					}
				} else {
					toast("未进行扫描");
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}

	}


	public void createDialog(final List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
		final String[] arrStr = list.toArray(new String[list.size()]);

		// The tag holds the last picked index, or -1 after onResume, and is used as the
		// pre-checked item.
		int i1 = (int) relativeLayout.getTag();

		dialog.setTitle("请选择")
				.setSingleChoiceItems(arrStr, i1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < arrStr.length; i++) {
							if (i == which) {
								textView.setText(arrStr[i]);
							}
						}
						// Stores the pick so that reopening the dialog shows it checked; picking
						// the third bank stores 2.
						relativeLayout.setTag(which);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
	}

	public Map<String, Object> getMap() {
		// Consultation fields are copied unchanged from the record.
		HashMap<String, Object> conmap = new HashMap<String, Object>();
		conmap.put("financingId", consultionInfo.financingId);
		conmap.put("role", consultionInfo.role);
		conmap.put("orgId", consultionInfo.orgId);
		conmap.put("certNum", consultionInfo.certNum);
		conmap.put("name", consultionInfo.name);
		conmap.put("sex", consultionInfo.sex);
		conmap.put("address", consultionInfo.address);
		conmap.put("mobilephone", consultionInfo.mobilephone);
		conmap.put("issuedAgency", consultionInfo.issuedAgency);
		conmap.put("issuedate", consultionInfo.issuedate);
		conmap.put("failuredate", consultionInfo.failuredate);
		conmap.put("source", consultionInfo.source);
		conmap.put("planLoanMoney", consultionInfo.planLoanMoney);
		conmap.put("planLoanTime", consultionInfo.planLoanTime);
		conmap.put("industry", consultionInfo.industry);
		conmap.put("loanUse", consultionInfo.loanUse);
		conmap.put("communication", consultionInfo.communication);
		// Bank fields are sent only when a branch was entered. With an empty branch, all five go
		// as empty strings.
		if(!consultionInfo.branch.equals("")){
			bankInfomap.put("accountBank", consultionInfo.accountBank);
			bankInfomap.put("branch", consultionInfo.branch);
			bankInfomap.put("accountId", consultionInfo.accountId);
			bankInfomap.put("bankProvince", consultionInfo.bankProvince);
			bankInfomap.put("bankCity", consultionInfo.bankCity);
		}else{
			bankInfomap.put("accountBank", "");
			bankInfomap.put("branch", "");
			bankInfomap.put("accountId","");
			bankInfomap.put("bankProvince", "");
			bankInfomap.put("bankCity", "");
		}

		// Both maps are nested in the activity's map field under consultationInfo and
		// bankApplyInfo; that map is what the save request posts.
		map.put("consultationInfo", conmap);
		map.put("bankApplyInfo", bankInfomap);

		return map;
	}

}
