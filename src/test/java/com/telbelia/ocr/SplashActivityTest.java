/*
 * Launches SplashActivity with the package's launcher intent under Robolectric and checks the
 * timed splash image, the three-page guide, the client-type choice kept in SPUtils, and the finish
 * on a denied permission. start() grants the three runtime permissions only when asked, so the
 * denial test runs without them.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telbelia.ocr.one.activity.LoginActivity;
import com.telbelia.ocr.one.base.BaseApplication;
import com.telbelia.ocr.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher activity from the manifest, its guide pages and the choice of client type. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Grants come before setup because setup runs the activity's creation lifecycle.
     */
    private SplashActivity start(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        }
        // The intent the launcher would send for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return c.get();
    }

    @Test
    public void guidePagesThenClientChoiceOpensLogin() {
        // The guide flag is static and the guide button clears it, so it is set again to make the
        // guide appear.
        SplashActivity.canYinDao = true;
        SplashActivity a = start(true);
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv).getVisibility());
        // Advances the main looper 2.1 s, after which the splash image is hidden and the guide
        // pager shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
        assertEquals(View.GONE, a.findViewById(R.id.iv).getVisibility());
        assertEquals(View.VISIBLE, vp.getVisibility());
        assertEquals(3, vp.getAdapter().getCount());
        // The closing button appears on the last page.
        vp.setCurrentItem(2);
        View button = a.findViewById(R.id.button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(View.GONE, vp.getVisibility());
        // Closing the guide clears the static flag.
        assertFalse(SplashActivity.canYinDao);

        a.findViewById(R.id.roll_caifu).performClick();
        // The default is the opposite of the expected value, so a missing key fails the check; the
        // second button stores false the same way.
        assertEquals(true, SPUtils.get("isCaiFuClient", false));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        a.findViewById(R.id.roll_huijin).performClick();
        assertEquals(false, SPUtils.get("isCaiFuClient", true));
    }

    @Test
    public void deniedPermissionFinishes() {
        SplashActivity a = start(false);
        // The result is delivered directly with request code 100; a denial finishes the activity.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
    }
}
