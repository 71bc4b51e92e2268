package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.telbelia.ocr.one.activity.LoginActivity;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.URLHelper_ZhanYe;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.xutils.common.task.PriorityExecutor;

import backend.StandInServer;
import com.alibaba.fastjson.parser.ParserConfig;
import com.telbelia.ocr.two.util.BitmapConstant;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the stand-in backend (one per run), the app pointed at it, looper idling, login through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @Before
    public void pointAtServer() {
        // fastjson's generated (ASM) readers don't load under Robolectric's class loader; Android has none either
        ParserConfig.getGlobalInstance().setAsmEnable(false);
        if (server == null) server = StandInServer.start(0);
        // each test is a fresh process on a fresh app data dir: BitmapConstant's picture paths are
        // set once per process (by the Application), so drop the previous test's before setting them again
        try {
            java.lang.reflect.Field f = BitmapConstant.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        BitmapConstant.getInstance(RuntimeEnvironment.getApplication());
        URLHelper_ZhanYe.LocalHome = server.getHome();
        URLHelper_ZhanYe.setHome(server.getHome());
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void idleUntil(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) return;
                if (System.currentTimeMillis() > end) fail("timed out; last toast: " + toast() + "; requests: " + (server == null ? null : server.requests()));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets outstanding requests answer: at least 600 ms, and until no request of the app's network layer is queued or running and their replies have been handled. */
    protected static void settle() {
        final long end = System.currentTimeMillis() + 600;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return quiet() && System.currentTimeMillis() > end;
            }
        });
    }

    /** A test leaves no request behind whose reply would reach the next test (the stand-in and the app's statics live for the whole run). */
    @After
    public void letRequestsEnd() {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return quiet();
            }
        });
    }

    /** True when no xUtils task (ProtocolManager's requests) was queued or running, and the replies they posted to the main looper have run. */
    private static boolean quiet() {
        boolean idle = requestsIdle();
        shadowOf(Looper.getMainLooper()).idle();
        return idle && requestsIdle();
    }

    private static boolean requestsIdle() {
        try {
            Field[] pools = {Class.forName("org.xutils.http.HttpTask").getDeclaredField("HTTP_EXECUTOR"),
                    Class.forName("org.xutils.http.HttpTask").getDeclaredField("CACHE_EXECUTOR"),
                    Class.forName("org.xutils.common.task.TaskProxy").getDeclaredField("sDefaultExecutor")};
            for (Field f : pools) {
                f.setAccessible(true);
                ThreadPoolExecutor p = ((PriorityExecutor) f.get(null)).getThreadPoolExecutor();
                if (p.getActiveCount() > 0 || !p.getQueue().isEmpty()) return false;
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the given toast text. */
    protected static void awaitToast(final String text) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    /** Starts the activity that `from` started last, which must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> c) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The dialog of this type shown last that is still showing: not the request's "加载中..." ProgressDialog, which a reply may show over it at any time. */
    protected static <T extends Dialog> T shownDialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && type.isInstance(d) && !(d instanceof ProgressDialog)) return type.cast(d);
        }
        return null;
    }

    /** The dialog shown last that is still showing and holds this view (a progress dialog over it is passed by). */
    protected static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The requests so far to a service, by its name at the end of the URL. */
    protected static int count(String service) {
        int n = 0;
        for (Map<String, Object> r : server.requests()) if (String.valueOf(r.get("service")).endsWith(service)) n++;
        return n;
    }

    /** The json of the last request to a service, by its name at the end of the URL. */
    protected static Map<String, Object> lastRequest(String service) {
        List<Map<String, Object>> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--)
            if (String.valueOf(all.get(i).get("service")).endsWith(service))
                return (Map<String, Object>) all.get(i).get("json");
        throw new AssertionError("no request to " + service);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity with the typed verify code, closes the notice, and returns MainActivity. */
    protected MainActivity login(String name, String password, boolean caiFu) {
        SPUtils.put("isCaiFuClient", caiFu);
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), name, password);
    }

    /** Logs in on the given login screen once a verify code is kept under SPUtils "code", closes the notice, and returns MainActivity. */
    protected static MainActivity logIn(final LoginActivity login, String name, String password) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !"code".equals(SPUtils.get("code", "code"));
            }
        });
        type(login, R.id.user_name, name);
        type(login, R.id.pwd, password);
        type(login, R.id.code, (String) SPUtils.get("code", "code"));
        login.findViewById(R.id.but_longin).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return dialogWith(R.id.Yes) != null; // the notice, not the progress dialog
            }
        });
        dialogWith(R.id.Yes).findViewById(R.id.Yes).performClick();
        return next(login, MainActivity.class);
    }
}
