/*
 * Lists upload folders with each folder's name, its picture count and its first picture as a
 * thumbnail. Tapping a folder opens FolderDetailActivity with request code 100. The base fragment
 * holds the item layout and the list; getViewHolder builds a MyHolder for each row, and rows read
 * their folder from that list by position.
 */
package com.telbelia.ocr.two.activity.credit.dataUpload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.telbelia.ocr.R;
import com.telbelia.ocr.two.bean.UploadFolderInfo;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.fragment.list.RecyclerViewFragment;

import java.io.Serializable;
import java.util.List;

import me.nereo.multi_image_selector.adapter.PicManager;

/**
 * 文件夹列表的fragment
 */
@SuppressLint("ValidFragment")
public class FolderListFragment extends RecyclerViewFragment {


    public FolderListFragment(int itemLayoutId, List list) {
        super(itemLayoutId, list);
    }

    @Override
    protected void initClickItem(int pos) {
        Intent starter = new Intent(context, FolderDetailActivity.class);
        // The folder is passed as a Serializable extra. The detail screen sends the edited folder
        // back under the same key.
        starter.putExtra("data", (Serializable) list.get(pos));
        startActivityForResult(starter, 100);
    }

    @Override
    protected BaseViewHolder getViewHolder(int resId, List list) {
        return new MyHolder(UIUtil.inflate(resId));
    }

    private class MyHolder extends BaseViewHolder {


        private ImageView icon;
        private TextView num;
        private TextView name;

        public MyHolder(View view) {
            super(view);

            icon = (ImageView) $(view, R.id.file_upload_file_iv);
            num = (TextView) $(view, R.id.file_upload_file_num);
            name = (TextView) $(view, R.id.file_upload_file_name);

        }

        @Override
        public void setData(BaseViewHolder holder, int pos) {

            UploadFolderInfo uploadFolderInfo = (UploadFolderInfo) list.get(pos);
            name.setText(uploadFolderInfo.folderName);

            // A folder with three paths shows "3张"; a null path list counts as 0.
            int size = getSize(uploadFolderInfo);
            num.setText(size + "张");

            if (size > 0) {
                // The first path is the thumbnail. Otherwise the image is cleared so a recycled
                // row does not keep the previous folder's picture.
                PicManager.getInstance().bind(icon, uploadFolderInfo.filePath.get(0));


            } else {
                icon.setImageDrawable(null);
            }

        }
    }

    private int getSize(UploadFolderInfo uploadFolderInfo) {

        int size = 0;

        try {
            // A null filePath throws here, and the catch leaves size at 0.
            size = uploadFolderInfo.filePath.size();
        } catch (Exception e) {
        }

        return size;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


}
