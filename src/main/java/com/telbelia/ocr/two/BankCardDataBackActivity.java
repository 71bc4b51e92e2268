/*
 * Runs bank-card recognition and lets the user check the recognized bank name and card number
 * before returning them. initView registers this activity as the BankManager callback. A
 * successful detection stores the card in cardInfo and fills the form. Confirm accepts the bank
 * name only if it contains a name from the caller's list, then returns a new EXBankCardInfo as the
 * result. If no card was detected, or the camera is denied, the activity finishes without a
 * result.
 */
package com.telbelia.ocr.two;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;

import dalravex.bankcard.BankManager;
import dalravex.bankcard.DataCallBack;
import dalravex.bankcard.EXBankCardInfo;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class BankCardDataBackActivity extends BaseActivity implements DataCallBack {

    private EditText backcardnum;
    private EditText backcardname;
    private ImageView img;
    /**
     * Null until a card is detected. While null, Confirm does nothing and a restart closes the
     * activity.
     */
    private EXBankCardInfo cardInfo;
    /**
     * Stays null when the caller passes an empty list, so every bank name is then treated as
     * unsupported.
     */
    private String[] bankNameList;
    private List<String> bankNames;
    /**
     * Static, so the last marked card image stays reachable after this activity finishes.
     */
    public static Bitmap accountIdBitmap;
    /**
     * Created again on each successful detection, and filled only when Confirm passes its checks.
     */
    private EXBankCardInfo cardInfoBack;
    private Intent intentbackdata;

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_ocr_bankcard;
    }

    @Override
    protected void initView() {
        //获取支持的银行名称列表
        bankNames = getIntent().getStringArrayListExtra("bankNames");
        if (bankNames.size() != 0) {
            bankNameList = bankNames.toArray(new String[bankNames.size()]);
        }

        backcardname = (EditText) $(R.id.ocr_name);
        backcardnum = (EditText) $(R.id.ocr_backcardnum);
        $(R.id.but_confim, true);
        $(R.id.back, true);
        img = (ImageView) $(R.id.ocr_iv);
        InitBankManager();
    }

    /**
     * Passes this activity as both the context and the DataCallBack, so results arrive in
     * onBankCardDetected and onCameraDenied.
     */
    private void InitBankManager() {
        //初始化银行卡界面
        BankManager.getInstance().recognize(this, this);
        //是否显示logo
        BankManager.getInstance().showLogo(false);
    }

    @Override
    protected void initData() {

    }

    /**
     * Confirm returns the matched list entry, not the typed text. If "Example Bank" is in the
     * list, typing "Example Bank Savings" returns "Example Bank". The number is taken from the
     * edited field, while card name and type come from the recognized card.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.but_confim:
                if (cardInfo != null) {
                    intentbackdata = new Intent();
                    if (!TextUtils.isEmpty(backcardname.getText().toString())) {
                        if (bankIsSupport(backcardname.getText().toString()) != null) {
                            cardInfoBack.strBankName = bankIsSupport(backcardname.getText().toString());
                            cardInfoBack.strCardName = cardInfo.strCardName;
                            cardInfoBack.strNumbers = backcardnum.getText().toString().trim();
                            cardInfoBack.strCardType = cardInfo.strCardType;
                            intentbackdata.putExtra("bankcard_back_true", cardInfoBack);
                            setResult(RESULT_OK, intentbackdata);
                            finish();
                        } else {
                            toast("填写银行卡名称格式不正确");
                        }
                    } else {
                        toast("请填写银行卡名称");
                    }


                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // With no detected card there is nothing to confirm, so the activity closes.
        if (cardInfo == null) {
            finish();
        }
    }

    @Override
    public void onBankCardDetected(boolean b) {
        if (b) {
            cardInfo = BankManager.getInstance().getCardInfo();
            if (cardInfo != null) {
                cardInfoBack = new EXBankCardInfo();
                if (bankIsSupport(cardInfo.strBankName) != null) {
                    backcardname.setText(bankIsSupport(cardInfo.strBankName));
                } else {
                    toast("请手动输入银行卡名称");
                }
                backcardnum.setText(cardInfo.strNumbers);
                img.setImageBitmap(BankManager.getInstance().getMarkedCardImage());
                accountIdBitmap = BankManager.getInstance().getMarkedCardImage();
            }
        }
    }

    @Override
    public void onCameraDenied() {
        LogUtil.e("====================相机问题");
        finish();
    }

    /**
     * Linear scan in which the first list entry found inside bankName wins, so list order matters.
     * With ["Bank A", "Bank AB"], "Bank AB Card" returns "Bank A". Returns null when nothing
     * matches.
     */
    private String bankIsSupport(String bankName) {
        String bankNameRet = null;
        // 未传入银行列表时视为不支持
        if (bankNameList == null) {
            return null;
        }
        int n = bankNameList.length;
        for (int i = 0; i < n; i++) {
            if (bankName.indexOf(bankNameList[i]) != -1) {
                bankNameRet = bankNameList[i];
                break;
            }
        }
        return bankNameRet;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
