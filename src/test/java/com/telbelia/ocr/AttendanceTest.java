/*
 * Robolectric tests of the attendance feature drive the screens as a user would: they log in, open
 * the attendance home, fill and submit leave or outing forms, then check both what the server
 * received and what the app shows afterwards. Each request's remark ends in System.nanoTime, so
 * record(remark) and the newest list row can single out this run's request among earlier ones. The
 * history test compares filtered counts with the unfiltered count it takes first, not with fixed
 * numbers. The form test counts addAttendance calls before and after to show that refused forms
 * never reach the server.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telbelia.ocr.zhan_ye.activity.AttendanceActivity;
import com.telbelia.ocr.zhan_ye.activity.KaoQinListActivity;
import com.telbelia.ocr.zhan_ye.activity.QingJiaActivity;
import com.telbelia.ocr.zhan_ye.activity.QingJiaDetailsActivity;
import com.telbelia.ocr.zhan_ye.activity.WaiChuActivity;
import com.telbelia.ocr.zhan_ye.activity.WaiChuDetailsActivity;

import org.junit.Test;

import java.util.Calendar;
import java.util.Map;

/** Attendance home, leave and outing requests, my history with its filter, the detail screens. */
public class AttendanceTest extends AttendanceSteps {

    /**
     * Reads a TextView's text by id; it throws ClassCastException if the id names another kind of
     * view, and NullPointerException if the activity has no view with that id.
     */
    private static String shown(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsUserAndTheRequestsThePrivilegesAllow() {
        AttendanceActivity home = openAttendance(loginZhangsan());
        assertEquals("张三", shown(home, R.id.kq_name));
        assertEquals("客户经理", shown(home, R.id.kq_role));
        // Both request buttons are visible for this login; their visibility is what the user's
        // privileges decide.
        assertEquals(View.VISIBLE, home.findViewById(R.id.kq_qj).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.kq_wc).getVisibility());
        // Tapping the details link must start the history list, which next checks by class.
        home.findViewById(R.id.tv_detils).performClick();
        next(home, KaoQinListActivity.class);
    }

    @Test
    public void leaveRequestIsSubmittedAndListed() {
        // The nanoTime suffix makes the remark unique, so the lookups below find this request and
        // not an older one with the same prefix.
        String remark = "看病 " + System.nanoTime();
        KaoQinListActivity list = submitLeave(remark);
        Map<String, Object> a = record(remark);
        // attendanceType "0" marks a leave request, where the outing test expects "1"; leaveType
        // "1" is the kind that the detail screen later names 事假.
        assertEquals("0", a.get("attendanceType"));
        assertEquals("1", a.get("leaveType"));
        // %1$tm and %1$td pad month and day to two digits, so the expected value is the date
        // joined by dots followed by the fixed clock time.
        assertEquals(String.format("%1$tY.%1$tm.%1$td 09:00", TODAY), a.get("applyBeginTime"));
        assertEquals(String.format("%1$tY.%1$tm.%1$td 17:30", TOMORROW), a.get("applyEndTime"));
        // The span from 09:00 today to 17:30 tomorrow is sent as 8 working hours, not the 32.5
        // hours that elapse between its ends.
        assertEquals("8", a.get("totalWorkingHour"));
        assertEquals("13800000001", a.get("mobileNo"));
        settle();
        // Page 0 of the pager is the leave tab.
        View row = newestRow(page((ViewPager) list.findViewById(R.id.vp), 0));
        assertEquals("张三的事假", text(row, R.id.tv_name));
        // tv_leader holds the approval state, which is pending for a request just made.
        assertEquals("待审核", text(row, R.id.tv_leader));
    }

    @Test
    public void outingWithCustomerIsSubmittedAndListedOnTheOutingTab() {
        AttendanceActivity home = openAttendance(loginZhangsan());
        home.findViewById(R.id.kq_wc).performClick();
        WaiChuActivity form = next(home, WaiChuActivity.class);
        String remark = "拜访客户 " + System.nanoTime();
        fillOuting(form, "上海市徐汇区漕溪北路1号", remark);
        // A customer is given in full here (name, ID card and phone); the form test shows that a
        // name alone is refused.
        type(form, R.id.et_cus_name, "赵六");
        type(form, R.id.et_cus_card, "310104198001011234");
        type(form, R.id.et_phone, "13900000001");
        form.findViewById(R.id.btn_commit).performClick();
        // Submitting waits on the server's reply, so the test idles until the form has started its
        // next activity.
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        KaoQinListActivity list = next(form, KaoQinListActivity.class);
        Map<String, Object> a = record(remark);
        // attendanceType "1" marks an outing, and the customer fields travel with it.
        assertEquals("1", a.get("attendanceType"));
        assertEquals("赵六", a.get("customerName"));
        assertEquals("310104198001011234", a.get("customerIdCard"));
        settle();
        ViewPager vp = (ViewPager) list.findViewById(R.id.vp);
        // After an outing submission the list opens on page 1, the outing tab, instead of the
        // leave tab.
        assertEquals(1, vp.getCurrentItem());
        View row = newestRow(page(vp, 1));
        assertEquals("张三的外访", text(row, R.id.tv_name));
    }

    @Test
    public void historyFilterShowsOnlyTheChosenStatus() {
        String remark = "事假 " + System.nanoTime();
        submitLeave(remark);
        KaoQinListActivity list = myHistory();
        ViewPager vp = (ViewPager) list.findViewById(R.id.vp);
        RecyclerView leave = page(vp, 0);
        // The unfiltered count is the baseline for the last assertion.
        int all = leave.getAdapter().getItemCount();
        list.findViewById(R.id.func).performClick();
        choosePopup("待审核");
        // The page is fetched again after filtering instead of reusing the earlier reference.
        leave = page(vp, 0);
        // The leave submitted above ensures at least one pending row, so the loop can't pass on an
        // empty list.
        assertTrue(leave.getAdapter().getItemCount() > 0);
        for (String s : statuses(leave)) assertEquals("待审核", s);
        list.findViewById(R.id.func).performClick();
        // popupShows gives null when the popup has no such option; 未完成 is only offered on the
        // outing tab.
        assertNull("outing-only filters on the leave tab", popupShows("未完成"));
        choosePopup("已通过");
        leave = page(vp, 0);
        for (String s : statuses(leave)) assertEquals("已通过", s);
        // Strictly fewer rows, because this test's own pending leave is excluded by the 已通过
        // filter.
        assertTrue(leave.getAdapter().getItemCount() < all);
    }

    @Test
    public void myLeaveDetailShowsTheRequest() {
        String remark = "家中有事 " + System.nanoTime();
        KaoQinListActivity list = submitLeave(remark);
        settle();
        newestRow(page((ViewPager) list.findViewById(R.id.vp), 0)).performClick();
        QingJiaDetailsActivity d = next(list, QingJiaDetailsActivity.class);
        settle();
        // The detail screen names the leave type that the record stored as "1".
        assertEquals("事假", shown(d, R.id.tv_qingjia_type));
        // Only the date is shown here, without the 09:00 time sent to the server.
        assertEquals(String.format("%1$tY.%1$tm.%1$td", TODAY), shown(d, R.id.tv_begin_date));
        assertEquals(remark, shown(d, R.id.tv_description));
        assertEquals("待审核", shown(d, R.id.tv_leader_state));
        // The approval block stays hidden on one's own pending request.
        assertEquals(View.GONE, d.findViewById(R.id.ll_approve).getVisibility());
    }

    @Test
    public void myOutingDetailShowsTheRequest() {
        String remark = "外出办事 " + System.nanoTime();
        submitOuting("上海市徐汇区漕溪北路1号", remark);
        KaoQinListActivity list = myHistory();
        WaiChuDetailsActivity d = openNewestOuting(list);
        settle();
        assertEquals("上海市徐汇区漕溪北路1号", shown(d, R.id.tv_address));
        assertEquals("00:01", shown(d, R.id.tv_start_time));
        assertEquals(remark, shown(d, R.id.tv_description));
        assertEquals("待审核", shown(d, R.id.tv_shenpi_state));
        // isShown also checks ancestors, so a button inside a hidden parent counts as not shown.
        assertFalse("no sign-in before approval", d.findViewById(R.id.func).isShown());
    }

    @Test
    public void formsRefuseMissingOrUnorderedDatesAndPartCustomer() {
        AttendanceActivity home = openAttendance(loginZhangsan());
        home.findViewById(R.id.kq_qj).performClick();
        QingJiaActivity leave = next(home, QingJiaActivity.class);
        // Calls counted up front let the end prove that none of the refused submissions reached
        // the server.
        int before = count("addAttendance");
        leave.findViewById(R.id.btn_commit).performClick();
        // With nothing filled in, the missing-date message is the one shown.
        assertEquals("请选择日期或时间", toast());
        // An end a day before the start is refused; the next case, 17 then 9 on one day, shows
        // that the check compares times as well as dates.
        fillLeave(leave, TOMORROW, 9, TODAY, 17, "倒序");
        leave.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择正确的日期或时间", toast());
        fillLeave(leave, TODAY, 17, TODAY, 9, "同日倒序");
        leave.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择正确的日期或时间", toast());

        // The home screen is still there behind the leave form, so its outing button is clicked
        // directly.
        home.findViewById(R.id.kq_wc).performClick();
        WaiChuActivity out = next(home, WaiChuActivity.class);
        fillOuting(out, "上海市徐汇区漕溪北路1号", "只填了客户名");
        type(out, R.id.et_cus_name, "赵六");
        out.findViewById(R.id.btn_commit).performClick();
        // A customer name without ID card and phone is refused as incomplete.
        assertEquals("客户信息不全", toast());
        // Pending work runs before the final count, so a late request would still show up in it.
        settle();
        assertEquals(before, count("addAttendance"));
    }
}
