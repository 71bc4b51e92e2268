/*
 * Drives LoginActivity: a one-role account goes straight to MainActivity, an account with several
 * stores goes through ChoiceRoleActivity, and empty fields, a wrong code, a wrong password and an
 * unreachable server are refused. openLogin waits until the activity has put a verify code into
 * SPUtils under "code", replacing the default "code", and until the test-account fetch is the
 * latest request. Tests read that code back and pass it to fill. The results are read from toasts,
 * from the next started activity and from the user info that RoleUitl holds.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.telbelia.ocr.one.activity.ChoiceRoleActivity;
import com.telbelia.ocr.one.activity.LoginActivity;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Logging in, with the store and role choice and the error paths. */
public class LoginTest extends AppTest {

    @Test
    public void oneRoleAccountReachesMain() {
        MainActivity main = login("zhangsan", "123456", true);
        assertEquals("客户经理", RoleUitl.getInstance().getUserInfo().role);
    }

    /** LoginActivity with its verify code drawn and the test account fetched. */
    private LoginActivity openLogin() {
        // Set before the activity is built.
        SPUtils.put("isCaiFuClient", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both must hold: the code has left its default value and the test-account fetch
                // is the last request seen, so an earlier request is not taken for it.
                return !"code".equals(SPUtils.get("code", "code")) && lastRequestIs("loanSystem/testLogin");
            }
        });
        settle();
        return login;
    }

    private static boolean lastRequestIs(String service) {
        List<Map<String, Object>> r = server.requests();
        // An empty request list gives false; otherwise only the "service" entry of the latest
        // request is compared.
        return !r.isEmpty() && service.equals(r.get(r.size() - 1).get("service"));
    }

    private static void fill(LoginActivity a, String name, String pwd, String code) {
        type(a, R.id.user_name, name);
        type(a, R.id.pwd, pwd);
        type(a, R.id.code, code);
        a.findViewById(R.id.but_longin).performClick();
    }

    @Test
    public void emptyFieldsWrongCodeAndWrongPasswordAreRefused() {
        LoginActivity a = openLogin();
        String code = (String) SPUtils.get("code", "code");
        fill(a, "", "123456", code);
        // Each field is checked before anything is sent, each with its own toast.
        assertEquals("用户名不能为空", toast());
        fill(a, "zhangsan", "", code);
        assertEquals("密码不能为空", toast());
        fill(a, "zhangsan", "123456", "");
        assertEquals("验证码不能为空", toast());
        // One extra character makes the code wrong while the other fields stay valid.
        fill(a, "zhangsan", "123456", code + "x");
        assertEquals("验证码不正确", toast());
        // the code is compared ignoring case; the server's memo comes back for a wrong password
        fill(a, "zhangsan", "654321", code.toLowerCase());
        awaitToast("用户名或密码错误");
        // A refused login starts nothing and leaves the login screen open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void severalStoresGoThroughChoiceRole() {
        LoginActivity login = openLogin();
        fill(login, "wangwu", "123456", (String) SPUtils.get("code", "code"));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        ChoiceRoleActivity choice = next(login, ChoiceRoleActivity.class);
        choice.findViewById(R.id.but_longin).performClick();
        // No store is chosen yet, so login is refused and the role row stays disabled until a
        // store is picked.
        assertEquals("请选择门店", toast());
        assertFalse(choice.findViewById(R.id.rl_role).isEnabled());

        // the rows a user taps hold the values they choose
        assertSame(choice.findViewById(R.id.rl_store), choice.findViewById(R.id.userStore).getParent());
        assertSame(choice.findViewById(R.id.rl_role), choice.findViewById(R.id.userRole).getParent());
        choice.findViewById(R.id.rl_store).performClick();
        AlertDialog stores = shownDialog(AlertDialog.class);
        assertEquals(2, stores.getListView().getAdapter().getCount());
        assertEquals("上海浦东店", stores.getListView().getAdapter().getItem(1));
        // Item 0 is 上海徐汇店; picking it enables the role row once its roles have loaded and resets
        // the role text to 请选择.
        shadowOf(stores).clickOnItem(0);
        final TextView role = (TextView) choice.findViewById(R.id.userRole);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return choice.findViewById(R.id.rl_role).isEnabled();
            }
        });
        assertEquals("上海徐汇店", ((TextView) choice.findViewById(R.id.userStore)).getText().toString());
        assertEquals("请选择", role.getText().toString());
        choice.findViewById(R.id.but_longin).performClick();
        assertEquals("请选择职位", toast());

        choice.findViewById(R.id.rl_role).performClick();
        AlertDialog roles = shownDialog(AlertDialog.class);
        assertEquals("团队经理", roles.getListView().getAdapter().getItem(1));
        shadowOf(roles).clickOnItem(1);
        assertEquals("团队经理", role.getText().toString());
        // With both chosen, the confirmation dialog must be accepted with Yes before MainActivity
        // starts.
        choice.findViewById(R.id.but_longin).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return dialogWith(R.id.Yes) != null;
            }
        });
        dialogWith(R.id.Yes).findViewById(R.id.Yes).performClick();
        next(choice, MainActivity.class);
        assertTrue(choice.isFinishing());

        UserInfo u = RoleUitl.getInstance().getUserInfo();
        assertEquals("团队经理", u.role);
        assertEquals("上海徐汇店", u.store);
        // Both requests carry s01 as the id of the chosen 上海徐汇店, and loginResult carries roleId 32
        // for 团队经理.
        Map<?, ?> query = lastRequest("lendSystem/loginQueryRole");
        assertEquals("u1003", query.get("userId"));
        assertEquals("s01", query.get("storeId"));
        Map<?, ?> sent = lastRequest("lendSystem/loginResult");
        assertEquals("32", sent.get("roleId"));
        assertEquals("s01", sent.get("storeId"));
    }

    @Test
    public void requestFailureReachesInitResultData() {
        LoginActivity a = openLogin();
        String live = URLHelper_ZhanYe.LocalHome;
        // The host stays the same, but every request now goes to a path that does not exist, so
        // each one fails.
        URLHelper_ZhanYe.LocalHome = live.replace("/chsalesAppServer/", "/noSuchServer/");
        try {
            int before = ShadowToast.shownToastCount();
            fill(a, "zhangsan", "123456", (String) SPUtils.get("code", "code"));
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.shownToastCount() >= before + 2;
                }
            });
            // ResultCallBack.onError shows the error, then hands a Result marked requestFaile to
            // LoginActivity.initResultData, which shows its memo: the same text twice
            assertEquals(before + 2, ShadowToast.shownToastCount());
            assertTrue(toast(), toast().length() > 0);
            assertNull(shadowOf(a).getNextStartedActivity());

            // the test-account fetch fails too: no login goes out
            LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
            settle();
            fill(b, "zhangsan", "123456", (String) SPUtils.get("code", "code"));
            // With no test account fetched, the login stops with this toast.
            awaitToast("登录失败!");
            assertNull(shadowOf(b).getNextStartedActivity());
        } finally {
            // Both the field and setHome are given the path saved in live, so later tests reach
            // the server again.
            URLHelper_ZhanYe.LocalHome = live;
            URLHelper_ZhanYe.setHome(live);
        }
    }
}
