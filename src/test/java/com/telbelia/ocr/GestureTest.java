/*
 * Tests the gesture lock: setting, changing, checking at start, resetting a forgotten gesture, and
 * logging out. Gestures are drawn by sending a synthetic touch sequence to the GestureLockView.
 * The screens' status text shows how each drawing was judged. The saved pattern is read from the
 * "lock" shared preferences, where it is stored under the login name as the string of drawn point
 * indexes.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.activity.SettingActivity;
import com.telbelia.ocr.two.SQLite.SQL_Assesment;
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.activity.gesture.Change_Pwd;
import com.telbelia.ocr.two.activity.gesture.LockLoginActivity;
import com.telbelia.ocr.two.activity.gesture.LockLoginActivity2;
import com.telbelia.ocr.two.activity.gesture.SetLockActivity;
import com.telbelia.ocr.two.bean.AssessMentInfo;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.util.GestureLockView;
import com.telbelia.ocr.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Gesture lock (set, change, check at start, forgotten) and logout. */
public class GestureTest extends AppTest {

    /** Draws a gesture through the given points (0..8, row by row) on the screen's pad. */
    static void draw(Activity a, int... points) {
        GestureLockView v = a.findViewById(R.id.lock);
        // The pad is treated as a centred square of the smaller side, split into a 3×3 grid.
        float side = Math.min(v.getWidth(), v.getHeight()), cell = side / 3f;
        float left = (v.getWidth() - side) / 2f, top = (v.getHeight() - side) / 2f;
        long t = SystemClock.uptimeMillis();
        // The loop sends points.length + 1 events. For points 0,1,2,5 that is DOWN at 0, MOVE at
        // 1, MOVE at 2, MOVE at 5 and UP at 5, because the index is clamped to the last point.
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event goes to the centre of cell p, at column p % 3 and row p / 3; for p = 5
            // that is column 2, row 1. Event times step 10 ms apart.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, left + cell * (p % 3) + cell / 2f, top + cell * (p / 3) + cell / 2f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String state(Activity a) {
        return ((TextView) a.findViewById(R.id.state)).getText().toString();
    }

    private static String storedPattern(String loginName) {
        // Null when no gesture is stored for the login name.
        return RuntimeEnvironment.getApplication().getSharedPreferences("lock", Context.MODE_PRIVATE).getString(loginName, null);
    }

    /** A gesture set earlier by the user. */
    private static void storePattern(String loginName, String pattern) {
        // commit writes synchronously, so the screens see the pattern at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("lock", Context.MODE_PRIVATE).edit().putString(loginName, pattern).commit();
    }

    private SettingActivity settings(MainActivity main) {
        main.findViewById(R.id.func).performClick();
        return next(main, SettingActivity.class);
    }

    @Test
    public void aGestureIsSetByDrawingItTwice() {
        SettingActivity s = settings(login("zhangsan", "123456", true));
        s.findViewById(R.id.mlockGesture).performClick();
        SetLockActivity set = next(s, SetLockActivity.class);
        draw(set, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", state(set));
        draw(set, 0, 1, 2, 5);
        assertEquals("设置成功", toast());
        // The stored pattern is the drawn points joined in order.
        assertEquals("0125", storedPattern("zhangsan"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void aGestureNeedsFourPointsAndTheSameSecondDrawing() {
        SettingActivity s = settings(login("zhangsan", "123456", true));
        s.findViewById(R.id.mlockGesture).performClick();
        SetLockActivity set = next(s, SetLockActivity.class);
        // Three points are refused before the confirming second drawing is asked for.
        draw(set, 0, 1, 4);
        assertEquals("至少连接四个点，请重新绘制！", state(set));
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 4);
        assertEquals("与上次绘制不一致，请重新绘制！", state(set));
        // Neither refusal stores anything, and the screen stays open.
        assertNull(storedPattern("zhangsan"));
        assertFalse(set.isFinishing());
    }

    @Test
    public void aGestureIsChangedAfterTheOldOneIsDrawn() {
        storePattern("zhangsan", "0125");
        MainActivity main = login("zhangsan", "123456", true);
        // With a gesture stored, login first shows the check screen; drawing the stored gesture
        // passes it.
        draw(next(main, LockLoginActivity2.class), 0, 1, 2, 5);
        SettingActivity s = settings(main);
        s.findViewById(R.id.mlockGesture).performClick();
        LockLoginActivity change = next(s, LockLoginActivity.class);
        draw(change, 6, 7, 8, 5);
        // A wrong old gesture counts down the attempts left.
        assertEquals("手势密码错误，还可以输入4次", state(change));
        draw(change, 0, 1, 2, 5);
        assertEquals("请重新绘制手势密码", state(change));
        // The new gesture has to be drawn twice, like a first-time setting.
        draw(change, 2, 4, 6, 7);
        draw(change, 2, 4, 6, 7);
        assertEquals("设置成功", toast());
        assertEquals("2467", storedPattern("zhangsan"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void theGestureIsCheckedAtStartAndWrongOnesLockThePadFor20Seconds() {
        storePattern("zhangsan", "0125");
        MainActivity main = login("zhangsan", "123456", true);
        LockLoginActivity2 check = next(main, LockLoginActivity2.class);
        // Four wrong drawings count down from 4 to 1; the fifth locks the pad.
        for (int left = 4; left > 0; left--) {
            draw(check, 6, 7, 8, 5);
            assertEquals("手势密码错误，还可以输入" + left + "次", state(check));
        }
        draw(check, 6, 7, 8, 5);
        assertTrue(state(check).startsWith("请等待"));
        // A correct drawing during the lock is ignored.
        draw(check, 0, 1, 2, 5);
        assertFalse(check.isFinishing());
        // Idling 21 seconds of looper time passes the 20-second lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("请输入手势密码", state(check));
        draw(check, 0, 1, 2, 5);
        assertTrue(check.isFinishing());
    }

    /** Hands the finished activity's result to the one that started it for that result. */
    private static void returnResult(Activity from, Activity to) {
        // `from`'s own intent is passed as the request the result answers.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aForgottenGestureIsResetWithTheLoginPassword() {
        storePattern("zhangsan", "0125");
        MainActivity main = login("zhangsan", "123456", true);
        LockLoginActivity2 check = next(main, LockLoginActivity2.class);
        check.findViewById(R.id.btn_forget).performClick();
        Change_Pwd pwd = next(check, Change_Pwd.class);
        type(pwd, R.id.et_password, "111111");
        pwd.findViewById(R.id.but_next).performClick();
        // A wrong login password is refused with a toast, and the same screen takes the next
        // attempt.
        awaitToast("您输入的登录密码有误，请重新输入");
        type(pwd, R.id.et_password, "123456");
        pwd.findViewById(R.id.but_next).performClick();
        // Waits until the password check starts the next screen, since the check does not finish
        // within one idle.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(pwd).peekNextStartedActivity() != null;
            }
        });
        SetLockActivity set = next(pwd, SetLockActivity.class);
        assertEquals("密码校验成功,请重新绘制手势密码", state(set));
        draw(set, 3, 4, 5, 8);
        draw(set, 3, 4, 5, 8);
        assertEquals("3458", storedPattern("zhangsan"));
        // the screens hand the result back and close, down to the home screen
        assertTrue(set.isFinishing());
        // After the new gesture is set, no screen is started; the screens close one by one back
        // toward home.
        assertNull(shadowOf(set).getNextStartedActivity());
        // Each screen closes once it receives the result of the screen above it.
        returnResult(set, pwd);
        assertTrue(pwd.isFinishing());
        returnResult(pwd, check);
        assertTrue(check.isFinishing());
    }

    @Test
    public void aGestureForgottenWhileChangingItIsResetFromTheSettings() {
        storePattern("zhangsan", "0125");
        MainActivity main = login("zhangsan", "123456", true);
        draw(next(main, LockLoginActivity2.class), 0, 1, 2, 5);
        SettingActivity s = settings(main);
        s.findViewById(R.id.mlockGesture).performClick();
        LockLoginActivity change = next(s, LockLoginActivity.class);
        change.findViewById(R.id.btn_forget).performClick();
        next(change, Change_Pwd.class);
        assertTrue(change.isFinishing()); // the reset's screens close back to the settings
    }

    @Test
    public void logoutChecksTheGestureThenWipesTheLocalDrafts() {
        storePattern("zhangsan", "0125");
        MainActivity main = login("zhangsan", "123456", true);
        draw(next(main, LockLoginActivity2.class), 0, 1, 2, 5);
        // A consultation draft and an assessment are seeded so the test can show which local table
        // logout wipes.
        ConsultationInfo_sql draft = new ConsultationInfo_sql();
        draft.name = "王小明";
        draft.certNum = "310101199001011234";
        new SQLiteData(main).insert(draft);
        AssessMentInfo assessment = new AssessMentInfo();
        assessment.customerName = "王小明";
        assessment.customerCertNum = "310101199001011234";
        new SQL_Assesment(main).insert(assessment);

        SettingActivity s = settings(main);
        s.findViewById(R.id.but_exit).performClick();
        LockLoginActivity2 check = next(s, LockLoginActivity2.class);
        draw(check, 0, 1, 2, 5);
        assertTrue(check.isFinishing());
        // The dialog shown before the check is recorded, so the test can show that the check's
        // result brings up a new confirmation dialog.
        Dialog before = dialogWith(R.id.Yes);
        returnResult(check, s);
        Dialog d = dialogWith(R.id.Yes);
        assertTrue(d != before && d.isShowing());
        d.findViewById(R.id.Yes).performClick();

        // Confirming logout wipes the consultation drafts, clears the stored user info and
        // restarts at the splash screen.
        assertEquals(0, new SQLiteData(main).queryAll().size());
        assertEquals(1, new SQL_Assesment(main).queryAll().size()); // a 客户经理 keeps the assessor's table
        assertNull(SPUtils.getObject("userInfo", com.telbelia.ocr.one.bean.UserInfo.class));
        assertFalse(SplashActivity.canYinDao);
        assertEquals(SplashActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
        // Logging out keeps the stored gesture.
        assertEquals("0125", storedPattern("zhangsan"));
    }

    @Test
    public void anAssessorsLogoutWipesOnlyTheAssessmentsAndOnlyOnYes() {
        MainActivity main = login("lisi", "123456", true);
        ConsultationInfo_sql draft = new ConsultationInfo_sql();
        draft.name = "王小明";
        new SQLiteData(main).insert(draft);
        AssessMentInfo assessment = new AssessMentInfo();
        assessment.customerName = "王小明";
        new SQL_Assesment(main).insert(assessment);

        SettingActivity s = settings(main);
        Dialog d = SettingsTest.clickForDialog(s.findViewById(R.id.but_exit));
        // No closes the dialog without wiping anything or leaving the settings.
        d.findViewById(R.id.No).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, new SQL_Assesment(main).queryAll().size());
        assertNull(shadowOf(s).getNextStartedActivity());

        d = SettingsTest.clickForDialog(s.findViewById(R.id.but_exit));
        d.findViewById(R.id.Yes).performClick();
        // For an assessor it is the assessment table that is wiped, while the consultation draft
        // stays.
        assertEquals(0, new SQL_Assesment(main).queryAll().size());
        assertEquals(1, new SQLiteData(main).queryAll().size());
        assertEquals(SplashActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
