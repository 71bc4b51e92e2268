/*
 * Collects a car-loan customer's bank card details: bank, branch, card number and bank
 * province-city. They are typed in, picked from lists, or filled by scanning a card. On start it
 * loads the stored consultation record and requests the province list; picking a province requests
 * its cities, and the shared addressType field tells initResultData which request a reply answers.
 * Save copies the fields into consulationInfo, replaces the local SQLite record for the
 * certificate number and opens LocalActivity. Submit posts the fields with the stored consultation
 * data and, on success, deletes the local record and images and returns to MainActivity.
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

/**
 * Description : 车借客户录入信息回款界面
 */
public class Customer_BackCard_Activity extends BaseActivity {

    private Button but_finish; // 提交
    private Button but_keep; // 保存

    // 银行卡
    private RelativeLayout rl_accountBank; // 开户银行布局
    private TextView tv_accountBank, tv_accountRegion; // 开户银行、所在地区
    private EditText customer_card_bankbrach, customer_card_banknum; // 支行、银行卡
    private TextView tv_title;
    /**
     * Parallel lists loaded in onResume: the bank code at index i in bankNo belongs to the name at
     * index i in bankNames, and saveData relies on that pairing.
     */
    private List<String> bankNames, bankNo;
    private TextView customer_card_address; // 开户银行省市
    /**
     * Replaced by the reply list when provinces arrive, and bound to the province spinner each
     * time the address dialog opens.
     */
    private List<String> pNames = new ArrayList<>(); // 省份列表
    private List<String> cNames = new ArrayList<>(); // 城市列表
    private Spinner customer_card_bank_p, customer_card_bank_c; // 省，市Spinner

    private String mProvinceValue;
    /**
     * Set just before each request so that initResultData can route the reply, since every request
     * goes through the same callback.
     */
    private int addressType = 0; // 0:省列表，1：市列表，2：提交

    /**
     * Holds the four input views, a mix of TextView and EditText, which isRequiredTrue checks
     * together.
     */
    private List<Object> ids = new ArrayList<>();

    /**
     * Loaded from SPUtils in initData, updated by saveData, then stored locally or submitted.
     */
    private ConsultationInfo_sql consulationInfo;

    private SQLiteCarData sqLiteCarData;
    private BitMaps bitMaps;
    /**
     * Bound to the customer's certificate number; used to write the scanned card image and to
     * delete the saved images.
     */
    private BitmapConstant bc;
    /**
     * One builder reused by createDialog each time the bank list opens.
     */
    private AlertDialog.Builder dialog;
    private boolean front;
    private Intent intent;
    private DataHelper dataHelper;
    private CarInfo carInfo;

    @Override
    protected int getResId() {
        return R.layout.activity_customer_backcard;
    }

    @Override
    protected void initView() {

        dataHelper = new DataHelper(this);
        initHeader($(R.id.head_view), this);
        // The views fetched with true are exactly those whose ids onClick handles.
        but_finish = (Button) $(R.id.but_finish, true);
        but_keep = (Button) $(R.id.but_keep, true);
        but_finish.setText("提交");
        $(R.id.customer_card_photo, true);
        rl_accountBank = (RelativeLayout) $(R.id.rl_accountBank, true);
        tv_accountBank = (TextView) $(R.id.tv_accountBank);
        tv_accountRegion = (TextView) $(R.id.tv_accountRegion);
        tv_title = (TextView) $(R.id.tv_title);
        dialog = new AlertDialog.Builder(this);
        customer_card_bankbrach = (EditText) $(R.id.customer_card_bankbrach);
        customer_card_banknum = (EditText) $(R.id.customer_card_banknum1);
        customer_card_address = (TextView) $(R.id.customer_card_address, true);


        bitMaps = new BitMaps();

        // Clearing first keeps exactly four entries even if this runs again.
        ids.clear();
        ids.add(tv_accountBank);
        ids.add(customer_card_bankbrach);
        ids.add(customer_card_banknum);
        ids.add(customer_card_address);


    }

    /**
     * Each province selection sets addressType to 1 and requests that province's cities. A Spinner
     * also reports its initial selection once an adapter is set, so opening the dialog loads the
     * cities of the first province.
     */
    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                addressType = 1;
                // position indexes pNames, the list given to the province adapter in
                // initAddressView.
                mProvinceValue = pNames.get(position);
                Map<String, String> map = new HashMap<>();
                map.put("province", mProvinceValue);
                getResultData(URLHelper_Loan.getBankAddressList_car(), map);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initData() {
        tv_center.setText("录入客户信息");

        sqLiteCarData = new SQLiteCarData(this);
        // createDialog reads this tag as the checked index; -1 means no bank is preselected.
        rl_accountBank.setTag(-1);

        // Read without a null check, and its fields are used throughout, so the record must
        // already be stored under this key.
        consulationInfo = SPUtils.getObject("consultationInfo_car", ConsultationInfo_sql.class);
        bc = BitmapConstant.getInstance_certNum(consulationInfo.certNum);

        tv_title.setText("（注：银行卡必须为客户本人\"" + consulationInfo.name + "\"）");

        getProvinces();
    }

    /**
     * 获取开户行城市省份
     */
    private void getProvinces() {
        addressType = 0;
        Map<String, String> map = new HashMap<>();
        map.put("country", "中国");
        getResultData(URLHelper_Loan.getBankAddressList_car(), map);
    }

    /**
     * For case 0, clearing empties the old list object before the field is pointed at the reply's
     * list. The province spinner is not rebound here; it is bound when showChoiceCity opens. For
     * case 1, the cities are copied into the existing cNames and the city spinner is rebound at
     * once. Example: a failed reply while provinces load (addressType 0) falls to the else branch
     * and shows its memo.
     */
    @Override
    protected void initResultData(Result result) {
        // A successful reply with a non-empty bankAddressList, or any successful reply before the
        // submit is sent (addressType 2), is an address list, routed by addressType. Any other
        // reply is taken as the answer to the submit request.
        if (result.result && (result.bankAddressList.size() > 0 || addressType != 2)) {
            switch (addressType) {
                case 0:
                    pNames.clear();
                    pNames = result.bankAddressList;
                    break;
                case 1:
                    cNames.clear();
                    cNames.addAll(result.bankAddressList);
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    break;
                default:
                    break;
            }
        } else {
            // Order after a successful submit: the image files go first, then the SQLite record,
            // then the screen returns to the main activity.
            if (result.result) {
                //提交成功，删除本地保存的数据和图片

                deleteImgFile();

                deleteData_sql();
                startActivity(new Intent(context, MainActivity.class));
            } else {
                toast(result.memo);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, from two separate queries matched only by position.
        bankNo = dataHelper.queryAll("list_accountBankListcode", "code");
        bankNames = dataHelper.queryAll("list_accountBankListname", "name");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_keep:
                // saveData runs first so that keepdata_sql stores the values currently on screen.
                saveData();
                keepdata_sql();
                intent=new Intent(this,LocalActivity.class);
                intent.putExtra("from","chejie");
                startActivity(intent);
                break;
            case R.id.rl_accountBank:
                // The tag of rl_accountBank carries the last chosen index into the dialog.
                createDialog(bankNames, rl_accountBank, tv_accountBank);
                break;
            case R.id.customer_card_photo:

                directEnter();

                break;
            case R.id.customer_card_address:
                hideSoftInput();
                // If provinces have not arrived yet, they are requested again instead of opening
                // an empty dialog; the user must tap again after the reply.
                if (pNames.size() > 0) {
                    showChoiceCity();
                } else {
                    getProvinces();
                }
                break;
            case R.id.but_finish:
                if (isRequiredTrue()) {
                    // consulationInfo is refreshed before it is stored under "upconsulat" and
                    // before getMapData reads accountBank from it.
                    saveData();
                    //保存现有界面所有信息到SPUtils
                    SPUtils.setObject("upconsulat", consulationInfo);
                    // Set before the request so that its reply takes the submit branch of
                    // initResultData.
                    addressType = 2;
                    getResultData(URLHelper_Loan.saveConsultationInfo_car(), getMapData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存界面数据到consulationInfo
     */
    private void saveData() {

        // accountId accountBank branch 开户银行账号
        consulationInfo.accountId = UIUtil.getText(customer_card_banknum);
        Log.i("accountBank", consulationInfo.accountId);
        // branch
        consulationInfo.branch = UIUtil.getText(customer_card_bankbrach);
        // The loop keeps the last name equal to the shown text, and that index picks the code.
        // Example: bankNames [A, B] with "B" shown gives index 1, so accountBank = bankNo.get(1).
        int index = 0;
        // "请选择" is the placeholder text, meaning no bank was chosen. If bankNames is empty,
        // accountBank is left as it was.
        if (tv_accountBank.getText().toString().trim().equals("请选择")) {
            consulationInfo.accountBank = "";
        } else if (bankNames.size() != 0) {
            for (int i = 0; i < bankNames.size(); i++) {
                if (UIUtil.getText(tv_accountBank).equals(bankNames.get(i))) {
                    index = i;
                }
            }
            consulationInfo.accountBank = bankNo.get(index);
            Log.i("index", index + "");
            Log.i("accountBank", consulationInfo.accountBank);
        }

        // bankProvince bankCity 开户银行省市
        UIUtil.getText(customer_card_address);
        if (!isEmpty(UIUtil.getText(customer_card_address))) {
            // The text is built by showChoiceCity as province + "-" + city. Example: "P-C" splits
            // into [P, C]; the limit -1 keeps a trailing empty part, so "P-" gives [P, ""].
            String bankProvince = UIUtil.getText(customer_card_address).split("-", -1)[0];
            consulationInfo.bankProvince = bankProvince;
            String bankCity = UIUtil.getText(customer_card_address).split("-", -1)[1];
            consulationInfo.bankCity = bankCity;
        } else {
            consulationInfo.bankProvince = "";
            consulationInfo.bankCity = "";
        }


    }

    /**
     * 选择省市区的弹出框
     */
    private void showChoiceCity() {

        // A fresh view is inflated on every opening, so both spinner fields are reassigned to the
        // new dialog's spinners.
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Joins the two choices with "-", which saveData and getMapData split on.
                        customer_card_address.setText(UIUtil.getText(customer_card_bank_p) + "-"
                                + UIUtil.getText(customer_card_bank_c));
                        // Hides the region hint once a region has been chosen.
                        if (tv_accountRegion.getVisibility() == View.VISIBLE) {
                            tv_accountRegion.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void initAddressView(View view) {

        customer_card_bank_p = (Spinner) $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);

        //隐藏 “区”
        $(view, R.id.qu).setVisibility(View.GONE);

        // The listener is attached before the province adapter is set.
        initSpinnerListener();

        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    /**
     * 当前页面要么全填，要么全不填
     */
    private boolean isRequiredTrue() {

        // A field counts as unfilled when it is empty or still shows the placeholder "请选择".
        // Example: only the card number filled gives mTag 3 against a size of 4, so the check
        // fails.
        int mTag = 0;  //未填写项的个数
        for (int i = 0; i < ids.size(); i++) {
            if (isEmpty(ids.get(i)) || UIUtil.getText(ids.get(i)).equals("请选择")) {
                mTag++;
            }
        }

        Log.d("debug", mTag + "===" + ids.size());
        //全部已填或全部未填时通过
        if (mTag == 0 || mTag == ids.size()) {
            return true;
        }
        toast("当前页面全填或者全不填");
        return false;
    }

    /**
     * Fills the map field with the stored consultation data plus this screen's values, and returns
     * that map.
     */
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
        String accountBank = "";
        if(tv_accountBank.getText().toString().trim().equals("请选择")){
            accountBank="";
        }else {
            accountBank=consulationInfo.accountBank;
        }
        // Uses the code saveData stored; it is sent empty when the placeholder is still shown.
        map.put("cardBank",accountBank);
        // Branch and card number are read straight from the inputs, trimmed.
        map.put("applyBankName", customer_card_bankbrach.getText().toString().trim());
        map.put("bankCardNo", customer_card_banknum.getText().toString().trim());

        // 开户银行省市
        String bankProvince;
        String bankCity;
        // Parses the same "province-city" text as saveData; an empty address sends both keys as
        // empty strings.
        if (!isEmpty(UIUtil.getText(customer_card_address))) {
            bankProvince = UIUtil.getText(customer_card_address).split("-", -1)[0];
            bankCity = UIUtil.getText(customer_card_address).split("-", -1)[1];
            map.put("bankProvince", bankProvince);
            map.put("bankCity", bankCity);
        } else {
            map.put("bankProvince", "");
            map.put("bankCity", "");
        }
        return map;
    }

    // --开始扫描银行卡-----------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == Constant.MY_SCAN_REQUEST_CODE_BANK) {

            if (data != null) {
                // The scan screen returns its result under the "bankcard_back_true" extra; a null
                // result means nothing was scanned.
                EXBankCardInfo mCardInfo = data.getParcelableExtra("bankcard_back_true");

                if (mCardInfo != null) {

                    // 银行卡号
                    customer_card_banknum.setText(mCardInfo.strNumbers);

                    // Shows the scanned bank name; saveData later maps it to a code by matching it
                    // against bankNames.
                    tv_accountBank.setText(mCardInfo.strBankName);

                    // The bitmap is taken from a static field of the scan activity, not from the
                    // result intent.
                    if (BankCardDataBackActivity.accountIdBitmap != null) {
                        bitMaps.setAccountIdbitmap(BankCardDataBackActivity.accountIdBitmap);
                    }

                    //保存图像到本地
                    if (bitMaps.getAccountIdbitmap() != null) {
                        // Written under the name held by BitmapConstant.accountidPicFile, using
                        // bc, which is bound to this customer's certificate number.
                        bc.bitmap2File(bitMaps.getAccountIdbitmap(), BitmapConstant.accountidPicFile);
                    }

                } else {
                    toast("未进行扫描");
                }
            }

        }

        // The superclass receives every result, including the scan result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 直接进入摄像头
     */
    private void directEnter() {

        hideSoftInput();
        // 手机硬件是否支持摄像头相关的扫描功能
        if (!UIUtil.hardwareSupportCheck()) {
            // 不支持时给出提示
            showCameraNotify();
        } else {
            // 已经支持本地扫描，直接进行扫描！
            // 运行本地扫描页面
            if (bankNames.size() > 0) {
                Intent scanIntent1 = new Intent(this, BankCardDataBackActivity.class);
                scanIntent1.putStringArrayListExtra("bankNames", (ArrayList<String>) bankNames);
                startActivityForResult(scanIntent1,
                        Constant.MY_SCAN_REQUEST_CODE_BANK);
            }

        }
    }

    public void createDialog(final List<String> bankNames, final RelativeLayout relativeLayout, final TextView textView) {
        // The dialog items are a snapshot of the list at call time.
        final String[] item = bankNames.toArray(new String[bankNames.size()]);
        // Holds -1 until a bank is picked, then the last picked index.
        int choiceItem = (int) relativeLayout.getTag();
        dialog.setTitle("请选择").setSingleChoiceItems(item, choiceItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets the text to the item at the clicked index.
                for (int i = 0; i < item.length; i++) {
                    if (i == which) {
                        textView.setText(item[i]);
                    }

                }
                // Stores the choice so that the next opening preselects it.
                relativeLayout.setTag(which);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", null).show();

    }

    /**
     * 删除本地保存用户信息
     */
    private void deleteData_sql() {
        // Removes each local record found for this certificate number after a successful submit.
        List<ConsultationInfo_sql> consultationInfos_sqlite = sqLiteCarData
                .queryBycertNum(consulationInfo.certNum);
        if (consultationInfos_sqlite.size() != 0) {
            for (ConsultationInfo_sql single : consultationInfos_sqlite) {
                sqLiteCarData.delete(single.certNum);
                Log.d("debug", single.toString());
            }
        }
    }

    /**
     * 保存用户信息到本地
     */
    private void keepdata_sql() {

        // Removes the records found for this certificate number before inserting the current one,
        // so saving replaces the stored record rather than adding another.
        List<ConsultationInfo_sql> consultationInfos_sqlite = sqLiteCarData
                .queryBycertNum(consulationInfo.certNum);
        if (consultationInfos_sqlite.size() != 0) {
            for (ConsultationInfo_sql single : consultationInfos_sqlite) {
                sqLiteCarData.delete(single.certNum);
                Log.d("debug", single.toString());
            }
        }

        sqLiteCarData.insert(consulationInfo);
    }


    /**
     * 删除本地保存的图片文件
     */
    private void deleteImgFile() {

        // Skips the cleanup when there is no certificate number, because every image path is
        // derived from it.
        if (bc != null && consulationInfo != null && consulationInfo.certNum != null
                && !"".equals(consulationInfo.certNum)) {
            //清缓存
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
            //删除文件
            bc.deleteFile(consulationInfo.certNum);
        }
    }

}
