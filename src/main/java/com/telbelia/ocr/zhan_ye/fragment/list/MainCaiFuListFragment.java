/*
 * Shows platform entry buttons in a two-column grid. Each button takes its label and top icon from
 * a PlantformItem. A tap branches on item.index: 0 opens AttendanceActivity with the item's
 * permissionId, 1 opens PlatformActivity, 2 and 3 only show a toast, and any other value does
 * nothing.
 */
package com.telbelia.ocr.zhan_ye.fragment.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.telbelia.ocr.R;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.activity.AttendanceActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformActivity;
import com.telbelia.ocr.zhan_ye.bean.PlantformItem;

import java.util.List;

@SuppressLint("ValidFragment")
public class MainCaiFuListFragment extends RecyclerViewFragmentImp {
    /**
     * Set back to null on every tap, so a toast-only item never starts the intent left over from
     * an earlier tap.
     */
    private Intent intent;

    public MainCaiFuListFragment(List list) {
        super(list);
    }

    public MainCaiFuListFragment() {
        // Starts with a null list; a list has to arrive through update before rows can bind.
        super(null);
    }

    @Override
    protected void initClickItem(int position) {
        PlantformItem item = (PlantformItem) list.get(position);
        intent = null;
        switch (item.index) {
            case 0:
                intent = new Intent(context, AttendanceActivity.class);
                intent.putExtra("permissionId", item.permissionId);
                break;
            case 1:
                intent = new Intent(context, PlatformActivity.class);
                break;
            case 2:
                UIUtil.toast("车借");
                break;
            case 3:
                UIUtil.toast("信借");
                break;
            default:
                break;
        }

        if (intent != null) {
            this.getActivity().startActivity(intent);
        }
    }


    @Override
    protected int getItemRes() {
        return R.layout.main_caifu_item;
    }

    @Override
    protected BaseViewHolder getMyViewHolder(View v) {
        return new MyHolder(v);
    }

    @Override
    protected int getColumn() {
        // The base returns 1, so this gives 2, and the base then picks a GridLayoutManager instead
        // of a linear one.
        return super.getColumn() + 1;
    }

    private class MyHolder extends BaseViewHolder {

        private Button btn;

        public MyHolder(View itemView) {
            super(itemView);
            btn = $(itemView, R.id.btn1);
        }

        @Override
        public void setData(BaseViewHolder holder, int position) {
            PlantformItem item = (PlantformItem) list.get(position);
            btn.setText(item.name);
            // The item's drawable resource is drawn above the text at its intrinsic size.
            btn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(item.res), null, null);
        }
    }
}
