/*
 * Shows a HistoryLocalActivity's history as a list. The fragment's whole view is one
 * Super_RecyclerView, and its adapter is built from the activity's ApplyInfo and ApplyInfoHistory
 * lists. Each row shows an icon, a label, a name, a certificate number and a loan status.
 * setCar_CreditData swaps in new lists and rebuilds the adapter.
 */
package com.telbelia.ocr.two.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.jiangshang.library.view.Super_RecyclerView;
import com.telbelia.ocr.R;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.HistoryLocalActivity;
import com.telbelia.ocr.two.adapter.BaseAdapter;
import com.telbelia.ocr.two.bean.ApplyInfo;
import com.telbelia.ocr.two.bean1.ApplyInfoHistory;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;

import java.util.List;

/**
 * 历史
 */
@SuppressLint("ValidFragment")
public class HistoryFragment extends BaseFragment {
    private HistoryLocalActivity activity;
    /**
     * These hold the same list objects as the activity, not copies, so changes made there show
     * here after a refresh.
     */
    private List<ApplyInfo> historyList;
    private List<ApplyInfoHistory> applyInfoHistoryList;
    private Super_RecyclerView recyclerView;
    private BaseAdapter adapter;
    private List<ApplyInfo> data;

    @Override
    public View getFragmentView() {
        // The view is built in code rather than inflated, and initView casts it back, so the two
        // types must stay in step.
        return new Super_RecyclerView(context);
    }

    @Override
    protected void initView(View convertView) {
        recyclerView = (Super_RecyclerView) convertView;
        // The host must be a HistoryLocalActivity, otherwise this cast throws ClassCastException.
        activity = (HistoryLocalActivity) this.getActivity();
        historyList = activity.historyList;
        applyInfoHistoryList = activity.applyInfoHistoryList;
        setAdapter(historyList,applyInfoHistoryList);
    }

    @Override
    public void onClick(View v) {

    }

    private void setAdapter(final List<ApplyInfo> historyList, List<ApplyInfoHistory> applyInfoHistoryList) {
        //数据设置
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Every row uses view type 0, so all rows share the item_history layout.
        adapter = new BaseAdapter(historyList,applyInfoHistoryList) {
            @Override
            protected int getNormalItemViewType(int position) {
                return 0;
            }

            @Override
            protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new MyBaseViewHolder(UIUtil.inflate(R.layout.item_history));
            }
        };
        recyclerView.setAdapter(adapter);

    }

    /**
     * As an inner class, the holder reads the fragment's current list fields, not the arguments
     * that were passed to setAdapter.
     */
    class MyBaseViewHolder extends BaseViewHolder {
        TextView car_owner_name;
        TextView car_number;
        TextView car_stores;
        ImageView car_iv1;
        TextView car_tv1;

        public MyBaseViewHolder(View itemView) {
            super(itemView);
            car_owner_name = (TextView) UIUtil.$(itemView, R.id.car_owner_name);
            car_number = (TextView) UIUtil.$(itemView, R.id.car_number);
            car_stores = (TextView) UIUtil.$(itemView, R.id.car_stores);
            car_iv1 = (ImageView) UIUtil.$(itemView, R.id.car_iv1);
            car_tv1 = (TextView) UIUtil.$(itemView, R.id.car_tv1);
        }

        @Override
        public void setData(BaseViewHolder baseViewHolder, int position) {
            MyBaseViewHolder baseViewHolder1 = (MyBaseViewHolder) baseViewHolder;
            // When both lists are non-empty, the ApplyInfoHistory entry is applied second and
            // overwrites the text. Position must then be a valid index in each list; for example,
            // lists of 3 and 1 fail at position 1.
            if (historyList != null && historyList.size() > 0) {
                ApplyInfo applyInfo = historyList.get(position);
                // A null type leaves the icon and label showing whatever they held before.
                if (applyInfo.type!=null) {
                    // Only the exact string "客户咨询" selects the consultation icon and label; any
                    // other non-null type shows the application-form ones.
                    baseViewHolder1.car_iv1.setImageResource(historyList.get(position).type.equals("客户咨询") ? R.mipmap.history2 : R.mipmap.history);
                }
                if (historyList.get(position).type!=null) {
                    baseViewHolder1.car_tv1.setText(historyList.get(position).type.equals("客户咨询") ? "客户咨询:" : "申请单:");
                }
                baseViewHolder1.car_owner_name.setText(historyList.get(position).name);
                baseViewHolder1.car_number.setText(historyList.get(position).certNum);
                baseViewHolder1.car_stores.setText(historyList.get(position).loanStatus);
            }
            if (applyInfoHistoryList != null && applyInfoHistoryList.size() > 0) {
                ApplyInfoHistory applyInfoHistory = applyInfoHistoryList.get(position);
                if (applyInfoHistory.type!=null) {
                    baseViewHolder1.car_iv1.setImageResource(applyInfoHistory.type.equals("客户咨询") ? R.mipmap.history2 : R.mipmap.history);
                    baseViewHolder1.car_tv1.setText(applyInfoHistory.type.equals("客户咨询") ? "客户咨询:" : "申请单:");
                }
                baseViewHolder1.car_owner_name.setText(applyInfoHistory.customerName);
                baseViewHolder1.car_number.setText(applyInfoHistory.certNum);
                baseViewHolder1.car_stores.setText(applyInfoHistory.loanStatus);
            }
        }
    }

    /**
     * Call this only after initView has run, because recyclerView is null before then. The fields
     * are set first so that rows bind to the new lists, and notifyDataSetChanged then acts on the
     * newly created adapter.
     */
    public void setCar_CreditData(List<ApplyInfo> historyList,List<ApplyInfoHistory> applyInfoHistoryList) {
        this.historyList =historyList;
        this.applyInfoHistoryList =applyInfoHistoryList;
        setAdapter(historyList,applyInfoHistoryList);
        adapter.notifyDataSetChanged();
    }
}
