/*
 * Builds a fixed five-cell grid from two parallel arrays that are indexed by position, so NAMES
 * and COLORS must keep the same length and order. Each cell is a centred TextView with a round
 * badge drawn above its name.
 */
package com.telbelia.ocr.sharesdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The share sheet's grid: one cell per platform, in the order SharePopupWindow.share(position)
 * expects (0 微信, 1 朋友圈, 2 QQ, 3 QQ空间, 4 邮件). Each cell is a round badge in the
 * platform's colour above its name.
 */
public class ShareAdapter extends BaseAdapter {
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "邮件"};
    private static final int[] COLORS = {0xff1aad19, 0xff46c01b, 0xff12b7f5, 0xfffece00, 0xff4a90e2};

    private final Context context;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the style set when it was first made, so only the badge and the
        // text below are set for each position.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.DKGRAY);
            cell.setTextSize(13);
            int pad = dp(10);
            cell.setPadding(0, pad, 0, pad);
            cell.setCompoundDrawablePadding(dp(6));
        }
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(COLORS[position]);
        badge.setSize(dp(48), dp(48));
        // setCompoundDrawables draws the drawable with the bounds it already has, so the bounds
        // are set here; without them the badge would not show at the intended 48 dp.
        badge.setBounds(0, 0, dp(48), dp(48));
        cell.setCompoundDrawables(null, badge, null, null);
        cell.setText(NAMES[position]);
        return cell;
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
