package com.telbelia.ocr.zhan_ye.fragment.list;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.telbelia.ocr.R;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.activity.plantform.FileUploadPicActivity;
import com.telbelia.ocr.zhan_ye.base.MyBaseViewHolder;
import com.telbelia.ocr.zhan_ye.bean.VisitInfo;
import com.telbelia.ocr.zhan_ye.fragment.fileupload.Plantform_File_Upload;

import java.util.List;

/**
 * First tab of 外访资料上传: the visits whose material is still to be uploaded (name, ID number,
 * material status). A tap opens FileUploadPicActivity with the visit under "data"; a long press asks
 * for the visit opinion, which the parent page saves (saveSuggest).
 */
@SuppressLint("ValidFragment")
public class UploadFirstListFragment extends RecyclerViewFragment {

    /** The list is kept by reference: the parent refills it in place after each search. */
    public UploadFirstListFragment(int layoutId, List<VisitInfo> list) {
        super(layoutId, list);
    }

    @Override
    protected void initClickItem(int position) {
        start(FileUploadPicActivity.class, (VisitInfo) list.get(position));
    }

    @Override
    protected BaseViewHolder getViewHolder(int layoutId, List list) {
        return new UploadFirstHolder(UIUtil.inflate(layoutId));
    }

    private void askOpinion() {
        final EditText input = new EditText(context);
        input.setHint("请输入外访意见");
        new AlertDialog.Builder(context)
                .setTitle("外访意见")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String opinion = UIUtil.getText(input);
                        if (TextUtils.isEmpty(opinion)) {
                            UIUtil.toast("请输入外访意见");
                        } else {
                            ((Plantform_File_Upload) getParentFragment()).saveSuggest(opinion);
                        }
                    }
                })
                .show();
    }

    class UploadFirstHolder extends MyBaseViewHolder {
        private final TextView fileUploadName;
        private final TextView fileUploadIdNum;
        private final TextView fileUploadType;

        public UploadFirstHolder(View itemView) {
            super(itemView);
            fileUploadName = UIUtil.$(itemView, R.id.file_upload_name);
            fileUploadIdNum = UIUtil.$(itemView, R.id.file_upload_id_num);
            fileUploadType = UIUtil.$(itemView, R.id.file_upload_type);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    askOpinion();
                    return true;
                }
            });
        }

        @Override
        public void setData(BaseViewHolder holder, int position) {
            VisitInfo info = (VisitInfo) list.get(position);
            fileUploadName.setText(info.getCustomerName());
            fileUploadIdNum.setText(info.getCustomerIdCard());
            fileUploadType.setText(info.getMaterialStatus());
        }
    }
}
