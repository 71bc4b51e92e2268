/*
 * Drives the leader's performance feature end to end: each test logs in as the leader, opens the
 * workbench item and works the two ViewPager pages of PlatformProxyActivity, page 0 listing people
 * to assign targets to and page 1 the progress query. Rows are found by their visible text with
 * row(), opened with clickRow, and the detail screen that starts is built by following(). Outcomes
 * are checked on screen and in the server's stored achievement records through goal().
 */
package com.telbelia.ocr.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.zhan_ye.activity.Jindu_Select_DetilsActivity;
import com.telbelia.ocr.zhan_ye.activity.YeJi_FenPei_DetilsActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformProxyActivity;
import com.telbelia.ocr.zhan_ye.util.MonthUtils;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Assign a monthly target; progress per person. */
public class PerformanceTest extends ZhanYeTest {

    @Test
    public void leaderAssignsMonthlyTarget() {
        PlatformProxyActivity feat = open(workbench(loginLeader()), "业绩分配与查询");
        // Page 0 is the assignment list; the row is found by name, so the test does not depend on
        // row order.
        YeJi_FenPei_DetilsActivity assign = openPerson(feat, 0, "张三");
        // The assignment screen defaults to the current month, which is also the month goal()
        // looks the stored target up by.
        assertEquals(MonthUtils.getThisMonth(), text(assign, R.id.tv_date));
        type(assign, R.id.et_mubiao, "200000");
        assign.findViewById(R.id.but_commit).performClick();
        awaitToast("分配成功");
        assertTrue(assign.isFinishing());
        Map<String, Object> goal = goal("zhangsan", MonthUtils.getThisMonth());
        // The target is stored as the typed string, and the assigner is the logged-in leader's emp
        // code.
        assertEquals("200000", goal.get("goalAchievement"));
        assertEquals("wangwu", goal.get("assignerEmpCode"));
    }

    @Test
    public void progressShowsTargetAndPercent() {
        String month = MonthUtils.getThisMonth();
        // Seeds a target of 50000 for the current month in the same JSON form the app sends, so
        // the progress detail has a known target to show.
        post("System/addAchievement", "{\"userName\":\"李四\",\"empCode\":\"lisi\",\"role\":\"车借评估师\",\"month\":\"" + month + "\",\"goalAchievement\":\"50000\","
                + "\"assignerName\":\"王五\",\"assignerEmpCode\":\"wangwu\",\"assignerRole\":\"门店经理\"}");
        PlatformProxyActivity feat = open(workbench(loginLeader()), "业绩分配与查询");
        // The month switch and date are looked up inside page 1's own view, found as the parent of
        // its list.
        View page = (View) list(feat, 1).getParent(); // 进度查询: 上月/下月 around the month
        View before = page.findViewById(R.id.rl_feat_before);
        // isShown alone would pass for a zero-height view; the height check requires the switch to
        // be laid out where it can be tapped.
        assertTrue("month switch shows", before.isShown() && before.getHeight() > 0);
        before.performClick();
        settle();
        assertEquals(MonthUtils.getBeforeMonth(month), ((TextView) page.findViewById(R.id.tv_date)).getText().toString());
        // Switching month must also refetch, so the latest progress request carries the earlier
        // month.
        assertEquals(MonthUtils.getBeforeMonth(month), lastRequest("queryAchievementScheduleList").get("month"));
        // Going forward again returns to the current month, whose list holds the seeded row.
        page.findViewById(R.id.rl_feat_next).performClick();
        settle();
        clickRow(list(feat, 1), row(list(feat, 1), "李四"));
        Jindu_Select_DetilsActivity progress = following(feat, Jindu_Select_DetilsActivity.class);
        assertEquals("50000", text(progress, R.id.tv_mubiao));
        assertEquals(month, text(progress, R.id.tv_date));
        // Only the % suffix is checked, since the percentage depends on achievement data the test
        // does not set.
        assertTrue(text(progress, R.id.tv_percent).endsWith("%"));
    }

    @Test
    public void targetMustBeGivenAndNotZero() {
        PlatformProxyActivity feat = open(workbench(loginLeader()), "业绩分配与查询");
        YeJi_FenPei_DetilsActivity assign = openPerson(feat, 0, "李四");
        // Counted before the two rejected commits, so the later assert proves neither sent
        // addAchievement.
        int sent = count("addAchievement");
        assign.findViewById(R.id.but_commit).performClick();
        awaitToast("请输入目标业绩");
        type(assign, R.id.et_mubiao, "0");
        // Typing 0 already updates the percentage label to 0% before any commit.
        assertEquals("0%", text(assign, R.id.tv_percent));
        assign.findViewById(R.id.but_commit).performClick();
        awaitToast("目标业绩不能为0");
        assertEquals(sent, count("addAchievement"));
        assertFalse(assign.isFinishing());
    }

    @Test
    public void listsSurviveARotation() {
        // rotate() recreates the activity with its saved state and returns the new instance; both
        // pages' content must still show.
        PlatformProxyActivity feat = rotate(open(workbench(loginLeader()), "业绩分配与查询"));
        assertTrue(shows(feat, "张三"));
        assertTrue(shows(feat, "进度查询"));
    }

    private static YeJi_FenPei_DetilsActivity openPerson(PlatformProxyActivity feat, int page, String name) {
        clickRow(list(feat, page), row(list(feat, page), name));
        return following(feat, YeJi_FenPei_DetilsActivity.class);
    }

    private static View list(PlatformProxyActivity feat, int page) {
        ViewPager vp = (ViewPager) feat.findViewById(R.id.vp);
        // The adapter gives the page's fragment by position, and the list is taken from inside
        // that fragment's view.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView().findViewById(R.id.lv);
    }

    private static int row(View list, String name) {
        List<List<String>> shown = rows(list);
        // The first row whose visible texts include the name wins; with no match the error lists
        // every row's texts.
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).contains(name)) return i;
        throw new AssertionError(name + " not in " + shown);
    }


    private static Map<String, Object> goal(String emp, String month) {
        // Matches on both emp code and month, so targets for other months are skipped; the first
        // match is returned.
        for (Map<String, Object> g : server.stored("achievement"))
            if (emp.equals(g.get("empCode")) && month.equals(g.get("month"))) return g;
        throw new AssertionError("no target for " + emp);
    }
}
