/*
 * Shows the home screen: the layout to inflate and a client flag come in through fragment
 * arguments, and the flag decides which entry tiles get a click listener and which customer screen
 * a tap opens. Every tile routes to the single onClick, which maps the tapped view id to an
 * activity and starts it. The arguments must be read in onCreate before getFragmentView and
 * initView use layoutId and the flag.
 */
package com.telbelia.ocr.zhan_ye.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.activity.Customer_Activity;
import com.telbelia.ocr.one.activity.Customer_HuiJin_Activity;
import com.telbelia.ocr.one.activity.InvestActivity;
import com.telbelia.ocr.one.activity.ReInputBankCardActivity;
import com.telbelia.ocr.one.activity.ReInputIdCardActivity;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.activity.AttendanceActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformActivity;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These keys are written by newInstance and read back in onCreate, so the two must use the
     * same key for each value.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private ArrayList<Integer> picIds;
    private ArrayList<String> names;
    /**
     * The layout resource inflated by getFragmentView; it stays 0 if the fragment was created
     * without arguments.
     */
    private int layoutId;

    private Context context;
    /**
     * true wires the six ids in the first branch of initView, false only the two "_hj" ids;
     * onClick also reads it to choose the customer activity.
     */
    private boolean isCaiFuClient;

    /**
     * Values go into a Bundle through setArguments rather than fields, so they survive when the
     * framework recreates the fragment through the empty constructor.
     */
    public static HomeFragment newInstance(ArrayList<Integer> picIds, ArrayList<String> names,
                                           int layoutId, boolean isCaiFuClient) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(ARG_PARAM1,picIds);
        args.putStringArrayList(ARG_PARAM2, names);
        args.putInt(ARG_PARAM3,layoutId);
        args.putBoolean(ARG_PARAM4,isCaiFuClient);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the Context for the Intents built in onClick.
        context = getActivity();
        // With no arguments the fields keep their defaults: no lists, layoutId 0 and the flag
        // false.
        if (getArguments() != null) {
            picIds = getArguments().getIntegerArrayList(ARG_PARAM1);
            names = getArguments().getStringArrayList(ARG_PARAM2);
            layoutId = getArguments().getInt(ARG_PARAM3);
            isCaiFuClient = getArguments().getBoolean(ARG_PARAM4);
        }
    }

    @Override
    public View getFragmentView() {
        // Relies on onCreate having already copied layoutId from the arguments.
        return UIUtil.inflate(layoutId);
    }

    @Override
    protected void initView(View view) {
        // Listeners are set only on the tiles of the chosen variant, so a tile from the other set
        // gets no listener and never reaches onClick.
        if (isCaiFuClient){
            UIUtil.$(view, R.id.main_customer).setOnClickListener(this);//个人客户录入
            UIUtil.$(view, R.id.main_bank_card).setOnClickListener(this);//银行卡信息录入
            UIUtil.$(view, R.id.main_invest).setOnClickListener(this);//投资信息录入
            UIUtil.$(view, R.id.main_id_card).setOnClickListener(this);//身份证信息录入
            UIUtil.$(view, R.id.main_g_z_t).setOnClickListener(this);//工作台
            UIUtil.$(view, R.id.main_k_q).setOnClickListener(this);//考勤
        }else {
            UIUtil.$(view, R.id.main_customer_hj).setOnClickListener(this);//个人客户录入
            UIUtil.$(view, R.id.main_bank_card_hj).setOnClickListener(this);//银行卡信息录入
        }
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        // Ids not matched by any case leave i null, and the check at the end then starts nothing.
        switch (v.getId()){
            case R.id.main_customer://个人客户录入
            case R.id.main_customer_hj:
                // Both customer tiles share this case and the flag picks the target: a tap on
                // main_customer_hj with the flag false opens Customer_HuiJin_Activity.
                i = new Intent(context,isCaiFuClient?Customer_Activity.class:Customer_HuiJin_Activity.class);
                break;
            case R.id.main_invest://投资信息录入
                i = new Intent(context,InvestActivity.class);
                break;
            case R.id.main_id_card://身份证信息录入
                i = new Intent(context,ReInputIdCardActivity.class);
                break;
            case R.id.main_bank_card://银行卡信息录入
            case R.id.main_bank_card_hj:
                // Both bank card tiles open the same activity whatever the flag is.
                i = new Intent(context,ReInputBankCardActivity.class);
                break;
            case R.id.main_k_q://考勤
                i = new Intent(context,AttendanceActivity.class);
                break;
            case R.id.main_g_z_t://工作台
                i = new Intent(context,PlatformActivity.class);
                break;
        }
        if (i != null){
            // Started from the host activity, the same one captured as context in onCreate.
            getActivity().startActivity(i);
        }
    }

}
