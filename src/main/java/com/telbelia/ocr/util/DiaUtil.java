/*
 * Builds and shows dialogs: simple yes/no dialogs and bottom sheets that share one static Dialog,
 * an action sheet, and a titled alert whose content and buttons hide themselves when their text is
 * empty. The static dialog is replaced on each show, so dismiss and onDismiss act only on the most
 * recently created one.
 */
package com.telbelia.ocr.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.view.alertview.AlertView;
import com.telbelia.ocr.one.view.alertview.OnItemClickListener;

public class DiaUtil {
	private static Dialog dialog;
	
	/**
	 * The view must contain R.id.Yes and R.id.No. The given listener handles Yes and must close
	 * the dialog itself, while No dismisses whichever dialog the static field holds at click time.
	 */
	public static void show(Activity context,View view,View.OnClickListener listener){
		checkDialog(context);
		TextView ok=((TextView)UIUtil.$(view,  R.id.Yes));
		ok.setOnClickListener(listener);
		view.findViewById(R.id.No).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	public static void show(Activity context,String  string,View.OnClickListener listener){
		// Reuses the phone alert layout with two of its text views hidden, showing only the
		// message at 18sp in opaque black, with 48dp above and 30dp below.
		View view = UIUtil.inflate(R.layout.alert_phone);
		UIUtil.$(view, R.id.textView1).setVisibility(View.GONE);
		UIUtil.$(view, R.id.textView3).setVisibility(View.GONE);
		TextView tv=((TextView) UIUtil.$(view, R.id.textView2) );
		tv.setText(string);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(0xff000000);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		layoutParams.topMargin=UIUtil.dip2px(48);
		layoutParams.bottomMargin=UIUtil.dip2px(30);
		((TextView)UIUtil.$(view,  R.id.Yes)).setText("确定");
		show(context, view, listener);
	}
	/**
	 * 从底部弹出来的对话框
	 * @param context
	 * @param view
	 */
	public static void showDialogFromBottom(Activity context,View view){
		// The previous dialog is dismissed before it is replaced, unlike in show.
		dismiss();
		checkDialog(context);
		view.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		dialog.setContentView(view);
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM); 
		
		window.setWindowAnimations(R.style.mypopwindow_anim_style);  //添加动画
		
		WindowManager.LayoutParams params = window.getAttributes();
		// Width is set to the full display width in pixels and the height wraps the content, so
		// the sheet spans the bottom edge.
		params.width=context.getWindowManager().getDefaultDisplay().getWidth();
		params.height=WindowManager.LayoutParams.WRAP_CONTENT;
		params.horizontalMargin=0;
		dialog.getWindow().setAttributes(params);
	}
	
	private static void checkDialog(Activity context) {
		// Always creates a new dialog; callers that need the old one closed must call dismiss
		// first.
		dialog= new Dialog(context, R.style.dialog);
	}
	public static void dismiss() {
		if(dialog!=null)
		dialog.dismiss();
	}
	
	public static void showDialogFromBottom(Activity context,String[] string,OnItemClickListener listener){
		AlertView alertView = new AlertView(null,null, "取消", null, string, context, AlertView.Style.ActionSheet, listener);
	}
	
	/**
	 * Affects only the dialog that exists at call time, so it belongs after the show call it is
	 * meant for.
	 */
	public static void onDismiss(DialogInterface.OnDismissListener listener){
		if(dialog!=null)
			dialog.setOnDismissListener(listener);
	}
	
	public static AlertDialog showAlertDialog(final Context context, String title,String content,String okStr,String cancelStr,DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener cancelListener){
			
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_cart_delete_layout, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		TextView tvPositive = (TextView) view.findViewById(R.id.tv_positive_dialog);
		TextView tvNegative = (TextView) view.findViewById(R.id.tv_negative_dialog);
		View view_line = (View) view.findViewById(R.id.view_line);
		final AlertDialog mAlertDialog = new AlertDialog(context, view, R.style.dialog);
		if(!TextUtils.isEmpty(title)){
			// Text beginning with <html> is rendered as HTML. Other content is set as plain text
			// and then run through URLSpanUtils, so a tapped link opens the dialer through dia.
			if (title.startsWith("<html>")) {
				tvTitle.setText(Html.fromHtml(title));
			}else{
				tvTitle.setText(title);
			}
		}
		
		if(!TextUtils.isEmpty(content)){
			if (content.startsWith("<html>")) {
				tvContent.setText(Html.fromHtml(content));
			}else{
				tvContent.setText(content);
				tvContent.setText(URLSpanUtils.getClickableHtml(tvContent.getText(), new URLSpanUtils.URLSpanClickListener() {
					
					@Override
					public void onItemClick(View view, String url) {
						dia(context, url);
					}
				}));
			}
			tvContent.setVisibility(View.VISIBLE);
		}else{
			tvContent.setVisibility(View.GONE);
		}
		// An empty button label hides that button and the divider line between the buttons.
		if(!TextUtils.isEmpty(okStr)){
			tvPositive.setText(okStr);
		}else{
			tvPositive.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(cancelStr)){
			tvNegative.setText(cancelStr);
		}else{
			tvNegative.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
		}
		
		tvPositive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener, a button only dismisses the dialog. With one, the listener
				// receives the dialog and 1 for the positive button or 0 for the negative one, and
				// closing the dialog is left to it.
				if(okListener == null){
					mAlertDialog.dismiss();
				}else{
					okListener.onClick(mAlertDialog, 1);
				}
			}
		});
		tvNegative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cancelListener == null){
					mAlertDialog.dismiss();
				}else{
					cancelListener.onClick(mAlertDialog, 0);
				}
			}
		});
		mAlertDialog.show();
		return mAlertDialog;
	}
	static void dia(final Context context, String phoneNum) {
		// A number that already contains tel: is used as is; otherwise the prefix is added.
		// ACTION_DIAL opens the dialer with the number filled in, without placing the call.
		Uri telUri = Uri.parse(phoneNum
				.contains("tel:") ? phoneNum : ("tel:" + phoneNum));
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		context.startActivity(intent);
	}
	public static AlertDialog showAlertDialog(final Context context,String title,String okStr,String cancelStr,DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener cancelListener){
		// Passes empty content, so the content view is hidden.
		return showAlertDialog(context,title,"",okStr,cancelStr, okListener, cancelListener);
	}
}
