/*
 * Shows a paged list of customer records fetched from the loan service and opens a detail screen
 * for a tapped row. initData builds the adapter over mlist and requests page pageNum, and the
 * scroll listener asks for the next page each time the list reaches the bottom. initResultData
 * appends each returned page to mlist and refreshes the adapter, or steps pageNum back when a
 * request fails so that the same page is asked for again. onNewIntent empties the list and starts
 * over from page 1. mlist is shared by the adapter, the row holders and the click listener.
 */
package com.telbelia.ocr.two.activity.credit.dataUpload;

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
import com.telbelia.ocr.two.bean.UploadCustormInfo;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 客户信息列表 (上传借款资料)
 */
public class CustomerInfoListActivity extends BaseActivity {


    /**
     * Created in the first setAdapter call, so it is null until initData has run.
     */
    private List<UploadCustormInfo> mlist;
    private MyBaseAdapter adapter;
    private Super_RecyclerView recyclerView;
    /**
     * Number of the next page to request. requestData sends the current value and then increments
     * it, so after the request for page 1 it holds 2.
     */
    private int pageNum = 1;


    @Override
    protected void initResultData(Result result) {


        // The request itself failed, so undo the increment from requestData; the next scroll to
        // the bottom then retries the same page.
        if(result.requestFaile){
            pageNum--;
            recyclerView.hideFooterView();
            return;
        }

        if (result.result) {// 请求成功数据

            // An empty page means either there are no customers at all (nothing shown yet) or the
            // end of the data was reached (rows already shown), and the toast differs to match.
            if (result.uploadCustormInfoList.size() == 0) {
                LogUtil.i("返回的用户列表数据为空");


                if (mlist.size() == 0) {
                    UIUtil.toast("您还没有用户,请添加后再尝试");
                } else {
                    UIUtil.toast("没有更多数据了");
                }

                recyclerView.hideFooterView();

            } else {
                // setAdapter only calls notifyDataSetChanged here, because the adapter was already
                // created in initData.
                mlist.addAll(result.uploadCustormInfoList);
                setAdapter();

            }
        } else {// 请求失败
            // The server reported an error: roll the page back as above and show its memo text.
            pageNum--;
            toast(result.memo);

        }

    }


    @Override
    protected int getResId() {
        return R.layout.activity_credit_upload_list;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this, "借款资料上传");


        recyclerView = (Super_RecyclerView) findViewById(R.id.ry_dataupload);

        // The footer is hidden in initResultData when a page comes back empty or a request fails.
        View footerView = UIUtil.inflate(R.layout.pull_to_refresh_footer);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.addFooterView(footerView);
        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            // Each time the bottom is reached another page is requested, using pageNum as it was
            // advanced by the last request.
            @Override
            public void onBottom() {
                requestData();
            }

            @Override
            public void onMoved(int distanceX, int distanceY) {

            }
        });


    }

    @Override
    protected void onNewIntent(Intent intent) {

        // mlist is null if initData has not run yet. Clearing it in place keeps the adapter's list
        // object, so initData only notifies the adapter before it requests page 1.
        if(mlist!=null){
            mlist.clear();
        }

        pageNum = 1;
        initData();


        super.onNewIntent(intent);
    }

    @Override
    protected void initData() {

        setAdapter();
        requestData();

    }

    private void requestData() {


        // Clears parameters left over from the previous request. The post-increment on pageNum
        // sends the current page and advances it for next time.
        map.clear();
        map.put("financingId", getUserLogName());
        map.put("orgId", getUserOrgId());
        map.put("role", getUserRole());
        map.put("pageNum", pageNum++);

        getResultData(URLHelper_Loan.queryUploadCustormInfo(), map);


    }


    @Override
    public void onClick(View v) {

    }


    /**
     * On the first call this sets up the layout manager, the click listener, the list and the
     * adapter; later calls only refresh. mlist must exist before the adapter is built, because the
     * adapter and the holders read that same object.
     */
    private void setAdapter() {

        if (adapter == null) {

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Guards against taps when there are no rows.
                    if (mlist == null || mlist.size() == 0) {
                        return;
                    }
                    Intent intent = new Intent(context, CustomerInfoDetailActivity.class);
                    UploadCustormInfo uploadCustormInfo = mlist.get(position);
                    intent.putExtra("data", uploadCustormInfo);
                    startActivity(intent);
                }
            });


            mlist = new ArrayList<>();
            adapter = new MyBaseAdapter(mlist);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Adapter over mlist with one view type, so every row is built as a MyBaseViewHolder.
     */
    class MyBaseAdapter extends BaseAdapter {


        protected MyBaseAdapter(List list) {
            super(list);
        }

        @Override
        protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {


            return new MyBaseViewHolder(CustomerInfoListActivity.this.inflate(R.layout.item_upload_ry));
        }

        @Override
        protected int getNormalItemViewType(int position) {
            return 1;
        }
    }


    /**
     * Row showing a customer's name, certificate number, phone and status. Its fields are filled
     * by the generated ViewBinder when ButterKnife.bind is called in the constructor.
     */
    class MyBaseViewHolder extends BaseViewHolder {

        @Bind(R.id.car_tel)
        TextView carTel;

        @Bind(R.id.car_owner_name)
        TextView carOwnerName;

        @Bind(R.id.car_number)
        TextView carNumber;

        @Bind(R.id.car_state)
        TextView carState;



        public MyBaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(BaseViewHolder holder, int position) {
            // Reads the row straight from mlist by position rather than through the holder
            // argument.
            UploadCustormInfo info = mlist.get(position);

            carOwnerName.setText(info.name);
            carNumber.setText(info.cretNum);
            carTel.setText(info.phoneNum);

            carState.setText(info.status);


        }
    }
}
