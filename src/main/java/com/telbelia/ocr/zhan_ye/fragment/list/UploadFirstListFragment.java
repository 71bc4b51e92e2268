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
 * material status, visit opinion). A tap on the row opens FileUploadPicActivity with the visit under
 * "data"; a tap on the opinion asks for the visit opinion, which the parent page saves for that row
 * (saveSuggest) and then searches again, so the row shows the saved opinion.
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

    private void askOpinion(final int position, String opinion) {
        final EditText input = new EditText(context);
        input.setHint("请输入外访意见");
        input.setText(opinion);
        new AlertDialog.Builder(context)
                .setTitle("外访意见")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Plantform_File_Upload) getParentFragment()).saveSuggest(position, UIUtil.getText(input));
                    }
                })
                .show();
    }

    class UploadFirstHolder extends MyBaseViewHolder {
        private final TextView fileUploadName;
        private final TextView fileUploadIdNum;
        private final TextView fileUploadType;
        private final TextView fileUploadOpinion;

        public UploadFirstHolder(View itemView) {
            super(itemView);
            fileUploadName = UIUtil.$(itemView, R.id.file_upload_name);
            fileUploadIdNum = UIUtil.$(itemView, R.id.file_upload_id_num);
            fileUploadType = UIUtil.$(itemView, R.id.file_upload_type);
            fileUploadOpinion = UIUtil.$(itemView, R.id.file_upload_opinion);
        }

        @Override
        public void setData(BaseViewHolder holder, final int position) {
            final VisitInfo info = (VisitInfo) list.get(position);
            fileUploadName.setText(info.getCustomerName());
            fileUploadIdNum.setText(info.getCustomerIdCard());
            fileUploadType.setText(info.getMaterialStatus());
            fileUploadOpinion.setText(TextUtils.isEmpty(info.getOpinion()) ? "填写外访意见" : "外访意见：" + info.getOpinion());
            fileUploadOpinion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askOpinion(position, info.getOpinion());
                }
            });
        }
    }
}
