/*
 * Covers the day- and month-plan items for a staff member and the leader's review of a
 * subordinate's plans. Each plan screen is a PlatformProxyActivity whose ViewPager has an
 * in-progress page 0 and a completed page 1; new plans are written in Plantform_Plan_New_Act and a
 * row opens Plantform_Plan_Detail_Act. Each child screen is built by following(), and its result
 * is handed back to the list with back(). State is checked in the requests sent and in the stored
 * plans through planId and plan.
 */
package com.telbelia.ocr.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformProxyActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.Plantform_Plan_Detail_Act;
import com.telbelia.ocr.zhan_ye.activity.plantform.Plantform_Plan_New_Act;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** My day/month plans; a leader reviews subordinates' plans. */
public class PlanTest extends ZhanYeTest {

    @Test
    public void dayPlanCreatedEditedCompletedAndDeleted() {
        PlatformProxyActivity plans = open(workbench(login("zhangsan", "123456", true)), "日计划");
        // Today's date in the yyyy.MM.dd form that both the screen and the request use.
        String today = DatePickerUtil.dateToStr("yyyy.MM.dd", new Date());

        Plantform_Plan_New_Act create = newPlan(plans);
        assertEquals(today, text(create, R.id.plan_new_date));
        type(create, R.id.plan_new_content, "拜访客户王先生");
        // func_left opens the save choices; text() finds the choice in a shown dialog as well as
        // in the window.
        create.findViewById(R.id.func_left).performClick();
        text(create, "保存为进行中任务").performClick();
        awaitToast("新建成功");
        Map<String, Object> sent = lastRequest("addWorkPlan");
        assertEquals(today, sent.get("planTime"));
        // A day plan is sent with planType 0.
        assertEquals("0", sent.get("planType"));
        // back() delivers the creator's result to the list screen; planId then reads the id the
        // server assigned.
        back(plans, create);
        String id = planId("拜访客户王先生");
        // The new plan is the first row and shows today's date.
        assertTrue(rows(page(plans, 0)).get(0).contains(today));

        // edit: the row opens the plan with its content, saved as still in progress
        Plantform_Plan_Detail_Act edit = openRow(plans, 0);
        EditText content = (EditText) edit.findViewById(R.id.plan_new_content);
        assertEquals("拜访客户王先生", content.getText().toString());
        content.setText("拜访客户王先生并签约");
        edit.findViewById(R.id.func_left).performClick();
        text(edit, "保存为进行中任务").performClick();
        awaitToast("确认成功");
        assertEquals(id, lastRequest("modifyWorkPlan").get("workPlanId"));
        assertEquals("拜访客户王先生并签约", plan(id).get("planContent"));
        back(plans, edit);

        // complete: the list comes back on the 已完成 tab
        Plantform_Plan_Detail_Act done = openRow(plans, 0);
        ShadowToast.reset(); // the edit's "确认成功" is still the latest toast: wait for this one's
        done.findViewById(R.id.func_left).performClick();
        text(done, "确认为已完成任务").performClick();
        awaitToast("确认成功");
        // Completing a plan sets planStatus to 2 in the stored plan.
        assertEquals("2", plan(id).get("planStatus"));
        back(plans, done);
        // After the completed detail returns, the list is on page 1, the completed tab.
        assertEquals(1, ((ViewPager) plans.findViewById(R.id.vp)).getCurrentItem());

        // delete from the completed plan's detail
        Plantform_Plan_Detail_Act detail = openRow(plans, 1);
        assertEquals("已完成详情", text(detail, R.id.tv_center));
        assertEquals("拜访客户王先生并签约", text(detail, R.id.plan_detail_content));
        // func on the detail deletes; after the confirm dialog the owner's delete goes out with
        // status 0 and the plan leaves the store.
        detail.findViewById(R.id.func).performClick();
        confirm();
        awaitToast("删除成功");
        assertEquals("0", lastRequest("removeWorkPlan").get("status"));
        assertNull(plan(id));
    }

    @Test
    public void leaderReviewsAndRemovesSubordinatePlan() {
        post("WorkPlan/addWorkPlan", "{\"userName\":\"张三\",\"empCode\":\"zhangsan\",\"role\":\"客户经理\",\"planTime\":\"2026.12.18\",\"planContent\":\"整理客户资料\",\"planType\":\"0\"}");
        String id = planId("整理客户资料");
        PlatformProxyActivity review = open(workbench(loginLeader()), "查看日计划");
        // The leader's review requests plans for the team's emp codes, in this order.
        assertEquals(java.util.Arrays.asList("zhangsan", "lisi"), lastRequest("queryWorkPlanList").get("empCodeList"));
        List<String> first = rows(page(review, 0)).get(0);
        assertTrue(first.toString(), first.contains("张三") && first.contains("2026.12.18"));

        Plantform_Plan_Detail_Act detail = openRow(review, 0);
        assertEquals("整理客户资料", text(detail, R.id.plan_detail_content));
        detail.findViewById(R.id.func).performClick();
        confirm();
        awaitToast("删除成功");
        // The leader's delete sends status 1, which keeps the stored plan and only marks it
        // hiddenForLeader.
        assertEquals("1", lastRequest("removeWorkPlan").get("status"));
        assertEquals(true, plan(id).get("hiddenForLeader"));
        back(review, detail);
        // first is a list of texts, so the row with exactly that content must be gone from page 0.
        assertFalse(rows(page(review, 0)).contains(first));
    }

    @Test
    public void monthPlanNeedsContentOfAtMost200CharactersAndIsListedByItsMonth() {
        PlatformProxyActivity plans = open(workbench(login("zhangsan", "123456", true)), "月计划");
        Plantform_Plan_New_Act create = newPlan(plans);
        // Counted before the empty save, so the next assert shows no addWorkPlan went out.
        int sent = count("addWorkPlan");
        create.findViewById(R.id.func_left).performClick();
        text(create, "保存为进行中任务").performClick();
        awaitToast("内容不能为空");
        assertEquals(sent, count("addWorkPlan"));

        StringBuilder longText = new StringBuilder();
        // 21 copies of a ten-character string give 210 characters, 10 over the 200 limit.
        for (int i = 0; i < 21; i++) longText.append("一二三四五六七八九十");
        type(create, R.id.plan_new_content, longText.toString());
        awaitToast("内容长度在1-200字");
        // The field keeps only the first 200 characters, so the extra 10 are dropped while typing.
        assertEquals(longText.substring(0, 200), text(create, R.id.plan_new_content));

        // The month plan's date field holds the month text the new row must show.
        String month = text(create, R.id.plan_new_date);
        create.findViewById(R.id.func_left).performClick();
        text(create, "保存为进行中任务").performClick();
        awaitToast("新建成功");
        back(plans, create);
        List<String> row = rows(page(plans, 0)).get(0);
        assertTrue(row.toString(), row.contains(month));
    }

    private static Plantform_Plan_New_Act newPlan(PlatformProxyActivity plans) {
        plans.findViewById(R.id.plan_new).performClick();
        return following(plans, Plantform_Plan_New_Act.class);
    }

    private static Plantform_Plan_Detail_Act openRow(PlatformProxyActivity plans, int page) {
        ((ViewPager) plans.findViewById(R.id.vp)).setCurrentItem(page);
        settle();
        clickRow(page(plans, page), 0);
        return following(plans, Plantform_Plan_Detail_Act.class);
    }

    private static View page(PlatformProxyActivity plans, int i) {
        ViewPager vp = (ViewPager) plans.findViewById(R.id.vp);
        // rows() and clickRow() treat this fragment root as the list itself, taking its children
        // as rows.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }


    private static String planId(String content) {
        for (Map<String, Object> p : server.stored("plan"))
            if (content.equals(p.get("planContent"))) return String.valueOf(p.get("workPlanId"));
        throw new AssertionError("no plan " + content);
    }

    private static Map<String, Object> plan(String id) {
        for (Map<String, Object> p : server.stored("plan"))
            if (id.equals(String.valueOf(p.get("workPlanId")))) return p;
        // Returns null rather than failing, so a test can assert that a plan was deleted.
        return null;
    }
}
