/*
 * Lists achievement allocations for one month, one row per employee, with back and forward arrows
 * whose visibility setData ties to the current month and the next. Each onResume and each arrow
 * tap posts a query for the month in tv_date. MyNetCallBack swaps in the returned list and calls
 * setData, which rebinds the adapter, updates the arrows and reattaches the row click handler.
 * Tapping a row opens the allocation detail screen with that row's Achievement.
 */
package com.telbelia.ocr.zhan_ye.fragment.feat;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.YeJi_FenPei_DetilsActivity;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.Achievement;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;
import com.telbelia.ocr.zhan_ye.util.MonthUtils;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * 业绩分配子模块：按月份查看业绩分配列表
 */
@SuppressLint("ValidFragment")
public class Plantform_Feat_FenPei extends PlantBaseFragment {
    private MyAdapter adapter;
    ProgressDialog dialog;
    private ListView lv;
    private RelativeLayout rl_feat_before;
    private RelativeLayout rl_feat_next;
    private TextView tv_date;
    private UserInfo userInfo;
    /**
     * Both bounds are fixed when the fragment is built; setData compares the shown month against
     * them to decide which arrow to hide.
     */
    private String thisMonth = MonthUtils.getThisMonth();
    private String nextMonth = MonthUtils.getNextMonth(thisMonth);

    /**
     * The adapter and the click handler read this field on every call, so reassigning it in the
     * callback is enough for them to see new data.
     */
    private List<Achievement> fenPeiList;

    /**
     * The list passed here is only shown until the first successful response replaces the field.
     * The no-argument constructor starts with an empty list until then.
     */
    public Plantform_Feat_FenPei(List<Achievement> fenPeiList) {
        this.fenPeiList = fenPeiList;
    }


    public Plantform_Feat_FenPei() {
        this.fenPeiList = new ArrayList<>();
    }

    @Override
    public void initResultData(Result result) {

    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.fragment_feat_fenpei);
    }


    @Override
    protected void initView(View view) {
        rl_feat_before = (RelativeLayout) $(view, R.id.rl_feat_before, true);
        rl_feat_next = (RelativeLayout) $(view, R.id.rl_feat_next, true);
        tv_date = (TextView) $(view, R.id.tv_date);
        lv = (ListView) $(view, R.id.lv);
        userInfo = SPUtils.getObject("userInfo", UserInfo.class);
        tv_date.setText(MonthUtils.getThisMonth());
        setData();
    }

    /**
     * Example: when tv_date shows thisMonth, the back arrow is hidden and only the forward arrow
     * shows. After a forward tap and a successful reply it shows nextMonth, and only the back
     * arrow shows. Any other month leaves the arrows as they were. Because this runs only after a
     * successful reply, a failed query leaves the arrows set for the previous month.
     */
    private void setData() {
        if (adapter == null) {
            adapter = new MyAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
        if (thisMonth.equals(tv_date.getText().toString().trim())) {
            rl_feat_before.setVisibility(View.INVISIBLE);
            rl_feat_next.setVisibility(View.VISIBLE);
        } else if (nextMonth.equals(tv_date.getText().toString().trim())) {
            rl_feat_before.setVisibility(View.VISIBLE);
            rl_feat_next.setVisibility(View.INVISIBLE);
        }
        lv.setAdapter(adapter);
        initDate();
    }

    private void initDate() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, YeJi_FenPei_DetilsActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes fenPeiList directly, since MyAdapter.getItem returns null.
                Achievement feat = fenPeiList.get(position);
                bundle.putSerializable("achievement", feat);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The query is posted on every resume, so returning from the detail screen reloads whatever
     * month tv_date still shows.
     */
    @Override
    public void onResume() {
        map.clear();
        map.put("empCode", userInfo.loginName);
        // The month sent is the text of tv_date, the same string setData compares with thisMonth
        // and nextMonth.
        map.put("month", tv_date.getText().toString().trim());
        map.put("role", getUserRole());
        map.put("orgId", getUserOrgId());
        ProtocolManager.getInstance().post(URLHelper_ZhanYe.queryAchievementList(), map, new MyNetCallBack(), true);

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feat_before:
                // The tapped arrow stays unclickable until MyNetCallBack.initData re-enables both
                // arrows, on success or failure alike, so further taps on it are ignored while its
                // query is pending.
                rl_feat_before.setClickable(false);
                String beforeMonth = MonthUtils.getBeforeMonth(tv_date.getText().toString().trim());
                // The label shows the requested month as soon as the arrow is tapped; the list
                // changes only on a successful reply.
                tv_date.setText(beforeMonth);

                map.clear();
                map.put("empCode", userInfo.loginName);
                map.put("month", beforeMonth);
                map.put("role", getUserRole());
                map.put("orgId", getUserOrgId());
                ProtocolManager.getInstance().post(URLHelper_ZhanYe.queryAchievementList(), map, new MyNetCallBack(), true);
                break;
            case R.id.rl_feat_next:
                rl_feat_next.setClickable(false);
                String nextmonth = MonthUtils.getNextMonth(tv_date.getText().toString().trim());
                tv_date.setText(nextmonth);

                map.clear();
                map.put("empCode", userInfo.loginName);
                map.put("month", nextmonth);
                map.put("role", getUserRole());
                map.put("orgId", getUserOrgId());
                ProtocolManager.getInstance().post(URLHelper_ZhanYe.queryAchievementList(), map, new MyNetCallBack(), true);
                break;
        }

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fenPeiList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.lv_feat_jindu_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                viewHolder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Name and employee code come from the row's data, while the progress column always
            // shows the fixed label 分配.
            viewHolder.tv_name.setText(fenPeiList.get(position).userName);
            viewHolder.tv_number.setText(fenPeiList.get(position).empCode);
            RoleUitl.getInstance().getRoleIcon(viewHolder.iv_img,fenPeiList.get(position).userName);
            viewHolder.tv_progress.setText("分配");
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_number;
        TextView tv_progress;
        ImageView iv_img;
    }

    class MyNetCallBack implements ProtocolManager.NetCallBack {

        @Override
        public void showProgressDialog() {
        }

        @Override
        public void initData(Result result) {
            rl_feat_before.setClickable(true);
            rl_feat_next.setClickable(true);
            if (result.result) {
                // clear() empties the old list object, which may be the one handed to the
                // constructor, before the field points at the response's list.
                fenPeiList.clear();

                fenPeiList = result.achievementList;
                setData();
            } else {
                UIUtil.toast(result.memo);
            }

        }

        @Override
        public void hideProgressDialog() {
        }

        @Override
        public void initOnLoading(long total, long current, boolean isUploading) {

        }
    }
}
