package com.telbelia.ocr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telbelia.ocr.one.activity.ChoiceRoleActivity;
import com.telbelia.ocr.one.activity.LoginActivity;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.view.TitleTab;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.zhan_ye.activity.AttendanceActivity;
import com.telbelia.ocr.zhan_ye.activity.KaoQinListActivity;
import com.telbelia.ocr.zhan_ye.activity.QingJiaActivity;
import com.telbelia.ocr.zhan_ye.activity.WaiChuActivity;
import com.telbelia.ocr.zhan_ye.activity.WaiChuDetailsActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformProxyActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Steps shared by the attendance tests: logins, the grid items, the pickers, lists and the reason dialog. */
abstract class AttendanceSteps extends AppTest {

    /** Today and tomorrow, as the date pickers are set. */
    static final Calendar TODAY = Calendar.getInstance();
    static final Calendar TOMORROW = Calendar.getInstance();

    static {
        TOMORROW.add(Calendar.DAY_OF_MONTH, 1);
    }

    /** The leader, through the store and role choice: 上海徐汇店 + 门店经理. */
    protected MainActivity loginLeader() {
        return loginAs("wangwu", true);
    }

    protected MainActivity loginZhangsan() {
        return loginAs("zhangsan", false);
    }

    /** Logs in through LoginActivity (and ChoiceRoleActivity for a user with several stores), closes the notice. */
    private MainActivity loginAs(String name, boolean choice) {
        SPUtils.put("isCaiFuClient", true);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).clearNextStartedActivities();
        idleUntil(() -> !"code".equals(SPUtils.get("code", "code")));
        type(login, R.id.user_name, name);
        type(login, R.id.pwd, "123456");
        type(login, R.id.code, (String) SPUtils.get("code", "code"));
        login.findViewById(R.id.but_longin).performClick();
        Activity last = login;
        if (choice) {
            idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            final ChoiceRoleActivity role = next(login, ChoiceRoleActivity.class);
            role.findViewById(R.id.rl_store).performClick();
            chooseItem("上海徐汇店");
            idleUntil(() -> role.findViewById(R.id.rl_role).isEnabled());
            role.findViewById(R.id.rl_role).performClick();
            chooseItem("门店经理");
            role.findViewById(R.id.but_longin).performClick();
            last = role;
        }
        idleUntil(() -> dialogWith(R.id.Yes) != null);
        dialogWith(R.id.Yes).findViewById(R.id.Yes).performClick();
        return next(last, MainActivity.class);
    }

    /** Taps the grid item (MainActivity, PlatformActivity) with this name; returns the screen it opens. */
    protected static <T extends Activity> T openItem(Activity from, String name, Class<T> c) {
        TextView label = shown(from.getWindow().getDecorView(), name);
        assertNotNull("no item " + name, label);
        ((View) label.getParent()).performClick();
        return next(from, c);
    }

    protected AttendanceActivity openAttendance(MainActivity main) {
        return openItem(main, "考勤", AttendanceActivity.class);
    }

    protected PlatformProxyActivity openWorkbenchItem(MainActivity main, String name) {
        PlatformActivity bench = openItem(main, "工作台", PlatformActivity.class);
        settle();
        return openItem(bench, name, PlatformProxyActivity.class);
    }

    /** A shown TextView (or Button) under root whose text is exactly text, or null. */
    protected static TextView shown(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = shown(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    protected static void clickText(Activity a, String text) {
        TextView t = shown(a.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, t);
        t.performClick();
        idle();
    }

    /** Taps the row of the open filter popup whose label is text (the row holds the listener). */
    protected static void choosePopup(String text) {
        TextView t = popupShows(text);
        assertNotNull("popup shows no " + text, t);
        ((View) t.getParent()).performClick();
        idle();
    }

    protected static TextView popupShows(String text) {
        idle();
        android.widget.PopupWindow w = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", w);
        return shown(w.getContentView(), text);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Picks the item with this text in the latest single-choice dialog. */
    protected static void chooseItem(String text) {
        idle();
        Dialog d = shownDialog(Dialog.class);
        ListView lv = d instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) d).getListView()
                : ((android.app.AlertDialog) d).getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    /** Taps a form row as a user does: it must show, with a height. */
    protected static void tapRow(Activity a, int row) {
        View r = a.findViewById(row);
        assertTrue("row not shown", r.isShown() && r.getHeight() > 0);
        r.performClick();
    }

    protected static void pickDate(Activity a, int row, Calendar day) {
        tapRow(a, row);
        idle();
        DatePickerDialog d = shownDialog(DatePickerDialog.class);
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static void pickTime(Activity a, int row, int hour, int minute) {
        tapRow(a, row);
        idle();
        TimePickerDialog d = shownDialog(TimePickerDialog.class);
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Fills the leave form: 事假, from..to with times, days, hours, remark (not submitted). */
    protected static void fillLeave(QingJiaActivity form, Calendar from, int fromHour, Calendar to, int toHour, String remark) {
        tapRow(form, R.id.rl_qingjia_type);
        chooseItem("事假");
        pickDate(form, R.id.rl_begin_date, from);
        pickTime(form, R.id.rl_begin_time, fromHour, 0);
        pickDate(form, R.id.rl_end_date, to);
        pickTime(form, R.id.rl_end_time, toHour, 30);
        type(form, R.id.et_all_days, "1");
        type(form, R.id.et_all_hours, "8");
        type(form, R.id.et_description, remark);
    }

    /** Fills the outing form for today 00:01 to tomorrow 18:00 (not submitted). */
    protected static void fillOuting(WaiChuActivity form, String address, String remark) {
        pickDate(form, R.id.rl_begin_date, TODAY);
        pickTime(form, R.id.rl_begin_time, 0, 1);
        pickDate(form, R.id.rl_end_date, TOMORROW);
        pickTime(form, R.id.rl_end_time, 18, 0);
        type(form, R.id.et_address, address);
        type(form, R.id.et_description, remark);
    }

    /** zhangsan submits a leave request through the form; returns the history list it opens. */
    protected KaoQinListActivity submitLeave(String remark) {
        AttendanceActivity home = openAttendance(loginZhangsan());
        home.findViewById(R.id.kq_qj).performClick();
        QingJiaActivity form = next(home, QingJiaActivity.class);
        fillLeave(form, TODAY, 9, TOMORROW, 17, remark);
        form.findViewById(R.id.btn_commit).performClick();
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        return next(form, KaoQinListActivity.class);
    }

    /** zhangsan submits an outing to address; returns its attendanceId. */
    protected String submitOuting(String address, String remark) {
        AttendanceActivity home = openAttendance(loginZhangsan());
        home.findViewById(R.id.kq_wc).performClick();
        WaiChuActivity form = next(home, WaiChuActivity.class);
        fillOuting(form, address, remark);
        form.findViewById(R.id.btn_commit).performClick();
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        return record(remark).get("attendanceId").toString();
    }

    /** The stored attendance record with this remark. */
    protected static Map<String, Object> record(String remark) {
        for (Map<String, Object> a : server.stored("attendance")) {
            if (remark.equals(a.get("remark"))) return a;
        }
        throw new AssertionError("no record " + remark);
    }

    protected static Map<String, Object> recordById(String id) {
        for (Map<String, Object> a : server.stored("attendance")) {
            if (id.equals(String.valueOf(a.get("attendanceId")))) return a;
        }
        throw new AssertionError("no record " + id);
    }

    /** The list shown on a page of a pager whose pages are list fragments. */
    protected static RecyclerView page(ViewPager vp, int index) {
        idle();
        View v = ((FragmentPagerAdapter) vp.getAdapter()).getItem(index).getView();
        assertNotNull("page " + index + " not built", v);
        return (RecyclerView) v;
    }

    /** The row at a position, laid out (so a tap reaches the list's item listener). */
    protected static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", h);
        return h.itemView;
    }

    /** The first row: the stand-in lists the newest record first. */
    protected static View newestRow(RecyclerView rv) {
        assertTrue("empty list", rv.getAdapter().getItemCount() > 0);
        return row(rv, 0);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Status texts (tv_leader) of every row. */
    protected static List<String> statuses(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(text(row(rv, i), R.id.tv_leader));
        return out;
    }

    /** Types a reason into the open reason dialog (AlertView with etName) and taps 确定. */
    protected static void giveReason(Activity a, String reason) {
        idle();
        type(a, R.id.etName, reason);
        clickText(a, "确定");
    }


    /** The leader opens 工作台 → 审批, taps the tab (0 请假, 1 外出) and the newest row; returns the detail screen. */
    protected <T extends Activity> T openNewestApproval(int tab, Class<T> detail) {
        PlatformProxyActivity approve = openWorkbenchItem(loginLeader(), "审批");
        settle();
        TitleTab tabs = (TitleTab) approve.findViewById(R.id.title_tab_center);
        tabs.getChildAt(tab).performClick();
        settle();
        newestRow(page((ViewPager) approve.findViewById(R.id.vp), tab)).performClick();
        T d = next(approve, detail);
        settle();
        return d;
    }

    /** zhangsan asks for an outing to address, the leader agrees; returns its attendanceId. */
    protected String approvedOuting(String address) {
        String id = submitOuting(address, "外访 " + System.nanoTime());
        WaiChuDetailsActivity d = openNewestApproval(1, WaiChuDetailsActivity.class);
        d.findViewById(R.id.btn_agree).performClick();
        giveReason(d, "同意");
        awaitToast("审核成功");
        return id;
    }

    /** zhangsan opens 考勤 → 申请历史. */
    protected KaoQinListActivity myHistory() {
        AttendanceActivity home = openAttendance(loginZhangsan());
        home.findViewById(R.id.tv_detils).performClick();
        KaoQinListActivity list = next(home, KaoQinListActivity.class);
        settle();
        return list;
    }

    protected static WaiChuDetailsActivity openNewestOuting(KaoQinListActivity list) {
        ViewPager vp = (ViewPager) list.findViewById(R.id.vp);
        newestRow(page(vp, 1)).performClick();
        return next(list, WaiChuDetailsActivity.class);
    }
}
