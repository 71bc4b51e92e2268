/*
 * Shows the logged-in user's customer remarks as a paged list loaded from the server. initData
 * builds the adapter and asks for page 1, and reaching the bottom of the list asks for the next
 * page. initResultData appends each non-empty page, or steps pageNum back when a request fails or
 * returns nothing. Tapping a row opens CustomerRemarkAddActivity with that remark, and the "func"
 * header button opens it empty. onRestart starts the list over from page 1.
 */
package com.telbelia.ocr.two.activity.customer;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiangshang.library.view.RecycleView.BaseAdapter;
import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.jiangshang.library.view.RecycleView.OnRecyclerViewScrollListener;
import com.jiangshang.library.view.Super_RecyclerView;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.bean.RemarkInfo;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import java.util.ArrayList;
import java.util.List;

public class CustomerRemarkActivity extends BaseActivity{

    private TextView func;
    private Intent remarkintent;
    private Super_RecyclerView recyclerView;
    private MyBaseAdapter adapter;
    private List<RemarkInfo> remarkInfoList;
    private View footerView;
    /**
     * Page to request next; getData posts it and then increments it, so after the first request it
     * already holds 2.
     */
    private int pageNum = 1;

    @Override
    protected int getResId() {
        return R.layout.activity_customer_remark;
    }

    @Override
    protected void initView() {
        initHeader("客户备注");
        // onClick opens the add screen for this id.
        func = (TextView) $(R.id.func,true);
        func.setVisibility(View.VISIBLE);
        func.setText("添加");

        recyclerView = (Super_RecyclerView) findViewById(R.id.recyclerView);
        footerView = UIUtil.inflate(R.layout.pull_to_refresh_footer);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every branch of initResultData hides this footer again once a response arrives.
        recyclerView.addFooterView(footerView);
        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
            @Override
            public void onBottom() {
                // Each time the list reaches its bottom, the page in pageNum is requested.
                getData();
            }

            @Override
            public void onMoved(int distanceX, int distanceY) {

            }
        });
    }
    @Override
    protected void initData() {
        setAdapter();
        getData();
    }
    @Override
    protected void onRestart() {
        // When the screen comes back after being stopped, for example from the add screen, paging
        // restarts at 1. The adapter is dropped so that the next successful result makes
        // setAdapter build a fresh list instead of appending to the old one.
        pageNum = 1;
        adapter = null;
        getData();
        super.onRestart();
    }

    private void getData() {
        // map is shared with other requests, so it is emptied before the parameters for this page
        // are filled in.
        map.clear();
        map.put("financingId",getUserLogName());
        map.put("orgId",getUserOrgId());
        map.put("role",getUserRoleId());
        // Post-increment: page 3 is sent and pageNum becomes 4; initResultData takes it back to 3
        // if that page fails or is empty.
        map.put("pageNum",pageNum++);

        getResultData(URLHelper_Loan.queryRemarksInfo(),map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.func:
                remarkintent = new Intent(this, CustomerRemarkAddActivity.class);
                startActivity(remarkintent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initResultData(Result result) {
       // A failed request steps pageNum back, so the next bottom scroll asks for the same page
       // again.
       if(result.requestFaile){
            pageNum--;
            recyclerView.hideFooterView();
        }else if(result.result){
           // An empty page says "no more data" when rows are already shown, and "no remark data"
           // when the list is empty.
           if(result.remarkInfoList.size() == 0){
               if(remarkInfoList !=null && remarkInfoList.size() > 0){
                   toast("没有更多数据");
               }else {
                   toast("没有备注数据");
               }
               recyclerView.hideFooterView();
               pageNum--;
           }else {
               // setAdapter runs before addAll so that remarkInfoList exists again after onRestart
               // nulled the adapter.
               setAdapter();
               remarkInfoList.addAll(result.remarkInfoList);
               recyclerView.hideFooterView();
           }
       }else {
           // The server answered with an error, so its memo is shown and the page number is rolled
           // back.
           pageNum--;
           toast(result.memo);
           recyclerView.hideFooterView();
       }
    }

    /**
     * Builds the list, adapter and click handler only on the first call, or after onRestart
     * cleared the adapter; otherwise it just notifies the adapter.
     */
    private void setAdapter() {
        if(adapter == null){
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(context,CustomerRemarkAddActivity.class);
                    // Position i indexes remarkInfoList directly; a tap on an empty list opens
                    // nothing.
                    if(remarkInfoList != null && remarkInfoList.size() != 0){
                        RemarkInfo remarkInfo = remarkInfoList.get(i);
                        intent.putExtra("data",remarkInfo);
                        startActivity(intent);
                    }
                }
            });
            remarkInfoList = new ArrayList<>();
            adapter = new MyBaseAdapter(remarkInfoList);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    class MyBaseAdapter extends BaseAdapter{

        protected MyBaseAdapter(List list) {
            super(list);
        }

        /**
         * The list size is returned as the view type, but onCreateBaseViewHolder ignores viewType,
         * so every row uses item_remark.
         */
        @Override
        protected int getNormalItemViewType(int position) {
            return remarkInfoList==null?0:remarkInfoList.size();
        }

        @Override
        protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
            return new MyBaseViewHolder(CustomerRemarkActivity.this.inflate(R.layout.item_remark));
        }
    }

    class MyBaseViewHolder extends BaseViewHolder{

        @Bind(R.id.tv_remark_name) TextView tv_remark_name;
        @Bind(R.id.tv_remark_phoneNum) TextView tv_remark_phoneNum;
        @Bind(R.id.tv_remark_remarks) TextView tv_remark_remarks;

        public MyBaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @Override
        public void setData(BaseViewHolder holder, int position) {
            // Reads the row from the outer remarkInfoList by position rather than from the holder
            // argument.
            RemarkInfo remarkInfo = remarkInfoList.get(position);
            tv_remark_name.setText(remarkInfo.name);
            tv_remark_phoneNum.setText(remarkInfo.phoneNum);
            tv_remark_remarks.setText(remarkInfo.remarks);
        }
    }
}
