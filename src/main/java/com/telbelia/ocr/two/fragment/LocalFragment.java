/*
 * Shows local records in one recycler view, using lists owned by the hosting HistoryLocalActivity.
 * In credit mode it shows customer consultations followed by application forms; in car mode, car
 * consultations followed by assessments. initView starts in credit mode. setListData_credit and
 * setListData_car store new lists and call refresh, which picks the mode from Datafrom and builds
 * a fresh adapter. Each row reads its record from the activity's lists by position, and a tap
 * opens the matching local detail screen with that record as an intent extra.
 */
package com.telbelia.ocr.two.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.jiangshang.library.view.Super_RecyclerView;
import com.telbelia.ocr.R;
import com.telbelia.ocr.two.activity.car.car_assessinfo.Local_Car_AssessmentInfo_First_Activity;
import com.telbelia.ocr.two.activity.car.customer_consult_info.Local_CustomerConsultActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.HistoryLocalActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalCustomerConsultationInfoFirstActivity;
import com.telbelia.ocr.two.activity.credit.reinput.apply_fill.LocalReInputCustomerApplyBasicFirstActivity;
import com.telbelia.ocr.two.adapter.BaseAdapter;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.two.bean.AssessMentInfo;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;

import java.util.List;

/**
 * Must be hosted by HistoryLocalActivity: initView casts getActivity() to it, and the row holders
 * read their lists straight from that activity.
 */
@SuppressLint("ValidFragment")
public class LocalFragment extends BaseFragment {

    private Super_RecyclerView recyclerView;
    private BaseAdapter adapter;

    private HistoryLocalActivity historyLocalActivity;
    /**
     * These lists are passed only to the adapter constructor; setData reads the activity's own
     * lists, not these fields.
     */
    private List<ConsultationInfo_sql> localListconsult;
    private List<ApplyInfo_sql> localListapply;
    public List<ConsultationInfo_sql> localListconsult_car;
    public List<AssessMentInfo> localListassess;

    /**
     * 0 selects credit mode and 1 car mode. Only setListData_car changes it, and nothing here sets
     * it back to 0, so once car data arrives every later refresh stays in car mode.
     */
    private int Datafrom=0;

    @Override
    public View getFragmentView() {
        // The whole fragment is this single recycler view with no layout file, which is why
        // initView can cast the view it receives straight to Super_RecyclerView.
        return new Super_RecyclerView(context);
    }

    @Override
    protected void initView(View v) {
        recyclerView= (Super_RecyclerView) v;
        // Throws ClassCastException if the host is any other activity.
        historyLocalActivity= (HistoryLocalActivity) getActivity();

        localListconsult = historyLocalActivity.localListconsult_credit;
        localListapply = historyLocalActivity.localListapply;
        setAdapter_credit(localListconsult,localListapply);
    }

    public void setListData_credit(List<ConsultationInfo_sql> localListconsult, List<ApplyInfo_sql> localListapply) {
        this.localListconsult = localListconsult;
        this.localListapply = localListapply;
        // The two sizes are joined with no separator, so sizes 3 and 12 log as 312.
        Log.i("localList_credit",localListconsult.size()+""+localListapply.size()+"");
        refresh();
    }

    public void setListData_car(List<ConsultationInfo_sql> localListconsult, List<AssessMentInfo> localListassess) {
        this.localListconsult_car = localListconsult;
        this.localListassess = localListassess;
        Datafrom=1;
        Log.i("localList_car",localListconsult.size()+""+localListassess.size()+"");
        refresh();
    }

    @Override
    public void refresh() {
        // Both branches assign a new adapter before notifyDataSetChanged, so adapter is never null
        // at that call.
        if(Datafrom==1){
            setAdapter_car(localListconsult_car,localListassess);
        }else{
          setAdapter_credit(localListconsult,localListapply);
        }
        adapter.notifyDataSetChanged();
    }

/*
* 征信
* */
    private void setAdapter_credit(List<ConsultationInfo_sql> localListconsult,List<ApplyInfo_sql> localListapply) {
        // Every call sets a new layout manager and a new adapter on the same recycler view, so the
        // previous adapter instance no longer drives the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseAdapter(localListconsult,localListapply) {
            @Override
            protected int getNormalItemViewType(int position) {
                // There is only one row type, so every row uses the item_local holder.
                return 0;
            }

            @Override
            protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new MyBaseViewHolder(UIUtil.inflate(R.layout.item_local));
            }
        };
        recyclerView.setAdapter(adapter);
    }

 /*
* 车贷
* */
    private void setAdapter_car(List<ConsultationInfo_sql> localListconsult_car,List<AssessMentInfo> localListassess) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseAdapter(localListconsult_car,localListassess) {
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
     * Rows handle their own taps through listeners set in setData; this override does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Serves both modes. Every branch of setData sets the icon, label and all three texts, so a
     * recycled holder never keeps the previous record's content.
     */
    class MyBaseViewHolder extends BaseViewHolder {

        public TextView car_owner_name;
        public TextView car_number;
        public TextView car_stores;
        public LinearLayout layout;
        public ImageView car_iv1;
        public ImageView car_iv2;
        public TextView car_tv1;

        public MyBaseViewHolder(View itemView) {
            super(itemView);
            car_owner_name = (TextView) UIUtil.$(itemView, R.id.car_owner_name);
            car_number = (TextView) UIUtil.$(itemView, R.id.car_number);
            car_stores = (TextView) UIUtil.$(itemView, R.id.car_stores);
            layout = (LinearLayout) UIUtil.$(itemView, R.id.layout);
            car_iv1 = (ImageView) UIUtil.$(itemView, R.id.car_iv1);
            car_iv2 = (ImageView) UIUtil.$(itemView, R.id.car_iv2);
            car_tv1 = (TextView) UIUtil.$(itemView, R.id.car_tv1);
        }

        @Override
        public void setData(BaseViewHolder holder, final int position) {
            // The cast holds because onCreateBaseViewHolder only ever creates MyBaseViewHolder.
            final MyBaseViewHolder h = (MyBaseViewHolder) holder;
            if (Datafrom == 1) {  //车贷
                // Positions below size are car consultations, and the rest index the assessment
                // list at position minus size. With size 3, position 1 shows consultation 1 and
                // position 4 shows assessment 1.
                final int size = historyLocalActivity.localListconsult_car.size();
                // This is the same test as position < size; when size is 0, every row comes from
                // the second list.
                if(size-1>=position){
                    ConsultationInfo_sql consultationInfo_sql = historyLocalActivity.localListconsult_car.get(position);
                    h.car_owner_name.setText(consultationInfo_sql.name);
                    h.car_number.setText(consultationInfo_sql.certNum);
                    h.car_iv1.setImageResource(R.mipmap.history2);
                    h.car_tv1.setText("客户咨询:");
                    h.car_stores.setText("本地客户咨询信息");
                }else{
                    AssessMentInfo assessMentInfo = historyLocalActivity.localListassess.get(position - size);
                    h.car_iv1.setImageResource(R.mipmap.history);
                    h.car_tv1.setText("评估师:");

                    h.car_owner_name.setText(assessMentInfo.customerName);
                    h.car_number.setText(assessMentInfo.customerCertNum);
                    h.car_stores.setText("本地评估信息");
                }
                // The row's record goes under the key its screen reads.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // size and position are the values captured at bind time, so the tap opens
                        // the record this row was bound with.
                        if(size-1>=position){
                            startActivity(new Intent(getContext(), Local_CustomerConsultActivity.class).putExtra("localcarconsult",historyLocalActivity.localListconsult_car.get(position)));
                        }else{
                            startActivity(new Intent(getContext(), Local_Car_AssessmentInfo_First_Activity.class).putExtra("localassess",historyLocalActivity.localListassess.get(position-size)));
                        }
                    }
                });
            } else {
                // Credit mode uses the same split: consultations first, then application forms at
                // position minus size.
                final int size = historyLocalActivity.localListconsult_credit.size();
                if(size-1>=position){
                    ConsultationInfo_sql consultationInfo_sql = historyLocalActivity.localListconsult_credit.get(position);
                    h.car_owner_name.setText(consultationInfo_sql.name);
                    h.car_number.setText(consultationInfo_sql.certNum);
                    h.car_iv1.setImageResource(R.mipmap.history2);
                    h.car_tv1.setText("客户咨询:");
                    h.car_stores.setText("本地客户咨询信息");
                }else{
                    ApplyInfo_sql applyInfo_sql = historyLocalActivity.localListapply.get(position - size);
                    h.car_iv1.setImageResource(R.mipmap.history);
                    h.car_tv1.setText("申请单:");

                    h.car_owner_name.setText(applyInfo_sql.name);
                    h.car_number.setText(applyInfo_sql.certNum);
                    h.car_stores.setText("本地申请表信息");
                }
                // Each bind replaces the listener, so a recycled row opens the record it shows
                // now.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(size-1>=position){
                            startActivity(new Intent(getContext(), LocalCustomerConsultationInfoFirstActivity.class).putExtra("localconsult",historyLocalActivity.localListconsult_credit.get(position)));
                        }else{
                            startActivity(new Intent(getContext(), LocalReInputCustomerApplyBasicFirstActivity.class).putExtra("localapplyInfo",historyLocalActivity.localListapply.get(position-size)));
                        }
                    }
                });
            }
        }


    }
}
