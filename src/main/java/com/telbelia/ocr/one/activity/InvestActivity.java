/*
 * Lists investment products from the server and offers a return calculator in a dialog. initView
 * requests the product list. initResultData keeps the list in mList, builds the names for a popup
 * picker and binds the RecyclerView rows. The calculator works on the product at index, chosen in
 * the popup: updateMoney shows its name, term and rate, and setTextMoney parses the term and rate
 * text to compute the expected return for the typed amount. Two buttons step the amount by COUNT,
 * and a text watcher caps the amount at 19 characters and recomputes on every edit.
 */
package com.telbelia.ocr.one.activity;

import android.app.Dialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jiangshang.library.view.RecycleView.BaseAdapter;
import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.jiangshang.library.view.Super_RecyclerView;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.OcrInvestmentProduct;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.spinerpopuwindow.AbstractSpinerAdapter;
import com.telbelia.ocr.one.view.spinerpopuwindow.SpinerPopWindow;
import com.telbelia.ocr.util.URLHelper_OCR;

import java.math.BigDecimal;
import java.util.List;

public class InvestActivity extends BaseActivity {

    private Super_RecyclerView rv;
    private List<OcrInvestmentProduct> mList;
    private MyBaseAdapter adapter;
    private String[] touzi_type;
    private SpinerPopWindow SpinerCountry;
    private TextView cal_date;
    private TextView cal_mode;
    private TextView cal_percent;
    private TextView cal_shouyi;
    private Dialog mDialog;
    private View mInflate;
    /**
     * Step by which the two amount buttons change the amount.
     */
    public static final int COUNT = 10000;
    private EditText mCal_touzi;
    private String[] mStrs;
    /**
     * Position of the product the calculator works on, in mList and in the popup. It starts at 0
     * and changes only through the popup listener.
     */
    private int index;

    @Override
    protected void initResultData(Result result) {
        if (!result.result)
            toast(result.memo);
        else {
            mList = result.investmentProductList;
            // The names array is rebuilt only for a non-empty list. Otherwise the popup gets
            // whatever touzi_type already held.
            if (mList != null && mList.size() > 0) {
                touzi_type = new String[mList.size()];
                for (int i = 0; i < mList.size(); i++) {
                    touzi_type[i] = mList.get(i).productName;
                }
            }
            SpinerCountry.setSpinnerAdatper(touzi_type);

            // The adapter is created on the first response only, and later responses just notify
            // it.
            if (adapter == null) {
                adapter = new MyBaseAdapter(mList);
                rv.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_invest;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        getResultData(URLHelper_OCR.getInvestmentProductList(isCaiFuClient()), null);
        $(R.id.but_calculator, true);
        $(R.id.but_calculator1, true);
        rv = (Super_RecyclerView) $(R.id.rv);

        SpinerCountry = new SpinerPopWindow(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        SpinerCountry.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                index = pos;
                updateMoney();
            }
        });
    }

    @Override
    protected void initData() {
        tv_center.setText("投资模式列表");
        func.setVisibility(View.INVISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_calculator:
            case R.id.but_calculator1:
                // The calculator reads mList.get(index), so it opens only once products are
                // loaded.
                if (mList != null && mList.size() > 0)
                    showCalculator();
                break;
            case R.id.cal_mode:
                // The popup matches the mode field's width and takes 70% of the dialog content's
                // bottom coordinate as its height. updateMoney then refreshes the fields for the
                // current index right away, before any pick.
                SpinerCountry.setWidth(cal_mode.getWidth());
                SpinerCountry.setHeight((int) (mInflate.getBottom() * 0.7));
                SpinerCountry.showAsDropDown(cal_mode);
                updateMoney();
                break;
            case R.id.cal_up:
                // An empty amount becomes 0, and a value above 10000 drops by 10000, so 25000
                // becomes 15000. A value of 10000 or less stays as it is, and non-numeric text is
                // left untouched.
                String trim = mCal_touzi.getText().toString().trim();
                try {
                    if (TextUtils.isEmpty(trim)) {
                        mCal_touzi.setText("0");
                    } else if (Long.parseLong(trim) > COUNT) {
                        if ((Long.parseLong(trim) - COUNT) > 0)
                            mCal_touzi.setText((Long.parseLong(trim) - COUNT) + "");
                        else
                            mCal_touzi.setText("0");
                    }
                } catch (NumberFormatException e) {
                }
                // Recomputed here as well as in the watcher, which covers the branches that leave
                // the text unchanged.
                setTextMoney();
                break;
            case R.id.cal_down:
                trim = mCal_touzi.getText().toString().trim();
                // Empty becomes 10000. Otherwise 10000 is added while the sum stays within the
                // long range.
                try {
                    if (TextUtils.isEmpty(trim)) {
                        mCal_touzi.setText(COUNT + "");
                    } else if (Long.parseLong(trim) <= Long.MAX_VALUE - COUNT)
                        mCal_touzi.setText((Long.parseLong(trim) + COUNT) + "");
                } catch (NumberFormatException e) {
                }
                setTextMoney();
                break;
            case R.id.but_ok:
                // The keyboard is hidden through the amount field's window token before the dialog
                // goes away.
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(mCal_touzi.getWindowToken(), 0);
                mDialog.dismiss();
                break;
        }
    }

    private void showCalculator() {
        // Each opening inflates a new view and dialog, so the cal_* fields always point at the
        // latest dialog.
        mInflate = inflate(R.layout.dialog_calculate);
        initCal(mInflate);
        mDialog = new Dialog(this, R.style.dialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(mInflate);
        // -2 is WRAP_CONTENT for both width and height.
        mDialog.getWindow().setLayout(-2, -2);
        mDialog.show();
    }

    private void initCal(View view) {
        $(view, R.id.cal_up).setOnClickListener(this);
        $(view, R.id.cal_down, true).setOnClickListener(this);
        $(view, R.id.but_ok, true);
        cal_date = (TextView) $(view, R.id.cal_date);
        cal_mode = (TextView) $(view, R.id.cal_mode, true);
        cal_percent = (TextView) $(view, R.id.cal_percent);
        cal_shouyi = (TextView) $(view, R.id.cal_shouyi);
        mCal_touzi = (EditText) $(view, R.id.cal_touzi);
        mCal_touzi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A long holds at most 19 digits, so longer input is cut back to 19 characters
                // with the cursor at the end. That setText runs this watcher again with 19
                // characters. A 19-digit value above Long.MAX_VALUE still fails to parse, and the
                // result then shows empty.
                if (s.length() > 19) {
                    toast("位数不能超过19位");
                    mCal_touzi.setText(s.subSequence(0, 19));
                    mCal_touzi.setSelection(19);
                }
                setTextMoney();
            }
        });
    }

    private void setTextMoney() {
        // An empty amount shows a zero return without touching the product.
        if (TextUtils.isEmpty(mCal_touzi.getText().toString().trim())) {
            cal_shouyi.setText("0.00");
        } else {
            OcrInvestmentProduct investmentProduct = mList.get(index);
            int month;
            // For a term in days, "90天" gives 90 / 30 = 3 months, and integer division makes "45天"
            // give 1. Otherwise the number before "个" is used, so "6个月" gives 6.
            if (investmentProduct.investmentTerm.contains("天"))
                month = Integer.parseInt(
                        investmentProduct.investmentTerm.substring(0,
                                investmentProduct.investmentTerm.lastIndexOf("天"))) / 30;
            else
                month = Integer.parseInt(
                        investmentProduct.investmentTerm.substring(0,
                                investmentProduct.investmentTerm.lastIndexOf("个")));

            double persent;
            // A leading "约" is dropped, so "约8.5" gives 8.5.
            if (investmentProduct.annualisedReturn.contains("约"))
                persent = Double.parseDouble(investmentProduct.annualisedReturn.substring(1,
                        investmentProduct.annualisedReturn.length()));
            else
                persent = Double.parseDouble(investmentProduct.annualisedReturn);
            try {
                long investMoney = Long.parseLong(mCal_touzi.getText().toString().trim());
                // This is simple interest: amount × rate% ÷ 12 × months. For 50000 at 6.0 over 6
                // months: 500 × 6 = 3000, ÷ 12 = 250, × 6 = 1500, shown as "1500.00".
                double resultMoney = investMoney * 0.01 * persent / 12 * month;
                // The value is rounded half-up to two places twice: once inside bigdicimal, then
                // again when the string is built.
                String resultMonye = BigDecimal.valueOf(bigdicimal(resultMoney))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                // The plain string always has two decimal digits, such as "2125.00". A single
                // decimal digit would get a zero appended.
                String[] split = resultMonye.split("\\.");
                if (split[1].length() == 1)
                    resultMonye += "0";
                cal_shouyi.setText(resultMonye);
            } catch (NumberFormatException e) {
                cal_shouyi.setText("");
            }
        }
    }


    public double bigdicimal(double a) {
        // new BigDecimal(double) uses the double's exact binary value, so the half-up rounding
        // applies to that value rather than to its decimal text.
        BigDecimal bigDecimal = new BigDecimal(a);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void updateMoney() {
        // The return gets a "%" suffix here only, while list rows show it bare.
        cal_mode.setText(mList.get(index).productName);
        cal_date.setText(mList.get(index).investmentTerm);
        cal_percent.setText(mList.get(index).annualisedReturn + "%");
        // 设置收益
        setTextMoney();
    }

    /**
     * There is a single view type, and every row uses item_invest.
     */
    class MyBaseAdapter extends BaseAdapter {
        protected MyBaseAdapter(List dataList) {
            super(dataList);
        }

        @Override
        protected int getNormalItemViewType(int position) {
            return 0;
        }

        @Override
        protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
            return new MyBaseViewHolder(InvestActivity.this.inflate(R.layout.item_invest));
        }
    }

    class MyBaseViewHolder extends BaseViewHolder {
        TextView invest_mode;
        TextView invest_persent;
        TextView invest_date;
        TextView invest_chara;

        public MyBaseViewHolder(View itemView) {
            super(itemView);
            this.invest_mode = (TextView) $(itemView, R.id.invest_mode);
            this.invest_persent = (TextView) $(itemView, R.id.invest_persent);
            this.invest_date = (TextView) $(itemView, R.id.invest_date);
            this.invest_chara = (TextView) $(itemView, R.id.invest_chara);
        }

        @Override
        public void setData(BaseViewHolder baseViewHolder, int position) {
            // Rows read the activity's mList by position, not the list passed to the adapter
            // constructor.
            OcrInvestmentProduct investmentProduct = mList.get(position);
            this.invest_mode.setText(investmentProduct.productName);
            this.invest_persent.setText(investmentProduct.annualisedReturn);
            this.invest_date.setText(investmentProduct.investmentTerm);
            this.invest_chara.setText("特点：" + investmentProduct.introduction);
        }
    }
}
