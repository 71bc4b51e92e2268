/*
 * Shows shared files in a list with a white background. Each row shows an icon whose drawable
 * level comes from the file, the name, a readable size, the sender, and an optional download
 * ProgressButton. Rows read the fragment's list field by position. The canShow flag chooses
 * whether the button is set up with progress and a click handler or hidden, so setCanShowBut must
 * be called before rows bind or before update. A button click passes the row position and the
 * button to the parent fragment, which must be a Plantform_File_Share or the cast throws.
 */
package com.telbelia.ocr.zhan_ye.fragment.list;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.view.ProgressButton;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.Utils;
import com.telbelia.ocr.zhan_ye.base.MyBaseViewHolder;
import com.telbelia.ocr.zhan_ye.bean.ShareFile;
import com.telbelia.ocr.zhan_ye.fragment.fileshare.Plantform_File_Share;

import java.util.List;

@SuppressLint("ValidFragment")
public class FileShareListFragment extends RecyclerViewFragment {
    /**
     * Defaults to false, so download buttons stay hidden until setCanShowBut(true) is called.
     */
    private boolean canShow;

    public FileShareListFragment(int layoutId, List list) {
        super(layoutId, list);
    }

    public FileShareListFragment() {

    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Runs after super.initView, so white replaces the content_bg colour the base class sets.
        v.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initClickItem(int position) {
    }

    @Override
    protected BaseViewHolder getViewHolder(int layoutId, List list) {
        // The list argument is not passed on, because the holder reads the outer fragment's list
        // field directly.
        return new MyHolder(UIUtil.inflate(layoutId));
    }

    public void setCanShowBut(boolean canShow) {
        this.canShow = canShow;
    }


    class MyHolder extends MyBaseViewHolder {

        @Bind(R.id.file_share_icon)
        ImageView fileShareIcon;
        @Bind(R.id.file_share_donwload)
        ProgressButton download;
        @Bind(R.id.file_share_name)
        TextView fileShareName;
        @Bind(R.id.file_share_size)
        TextView fileShareSize;
        @Bind(R.id.file_share_from)
        TextView fileShareFrom;

        public MyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseViewHolder holder, int position) {
            // Assumes every list element is a ShareFile; any other type throws ClassCastException
            // here.
            ShareFile file = (ShareFile) list.get(position);

            if (canShow) {
                initBut(position, file);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so row layout stays the
                // same in both modes.
                download.setVisibility(View.INVISIBLE);
            }

            // Selects a drawable level on the icon's background from the file's level; the layout
            // must give the icon a background, or getBackground returns null.
            fileShareIcon.getBackground().setLevel(file.getLevel());

            file.getFileFirstName();
            fileShareName.setText(file.getFileName());
            fileShareSize.setText(Utils.convertFileSize(file.getFileSize()));
            // The sender's user name follows a fixed label.
            fileShareFrom.setText("来自：" + file.getUserName());
        }

        private void initBut(final int position, ShareFile file) {
            download.setCornerRadiu(UIUtil.dip2px(3));
            download.setNormalBgColor(getResources().getColor(R.color.color_primary));
            download.setCompliteBgColor(getResources().getColor(R.color.waichu_chakan_btn));
            download.setTextSize(14);
            download.setStrokeWith(UIUtil.dip2px(1));

            float current = file.getCurrentSize();
            float total = file.getTotalSize();
            // keep the progress below 100% while the reported total is too small
            if (current > total) {
                // Worked example: current 50 and total 40 give total 55, so the button shows
                // 50/55, about 91%.
                total = current * 1.1f;
            }

            download.setPercent(current, total);
            // The listener is set again on every bind and captures that bind's position, so a
            // recycled row reports its current item.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((Plantform_File_Share) getParentFragment()).clickposition(position, download);
                }
            });
        }
    }
}
