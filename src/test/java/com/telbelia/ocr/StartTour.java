/*
 * Walks the app from launch through splash, guide, client choice, login and the notice dialog to
 * MainActivity, printing what each screen shows instead of asserting. Each step waits on state the
 * app exposes before moving on: the verify code stored in SPUtils, the dialog with a Yes button,
 * and the main banner settling. The verify code is read back from preferences and typed in, so
 * login passes without reading the drawn image.
 */
package com.telbelia.ocr;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbelia.ocr.one.activity.LoginActivity;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The start, run the way a user goes, printing what each screen shows (not a test: the normal run
 * skips it). Run: mvn -q test -Dtest=StartTour -Dsurefire.failIfNoSpecifiedTests=false
 * AppTest starts the backend stand-in (stubs/backend) and points the app at it.
 */
public class StartTour extends AppTest {

    /**
     * Prefixes each line so tour output stands apart from other test logs.
     */
    private static void say(String s) {
        System.out.println("[start] " + s);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void tour() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        say("backend stand-in at " + server.getHome());
        say("launcher activity: " + launch.getComponent().getClassName() + ", application " + app.getClass().getName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        say("SplashActivity: splash image shown");
        // Runs past the splash delay so the guide or the client choice is on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ViewPager guide = (ViewPager) splash.findViewById(R.id.vp);
        // The guide shows only when its flag is set, so its steps run only if the pager is
        // visible.
        if (guide.getVisibility() == View.VISIBLE) {
            say("SplashActivity: guide, " + guide.getAdapter().getCount() + " pages; on the last page, button \"" + text(splash.findViewById(R.id.button)) + "\" closes it");
            // The last index is count minus one; the closing button is offered there.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            splash.findViewById(R.id.button).performClick();
        }
        say("SplashActivity: client type [" + text(splash.findViewById(R.id.roll_caifu)) + "] or [" + text(splash.findViewById(R.id.roll_huijin)) + "]; picking the first");
        splash.findViewById(R.id.roll_caifu).performClick();

        final LoginActivity login = next(splash, LoginActivity.class);
        // The key name doubles as the default, so the wait ends once the login screen has stored a
        // code.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !"code".equals(SPUtils.get("code", "code"));
            }
        });
        // Lets the login screen finish its setup before its hints are read.
        settle();
        String code = (String) SPUtils.get("code", "code");
        say("LoginActivity: fields " + ((EditText) login.findViewById(R.id.user_name)).getHint() + ", "
                + ((EditText) login.findViewById(R.id.pwd)).getHint() + ", " + ((EditText) login.findViewById(R.id.code)).getHint()
                + "; verify code drawn: " + code);
        say("LoginActivity: typing zhangsan / 123456 / " + code + ", tapping " + text(login.findViewById(R.id.but_longin)));
        type(login, R.id.user_name, "zhangsan");
        type(login, R.id.pwd, "123456");
        type(login, R.id.code, code);
        login.findViewById(R.id.but_longin).performClick();
        // The notice dialog appears only after the login reply, so the looper runs until a dialog
        // with a Yes button is shown.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return dialogWith(R.id.Yes) != null;
            }
        });
        Dialog notice = dialogWith(R.id.Yes);
        say("notice: " + text(notice.findViewById(R.id.textView17)) + " [" + text(notice.findViewById(R.id.Yes)) + "]");
        notice.findViewById(R.id.Yes).performClick();

        final MainActivity main = next(login, MainActivity.class);
        final View banner = main.findViewById(R.id.iv_combination);
        // The banner is either enabled or hidden once its data has been handled; the inner idleFor
        // moves the clock so timed posts run.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return banner.isEnabled() || banner.getVisibility() == View.INVISIBLE;
            }
        });
        say("MainActivity: user " + RoleUitl.getInstance().getUserInfo().userName + " (" + RoleUitl.getInstance().getUserInfo().role
                + ", " + RoleUitl.getInstance().getUserInfo().store + ")");
        int banners = ((LinearLayout) main.findViewById(R.id.CarouselLayoutPage)).getChildCount();
        // A hidden banner means the carousel is used; otherwise a hidden cv_combination means a
        // single image; otherwise nothing was loaded.
        say("MainActivity: banner " + (banner.getVisibility() == View.INVISIBLE ? "carousel of " + banners : main.findViewById(R.id.cv_combination).getVisibility() == View.INVISIBLE ? "one image" : "none (placeholder)"));
        say("MainActivity: grid " + MainActivityTest.grid(main));
    }
}
