/*
 * Shows two PopupWindow menus built from inflated layouts, one full-width and one wrap-sized. Both
 * store the new popup in the shared static field window, and a click on the first item toasts,
 * dismisses it and clears that field. A new call overwrites the field without dismissing a popup
 * shown earlier. Each popup is focusable and gets a transparent ColorDrawable background before it
 * is shown.
 */
package com.telbelia.ocr.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.telbelia.ocr.R;

/**
 * 底部弹出菜单popuwindow
 */
public class PopuFromDownUtils {
    /**
     * Shared by both show methods and their click listeners. It holds the most recently created
     * popup, or null after a first-item click.
     */
    static PopupWindow window;

    /**
     * 底部弹出菜单
     *
     * @param v        v
     * @param context  context
     * @param activity activity
     * @param id       id
     */
    public static void showPopwindow(View v, Context context, final Activity activity, int id) {
        // Inflating with a null root drops the layout root's own layout params. The size comes
        // from the PopupWindow constructor arguments instead.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_from_down, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Gravity.BOTTOM with zero offsets places the menu against the bottom edge of the window
        // holding the view that activity finds by id.
        window.showAtLocation((View) activity.findViewById(id), Gravity.BOTTOM, 0, 0);
        window.showAsDropDown(v);
        Button first = (Button) view.findViewById(R.id.first);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the static field when clicked, so it dismisses whichever
                // popup the field holds at that moment.
                Toast.makeText(activity, "点击了第一个", Toast.LENGTH_SHORT).show();
                window.dismiss();
                if (window != null) {
                    window = null;
                }
            }
        });
    }

    public static void showAsDropDownPop(View v, Context context, final Activity activity, int id) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_as_bottom, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.AnimationPreview);
        // The x offset of -100 pixels shifts the popup left of the anchor's left edge, and the y
        // offset of 0 keeps it directly below the anchor.
        window.showAsDropDown(v, -100, 0);
        LinearLayout ll_first = (LinearLayout) view.findViewById(R.id.ll_first);
        ll_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "点击了第一个", Toast.LENGTH_SHORT).show();
                window.dismiss();
                if (window != null) {
                    window = null;
                }
            }
        });

    }
}
