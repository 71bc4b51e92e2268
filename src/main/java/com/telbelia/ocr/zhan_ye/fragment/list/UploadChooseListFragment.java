/*
 * Lists upload categories whose names come from the static FileUploadPicActivity.names array. Each
 * row shows the picture count from FileUploadPicActivity.info.allInfo and the first picture as a
 * thumbnail, with both arrays indexed by row position. Tapping a row opens FileUploadChooseItemAct
 * with that category's name and position. onResume calls update, so counts change after pictures
 * are added elsewhere.
 */
package com.telbelia.ocr.zhan_ye.fragment.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.telbelia.ocr.R;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.activity.plantform.FileUploadChooseItemAct;
import com.telbelia.ocr.zhan_ye.activity.plantform.FileUploadPicActivity;

import java.util.List;

import me.nereo.multi_image_selector.adapter.PicManager;

@SuppressLint("ValidFragment")
public class UploadChooseListFragment extends RecyclerViewFragment {
    public UploadChooseListFragment(int layoutId, List list) {
        super(layoutId, list);
    }

    @Override
    protected void initClickItem(int position) {
        Intent intent = new Intent(context, FileUploadChooseItemAct.class);
        // Indexes the static names array by the click position, so the list must not have more
        // rows than names has entries.
        String name = FileUploadPicActivity.names[position];
        intent.putExtra("string", name);
        intent.putExtra("int", position);
        startActivity(intent);
    }


    @Override
    protected BaseViewHolder getViewHolder(int layoutId, List list) {
        return new MyHolder(UIUtil.inflate(layoutId));
    }

    /**
     * Any exception becomes a count of 0. For example, a null info, a null allInfo entry or an
     * out-of-range position all lead to 0, and setData then clears the icon.
     */
    private int getSize(int position) {
        int size = 0;
        try {
            size = FileUploadPicActivity.info.allInfo[position].size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes counts every time the screen returns to the foreground; before the adapter
        // exists this call does nothing.
        update();

    }

    private class MyHolder extends BaseViewHolder {
        private ImageView icon;
        private TextView num, name;

        public MyHolder(View itemView) {
            super(itemView);
            icon = $(itemView, R.id.file_upload_file_iv);
            num = $(itemView, R.id.file_upload_file_num);
            name = $(itemView, R.id.file_upload_file_name);
        }

        @Override
        public void setData(BaseViewHolder holder, int position) {
            name.setText(FileUploadPicActivity.names[position]);
            int size = getSize(position);
            // The count is followed by a fixed unit label.
            num.setText(size + "张");
            if (size > 0) {
                // Element 0 is read only when the count is positive, so an empty category never
                // reaches get(0).
                PicManager.getInstance().bind(icon, FileUploadPicActivity.info.allInfo[position].get(0));
            } else {
                // Clears any thumbnail left from the recycled row's earlier category.
                icon.setImageDrawable(null);
            }
        }
    }

}
