/*
 * Loads outside-work (attendanceType "1") records from the server for the signed-in user and shows
 * them in a Super_RecyclerView. initView reads the stored UserInfo. onResume and refresh go
 * through getNetData, which saves the filter and posts the query. MyNetCallback rebinds the rows
 * after each successful reply, and can then switch the parent's ViewPager to this page. Tapping a
 * row opens WaiChuDetailsActivity with the record's attendanceId.
 */
package com.telbelia.ocr.zhan_ye.fragment.approve;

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
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.WaiChuDetailsActivity;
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
public class Plantform_Waichu_List extends BaseFragment {
    private Super_RecyclerView recyclerView;

    /**
     * Set only by the one-argument constructor. The rows come from attendanceList instead.
     */
    private List<Attendance> waiChuList = null;
    /**
     * The most recent successful reply, which the adapter shows.
     */
    private List<Attendance> attendanceList;
    private UserInfo userInfo;

    /**
     * -1 sends no status. The value is kept so that onResume reloads with whatever refresh set
     * last.
     */
    private int statusFilter = -1;

    public Plantform_Waichu_List() {

    }

    public Plantform_Waichu_List(List<Attendance> waiChuList) {
        this.waiChuList = waiChuList;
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
        // getNetData needs loginName and empCodeList from this object, so initView must come
        // first.
        userInfo = SPUtils.getObject("userInfo", UserInfo.class);
        recyclerView = (Super_RecyclerView) view;
    }

    @Override
    public void onResume() {
        // Reloads on every resume with the filter last stored in statusFilter.
        getNetData(statusFilter);
        super.onResume();
    }

    /**
     * Each call replaces the listener and adapter, so a new reply replaces every row at once.
     */
    private void setAdapter(final List<Attendance> list) {
        recyclerView.setBackgroundColor(getResources().getColor(R.color.content_bg));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), WaiChuDetailsActivity.class);
                // "boss" marks the details screen as opened from this list rather than from the
                // user's own list.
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
                // Uses the item_qing_jia layout. The holder looks up tv_name, tv_leader, tv_time
                // and iv_img from it.
                return new MyBaseViewHolder(UIUtil.inflate(R.layout.item_qing_jia), list);
            }
        });
    }

    /**
     * statusFilter is sent as the attendanceStatus string; -1 sends no status.
     */
    public void refresh(int statusFilter) {
        getNetData(statusFilter);
    }

    /**
     * map is a shared base-class field. Clearing it stops an earlier attendanceStatus from being
     * sent when the filter goes back to -1.
     */
    private void getNetData(int statusFilter) {
        this.statusFilter = statusFilter;
        map.clear();
        map.put("source", "1");
        // "1" selects outside-work records. The same request shape with "0" returns leave records.
        map.put("attendanceType", "1");
        map.put("empCode", userInfo.loginName);
        map.put("empCodeList", userInfo.empCodeList);
        if (statusFilter != -1) {
            map.put("attendanceStatus", statusFilter + "");
        }
        // The role is read from the RoleUitl singleton's user, not from userInfo.
        map.put("role", RoleUitl.getInstance().getUserInfo().role);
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
            // On failure the current rows stay and the server memo is shown as a toast.
            if (result.result) {
                attendanceList = result.attendanceList;
                setAdapter(attendanceList);
                // The parent must be a Plantform_leader_approve_list, or the cast fails. When it
                // reports isCheckedWaiChu, its ViewPager moves to page 1, after each successful
                // load.
                if (((Plantform_leader_approve_list) getParentFragment()).isCheckedWaiChu()) {
                    ((Plantform_leader_approve_list) getParentFragment()).getVp().setCurrentItem(1);
                }
            } else {
                UIUtil.toast(result.memo);
            }
        }
    }

    class MyBaseViewHolder extends BaseViewHolder {
        private TextView tv_name;
        private TextView tv_leader;
        private TextView tv_time;
        private ImageView iv_img;
        private List<Attendance> list;

        /**
         * Views are found with findViewById directly on the inflated row.
         */
        public MyBaseViewHolder(View itemView, List<Attendance> list) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_leader = (TextView) itemView.findViewById(R.id.tv_leader);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            this.list = list;
        }

        @Override
        public void setData(BaseViewHolder holder, int position) {
            MyBaseViewHolder viewHolder = (MyBaseViewHolder) holder;
            // Fills the icon from the user name through RoleUitl.
            RoleUitl.getInstance().getRoleIcon(viewHolder.iv_img, list.get(position).userName);
            // The title says 外出 when all three customer fields are empty by UIUtil.isEmpty, and 外访
            // when any one is filled.
            if (UIUtil.isEmpty(list.get(position).customerName) &&
                    UIUtil.isEmpty(list.get(position).customerIdCard) &&
                    UIUtil.isEmpty(list.get(position).customerMobileNo)) {
                viewHolder.tv_name.setText(list.get(position).userName + "的外出");
            } else {
                viewHolder.tv_name.setText(list.get(position).userName + "的外访");
            }
            //"0":待审核,"1":审核未通过,"2":审核通过,"3":进行中,"4":已完成,"5":未完成
            switch (list.get(position).attendanceStatus) {
                // Every case sets its own color, so a recycled row does not keep an earlier color.
                // A status outside "0" to "5" leaves the previous text and color.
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
            String time = list.get(position).applyBeginTimeString;
            // Values of up to 10 characters are shown as given. A longer value whose first 10
            // characters equal MonthUtils.getThisDay() shows the rest after them, and any other
            // day shows just the first 10. For example, a 16-character value for today shows 6
            // characters.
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
