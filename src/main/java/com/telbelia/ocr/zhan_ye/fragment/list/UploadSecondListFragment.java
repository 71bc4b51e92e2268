/*
 * Lists visit records as rows showing a customer's name, ID card number and material status, each
 * read from a VisitInfo at the row's position in the fragment's list. Taps are ignored because
 * initClickItem is empty. The text views are filled through @Bind fields.
 */
package com.telbelia.ocr.zhan_ye.fragment.list;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.telbelia.ocr.R;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.base.MyBaseViewHolder;
import com.telbelia.ocr.zhan_ye.bean.VisitInfo;

import java.util.List;

@SuppressLint("ValidFragment")
public class UploadSecondListFragment extends RecyclerViewFragment {


    public UploadSecondListFragment(int layoutId, List list) {
        super(layoutId, list);
    }


    @Override
    protected void initClickItem(int position) {

    }

    @Override
    protected BaseViewHolder getViewHolder(int layoutId, List list) {
        return new UploadFristHolder(UIUtil.inflate(layoutId));
    }

    class UploadFristHolder extends MyBaseViewHolder {

        @Bind(R.id.file_upload_name)
        TextView fileUploadName;
        @Bind(R.id.file_upload_id_num)
        TextView fileUploadIdNum;
        @Bind(R.id.file_upload_type)
        TextView fileUploadType;
        /**
         * Holds only the most recently bound record; each setData call overwrites it.
         */
        private VisitInfo info;

        public UploadFristHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void setData(BaseViewHolder holder, int position) {
            // Every list element must be a VisitInfo, or this cast throws.
            info = (VisitInfo) list.get(position);

            fileUploadName.setText(info.getCustomerName());
            fileUploadIdNum.setText(info.getCustomerIdCard());
            fileUploadType.setText(info.getMaterialStatus());
        }
    }
}
