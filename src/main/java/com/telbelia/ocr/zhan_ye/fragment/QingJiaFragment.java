/*
 * Shows leave records in a Super_RecyclerView created in code. Each row shows the applicant and
 * leave type, a trimmed start time and a colored approval status. The full list comes in through
 * the constructor, and refresh(index) narrows it to one status by building a new list and binding
 * it again. Row taps open the detail screen with the tapped record's attendanceId.
 */
package com.telbelia.ocr.zhan_ye.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiangshang.library.view.RecycleView.BaseAdapter;
import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.jiangshang.library.view.Super_RecyclerView;
import com.telbelia.ocr.R;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.activity.QingJiaDetailsActivity;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;
import com.telbelia.ocr.zhan_ye.bean.Attendance;
import com.telbelia.ocr.zhan_ye.util.MonthUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class QingJiaFragment extends BaseFragment {

    private Super_RecyclerView recyclerView;
    /**
     * The full, unfiltered list given to the constructor; every filter reads from it, so filtering
     * never narrows it.
     */
    private List<Attendance> qingJiaList = null;
    private List<Attendance> pendingList = null;
    private List<Attendance> passedList = null;
    private List<Attendance> unPassedList = null;

    public QingJiaFragment() {

    }

    public QingJiaFragment(List<Attendance> qingJiaList) {
        this.qingJiaList = qingJiaList;
    }

    @Override
    public View getFragmentView() {
        // The view is built in code rather than inflated, and initView casts it back.
        return new Super_RecyclerView(context);
    }

    @Override
    protected void initView(View view) {
        recyclerView = (Super_RecyclerView) view;
        setAdapter(qingJiaList);
    }

    /**
     * Called once with the full list and again on each filter. The click listener and the holders
     * capture the list passed in, so a position always indexes the list currently shown.
     */
    private void setAdapter(final List<Attendance> list) {
        recyclerView.setBackgroundColor(getResources().getColor(R.color.content_bg));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), QingJiaDetailsActivity.class);
                intent.putExtra("attendanceId", list.get(i).attendanceId);
                startActivity(intent);
            }
        });
        // Every row uses view type 0 and the item_qing_jia layout.
        recyclerView.setAdapter(new BaseAdapter(list) {
            @Override
            protected int getNormalItemViewType(int position) {
                return 0;
            }

            @Override
            protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {

                return new MyBaseViewHolder(UIUtil.inflate(R.layout.item_qing_jia), list);
            }
        });

    }

    /**
     * Each tab index maps to a status code: 0 gives "0" (pending), 1 gives "2" (passed) and 2
     * gives "1" (not passed), matching the labels in setData. Any other index changes nothing.
     */
    public void refresh(int index) {
        switch (index) {
            case 0:
                setShaiXuanData(pendingList, "0");
                break;
            case 1:
                setShaiXuanData(passedList, "2");
                break;
            case 2:
                setShaiXuanData(unPassedList, "1");
                break;
        }
    }

    /**
     * Builds a fresh list from qingJiaList; the list argument is not read. Each record's
     * attendanceStatus must be non-null because equals is called on it.
     */
    private void setShaiXuanData(final List<Attendance> list, String status) {
        List<Attendance> list1 = new ArrayList<Attendance>();
        // For example, records with statuses "0", "2", "0" and a status of "0" give a two-item
        // list in the same order.
        for (Attendance a : qingJiaList) {
            if (a.attendanceStatus.equals(status)) {
                list1.add(a);
            }
        }
        setAdapter(list1);
    }

    class MyBaseViewHolder extends BaseViewHolder {

        private TextView tv_name;
        private TextView tv_leader;
        private TextView tv_time;
        private ImageView iv_img;
        /**
         * The list this holder indexes by position, the same one the adapter was built with.
         */
        private List<Attendance> list;

        public MyBaseViewHolder(View itemView, List<Attendance> list) {
            super(itemView);
            tv_name = (TextView) UIUtil.$(itemView, R.id.tv_name);
            tv_leader = (TextView) UIUtil.$(itemView, R.id.tv_leader);
            tv_time = (TextView) UIUtil.$(itemView, R.id.tv_time);
            iv_img = (ImageView) UIUtil.$(itemView, R.id.iv_img);
            this.list = list;
        }

        @Override
        public void setData(BaseViewHolder basetViewHolder, int position) {
            MyBaseViewHolder holder = (MyBaseViewHolder) basetViewHolder;
            holder.iv_img.setImageResource(R.mipmap.qingjia_img);

            // leaveType "0" adds a sick-leave suffix and "1" a personal-leave suffix; any other
            // value shows the name alone.
            if ("0".equals(list.get(position).leaveType)) {
                holder.tv_name.setText(list.get(position).userName + "的病假");
            } else if ("1".equals(list.get(position).leaveType)) {
                holder.tv_name.setText(list.get(position).userName + "的事假");

            } else {
                holder.tv_name.setText(list.get(position).userName);
            }

            // Strings of 10 characters or fewer are shown unchanged. For a longer one, the first
            // 10 characters are compared with MonthUtils.getThisDay(). A 16-character value whose
            // first 10 match today shows its last 6 characters; otherwise it shows its first 10.
            // The value must be non-null.
            String time = list.get(position).applyBeginTimeString;
            if (time.length() > 10) {
                if (MonthUtils.getThisDay().equals(time.substring(0, 10))) {
                    time = time.substring(10, time.length());
                } else {
                    time = time.substring(0, 10);
                }
            }
            holder.tv_time.setText(time);
            // "0", "1" and "2" set the text and color. Any other value leaves the label and color
            // as they were, which on a recycled row are the previous record's.
            switch (list.get(position).attendanceStatus) {
                case "0":
                    holder.tv_leader.setText("待审核");
                    holder.tv_leader.setTextColor(getResources().getColor(R.color.plan_tv_gray));
                    break;
                case "1":
                    holder.tv_leader.setText("未通过");
                    holder.tv_leader.setTextColor(getResources().getColor(R.color.error_red));
                    break;
                case "2":
                    holder.tv_leader.setText("已通过");
                    holder.tv_leader.setTextColor(getResources().getColor(R.color.apply_green));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {

    }
}
