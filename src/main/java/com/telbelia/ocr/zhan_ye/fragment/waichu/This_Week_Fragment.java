/*
 * Lists attendance records supplied by its parent and opens a details screen for the row whose
 * button is tapped. initView finds the ListView and attaches an adapter that reads
 * weekAttendanceList whenever a row is bound. Each row's button starts WaiChuDetailsActivity with
 * that row's record as a Serializable extra.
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
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.activity.WaiChuDetailsActivity;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;
import com.telbelia.ocr.zhan_ye.bean.Attendance;

import java.util.List;

/**
 * Shows the records from the second query and opens details for the tapped one. The list comes
 * through the one-argument constructor; without it getCount gives no rows.
 */
@SuppressLint("ValidFragment")
public class This_Week_Fragment extends BaseFragment {

    private ListView lv;
    /**
     * Kept only in this field and never saved to a Bundle, so an instance that the system
     * recreates through the no-argument constructor shows no records.
     */
    private List<Attendance> weekAttendanceList = null;

    /**
     * Leaves weekAttendanceList null. The adapter then shows no rows.
     */
    public This_Week_Fragment() {}

    public This_Week_Fragment(List<Attendance> weekAttendanceList) {
        // The reference is stored as given, so later changes the caller makes to the list are seen
        // on the next bind.
        this.weekAttendanceList = weekAttendanceList;
    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.fragment_waichu_time);
    }

    @Override
    protected void initView(View view) {
        lv = $(view, R.id.lv);
        // Runs after lv is found, because inteDate attaches the adapter to it.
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
            // Returning 0 for a null list means getView and the click listener never index into
            // it.
            return weekAttendanceList == null ? 0 : weekAttendanceList.size();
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
            // A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a new
            // row is inflated.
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
            holder.tv_address.setText(weekAttendanceList.get(i).address);
            holder.tv_date.setText(weekAttendanceList.get(i).addressBeginDateString);
            // A new listener on each bind keeps a recycled button tied to the position it
            // currently shows.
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
            // The record is looked up by the saved position at click time and passed under the key
            // attendance.
            bundle.putSerializable("attendance", weekAttendanceList.get(i));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
