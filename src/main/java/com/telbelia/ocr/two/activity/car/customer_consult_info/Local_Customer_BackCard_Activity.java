/*
 * Collects the customer's bank card details for a car-loan consultation: card number, bank,
 * branch, and bank province-city. The form starts from the consultation saved in SPUtils under
 * "consultationInfo_car" and is prefilled from the one passed as the "consult" extra. Bank codes
 * and names come from local DataHelper tables, and every server reply arrives in initResultData.
 * The addressType field sets how a reply is read: 0 for the province list, 1 for the city list, 2
 * for the final submit. Saving locally replaces this certificate number's rows in SQLiteCarData; a
 * successful submit clears the cached pictures and those rows, then returns to MainActivity.
 */
package com.telbelia.ocr.two.activity.car.customer_consult_info;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.two.BankCardDataBackActivity;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.SQLite.SQLiteCarData;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalActivity;
import com.telbelia.ocr.two.bean.BitMaps;
import com.telbelia.ocr.two.bean.CarInfo;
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

public class Local_Customer_BackCard_Activity extends BaseActivity {

	private Button but_finish;
	/**
	 * consulationInfo is the record that gets edited, saved and submitted; again_consultInfo is
	 * only read, to prefill the form and to key the picture cache.
	 */
	private ConsultationInfo_sql consulationInfo,again_consultInfo;
	private UserInfo userInfo;
	private Spinner customer_card_bank_p,customer_card_bank_c;
	private RelativeLayout rl_accountBank;
	private TextView tv_accountBank, tv_accountRegion,tv_title;
	private EditText customer_card_bankbrach, customer_card_banknum;
	private AlertDialog.Builder dialog;
	private TextView customer_card_address;
	private List<String> pNames = new ArrayList<String>();
	private List<String> cNames = new ArrayList<String>();
	private String mProvinceValue;
	/**
	 * Must be set before each getResultData call, since initResultData reads it to route the reply
	 * that comes back.
	 */
	private int addressType = 0;
	private BitMaps bitMaps;
	private	BitmapConstant bc;
	private SQLiteCarData sqLiteCarData;
	private DataHelper dataHelper;
	private Intent intent;
	/**
	 * The four inputs that isRequiredTrue checks as a group: bank, branch, card number and
	 * province-city.
	 */
	private List<Object> ids = new ArrayList<Object>();
	private CarInfo carInfo;
	/**
	 * Parallel lists from DataHelper: bankNo.get(i) is the code for bankNames.get(i). Prefill and
	 * save map between them by position.
	 */
	private  List<String> bankNo,bankNames;

	@Override
	protected void initResultData(Result result) {
		// One callback serves both the bank address lookups and the final submit. A successful
		// reply with an empty address list is taken as the submit succeeding once the submit is
		// sent (addressType 2); addressType also decides where an address list goes.
		if (result.result && (result.bankAddressList.size() > 0 || addressType != 2)) {
			switch (addressType) {
				case 0:
					pNames.clear();
					// The province list is only bound to a spinner later, when initAddressView
					// builds the dialog.
					pNames = result.bankAddressList;

					break;
				case 1:
					// Replacing the contents of cNames and rebinding the adapter refreshes the
					// city spinner after each province is chosen.
					cNames.clear();
					cNames.addAll(result.bankAddressList);
					Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
					break;
			}
		}
		else {
			if(result.result){
				deleteImgFile();
				deleteData_sql();
				startActivity(new Intent(context, MainActivity.class));
			}
			else{
				toast(result.memo);
			}
		}
	}


	private  void deleteImgFile(){
		// Runs only when the picture helper exists and the certificate number is non-empty,
		// because every cache file name is built from that number.
		if(bc!=null&&consulationInfo!=null&&(consulationInfo.certNum!=null)&&!"".equals(consulationInfo.certNum)) {
			bc.clearCache(BitmapConstant.getCertNumPicFile(consulationInfo.certNum));
			bc.clearCache(BitmapConstant.getNamePicFile(consulationInfo.certNum));
			bc.clearCache(BitmapConstant.getAccountidPicFile(consulationInfo.certNum));
			bc.clearCache(BitmapConstant.getBirthdayPicFile(consulationInfo.certNum));
			bc.clearCache(BitmapConstant.getIssuedatePicFile(consulationInfo.certNum));
			bc.clearCache(BitmapConstant.getCustomerSexPicFile(consulationInfo.certNum));
			bc.clearCache(BitmapConstant.getDomicileAddressPicFile(consulationInfo.certNum));
			bc.clearCache(BitmapConstant.getPlateNumbersPicFile(consulationInfo.certNum));
			bc.clearCache(BitmapConstant.getFrameNumberPicFile(consulationInfo.certNum));
			bc.clearCache(BitmapConstant.getVehicleBrandModelPicFile(consulationInfo.certNum));
			// After the ten single-field pictures are cleared, bc.deleteFile is called with the
			// certificate number itself.
			bc.deleteFile(consulationInfo.certNum);
		}
	}

	@Override
	protected int getResId() {
		return R.layout.activity_customer_backcard;
	}

	@Override
	protected void initView() {

		dataHelper = new DataHelper(this);
		initHeader($(R.id.head_view), this);
		but_finish = $(R.id.but_finish,true);
		but_finish.setText("提交");
		$(R.id.but_keep,true);
		$(R.id.customer_card_photo, true);
		rl_accountBank = $(R.id.rl_accountBank, true);
		tv_accountBank = $(R.id.tv_accountBank);
		tv_accountRegion = $(R.id.tv_accountRegion);
		tv_title = $(R.id.tv_title);
		dialog = new AlertDialog.Builder(this);
		customer_card_bankbrach = $(R.id.customer_card_bankbrach);
		customer_card_banknum = $(R.id.customer_card_banknum1);
		customer_card_address = $(R.id.customer_card_address, true);
		bitMaps =new BitMaps();
		// Clearing first keeps a repeated initView from adding the same inputs twice.
		ids.clear();
		ids.add(tv_accountBank);
		ids.add(customer_card_bankbrach);
		ids.add(customer_card_banknum);
		ids.add(customer_card_address);

	}

	@Override
	protected void initData() {
		tv_center.setText("录入客户信息");
		// Sets addressType to 0 and asks for the province list, so it is usually loaded before the
		// address dialog is opened.
		getProvinces();
		sqLiteCarData=new SQLiteCarData(this);
		// createDialog reads this tag as the checked item; -1 shows the bank list with nothing
		// selected.
		rl_accountBank.setTag(-1);
		consulationInfo = SPUtils.getObject("consultationInfo_car", ConsultationInfo_sql.class);
		//私有数据
		again_consultInfo= (ConsultationInfo_sql) getIntent().getSerializableExtra("consult");
		// Requires the "consult" extra; the picture helper is keyed by its certificate number.
		bc= BitmapConstant.getInstance_certNum(again_consultInfo.certNum);
		// Must come after bc and again_consultInfo are set, because getListData runs againData,
		// which reads again_consultInfo.
		getListData();
		tv_title.setText("（注：银行卡必须为客户本人\""+consulationInfo.name+"\"）");
	}

   private void againData(){
	   if(again_consultInfo.accountId!=null&&!again_consultInfo.accountId.equals("")){
		   customer_card_banknum.setText(again_consultInfo.accountId);
	   }
	   if(again_consultInfo.accountBank!=null&&!again_consultInfo.accountBank.equals("")){
		   //显示银行卡信息
		   int index=0;
		   // Finds the stored bank code in bankNo and shows the name at the same position; for
		   // example, a code matching bankNo.get(3) shows bankNames.get(3). With no match, index
		   // stays 0 and the first name is shown.
		   if(bankNo.size()>0){
			   for (int i=0;i<bankNo.size();i++){
				   if(again_consultInfo.accountBank.equals(bankNo.get(i))){
					   index=i;
				   }
			   }
			   tv_accountBank.setText(bankNames.get(index));
		   }
	   }
	   if(again_consultInfo.branch!=null&&!again_consultInfo.branch.equals("")){
		   customer_card_bankbrach.setText(again_consultInfo.branch);
	   }
	   // Only a complete pair is shown, joined by "-" in the same format that saveData and
	   // getMapData later split.
	   if((again_consultInfo.bankProvince!=null)&&(again_consultInfo.bankCity!=null)&&!again_consultInfo.bankProvince.equals("")&&!again_consultInfo.bankCity.equals("")){
		   //省市
		   customer_card_address.setText(again_consultInfo.bankProvince+"-"+again_consultInfo.bankCity);
		   if(tv_accountRegion.getVisibility()==View.VISIBLE){
			   tv_accountRegion.setVisibility(View.GONE);
		   }
	   }
   }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_keep:
				saveData();
				// saveData first copies the form into consulationInfo, so the row written here
				// holds the current inputs.
				keepdata_sql();
				intent = new Intent(this, LocalActivity.class);
				intent.putExtra("from","chejie");
				startActivity(intent);
				break;
			case R.id.rl_accountBank:
					createDialog(bankNames,rl_accountBank,tv_accountBank);
				break;
			case R.id.customer_card_photo:
				directEnter();
				break;
			case R.id.customer_card_address:
				hideSoftInput();
				// Without a loaded province list, the click only sends the request again, and the
				// user must tap once more to open the dialog.
				if (pNames.size() > 0) {
					showChoiceCity();
				} else {
					getProvinces();
				}
				break;
			case R.id.but_finish:
				if (isRequiredTrue()) {
					saveData();
					// The form is copied into consulationInfo, then stored under "upconsulat"
					// before the request goes out.
					SPUtils.setObject("upconsulat",consulationInfo);
					// Tells initResultData that the next reply is the submit result, not an
					// address list.
					addressType = 2;
					getResultData(URLHelper_Loan.saveConsultationInfo_car(), getMapData());
				}
				break;
		}
	}
	private void saveData() {

		consulationInfo.accountId = UIUtil.getText(customer_card_banknum);
		Log.i("accountBank",consulationInfo.accountId);
		consulationInfo.branch = UIUtil.getText(customer_card_bankbrach);

		// "请选择" is the placeholder text, so it stores an empty bank code.
		if(tv_accountBank.getText().toString().trim().equals("请选择")){
			consulationInfo.accountBank = "";
		}
		else{
			if(bankNames.size()!=0){
				int index = 0;
				// Reverse lookup from the shown name to its code. If several names match, the last
				// one wins; if none do, index stays 0 and the first code is stored.
				for (int i=0;i<bankNames.size();i++){
					if(UIUtil.getText(tv_accountBank).equals(bankNames.get(i))){
						index = i;
					}
				}
			consulationInfo.accountBank = bankNo.get(index);
				Log.i("index",index+"");
				Log.i("accountBank",consulationInfo.accountBank);
			}
		}

		// 开户省-开户市
		UIUtil.getText(customer_card_address);
		if(!isEmpty(UIUtil.getText(customer_card_address))){
			// The limit of -1 keeps trailing empty parts, so "广东-广州" gives ["广东","广州"] and "广东-"
			// gives ["广东",""].
			String pro[] = UIUtil.getText(customer_card_address).split("-", -1);
			consulationInfo.bankProvince = pro[0];
			consulationInfo.bankCity = pro[1];
		}
		else{
			consulationInfo. bankProvince="";
			consulationInfo.bankCity="";

		}

	}
	/**
	 * 获取省级联动信息
	 */
	private void getProvinces() {
		addressType = 0;
		Map<String, String> map = new HashMap<String, String>();
		map.put("country", "中国");
		getResultData(URLHelper_Loan.getBankAddressList_car(), map);
	}

	/**
	 * 拿到所有城市
	 */

	private void initSpinnerListener() {
		// Each province pick sets addressType to 1 and asks for that province's cities;
		// initResultData then refills the city spinner.
		customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				addressType = 1;
				mProvinceValue = pNames.get(position);
				Map<String, String> map = new HashMap<String, String>();
				map.put("province", mProvinceValue);
				getResultData(URLHelper_Loan.getBankAddressList_car(), map);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 展示城市选择
	 */
	private void showChoiceCity() {
		View view = inflate(R.layout.citys_three);
		initAddressView(view);
		new AlertDialog.Builder(this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Joins the two spinner values with "-", the format that saveData, getMapData and
				// againData all rely on.
				customer_card_address.setText(UIUtil.getText(customer_card_bank_p) + "-"
						+ UIUtil.getText(customer_card_bank_c));
				// Hides the region hint once a region has been chosen.
				if(tv_accountRegion.getVisibility()==View.VISIBLE){
					tv_accountRegion.setVisibility(View.GONE);
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	private void initAddressView(View view) {
		customer_card_bank_p = $(view, R.id.customer_card_bank_p);
		customer_card_bank_c = $(view, R.id.customer_card_bank_c);
		// Only province and city are chosen here, so the third spinner is hidden.
		$(view, R.id.qu).setVisibility(View.GONE);
		// The listener must be attached to the newly inflated spinners, because each dialog
		// inflates new views.
		initSpinnerListener();
		Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
	}


 private boolean isRequiredTrue(){
 	int ok_false=0;
		for(int i=0;i<ids.size();i++){
			// Counts the inputs that are empty or still show the placeholder.
			if(isEmpty(ids.get(i))||UIUtil.getText(ids.get(i)).equals("请选择")){
				ok_false++;
			}
		}
		boolean isok=true;
		Log.d("debug",ok_false+"==="+ids.size());
		// The page must be all filled or all empty. With 4 inputs, 0 or 4 blanks pass; 2 blanks
		// makes ok_false 2, shows the toast and returns false.
		if(ok_false!=0&&ok_false!=ids.size()){
			toast("当前页面全填或者全不填");
			isok=false;
		}

 		return isok;
 }
	private Map getMapData() {
		map.put("financingId", consulationInfo.financingId);
		map.put("role", consulationInfo.role);
		map.put("orgId", consulationInfo.orgId);
		map.put("customerCertNum", consulationInfo.certNum);
		map.put("customerName", consulationInfo.name);
		map.put("customerSex", consulationInfo.sex);
		map.put("customerPhoneFirst", consulationInfo.mobilephone);
		map.put("vehicleBrandModel", consulationInfo.vehicleBrandModel);
		map.put("plateNumbers", consulationInfo.plateNumbers);
		map.put("planArriveTime", consulationInfo.planLoanTime);
		map.put("consLoanAmount", consulationInfo.planLoanMoney);
		map.put("frameNumber", consulationInfo.frameNumber);
		// Relies on saveData having set consulationInfo.accountBank just before; the placeholder
		// still sends an empty code.
		map.put("cardBank",tv_accountBank.getText().toString().trim().equals("请选择")?"":consulationInfo.accountBank);
		// Branch and card number are read straight from the inputs rather than from
		// consulationInfo.
		map.put("applyBankName", customer_card_bankbrach.getText().toString().trim());
		map.put("bankCardNo", customer_card_banknum.getText().toString().trim());

		if(!isEmpty(UIUtil.getText(customer_card_address))){
			// Split as in saveData, so "广东-广州" sends bankProvince "广东" and bankCity "广州".
			String pro[] = UIUtil.getText(customer_card_address).split("-", -1);
			map.put("bankProvince", pro[0]);
			map.put("bankCity", pro[1]);
		}
		else{
			map.put("bankProvince", "");
			map.put("bankCity", "");
		}

		return map;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles only the bank card scan started by directEnter; super is still called for every
		// request code.
		if (requestCode == Constant.MY_SCAN_REQUEST_CODE_BANK){
			if (data != null) {
				EXBankCardInfo bankCardInfo = data.getParcelableExtra("bankcard_back_true");
				if(bankCardInfo!=null){
					customer_card_banknum.setText(bankCardInfo.strNumbers);
					tv_accountBank.setText(bankCardInfo.strBankName);
					if( BankCardDataBackActivity.accountIdBitmap!=null){
						// The scanned card picture is read from a static field on the scanning
						// activity, then written by bc to the account-id picture file.
						bitMaps.setAccountIdbitmap(BankCardDataBackActivity.accountIdBitmap);
					}

					if(bitMaps.getAccountIdbitmap()!=null){
						// Written only when a picture exists, so a scan without one keeps any
						// earlier file.
						bc.bitmap2File(bitMaps.getAccountIdbitmap(),BitmapConstant.accountidPicFile);
					}

				}else {
					toast("未进行扫描");
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void directEnter() {
		hideSoftInput();
		if (!UIUtil.hardwareSupportCheck()) {
			showCameraNotify();
		} else {
			// The scanner is started only once the bank names have loaded, and receives them as a
			// "bankNames" extra.
			if(bankNames.size()>0){
				Intent scanIntent1 = new Intent(this, BankCardDataBackActivity.class);
				scanIntent1.putStringArrayListExtra("bankNames", (ArrayList<String>) bankNames);
				startActivityForResult(scanIntent1, Constant.MY_SCAN_REQUEST_CODE_BANK);
			}
		}
	}
	public void createDialog(final List<String> list,final RelativeLayout linearLayout,final TextView textView){
		final String [] item=list.toArray(new String[list.size()]);
		// The tag holds the last picked index, so the dialog reopens with that item checked.
		int checkedItem=(Integer) linearLayout.getTag();

		// Reuses the one Builder made in initView for each bank list dialog.
		dialog.setTitle("请选择")
				.setSingleChoiceItems(item, checkedItem,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						for(int i=0;i<item.length;i++){
							if(i==which){
								// Only the tapped item passes this check, so the TextView shows
								// item[which].
								textView.setText(item[i]);
							}
						}
						// Stored so the next dialog opens with this choice checked and onClick's
						// tag cast still gets an Integer.
						linearLayout.setTag(which);
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消",null)
				.show();
	}

	private  void deleteData_sql(){
		// Called only after a successful submit; it deletes each stored row found for this
		// customer's certificate number.
		List<ConsultationInfo_sql> all=sqLiteCarData.queryBycertNum(consulationInfo.certNum);
		if(all.size()!=0){
			for(ConsultationInfo_sql news:all){
				sqLiteCarData.delete(news.certNum);
				Log.d("debug",news.toString());
			}
		}
	}
	private  void keepdata_sql(){
		// Any rows already stored for this certificate number are deleted before the insert, so
		// the new save replaces them.
		List<ConsultationInfo_sql> all=sqLiteCarData.queryBycertNum(consulationInfo.certNum);
		if(all.size()!=0){
			for(ConsultationInfo_sql news:all){
				sqLiteCarData.delete(news.certNum);
				Log.d("debug",news.toString());
			}
		}
		sqLiteCarData.insert(consulationInfo);

	}

	private void createImgFile(){

		if(consulationInfo.namePic!=null&&consulationInfo.namePic.length!=0) {
			bc.bitmap2File(Bytes2Bimap(consulationInfo.namePic), BitmapConstant.namePicFile);
		}
		if(consulationInfo.certNumPic!=null&&consulationInfo.certNumPic.length!=0) {
			bc.bitmap2File(Bytes2Bimap(consulationInfo.certNumPic), BitmapConstant.certNumPicFile);
		}
		if(consulationInfo.accountIdPic!=null&&consulationInfo.accountIdPic.length!=0) {
			bc.bitmap2File(Bytes2Bimap(consulationInfo.accountIdPic), BitmapConstant.accountidPicFile);
		}

		if(consulationInfo.customerSexPic!=null&&consulationInfo.customerSexPic.length!=0) {
			bc.bitmap2File(Bytes2Bimap(consulationInfo.customerSexPic),BitmapConstant.customerSexPicFile);
		}

		if(consulationInfo.birthdayPic!=null&&consulationInfo.birthdayPic.length!=0) {
			bc.bitmap2File(Bytes2Bimap(consulationInfo.birthdayPic),BitmapConstant.birthdayPicFile);
		}

		if(consulationInfo.domicileAddressPic!=null&&consulationInfo.domicileAddressPic.length!=0) {
			bc.bitmap2File(Bytes2Bimap(consulationInfo.domicileAddressPic),BitmapConstant.domicileAddressPicFile);
		}

		if(consulationInfo.plateNumbersPic!=null&&consulationInfo.plateNumbersPic.length!=0) {
			bc.bitmap2File(Bytes2Bimap(consulationInfo.plateNumbersPic),BitmapConstant.plateNumbersPicFile);
		}

		if(consulationInfo.frameNumberPic!=null&&consulationInfo.frameNumberPic.length!=0) {
			bc.bitmap2File(Bytes2Bimap(consulationInfo.frameNumberPic),BitmapConstant.frameNumberPicFile);
		}

		if(consulationInfo.vehicleBrandModelPic!=null&&consulationInfo.vehicleBrandModelPic.length!=0) {
			bc.bitmap2File(Bytes2Bimap(consulationInfo.vehicleBrandModelPic),BitmapConstant.vehicleBrandModelPicFile);
		}

		if(consulationInfo.issuedatePic!=null&&consulationInfo.issuedatePic.length!=0) {
			bc.bitmap2File(Bytes2Bimap(consulationInfo.issuedatePic),BitmapConstant.issuedatePicFile);
		}

	}
	private void getListData(){
		// Both lists come from local tables and must stay in matching order for the code-to-name
		// mapping.
		bankNo=dataHelper.queryAll("list_accountBankListcode","code");
		bankNames=dataHelper.queryAll("list_accountBankListname","name");
		// Prefilling waits until both bank lists exist, because againData looks the stored bank
		// code up in them.
		againData();
	}


}
