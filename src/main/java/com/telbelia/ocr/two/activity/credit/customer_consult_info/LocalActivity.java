/*
 * Lists customer records saved in the app's local database helpers and opens the matching local
 * screen when a row is tapped. A mode flag chooses between the credit set (consultations plus
 * application forms) and the car set (consultations plus assessments); initData picks the starting
 * mode from the launching intent, and a dropdown popup switches it later. getListData fills the
 * activity's list fields for the current mode, then setAdapter_credit or setAdapter_car builds a
 * fresh adapter whose view holder reads those same fields, showing first-list rows before
 * second-list rows. A name search replaces the fields with filtered results and rebuilds the
 * adapter the same way.
 */
package com.telbelia.ocr.two.activity.credit.customer_consult_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.jiangshang.library.view.Super_RecyclerView;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.SQLite.SQL_ApplyInfo_Fill;
import com.telbelia.ocr.two.SQLite.SQL_Assesment;
import com.telbelia.ocr.two.SQLite.SQLiteCarData;
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.activity.car.car_assessinfo.Local_Car_AssessmentInfo_First_Activity;
import com.telbelia.ocr.two.activity.car.customer_consult_info.Local_CustomerConsultActivity;
import com.telbelia.ocr.two.activity.credit.reinput.apply_fill.LocalReInputCustomerApplyBasicFirstActivity;
import com.telbelia.ocr.two.adapter.BaseAdapter;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.two.bean.AssessMentInfo;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.ArrayList;
import java.util.List;

public class LocalActivity extends BaseActivity {
    private Super_RecyclerView recyclerView;
    private BaseAdapter adapter;
    private TextView func;
    private LinearLayout rl_serch;
    private EditText et_input_search;

    //信借
    private SQLiteData sqLiteCreditData;
    /**
     * Credit-mode lists. The view holder indexes these fields directly rather than the lists
     * handed to the adapter, so they must stay the same lists the current adapter was built from.
     */
    public List<ConsultationInfo_sql> localListconsult_credit;
    public List<ApplyInfo_sql> localListapply_credit;
    private SQL_ApplyInfo_Fill sqlApplyInfo;
    //车借
    public List<ConsultationInfo_sql> localListconsult_car;
    public List<AssessMentInfo> localListassess_car;
    private SQLiteCarData sqLiteCarData;
    private SQL_Assesment sql_assesment;
    /**
     * Mode flag: 0 shows the credit lists and 1 the car lists. getListData, the search handler and
     * the view holder all branch on it.
     */
    private int Datafrom=0;
    /**
     * Static, and set to null once the popup is dismissed, so only the most recent popup is
     * tracked.
     */
    static PopupWindow window;
    /**
     * Launch extra. The exact value "chejie" starts the screen in car mode; any other value starts
     * it in credit mode.
     */
    private String from;
    @Override
    protected int getResId() {
        return R.layout.activity_local;
    }

    @Override
    protected void initView() {
        initHeader("本地");
        recyclerView = (Super_RecyclerView) findViewById(R.id.recyclerview);
        $(R.id.back,true);

        func = (TextView) $(R.id.func, true);
        func.setVisibility(View.VISIBLE);
        et_input_search = (EditText) $(R.id.et_input_search, true);
        rl_serch = (LinearLayout) $(R.id.rl_serch, true);
        // Each mode reads two stores: consultations plus application forms for credit, and
        // consultations plus assessments for car.
        sqLiteCreditData = new SQLiteData(this);
        sqLiteCarData = new SQLiteCarData(this);
        sqlApplyInfo=new SQL_ApplyInfo_Fill(this);
        sql_assesment=new SQL_Assesment(this);

        from = getIntent().getStringExtra("from");

        editInputFind();
    }
    private void editInputFind() {
        et_input_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the search overlay so the real field shows. Losing focus
                // with only whitespace entered brings the overlay back and makes the field
                // unfocusable again, so the next tap has to go through onClick, which re-enables
                // focus.
                if (hasFocus) {
                    rl_serch.setVisibility(View.GONE);
                    et_input_search.setBackgroundResource(R.drawable.plant_edittext_bg);
                } else {
                    if (et_input_search.getText().toString().trim().length() == 0) {
                        rl_serch.setVisibility(View.VISIBLE);
                        et_input_search.setFocusable(false);
                    }
                }
            }
        });
        et_input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. Returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //收起键盘
                    hideSoftInput();
                    //查询数据库  是否有符合条件的  集合
                    if (Datafrom == 0) {
                        // Credit search matches the trimmed text by name in both the consultation
                        // store and the application store.
                        localListconsult_credit.clear();
                        localListapply_credit.clear();
                        localListconsult_credit = sqLiteCreditData.queryByname(et_input_search.getText().toString().trim());
                        localListapply_credit=sqlApplyInfo.queryByname(et_input_search.getText().toString().trim());
                        // With no match a toast is shown, and the list shows the empty result.
                        if (localListconsult_credit.size()+localListapply_credit.size() == 0) {
                            toast("未查询到此客户本地数据");
                        }
                        setAdapter_credit(localListconsult_credit,localListapply_credit);
                    } else {
                        // Car search follows the same role rules as getListData: a customer
                        // manager (客户经理) searches only consultations and an assessor (车借评估师)
                        // searches only assessments. The list that is not searched is replaced by
                        // an empty one.
                        localListassess_car.clear();
                        localListconsult_car.clear();
                        if (RoleUitl.getInstance().getUserInfo().role.equals("客户经理")) {
                            if (sqLiteCarData != null) {
                                localListconsult_car = sqLiteCarData.queryByname(et_input_search.getText().toString().trim());
                            }
                            if (sql_assesment != null) {
                                localListassess_car = new ArrayList<AssessMentInfo>();
                            }
                        }
                        if (RoleUitl.getInstance().getUserInfo().role.equals("车借评估师")) {
                            if (sqLiteCarData != null) {
                                localListconsult_car = new ArrayList<ConsultationInfo_sql>();
                            }
                            if (sql_assesment != null) {
                                localListassess_car = sql_assesment.queryByname(et_input_search.getText().toString().trim());
                            }
                        }
                        // For example, an assessor whose search matches 0 assessments gets the
                        // toast and an empty list.
                        if (localListassess_car.size()+localListconsult_car.size() == 0) {
                            toast("未查询到此客户本地数据");
                        }
                        setAdapter_car(localListconsult_car,localListassess_car);
                    }
                    // Returning true marks the search action as consumed.
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    protected void initData() {
        // Datafrom must be set before getListData runs, because getListData branches on it.
        if (from.equals("chejie")){
            Datafrom = 1;
            getListData();
            setAdapter_car(localListconsult_car,localListassess_car);
            func.setText("车借");
        }else {
            // Credit mode keeps Datafrom at its initial value of 0.
            getListData();
            setAdapter_credit(localListconsult_credit,localListapply_credit);
            func.setText("信借");
        }


    }

    /**
     * Loads every stored record for the current mode into the list fields. The null checks only
     * skip a helper that initView has not created.
     */
    private void getListData() {
        if (Datafrom == 0) {
                if(sqLiteCreditData!=null)
                {
                    localListconsult_credit=sqLiteCreditData.queryAll();
                }
                if (sqlApplyInfo!=null){
                    localListapply_credit=sqlApplyInfo.queryAll();
                }
        } else {

            // In car mode the role decides which data is loaded: a customer manager sees all
            // consultations, and an assessor sees all assessments. A role that matches neither
            // leaves both car fields as they were.
            if (RoleUitl.getInstance().getUserInfo().role.equals("客户经理")) {
                if (sqLiteCarData != null) {
                    localListconsult_car = sqLiteCarData.queryAll();
                }
                if (sql_assesment != null) {
                    localListassess_car = new ArrayList<>();
                }
            }
            if (RoleUitl.getInstance().getUserInfo().role.equals("车借评估师")) {
                if (sqLiteCarData != null) {
                    localListconsult_car = new ArrayList<>();
                }
                if (sql_assesment != null) {
                    localListassess_car = sql_assesment.queryAll();
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The on-screen back control, like the hardware back key below, starts MainActivity
            // instead of finishing this screen.
            case R.id.back:
                Intent intent1 = new Intent(LocalActivity.this, MainActivity.class);
                startActivity(intent1);
                break;
            case R.id.func:
                showPop(v);
                break;
            // Tapping the overlay or the field makes the field focusable again and focuses it.
            // Focusing then triggers the focus listener, which hides the overlay.
            case R.id.rl_serch:
            case R.id.et_input_search:
                et_input_search.setFocusable(true);
                et_input_search.setFocusableInTouchMode(true);
                et_input_search.requestFocus();
                break;
        }
    }
    @Override
    protected void initResultData(final Result result) {


    }
    /**
     * Builds a new adapter over the two lists on every call instead of updating the old one, and
     * also resets the layout manager. Every row uses the single item_local layout and view type 0.
     */
    private void setAdapter_credit(final List<ConsultationInfo_sql> localListconsult, final List<ApplyInfo_sql> localListapply) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseAdapter(localListconsult,localListapply) {
            @Override
            protected int getNormalItemViewType(int position) {
                return 0;
            }

            @Override
            protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new MyBaseViewHolder(UIUtil.inflate(R.layout.item_local));
            }
        };
        recyclerView.setAdapter(adapter);
    }
    /**
     * Car counterpart of setAdapter_credit, with assessments as the second list after the
     * consultations.
     */
    private void setAdapter_car(final List<ConsultationInfo_sql> localListconsult_car,final List<AssessMentInfo> localListassess_car) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseAdapter(localListconsult_car,localListassess_car) {
            @Override
            protected int getNormalItemViewType(int position) {
                return 0;
            }

            @Override
            protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new MyBaseViewHolder(UIUtil.inflate(R.layout.item_local));
            }
        };
        recyclerView.setAdapter(adapter);
    }
    /**
     * Shows the mode menu as a dropdown under the tapped title view and dims the activity window
     * to 70% opacity while the menu is open.
     */
    private void showPop(View v) {
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pop_view = inflater.inflate(R.layout.pop_lend_select, null);

        // The popup is focusable so it receives input while it is shown.
        window = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // The background is fully transparent, so what the user sees comes from the popup's own
        // layout.
        ColorDrawable dw = new ColorDrawable(0x00);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.AnimationPreview);
        window.showAsDropDown(v, 0, 0);
        pop_view.findViewById(R.id.ll_first).setOnClickListener(new MyOnClickListener());
        pop_view.findViewById(R.id.ll_second).setOnClickListener(new MyOnClickListener());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // However the popup is dismissed, this listener restores full opacity and clears the
        // static reference.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                window = null;
            }
        });
    }

    /**
     * Handles the two menu entries. Each one sets the title text and the mode, reloads that mode's
     * lists, rebuilds the adapter, and then closes the popup.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_first:
                    func.setText("信借");
                    Datafrom = 0;
                    getListData();
                    setAdapter_credit(localListconsult_credit,localListapply_credit);
                    break;
                case R.id.ll_second:
                    func.setText("车借");
                    Datafrom = 1;
                    getListData();
                    setAdapter_car(localListconsult_car,localListassess_car);
                    break;
            }
            // Calling dismiss also runs the dismiss listener, which restores the window's opacity.
            if (window != null) {
                window.dismiss();
                window = null;
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is intercepted, not auto-repeats. Like the back
        // control, it opens MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(LocalActivity.this, MainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds one row in either mode. The views named with car_ are reused for credit rows as well.
     */
    class MyBaseViewHolder extends BaseViewHolder {

        public TextView car_owner_name;
        public TextView car_number;
        public TextView car_stores;
        public LinearLayout layout;
        public TextView car_tv1;
        public ImageView car_iv1,car_iv2;

        public MyBaseViewHolder(View itemView) {
            super(itemView);
            car_owner_name = (TextView) UIUtil.$(itemView, R.id.car_owner_name);
            car_number = (TextView) UIUtil.$(itemView, R.id.car_number);
            car_stores = (TextView) UIUtil.$(itemView, R.id.car_stores);
            layout = (LinearLayout) UIUtil.$(itemView, R.id.layout);
            car_iv1 = (ImageView) UIUtil.$(itemView, R.id.car_iv1);
            car_iv2= (ImageView) UIUtil.$(itemView, R.id.car_iv2);
            car_tv1 = (TextView) UIUtil.$(itemView, R.id.car_tv1);
        }

        @Override
        public void setData(BaseViewHolder holder, final int position) {
            MyBaseViewHolder vh = (MyBaseViewHolder) holder;
            if(Datafrom==1){
                // Rows are the consultation list followed by the second list. For example, with 3
                // consultations and 2 assessments, positions 0 to 2 are consultations, and
                // position 4 maps to assessment 4 - 3 = 1.
                final int  size = localListconsult_car.size();
                if (size - 1 >= position) {
                    final ConsultationInfo_sql item=localListconsult_car.get(position);
                    vh.car_owner_name.setText(item.name);
                    vh.car_number.setText(item.certNum);
                    vh.car_iv1.setImageResource(R.mipmap.history2);
                    vh.car_tv1.setText("姓名:");
                    vh.car_stores.setText("本地客户咨询信息");
                } else {
                    final AssessMentInfo item = localListassess_car.get(position - size);
                    vh.car_iv1.setImageResource(R.mipmap.history);
                    vh.car_tv1.setText("姓名:");
                    vh.car_owner_name.setText(item.customerName);
                    vh.car_number.setText(item.customerCertNum);
                    vh.car_stores.setText("本地评估信息");
                }
                // The click listener keeps the size and position captured at bind time. It looks
                // up the item again on click and passes it to the detail screen as an intent
                // extra.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consultations open the car consultation screen under the extra
                        // "localcarconsult"; assessments open the assessment screen under
                        // "localassess".
                        if (size - 1 >= position) {
                            Intent intent  = new Intent(LocalActivity.this, Local_CustomerConsultActivity.class);
                            final ConsultationInfo_sql item=localListconsult_car.get(position);
                            intent.putExtra("localcarconsult", item);
                            startActivity(intent);
                        } else {
                            Intent intent  = new Intent(LocalActivity.this, Local_Car_AssessmentInfo_First_Activity.class);
                            final AssessMentInfo item = localListassess_car.get(position - size);
                            intent.putExtra("localassess", item);
                            startActivity(intent);
                        }
                    }
                });
            }else{
                // Credit rows use the same split, with application forms placed after the
                // consultations and labelled as application data.
                final int  size = localListconsult_credit.size();
                if (size - 1 >= position) {
                    final ConsultationInfo_sql item=localListconsult_credit.get(position);
                    vh.car_owner_name.setText(item.name);
                    vh.car_number.setText(item.certNum);
                    vh.car_iv1.setImageResource(R.mipmap.history2);
                    vh.car_tv1.setText("姓名:");
                    vh.car_stores.setText("本地客户咨询信息");
                } else {
                    final ApplyInfo_sql item = localListapply_credit.get(position - size);
                    vh.car_iv1.setImageResource(R.mipmap.history);
                    vh.car_tv1.setText("姓名:");
                    vh.car_owner_name.setText(item.name);
                    vh.car_number.setText(item.certNum);
                    vh.car_stores.setText("本地申请表信息");
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consultations open the credit consultation screen under the extra
                        // "localconsult"; application forms open the re-input screen under
                        // "localapplyInfo".
                        if (size - 1 >= position) {
                            Intent intent = new Intent(LocalActivity.this, LocalCustomerConsultationInfoFirstActivity.class);
                            final ConsultationInfo_sql item=localListconsult_credit.get(position);
                            intent.putExtra("localconsult", item);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(LocalActivity.this, LocalReInputCustomerApplyBasicFirstActivity.class);
                            final ApplyInfo_sql item = localListapply_credit.get(position - size);
                            intent.putExtra("localapplyInfo", item);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
