/*
 * Logs in with different accounts and client types and checks MainActivity's grid, banner, draft
 * badge and gesture gate. The grid is read by walking the view tree under R.id.fl for btn1
 * buttons: grid lists the labels of tappable cells, tap clicks the cell that holds a label, and
 * opens reports the activity that a tap started. Shared server seed data is changed only inside
 * try and put back in finally. SQLite rows and SharedPreferences entries are written directly
 * before the screen is restarted or built.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.telbelia.ocr.one.activity.Customer_Activity;
import com.telbelia.ocr.one.activity.InvestActivity;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.bean.ImageModel;
import com.telbelia.ocr.one.activity.ReInputBankCardActivity;
import com.telbelia.ocr.one.activity.ReInputIdCardActivity;
import com.telbelia.ocr.two.SQLite.SQL_Assesment;
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.activity.car.CarLendActivity;
import com.telbelia.ocr.two.activity.credit.CreditLendActivity;
import com.telbelia.ocr.two.activity.customer.CustomerManageActivity;
import com.telbelia.ocr.two.activity.gesture.LockLoginActivity2;
import com.telbelia.ocr.two.bean.AssessMentInfo;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.zhan_ye.activity.AttendanceActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The home grid per role and client type, the banner, the local-draft badge, the gesture gate. */
public class MainActivityTest extends AppTest {

    /** The names on the grid cells, in order. */
    static List<String> grid(Activity main) {
        List<String> names = new ArrayList<>();
        // Passing null for cells collects only the labels.
        collect(main.findViewById(R.id.fl), names, null);
        return names;
    }

    /** Taps the grid cell with this name. */
    static void tap(Activity main, String name) {
        List<View> cells = new ArrayList<>();
        collect(main.findViewById(R.id.fl), null, cells);
        for (View b : cells)
            if (name.equals(((Button) b).getText().toString())) {
                ((View) b.getParent()).performClick();
                return;
            }
        // The message lists the labels that were found, so a failure shows which items this role
        // got.
        throw new AssertionError("no grid item " + name + " in " + grid(main));
    }

    private static void collect(View v, List<String> names, List<View> cells) {
        if (v.getId() == R.id.btn1) {
            String t = ((Button) v).getText().toString();
            // Only labels whose parent cell has a click listener count as grid items; cells are
            // collected either way, so tap can still find any label.
            if (names != null && ((View) v.getParent()).hasOnClickListeners()) names.add(t);
            if (cells != null) cells.add(v);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), names, cells);
    }

    /** The screen the grid item opens, or null. */
    private static String opens(MainActivity main, String name) {
        // Clearing the queue first means the intent read after the tap was started by this tap and
        // not left over from login.
        shadowOf(main).clearNextStartedActivities();
        tap(main, name);
        Intent i = shadowOf(main).getNextStartedActivity();
        // A null intent means the tap started nothing; otherwise only the target class name is
        // returned.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void gridPerRoleAndClientType() {
        // With true as the third login argument, zhangsan gets four entry items before the six
        // shared ones; with false, or for lisi, only the shared six show, the last labelled with
        // two spaces.
        assertEquals(Arrays.asList("录入客户信息", "投资模式列表", "补录身份证信息", "补录银行卡信息", "考勤", "工作台", "信借", "车借", "客户管理", "  "),
                grid(login("zhangsan", "123456", true)));
        assertEquals(Arrays.asList("考勤", "工作台", "信借", "车借", "客户管理", "  "),
                grid(login("zhangsan", "123456", false)));
        MainActivity lisi = login("lisi", "123456", true);
        assertEquals(Arrays.asList("考勤", "工作台", "信借", "车借", "客户管理", "  "), grid(lisi));
        // 信借 is for 客户经理 only
        assertNull(opens(lisi, "信借"));
        assertEquals(CarLendActivity.class.getName(), opens(lisi, "车借"));
    }

    @Test
    public void eachGridItemOpensItsScreen() {
        MainActivity main = login("zhangsan", "123456", true);
        // No gesture is stored for this user, so login starts nothing in front of the grid.
        assertNull("no gesture stored, no gate", shadowOf(main).getNextStartedActivity());
        Object[][] expected = {
                {"录入客户信息", Customer_Activity.class}, {"投资模式列表", InvestActivity.class},
                {"补录身份证信息", ReInputIdCardActivity.class}, {"补录银行卡信息", ReInputBankCardActivity.class},
                {"信借", CreditLendActivity.class}, {"车借", CarLendActivity.class},
                {"客户管理", CustomerManageActivity.class}};
        for (Object[] e : expected) assertEquals((String) e[0], ((Class<?>) e[1]).getName(), opens(main, (String) e[0]));
        // The two-space cell opens nothing.
        assertNull(opens(main, "  "));

        tap(main, "考勤");
        AttendanceActivity attendance = next(main, AttendanceActivity.class);
        // The attendance screen is given permission ids 3 and 4.
        assertArrayEquals(new int[]{3, 4}, attendance.getIntent().getIntArrayExtra("permissionId"));
        tap(main, "工作台");
        assertNotNull(next(main, PlatformActivity.class));
    }

    /** Runs the looper (with its clock) until the banner reply has been shown. */
    private static void awaitBanner(final MainActivity main) {
        final View iv = main.findViewById(R.id.iv_combination);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the looper clock on by 50 ms, so that delayed posts get to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Stops at either end state that the test checks: the single picture enabled, or
                // hidden while the carousel shows.
                return iv.isEnabled() || iv.getVisibility() == View.INVISIBLE;
            }
        });
    }

    @Test
    public void bannerNoneOneOrSeveral() {
        // The seeded list is kept so that finally can put it back for later logins.
        JSONArray seeded = server.seed().getJSONArray("banners");
        try {
            MainActivity main = login("zhangsan", "123456", true);
            awaitBanner(main);
            View iv = main.findViewById(R.id.iv_combination), cv = main.findViewById(R.id.cv_combination);
            assertEquals(View.INVISIBLE, iv.getVisibility());
            assertEquals(View.VISIBLE, cv.getVisibility());
            // With the default seed the carousel shows and its page layout has two children, while
            // the single picture is hidden.
            assertEquals(2, ((LinearLayout) cv.findViewById(R.id.CarouselLayoutPage)).getChildCount());

            // Keeping only the first banner switches to the single picture, which opens that
            // banner's page when tapped.
            server.seed().put("banners", new JSONArray(seeded.subList(0, 1)));
            main = login("zhangsan", "123456", true);
            awaitBanner(main);
            assertEquals(View.VISIBLE, main.findViewById(R.id.iv_combination).getVisibility());
            assertEquals(View.INVISIBLE, main.findViewById(R.id.cv_combination).getVisibility());
            main.findViewById(R.id.iv_combination).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals("邀请好友", ((ImageModel) page.getSerializableExtra("ImageModel")).title);

            // With no banners the picture still shows and is enabled.
            server.seed().put("banners", new JSONArray());
            main = login("zhangsan", "123456", true);
            awaitBanner(main);
            assertTrue(main.findViewById(R.id.iv_combination).isEnabled());
            assertEquals(View.VISIBLE, main.findViewById(R.id.iv_combination).getVisibility());
        } finally {
            server.seed().put("banners", seeded);
        }
    }

    /** The user comes back to the screen (onRestart). */
    private static void restart(Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
    }

    @Test
    public void localDraftBadgeCountsTheRolesDrafts() {
        MainActivity main = login("zhangsan", "123456", true);
        TextView badge = (TextView) main.findViewById(R.id.tv_num);
        assertEquals(View.GONE, badge.getVisibility());
        ConsultationInfo_sql draft = new ConsultationInfo_sql();
        draft.name = "赵六";
        // The draft belongs to zhangsan through financingId; the assessment has no owner set.
        draft.financingId = "zhangsan";
        new SQLiteData(RuntimeEnvironment.getApplication()).insert(draft);
        AssessMentInfo assessment = new AssessMentInfo();
        assessment.customerName = "钱七";
        assessment.customerCertNum = "310104198502022345";
        new SQL_Assesment(RuntimeEnvironment.getApplication()).insert(assessment);

        restart(main);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // zhangsan's badge counts his one consultation draft and not the assessment.
        assertEquals("1", badge.getText().toString());

        // the car assessor counts only assessments
        MainActivity lisi = login("lisi", "123456", true);
        restart(lisi);
        assertEquals("1", ((TextView) lisi.findViewById(R.id.tv_num)).getText().toString());
        // Reusing the object with another certificate number inserts a second assessment, which
        // takes lisi's count from 1 to 2.
        assessment.customerCertNum = "310104198001011234";
        new SQL_Assesment(RuntimeEnvironment.getApplication()).insert(assessment);
        restart(lisi);
        assertEquals("2", ((TextView) lisi.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void storedGestureGatesMain() {
        // The gesture is stored in the "lock" preferences under the user name, and login passes it
        // on to the gate screen under the same key.
        RuntimeEnvironment.getApplication().getSharedPreferences("lock", 0).edit().putString("zhangsan", "0124678").commit();
        MainActivity main = login("zhangsan", "123456", true);
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(LockLoginActivity2.class.getName(), gate.getComponent().getClassName());
        assertEquals("0124678", gate.getStringExtra("zhangsan"));
    }
}
