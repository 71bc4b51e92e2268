/*
 * Builds a grid of product cells out of nested LinearLayouts, with thin dividers between rows and
 * between the cells of each row. setCount stores the row and column counts and rebuilds the grid,
 * so it must be called before setItems, because none of the constructors builds it. setItems then
 * binds each PlantformItem, in order, to the matching cell and reports clicks through
 * onItemClickedListener.
 */
package com.telbelia.ocr.one.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telbelia.ocr.R;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.bean.PlantformItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品的容器
 */

public class AutoAdaptLayout extends LinearLayout {
    //容器中的产品集合
    private List<PlantformItem> items;
    //产品横向的个数，默认4个
    private int rawCount = 4;
    //每行产品的列数，默认2列
    private int columCount = 2;
    //子容器View的属性
    private android.widget.LinearLayout.LayoutParams paramsV;
    /**
     * These params are shared by every row and cell: weight 1 with a zero main-axis size splits
     * the space evenly.
     */
    private android.widget.LinearLayout.LayoutParams paramsH;
    //分割线的颜色
    private int dividerColor = getResources().getColor(R.color.main_line_gray);
    //分割线的宽度
    private int dividerWidth = 2;

    private ArrayList<InnerItem> innerItems = new ArrayList<>();
    private Context context;
    private LinearLayout linearLayout;
    private View line_hor;
    private Button but;
    private RelativeLayout relativeLayout;

    public AutoAdaptLayout(Context context) {
        super(context);
    }

    public AutoAdaptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAdaptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public AutoAdaptLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Can be run again: existing children and saved cells are cleared first, so a second setCount
     * replaces the grid instead of adding to it.
     */
    private void init() {
        this.context = getContext();
        //设置主容器的方向
        setOrientation(VERTICAL);
        removeAllViews();
        /**设置横向分割线**/
        setDividerDrawable(getDivider());
        // Dividers go only between children, not before the first or after the last row.
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        //大容器的属性
        paramsV = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);

        //每行产品的属性
        paramsH = new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        innerItems.clear();
        // Cells are saved row by row, so cell index = row * columCount + col; with 4 rows and 2
        // columns, index 5 is row 2, column 1.
        for (int i = 0; i < rawCount; i++) {
            //产品行布局
            LinearLayout temp = new LinearLayout(context);
            temp.setOrientation(HORIZONTAL);
            temp.setDividerDrawable(getDivider());
            temp.setShowDividers(SHOW_DIVIDER_MIDDLE);
            for (int col = 0; col < columCount; col++) {
                //产品
                RelativeLayout rl = (RelativeLayout) UIUtil.inflate(R.layout.plant_form_item_rl);
                // btn2 is kept as the badge button that shows the message count.
                saveView(rl, (Button) UIUtil.$(rl, R.id.btn1), (Button) UIUtil.$(rl, R.id.btn2));
                temp.addView(rl, paramsH);
            }
            addView(temp, paramsV);
        }
    }


    private void saveView(RelativeLayout layout, Button btn, Button lable) {
        InnerItem innerItem = new InnerItem();
        innerItem.layout = layout;
        innerItem.btn = btn;
        innerItem.lable = lable;
        innerItems.add(innerItem);
    }

    @NonNull
    private GradientDrawable getDivider() {
        //分割线
        GradientDrawable divider = new GradientDrawable();
        // A square of dividerWidth on each side acts as a horizontal divider between rows and a
        // vertical one between cells.
        divider.setSize(dividerWidth, dividerWidth);
        divider.setColor(dividerColor);
        return divider;
    }

    public void setItems(List<PlantformItem> items, final onItemClickedListener listener) {
        // Item i goes to cell i, so the list must hold no more than rawCount * columCount entries;
        // cells past the list size keep their inflated defaults and get no click listener.
        for (int i = 0; i < items.size(); i++) {
            final InnerItem innerItem = innerItems.get(i);
            final PlantformItem item = items.get(i);
            // The final locals capture this cell and this item, so each listener reports its own
            // pair.
            innerItem.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(innerItem, item);
                }
            });
            try {
                innerItem.btn.setText(item.name);
                // The badge is hidden while msgCount is zero or negative, but INVISIBLE keeps its
                // space in the layout.
                innerItem.lable.setVisibility(item.msgCount > 0 ? VISIBLE : INVISIBLE);
                innerItem.lable.setText(String.valueOf(item.msgCount));
                // Name and badge are set before the icon is looked up, so a missing drawable
                // resource still leaves that cell's text in place.
                innerItem.btn.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(item.res), null, null);
            } catch (Resources.NotFoundException ignored) {

            }
        }
    }

    public void setCount(int rawCount, int columCount) {
        this.rawCount = rawCount;
        this.columCount = columCount;
        init();
    }

    public interface onItemClickedListener {
        void onClick(InnerItem innerItem, PlantformItem item);
    }

    public class InnerItem {
        public Button btn;
        public Button lable;
        public RelativeLayout layout;
    }
}
