/*
 * Opens SettingActivity from the home screen and checks the user data it shows, the notification
 * switch, the update check, password change, the hotline call and sharing. The update tests stub
 * the package manager: archiveSignedWith sets the installed signature and what the parser reports
 * for the file at apk(), and downloadUpdate accepts the offered version and waits for an install
 * intent or the error toast. The password test sets the server password back, because every login
 * here uses 123456. clickForDialog finds a dialog by its Yes button.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbelia.ocr.one.activity.LoginActivity;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.activity.SettingCodeShare;
import com.telbelia.ocr.one.activity.Setting_Contect;
import com.telbelia.ocr.one.activity.Setting_Pwd;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.ImageModel;
import com.telbelia.ocr.two.ShareWebviewActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telbelia.ocr.one.activity.SettingActivity;
import com.telbelia.ocr.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

/** The settings screen and what it opens. */
public class SettingsTest extends AppTest {

    /** Logs in and opens the settings from the home screen's `func`. */
    private SettingActivity settings(String name) {
        MainActivity main = login(name, "123456", true);
        main.findViewById(R.id.func).performClick();
        return next(main, SettingActivity.class);
    }


    /** Clicks the view and waits for the dialog with a Yes button that the click opens. */
    static Dialog clickForDialog(android.view.View v) {
        // The dialog that is already showing before the click is remembered, so the wait does not
        // end on it.
        final Dialog before = dialogWith(R.id.Yes);
        v.performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = dialogWith(R.id.Yes); // a progress dialog may come over it
                return d != null && d != before;
            }
        });
        // Looked up again after the wait, because the dialog found inside the callable is not
        // kept.
        return dialogWith(R.id.Yes);
    }

    @Test
    public void settingsShowTheUserAndTheSwitchWritesMsgOpen() {
        SettingActivity s = settings("zhangsan");
        assertEquals("张三", text(s, R.id.userName));
        assertEquals("客户经理", text(s, R.id.userRole));
        assertEquals("上海徐汇店", text(s, R.id.userStore));
        assertEquals("V1.0", text(s, R.id.versionID));
        CheckBox notify = s.findViewById(R.id.mNotify);
        assertTrue(notify.isChecked());
        notify.performClick();
        // The switch writes its state to "msg_open"; unchecking it stores false, while the default
        // true passed here would show if nothing had been written.
        assertEquals(false, SPUtils.get("msg_open", true));
    }

    /** Where SettingActivity saves the download (Robolectric gives each test its own external storage). */
    private static String apk() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/OCR.apk";
    }

    /** What the platform's package parser reports for the downloaded file: this app, signed with the given key. */
    private static void archiveSignedWith(String key) {
        Context c = RuntimeEnvironment.getApplication();
        // The installed app gets one fixed signature; the update tests show that an archive signed
        // with the same key is installed and one signed with another key is refused.
        Signature installed = new Signature("cafe01");
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).signatures = new Signature[]{installed};
        PackageInfo archive = new PackageInfo();
        archive.packageName = c.getPackageName();
        archive.signatures = new Signature[]{new Signature(key)};
        // The archive info is tied to the download path, so it describes the file that
        // SettingActivity saves there.
        shadowOf(c.getPackageManager()).setPackageArchiveInfo(apk(), archive);
    }

    /** Checks for a version, accepts the offered download and waits for the downloaded file's check to end. */
    private static void downloadUpdate(final SettingActivity s) throws Exception {
        // The wait below also ends on the error toast, so a toast left over from an earlier
        // download in the same test would end it at once.
        ShadowToast.reset();
        // FileProvider keeps the roots of its first use in a static; Robolectric keeps statics
        // between tests, but gives each test another external storage
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Dialog d = clickForDialog(s.findViewById(R.id.mVersion));
        // The dialog shows the server's version next to the installed one.
        assertEquals("V2.0.1", ((TextView) d.findViewById(R.id.NewVersionID)).getText().toString());
        assertEquals("V1.0", ((TextView) d.findViewById(R.id.VersionID)).getText().toString());
        d.findViewById(R.id.Yes).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Either outcome ends the wait: an install intent is queued, or the install error
                // toast appears.
                return shadowOf(s).peekNextStartedActivity() != null || "安装出现错误".equals(toast());
            }
        });
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalledThroughTheFileProvider() throws Exception {
        archiveSignedWith("cafe01");
        SettingActivity s = settings("zhangsan");
        downloadUpdate(s);
        // The file saved on external storage holds exactly the bytes the server serves.
        assertArrayEquals(server.file("files/app/ocr-2.0.1.apk"), Files.readAllBytes(new File(apk()).toPath()));
        Intent install = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries a content URI under the FileProvider's external root, not a
        // file path, and grants the installer read access to it.
        assertEquals("content://com.telbelia.ocr.fileprovider/external/OCR.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(ShadowToast.showedToast("下载完成"));
    }

    @Test
    public void noUpdateWhenUpToDateAndNoInstallOfAnotherPackageOrKey() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // An installed version equal to the offered one makes the check report that no update
        // exists; it is set back to 1.0 so that the next check offers 2.0.1 again.
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).versionName = "2.0.1";
        SettingActivity s = settings("zhangsan");
        s.findViewById(R.id.mVersion).performClick();
        awaitToast("已经是最新版本");
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).versionName = "1.0";

        // the stand-in's package is no apk of this app: the parser knows no package in it
        downloadUpdate(s);
        assertEquals("安装出现错误", toast());
        // A refused download is deleted and no install starts.
        assertFalse(new File(apk()).exists());
        assertEquals(null, shadowOf(s).getNextStartedActivity());

        // this app's package, signed with another key
        archiveSignedWith("beef02");
        downloadUpdate(s);
        assertEquals("安装出现错误", toast());
        assertFalse(new File(apk()).exists());
        assertEquals(null, shadowOf(s).getNextStartedActivity());
    }

    /** Fills in Setting_Pwd and submits. */
    private static void changePassword(Setting_Pwd p, String old, String fresh, String again) {
        type(p, R.id.password1, old);
        type(p, R.id.password2, fresh);
        type(p, R.id.password3, again);
        p.findViewById(R.id.but_modify).performClick();
    }

    @Test
    public void aChangedPasswordLogsIn() {
        SettingActivity s = settings("zhangsan");
        s.findViewById(R.id.mUpdatePassWord).performClick();
        Setting_Pwd p = next(s, Setting_Pwd.class);
        changePassword(p, "123456", "654321", "654321");
        awaitToast("密码修改成功");
        // finally sets the password back to 123456 even if the login fails, because the other
        // tests log in with it.
        try {
            SPUtils.put("code", "code"); // the new login screen makes a new verify code
            LoginActivity login = next(p, LoginActivity.class);
            // The login screen opened after the change is marked with modifyType and has the user
            // name filled in.
            assertEquals("modifyType", login.getIntent().getStringExtra("modifyType"));
            assertEquals("zhangsan", text(login, R.id.user_name));
            logIn(login, "zhangsan", "654321");
        } finally {
            ShadowToast.reset(); // the first change's "密码修改成功" is still the latest toast: wait for this one's
            // A freshly built Setting_Pwd is used, because p has already moved on to the login
            // screen.
            changePassword(Robolectric.buildActivity(Setting_Pwd.class).setup().get(), "654321", "123456", "123456");
            awaitToast("密码修改成功");
        }
    }

    @Test
    public void passwordChangeRefusesEmptyOrMismatchedFieldsAndAWrongOldPassword() {
        SettingActivity s = settings("zhangsan");
        s.findViewById(R.id.mUpdatePassWord).performClick();
        Setting_Pwd p = next(s, Setting_Pwd.class);
        settle(); // the requests of the login and the home screen come to their end before counting
        // Requests are counted after settling, so that the four local checks below can be shown to
        // send nothing.
        int sent = server.requests().size();
        changePassword(p, "", "654321", "654321");
        assertEquals("原密码不能为空", toast());
        changePassword(p, "123456", "", "654321");
        assertEquals("新密码不能为空", toast());
        changePassword(p, "123456", "654321", "");
        assertEquals("确认新密码不能为空", toast());
        changePassword(p, "123456", "654321", "654322");
        assertEquals("两次新密码不一致", toast());
        settle();
        // None of the four refusals reached the server.
        assertEquals(sent, server.requests().size());
        changePassword(p, "111111", "654321", "654321");
        // The server refuses a wrong old password, and no screen follows.
        awaitToast("原密码错误");
        assertEquals(null, shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void theHotlineIsCalledAfterTheConfirmation() {
        SettingActivity s = settings("zhangsan");
        s.findViewById(R.id.mRelation).performClick();
        Setting_Contect c = next(s, Setting_Contect.class);
        Dialog d = clickForDialog(c.findViewById(R.id.mPhone));
        // Tapping the number only asks; no call starts before Yes.
        assertEquals(null, shadowOf(c).getNextStartedActivity());
        d.findViewById(R.id.Yes).performClick();
        assertFalse(d.isShowing());
        Intent call = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Yes closes the dialog and starts a direct call to the hotline number.
        assertEquals("tel:4000000000", call.getDataString());
    }

    /** Opens the share sheet with the share button and taps the grid item. */
    private static void shareTo(BaseActivity a, int position) {
        a.findViewById(R.id.tv_func).performClick();
        // The share sheet is a popup window, taken as the latest one the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.share_gridview);
        // performItemClick needs a view, so one is taken from the adapter for the same position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertFalse(popup.isShowing());
        // Idling runs what the share posted to the main looper, such as its result toast, before
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInvitePageLoadsAndIsSharedToEachPlatform() {
        SettingActivity s = settings("zhangsan");
        s.findViewById(R.id.rlShare).performClick();
        ShareWebviewActivity w = next(s, ShareWebviewActivity.class);
        ImageModel model = (ImageModel) w.getIntent().getSerializableExtra("ImageModel");
        // The page URL is the server home with the user's id as the invite value.
        String link = server.getHome() + "loan/loanWeChat.html?invite=zhangsan";
        assertEquals(link, shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());

        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.EMAIL};
        // Grid position i is the platform at index i of this array.
        for (int i = 0; i < platforms.length; i++) {
            // Clearing before each share makes element 0 the share from this pass.
            ShareAction.clearShared();
            shareTo(w, i);
            ShareAction a = ShareAction.getShared().get(0);
            assertEquals(platforms[i], a.getPlatform());
            assertEquals(platforms[i] + " 分享成功啦", toast());
            // Email carries only the description text, while the other platforms share the page as
            // a web link with title and description.
            if (platforms[i] == SHARE_MEDIA.EMAIL) {
                assertEquals(model.describe, a.getText());
            } else {
                assertEquals(link, a.getWeb().getUrl());
                assertEquals(model.title, a.getWeb().getTitle());
                assertEquals(model.describe, a.getWeb().getDescription());
            }
        }
    }

    @Test
    public void theQrCodeIsShownAndSharedAsAnImage() {
        SettingActivity s = settings("zhangsan");
        s.findViewById(R.id.rlCode).performClick();
        final SettingCodeShare q = next(s, SettingCodeShare.class);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return q.findViewById(R.id.image).getVisibility() == View.VISIBLE;
            }
        });
        // The last qrcode request the server stored shows what the screen asked for: the user's
        // id, role and name.
        Map<String, Object> asked = server.stored("qrcode").get(server.stored("qrcode").size() - 1);
        assertEquals("zhangsan", asked.get("financingId"));
        assertEquals("客户经理", asked.get("post"));
        assertEquals("张三", asked.get("name"));
        // On this screen the title bar button reads 分享.
        assertEquals("分享", text(q, R.id.tv_func));

        ShareAction.clearShared();
        shareTo(q, 1);
        ShareAction a = ShareAction.getShared().get(0);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, a.getPlatform());
        // Position 1, WEIXIN_CIRCLE, shares the QR image by its server URL, with a subject and no
        // web link.
        assertEquals(server.getHome() + "files/qr/zhangsan.png", a.getImage().getUrl());
        assertEquals("扫码分享", a.getSubject());
        assertEquals(null, a.getWeb());
    }
}
