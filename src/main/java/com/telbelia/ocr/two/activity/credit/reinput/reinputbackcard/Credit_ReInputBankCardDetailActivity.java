/*
 * Edits one customer's bank card details and submits them. The form is prefilled from the extras
 * sent by the search screen, and the account-bank code and name lists are read back from the local
 * tables that screen wrote. Users pick the bank from a dialog, fill the card number and bank name
 * by scanning a card (which also saves the card image to a file), and choose province and city
 * through two spinners loaded from the server. Province, city and save requests all reply to
 * initResultData, which tells them apart by addressType. A successful save clears the card image
 * cached for the ID number and returns to MainActivity.
 */
package com.telbelia.ocr.two.activity.credit.reinput.reinputbackcard;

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
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.bean1.BankApplyInfo;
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

public class Credit_ReInputBankCardDetailActivity extends BaseActivity {

    private TextView customer_card_address;
    private Spinner customer_card_bank_p, customer_card_bank_c;
    private List<String> pNames = new ArrayList<>();
    private List<String> cNames = new ArrayList<>();
    /**
     * The province picked last, sent as the parameter of the city request.
     */
    private String mProvinceValue;
    private int addressType = 0;
    private View customer_card_photo, submit;
    private EditText id_card_name, bank_card_idcard_num, customer_card_banknum, customer_card_bankbrach;
    private RelativeLayout rl_accountBank;
    private TextView tv_accountBank, tv_accountRegion;// 开户行

    private AlertDialog.Builder dialog;
    /**
     * The four fields that isRequiredTrue checks together; it holds both TextViews and EditTexts,
     * hence Object.
     */
    private List<Object> ids = new ArrayList<Object>();
    private BankApplyInfo bankApplyInfo;
    private BitMaps bitMaps;
    private ConsultationInfo_sql consultationInfo_sql;
    private DataHelper dataHelper;
    /**
     * Created only when the ID number is non-empty. Both the save-success path and the scan result
     * use it.
     */
    private BitmapConstant bc;
    private String ifUpdate;
    private String bankStatus;
    private List<String> accountBankListcode;
    private List<String> accountBankListname;

    @Override
    protected void initResultData(Result result) {
        // One handler serves both address-list replies and the save reply. An address-list reply
        // (addressType 0 or 1) that succeeded or is non-empty is routed by addressType; the save
        // reply (addressType 2) and failed address replies fall through to the result check.
        if (addressType != 2 && (result.bankAddressList.size() > 0 || result.result)) {
            switch (addressType) {
                case 0:
                    pNames.clear();
                    // The clear on the previous line empties the old list object, and pNames then
                    // points at the reply's own list; initAddressView gives that list to the
                    // province spinner.
                    pNames = result.bankAddressList;
                    break;
                case 1:
                    cNames.clear();
                    // cNames stays the same object and is refilled, then the city spinner gets a
                    // new adapter. customer_card_bank_c is only assigned once the address dialog
                    // has been built.
                    cNames.addAll(result.bankAddressList);
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    break;
                default:
                    break;
            }
        } else if (result.result) {
            if (consultationInfo_sql != null
                    && consultationInfo_sql.certNum != null
                    && !"".equals(consultationInfo_sql.certNum)) {
                // Drops the cached image and the files kept for this ID number, so a saved card's
                // image does not linger.
                bc.clearCache(BitmapConstant
                        .getAccountidPicFile(consultationInfo_sql.certNum));
                bc.deleteFile(consultationInfo_sql.certNum);
            }
            startActivity(new Intent(context, MainActivity.class));
        } else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_re_input_bank_card_detail;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view),this);
        $(R.id.base_photo_card, true);
        id_card_name = (EditText) $(R.id.bank_card_name);
        bank_card_idcard_num = (EditText) $(R.id.bank_card_idcard_num);
        submit = $(R.id.submit, true);
        rl_accountBank = (RelativeLayout) $(R.id.rl_accountBank, true);
        tv_accountBank = (TextView) $(R.id.tv_accountBank);
        dialog = new AlertDialog.Builder(this);

        customer_card_photo = $(R.id.customer_card_photo, true);
        customer_card_bankbrach = (EditText) $(R.id.customer_card_bankbrach);
        customer_card_banknum = (EditText) $(R.id.customer_card_banknum);
        customer_card_address = (TextView) $(R.id.customer_card_address, true);
        tv_accountRegion = (TextView) $(R.id.tv_accountRegion);

        bitMaps = new BitMaps();
        consultationInfo_sql = new ConsultationInfo_sql();
        ids.clear();
        ids.add(tv_accountBank);
        ids.add(customer_card_bankbrach);
        ids.add(customer_card_banknum);
        ids.add(customer_card_address);
    }

    @Override
    protected void initData() {
        tv_center.setText("补录银行卡信息");
        dataHelper = new DataHelper(context);
        bankApplyInfo = (BankApplyInfo) getIntent().getSerializableExtra("info");
        id_card_name.setText(getIntent().getStringExtra("name"));
        bank_card_idcard_num.setText(getIntent().getStringExtra("num"));
        // The ID number comes from the field that was just filled from the "num" extra.
        consultationInfo_sql.certNum = UIUtil.getText(bank_card_idcard_num);
        if (consultationInfo_sql != null
                && consultationInfo_sql.certNum != null
                && !"".equals(consultationInfo_sql.certNum)) {
            bc = BitmapConstant
                    .getInstance_certNum(consultationInfo_sql.certNum);
        }
        bankStatus = getIntent().getStringExtra("bankStatus");
        ifUpdate = getIntent().getStringExtra("ifUpdate");

        accountBankListcode = dataHelper.queryAll("list_accountBankListcode", "code");
        accountBankListname = dataHelper.queryAll("list_accountBankListname", "name");
        // A tag of -1 means no bank is picked yet. createDialog passes the tag as checkedItem, and
        // -1 leaves every item unchecked. Later the tag holds the index picked last.
        rl_accountBank.setTag(-1);
        if (bankApplyInfo != null) {
            fillData();
        }
        // Provinces are fetched every time the screen opens, so the picker usually has data before
        // the address field is tapped.
        getProvinces();
    }

    private void fillData() {
        // When bankStatus is "0" and ifUpdate is "1", every input and the submit button are
        // disabled, so the saved details can only be viewed.
        if (bankStatus.equals("0") && ifUpdate.equals("1")) {
            customer_card_photo.setEnabled(false);
            customer_card_banknum.setEnabled(false);
            customer_card_bankbrach.setEnabled(false);
            rl_accountBank.setEnabled(false);
            customer_card_address.setEnabled(false);
            submit.setEnabled(false);
        }
        if (!TextUtils.isEmpty(bankApplyInfo.branch)) {
            customer_card_bankbrach.setText(bankApplyInfo.branch);
        }
        if (!TextUtils.isEmpty(bankApplyInfo.accountId)) {
            customer_card_banknum.setText(bankApplyInfo.accountId);
        }
        if (!TextUtils.isEmpty(bankApplyInfo.accountBank)) {
            // index starts at 0, so a code that is not in the list shows the first bank name; the
            // loop keeps the last match. Example: with codes [A, B, C] and accountBank "B", index
            // becomes 1 and the name at position 1 is shown.
            int index = 0;
            if (accountBankListcode.size() > 0) {
                for (int i = 0; i < accountBankListcode.size(); i++) {
                    if (bankApplyInfo.accountBank.equals(accountBankListcode.get(i))) {
                        index = i;
                    }
                }
                tv_accountBank.setText(accountBankListname.get(index));
            }
        }
        if (!TextUtils.isEmpty(bankApplyInfo.bankProvince)) {
            // Stored as "province-city", the same form that showChoiceCity writes and getData
            // splits.
            customer_card_address.setText(bankApplyInfo.bankProvince + "-" + bankApplyInfo.bankCity);
            tv_accountRegion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_accountBank:
                createDialog(accountBankListname, rl_accountBank, tv_accountBank);
                break;
            case R.id.customer_card_photo:
                directEnter();
                break;
            case R.id.customer_card_address:
                hideSoftInput();
                // If provinces have not loaded yet, the tap only requests them, and a later tap
                // opens the picker.
                if (pNames.size() > 0) {
                    showChoiceCity();
                } else {
                    getProvinces();
                }
                break;
            case R.id.submit:
                if (isRequiredTrue()) {
                    if (consultationInfo_sql != null
                            && consultationInfo_sql.certNum != null
                            && !"".equals(consultationInfo_sql.certNum)) {
                        // The record, which holds the ID number, is stored under "upbankcredit"
                        // before the save request goes out.
                        SPUtils.setObject("upbankcredit",
                                consultationInfo_sql);
                        // Set before the request so that its reply is handled as the save reply.
                        addressType = 2;
                        getResultData(URLHelper_Loan.saveBankInfo(), getData());
                    } else {
                        toast("身份证号不能未空");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始调起拍照扫描
     */
    private void directEnter() {
        hideSoftInput();
        if (!UIUtil.hardwareSupportCheck()) {
            showCameraNotify();
        } else {
            // Without a cached bank name list, tapping the photo button does nothing.
            if (accountBankListname.size() > 0) {
                Intent scanIntent1 = new Intent(this, BankCardDataBackActivity.class);
                scanIntent1.putStringArrayListExtra("bankNames", (ArrayList<String>) accountBankListname);
                startActivityForResult(scanIntent1, Constant.MY_SCAN_REQUEST_CODE_BANK);
            }
        }
    }

    public void createDialog(List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
        final String[] item = list.toArray(new String[list.size()]);
        int checkedItem = (int) relativeLayout.getTag();
        dialog.setTitle("请选择")
                .setSingleChoiceItems(item, checkedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                // The loop only sets the text to item[which]; the tag then records
                                // which, so the next dialog opens with that item checked.
                                for (int i = 0; i < item.length; i++) {
                                    if (i == which) {
                                        textView.setText(item[i]);
                                    }
                                }
                                relativeLayout.setTag(which);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
    }

    private void getProvinces() {
        // Replies are told apart only by this shared flag. 0 marks the next reply as the province
        // list; a province pick sets 1 for cities, and submit sets 2 for the save.
        addressType = 0;
        Map<String, String> map = new HashMap<>();
        map.put("country", "中国");
        getResultData(URLHelper_Loan.getBankAddressList(), map);
    }

    private void showChoiceCity() {
        // Each time it opens, a new view is inflated and the spinner fields are reassigned, so
        // they always point at the newest dialog.
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        new AlertDialog.Builder(this).setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The two picks are joined with "-", the separator that getData splits on.
                        customer_card_address.setText(UIUtil.getText(customer_card_bank_p)
                                + "-" + UIUtil.getText(customer_card_bank_c));
                        if (tv_accountRegion.getVisibility() == View.VISIBLE) {
                            tv_accountRegion.setVisibility(View.GONE);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void initAddressView(View view) {
        customer_card_bank_p = (Spinner) $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);

        $(view, R.id.qu).setVisibility(View.GONE);

        initSpinnerListener();
        // Setting the adapter gives the province spinner its list; every selection made on it then
        // requests that province's cities.
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    private void initSpinnerListener() {
        customer_card_bank_p
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Switches the shared flag so the coming reply fills the city spinner.
                        addressType = 1;
                        mProvinceValue = pNames.get(position);
                        Map<String, String> map = new HashMap<>();
                        map.put("province", mProvinceValue);
                        getResultData(URLHelper_Loan.getBankAddressList(), map);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    private boolean isRequiredTrue() {
        boolean isTrue = false;
        int ok_false = 0;
        // Counts fields that are empty or still show the "请选择" prompt. The form passes only when
        // all four are filled or all four are empty. Example: two filled and two empty gives
        // ok_false 2, which is neither 0 nor 4, so a toast is shown and false is returned.
        for (int i = 0; i < ids.size(); i++) {
            if (isEmpty(ids.get(i)) || UIUtil.getText(ids.get(i)).equals("请选择")) {
                ok_false++;
            }
        }
        Log.d("debug", ok_false + "===" + ids.size());

        if (ok_false == 0 || ok_false == ids.size()) {
            isTrue = true;
        } else {
            isTrue = false;
            toast("当前页面全填或者全不填");
        }
        return isTrue;
    }

    private Map<String, String> getData() {
        Map<String, String> map = new HashMap<>();
        // The ID number is taken from the intent extra, not from the visible field.
        map.put("certNum", getIntent().getStringExtra("num"));
        map.put("bankId", bankApplyInfo==null||bankApplyInfo.bankId==null?"":bankApplyInfo.bankId);
        // Any bank text not in the name list, including empty or a scanned name spelled
        // differently, sends an empty code.
        int index = -1;
        // The bank name on screen is turned back into its code through the parallel lists; the
        // loop keeps the last match.
        for (int i = 0; i < accountBankListname.size(); i++) {
            if (UIUtil.getText(tv_accountBank).equals(accountBankListname.get(i))) {
                index = i;
            }
        }
        map.put("accountBank", index >= 0 ? accountBankListcode.get(index) : "");
        map.put("branch", UIUtil.getText(customer_card_bankbrach));
        map.put("accountId", UIUtil.getText(customer_card_banknum));
        if (customer_card_address.getText().toString().trim().contains("-")) {
            // The -1 limit keeps trailing empty parts, so "X-" gives ["X", ""] and index 1 always
            // exists. Any text after a second dash is not sent.
            String[] addressArr = UIUtil.getText(customer_card_address).split("-", -1);
            map.put("bankProvince", addressArr[0]);
            map.put("bankCity", addressArr[1]);
        } else {
            map.put("bankProvince", "");
            map.put("bankCity", "");
        }
        return map;
    }

    /**
     * 获取拍照返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only bank-card scan results are handled, and super is called for every request code.
        if (requestCode == Constant.MY_SCAN_REQUEST_CODE_BANK) {
            if (data != null) {
                EXBankCardInfo info = data.getParcelableExtra("bankcard_back_true");
                if (info != null) {
                    customer_card_banknum.setText(info.strNumbers);
                    // The scanned bank name is shown as read. getData turns it into a code only if
                    // it exactly matches a cached name.
                    tv_accountBank.setText(info.strBankName);
                    // The scanner leaves its image in a static field. It is copied into bitMaps
                    // and written to accountidPicFile through bc.
                    if (BankCardDataBackActivity.accountIdBitmap != null) {
                        bitMaps.setAccountIdbitmap(BankCardDataBackActivity.accountIdBitmap);
                    }
                    if (bitMaps.getAccountIdbitmap() != null) {
                        bc.bitmap2File(bitMaps.getAccountIdbitmap(),
                                BitmapConstant.accountidPicFile);
                    }
                } else {
                    toast("未进行扫描");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
