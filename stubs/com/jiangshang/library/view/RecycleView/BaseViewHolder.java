/* Stand-in for the com.jiangshang.library list library (not served; outside code that cannot be had): a
 * row holder whose setData binds the row at a data position. */
package com.jiangshang.library.view.RecycleView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Binds the row at position; holder is this same holder. */
    public abstract void setData(BaseViewHolder holder, int position);
}
