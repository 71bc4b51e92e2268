/*
 * Searches loans by a typed condition, lists the results, and opens the loan detail screen when a
 * row is tapped. A text watcher switches the header button between a search label and a cancel
 * label as the box becomes filled or empty. On click, the button either finishes the activity
 * (cancel label) or sends empCode, the trimmed query, role and org id to the loan-list URL. The
 * successful reply is stored in loanInfoList and shown through a freshly built adapter.
 */
package com.telbelia.ocr.zhan_ye.activity.plantform;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.bean.LoanInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plantform_Loan_Search_Act extends BaseActivity {

    private TextView func;
    private ListView lv;
    private EditText et_input_search;
    private MyAdapter adapter;
    private List<LoanInfo> loanInfoList;
    private Map<String, String> mMap;
    /**
     * Taken once from the launching intent's "empCode" extra and sent with every query.
     */
    private String empCode;

    /**
     * On failure the server's memo is shown as a toast, and loanInfoList and the adapter stay as
     * they were.
     */
    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            loanInfoList = result.loanInfoList;
            setData();
        } else UIUtil.toast(result.memo);
    }

    /**
     * A new adapter is built on each successful search instead of notifying the old one, so the
     * ListView always reads the newest loanInfoList. The click handler indexes that same list, so
     * a tapped position maps straight to its LoanInfo.
     */
    private void setData() {

        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, Plantform_loan_detils_Activity.class);
                Bundle bundle = new Bundle();
                // Passed as a Serializable under "loanInfo", the key
                // Plantform_loan_detils_Activity reads back.
                bundle.putSerializable("loanInfo", loanInfoList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getResId() {
        return R.layout.activity_plantform__loan__search;
    }

    @Override
    protected void initView() {
        func = $(R.id.func, true);
        et_input_search = $(R.id.et_input_search);

        empCode = getIntent().getStringExtra("empCode");
        lv = $(R.id.lv);
    }

    @Override
    protected void initData() {
        et_input_search.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.func://搜索

                //取消
                if (func.getText().equals("取消")) {
                    finish();
                    return;
                }
                // A fresh map per click means no parameter from an earlier search carries over.
                // The query is trimmed, so surrounding spaces never reach the server.
                mMap = new HashMap<>();
                mMap.put("empCode", empCode);
                mMap.put("queryCondition", et_input_search.getText().toString().trim());
                mMap.put("role", getUserRole());
                mMap.put("orgId", getUserOrgId());


                getResultData(URLHelper_ZhanYe.queryLoanInfoList(), mMap);

                break;


            default:
                break;
        }
    }

    /**
     * getItem and getItemId return placeholders, which works here only because the click listener
     * reads loanInfoList directly.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return loanInfoList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Recycled rows carry their ViewHolder as a tag, so findViewById runs only when a row is
         * first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.lv_jiekuan_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_mode = (TextView) convertView.findViewById(R.id.tv_mode);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.v_line = (View) convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The divider is hidden only on the last row. Other rows must set it visible again
            // because a recycled view may have been the last row before. With three loans,
            // position 2 hides it and positions 0 and 1 show it.
            if (position == loanInfoList.size() - 1) {
                holder.v_line.setVisibility(View.INVISIBLE);
            } else {
                holder.v_line.setVisibility(View.VISIBLE);
            }


            holder.tv_name.setText(loanInfoList.get(position).customerName);
            holder.tv_mode.setText(loanInfoList.get(position).loanType);
            holder.tv_state.setText(loanInfoList.get(position).loanStatus);

            return convertView;
        }
    }

    class ViewHolder {
        public TextView tv_name;
        public TextView tv_mode;
        public TextView tv_state;
        public View v_line;
    }

    class MyTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * When the trimmed text passes the isEmpty check as non-empty, the button shows the search
         * label; otherwise it shows the cancel label, which onClick treats as finish.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (!isEmpty(et_input_search.getText().toString().trim())) {
                func.setText("搜索");
            } else
                func.setText("取消");
        }
    }
}
