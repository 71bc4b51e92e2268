/*
 * Lists a given set of Attendance records in a Super_RecyclerView and lets the caller narrow the
 * list by status. The records arrive through the constructor and initView shows them through
 * setAdapter. refresh builds a new filtered copy of the full waiChuList and rebuilds the adapter
 * with it, so one filter never stacks on another. Each row holder keeps the list it was built with
 * and reads its record by position. Tapping a row opens WaiChuDetailsActivity for that record's
 * attendanceId.
 */
package com.telbelia.ocr.zhan_ye.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jiangshang.library.view.RecycleView.BaseAdapter;
import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.jiangshang.library.view.Super_RecyclerView;
import com.telbelia.ocr.R;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.activity.WaiChuDetailsActivity;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;
import com.telbelia.ocr.zhan_ye.bean.Attendance;
import com.telbelia.ocr.zhan_ye.util.MonthUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check that flags fragments with constructors other than the empty one, which
 * this class has.
 */
@SuppressLint("ValidFragment")
public class WaiChuFragment extends BaseFragment{

    private Super_RecyclerView recyclerView;
    List<Attendance> waiChuList=null;
    List<Attendance> pendingList=null;
    List<Attendance> unPassedList=null;
    List<Attendance> doingList=null;
    List<Attendance> wanChengList=null;
    List<Attendance> unWanChengList=null;

    public WaiChuFragment(){

    }
    /**
     * The list given here is the one initView shows first and the full set that every later filter
     * is taken from.
     */
    public WaiChuFragment(List<Attendance> waiChuList){
        this.waiChuList=waiChuList;
    }
    @Override
    public View getFragmentView() {
        // The view is built in code rather than inflated, and initView casts it back to
        // Super_RecyclerView.
        return new Super_RecyclerView(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView(View view) {
        recyclerView = (Super_RecyclerView) view;

        // setAdapter needs recyclerView, so this is the first point where the list can be bound,
        // and refresh only works after it.
        setAdapter(waiChuList);
    }

    /**
     * Replaces the layout manager, click listener and adapter on each call, so the filtered and
     * unfiltered views reuse one recycler.
     */
    private void setAdapter(final List<Attendance> list) {
        recyclerView.setBackgroundColor(getResources().getColor(R.color.content_bg));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The listener captures the same list the adapter shows, so the clicked position indexes
        // the record on screen.
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getContext(), WaiChuDetailsActivity.class);
                intent.putExtra("attendanceId",list.get(position).attendanceId);
                // The "from" extra tells the details screen that it was opened from this list.
                intent.putExtra("from","waichulist");
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(new BaseAdapter(list) {
            @Override
            protected int getNormalItemViewType(int position) {
                // There is only one row type, so every position reports 0.
                return 0;
            }

            @Override
            protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                // The holder gets the list itself because its setData looks records up by position
                // rather than taking them from the adapter.
                return new MyBaseViewHolder(UIUtil.inflate(R.layout.item_wai_chu),list);
            }
        });
    }

    /**
     * Maps filter index 0 to 4 onto a status string: 0 to "0", 1 to "4", 2 to "1", 3 to "3", 4 to
     * "5". Any other index does nothing. For example, refresh(1) leaves only the records whose
     * status is "4".
     */
    public void refresh(int i){
        switch (i){
            case 0:
                setShaiXuanData(pendingList,"0");
                break;
            case 1:
                setShaiXuanData(wanChengList,"4");
                break;
            case 2:
                setShaiXuanData(doingList,"1");
                break;
            case 3:
                setShaiXuanData(unPassedList,"3");
                break;
            case 4:
                setShaiXuanData(unWanChengList,"5");
                break;
        }
    }


    /**
     * Matches against the full waiChuList every time, so switching filters starts again from all
     * records.
     */
    private void setShaiXuanData(List<Attendance> list,String status){
        List<Attendance> list1 = new ArrayList<>();
        for (Attendance attendance:
                waiChuList) {
            if (attendance.attendanceStatus.equals(status)){
                list1.add(attendance);
            }
        }
        // An empty result still binds an empty adapter, which clears the rows shown before.
        setAdapter(list1);
    }

    /**
     * Binds one record: a title from the user name and the kind of trip, a shortened start time,
     * and a colored status label.
     */
    class MyBaseViewHolder extends BaseViewHolder {
        private TextView tv_name;
        private TextView tv_leader;
        private TextView tv_time;
        private List<Attendance> list;

        public MyBaseViewHolder(View itemView,List<Attendance> list) {
            super(itemView);
            tv_name=(TextView)UIUtil.$(itemView,R.id.tv_name);
            tv_leader=(TextView)UIUtil.$(itemView,R.id.tv_leader);
            tv_time=(TextView)UIUtil.$(itemView,R.id.tv_time);
            this.list=list;
        }

        @Override
        public void setData(BaseViewHolder holder, int position) {
            MyBaseViewHolder viewHolder=(MyBaseViewHolder)holder;
            // The title says 外出 when UIUtil.isEmpty reports all three customer fields empty, and
            // 外访 when any of them has a value.
            if (UIUtil.isEmpty(list.get(position).customerName)&&
                    UIUtil.isEmpty(list.get(position).customerIdCard)&&
                    UIUtil.isEmpty(list.get(position).customerMobileNo)){
                viewHolder.tv_name.setText(list.get(position).userName+"的外出");
            }else {
                viewHolder.tv_name.setText(list.get(position).userName+"的外访");
            }
            String time=list.get(position).applyBeginTimeString;
            // A value of 10 characters or fewer is shown unchanged. A longer one shows only its
            // text after the 10th character if its first 10 characters equal
            // MonthUtils.getThisDay(), and otherwise shows only those first 10. For example, a
            // 16-character value for today shows its last 6 characters.
            if (time.length()>10){
                if (MonthUtils.getThisDay().equals( time.substring(0,10))){
                    time=time.substring(10,time.length());
                }else {
                    time=time.substring(0,10);
                }
            }
            viewHolder.tv_time.setText(time);
            //"0":待审核,"1":审核未通过,"2":审核通过,"3":进行中,"4":已完成,"5":未完成
            switch (list.get(position).attendanceStatus){
                // Each case sets both the text and the color, so a recycled row does not keep the
                // last row's color. A status outside "0" to "5" leaves both as they were.
                case "0":
                    viewHolder.tv_leader.setText("待审核");
                    viewHolder.tv_leader.setTextColor(getResources().getColor(R.color.plan_tv_gray));
                    break;
                case "1":
                    viewHolder.tv_leader.setText("未通过");
                    viewHolder.tv_leader.setTextColor(getResources().getColor(R.color.error_red));
                    break;
                case "2":
                    viewHolder.tv_leader.setText("已通过");
                    viewHolder.tv_leader.setTextColor(getResources().getColor(R.color.plan_tv_gray));
                    break;
                case "3":
                    viewHolder.tv_leader.setText("进行中");
                    viewHolder.tv_leader.setTextColor(getResources().getColor(R.color.plan_tv_gray));
                    break;
                case "4":
                    viewHolder.tv_leader.setText("已完成");
                    viewHolder.tv_leader.setTextColor(getResources().getColor(R.color.apply_green));
                    break;
                case "5":
                    viewHolder.tv_leader.setText("未完成");
                    viewHolder.tv_leader.setTextColor(getResources().getColor(R.color.error_red));
                    break;
            }
        }
    }
}
