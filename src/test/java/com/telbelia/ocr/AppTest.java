package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.telbelia.ocr.one.activity.LoginActivity;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.URLHelper_ZhanYe;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.StandInServer;
import com.alibaba.fastjson.parser.ParserConfig;

/** Test helper: the stand-in backend (one per run), the app pointed at it, looper idling, login through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @Before
    public void pointAtServer() {
        // fastjson's generated (ASM) readers don't load under Robolectric's class loader; Android has none either
        ParserConfig.getGlobalInstance().setAsmEnable(false);
        if (server == null) server = StandInServer.start(0);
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

    /** Lets outstanding requests answer. */
    protected static void settle() {
        final long end = System.currentTimeMillis() + 600;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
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

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.Yes) != null; // the notice, not the progress dialog
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.Yes).performClick();
        return next(login, MainActivity.class);
    }
}
