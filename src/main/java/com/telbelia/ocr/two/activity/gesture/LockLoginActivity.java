/*
 * Lets a user change a gesture in three drawing stages that share the fields pwd and sLock. The
 * current pattern arrives in an intent extra keyed by the login name and is verified first; then a
 * new pattern is drawn, and drawn again to confirm it. A confirmed pattern is written to the lock
 * preferences under the login name, and the screen closes. Failed verifications are counted down
 * and end in a 20 second TimeCount lockout, and the forget button sends the user to Change_Pwd
 * instead.
 */
package com.telbelia.ocr.two.activity.gesture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.library.util.InfoUtil;
import com.telbelia.ocr.two.util.GestureLockView;

public class LockLoginActivity extends BaseActivity {
	
	private GestureLockView lockView;
	private TextView state;
	private int count = 4;
	private String pwd; // 密码
	private String sLock; // 密码
	private TimeCount time = new TimeCount(20000, 1000);// 第一个参数是总得时间，第二个是间隔时间都是毫秒为单位
	private boolean lock = false;
	private int miao;
	private String base;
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
		
		// This is null when no gesture was passed in; the screen then starts directly at the
		// new-pattern stage.
		pwd = getIntent().getStringExtra("" + getUserLogName());
		base = getIntent().getStringExtra("base");
		btn_forget = $(R.id.btn_forget,true);
		lockView.setPassword(pwd);// 不为null是说明之前创过密码，需要验证密码
		state.setText("请输入原有手势密码");
	}

	@Override
	protected void initData() {
		tv_center.setText("手势密码");
		lockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
			@Override
			public void OnFinish(int size, String pattern, boolean result) {
				if (result) { // 连接四个点
					if (count > 0) { // 还有机会
						if (pwd == null && sLock == null) {
							sLock = pattern; // 用于给第二次要绘制的密码进行比对
							lockView.setPassword(sLock);
							state.setText("请再次绘制手势密码");
							state.setTextColor(Color.parseColor("#55a4ff"));
						} else if (pwd == null) {
							if (sLock.equals(pattern)) { // 两次密码相同
								toast("设置成功");
								Log.e("info", ""+sLock.equals(pattern));
								setSharedPreferences("lock",""+ getUserLogName(), sLock); // 以后用户登录获取密码
								finish();// 退出
							} else {
								state.setText("与上次绘制不一致，请重新绘制！");
								state.setTextSize(26);
								state.setTextColor(Color.parseColor("#f05a5a"));
								Log.e("info", "3");
							}

						}
						// This check runs after the branches above, so the draw that verifies the
						// old pattern only clears pwd and is not also taken as the first new
						// pattern.
						if (pwd != null) {
							if (pattern.equals(pwd)) { // 验证成功
								state.setText("请重新绘制手势密码");
								pwd = null;
								lockView.setPassword(pwd);
							}
						}
					}
				} else {
					if (pattern.length() < 4) { // 如果密度小于4
						state.setText("至少连接四个点，请重新绘制！");
						state.setTextColor(Color.parseColor("#f05a5a"));
						Log.e("info", "4");
					} else { // 错误
						if (pwd != null) { // 验证错误
							if (count > 0) {
								state.setText("手势密码错误，还可以输入" + count + "次");
							} else if (count == 0) {
								// 启动倒计时
								time.start();

							}
							// Trace: four wrong draws show 4, 3, 2 and 1 and leave count at 0.
							// While count is 0 or less, a matching draw is ignored by the count >
							// 0 check. The fifth wrong draw starts the timer, and count keeps
							// falling below zero until onFinish sets it back to 4.
							count--; // 错误数目减一
						} else {
							state.setText("与上次绘制不一致，请重新绘制！");
							state.setTextColor(Color.parseColor("#f05a5a"));
							Log.e("info", "5");
						}
					}
				}
			}
		});
	}

	/**
	 * 计时器
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 总时间，间隔时间
		}

		@Override
		public void onFinish() {
			lock = true; // 时间到了手势密码可用了
			if (lock) {
				time.cancel();
				state.setText("请输入原有手势密码");// 可以绘制密码了
				count = 4;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 15400 ms left shows as 15 seconds.
			state.setText("请等待" + millisUntilFinished / 1000 + "秒后才能再次绘制");

		}

	}

	/**
	 * 清除密码
	 */
	public void clearPwd() {
		SharedPreferences settings = getSharedPreferences("lock", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("pwd");
		editor.commit();
		InfoUtil.clearInfo();
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forget:
			Intent intent = new Intent(LockLoginActivity.this, Change_Pwd.class);
			startActivity(intent);
			finish(); // the reset ends back on the settings
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so that its callbacks no longer update state after the screen is gone.
		time.cancel();
		super.onDestroy();
	}

	@Override
	protected void initResultData(Result result) {

	}
}
