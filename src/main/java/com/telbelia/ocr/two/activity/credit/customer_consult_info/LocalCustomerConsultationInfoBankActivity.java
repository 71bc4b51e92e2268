/*
 * Handles the last page of customer entry, where the customer's bank card is recorded, and then
 * either submits the whole customer record or keeps it as a local draft. initData requests the
 * province list, loads the customer saved under "again_consulation", and prefills the form from a
 * "consult" extra if one was passed. Picking a province asks the server for its cities. Scanning a
 * card fills the card number and bank name. The addressType field tells the shared initResultData
 * callback which request a reply belongs to: 0 is provinces, 1 is cities and 2 is the submit. A
 * successful submit clears the cached pictures and the SQLite draft, then opens MainActivity.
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
 * 本地保存的客户信息 - 录入银行卡信息
 */

public class LocalCustomerConsultationInfoBankActivity extends BaseActivity {


    private Intent intent;
    private EditText customer_card_bankbrach, customer_card_banknum;
    private RelativeLayout rl_accountBank;
    private TextView tv_accountBank, tv_accountRegion, customer_card_address, tv_title;
    /**
     * Hashtable throws on null keys or values, so every bank field that getMap puts here must be
     * non-null. getMap reuses this one instance and overwrites all five keys on each call.
     */
    private Map<String, Object> bankInfomap;
    private AlertDialog.Builder dialog;

    private SQLiteData sqLiteData;
    /**
     * consultationInfo is the working record that saveData writes into, that getMap and the SQLite
     * helpers read, and that initData requires to be non-null. again_consultInfo is only a source
     * for prefilling and may be null.
     */
    private ConsultationInfo_sql consultationInfo, again_consultInfo;//客户输入后的数据

    /**
     * bankNo holds codes and bankNames holds display names, matched by position. For example,
     * bankNames.get(2) is the name for code bankNo.get(2).
     */
    private List<String> bankNames;
    private List<String> bankNo;
    private DataHelper dataHelper;

    private Spinner customer_card_bank_p, customer_card_bank_c;
    /**
     * pNames is replaced by the server list in the province reply, and cNames is refilled in place
     * with each city reply.
     */
    private List<String> pNames = new ArrayList<>();
    private List<String> cNames = new ArrayList<>();
    private String mProvinceValue;//账户省份
    private int addressType = 0;//0获取省份 1获取城市 2提交

    /**
     * These are the four fields that isRequiredTrue checks together. Only how many of them are
     * empty matters, not their order.
     */
    private List<Object> ids = new ArrayList<>();
    private boolean canSave = false;//是否可以暂存

    private BitmapConstant bc;
    private BitMaps bitMaps;


    @Override
    protected void initResultData(Result result) {

        // Two requests share this callback. A failed result shows its memo; a successful one with
        // an empty bankAddressList is handled as the reply to the submit in onClick once that is sent (2).
        if (!result.result || (addressType == 2 && result.bankAddressList.size() <= 0)) {
            // A successful submit is the only case that reaches here with result true. The scanned
            // pictures cached under the customer's certNum are cleared before the local draft row
            // is deleted and the app returns to MainActivity.
            if (result.result) {
                if (consultationInfo != null) {
                    if (consultationInfo.certNum != null && !"".equals(consultationInfo.certNum)) {
                        bc.clearCache(BitmapConstant.getCertNumPicFile(consultationInfo.certNum));
                        bc.clearCache(BitmapConstant.getNamePicFile(consultationInfo.certNum));
                        bc.clearCache(BitmapConstant.getAccountidPicFile(consultationInfo.certNum));
                        bc.deleteFile(consultationInfo.certNum);
                    }
                }
                deleteData_sql();  //删除本地的数据

                intent = new Intent(this, MainActivity.class);
                if (intent != null) {
                    startActivity(intent);
                }
            } else {
                toast(result.memo);
            }
            return;
        }
        // With result true and addressType 2 but a non-empty list, the code falls to default and
        // nothing happens.
        switch (addressType) {
            case 0:
                pNames.clear();
                // The province list is replaced, not copied. It is bound to a spinner only when
                // showChoiceCity builds the picker later.
                pNames = result.bankAddressList;
                break;

            case 1:
                cNames.clear();
                // The city spinner adapter is set again after each reply, so the city list always
                // follows the last province chosen.
                cNames.addAll(result.bankAddressList);
                Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                break;

            default:
                break;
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

        bankInfomap = new Hashtable<String, Object>();
        sqLiteData = new SQLiteData(this);
        dataHelper = new DataHelper(context);
        bitMaps = new BitMaps();


        // The same four views that isRequiredTrue counts are the ones saveData reads the bank
        // fields from.
        ids.clear();
        ids.add(tv_accountBank);
        ids.add(customer_card_bankbrach);
        ids.add(customer_card_banknum);
        ids.add(customer_card_address);
        Log.d("ids", "" + ids.size());

    }

    /**
     * Each province selection switches addressType to 1 and requests that province's cities, so
     * the next reply fills the city spinner. Android also reports the first selection once the
     * adapter is attached, so the cities for pNames[0] load when the picker opens.
     */
    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                addressType = 1;
                //将选中的省份传入获取城市
                mProvinceValue = pNames.get(i);

                Map<String, String> params = new HashMap<>();
                params.put("province", mProvinceValue);

                getResultData(URLHelper_Loan.getBankAddressList(), params);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The tag -1 means no item is checked the first time the bank dialog opens. getListData must
     * load both bank lists before againData runs, because prefilling turns a bank code into a name
     * through those lists.
     */
    @Override
    protected void initData() {
        tv_center.setText("录入客户信息");
        //银行
        rl_accountBank.setTag(-1);
        //拿到前面界面的信息
        getProvinces();
        consultationInfo = SPUtils.getObject("again_consulation", ConsultationInfo_sql.class);
        again_consultInfo = (ConsultationInfo_sql) getIntent().getSerializableExtra("consult");
        // Every picture path used later through bc, such as the scanned card image, is scoped to
        // this customer's certNum.
        bc = BitmapConstant.getInstance_certNum(consultationInfo.certNum);
        tv_title.setText("（注：银行卡必须为客户本人\"" + consultationInfo.name + "\"）");

        getListData();
    }


    /**
     * 再次编辑的数据
     */
    private void againData() {


        if (!again_consultInfo.accountId.equals("")) {
            customer_card_banknum.setText(again_consultInfo.accountId);
        }


        if (!again_consultInfo.accountBank.equals("")) {
            // If no code matches, index stays 0 and the first bank name is shown. Example: bankNo
            // ["A","B"] with accountBank "B" gives index 1, so bankNames[1] is displayed.
            int index = 0;
            if (bankNo.size() > 0) {
                for (int i = 0; i < bankNo.size(); i++) {
                    if (again_consultInfo.accountBank.equals(bankNo.get(i))) {
                        index = i;
                    }
                }

                tv_accountBank.setText(bankNames.get(index));
            }

        }


        if (!again_consultInfo.branch.equals("")) {
            customer_card_bankbrach.setText(again_consultInfo.branch);
        }

        // The address is written as "province-city", the same format that saveData splits on "-".
        // The region hint is hidden once a value is present.
        if (!again_consultInfo.bankProvince.equals("") && !again_consultInfo.bankCity.equals("")) {
            customer_card_address.setText(again_consultInfo.bankProvince + "-" + again_consultInfo.bankCity);
            if (tv_accountRegion.getVisibility() == View.VISIBLE) {
                tv_accountRegion.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 获取省份信息
     */
    private void getProvinces() {
        // addressType is set before the request so that initResultData stores the reply as
        // provinces.
        addressType = 0;
        Map<String, String> params = new HashMap<>();
        params.put("country", "中国");
        getResultData(URLHelper_Loan.getBankAddressList(), params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_card_photo://扫瞄

                directEnter();

                break;

            case R.id.but_finish:

                if (!isRequiredTrue()) {//必填选项是否全部填写
                    break;
                }

                // Order matters: saveData copies the form into consultationInfo, the record is
                // kept under "up", and then the request is sent; the draft goes on success.
                saveData();
                SPUtils.setObject("up", consultationInfo);//持久化处理
                addressType = 2;
                getResultData(URLHelper_Loan.saveConsultationInfo(), getMap());


                break;
            // Unlike submit, the draft is saved without the all-or-none check.
            case R.id.but_keep:
                saveData();
                keepdata_sql();
                intent = new Intent(this, LocalActivity.class);
                intent.putExtra("from", "Nomain");
                startActivity(intent);
                break;

            case R.id.rl_accountBank://开账银行

                createDialog(bankNames, rl_accountBank, tv_accountBank);

                break;

            // If provinces have not arrived yet, this tap only sends the request again, and the
            // user must tap once more after the reply.
            case R.id.customer_card_address:
                hideSoftInput();
                if (pNames.size() > 0) {
                    showChoiceCity();
                } else {
                    getProvinces();
                }

                break;

            default:
                break;

        }
    }

    /**
     * 删除本地数据库中该客户的数据
     */
    private void deleteData_sql() {
        //搜索本地数据库中是否有
        List<ConsultationInfo_sql> list = sqLiteData.queryBycertNum(consultationInfo.certNum);

        // Every row found for this certNum is removed, and each is logged before it goes.
        if (list.size() != 0) {

            for (ConsultationInfo_sql consultationInfo_sql : list) {
                sqLiteData.delete(consultationInfo_sql.certNum);//删除掉原来的
                Log.d("debug", consultationInfo_sql.toString());
            }
        }
    }

    /**
     * 将此时的客户数据存放到数据库中
     */
    private void keepdata_sql() {
        //搜索本地数据库中是否有
        List<ConsultationInfo_sql> list = sqLiteData.queryBycertNum(consultationInfo.certNum);

        // Both branches insert consultationInfo. Rows already stored for the same certNum are
        // deleted first, so the new draft replaces them.
        if (list.size() != 0) {

            for (ConsultationInfo_sql consultationInfo_sql : list) {
                sqLiteData.delete(consultationInfo_sql.certNum);//删除掉原来的
                Log.d("debug", consultationInfo_sql.toString());
            }

            sqLiteData.insert(consultationInfo);
        } else {
            sqLiteData.insert(consultationInfo);
        }
    }

    /**
     * 拼接最后一页
     */
    private void saveData() {

        // saveData copies the form into consultationInfo. For the bank, the shown name is looked
        // up in bankNames and the code at the same index is stored. If no name matches, such as a
        // scanned name missing from the list, index stays 0 and the first bank's code is used. If
        // bankNames is empty, accountBank keeps its earlier value.
        int index = 0;

        consultationInfo.accountId = UIUtil.getText(customer_card_banknum);//卡号
        Log.i("accountBank", consultationInfo.accountId);

        consultationInfo.branch = UIUtil.getText(customer_card_bankbrach);//支行网点

        if (tv_accountBank.getText().toString().trim().equals("请选择")) {
            consultationInfo.accountBank = "";
        } else if (bankNames.size() != 0) {
            for (int i = 0; i < bankNames.size(); i++) {
                if (UIUtil.getText(tv_accountBank).equals(bankNames.get(i))) {
                    index = i;
                }
            }
            consultationInfo.accountBank = bankNo.get(index);

            Log.i("index", "" + index);
            Log.i("accountBank", consultationInfo.accountBank);

        }

        // Example: "Guangdong-Shenzhen" gives province "Guangdong" and city "Shenzhen". Text
        // without "-" gives only a province, and the city becomes "".
        String cityCode = UIUtil.getText(customer_card_address);
        if (!isEmpty(cityCode)) {
            String[] cityArr = cityCode.split("-");
            consultationInfo.bankProvince = cityArr[0]; //开户省
            consultationInfo.bankCity = cityArr.length > 1 ? cityArr[1] : ""; //开户市
        } else {
            consultationInfo.bankProvince = "";
            consultationInfo.bankCity = "";
        }

    }

    /**
     * 直接进入扫描
     */
    private void directEnter() {
        hideSoftInput();
        if (!UIUtil.hardwareSupportCheck()) {
            showCameraNotify();
        } else {
            // The scanner opens only after the bank list has loaded, because it is given
            // bankNames. Its result returns through onActivityResult under
            // MY_SCAN_REQUEST_CODE_BANK.
            if (bankNames.size() > 0) {
                Intent scanIntent = new Intent(this, BankCardDataBackActivity.class);
                scanIntent.putStringArrayListExtra("bankNames", (ArrayList) bankNames);
                startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_BANK);
            }
        }

    }

    /**
     * 跳转到选择省市
     */
    private void showChoiceCity() {
        // A new picker view is inflated each time, and initAddressView points both spinner fields
        // at its spinners, so only the latest dialog's spinners are used.
        View citysView = inflate(R.layout.citys_three);
        initAddressView(citysView);
        new AlertDialog.Builder(this).setView(citysView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The confirmed text takes the same "province-city" form that saveData and
                // againData rely on.
                customer_card_address.setText(UIUtil.getText(customer_card_bank_p)
                        + "-"
                        + UIUtil.getText(customer_card_bank_c));
                if (tv_accountRegion.getVisibility() == View.VISIBLE) {
                    tv_accountRegion.setVisibility(View.GONE);
                }

            }
        }).setNegativeButton("取消", null).show();

    }

    /**
     * 初始化  联动 spinner
     */
    private void initAddressView(View citysView) {
        // The district spinner "qu" is hidden, so only province and city can be picked.
        customer_card_bank_p = (Spinner) $(citysView, R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(citysView, R.id.customer_card_bank_c);
        $(citysView, R.id.qu).setVisibility(View.GONE);
        // The listener is attached before the adapter, so the first province reported also
        // triggers a city request.
        initSpinnerListener();
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);

    }


    /**
     * 当前页面必须全填或者全不填
     */
    private boolean isRequiredTrue() {
        //记数
        int ok_false = 0;
        // A field counts as missing when it is empty or still shows the placeholder "请选择".
        for (int i = 0; i < ids.size(); i++) {
            if (isEmpty(ids.get(i)) || UIUtil.getText(ids.get(i)).equals("请选择")) {
                ok_false++;
            }
        }
        Log.d("debug", ok_false + "===" + ids.size());

        // Example: bank and card number filled but branch and address empty gives a count of 2,
        // which is neither 0 nor 4, so the user is warned and the submit stops.
        if (ok_false == 0 || ok_false == ids.size()) {
            return true;
        } else {

            toast("当前页面全填或者全不填");
            return false;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying the "bankcard_back_true" parcel fills the form. The bank name
        // goes in as text, and saveData later maps it to a code by name.
        if (data != null) {

            if (resultCode == RESULT_OK && data != null) {

                EXBankCardInfo bankcard = data.getParcelableExtra("bankcard_back_true");

                if (bankcard != null) {
                    customer_card_banknum.setText(bankcard.strNumbers);

                    if (bankcard.strBankName != null) {
                        tv_accountBank.setText(bankcard.strBankName);
                    }

                    // The scanner hands its card image through a static field. If that field is
                    // null, bitMaps keeps any earlier image, which is then written again to the
                    // card picture file for this customer.
                    if (BankCardDataBackActivity.accountIdBitmap != null) {
                        bitMaps.setAccountIdbitmap(BankCardDataBackActivity.accountIdBitmap);
                    }
                    if (bitMaps.getAccountIdbitmap() != null) {
                        bc.bitmap2File(bitMaps.getAccountIdbitmap(), BitmapConstant.accountidPicFile);
                    }
                } else {
                    toast("未进行扫描");
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void fillData() {

    }

    /**
     * The RelativeLayout's tag holds the index last chosen, and -1 means none. It is passed as the
     * checked item, so reopening the dialog highlights the previous choice. The shared dialog
     * builder gets a new title and item list on each call.
     */
    public void createDialog(List<String> list,
                             final RelativeLayout rl,
                             final TextView textView) {
        final String[] item = list.toArray(new String[list.size()]);
        int checkedItem = (int) rl.getTag();

        dialog.setTitle("请选择").setSingleChoiceItems(item, checkedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        for (int i = 0; i < item.length; i++) {
                            if (i == which) {
                                textView.setText(item[i]);
                            }
                        }
                        // Storing which here is what lets the next call to createDialog mark this
                        // item.
                        rl.setTag(which);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null).show();

    }

    /**
     * 组装提交的参数
     */
    public Map<String, Object> getMap() {

        // getMap returns map, which holds two nested maps. "consultationInfo" carries the customer
        // fields from earlier pages. "bankApplyInfo" carries the real bank fields only when a
        // branch was entered, and otherwise five empty strings.
        HashMap<String, Object> conmap = new HashMap<String, Object>();

        conmap.put("financingId", consultationInfo.financingId);
        conmap.put("role", consultationInfo.role);
        conmap.put("orgId", consultationInfo.orgId);
        conmap.put("certNum", consultationInfo.certNum);
        conmap.put("name", consultationInfo.name);
        conmap.put("sex", consultationInfo.sex);
        conmap.put("address", consultationInfo.address);
        conmap.put("mobilephone", consultationInfo.mobilephone);
        conmap.put("issuedAgency", consultationInfo.issuedAgency);

        conmap.put("issuedate", consultationInfo.issuedate);
        conmap.put("failuredate", consultationInfo.failuredate);

        conmap.put("source", consultationInfo.source);
        conmap.put("planLoanMoney", consultationInfo.planLoanMoney);
        conmap.put("planLoanTime", consultationInfo.planLoanTime);
        conmap.put("industry", consultationInfo.industry);
        conmap.put("loanUse", consultationInfo.loanUse);
        conmap.put("communication", consultationInfo.communication);

        //填写了支行网点则提交银行卡信息
        if (!consultationInfo.branch.equals("")) {
            bankInfomap.put("accountBank", consultationInfo.accountBank);
            bankInfomap.put("branch", consultationInfo.branch);
            bankInfomap.put("accountId", consultationInfo.accountId);

            bankInfomap.put("bankProvince", consultationInfo.bankProvince);
            bankInfomap.put("bankCity", consultationInfo.bankCity);
        } else {
            bankInfomap.put("accountBank", "");
            bankInfomap.put("branch", "");
            bankInfomap.put("accountId", "");

            bankInfomap.put("bankProvince", "");
            bankInfomap.put("bankCity", "");
        }


        map.put("consultationInfo", conmap);
        map.put("bankApplyInfo", bankInfomap);

        return map;
    }

    public void getListData() {

        // The two queries return codes and names that are expected to match by position, as
        // saveData and againData assume. Prefilling from the passed record runs only after both
        // lists have loaded.
        bankNo = dataHelper.queryAll("list_accountBankListcode", "code");
        bankNames = dataHelper.queryAll("list_accountBankListname", "name");

        if (again_consultInfo != null) {

            againData();
        }
    }//加载数据库界面数据
}
