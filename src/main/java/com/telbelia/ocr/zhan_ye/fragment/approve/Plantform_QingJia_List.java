/*
 * Loads leave (attendanceType "0") records from the server for the signed-in user and shows them
 * in a Super_RecyclerView. initView reads the stored UserInfo. onResume and refresh both go
 * through getNetData, which saves the filter, builds the request map and posts it. MyNetCallback
 * rebuilds the adapter when a reply succeeds and shows a toast with the memo when it fails.
 * Tapping a row opens QingJiaDetailsActivity with the record's attendanceId.
 */
package com.telbelia.ocr.zhan_ye.fragment.approve;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.QingJiaDetailsActivity;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;
import com.telbelia.ocr.zhan_ye.bean.Attendance;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;
import com.telbelia.ocr.zhan_ye.util.MonthUtils;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.List;

/**
 * Suppresses the lint check that flags fragments with constructors other than the empty one.
 */
@SuppressLint("ValidFragment")
public class Plantform_QingJia_List extends BaseFragment {
    private Super_RecyclerView recyclerView;

    /**
     * Set only by the one-argument constructor. The rows come from attendanceList instead.
     */
    private List<Attendance> qingJiaList = null;
    /**
     * The most recent successful reply, which the adapter shows.
     */
    private List<Attendance> attendanceList;
    private UserInfo userInfo;

    /**
     * -1 means no status filter. The value is kept here so that onResume repeats the last filter
     * that refresh applied.
     */
    private int statusFilter = -1;

    public Plantform_QingJia_List() {
    }

    public Plantform_QingJia_List(List<Attendance> qingJiaList) {
        this.qingJiaList = qingJiaList;
    }

    @Override
    public View getFragmentView() {
        return new Super_RecyclerView(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView(View view) {
        // getNetData reads loginName and empCodeList from this object, so initView has to run
        // before onResume or refresh.
        userInfo = SPUtils.getObject("userInfo", UserInfo.class);
        recyclerView = (Super_RecyclerView) view;

    }

    @Override
    public void onResume() {
        // Reloads on every resume, using the filter last stored in statusFilter.
        getNetData(statusFilter);
        super.onResume();
    }

    /**
     * statusFilter is sent as the attendanceStatus string, so 2 goes out as "2". -1 sends no status at all.
     */
    public void refresh(int statusFilter) {
        getNetData(statusFilter);
    }

    /**
     * map belongs to the base class and is reused. Clearing it first means an earlier
     * attendanceStatus is not sent along after a switch back to -1.
     */
    private void getNetData(int statusFilter) {
        this.statusFilter = statusFilter;
        map.clear();
        map.put("source", "1");
        // "0" asks the server for leave records, where the outside-work list sends "1".
        map.put("attendanceType", "0");

        map.put("empCode", userInfo.loginName);
        map.put("empCodeList", userInfo.empCodeList);
        if (statusFilter != -1) {
            map.put("attendanceStatus", statusFilter + "");
        }

        // The role comes from the RoleUitl singleton's user rather than from the userInfo read
        // above.
        map.put("role", RoleUitl.getInstance().getUserInfo().role);
        // The reply comes back through a new MyNetCallback, which updates the list and rows on
        // success.
        ProtocolManager.getInstance().post(URLHelper_ZhanYe.queryAttendanceList(), map, new MyNetCallback(), true);
    }

    /**
     * 网络回调接口回调
     */
    class MyNetCallback implements ProtocolManager.NetCallBack {

        /**
         * No progress dialog is shown for this list.
         */
        @Override
        public void showProgressDialog() {

        }

        @Override
        public void hideProgressDialog() {

        }

        @Override
        public void initOnLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void initData(Result result) {
            // When result.result is false, the rows already on screen stay, and only the memo text
            // is shown as a toast.
            if (result.result) {
                attendanceList = result.attendanceList;
                setAdapter(attendanceList);
            } else {
                UIUtil.toast(result.memo);
            }
        }
    }

    /**
     * Rebuilds the listener and adapter on each reply, so the whole list is replaced instead of
     * updated item by item.
     */
    private void setAdapter(final List<Attendance> list) {
        recyclerView.setBackgroundColor(getResources().getColor(R.color.content_bg));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), QingJiaDetailsActivity.class);
                // "boss" marks the details screen as opened from this list.
                intent.putExtra("from", "boss");
                intent.putExtra("attendanceId", list.get(position).attendanceId);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(new BaseAdapter(list) {
            @Override
            protected int getNormalItemViewType(int position) {
                return 0;
            }

            @Override
            protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                // The rows use the item_qing_jia layout, and the holder reads its record from the
                // list passed in.
                return new MyBaseViewHolder(UIUtil.inflate(R.layout.item_qing_jia), list);
            }
        });
    }

    class MyBaseViewHolder extends BaseViewHolder {
        public TextView tv_name;
        public TextView tv_leader;
        public TextView tv_time;
        public ImageView iv_img;
        /**
         * The label's own text colors from the layout, captured once so that every bind can
         * restore them.
         */
        private ColorStateList leaderColors;
        private List<Attendance> list;

        public MyBaseViewHolder(View itemView, List<Attendance> list) {
            super(itemView);
            tv_name = (TextView) UIUtil.$(itemView, R.id.tv_name);
            tv_leader = (TextView) UIUtil.$(itemView, R.id.tv_leader);
            leaderColors = tv_leader.getTextColors();
            tv_time = (TextView) UIUtil.$(itemView, R.id.tv_time);
            iv_img = (ImageView) UIUtil.$(itemView, R.id.iv_img);
            this.list = list;
        }

        @Override
        public void setData(BaseViewHolder holder, int position) {
            MyBaseViewHolder viewHolder = (MyBaseViewHolder) holder;
            // Fills the icon from the user name through RoleUitl.
            RoleUitl.getInstance().getRoleIcon(viewHolder.iv_img, list.get(position).userName);
            // Only "0" (病假) and "1" (事假) set the title. Any other leaveType leaves the text the
            // view already had.
            if (list.get(position).leaveType.equals("0")) {
                viewHolder.tv_name.setText(list.get(position).userName + "的病假");
            } else if (list.get(position).leaveType.equals("1")) {
                viewHolder.tv_name.setText(list.get(position).userName + "的事假");
            }
            // Restores the default color before the switch, because only "1" and "2" set a color
            // and a recycled row could still be red or green.
            viewHolder.tv_leader.setTextColor(viewHolder.leaderColors);
            //"0":待审核,"1":审核未通过,"2":审核通过,"3":进行中,"4":已完成,"5":未完成
            switch (list.get(position).attendanceStatus) {
                case "0":
                    viewHolder.tv_leader.setText("待审核");
                    break;
                case "1":
                    viewHolder.tv_leader.setText("未通过");
                    viewHolder.tv_leader.setTextColor(getResources().getColor(R.color.error_red));
                    break;
                case "2":
                    viewHolder.tv_leader.setText("已通过");
                    viewHolder.tv_leader.setTextColor(getResources().getColor(R.color.apply_green));
                    break;
                case "3":
                    viewHolder.tv_leader.setText("进行中");
                    break;
                case "4":
                    viewHolder.tv_leader.setText("已完成");
                    break;
                case "5":
                    viewHolder.tv_leader.setText("未完成");
                    break;
            }
            String time = list.get(position).applyBeginTimeString;
            // Values of 10 characters or fewer are shown unchanged. A longer value for today shows
            // everything after the first 10 characters, and other days show only the first 10. For
            // example, a 16-character value for today shows its last 6.
            if (time.length() > 10) {
                if (MonthUtils.getThisDay().equals(time.substring(0, 10))) {
                    time = time.substring(10, time.length());
                } else {
                    time = time.substring(0, 10);
                }
            }
            viewHolder.tv_time.setText(time);
        }
    }
}
