/*
 * Builds confirmation dialogs from the alert_ok layout. The two public content variants fill in
 * and style the texts, then pass the view to the base show(), which creates a new Dialog, wires
 * the buttons and displays it. Only the latest dialog is kept in a static field, which dismiss()
 * closes.
 */
package com.telbelia.ocr.two.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.util.UIUtil;

/**
 * 通用的提示框工具类
 */
public class DialogUtil {

    /**
     * Each show call replaces this reference, so an earlier dialog that is still open can no
     * longer be closed through dismiss().
     */
    private static Dialog dialog;
    /**
     * 基础显示方法，就是显示一个有OK,CANCEL的提示框
     */
    public static void show(Activity context, View view, OnClickListener listener) {
        checkDialog(context);

        TextView OK = (TextView) UIUtil.$(view, R.id.Yes);
        TextView CANCEL = (TextView) UIUtil.$(view, R.id.No);

        // The caller's listener runs on the Yes button and does not close the dialog, so it has to
        // call dismiss() itself. The No button always closes it.
        OK.setOnClickListener(listener);

        view.findViewById(R.id.No).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The view must be filled in before this point, because it becomes the content of the
        // newly created dialog here.
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 显示一条消息和一个确定按钮.请提供message,和点击后要执行的任务
     *
     * @param context  当前activity对象
     * @param message  显示的文本
     * @param listener 点击后执行的操作
     */
    public static void show(Activity context, String message, OnClickListener listener) {

        View view = UIUtil.inflate(R.layout.alert_ok);
        // The title is hidden, so this variant shows only the message and a single Yes button
        // labelled 确定.
        UIUtil.$(view, R.id.textView1).setVisibility(View.GONE);
        TextView content = (TextView) UIUtil.$(view, R.id.textView2);
        // Only text that begins exactly with "<html>" is rendered as HTML, and anything else is
        // shown literally. A null message throws here.
        if(message.startsWith("<html>")){

            content.setText(Html.fromHtml(message));
        } else {

            content.setText(message);
        }
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content.setTextColor(Color.BLACK);
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // The larger top and bottom margins make up for the hidden title above the message.
        lp. topMargin =  UIUtil.dip2px(48);
        lp.bottomMargin = UIUtil.dip2px(30);
        TextView OK = (TextView) UIUtil.$(view, R.id.Yes);
        TextView CANCEL = (TextView) UIUtil.$(view, R.id.No);
        CANCEL.setVisibility(View.GONE);
        OK.setText("确定");

        show(context, view, listener);
    }

    /**
     * 显示一个二选一的提示框
     *
     * @param title    标题
     * @param content  内容
     * @param listener 点击确定按钮的点击事件
     */
    public static void show_yes_no(Activity context, String title, String content,
            OnClickListener listener) {

        // Unlike the single-message variant, this keeps both buttons, so No closes the dialog and
        // Yes runs the listener.
        View view = UIUtil.inflate(R.layout.alert_ok);

        TextView TITLE = (TextView) UIUtil.$(view, R.id.textView1);
        TextView CONTENT = (TextView) UIUtil.$(view, R.id.textView2);
        TITLE.setText(title);
        CONTENT.setText(content);

        //设置title和内容的字大小和颜色
        TITLE.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        CONTENT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TITLE.setTextColor(Color.BLACK);
        CONTENT.setTextColor(Color.BLACK);
        LayoutParams lp = (LayoutParams) TITLE.getLayoutParams();
        lp.topMargin = UIUtil.dip2px(10);
        LayoutParams lp2 = (LayoutParams) CONTENT.getLayoutParams();
        lp2.bottomMargin = UIUtil.dip2px(30);

        show(context, view, listener);
    }


    private static void checkDialog(Activity context) {
        // Uses the dialog style resource and needs an Activity context so the dialog can attach to
        // its window.
        dialog = new Dialog(context, R.style.dialog);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
