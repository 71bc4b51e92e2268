/*
 * The constructor builds every view. A dimmed full-screen rootView holds contentContainer, which
 * holds the white body (title, message, items); an action sheet adds a separate cancel box below
 * it. show() adds rootView to the activity's content view and plays the in-animation
 * AlertAnimateUtil gives for the gravity. dismiss() removes rootView at once and keeps it drawn
 * through a view transition until the out-animation ends. The showing flag turns repeated show or
 * dismiss calls into no-ops. The Context must be an Activity, because the constructor casts it.
 */
package com.telbelia.ocr.one.view.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An action sheet (slides up from the bottom) or a centred alert, laid over the activity's
 * content. Item positions: the destructive items first (from 0), then the others; cancel is
 * {@link #CANCELPOSITION}. Any click reports to the listener and then closes the view; a touch
 * outside an action sheet closes it without a report.
 */
public class AlertView {
    public enum Style {ActionSheet, Alert}

    /**
     * -1 cannot clash with item positions, which count up from 0.
     */
    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final LinearLayout body;
    private final int gravity;
    private boolean showing;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
        this.gravity = style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER;
        // A Context that is not an Activity makes this cast throw ClassCastException.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        rootView = new FrameLayout(context);
        // Semi-transparent black that dims the screen underneath.
        rootView.setBackgroundColor(0x60000000);
        // Being clickable, the root takes every touch, so nothing under the view reacts. In an
        // alert a touch outside simply does nothing.
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AlertView.this.style == Style.ActionSheet) dismiss();
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // Taps on the content are used up here, so they never reach rootView's close-on-tap
        // handler.
        contentContainer.setClickable(true);
        // An action sheet keeps 10 dp at the sides and bottom; an alert keeps 40 dp at the sides.
        int margin = dp(style == Style.ActionSheet ? 10 : 40);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(margin, 0, margin, style == Style.ActionSheet ? margin : 0);
        rootView.addView(contentContainer, lp);

        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackground(rounded());
        contentContainer.addView(body);
        if (!TextUtils.isEmpty(title)) body.addView(text(title, 18, Color.BLACK, true));
        if (!TextUtils.isEmpty(msg)) body.addView(text(msg, 15, Color.DKGRAY, false));

        // Counts destructive and then other items; cancel is never counted.
        int pos = 0;
        LinearLayout buttons = body;
        if (style == Style.Alert) {
            // For example, a cancel plus one other item gives 2, so both sit in one row of equal
            // width; cancel plus two others gives 3, so all stack vertically.
            int count = (destructive == null ? 0 : destructive.length) + (others == null ? 0 : others.length)
                    + (cancel == null ? 0 : 1);
            buttons = new LinearLayout(context);
            buttons.setOrientation(count <= 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            body.addView(buttons);
            // In an alert, cancel comes first (left or top). In an action sheet it goes into its
            // own box below.
            if (cancel != null) addItem(buttons, cancel, CANCELPOSITION, Color.GRAY);
        }
        if (destructive != null)
            for (String s : destructive) addItem(buttons, s, pos++, Color.parseColor("#f05a5a"));
        if (others != null)
            for (String s : others) addItem(buttons, s, pos++, Color.parseColor("#3c8ce6"));
        if (style == Style.ActionSheet && cancel != null) {
            LinearLayout cancelBox = new LinearLayout(context);
            cancelBox.setBackground(rounded());
            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.topMargin = dp(8);
            contentContainer.addView(cancelBox, clp);
            addItem(cancelBox, cancel, CANCELPOSITION, Color.parseColor("#3c8ce6")).setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /** Adds a view (e.g. an input form) under the message of the alert, above its buttons. */
    public AlertView addExtView(View extView) {
        // In an alert, body's last child is the button layout, so the view goes just before it. In
        // an action sheet the items sit in body itself, so the view is added after them.
        int index = style == Style.Alert ? body.getChildCount() - 1 : body.getChildCount();
        body.addView(extView, Math.max(index, 0));
        return this;
    }

    /** Lifts the content by the given pixels (e.g. above the soft keyboard). */
    public void setMarginBottom(int marginBottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        // An action sheet keeps its 10 dp base: 300 px at density 2 gives a bottom margin of 320
        // px. An alert takes the value as it is.
        lp.bottomMargin = marginBottom + (style == Style.ActionSheet ? dp(10) : 0);
        contentContainer.setLayoutParams(lp);
    }

    public void show() {
        if (showing) return;
        showing = true;
        // A view still in its out-animation keeps decorView as its parent; ending the transition
        // first lets addView take it again instead of throwing.
        if (rootView.getParent() != null) decorView.endViewTransition(rootView);
        decorView.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // -1 means no animation for this gravity.
        int anim = AlertAnimateUtil.getAnimationResource(gravity, true);
        if (anim != -1) contentContainer.startAnimation(AnimationUtils.loadAnimation(context, anim));
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Takes the view out of the hierarchy at once; it stays drawn while the out animation runs.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        int anim = AlertAnimateUtil.getAnimationResource(gravity, false);
        // startViewTransition must come before removeView so the removed view keeps drawing for
        // the out-animation.
        decorView.startViewTransition(rootView);
        decorView.removeView(rootView);
        // With no animation there is nothing to wait for, so the transition ends at once.
        if (anim == -1) {
            decorView.endViewTransition(rootView);
            return;
        }
        Animation out = AnimationUtils.loadAnimation(context, anim);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end callback can run while the view is being drawn, so the transition is
                // ended in a posted task instead.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.endViewTransition(rootView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(out);
    }

    private TextView addItem(LinearLayout parent, String label, final int position, int color) {
        TextView tv = text(label, 17, color, false);
        tv.setClickable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so isShowing() is still true inside it; if it
                // dismisses the view itself, the later dismiss does nothing.
                if (onItemClickListener != null) onItemClickListener.onItemClick(AlertView.this, position);
                dismiss();
            }
        });
        // In a horizontal row, width 0 with weight 1 gives every item an equal share.
        boolean row = parent.getOrientation() == LinearLayout.HORIZONTAL;
        parent.addView(tv, new LinearLayout.LayoutParams(row ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, row ? 1 : 0));
        return tv;
    }

    private TextView text(String s, int sp, int color, boolean bold) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), dp(12), dp(12), dp(12));
        if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
        return tv;
    }

    private GradientDrawable rounded() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setCornerRadius(dp(8));
        return d;
    }

    private int dp(int v) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 0.75 gives 7.5 + 0.5, which is
        // 8.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
