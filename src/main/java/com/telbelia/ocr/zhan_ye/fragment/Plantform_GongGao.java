/*
 * Lists the notices of the user's organisation on one platform tab, reloading them on every
 * onStart. A successful load fills noticeList and binds it to a ListView of swipeable rows.
 * Swiping a row reveals a delete button, and tapping the front of a row opens its details. TAG
 * records which kind of request was sent last, so that initResultData can tell a list response
 * from a delete response. openedItems tracks the open swipe rows, so opening a row or starting to
 * scroll closes the others.
 */
package com.telbelia.ocr.zhan_ye.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jiangshang.library.view.SwipeLayout;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlantformGongGaoActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlantformGongGaoDetilsActivity;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.Notice;
import com.telbelia.ocr.zhan_ye.bean.PlantformItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 平台板块-公告
 */
@SuppressLint("ValidFragment")
public class Plantform_GongGao extends PlantBaseFragment {

    /**
     * The publish button is shown only when plantformItem.canPublishNotice is true.
     */
    private Button func_tv;
    private ListView lv;
    private MyAdapter adapter;
    /**
     * Replaced whole on each successful load; a delete removes its entry here before the server
     * has answered.
     */
    private List<Notice> noticeList;
    private UserInfo userInfo;
    /**
     * closeAll runs before each row opens, so this normally holds only the row being opened.
     */
    private Set<SwipeLayout> openedItems;
    /**
     * 0 means the last request was the list query and 1 means a delete; it is set just before each
     * getNetData call, and being a single field it only knows the most recent request.
     */
    private int TAG= 0;

    @Override
    public void initResultData(Result result) {

        // Branches on TAG to decide what a success or a failure means.
        if(result.result){

            if(TAG == 0){
                // A successful list query replaces the data and then binds or refreshes the
                // adapter.
                noticeList = result.noticeList;
                setData();
            }
            else if(TAG == 1){
                // The row was removed locally when delete was tapped, so success only needs a
                // message.
                UIUtil.toast("删除成功");

            }

        }
        else{
            // Failures show the server's memo text.
            UIUtil.toast(result.memo);
            // A rejected delete already removed its row locally, so the list is loaded again.
            if(TAG == 1){
                map.clear();
                TAG = 0;
                // Same request as onStart, scoped to the stored user's orgId.
                map.put("orgId",userInfo.orgId);
                getNetData(URLHelper_ZhanYe.queryNoticeList(),map);
            }
        }
    }

    public Plantform_GongGao(PlantformItem plantformItem) {
        // The base class keeps plantformItem; initDate later reads canPublishNotice from it.
        super(plantformItem);

    }


    /**
     * The first call creates the adapter and later calls notify it. setAdapter and a new scroll
     * listener are applied on every call, replacing the previous listener.
     */
    private void setData() {

        if (adapter == null) {
            adapter = new MyAdapter();
        }
        else{
            adapter.notifyDataSetChanged();
        }
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new MyOnScrollListener());

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv.setText("公告");

        func_tv = (Button) $(view,R.id.func_tv,true);
        lv = (ListView) $(view,R.id.lv);
        // The stored user's orgId scopes every list query.
        userInfo = SPUtils.getObject("userInfo", UserInfo.class);

        initDate();
    }

    private void initDate() {
        func_tv.setVisibility(plantformItem.canPublishNotice?View.VISIBLE:View.GONE);
        func_tv.setText("发布公告");
        // Created in initView, so closeAll and the drag callbacks rely on initView having run
        // first.
        openedItems = new HashSet<>();


    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloading on each start also picks up a notice published in PlantformGongGaoActivity
        // once the user returns.
        map.clear();
        TAG = 0;
        map.put("orgId",userInfo.orgId);
        getNetData(URLHelper_ZhanYe.queryNoticeList(),map);

    }

    @Override
    public View getFragmentView() {

        return UIUtil.inflate(R.layout.fragment_gonggao);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.func_tv:

                // No result is awaited here; the list refreshes through onStart when this fragment
                // is shown again.
                startActivity(new Intent(context,PlantformGongGaoActivity.class));
                break;
        }
    }

    /**
     * Caches the row's text views in the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {

        TextView tv_delete;
        TextView tv_title;
        TextView tv_des;
        TextView tv_date;

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Only reached after a successful load, because setData is the only place the adapter
            // is created.
            return noticeList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            // A null view means a new row is inflated; otherwise the recycled row's holder is
            // reused.
            if(view==null){

                view = View.inflate(context, R.layout.lv_gonggao_item,null);
                holder = new ViewHolder();

                holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                view.setTag(holder);
            }
            else{
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_title.setText(noticeList.get(position).noticeTitle);
            holder.tv_des.setText(noticeList.get(position).noticeContent);
            holder.tv_date.setText(noticeList.get(position).createTimeString);
            // The root of lv_gonggao_item must be a SwipeLayout for this cast to hold.
            SwipeLayout swipeLayout = (SwipeLayout) view;
            swipeLayout.setDragChangeListener(new MyOnDragChangeListener());
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // TAG is set before the request so that the response is handled as a delete.
                    TAG = 1;
                    map.clear();
                    // The id is read before the entry is removed, because removing shifts the
                    // later entries: with position 2, the third notice's id is sent and the old
                    // fourth entry moves into index 2.
                    map.put("noticeId",noticeList.get(position).noticeId);
                    noticeList.remove(position);
                    adapter.notifyDataSetChanged();
                    getNetData(URLHelper_ZhanYe.removeNotice(),map);
                }
            });

            // Only the front view opens details, so taps on the revealed delete button don't also
            // open the notice.
            swipeLayout.getFrontView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, PlantformGongGaoDetilsActivity.class);
                    Bundle bundle = new Bundle();
                    // putSerializable requires Notice to be Serializable.
                    bundle.putSerializable("notice",noticeList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            return view;
        }
    }

    class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Open rows close as soon as the user starts dragging the list.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                closeAll();
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        }
    }

    /**
     * Closes each tracked row and then empties the set.
     */
    public void closeAll(){
        for (SwipeLayout item: openedItems) {
            item.close();
        }
        openedItems.clear();
    }

    class MyOnDragChangeListener implements SwipeLayout.OnDragChangeListener {

        @Override
        public void onStartClose(SwipeLayout mSwipeLayout) {
        }

        @Override
        public void onClose(SwipeLayout mSwipeLayout) {
            // Removes the row from tracking once it has fully closed.
            openedItems.remove(mSwipeLayout);
        }

        @Override
        public void onStartOpen(SwipeLayout mSwipeLayout) {
            // Closing all the others first keeps at most one row open.
            closeAll();
        }

        @Override
        public void onOpen(SwipeLayout mSwipeLayout) {
            // Added only once fully open, so closeAll skips rows that are still mid-drag.
            openedItems.add(mSwipeLayout);
        }

        @Override
        public void onDraging(SwipeLayout mSwipeLayout) {
        }

    }
}
