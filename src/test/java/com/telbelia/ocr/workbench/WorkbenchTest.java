/*
 * Checks that the workbench grid shows only the items the logged-in role allows, and that the
 * leader's two review items carry unread badges. Each badge's expected count is recomputed from
 * the server's stored reports, comments and attendances for the leader's team, then compared with
 * the badge text and visibility in that item's grid cell.
 */
package com.telbelia.ocr.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformProxyActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The workbench grid from the user's privileges, with unread badges. */
public class WorkbenchTest extends ZhanYeTest {

    @Test
    public void leaderSeesAllowedItemsWithUnreadBadges() {
        // Seeds one uncommented report and one pending leave from the team, so both badges are
        // above zero.
        post("WorkloadReport/addWorkloadReport", "{\"userName\":\"张三\",\"empCode\":\"zhangsan\",\"role\":\"客户经理\",\"reportTime\":\"2026.12.01\",\"reportContent\":\"拜访客户三家\"}");
        post("Attendance/addAttendance", "{\"userName\":\"李四\",\"empCode\":\"lisi\",\"role\":\"车借评估师\",\"attendanceType\":\"0\",\"leaveType\":\"1\","
                + "\"applyBeginTime\":\"2026.12.20 09:00\",\"applyEndTime\":\"2026.12.20 18:00\",\"totalDay\":\"1\",\"totalWorkingHour\":\"8\",\"remark\":\"事假\",\"mobileNo\":\" \"}");
        PlatformActivity platform = workbench(loginLeader());
        for (String item : Arrays.asList("借款状态查询", "查看日计划", "查看月计划", "点评工作量", "业绩分配与查询", "审批", "外出记录", "公告", "文件共享"))
            assertTrue(item, shows(platform, item));
        // Staff-only items must be absent for the leader.
        for (String item : Arrays.asList("日计划", "月计划", "工作量汇报", "外访资料上传"))
            assertFalse(item, shows(platform, item));

        List<String> team = Arrays.asList("zhangsan", "lisi");
        // Both count requests name the same team, in this order.
        assertEquals(team, lastRequest("queryWorkloadReportUncommentCount").get("empCodeList"));
        assertEquals(team, lastRequest("queryUnapproveAttendanceCount").get("empCodeList"));
        assertTrue(uncommentedReports(team) > 0 && pendingAttendances(team) > 0);
        assertBadge(platform, "点评工作量", uncommentedReports(team));
        assertBadge(platform, "审批", pendingAttendances(team));
    }

    @Test
    public void staffWithoutReviewPrivilegesAsksForNoCounts() {
        // The totals before and after the staff login must match, so that login sends neither
        // count request.
        int before = count("queryUnapproveAttendanceCount") + count("queryWorkloadReportUncommentCount");
        PlatformActivity platform = workbench(login("zhangsan", "123456", true));
        for (String item : Arrays.asList("日计划", "月计划", "工作量汇报", "借款状态查询", "外访资料上传", "外出记录", "公告", "文件共享"))
            assertTrue(item, shows(platform, item));
        assertFalse(shows(platform, "审批"));
        assertEquals(before, count("queryUnapproveAttendanceCount") + count("queryWorkloadReportUncommentCount"));
    }

    @Test
    public void gridSurvivesARotation() {
        PlatformActivity platform = rotate(workbench(loginLeader()));
        assertTrue(shows(platform, "业绩分配与查询"));
    }

    @Test
    public void outingRecordsSurviveARotation() {
        PlatformProxyActivity records = rotate(open(workbench(login("zhangsan", "123456", true)), "外出记录"));
        assertTrue(shows(records, "近一个月"));
    }

    private static void assertBadge(PlatformActivity platform, String item, int count) {
        // btn2 in the item's cell is the badge.
        TextView badge = (TextView) cell(platform, item).findViewById(R.id.btn2);
        assertEquals(String.valueOf(count), badge.getText().toString());
        // A count of 0 still sets the text but hides the badge as INVISIBLE, not GONE.
        assertEquals(count > 0 ? View.VISIBLE : View.INVISIBLE, badge.getVisibility());
    }

    private static int uncommentedReports(List<String> team) {
        int n = 0;
        // A report counts only if it belongs to the team, is not hidden from the leader, and no
        // stored comment has its id; ids are compared as strings.
        for (Map<String, Object> r : server.stored("report")) {
            boolean commented = false;
            for (Map<String, Object> c : server.stored("comment"))
                commented |= String.valueOf(c.get("workloadReportId")).equals(String.valueOf(r.get("workloadReportId")));
            if (team.contains(r.get("empCode")) && !r.containsKey("hiddenForLeader") && !commented) n++;
        }
        return n;
    }

    private static int pendingAttendances(List<String> team) {
        int n = 0;
        for (Map<String, Object> a : server.stored("attendance"))
            if (team.contains(a.get("empCode")) && "0".equals(a.get("attendanceStatus"))) n++;
        return n;
    }
}
