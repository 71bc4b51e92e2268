/*
 * Checks the app's crash handling end to end under Robolectric. A crash is written to a file in a
 * directory on external storage and sets the "crash" preference. Launching `SplashActivity` with
 * the launcher intent then sends one systemLogFlag request and one systemAddLog per saved file.
 * Each file the server accepts is deleted, and the flag is cleared once no file remains. A file
 * the server refuses stays on disk and the flag stays true.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.telbelia.ocr.util.CrashHandler;
import com.telbelia.ocr.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** A crash is saved to a file, and the next start uploads the saved files and deletes each one taken. */
public class CrashTest extends AppTest {

    /**
     * The crash directory under external storage, set before each test after storage is mounted.
     */
    private File dir;

    @Before
    public void storage() {
        // Robolectric's external storage starts unmounted; CrashHandler writes only when mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStorageDirectory(), CrashHandler.Crash_Dir);
    }

    /** What CrashHandler.uncaughtException does first; after it, uncaughtException ends the process, which a test can't let it do. */
    private static void crash(Throwable t) throws Exception {
        // `handleException` is private, so reflection reaches it; it writes the file without
        // ending the process.
        Method m = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        m.setAccessible(true);
        m.invoke(CrashHandler.getInstance(), t);
    }

    /** The app's start from the launcher, permissions granted. */
    private static void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    @Test
    public void savedCrashesAreUploadedAtTheNextStart() throws Exception {
        assertSame("the Application installs the handler", CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        login("zhangsan", "123456", true);
        // Stored crash logs pile up across tests, so only entries after this count are compared.
        int before = server.stored("crashLog").size();
        crash(new IllegalStateException("first crash"));
        // 400 copies of a 7-character piece give a 2800-character message, used to show the upload
        // does not cut it.
        String longMessage = String.join("", Collections.nCopies(400, "用户信息为空;"));
        crash(new RuntimeException(longMessage));
        // Each crash leaves exactly one file.
        assertEquals(2, dir.listFiles().length);
        assertEquals(true, SPUtils.get("crash", false));

        startApp();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Boolean.FALSE.equals(SPUtils.get("crash", true));
            }
        });
        assertEquals(0, dir.listFiles().length);
        // Resetting `adds` at each systemLogFlag counts only the systemAddLog requests after the
        // last flag, that is, from this start.
        int flag = -1, adds = 0;
        List<Map<String, Object>> requests = server.requests();
        for (int i = 0; i < requests.size(); i++) {
            Object service = requests.get(i).get("service");
            if ("system/systemLogFlag".equals(service)) {
                flag = i;
                adds = 0;
            }
            if ("system/systemAddLog".equals(service)) adds++;
        }
        assertEquals("systemLogFlag, then systemAddLog per file", 2, adds);
        assertEquals("Android", ((Map<?, ?>) requests.get(flag).get("json")).get("platform"));
        List<Map<String, Object>> logs = server.stored("crashLog");
        assertEquals(before + 2, logs.size());
        String sent = "" + logs.get(before).get("errMsg") + logs.get(before + 1).get("errMsg");
        assertTrue(sent.contains("java.lang.IllegalStateException: first crash"));
        assertTrue("the message arrives whole", sent.contains("java.lang.RuntimeException: " + longMessage));
        // The uploaded log carries the logged-in user's financingId and role.
        assertEquals("u1001", logs.get(before).get("financingId"));
        assertEquals("11", logs.get(before).get("role"));
    }

    @Test
    public void aLogTheServerRefusesIsKept() throws Exception {
        dir.mkdirs();
        // A file holding only errTime, which the server refuses.
        File refused = new File(dir, "ocrcrash-empty.log");
        try (FileOutputStream o = new FileOutputStream(refused)) {
            o.write("{\"errTime\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        }
        SPUtils.put("crash", true);
        int flags = count("system/systemLogFlag"), adds = count("system/systemAddLog");
        startApp();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count("system/systemAddLog") > adds;
            }
        });
        // Lets the refusal be handled before the file and the flag are checked.
        settle();
        assertEquals(flags + 1, count("system/systemLogFlag"));
        assertTrue(refused.exists());
        assertEquals(true, SPUtils.get("crash", false));
    }
}
