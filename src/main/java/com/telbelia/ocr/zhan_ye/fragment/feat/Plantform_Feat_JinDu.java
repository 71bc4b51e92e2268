/*
 * Lists achievement progress for one month, one row per employee, and steps to earlier or later
 * months with the two arrows. The fragment is its own network callback: onResume and each arrow
 * tap post a schedule query for the month in tv_date, and initData swaps in the returned list and
 * calls setData. The progress dialog is delegated to the host activity, so this fragment must be
 * hosted by a BaseActivity. Tapping a row opens the progress detail screen with that row's
 * Achievement.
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
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.Jindu_Select_DetilsActivity;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.Achievement;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;
import com.telbelia.ocr.zhan_ye.util.MonthUtils;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * 业绩进度子模块：按月份查看业绩进度列表
 */
@SuppressLint("ValidFragment")
public class Plantform_Feat_JinDu extends PlantBaseFragment implements ProtocolManager.NetCallBack {
    private MyAdapter adapter;
    ProgressDialog dialog;
    private ListView lv;
    private RelativeLayout rl_feat_before;
    private RelativeLayout rl_feat_next;
    private TextView tv_date;
    private UserInfo userInfo;
    /**
     * The adapter and click handler read this field on every call, so reassigning it in initData
     * is all they need to show new data.
     */
    private List<Achievement> jinDuList;

    @Override
    public void initResultData(Result result) {

    }

    /**
     * The list passed here is only shown until the first successful response replaces the field.
     * The no-argument constructor starts with an empty list until then.
     */
    public Plantform_Feat_JinDu(List<Achievement> jinDuList) {
        this.jinDuList = jinDuList;
    }


    /**
     * The first call creates the adapter; later calls notify it and set it again. Each call then
     * reattaches the click handler that reads the current list.
     */
    private void setData() {
        if (adapter == null) {
            adapter = new MyAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
        lv.setAdapter(adapter);
        initDate();
    }


    public Plantform_Feat_JinDu() {
        this.jinDuList = new ArrayList<Achievement>();
    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.fragment_feat_jindu);
    }

    @Override
    protected void initView(View view) {
        rl_feat_before = (RelativeLayout) $(view, R.id.rl_feat_before, true);
        rl_feat_next = (RelativeLayout) $(view, R.id.rl_feat_next, true);
        tv_date = (TextView) $(view, R.id.tv_date);
        lv = (ListView) $(view, R.id.lv);
        tv_date.setText(MonthUtils.getThisMonth());
        userInfo = SPUtils.getObject("userInfo", UserInfo.class);
        setData();
    }

    private void initDate() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, Jindu_Select_DetilsActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes jinDuList directly because MyAdapter.getItem returns null.
                bundle.putSerializable("achievement", jinDuList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // super.onResume runs before the query here. The query repeats on every resume, so
        // returning from the detail screen reloads the month still shown.
        super.onResume();

        map.clear();
        map.put("empCode", userInfo.loginName);
        map.put("month", tv_date.getText().toString().trim());
        map.put("role", getUserRole());
        map.put("orgId", getUserOrgId());
        // Passing this routes the reply to initData and the progress calls to the host activity.
        ProtocolManager.getInstance().post(URLHelper_ZhanYe.queryAchievementScheduleList(), map, this, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These arrows are never disabled or hidden, so each tap sends its own query and the
            // month can move any number of steps either way.
            case R.id.rl_feat_before:
                String beforeMonth = MonthUtils.getBeforeMonth(tv_date.getText().toString().trim());
                // The label changes as soon as the arrow is tapped; the list changes only when a
                // successful reply reaches initData.
                tv_date.setText(beforeMonth);

                map.clear();
                map.put("empCode", userInfo.loginName);
                map.put("month", beforeMonth);
                map.put("role", getUserRole());
                map.put("orgId", getUserOrgId());
                ProtocolManager.getInstance().post(URLHelper_ZhanYe.queryAchievementScheduleList(), map, this, true);

                break;
            case R.id.rl_feat_next:
                String nextmonth = MonthUtils.getNextMonth(tv_date.getText().toString().trim());
                tv_date.setText(nextmonth);
                map.clear();
                map.put("empCode", userInfo.loginName);
                map.put("month", nextmonth);
                map.put("role", getUserRole());
                map.put("orgId", getUserOrgId());
                ProtocolManager.getInstance().post(URLHelper_ZhanYe.queryAchievementScheduleList(), map, this, true);
                break;
        }

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return jinDuList.size();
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

            viewHolder.tv_name.setText(jinDuList.get(position).userName);
            viewHolder.tv_number.setText(jinDuList.get(position).empCode);
            // Unlike the allocation list, the third column shows the row's percent string from the
            // response.
            viewHolder.tv_progress.setText(jinDuList.get(position).percent);
            RoleUitl.getInstance().getRoleIcon(viewHolder.iv_img, jinDuList.get(position).userName);
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_number;
        TextView tv_progress;
        ImageView iv_img;
    }

    @Override
    public void initData(Result result) {
        if (result.result) {
            // clear() empties the old list object, possibly the caller's list from the
            // constructor, before the field takes the response's list. On failure the old list
            // stays and only the memo is shown.
            jinDuList.clear();
            jinDuList = result.achievementList;
            setData();
        } else {
            UIUtil.toast(result.memo);
        }
    }

    /**
     * The cast requires the hosting context to be a BaseActivity; any other host makes this throw
     * ClassCastException.
     */
    @Override
    public void hideProgressDialog() {
        ((BaseActivity) context).hideProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        ((BaseActivity) context).showProgressDialog();
    }
}
