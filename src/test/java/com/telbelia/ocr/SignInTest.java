/*
 * Drives the outing sign-in flow end to end under Robolectric. Each test approves an outing,
 * registers coordinates for its visit address with GeocodeSearch and sets the location fix, then
 * taps through the outing detail and map screens. Fixes are switched between steps: the start fix
 * is set before the map opens and the visit fix before end is tapped, so the order atStart,
 * openMap, start, nearTheVisit, end matters. Results are checked on screen, in toasts, in the
 * server's stored record and uploaded file, and in the local xUtils LocationInfo row that holds
 * the start position between the two sign-ins.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.telbelia.ocr.one.bean.LocationInfo;
import com.telbelia.ocr.zhan_ye.activity.QianDaoDetilsAcitivty;
import com.telbelia.ocr.zhan_ye.activity.WaiChuDetailsActivity;
import com.telbelia.ocr.zhan_ye.activity.map.QianDaoDetilsMapAcitivty;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformProxyActivity;

import org.junit.Test;
import org.xutils.x;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Map sign-in at the start and end of an outing, its summary, my outings by period. */
public class SignInTest extends AttendanceSteps {
    /**
     * Address the outing is approved for; the tests register it at a point about 70 m from the
     * nearTheVisit fix.
     */
    static final String VISIT = "上海市徐汇区漕溪北路1号";
    /**
     * Address reported with the start fix; the map screen and the record's addressBegin must show
     * it.
     */
    static final String START_ADDRESS = "上海市黄浦区人民大道200号";
    /**
     * Address reported with the near-visit fix; it becomes the record's addressEnd.
     */
    static final String END_ADDRESS = "上海市徐汇区漕溪北路3号";

    /**
     * Reads the current text of a TextView by id; the cast fails if the id names another view
     * type.
     */
    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, letting its clock move (the route screenshot waits 1.5 s), until done. */
    private static void waitFor(Callable<Boolean> done) {
        // A wall-clock deadline of 20 s, so a flow that never completes fails instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!done.call()) {
                // The assertion fails only once the deadline has passed, and its message carries
                // the latest toast to show where the flow stopped.
                assertTrue("timed out; last toast: " + toast(), System.currentTimeMillis() < end);
                // Advances the paused main looper's clock by 100 ms, so delayed posts such as the
                // screenshot step can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The short real sleep gives background threads time to progress between looper
                // steps.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Start fix, about 5.2 km in a straight line from the near-visit fix; the record later expects
     * a distance of 5.
     */
    private static void atStart() {
        AMapLocationClient.setTestFix(31.2304, 121.4737, START_ADDRESS, "021");
    }

    /**
     * Near-visit fix, about 70 m from the coordinates registered for VISIT, well inside the 1 km
     * limit.
     */
    private static void nearTheVisit() {
        AMapLocationClient.setTestFix(31.1955, 121.4375, END_ADDRESS, "021");
    }

    /** zhangsan opens his newest outing from the history and taps 签到. */
    private QianDaoDetilsMapAcitivty openMap() {
        WaiChuDetailsActivity d = openNewestOuting(myHistory());
        // Lets the detail screen load the outing before its button state is checked.
        settle();
        assertTrue("签到 offered", d.findViewById(R.id.func).isShown());
        d.findViewById(R.id.func).performClick();
        // The map screen is what the button starts; settling afterwards lets it receive the
        // current fix.
        QianDaoDetilsMapAcitivty map = next(d, QianDaoDetilsMapAcitivty.class);
        settle();
        return map;
    }

    /**
     * First local row for this outing id, or null once the end sign-in has removed it.
     */
    private static LocationInfo startRow(String id) throws Exception {
        return x.getDb(null).selector(LocationInfo.class).where("attendanceId", "=", id).findFirst();
    }

    /**
     * A null result from findAll counts as an empty table.
     */
    private static int locationRows() throws Exception {
        List<LocationInfo> all = x.getDb(null).selector(LocationInfo.class).findAll();
        return all == null ? 0 : all.size();
    }

    private static void start(QianDaoDetilsMapAcitivty map) {
        map.findViewById(R.id.map_start).performClick();
        // Blocks until the start success toast appears, so callers see the state after the reply.
        awaitToast("出发签到成功");
    }

    /** Taps end and waits for the summary screen it opens. */
    private static QianDaoDetilsAcitivty end(final QianDaoDetilsMapAcitivty map) {
        map.findViewById(R.id.map_end).performClick();
        // The summary opens only after the delayed route screenshot, so the looper is run until a
        // start is queued.
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        return next(map, QianDaoDetilsAcitivty.class);
    }

    /** An approved outing to VISIT signed in at the start and near the visit; returns its id. */
    private String signedInOuting() {
        // Registering the visit gives the end sign-in coordinates to measure against.
        GeocodeSearch.register(VISIT, 31.1950, 121.4370);
        String id = approvedOuting(VISIT);
        atStart();
        QianDaoDetilsMapAcitivty map = openMap();
        start(map);
        // The fix moves before end is tapped; settle lets the map screen receive it first.
        nearTheVisit();
        settle();
        end(map);
        return id;
    }

    @Test
    public void outingIsSignedInAtTheStartAndNearTheVisit() throws Exception {
        GeocodeSearch.register(VISIT, 31.1950, 121.4370);
        String id = approvedOuting(VISIT);
        // Row count before opening the map, to show that opening alone stores nothing.
        int rows = locationRows();
        atStart();
        QianDaoDetilsMapAcitivty map = openMap();
        assertEquals(START_ADDRESS, shown(map, R.id.map_address));
        assertEquals("出发起始位置", shown(map, R.id.map_title));
        assertEquals("no row stored by opening the screen", rows, locationRows());

        start(map);
        // The start sign-in writes the start address into the server record.
        assertEquals(START_ADDRESS, recordById(id).get("addressBegin"));
        // The local row holds the start latitude, compared to within 1e-6.
        assertEquals(31.2304, startRow(id).getStartLatitude(), 1e-6);
        // After the start only the end button is offered.
        assertTrue(map.findViewById(R.id.map_end).isShown());
        assertFalse(map.findViewById(R.id.map_start).isShown());

        nearTheVisit();
        settle();
        QianDaoDetilsAcitivty summary = end(map);
        assertEquals("结束签到成功", toast());
        assertTrue(map.isFinishing());
        Map<String, Object> a = recordById(id);
        // The record's status moves to "4" after the end; "3" is the value a refused end leaves
        // (see endAwayFromTheVisitIsRefused).
        assertEquals("4", a.get("attendanceStatus"));
        assertEquals(END_ADDRESS, a.get("addressEnd"));
        // The two fixes lie about 5.2 km apart, and the record is expected to hold 5.
        assertEquals("5", String.valueOf(a.get("distance")));
        // addressRoadImage names the file the route screenshot was uploaded as.
        byte[] image = server.file(String.valueOf(a.get("addressRoadImage")));
        assertNotNull("route image uploaded", image);
        // The two bytes FF D8 are the JPEG start-of-image marker, so the upload is a JPEG.
        assertEquals((byte) 0xFF, image[0]);
        assertEquals((byte) 0xD8, image[1]);
        // The end sign-in deletes the local start row.
        assertNull("start row removed", startRow(id));
        // The summary shows the stored distance with its unit appended.
        assertEquals("5公里", shown(summary, R.id.tv_xingcheng));
    }

    @Test
    public void summaryShowsDistanceAddressesAndTime() {
        // Completes a full start and end, then reopens the same outing from the history.
        signedInOuting();
        WaiChuDetailsActivity d = openNewestOuting(myHistory());
        settle();
        // A completed outing shows the done state and no longer offers the sign-in button.
        assertEquals("已完成", shown(d, R.id.tv_shenpi_state));
        assertFalse(d.findViewById(R.id.func).isShown());
        d.findViewById(R.id.tv_detils).performClick();
        QianDaoDetilsAcitivty s = next(d, QianDaoDetilsAcitivty.class);
        assertEquals("张三", shown(s, R.id.tv_name));
        assertEquals("5公里", shown(s, R.id.tv_xingcheng));
        assertEquals(START_ADDRESS, shown(s, R.id.tv_start_address));
        assertEquals(END_ADDRESS, shown(s, R.id.tv_end_address));
        // The duration depends on the test clock, so only its form, digits followed by the minutes
        // unit, is checked.
        assertTrue(shown(s, R.id.tv_all_time).matches("\\d+分钟"));
    }

    @Test
    public void completedOutingsAreListedByPeriod() {
        String id = signedInOuting();
        // Opens the outings record screen from the workbench after a fresh login.
        final PlatformProxyActivity records = openWorkbenchItem(loginZhangsan(), "外出记录");
        final ViewPager vp = (ViewPager) records.findViewById(R.id.vp);
        // The pager's adapter is set only after the list data arrives.
        idleUntil(() -> vp.getAdapter() != null);
        settle();
        // The record's begin-date string is what each list row must show.
        String begun = String.valueOf(recordById(id).get("addressBeginDateString"));
        View first = null;
        // Taps each of the three period tabs; the just-completed outing must head the list of
        // every period.
        for (int page = 0; page < 3; page++) {
            ((ViewGroup) records.findViewById(R.id.tt)).getChildAt(page).performClick();
            settle();
            // Each page's list is found through the fragment the adapter returns for that
            // position.
            ListView lv = (ListView) ((FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView().findViewById(R.id.lv);
            View row = lv.getAdapter().getView(0, null, lv);
            assertEquals(VISIT, ((TextView) row.findViewById(R.id.tv_address)).getText().toString());
            assertEquals(begun, ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
            // Keeps the first period's row to open the outing from it afterwards.
            if (first == null) first = row;
        }
        // The row's check button opens the outing detail.
        first.findViewById(R.id.btn_check).performClick();
        WaiChuDetailsActivity d = next(records, WaiChuDetailsActivity.class);
        assertEquals(VISIT, shown(d, R.id.tv_address));
        assertEquals("已完成", shown(d, R.id.tv_shenpi_state));
    }

    @Test
    public void endIsOfferedOnlyAfterTheStart() {
        GeocodeSearch.register(VISIT, 31.1950, 121.4370);
        approvedOuting(VISIT);
        atStart();
        QianDaoDetilsMapAcitivty map = openMap();
        assertTrue(map.findViewById(R.id.map_start).isShown());
        assertFalse("no end before the start", map.findViewById(R.id.map_end).isShown());
        start(map);
        // Closing the map and reopening it shows whether the start survives outside the first
        // screen instance.
        map.finish();

        QianDaoDetilsMapAcitivty again = openMap();
        // The reopened map switches to the end-position title and offers only end.
        assertEquals("结束签到位置", shown(again, R.id.map_title));
        assertFalse(again.findViewById(R.id.map_start).isShown());
        assertTrue(again.findViewById(R.id.map_end).isShown());
    }

    @Test
    public void tapsBeforeTheFirstFixDoNotCrash() {
        GeocodeSearch.register(VISIT, 31.1950, 121.4370);
        approvedOuting(VISIT);
        // With no fix reported, a start tap must show the coordinates warning instead of failing.
        AMapLocationClient.clearTestFix();
        QianDaoDetilsMapAcitivty map = openMap();
        map.findViewById(R.id.map_start).performClick();
        assertEquals("经纬度有问题，请稍后尝试", toast());
        // Once a fix arrives, the same screen can still start normally.
        atStart();
        settle();
        start(map);
        map.finish();

        // Ending without a fix finishes the screen with the visit-not-found toast.
        AMapLocationClient.clearTestFix();
        QianDaoDetilsMapAcitivty again = openMap();
        again.findViewById(R.id.map_end).performClick();
        // Finishing happens after asynchronous work, so the looper is run until it does.
        waitFor(again::isFinishing);
        assertEquals("搜索不到外访地点", toast());
    }

    @Test
    public void endAwayFromTheVisitIsRefused() {
        // Never registered with GeocodeSearch, so the first end attempt cannot locate it.
        String far = "上海市闵行区未登记路9号";
        String id = approvedOuting(far);
        atStart();
        QianDaoDetilsMapAcitivty map = openMap();
        start(map);
        nearTheVisit();
        settle();
        // Number of end sign-in requests before the attempts, to prove that neither attempt sends
        // one.
        int ends = count("signEnd");
        map.findViewById(R.id.map_end).performClick();
        waitFor(map::isFinishing);
        assertEquals("搜索不到外访地点", toast());

        // Now registered at a point about 11 km from the near-visit fix, beyond the 1 km limit.
        GeocodeSearch.register(far, 31.1100, 121.3800);
        QianDaoDetilsMapAcitivty again = openMap();
        again.findViewById(R.id.map_end).performClick();
        waitFor(again::isFinishing);
        assertEquals("距离外访位置超过1km，无法完成此定位", toast());
        settle();
        // Neither refusal sent an end request, and the record keeps status "3".
        assertEquals(ends, count("signEnd"));
        assertEquals("3", recordById(id).get("attendanceStatus"));
    }
}
