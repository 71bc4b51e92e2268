/*
 * Records a new gesture by asking for the same pattern twice. The first draw is kept in sLock and
 * handed to the lock view, and the second draw must equal it before it is saved under the user's
 * login name in the lock preferences. pwd, read from those preferences at start, decides the exit:
 * with no earlier gesture the screen just finishes, and otherwise it returns code 1. The forget
 * button stays hidden until the first draw and then restarts the sequence.
 */
package com.telbelia.ocr.two.activity.gesture;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.util.GestureLockView;

public class SetLockActivity extends BaseActivity {

	private GestureLockView lockView;
	private TextView state;
	private String pwd; 		// 密码
	private String sLock; 		// 密码
	private Button btn_forget;

	@Override
	protected int getResId() {
		return R.layout.activity_set_lock2;
	}

	@Override
	protected void initView() {
		initHeader($(R.id.head_view), this);
		lockView = $(R.id.lock);
		state = $(R.id.state);
		btn_forget = $(R.id.btn_forget, true);
		btn_forget.setVisibility(View.GONE);
		// This is non-null when a gesture is already saved for this login name, and the message
		// below then reports the password check done in Change_Pwd.
		pwd = getSharedPreferences("lock", "" + getUserLogName());
		if (pwd != null) {
			state.setText("密码校验成功,请重新绘制手势密码");
			state.setTextColor(Color.parseColor("#f05a5a"));
		}
	}

	@Override
	protected void initData() {
		tv_center.setText("手势密码");
		lockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
			@Override
			public void OnFinish(int size, String pattern, boolean result) {
				if (result) { // 连接四个点
						if (sLock == null) {
							sLock = pattern; // 用于给第二次要绘制的密码进行比对
							lockView.setPassword(sLock);
							state.setText("请再次绘制手势密码");
							state.setTextColor(Color.parseColor("#55a4ff"));
							btn_forget.setVisibility(View.VISIBLE);
							btn_forget.setText("点击此处以便重新开始");
						} else {
							if (sLock.equals(pattern)) { // 两次密码相同
								toast("设置成功");
								Log.e("info", "" + sLock.equals(pattern));
								setSharedPreferences("lock", "" + getUserLogName(), sLock); // 以后用户登录获取密码
								if(pwd == null){
									finish();// 退出
								}else{
									// back through Change_Pwd to the lock screen that sent the user here
									setResult(1, new Intent());
									finish();
								}						
							} else {
								state.setText("与上次绘制不一致，请重新绘制！");
								state.setTextSize(26);
								state.setTextColor(Color.parseColor("#f05a5a"));
								Log.e("info", "3");
							}
						}
					
				} else {
					// Before a first pattern exists, a false result is reported as too few points;
					// after it, the same result is reported as a mismatch with the first draw.
					if(sLock==null){
						state.setText("至少连接四个点，请重新绘制！");
						state.setTextColor(Color.parseColor("#f05a5a"));
						Log.e("info", "4");
					}else{
						state.setText("与上次绘制不一致，请重新绘制！");
						state.setTextColor(Color.parseColor("#f05a5a"));
						Log.e("info", "5");
					}
					
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_forget://重新试试
			
			state.setText("请绘制新的手势密码");
			state.setTextColor(Color.parseColor("#55a4ff"));
			// Clearing both the view's password and sLock sends the next draw back to the first
			// stage.
			lockView.setPassword(null);
			sLock = null;
			break;
		}
	}

	@Override
	protected void initResultData(Result result) {

	}
}
