/*
 * Drives a leave request and an outing from zhangsan's submission, through the leader's decision
 * on the 审批 screen, to the applicant's own history, checking both the screens and the records the
 * test server stored. Each step logs in afresh through the AttendanceSteps helpers. The server
 * keeps records from earlier tests for the whole run, so each remark gets a nanoTime suffix that
 * lets record(remark) find this test's record. The last test checks that an empty reason brings a
 * toast and sends no approveAttendance request.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telbelia.ocr.zhan_ye.activity.KaoQinListActivity;
import com.telbelia.ocr.zhan_ye.activity.QingJiaDetailsActivity;
import com.telbelia.ocr.zhan_ye.activity.WaiChuDetailsActivity;

import org.junit.Test;

import java.util.Map;

/** The leader approves or refuses subordinates' leave and outings with a required reason. */
public class ApproveTest extends AttendanceSteps {

    /**
     * Reads a TextView's text by id, unlike the inherited shown(View, String), which searches a
     * view tree for a text.
     */
    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void leaderApprovesLeaveAndTheApplicantSeesIt() {
        String remark = "请假待批 " + System.nanoTime();
        submitLeave(remark);
        String id = record(remark).get("attendanceId").toString();
        QingJiaDetailsActivity d = openNewestApproval(0, QingJiaDetailsActivity.class);
        assertEquals(remark, shown(d, R.id.tv_description));
        assertEquals("待审核", shown(d, R.id.tv_leader_state));
        assertTrue(d.findViewById(R.id.btn_agree).isShown());
        d.findViewById(R.id.btn_agree).performClick();
        giveReason(d, "同意，注意休息");
        awaitToast("审批成功");
        Map<String, Object> a = recordById(id);
        // As these tests check, agreeing stores "2", refusing stores "1", and an undecided record
        // keeps "0".
        assertEquals("2", a.get("attendanceStatus"));
        assertEquals("同意，注意休息", a.get("leaderComment"));
        assertEquals("王五", a.get("leaderName"));

        // myHistory logs in as zhangsan again, so the checks below see what the applicant sees,
        // not the leader's screen.
        KaoQinListActivity list = myHistory();
        list.findViewById(R.id.func).performClick();
        // Filters the history to 已通过 before taking the newest row; page 0 of this pager holds the
        // leave records.
        choosePopup("已通过");
        ViewPager vp = (ViewPager) list.findViewById(R.id.vp);
        newestRow(page(vp, 0)).performClick();
        QingJiaDetailsActivity mine = next(list, QingJiaDetailsActivity.class);
        // Lets the detail request answer before its fields are read; without it the fields may
        // still be empty.
        settle();
        assertEquals(remark, shown(mine, R.id.tv_description));
        assertEquals("已通过", shown(mine, R.id.tv_leader_state));
        assertEquals("(同意，注意休息)", shown(mine, R.id.tv_shenpi_comments));
        assertEquals("王五", shown(mine, R.id.tv_leader_name));
    }

    @Test
    public void leaderRefusesOutingAndTheApplicantSeesIt() {
        String remark = "外出待批 " + System.nanoTime();
        String id = submitOuting("上海市徐汇区漕溪北路1号", remark);
        WaiChuDetailsActivity d = openNewestApproval(1, WaiChuDetailsActivity.class);
        assertEquals(remark, shown(d, R.id.tv_description));
        // the pending state is on the approval label, not on the hidden sign-in row
        assertEquals("待审核", shown(d, R.id.tv_shenpi_state));
        assertTrue(d.findViewById(R.id.tv_shenpi_state).isShown());
        assertEquals(View.GONE, d.findViewById(R.id.ll_result).getVisibility());
        d.findViewById(R.id.btn_refuse).performClick();
        giveReason(d, "客户不在");
        // The outing screen confirms with 审核成功, while the leave screen uses 审批成功.
        awaitToast("审核成功");
        assertEquals("未通过", shown(d, R.id.tv_shenpi_state));
        assertEquals("1", recordById(id).get("attendanceStatus"));
        assertEquals("客户不在", recordById(id).get("leaderComment"));

        KaoQinListActivity list = myHistory();
        WaiChuDetailsActivity mine = openNewestOuting(list);
        settle();
        assertEquals(remark, shown(mine, R.id.tv_description));
        assertEquals("未通过", shown(mine, R.id.tv_shenpi_state));
        assertEquals("(客户不在)", shown(mine, R.id.tv_shenpi_comments));
    }

    @Test
    public void approvalWithoutAReasonIsNotSent() {
        String remark = "无理由 " + System.nanoTime();
        submitLeave(remark);
        QingJiaDetailsActivity d = openNewestApproval(0, QingJiaDetailsActivity.class);
        // Taken before both tries, so the final equality proves that neither empty reason reached
        // the server.
        int before = count("approveAttendance");
        d.findViewById(R.id.btn_refuse).performClick();
        giveReason(d, "");
        // Read at once, with no waiting: the refusal comes from the screen itself, not from a
        // reply.
        assertEquals("请输入拒绝的理由", toast());
        assertTrue("the buttons stay for another try", d.findViewById(R.id.btn_refuse).isShown());

        String out = submitOuting("上海市徐汇区漕溪北路1号", "无理由外出 " + System.nanoTime());
        WaiChuDetailsActivity w = openNewestApproval(1, WaiChuDetailsActivity.class);
        w.findViewById(R.id.btn_agree).performClick();
        giveReason(w, "");
        assertEquals("请输入同意的理由", toast());
        // Gives any request that was sent time to arrive before the count is compared.
        settle();
        assertEquals(before, count("approveAttendance"));
        assertEquals("0", record(remark).get("attendanceStatus"));
        assertEquals("0", recordById(out).get("attendanceStatus"));
    }
}
