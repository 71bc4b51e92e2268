/*
 * Collects the product and repayment part of a loan application. The user picks product type, loan
 * term, repayment source, loan use, urgency and other income sources from dialogs, and types
 * amounts into edit fields. onResume loads the picklists from local SQLite tables through
 * DataHelper. The term list is instead requested from the server after a product is picked; it
 * arrives in initResultData, which also caches it locally. Each name list is paired by index with
 * a code list, so shown names are turned back into codes when saving. On next, isRequiredTrue
 * validates the form, saveData writes the ApplyInfo_sql object back to SPUtils, and the chosen
 * product decides which screen opens.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.two.bean.DictionaryInfo;
import com.telbelia.ocr.two.util.EditTwoDecimal;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品类型
 */
public class ReInputCustomerApplyBasicThirdActivity extends BaseActivity{
	private EditText et_applyAmount;
	private EditText et_mostHighMoneyPay,et_otherMonthIncome,et_rePayBorrowMoneyTotalNum,et_monthPayTotalAccount;
	private RelativeLayout rl_lookpresentproduct,rl_productType,rl_planLoanTime,rl_payMoneySource,rl_loanUse,rl_otherIncomeSource,rl_urgent;
	private TextView tv_productType,tv_planLoanTime,tv_payMoneySource,tv_loanUse,tv_otherIncomeSource,tv_urgent;
	/**
	 * Lists come in pairs: entry i of a name list is what the dialog shows, and entry i of the
	 * matching code list is what saveData stores.
	 */
	private List<String> productListname,productListcode; //产品类型
	/**
	 * The term lists start empty and only initResultData fills them, so the term dialog shows no
	 * items until a product's terms have arrived.
	 */
	private List<String> loanMonthListname = new ArrayList<String>(),loanMonthListcode = new ArrayList<String>(); //可申请期限
	private List<String> repaySorceListname,repaySorceListcode;//还款来源
	private List<String> otherRepaySorceListname,otherRepaySorceListcode;//其他收入来源
	private List<String> loanUseListname,loanUseListcode;//借款用途
	private List<String> isUrgentListname,isUrgentListcode;//是否急用
	/**
	 * One builder is shared by every createDialog call; each call sets new items on it before
	 * showing.
	 */
	private AlertDialog.Builder dialog;//创建dialog
	private int dot;
	private EditText  et_specificUse;
	private DataHelper dataHelper;

	@Override
	protected void initResultData(Result result) {
		// Only a successful result that carries a term list changes anything; otherwise the
		// previous terms stay.
		if(result.result && result.loanMonthList != null){
			// Both lists are cleared and refilled in one loop, so index i of the names still
			// matches index i of the codes.
			loanMonthListname.clear();
			loanMonthListcode.clear();
			for (DictionaryInfo dictionaryInfo:result.loanMonthList) {
				loanMonthListname.add(dictionaryInfo.name);
				loanMonthListcode.add(dictionaryInfo.code);
			}
			//删除所有数据
			dataHelper.deleteAllData("list_loanMonthListcode");
			dataHelper.deleteAllData("list_loanMonthListname");

			// The cached tables are wiped before the insert, so they hold only the terms of the
			// latest product and do not build up.
			dataHelper.insert(loanMonthListcode,"list_loanMonthListcode","code");
			dataHelper.insert(loanMonthListname,"list_loanMonthListname","name");
		}
	}

	@Override
	protected int getResId() {
		return R.layout.activity_credit_reinput_apply4;
	}

	@Override
	protected void initView() {
		// The views fetched with a second argument of true are the ones whose ids onClick handles.
		initHeader($(R.id.head_view), this);
		$(R.id.but_next,true);
		$(R.id.but_lookpresentproduct,true);
		rl_productType = (RelativeLayout) $(R.id.rl_productType,true);
		rl_lookpresentproduct = (RelativeLayout) $(R.id.rl_lookpresentproduct,true);
		rl_planLoanTime = (RelativeLayout) $(R.id.rl_planLoanTime,true);
		rl_payMoneySource = (RelativeLayout) $(R.id.rl_payMoneySource,true);
		rl_loanUse = (RelativeLayout) $(R.id.rl_loanUse,true);
		rl_otherIncomeSource = (RelativeLayout) $(R.id.rl_otherIncomeSource,true);
		rl_urgent = (RelativeLayout) $(R.id.rl_urgent,true);
		
		tv_productType = (TextView) $(R.id.tv_productType);
		tv_planLoanTime = (TextView) $(R.id.tv_planLoanTime);
		tv_payMoneySource = (TextView) $(R.id.tv_payMoneySource);
		tv_loanUse = (TextView) $(R.id.tv_loanUse);
		tv_otherIncomeSource = (TextView) $(R.id.tv_otherIncomeSource);
		tv_urgent = (TextView) $(R.id.tv_urgent);
		
		et_applyAmount = (EditText) $(R.id.et_applyAmount);
		et_mostHighMoneyPay = (EditText) $(R.id.et_mostHighMoneyPay);
		et_otherMonthIncome = (EditText) $(R.id.et_otherMonthIncome);
		et_rePayBorrowMoneyTotalNum = (EditText) $(R.id.et_rePayBorrowMoneyTotalNum);
		et_monthPayTotalAccount = (EditText) $(R.id.et_monthPayTotalAccount);
		et_applyAmount.addTextChangedListener(new EditTwoDecimal(1));
		et_otherMonthIncome.addTextChangedListener(new EditTwoDecimal(2));
		et_monthPayTotalAccount.addTextChangedListener(new EditTwoDecimal(2));

		dialog = new AlertDialog.Builder(this);
		dialog_duo = new AlertDialog.Builder(this);
		// A tag of -1 is passed to setSingleChoiceItems as the checked index, which shows no item
		// checked. createDialog later replaces it with the picked index, so the dialog reopens on
		// the last pick.
		rl_productType.setTag(-1);
		rl_planLoanTime.setTag(-1);
		rl_payMoneySource.setTag(-1);
		rl_loanUse.setTag(-1);
		rl_otherIncomeSource.setTag(-1);
		rl_urgent.setTag(-1);
	}

	private ApplyInfo_sql applyInfo_sql;

	@Override
	protected void initData() {
		tv_center.setText("客户申请表");
		// The form object read here is the same one that saveData writes back under the same key.
		applyInfo_sql = SPUtils.getObject("applyInfo_sql", ApplyInfo_sql.class);
		dataHelper = new DataHelper(context);

	}
	protected void onResume() {
		super.onResume();
		// The lists are reloaded on every resume, so changes made elsewhere to the local tables
		// show up when the user returns here.
		productListname = dataHelper.queryAll("list_productListname","name");
		productListcode = dataHelper.queryAll("list_productListcode","code");
		repaySorceListname = dataHelper.queryAll("list_repaySorceListname","name");
		repaySorceListcode = dataHelper.queryAll("list_repaySorceListcode","code");
		otherRepaySorceListname = dataHelper.queryAll("list_otherRepaySorceListname","name");
		otherRepaySorceListcode = dataHelper.queryAll("list_otherRepaySorceListcode","code");
		loanUseListname = dataHelper.queryAll("list_loanUseListname","name");
		loanUseListcode = dataHelper.queryAll("list_loanUseListcode","code");
		isUrgentListname = dataHelper.queryAll("list_isUrgentListname","name");
		isUrgentListcode = dataHelper.queryAll("list_isUrgentListcode","code");
		// 设置默认值;   
		selected  =  new  boolean [otherRepaySorceListname.size()];
		for  ( int  i  =  0 ; i  <  selected.length; i ++ )  {   
		     selected[i]  =  false ; // 默认都没选中;   
		} 
	};

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.but_next://下一步
			// Nothing is saved and no screen opens unless every check passes; isRequiredTrue shows
			// a toast for the first field that fails.
			if(isRequiredTrue()){
				saveData();
				// Routing: 老板借 or 小微企业借 opens the manage screen, 楼易借 or 优房借 opens the house
				// screen, and any other product opens the link-man screen.
				if("老板借".equals(UIUtil.getText(tv_productType)) ||
						"小微企业借".equals(UIUtil.getText(tv_productType))){
					intent = new Intent(this,ReInputCustomerApplyManageActivity.class);
				}else if("楼易借".equals(UIUtil.getText(tv_productType)) ||
						"优房借".equals(UIUtil.getText(tv_productType))){
					intent = new Intent(this,ReInputCustomerApplyHouseActivity.class);
				}else{
					intent = new Intent(this,ReInputCustomerApplyLinkManActivity.class);
				}
			}
			break;
		case R.id.rl_planLoanTime://可申请期限
		    createDialog(loanMonthListname, rl_planLoanTime, tv_planLoanTime);
			break;
		case R.id.rl_loanUse://借款用途
		    createDialog(loanUseListname, rl_loanUse, tv_loanUse);
			break;
		case R.id.rl_productType://产品类型
			// The term and the amount depend on the product, so both are cleared before a new
			// product is chosen.
			tv_planLoanTime.setText("请选择");
			et_applyAmount.setText("");
		    // The terms of the picked product are requested once it is picked (createDialog).
		    createDialog(productListname, rl_productType, tv_productType);
		    // createDialog returns as soon as the dialog is shown, so this test only sees picks
		    // made before this click.
		    if (ischecked) {
		    	rl_lookpresentproduct.setVisibility(View.VISIBLE);
			}
		    break;
		case R.id.but_lookpresentproduct://产品介绍
			showMenu(v);
			break;
		case R.id.rl_payMoneySource://还款来源
		    createDialog(repaySorceListname, rl_payMoneySource, tv_payMoneySource);
			break;
		case R.id.rl_otherIncomeSource://其他收入来源   多选
		    createDialogOtherIncomeSource(otherRepaySorceListname, tv_otherIncomeSource);
			break;
		case R.id.rl_urgent:// 是否急用
			createDialog(isUrgentListname, rl_urgent, tv_urgent);
			break;
		}
		if(intent != null){
			startActivity(intent);
		}
	}
	/**
	 * min and max stay 0 until setAppluAmount matches a product name. If a later pick matches
	 * none, they keep the previous product's bounds.
	 */
	private double min,max;
	/**
	 * ischecked becomes true after a pick in any single-choice dialog, not only the product
	 * dialog.
	 */
	private  boolean ischecked = false;
	/**
	 * 根据产品类型设置申请额度的提示和上下限
	 * @param textView
	 */
	private void setAppluAmount(TextView textView){
		// Each branch compares the whole shown text; text that is none of the seven names leaves
		// the hint and the bounds unchanged.
		if(UIUtil.getText(textView).equals("薪水借")){
			et_applyAmount.setHint("薪水借10000-300000元");
			min = 10000;
			max = 300000;
		}else if(UIUtil.getText(textView).equals("楼易借")){
			et_applyAmount.setHint("楼易借10000-150000元");
			min = 10000;
			max = 150000;
		}else if(UIUtil.getText(textView).equals("精英借")){
			et_applyAmount.setHint("精英借10000-300000元");
			min = 10000;
			max = 300000;
		}else if(UIUtil.getText(textView).equals("老板借")){
			et_applyAmount.setHint("老板借10000-800000元");
			min = 10000;
			max = 800000;
		}else if(UIUtil.getText(textView).equals("小微企业借")){
			et_applyAmount.setHint("小微企业借100000-1000000元");
			min = 100000;
			max = 1000000;
		}else if(UIUtil.getText(textView).equals("优房借")){
			et_applyAmount.setHint("优房借20000-300000元");
			min = 20000;
			max = 300000;
		}else if(UIUtil.getText(textView).equals("优卡借")){
			et_applyAmount.setHint("优卡借20000-200000元");
			min = 20000;
			max = 200000;
		}
	}
	/**
	 * 保存数据
	 */
	private void saveData(){
		if(et_applyAmount.getText().toString().trim() != null){//申请额度	
			applyInfo_sql.applyAmount = et_applyAmount.getText().toString().trim();
		}
		  applyInfo_sql.mostHighMoneyPay = UIUtil.getText(et_mostHighMoneyPay);//最高可承受月还款
		  applyInfo_sql.otherMonthIncome = UIUtil.getText(et_otherMonthIncome);//其他月收入
		  applyInfo_sql.rePayBorrowMoneyTotalNum = UIUtil.getText(et_rePayBorrowMoneyTotalNum);//再还款总笔数
		  applyInfo_sql.monthPayTotalAccount = UIUtil.getText(et_monthPayTotalAccount);//月还款总额
		 // For each single-choice field, the shown text is looked up in the name list and the code
		 // at the same position is stored. If a name appears twice, the last position wins.
		 int index = 0;
		 if(productListname.size()>0){//产品类型
			 for (int i = 0; i < productListname.size(); i++) {
				 if(UIUtil.getText(tv_productType).equals(productListname.get(i))){
					 index = i;
				 }
			}
			 applyInfo_sql.productType = productListcode.get(index);
		 }
		 if(loanMonthListname.size()>0){//可申请期限
			 for (int i = 0; i < loanMonthListname.size(); i++) {
				 if(UIUtil.getText(tv_planLoanTime).equals(loanMonthListname.get(i))){
					 index = i;
				 }
			 }
			 applyInfo_sql.planLoanTime = loanMonthListcode.get(index);
		 }
		 if(repaySorceListname.size()>0){//还款来源
			 for (int i = 0; i < repaySorceListname.size(); i++) {
				 if(UIUtil.getText(tv_payMoneySource).equals(repaySorceListname.get(i))){
					 index = i;
				 }
			 }
			 applyInfo_sql.payMoneySource = repaySorceListcode.get(index);
		 }
		 if(loanUseListname.size()>0){//借款用途
			 for (int i = 0; i < loanUseListname.size(); i++) {
				 if(UIUtil.getText(tv_loanUse).equals(loanUseListname.get(i))){
					 index = i;
				 }
			 }
			 applyInfo_sql.loanUse = loanUseListcode.get(index);
		 }
		 // Other income is multi-select, so every name found in the shown text adds its code.
		 if(otherRepaySorceListname.size()>0){//其他收入来源   多选
			 String text = UIUtil.getText(tv_otherIncomeSource);
			 String str="";
			 for (int i = 0; i < otherRepaySorceListname.size(); i++) {
				  // Each name is matched whole, between spaces, in the space-joined text. For example,
				  // with " A B" on screen and codes c1 and c2, str becomes " c1 c2" and is then
				  // stored as "c1,c2".
				  if((" " + text + " ").contains(" " + otherRepaySorceListname.get(i) + " ")){
					  index = i;
					   str= str+ " " +otherRepaySorceListcode.get(index);
				  }
			}
			 // A non-empty str starts with a space, so a length above one means at least one code
			 // was found. Trimming and turning spaces into commas gives the stored list; with no
			 // match an empty string is stored.
			 if(str.length()>1){
				 str = str.trim().replace(" ", ",");
				 applyInfo_sql.otherIncomeSource = str;
			 }else{
				 applyInfo_sql.otherIncomeSource = str.trim();
			 }
		 }
		 if(isUrgentListname.size()>0){
			 for (int i = 0; i < isUrgentListname.size(); i++) {
				 if(UIUtil.getText(tv_urgent).equals(isUrgentListname.get(i))){
					 index = i;
				 }
			 }
			applyInfo_sql.urgent = isUrgentListcode.get(index);
		 }
		 // The whole object is written back, so later screens and a later visit read the updated
		 // fields.
		 SPUtils.setObject("applyInfo_sql", applyInfo_sql);
	}
	
	// 多选列表对话框;   
	private boolean[]  selected;   
	private AlertDialog.Builder dialog_duo;
	/**
	 * The builder is reused, and selected is passed in as the initial ticks and updated in place
	 * by the listener. Reopening the dialog therefore shows the boxes last ticked since onResume.
	 */
	private  void  createDialogOtherIncomeSource(List<String> list,TextView tv_otherIncomeSource) {   
	    hideSoftInput();
	    final String[]  item =list.toArray(new String[list.size()]);
	    DialogInterface.OnMultiChoiceClickListener  mutiListener  =  new  DialogInterface.OnMultiChoiceClickListener() {   
	        @Override   
	        public  void  onClick(DialogInterface dialog,  int  which,   
	                boolean  isChecked)  {   
	            // which is the item's position, so selected must be at least as long as the item
	            // list; both are built from the other-income list loaded in onResume.
	            selected[which] = isChecked;   
	        }   
	    };   
	    DialogInterface.OnClickListener  btnListener  =  new  DialogInterface.OnClickListener() {   
	        @Override   
	        public  void  onClick(DialogInterface dialog,  int  which)  {   
	            // Each chosen name is added with a leading space. For example, ticking items 0 and
	            // 2 of [A, B, C] gives " A C", the format that saveData splits.
	            String  selectedStr  =  "";   
	            for  ( int  i  =  0 ; i  <  selected.length; i ++ )  {   
	                if  (selected[i])  {   
	                    selectedStr+=" "+item[i];   
	                    Log. i ( "selectedStr" ,selectedStr);   
	                }   
	            }   
	            // With nothing ticked, the placeholder is restored, and isRequiredTrue treats that
	            // as unfilled.
	            if (selectedStr.equals("")) {
	            	tv_otherIncomeSource.setText("请选择");
				}else{
					tv_otherIncomeSource.setText(selectedStr);
				}
	        }   
	    };
	    // The only button is the negative one, labelled as confirm, and pressing it is what writes
	    // the text view. Closing the dialog any other way leaves the text unchanged, while
	    // selected keeps the new ticks.
	    dialog_duo.setTitle( "多选列表对话框" )   
	            .setMultiChoiceItems(item, selected, mutiListener)   
	            .setNegativeButton( "确定" , btnListener)   
	            .show();   
	}
	
	/**
	 * 
	 * @param list //dialog上要显示的列表，单选的列表，多选的不适用
	 * @param rl	//RelativeLayout实例
	 * @param tv	//TextView实例
	 */
	public void createDialog(List<String> list,final RelativeLayout rl, final TextView tv){
		// Shows a single-choice list built from list, checked at the index stored in rl's tag. A
		// pick writes the name into tv, stores its index back in the tag and closes the dialog.
		hideSoftInput();
		final String[] item = list.toArray(new String[list.size()]);
		// The tag always holds an Integer set in initView or by a pick, so the cast unboxes it.
		int checkedItem = (int) rl.getTag();
		dialog.setTitle("请选择").
		setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				for (int i = 0; i < item.length; i++) {
					if(i == which){
						tv.setText(item[i]);
						dot = which;
						// For the product dialog this sets the amount bounds; other dialogs only
						// change them if their text equals a product name.
						setAppluAmount(tv);//设置申请额度的最大值和最小值
					}
				}
				rl.setTag(which);
				// Only the product dialog sends the term request, using the code of the product
				// just written into tv; no request is sent when the product list is empty. The
				// reply goes to initResultData, which refills the term lists.
				if (rl == rl_productType && getPlanLoanTimeRequest() != null) {
					map.put("productType", getPlanLoanTimeRequest());
					getResultData(URLHelper_Loan.queryLoanMonthByProductType(), map);
				}
				ischecked = true;
				dialog.dismiss();
				// The product-intro row appears after the first pick in any single-choice dialog.
				if (rl_lookpresentproduct.getVisibility()!= View.VISIBLE) {
					rl_lookpresentproduct.setVisibility(View.VISIBLE);
				}
			}
		}).setNegativeButton("取消", null).show();
	}
	
	//判断必填项是否已填
	private boolean isRequiredTrue(){
		// The checks run in a fixed order and stop at the first problem, showing one toast. The
		// five single-choice fields must all differ from the "请选择" placeholder before any typed
		// field is looked at.
		boolean istrue = false;
		if(!tv_productType.getText().toString().equals("请选择") //产品类型
				&& !tv_planLoanTime.getText().toString().equals("请选择") //可申请期限
				&& !tv_payMoneySource.getText().toString().equals("请选择") //还款来源
				&& !tv_loanUse.getText().toString().equals("请选择")//借款用途
				&& !tv_urgent.getText().toString().equals("请选择")//是否急用
				){
			if(TextUtils.isEmpty(et_applyAmount.getText().toString().trim())){//申请额度
				toast("申请额度不能为空");
			}else {
				String applyAmountString = UIUtil.getText(et_applyAmount);//申请额度
				Double applyAmount = Double.parseDouble(applyAmountString);
				// Example: with 老板借 picked, min is 10000 and max is 800000, so 5000 or 900000 is
				// rejected. The bounds are inclusive, so 10000 and 800000 pass.
				if(applyAmount < min || applyAmount > max){
					toast("申请额度区间不正确");
				}else if(TextUtils.isEmpty(et_mostHighMoneyPay.getText().toString().trim())){//最高可承受月还款
					toast("最高可承受月还不能为空");
				}else if(tv_otherIncomeSource.getText().toString().equals("请选择")){//其他收入来源
					toast("请选择其他月收入来源");
				}else if(TextUtils.isEmpty(et_otherMonthIncome.getText().toString().trim())){//其他月收入
					toast("其他月收入不能为空");
				}else if(TextUtils.isEmpty(et_rePayBorrowMoneyTotalNum.getText().toString().trim())){
					toast("再还借款总笔数不能为空");
				}else if(TextUtils.isEmpty(et_monthPayTotalAccount.getText().toString().trim())){
					toast("月还款总额不能为空");
				}else{
					istrue = true;
				}
			}
		}else{
			UIUtil.toast("请选择未选项");
		}
		return istrue;
	}
	/** 获取当前所选产品类型对应的编码
	 * @return*/
	public String getPlanLoanTimeRequest() {
		// Returns the code of the product shown in tv_productType. If the text matches no name,
		// such as the placeholder, it falls back to the first code; it returns null when the list
		// is empty.
		String productType = null;
		int index =0 ;//默认选中第0个
		if(productListname.size()>0){
			for (int i = 0; i < productListname.size(); i++) {
				 if(UIUtil.getText(tv_productType).equals(productListname.get(i))){
					 index = i;
				 }
			}
			productType = productListcode.get(index);
		}
		return productType;
	}
	
	
	/**
	 * Opens a full-width popup with a picture of the shown product. Its height is the screen
	 * height minus the status bar, and it is placed at y equal to the bar height, so it covers the
	 * screen just below the bar.
	 */
	public void showMenu(View view) {
		@SuppressLint("InflateParams")
		View popView = ((LayoutInflater)(getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.alrt, null, false);
		Screen mScreen = new Screen(this);
		final PopupWindow pop = new PopupWindow(popView, mScreen.getWidth(),mScreen.getHeight() - getStatusBarHeight(),true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		// The confirm button inside the popup closes it.
		popView.findViewById(R.id.but_queding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// If the product text matches none of the seven names, the image view keeps whatever its
		// layout sets.
		ImageView viewById = (ImageView) popView.findViewById(R.id.iv);
		if(UIUtil.getText(tv_productType).equals("薪水借")){
			viewById.setImageResource(R.mipmap.loan_xinshui);
		}else if(UIUtil.getText(tv_productType).equals("楼易借")){
			viewById.setImageResource(R.mipmap.loan_louyi);
		}else if(UIUtil.getText(tv_productType).equals("精英借")){
			viewById.setImageResource(R.mipmap.loan_jingying);
		}else if(UIUtil.getText(tv_productType).equals("老板借")){
			viewById.setImageResource(R.mipmap.loan_laoban);
		}else if(UIUtil.getText(tv_productType).equals("小微企业借")){
			viewById.setImageResource(R.mipmap.loan_qiye);
		}else if(UIUtil.getText(tv_productType).equals("优房借")){
			viewById.setImageResource(R.mipmap.loan_youfang);
		}else if(UIUtil.getText(tv_productType).equals("优卡借")){
			viewById.setImageResource(R.mipmap.loan_youka);
		}
		pop.showAtLocation(view, Gravity.NO_GRAVITY, 0, getStatusBarHeight());
	}

	/**  获取状态栏高度
	 * @return 返回状态栏高度的像素值
	 */
	public int getStatusBarHeight(){
		// Looks up the platform's status_bar_height dimension by name. If no such resource exists
		// the id is 0, the method returns 0, and the popup then starts at the top of the screen.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	/**
	 * 获取屏幕宽高
	 */
	public class Screen {
		private int width;
		private int height;
		/**
		 * Captures the default display's pixel size once, at construction; later changes to the
		 * display do not update it.
		 */
		public Screen(Activity context) {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
			height = dm.heightPixels;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		@Override
		public String toString() {
			return "Screen{" +
					"width=" + width +
					", height=" + height +
					'}';
		}
	}

}
