/*
 * A fragment that requests the current user's loan list and shows it as rows of customer name,
 * loan type and status. initView sends the request with the employee code, role and org ID, and
 * makes the search field open the loan search screen. When a successful result arrives,
 * initResultData stores the list and initData attaches the adapter and a row tap that opens the
 * details screen with the chosen loan. The adapter reads loanInfoList directly, so it is attached
 * only after that list is assigned.
 */
package com.telbelia.ocr.zhan_ye.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.plantform.Plantform_Loan_Search_Act;
import com.telbelia.ocr.zhan_ye.activity.plantform.Plantform_loan_detils_Activity;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.LoanInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plantform_State extends PlantBaseFragment {
    private ListView lv;
    private MyAdapter adapter;
    private Map<String, String> mMap;
    private List<LoanInfo> loanInfoList;
    private UserInfo userInfo;

    @Override
    public void initResultData(Result result) {
        // A failed result only shows its memo; the list stays as it was and no adapter is
        // attached.
        if (result.result){
            loanInfoList = result.loanInfoList;
            //刷新数据
            initData();
        }else{
            UIUtil.toast(result.memo);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv.setText("借款状态查询");
        //请求网络，获取借款状态列表数据
        mMap = new HashMap<>();
        // userInfo must be non-null, both for the next line and for the search click handler
        // below.
        userInfo = SPUtils.getObject("userInfo", UserInfo.class);
        mMap.put("empCode", userInfo.loginName);
        mMap.put("role", getUserRole());
        mMap.put("orgId", getUserOrgId());
        // lv is assigned below, and initData uses it, so lv must be set before any result is
        // handled.
        getNetData(URLHelper_ZhanYe.queryLoanInfoList(), mMap);

        lv = (ListView) $(view, R.id.lv);

        $(view, R.id.et_input_search).setOnClickListener(new View.OnClickListener() {//点击进入借款搜索页
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Plantform_Loan_Search_Act.class);
                i.putExtra("empCode", userInfo.loginName);
                startActivity(i);
            }
        });
    }

    /**
     * 设置列表适配器及条目点击事件
     */
    private void initData() {
        // Each successful result creates a new adapter and listener, replacing the previous ones.
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, Plantform_loan_detils_Activity.class);
                Bundle bundle = new Bundle();
                // position indexes loanInfoList directly, because the adapter's getItem returns
                // null. The cast throws ClassCastException unless LoanInfo is Serializable.
                bundle.putSerializable("loanInfo", (Serializable) loanInfoList.get(position));
                intent.putExtras(bundle);//一级页面传递数据
                startActivity(intent);
            }
        });
    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.loan_of_state);
    }

    @Override
    public void onClick(View v) {}

    class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Requires loanInfoList to be non-null; initData only runs after it is assigned.
            return loanInfoList.size();
        }

        @Override
        public Object getItem(int position) {return null;}

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when the list offers no recycled one. A recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.lv_jiekuan_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_mode = (TextView) convertView.findViewById(R.id.tv_mode);
                viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                viewHolder.v_line = convertView.findViewById(R.id.v_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //最后一位数据，分割线隐藏
            if (position == loanInfoList.size() - 1) {
                // A recycled row may come from the last position, so the else branch must make the
                // divider visible again on every other row.
                viewHolder.v_line.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.v_line.setVisibility(View.VISIBLE);
            }

            viewHolder.tv_name.setText(loanInfoList.get(position).customerName);
            viewHolder.tv_mode.setText(loanInfoList.get(position).loanType);
            viewHolder.tv_state.setText(loanInfoList.get(position).loanStatus);

            return convertView;
        }
    }

    /**
     * Caches a row's child views so that recycled rows skip repeated findViewById calls.
     */
    class ViewHolder {
        public TextView tv_name;
        public TextView tv_mode;
        public TextView tv_state;
        public View v_line;
    }
}
