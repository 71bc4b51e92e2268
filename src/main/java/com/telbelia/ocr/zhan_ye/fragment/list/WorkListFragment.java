/*
 * Lists comments on a workload report. Each row shows the author's name, a role icon looked up
 * from that name, the creation time and the comment text. The isCheck flag, set through setCheck,
 * decides whether the delete area is clickable or hidden, so it must be set before rows bind. A
 * delete tap passes the row position to the parent fragment, which must be a Plantform_Work_Check
 * or the cast throws.
 */
package com.telbelia.ocr.zhan_ye.fragment.list;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.telbelia.ocr.R;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.bean.WorkloadReportComment;
import com.telbelia.ocr.zhan_ye.fragment.planwork.Plantform_Work_Check;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.List;

@SuppressLint("ValidFragment")
public class WorkListFragment extends RecyclerViewFragment {

    /**
     * Defaults to false, so delete areas are hidden unless setCheck(true) is called.
     */
    private boolean isCheck;

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public WorkListFragment(int layoutId, List list) {
        super(layoutId, list);
    }

    @Override
    protected void initClickItem(int position) {

    }

    @Override
    protected BaseViewHolder getViewHolder(int layoutId, List list) {
        return new WorkBaseViewHolder(UIUtil.inflate(layoutId));
    }

    class WorkBaseViewHolder extends BaseViewHolder {
        @Bind(R.id.work_list_iv)
        ImageView workListIv;
        @Bind(R.id.work_list_name)
        TextView workListName;
        @Bind(R.id.work_list_date)
        TextView workListDate;
        @Bind(R.id.work_list_content)
        TextView workListContent;
        @Bind(R.id.work_list_del)
        FrameLayout work_list_del;

        public WorkBaseViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the ButterKnife ViewBinder for this holder; without
            // this call they stay null and setData throws.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(BaseViewHolder holder, final int position) {
            // Each list element must be a WorkloadReportComment.
            WorkloadReportComment comment = (WorkloadReportComment) list.get(position);
            String userName = comment.getUserName();

            workListName.setText(userName);
            // RoleUitl sets the author's role icon into the image view, using the user name as its
            // key.
            RoleUitl.getInstance().getRoleIcon(workListIv, userName);
            workListDate.setText(comment.getCreateTimeString());
            workListContent.setText(comment.getCommentContent());
            if (isCheck) {
                // The listener is set on each bind and captures that bind's position, so a
                // recycled row deletes the comment it now shows.
                work_list_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Plantform_Work_Check) getParentFragment()).deleteCommentItem(position);
                    }
                });
            } else {
                // INVISIBLE keeps the delete area's space, so row layout matches the checking
                // mode.
                work_list_del.setVisibility(View.INVISIBLE);
            }
        }
    }
}
