package com.telbelia.ocr.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbelia.ocr.AppTest;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.activity.ChoiceRoleActivity;
import com.telbelia.ocr.one.activity.LoginActivity;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformProxyActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Helpers for the workbench tests: the leader's login with store/role choice, the 工作台 grid, views by text. */
public abstract class ZhanYeTest extends AppTest {

    /** wangwu: 上海徐汇店 + 门店经理 in ChoiceRoleActivity. */
    protected MainActivity loginLeader() {
        SPUtils.put("isCaiFuClient", true);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).clearNextStartedActivities(); // the started-activities queue is app-wide: the wait below is for the login's own start
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !"code".equals(SPUtils.get("code", "code"));
            }
        });
        type(login, R.id.user_name, "wangwu");
        type(login, R.id.pwd, "123456");
        type(login, R.id.code, (String) SPUtils.get("code", "code"));
        login.findViewById(R.id.but_longin).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        final ChoiceRoleActivity choice = next(login, ChoiceRoleActivity.class);
        choice.findViewById(R.id.rl_store).performClick();
        chooseItem("上海徐汇店");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return choice.findViewById(R.id.rl_role).isEnabled();
            }
        });
        choice.findViewById(R.id.rl_role).performClick();
        chooseItem("门店经理");
        choice.findViewById(R.id.but_longin).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return dialogWith(R.id.Yes) != null;
            }
        });
        dialogWith(R.id.Yes).findViewById(R.id.Yes).performClick();
        return next(choice, MainActivity.class);
    }

    private static void chooseItem(String label) {
        AlertDialog d = shownDialog(AlertDialog.class);
        CharSequence[] items = shadowOf(d).getItems();
        for (int i = 0; i < items.length; i++)
            if (label.contentEquals(items[i])) {
                shadowOf(d).clickOnItem(i);
                return;
            }
        throw new AssertionError("no item " + label);
    }

    /** MainActivity's 工作台 item → PlatformActivity. */
    protected static PlatformActivity workbench(MainActivity main) {
        cell(main, "工作台").performClick();
        return following(main, PlatformActivity.class);
    }

    /** A workbench item → PlatformProxyActivity with its fragment. */
    protected static PlatformProxyActivity open(PlatformActivity platform, String item) {
        cell(platform, item).performClick();
        return following(platform, PlatformProxyActivity.class);
    }

    /** The grid cell (PlantformFragment/AutoAdaptLayout) whose label is the given name. */
    protected static View cell(Activity a, String name) {
        settle();
        return (View) text(a, name).getParent();
    }

    private static final Map<Activity, Intent> startedBy = new java.util.HashMap<>();
    private static final Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.HashMap<>();

    /** The activity goes behind another screen and comes back (stop, restart, start, resume). */
    protected static void revisit(Activity a) {
        controllers.get(a).pause().stop().restart().start().resume();
        settle();
    }

    /** The activity is recreated with its saved state, as on a rotation; returns the new instance. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T rotate(T a) {
        org.robolectric.android.controller.ActivityController<?> ctl = controllers.get(a).recreate();
        T t = (T) ctl.get();
        controllers.put(t, ctl);
        settle();
        return t;
    }

    /** The activity that `from` started last, of the given class, started with a parcelled copy of its Intent (extras are copies, as on a device). */
    protected static <T extends Activity> T following(Activity from, Class<T> c) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        org.robolectric.android.controller.ActivityController<T> ctl = Robolectric.buildActivity(c, copy).setup();
        T t = ctl.get();
        controllers.put(t, ctl);
        startedBy.put(t, i);
        settle();
        return t;
    }

    /** Hands the finished child's result back to the activity that started it for a result. */
    protected static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(startedBy.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Clicks row i of a list (RecyclerView or ListView), laid out first. */
    protected static void clickRow(View list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = ((ViewGroup) list).getChildAt(i);
        assertNotNull("no row " + i, row);
        if (list instanceof android.widget.AdapterView)
            ((android.widget.AdapterView) list).performItemClick(row, i, 0);
        else row.performClick();
        settle();
    }

    /** Rows shown by a list, laid out first: the texts of each row. */
    protected static List<List<String>> rows(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) out.add(texts(((ViewGroup) list).getChildAt(i)));
        return out;
    }

    /** The fragment the proxy activity hosts. */
    protected static android.support.v4.app.Fragment hosted(android.support.v4.app.FragmentActivity a) {
        return a.getSupportFragmentManager().getFragments().get(0);
    }

    /** The shown view whose text is exactly the given text, in the activity's window (dialogs of AlertView included). */
    protected static TextView text(Activity a, String text) {
        TextView t = find(a.getWindow().getDecorView(), text);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; t == null && i >= 0; i--)
            if (shown.get(i).isShowing()) t = find(shown.get(i).getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, t);
        return t;
    }

    protected static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Texts of the shown TextViews under a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Clicks 确定 (R.id.Yes) of the latest DiaUtil dialog. */
    protected static void confirm() {
        dialogWith(R.id.Yes).findViewById(R.id.Yes).performClick();
        settle();
    }

    /** Posts to the stand-in as the app does (jsonStr = Base64 of the URL-encoded JSON): data a test starts from. */
    protected static void post(String service, String json) {
        try {
            String body = "jsonStr=" + java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(
                    java.net.URLEncoder.encode(json, "UTF-8").getBytes("UTF-8")), "UTF-8");
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getHome() + "loan" + service).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
            String reply = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            assertTrue(reply, reply.contains("\"result\":true"));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
