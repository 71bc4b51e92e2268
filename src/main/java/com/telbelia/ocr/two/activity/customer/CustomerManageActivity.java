/*
 * Sets up a three-row menu screen on top of BaseLendActivity. It gives the layout, sets the title,
 * and relabels the rows, changing the icons of the second and third. getTargetClass hands back the
 * three customer activity classes, in the same order as the rows relabeled in initData.
 */
package com.telbelia.ocr.two.activity.customer;

import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.two.activity.BaseLendActivity;

public class CustomerManageActivity extends BaseLendActivity{

    /**
     * Keep this order aligned with relayout1, relayout2 and relayout3 as labeled in initData.
     */
    private Class[] targetClass = {CustomerInfoManageActivity.class,CustomerWeChartActivity.class,CustomerRemarkInfoActivity.class};
    @Override
    protected int getResId() {
        return R.layout.activity_credit_loan;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Each row must hold an ImageView at child 0 and a TextView at child 1, or these casts
        // throw ClassCastException; the first row keeps the icon from the layout.
        setTitle("客户管理");
        ((TextView)relayout1.getChildAt(1)).setText("客户信息管理");

        ((TextView)relayout2.getChildAt(1)).setText("微信推介客户");
        ((ImageView)relayout2.getChildAt(0)).setImageResource(R.mipmap.icon_weixin);

        ((TextView)relayout3.getChildAt(1)).setText("个人渠道客户");
        ((ImageView)relayout3.getChildAt(0)).setImageResource(R.mipmap.icon_proad);
    }

    @Override
    protected Class[] getTargetClass() {
        return targetClass;
    }
}
