/*
 * Shows a list of attendance records handed over through newInstance and opens a details screen
 * for the row whose button is tapped. newInstance packs each record into the argument Bundle under
 * an indexed key, together with a count. onCreate reads them back in the same order into
 * allAttendanceList. initView then binds the ListView to an adapter that reads that list, and each
 * row's button starts WaiChuDetailsActivity with its record. initResultData is empty, so replies
 * routed to it change nothing here.
 */
package com.telbelia.ocr.zhan_ye.fragment.waichu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.activity.WaiChuDetailsActivity;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.Attendance;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class All_Fragment extends PlantBaseFragment {
    private ListView lv;
    /**
     * Filled only in onCreate from the arguments. It stays empty when newInstance got a null or
     * empty list, because no arguments are set in that case.
     */
    private List<Attendance> allAttendanceList = new ArrayList<>();

    @Override
    public void initResultData(Result result) {

    }

    public static All_Fragment newInstance(List<Attendance> planList) {
        All_Fragment fragment = new All_Fragment();
        if (planList != null && planList.size() > 0) {
            Bundle args = new Bundle();
            // The count goes under its own key so onCreate knows how many indexed entries to read;
            // for example, three records give keys data0, data1 and data2 with a count of 3.
            args.putInt("BaseFragment_INT", planList.size());
            for (int i = 0; i < planList.size(); i++) {
                args.putSerializable("data" + i, planList.get(i));
            }
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Cleared before refilling so a repeated onCreate on the same instance does not append
            // the same records twice.
            allAttendanceList.clear();
            int count = getArguments().getInt("BaseFragment_INT");
            for (int i = 0; i < count; i++) {
                // Entries are read in index order, so the list keeps the order the caller passed
                // to newInstance.
                allAttendanceList.add((Attendance) getArguments().getSerializable("data" + i));
            }
        }
    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.fragment_waichu_time);
    }

    @Override
    protected void initView(View view) {
        lv = $(view, R.id.lv);
        // lv must be found before inteDate runs, because inteDate attaches the adapter to it.
        inteDate();
    }

    private void inteDate() {
        lv.setAdapter(new MyAdapter());
    }

    @Override
    public void onClick(View v) {

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The field is set at declaration and only cleared, never nulled, so no null check is
            // needed.
            return allAttendanceList.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as a tag, so findViewById runs only
            // when a new row is inflated.
            if (view == null) {
                view = View.inflate(context, R.layout.item_lv_waichu, null);
                holder = new ViewHolder();
                holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.btn_check = (Button) view.findViewById(R.id.btn_check);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_address.setText(allAttendanceList.get(i).address);
            holder.tv_date.setText(allAttendanceList.get(i).addressBeginDateString);
            // A new listener is set on every bind so a recycled button points at the current
            // position, not the one it was first built for.
            holder.btn_check.setOnClickListener(new MyOnClickListener(i));
            return view;
        }
    }

    class ViewHolder {
        TextView tv_address;
        TextView tv_date;
        Button btn_check;
    }

    private class MyOnClickListener implements View.OnClickListener {

        int i;

        public MyOnClickListener(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, WaiChuDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The record is looked up by the saved position at click time and passed as a
            // Serializable extra under the key attendance.
            bundle.putSerializable("attendance", allAttendanceList.get(i));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
