/*
 * Collects a customer's name and ID-card number, either typed or filled from an ID-card scan,
 * checks them, and asks the loan service for that customer's existing application data before
 * opening the first re-input form. Tapping the scan view runs directEnter, which launches
 * IdCardDataBackActivity, and onActivityResult copies the scanned number and name back into the
 * two fields. Tapping the search view runs isRequiredTrue and, if it passes, sends the fields
 * along with the user's login name, role and org id. A successful Result handled in initResultData
 * refreshes each code/name lookup list it carries, both in memory and in DataHelper tables. It
 * then stores the bank and consultation objects through SPUtils and starts
 * ReInputCustomerApplyBasicFirstActivity.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.IdCardDataBackActivity;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.ConsultationInfo;
import com.telbelia.ocr.two.bean1.BankApplyInfo;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import dalravex.exocrengine.EXIDCardResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in the two input fields and the lookup lists. In this class the lists are
 * rebuilt only from a server reply and are never read back from the local tables.
 */
public class ReInputCustomerApplyBeforeActivity extends BaseActivity {

	/**
	 * Inputs for the customer's name and ID number. They are read and trimmed for validation, for
	 * the request map and for the extras passed to the next screen. onActivityResult can overwrite
	 * them with scanned values.
	 */
	private EditText name,certNum;
	private BankApplyInfo bankApplyInfo;
	private ConsultationInfo consultationInfo;

	/**
	 * Set to true by the scan tap just before directEnter runs, and directEnter launches the
	 * scanner only while it is true.
	 */
	private boolean front;

	/**
	 * Created in initView. initResultData writes every lookup list through it, so it must exist
	 * before a reply is handled.
	 */
	private DataHelper dataHelper;
	/**
	 * Names from each lookup list in the reply. Each entry lines up by index with the matching
	 * Listcode list below, because both lists are filled in the same loop from the same element.
	 */
	private List<String> productListname = new ArrayList<String>();
	private List<String> companyTypeListname = new ArrayList<String>();
	private List<String> maritalStatusListname = new ArrayList<String>();
	private List<String> educationListname = new ArrayList<String>();
	private List<String> HousingPropertyListname = new ArrayList<String>();
	private List<String> industryListname = new ArrayList<String>();
	private List<String> loanUseListname = new ArrayList<String>();
	private List<String> isUrgentListname = new ArrayList<String>();
	private List<String> customerDiffListname = new ArrayList<String>();
	private List<String> houseBuywaygListname = new ArrayList<String>();
	private List<String> houseCommonTypeListname = new ArrayList<String>();
	private List<String> deductPlatListname = new ArrayList<String>();
	private List<String> designUseListname = new ArrayList<String>();
	private List<String> provinceListname = new ArrayList<String>();
	private List<String> customerSourceListname = new ArrayList<String>();
	private List<String> householdPropertyListname = new ArrayList<String>();
	private List<String> repaySorceListname = new ArrayList<String>();
	private List<String> otherRepaySorceListname = new ArrayList<String>();
	private List<String> enterpriseTypeListname = new ArrayList<String>();
	private List<String> compManagerAreaListname = new ArrayList<String>();
	private List<String> applyRelMasterListname = new ArrayList<String>();
	private List<String> paySalaryWayListname = new ArrayList<String>();
	private List<String> familyRelationListname = new ArrayList<String>();
	private List<String> workmateRelationListname = new ArrayList<String>();
	private List<String> postLevelListname = new ArrayList<String>();
	private List<String> sexListname = new ArrayList<String>();

	/**
	 * Codes from the same lookup lists. Example: a productList of {code A, name X}, {code B, name
	 * Y} yields productListcode [A, B] and productListname [X, Y], so index 1 pairs B with Y.
	 */
	private List<String> productListcode = new ArrayList<String>();
	private List<String> companyTypeListcode = new ArrayList<String>();
	private List<String> maritalStatusListcode = new ArrayList<String>();
	private List<String> educationListcode = new ArrayList<String>();
	private List<String> HousingPropertyListcode = new ArrayList<String>();
	private List<String> industryListcode = new ArrayList<String>();
	private List<String> loanUseListcode = new ArrayList<String>();
	private List<String> isUrgentListcode = new ArrayList<String>();
	private List<String> customerDiffListcode = new ArrayList<String>();
	private List<String> houseBuywaygListcode = new ArrayList<String>();
	private List<String> houseCommonTypeListcode = new ArrayList<String>();
	private List<String> deductPlatListcode = new ArrayList<String>();
	private List<String> designUseListcode = new ArrayList<String>();
	private List<String> provinceListcode = new ArrayList<String>();
	private List<String> customerSourceListcode = new ArrayList<String>();
	private List<String> householdPropertyListcode = new ArrayList<String>();
	private List<String> repaySorceListcode = new ArrayList<String>();
	private List<String> otherRepaySorceListcode = new ArrayList<String>();
	private List<String> enterpriseTypeListcode = new ArrayList<String>();
	private List<String> compManagerAreaListcode = new ArrayList<String>();
	private List<String> applyRelMasterListcode = new ArrayList<String>();
	private List<String> paySalaryWayListcode = new ArrayList<String>();
	private List<String> familyRelationListcode = new ArrayList<String>();
	private List<String> workmateRelationListcode = new ArrayList<String>();
	private List<String> postLevelListcode = new ArrayList<String>();
	private List<String> sexListcode = new ArrayList<String>();

	/**
	 * The bank lists are declared apart from the others but follow the same index pairing. They
	 * are refreshed the same way and stored under list_accountBankListcode and
	 * list_accountBankListname.
	 */
	private List<String> accountBankListname = new ArrayList<String>();
	private List<String> accountBankListcode = new ArrayList<String>();

	/**
	 * For each lookup list present in the reply, this replaces the in-memory pair and its two
	 * stored tables. It then saves the bank and consultation objects and opens the first input
	 * screen. A list that is null in the reply is skipped, so its pair and tables keep whatever
	 * they held before. A list that is present but empty clears both the pair and the tables.
	 */
	@Override
	protected void initResultData(Result result) {
		// Everything depends on this flag: on a failed reply no list, table or stored object is
		// touched and no screen opens.
		if(result.result == true){
			// The same pattern repeats for each list below: clear the pair, copy code and name
			// from every element, then clear and rewrite the two tables.
			if(result.productList != null){
				productListcode.clear();
				productListname.clear();
                // Codes and names are appended in one pass, so both lists end up the same length
                // as the reply's list and stay aligned by index.
                for(int i=0;i<result.productList.size();i++){
                    productListcode.add(result.productList.get(i).code);
                    productListname.add(result.productList.get(i).name);
                }

				// Both tables are cleared with deleteAllData before either insert runs. The code
				// table is written with column "code" and the name table with column "name", each
				// from its own in-memory list.
				dataHelper.deleteAllData("list_productListcode");
				dataHelper.deleteAllData("list_productListname");
				dataHelper.insert(productListcode,"list_productListcode","code");
				dataHelper.insert(productListname,"list_productListname","name");
            }

			if(result.companyTypeList != null){
				companyTypeListcode.clear();
				companyTypeListname.clear();
                for(int i=0;i<result.companyTypeList.size();i++){
                    companyTypeListcode.add(result.companyTypeList.get(i).code);
                    companyTypeListname.add(result.companyTypeList.get(i).name);
                }

				dataHelper.deleteAllData("list_companyTypeListcode");
				dataHelper.deleteAllData("list_companyTypeListname");
				dataHelper.insert(companyTypeListcode,"list_companyTypeListcode","code");
				dataHelper.insert(companyTypeListname,"list_companyTypeListname","name");
            }

			if(result.maritalStatusList != null){
				maritalStatusListcode.clear();
				maritalStatusListname.clear();
                for(int i=0;i<result.maritalStatusList.size();i++){
                    maritalStatusListcode.add(result.maritalStatusList.get(i).code);
                    maritalStatusListname.add(result.maritalStatusList.get(i).name);
                }

				dataHelper.deleteAllData("list_maritalStatusListcode");
				dataHelper.deleteAllData("list_maritalStatusListname");
				dataHelper.insert(maritalStatusListcode,"list_maritalStatusListcode","code");
				dataHelper.insert(maritalStatusListname,"list_maritalStatusListname","name");
            }

			if(result.educationList != null){
				educationListcode.clear();
				educationListname.clear();
                for(int i=0;i<result.educationList.size();i++){
                    educationListcode.add(result.educationList.get(i).code);
                    educationListname.add(result.educationList.get(i).name);
                }

				dataHelper.deleteAllData("list_educationListcode");
				dataHelper.deleteAllData("list_educationListname");
				dataHelper.insert(educationListcode,"list_educationListcode","code");
				dataHelper.insert(educationListname,"list_educationListname","name");
            }

			if(result.HousingPropertyList != null){
				HousingPropertyListcode.clear();
				HousingPropertyListname.clear();
                for(int i=0;i<result.HousingPropertyList.size();i++){
                    HousingPropertyListcode.add(result.HousingPropertyList.get(i).code);
                    HousingPropertyListname.add(result.HousingPropertyList.get(i).name);
                }

				dataHelper.deleteAllData("list_HousingPropertyListcode");
				dataHelper.deleteAllData("list_HousingPropertyListname");
				dataHelper.insert(HousingPropertyListcode,"list_HousingPropertyListcode","code");
				dataHelper.insert(HousingPropertyListname,"list_HousingPropertyListname","name");
            }

			if(result.industryList != null){
				industryListcode.clear();
				industryListname.clear();
                for(int i=0;i<result.industryList.size();i++){
                    industryListcode.add(result.industryList.get(i).code);
                    industryListname.add(result.industryList.get(i).name);
                }

				dataHelper.deleteAllData("list_industryListcode");
				dataHelper.deleteAllData("list_industryListname");
				dataHelper.insert(industryListcode,"list_industryListcode","code");
				dataHelper.insert(industryListname,"list_industryListname","name");
            }

			if(result.loanUseList != null){
				loanUseListcode.clear();
				loanUseListname.clear();
                for(int i=0;i<result.loanUseList.size();i++){
                    loanUseListcode.add(result.loanUseList.get(i).code);
                    loanUseListname.add(result.loanUseList.get(i).name);
                }

				dataHelper.deleteAllData("list_loanUseListcode");
				dataHelper.deleteAllData("list_loanUseListname");
				dataHelper.insert(loanUseListcode,"list_loanUseListcode","code");
				dataHelper.insert(loanUseListname,"list_loanUseListname","name");
            }

			if(result.isUrgentList != null){
				isUrgentListcode.clear();
				isUrgentListname.clear();
                for(int i=0;i<result.isUrgentList.size();i++){
                    isUrgentListcode.add(result.isUrgentList.get(i).code);
                    isUrgentListname.add(result.isUrgentList.get(i).name);
                }

				dataHelper.deleteAllData("list_isUrgentListcode");
				dataHelper.deleteAllData("list_isUrgentListname");
				dataHelper.insert(isUrgentListcode,"list_isUrgentListcode","code");
				dataHelper.insert(isUrgentListname,"list_isUrgentListname","name");
            }

			if(result.customerDiffList != null){
				customerDiffListcode.clear();
				customerDiffListname.clear();
                for(int i=0;i<result.customerDiffList.size();i++){
                    customerDiffListcode.add(result.customerDiffList.get(i).code);
                    customerDiffListname.add(result.customerDiffList.get(i).name);
                }

				dataHelper.deleteAllData("list_customerDiffListcode");
				dataHelper.deleteAllData("list_customerDiffListname");
				dataHelper.insert(customerDiffListcode,"list_customerDiffListcode","code");
				dataHelper.insert(customerDiffListname,"list_customerDiffListname","name");
            }

			if(result.houseBuywaygList != null){
				houseBuywaygListcode.clear();
				houseBuywaygListname.clear();
                for(int i=0;i<result.houseBuywaygList.size();i++){
                    houseBuywaygListcode.add(result.houseBuywaygList.get(i).code);
                    houseBuywaygListname.add(result.houseBuywaygList.get(i).name);
                }

				dataHelper.deleteAllData("list_houseBuywaygListcode");
				dataHelper.deleteAllData("list_houseBuywaygListname");
				dataHelper.insert(houseBuywaygListcode,"list_houseBuywaygListcode","code");
				dataHelper.insert(houseBuywaygListname,"list_houseBuywaygListname","name");
            }

			if(result.houseCommonTypeList != null){
				houseCommonTypeListcode.clear();
				houseCommonTypeListname.clear();
                for(int i=0;i<result.houseCommonTypeList.size();i++){
                    houseCommonTypeListcode.add(result.houseCommonTypeList.get(i).code);
                    houseCommonTypeListname.add(result.houseCommonTypeList.get(i).name);
                }

				dataHelper.deleteAllData("list_houseCommonTypeListcode");
				dataHelper.deleteAllData("list_houseCommonTypeListname");
				dataHelper.insert(houseCommonTypeListcode,"list_houseCommonTypeListcode","code");
				dataHelper.insert(houseCommonTypeListname,"list_houseCommonTypeListname","name");
            }

			if(result.designUseList != null){
				designUseListcode.clear();
				designUseListname.clear();
                for(int i=0;i<result.designUseList.size();i++){
                    designUseListcode.add(result.designUseList.get(i).code);
                    designUseListname.add(result.designUseList.get(i).name);
                }

				dataHelper.deleteAllData("list_designUseListcode");
				dataHelper.deleteAllData("list_designUseListname");
				dataHelper.insert(designUseListcode,"list_designUseListcode","code");
				dataHelper.insert(designUseListname,"list_designUseListname","name");
            }

			if(result.deductPlatList != null){
				deductPlatListcode.clear();
				deductPlatListname.clear();
                for(int i=0;i<result.deductPlatList.size();i++){
                    deductPlatListcode.add(result.deductPlatList.get(i).code);
                    deductPlatListname.add(result.deductPlatList.get(i).name);
                }

				dataHelper.deleteAllData("list_deductPlatListcode");
				dataHelper.deleteAllData("list_deductPlatListname");
				dataHelper.insert(deductPlatListcode,"list_deductPlatListcode","code");
				dataHelper.insert(deductPlatListname,"list_deductPlatListname","name");
            }

			if(result.provinceList != null){
				provinceListcode.clear();
				provinceListname.clear();
                for(int i=0;i<result.provinceList.size();i++){
                    provinceListcode.add(result.provinceList.get(i).code);
                    provinceListname.add(result.provinceList.get(i).name);
                }

				dataHelper.deleteAllData("list_provinceListcode");
				dataHelper.deleteAllData("list_provinceListname");
				dataHelper.insert(provinceListcode,"list_provinceListcode","code");
				dataHelper.insert(provinceListname,"list_provinceListname","name");
            }

			if(result.customerSourceList != null){
				customerSourceListcode.clear();
				customerSourceListname.clear();
                for(int i=0;i<result.customerSourceList.size();i++){
                    customerSourceListcode.add(result.customerSourceList.get(i).code);
                    customerSourceListname.add(result.customerSourceList.get(i).name);
                }

				dataHelper.deleteAllData("list_customerSourceListcode");
				dataHelper.deleteAllData("list_customerSourceListname");
				dataHelper.insert(customerSourceListcode,"list_customerSourceListcode","code");
				dataHelper.insert(customerSourceListname,"list_customerSourceListname","name");
            }

			if(result.householdPropertyList != null){
				householdPropertyListcode.clear();
				householdPropertyListname.clear();
                for(int i=0;i<result.householdPropertyList.size();i++){
                    householdPropertyListcode.add(result.householdPropertyList.get(i).code);
                    householdPropertyListname.add(result.householdPropertyList.get(i).name);
                }

				dataHelper.deleteAllData("list_householdPropertyListcode");
				dataHelper.deleteAllData("list_householdPropertyListname");
				dataHelper.insert(householdPropertyListcode,"list_householdPropertyListcode","code");
				dataHelper.insert(householdPropertyListname,"list_householdPropertyListname","name");
            }

			if(result.repaySorceList != null){
				repaySorceListcode.clear();
				repaySorceListname.clear();
                for(int i=0;i<result.repaySorceList.size();i++){
                    repaySorceListcode.add(result.repaySorceList.get(i).code);
                    repaySorceListname.add(result.repaySorceList.get(i).name);
                }

				dataHelper.deleteAllData("list_repaySorceListcode");
				dataHelper.deleteAllData("list_repaySorceListname");
				dataHelper.insert(repaySorceListcode,"list_repaySorceListcode","code");
				dataHelper.insert(repaySorceListname,"list_repaySorceListname","name");
            }

			if(result.otherRepaySorceList != null){
				otherRepaySorceListcode.clear();
				otherRepaySorceListname.clear();
                for(int i=0;i<result.otherRepaySorceList.size();i++){
                    otherRepaySorceListcode.add(result.otherRepaySorceList.get(i).code);
                    otherRepaySorceListname.add(result.otherRepaySorceList.get(i).name);
                }

				dataHelper.deleteAllData("list_otherRepaySorceListcode");
				dataHelper.deleteAllData("list_otherRepaySorceListname");
				dataHelper.insert(otherRepaySorceListcode,"list_otherRepaySorceListcode","code");
				dataHelper.insert(otherRepaySorceListname,"list_otherRepaySorceListname","name");
            }

			if(result.enterpriseTypeList != null){
				enterpriseTypeListcode.clear();
				enterpriseTypeListname.clear();
                for(int i=0;i<result.enterpriseTypeList.size();i++){
                    enterpriseTypeListcode.add(result.enterpriseTypeList.get(i).code);
                    enterpriseTypeListname.add(result.enterpriseTypeList.get(i).name);
                }

				dataHelper.deleteAllData("list_enterpriseTypeListcode");
				dataHelper.deleteAllData("list_enterpriseTypeListname");
				dataHelper.insert(enterpriseTypeListcode,"list_enterpriseTypeListcode","code");
				dataHelper.insert(enterpriseTypeListname,"list_enterpriseTypeListname","name");
            }

			if(result.compManagerAreaList != null){
				compManagerAreaListcode.clear();
				compManagerAreaListname.clear();
                for(int i=0;i<result.compManagerAreaList.size();i++){
                    compManagerAreaListcode.add(result.compManagerAreaList.get(i).code);
                    compManagerAreaListname.add(result.compManagerAreaList.get(i).name);
                }

				dataHelper.deleteAllData("list_compManagerAreaListcode");
				dataHelper.deleteAllData("list_compManagerAreaListname");
				dataHelper.insert(compManagerAreaListcode,"list_compManagerAreaListcode","code");
				dataHelper.insert(compManagerAreaListname,"list_compManagerAreaListname","name");
            }

			if(result.applyRelMasterList != null){
				applyRelMasterListcode.clear();
				applyRelMasterListname.clear();
                for(int i=0;i<result.applyRelMasterList.size();i++){
                    applyRelMasterListcode.add(result.applyRelMasterList.get(i).code);
                    applyRelMasterListname.add(result.applyRelMasterList.get(i).name);
                }

				dataHelper.deleteAllData("list_applyRelMasterListcode");
				dataHelper.deleteAllData("list_applyRelMasterListname");
				dataHelper.insert(applyRelMasterListcode,"list_applyRelMasterListcode","code");
				dataHelper.insert(applyRelMasterListname,"list_applyRelMasterListname","name");
            }

			if(result.paySalaryWayList != null){
				paySalaryWayListcode.clear();
				paySalaryWayListname.clear();
                for(int i=0;i<result.paySalaryWayList.size();i++){
                    paySalaryWayListcode.add(result.paySalaryWayList.get(i).code);
                    paySalaryWayListname.add(result.paySalaryWayList.get(i).name);
                }

				dataHelper.deleteAllData("list_paySalaryWayListcode");
				dataHelper.deleteAllData("list_paySalaryWayListname");
				dataHelper.insert(paySalaryWayListcode,"list_paySalaryWayListcode","code");
				dataHelper.insert(paySalaryWayListname,"list_paySalaryWayListname","name");
            }

			if(result.designUseList != null){
				designUseListcode.clear();
				designUseListname.clear();
                for(int i=0;i<result.designUseList.size();i++){
                    designUseListcode.add(result.designUseList.get(i).code);
                    designUseListname.add(result.designUseList.get(i).name);
                }

				dataHelper.deleteAllData("list_designUseListcode");
				dataHelper.deleteAllData("list_designUseListname");
				dataHelper.insert(designUseListcode,"list_designUseListcode","code");
				dataHelper.insert(designUseListname,"list_designUseListname","name");
            }

			if(result.familyRelationList != null){
				familyRelationListcode.clear();
				familyRelationListname.clear();
                for(int i=0;i<result.familyRelationList.size();i++){
                    familyRelationListcode.add(result.familyRelationList.get(i).code);
                    familyRelationListname.add(result.familyRelationList.get(i).name);
                }

				dataHelper.deleteAllData("list_familyRelationListcode");
				dataHelper.deleteAllData("list_familyRelationListname");
				dataHelper.insert(familyRelationListcode,"list_familyRelationListcode","code");
				dataHelper.insert(familyRelationListname,"list_familyRelationListname","name");
            }

			if(result.workmateRelationList != null){
				workmateRelationListcode.clear();
				workmateRelationListname.clear();
                for(int i=0;i<result.workmateRelationList.size();i++){
                    workmateRelationListcode.add(result.workmateRelationList.get(i).code);
                    workmateRelationListname.add(result.workmateRelationList.get(i).name);
                }

				dataHelper.deleteAllData("list_workmateRelationListcode");
				dataHelper.deleteAllData("list_workmateRelationListname");
				dataHelper.insert(workmateRelationListcode,"list_workmateRelationListcode","code");
				dataHelper.insert(workmateRelationListname,"list_workmateRelationListname","name");
            }

			if(result.postLevelList != null){
				postLevelListcode.clear();
				postLevelListname.clear();
                for(int i=0;i<result.postLevelList.size();i++){
                    postLevelListcode.add(result.postLevelList.get(i).code);
                    postLevelListname.add(result.postLevelList.get(i).name);
                }

				dataHelper.deleteAllData("list_postLevelListcode");
				dataHelper.deleteAllData("list_postLevelListname");
				dataHelper.insert(postLevelListcode,"list_postLevelListcode","code");
				dataHelper.insert(postLevelListname,"list_postLevelListname","name");
            }

			if(result.sexList != null){
				sexListcode.clear();
				sexListname.clear();
                for(int i=0;i<result.sexList.size();i++){
                    sexListcode.add(result.sexList.get(i).code);
                    sexListname.add(result.sexList.get(i).name);
                }

				dataHelper.deleteAllData("list_sexListcode");
				dataHelper.deleteAllData("list_sexListname");
				dataHelper.insert(sexListcode,"list_sexListcode","code");
				dataHelper.insert(sexListname,"list_sexListname","name");
			}

			// The bank lists are handled last, with the same clear, copy and rewrite steps as the
			// lookup lists above.
			if(result.accountBankList != null){
				accountBankListcode.clear();
				accountBankListname.clear();
				for(int i=0;i<result.accountBankList.size();i++){
					accountBankListcode.add(result.accountBankList.get(i).code);
					accountBankListname.add(result.accountBankList.get(i).name);
				}

				dataHelper.deleteAllData("list_accountBankListcode");
				dataHelper.deleteAllData("list_accountBankListname");
				dataHelper.insert(accountBankListcode,"list_accountBankListcode","code");
				dataHelper.insert(accountBankListname,"list_accountBankListname","name");
			}
			// Reached only after every present list has been written, so the tables are filled
			// before the next screen starts.
			Intent intent = new Intent(context,ReInputCustomerApplyBasicFirstActivity.class);
			// consultationInfo goes both into the intent and into SPUtils under
			// consultationInfo_apply. bankApplyInfo is stored only through SPUtils, under
			// bankInfo_apply.
			intent.putExtra("consultationInfo", result.consultationInfo);
			SPUtils.setObject("bankInfo_apply", result.bankApplyInfo);
			SPUtils.setObject("consultationInfo_apply", result.consultationInfo);
			// Name and ID are read from the fields again at this point rather than reused from the
			// request. An edit made while the request was pending is therefore what the next
			// screen receives.
			intent.putExtra("name", name.getText().toString().trim());
			intent.putExtra("certNum", certNum.getText().toString().trim());
			startActivity(intent);
		}
	}

	/**
	 * Layout resource this screen returns to BaseActivity.
	 */
	@Override
	protected int getResId() {
		return R.layout.activity_credit_reinput_apply1;
	}

	/**
	 * Binds the two inputs and the header, and passes base_photo_card and bank_card_serch with
	 * true; these are the two ids onClick switches on. dataHelper is also built here, ahead of any
	 * reply.
	 */
	@Override
	protected void initView() {
		initHeader($(R.id.head_view), this);
		name =(EditText) $(R.id.name);
		certNum=(EditText) $(R.id.certNum);

		$(R.id.base_photo_card,true);
		$(R.id.bank_card_serch,true);
		dataHelper = new DataHelper(this);
	}

	/**
	 * Sets the header's centre text to the screen title, which reads "customer application form".
	 */
	@Override
	protected void initData() {
		tv_center.setText("客户申请表");
	}

	/**
	 * Handles the two tappable views. Any other id falls through the switch and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.base_photo_card:
				// front is set before the call because directEnter launches the scanner only while
				// front is true.
				front=true;
				directEnter();
				break;
			case R.id.bank_card_serch:
				// The request is sent only when validation passes. A failed check has already
				// shown its own message, or none in the isRequiredName case, and nothing is sent.
				if(isRequiredTrue()){
					// The request body uses the keys name, certNum, financingId, role and orgId.
					// financingId carries the login name returned by getUserLogName.
					Map<String,String> map = new HashMap<>();
					map.put("name",name.getText().toString().trim());
					map.put("certNum",certNum.getText().toString().trim());
					map.put("financingId",getUserLogName());
					map.put("role",getUserRoleId());
					map.put("orgId",getUserOrgId());
					// getResultData sends the map to the loan-apply-info URL. The reply is handled
					// by initResultData above.
					getResultData(URLHelper_Loan.getLoanApplyInfo(),map);
				}
				break;
		}
	}
	
	/**
	 * Opens the ID-card scanner for the front side. The soft keyboard is hidden first. If
	 * UIUtil.hardwareSupportCheck fails, showCameraNotify is called and nothing is launched. A
	 * scan comes back through onActivityResult under request code MY_SCAN_REQUEST_CODE_ID_UP.
	 */
	private void directEnter() {
		hideSoftInput();
		if (!UIUtil.hardwareSupportCheck()) {
			showCameraNotify();
			return;
		}
		// Any exception while building or starting the intent is caught and printed. A failed
		// launch leaves this screen unchanged, with no message to the user.
		try {
			if(front){
				Intent scanIntent = new Intent(ReInputCustomerApplyBeforeActivity.this,IdCardDataBackActivity.class);
				// The scanner receives the flag as a boolean extra named front.
				scanIntent.putExtra("front",front);
				startActivityForResult(scanIntent,Constant.MY_SCAN_REQUEST_CODE_ID_UP);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when all four checks pass in order: the name is non-empty, the name passes
	 * UIUtil.isRequiredName, the ID number is non-empty, and IDCard.IDCardValidate returns an
	 * empty string. The checks stop at the first failure, so each tap shows at most one message.
	 * Example: an empty name with a bad ID shows only the name message.
	 */
	private boolean isRequiredTrue() {
		boolean result = false;
		if(TextUtils.isEmpty(name.getText().toString().trim())){
    		// The toast says the name must not be empty.
    		toast("名字不能为空");
    	}else if(!UIUtil.isRequiredName(name)){

    	}else{
			String id_card_str = certNum.getText().toString().trim();
			if(TextUtils.isEmpty(id_card_str)){
				// The toast says the ID number must not be empty.
				toast("身份证号码不能为空");
			}else  if(!isEmpty(id_card_str)){
				// An empty string from IDCardValidate means the number is valid, and any other
				// return means it is invalid. The message shown comes from
				// IDCard.IDCardValidateStr, not from that return value.
				if(!isEmpty(IDCard.IDCardValidate(id_card_str))){
					toast(IDCard.IDCardValidateStr);
				}else{
					result = true;
				}
			}
    	}
		return result;
	}

	/**
	 * Copies a scanned front-side result into the inputs. requestCode and resultCode are not
	 * checked, so any returned intent with an idcard_front_true extra of type 1 fills the fields
	 * and replaces what was typed. When no intent comes back, the method does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			EXIDCardResult info = data.getParcelableExtra("idcard_front_true");
			// Both the null check and type 1 must hold. Otherwise the fields keep their current
			// text.
			if (info!=null && info.type == 1) {
				// certNum gets the scanned number and name gets the scanned name. The user must
				// still tap search, which runs isRequiredTrue on them again before anything is
				// sent.
				certNum.setText(info.cardnum);
				name.setText(info.name);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
