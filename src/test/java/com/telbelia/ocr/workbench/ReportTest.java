/*
 * Tests the workload-report items: a staff member writes, reads and deletes a report, and the
 * leader comments on a subordinate's report and removes the comment. Reports reuse the plan
 * screens, Plantform_Plan_New_Act to write and Plantform_Plan_Detail_Act to show, with the
 * comments in a child fragment of the fragment the detail hosts. Reports and comments are seeded
 * with post(), and outcomes are checked against the requests sent and the server's stored report
 * and comment records.
 */
package com.telbelia.ocr.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformProxyActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.Plantform_Plan_Detail_Act;
import com.telbelia.ocr.zhan_ye.activity.plantform.Plantform_Plan_New_Act;

import org.junit.Test;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** My workload reports; a leader comments on subordinates' reports. */
public class ReportTest extends ZhanYeTest {

    @Test
    public void reportWrittenOpenedWithCommentsAndDeleted() {
        PlatformProxyActivity reports = open(workbench(login("zhangsan", "123456", true)), "工作量汇报");
        Plantform_Plan_New_Act write = newReport(reports);
        type(write, R.id.plan_new_content, "今日拜访客户五家");
        write.findViewById(R.id.func_left).performClick();
        // Saving a report goes through a confirm dialog rather than the plan's save menu.
        confirm();
        awaitToast("新建成功");
        String today = DatePickerUtil.dateToStr("yyyy.MM.dd", new Date());
        // The report is dated today in yyyy.MM.dd form.
        assertEquals(today, lastRequest("addWorkloadReport").get("reportTime"));
        back(reports, write);
        String id = reportId("今日拜访客户五家");
        // The row count is kept so the deletion can be checked as exactly one row fewer.
        int shown = rows(list(reports)).size();
        assertTrue(rows(list(reports)).get(0).contains(today));

        // Adds a leader comment to the new report so its detail has a comment row; the id is
        // embedded unquoted, as a JSON number.
        post("WorkloadReportComment/addWorkloadReportComment", "{\"workloadReportId\":" + id + ",\"userName\":\"王五\",\"empCode\":\"wangwu\",\"role\":\"门店经理\",\"commentContent\":\"继续保持\"}");
        Plantform_Plan_Detail_Act detail = openRow(reports);
        assertEquals("汇报详情", text(detail, R.id.tv_center));
        assertEquals("今日拜访客户五家", text(detail, R.id.work_content));
        assertFalse("no comment box on one's own report", detail.findViewById(R.id.work_content_check).isShown());
        List<String> comment = rows(comments(detail)).get(0);
        assertTrue(comment.toString(), comment.contains("王五") && comment.contains("继续保持"));

        detail.findViewById(R.id.func).performClick();
        confirm();
        // Confirming the delete finishes the detail at once; source 0 marks the owner's deletion,
        // and the report leaves the store.
        assertTrue(detail.isFinishing());
        assertEquals(0, lastRequest("removeWorkloadReport").get("source"));
        assertNull(report(id));
        back(reports, detail);
        assertEquals(shown - 1, rows(list(reports)).size());
    }

    @Test
    public void leaderCommentsAndDeletesComment() {
        post("WorkloadReport/addWorkloadReport", "{\"userName\":\"李四\",\"empCode\":\"lisi\",\"role\":\"车借评估师\",\"reportTime\":\"2026.12.14\",\"reportContent\":\"完成车辆评估两台\"}");
        String id = reportId("完成车辆评估两台");
        PlatformProxyActivity review = open(workbench(loginLeader()), "点评工作量");
        assertTrue(rows(list(review)).toString(), rows(list(review)).get(0).contains("李四"));
        View row = ((android.view.ViewGroup) list(review)).getChildAt(0);
        // plan_notice on the first row is visible for this report, which has no comment yet.
        assertEquals(View.VISIBLE, row.findViewById(R.id.plan_notice).getVisibility());

        Plantform_Plan_Detail_Act detail = openRow(review);
        assertEquals("工作量详情", text(detail, R.id.tv_center));
        assertTrue(detail.findViewById(R.id.work_content_check).isShown());
        // The send button starts disabled while the comment box is empty.
        assertFalse(detail.findViewById(R.id.work_btn).isEnabled());
        type(detail, R.id.work_content_check, "评估细致，很好");
        detail.findViewById(R.id.work_btn).performClick();
        settle();
        Map<String, Object> sent = lastRequest("addWorkloadReportComment");
        // The request carries the report id as a number, so it is compared with the stored id
        // parsed by Integer.valueOf.
        assertEquals(Integer.valueOf(id), sent.get("workloadReportId"));
        assertEquals("wangwu", sent.get("empCode"));
        // After sending, the box is cleared and the list shows only the one new comment.
        assertEquals("", text(detail, R.id.work_content_check));
        List<List<String>> shown = rows(comments(detail));
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("评估细致，很好"));

        ((android.view.ViewGroup) comments(detail)).getChildAt(0).findViewById(R.id.work_list_del).performClick();
        // Deleting the only comment empties the list, and no stored comment may still point at
        // this report.
        settle();
        assertEquals(0, rows(comments(detail)).size());
        for (Map<String, Object> c : server.stored("comment")) assertFalse(id.equals(String.valueOf(c.get("workloadReportId"))));
    }

    @Test
    public void emptyReportIsNotSent() {
        PlatformProxyActivity reports = open(workbench(login("zhangsan", "123456", true)), "工作量汇报");
        Plantform_Plan_New_Act write = newReport(reports);
        int sent = count("addWorkloadReport");
        write.findViewById(R.id.func_left).performClick();
        confirm();
        awaitToast("内容不能为空");
        assertEquals(sent, count("addWorkloadReport"));
        // With empty content nothing is sent and the writer stays open.
        assertFalse(write.isFinishing());
    }

    private static Plantform_Plan_New_Act newReport(PlatformProxyActivity reports) {
        reports.findViewById(R.id.plan_new).performClick();
        return following(reports, Plantform_Plan_New_Act.class);
    }

    private static Plantform_Plan_Detail_Act openRow(PlatformProxyActivity reports) {
        clickRow(list(reports), 0);
        return following(reports, Plantform_Plan_Detail_Act.class);
    }

    private static View list(PlatformProxyActivity reports) {
        ViewPager vp = (ViewPager) reports.findViewById(R.id.vp);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView();
    }

    private static View comments(Plantform_Plan_Detail_Act detail) {
        // The comments are the first child fragment of the fragment the detail activity hosts.
        return hosted(detail).getChildFragmentManager().getFragments().get(0).getView();
    }


    private static String reportId(String content) {
        for (Map<String, Object> r : server.stored("report"))
            if (content.equals(r.get("reportContent"))) return String.valueOf(r.get("workloadReportId"));
        throw new AssertionError("no report " + content);
    }

    private static Map<String, Object> report(String id) {
        for (Map<String, Object> r : server.stored("report"))
            if (id.equals(String.valueOf(r.get("workloadReportId")))) return r;
        // Null instead of an error lets the first test assert that the report was removed.
        return null;
    }
}
