/*
 * Robolectric tests of car assessment log in as an assessor, reach the pending-car list through
 * the 车借 grid cell, and walk the three assessment steps. pendingCar first posts a consultation
 * straight to the server, and each test searches by its own customer name, so it finds only the
 * cars it made. A submission is checked on the server's last stored carInfo record and its file
 * parts. Keeping a draft is checked in the local SQL_Assesment table, which the resumed Local_*
 * steps read back and which holds nothing for that card number after their submit. The last two
 * tests cover paging of the list and the first refused field of each step.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.two.SQLite.SQL_Assesment;
import com.telbelia.ocr.two.activity.car.CarLendActivity;
import com.telbelia.ocr.two.activity.car.car_assessinfo.Car_AssessmentInfo_End_Activity;
import com.telbelia.ocr.two.activity.car.car_assessinfo.Car_AssessmentInfo_First_Activity;
import com.telbelia.ocr.two.activity.car.car_assessinfo.Car_AssessmentInfo_Second_Activity;
import com.telbelia.ocr.two.activity.car.car_assessinfo.Car_Assessment_List_Activity;
import com.telbelia.ocr.two.activity.car.car_assessinfo.Local_Car_AssessmentInfo_End_Activity;
import com.telbelia.ocr.two.activity.car.car_assessinfo.Local_Car_AssessmentInfo_First_Activity;
import com.telbelia.ocr.two.activity.car.car_assessinfo.Local_Car_AssessmentInfo_Second_Activity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalActivity;
import com.telbelia.ocr.two.bean.AssessMentInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Car assessment by a 车借评估师: list with search and load-more, three steps, submitted or kept and resumed. */
public class CarAssessmentTest extends CarCustomerHelp {

    /** A car consultation that a 客户经理 submitted, waiting for assessment. */
    private static void pendingCar(String name, String certNum, String plate) {
        // Posted as a 客户经理 of org 1001 with an empty frame number; the assessor later fills that
        // number from the licence scan.
        post("loanCar/saveConsultationInfo", json("financingId", "zhangsan", "orgId", "1001", "role", "客户经理",
                "customerName", name, "customerCertNum", certNum, "plateNumbers", plate, "frameNumber", ""));
    }

    /**
     * Path to the list: login with password 123456, the 车借 grid cell, CarLendActivity, then
     * relayout3; the closing settle lets the first page load before callers count rows.
     */
    private Car_Assessment_List_Activity openList(String user) {
        MainActivity main = login(user, "123456", true);
        openGrid(main, "车借");
        CarLendActivity lend = next(main, CarLendActivity.class);
        click(lend, R.id.relayout3);
        Car_Assessment_List_Activity list = next(lend, Car_Assessment_List_Activity.class);
        settle();
        return list;
    }

    private static void search(Activity list, String name) {
        EditText et = (EditText) list.findViewById(R.id.et_input_search);
        et.setText(name);
        // The search runs through the editor's search action, as the keyboard's search key would
        // trigger it.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /**
     * Counts data rows only: an adapter holding just the footer gives 0.
     */
    private static int rows(Activity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerview);
        return rv.getAdapter().getItemCount() - 1; // the footer row
    }

    /** A user's scroll down that comes to rest at the bottom. */
    private static void scrollToBottom(Activity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerview);
        // Scrolls far past any page height so the list surely reaches its end; two seconds of
        // looper time let the smooth scroll finish and come to rest.
        rv.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    /** Step 1 (dates, licence scan, ownership number) → step 2 → step 3 with amounts; returns step 3. */
    private static Car_AssessmentInfo_End_Activity fillSteps(Car_AssessmentInfo_First_Activity first) {
        type(first, R.id.et_surfaceCheck, "外观良好");
        // All four dates must be picked; pickDate takes a 1-based month, so 3 becomes March and
        // reaches the server as 2018-03-15.
        for (int id : new int[]{R.id.rl_yearInsuranceTime, R.id.rl_leaveFactoryTime, R.id.rl_payInsuranceTime, R.id.rl_firstRegisterTime}) {
            click(first, id);
            pickDate(2018, 3, 15);
        }
        scanLicence(first, R.id.car_engine_photo, "大众牌SVW7182", "LSVAA4182E2654321", "沪B11111");
        // The scan fills these fields; EA211X123 is the engine number that scanLicence always
        // supplies.
        assertEquals("LSVAA4182E2654321", text(first, R.id.et_carFrameNum));
        assertEquals("大众牌SVW7182", text(first, R.id.et_carFactoryNum));
        assertEquals("EA211X123", text(first, R.id.et_engine));
        type(first, R.id.et_ownCardNum, "QS2018001");
        click(first, R.id.but_next);
        Car_AssessmentInfo_Second_Activity second = next(first, Car_AssessmentInfo_Second_Activity.class);
        type(second, R.id.et_carColor, "白色");
        type(second, R.id.et_dischargeCapacity, "1.6");
        type(second, R.id.et_transferCounts, "0");
        type(second, R.id.et_transmission, "自动");
        type(second, R.id.et_distance, "35000");
        type(second, R.id.et_illegalAndAccidentRemark, "无");
        click(second, R.id.but_next);
        Car_AssessmentInfo_End_Activity end = next(second, Car_AssessmentInfo_End_Activity.class);
        // The assessor name is present without being typed: 李四 for the lisi login.
        assertEquals("李四", text(end, R.id.et_assessName));
        // The suggested loan is 80000; the second field's 90000 reaches the server as
        // storeAssessAmount, as the resume test checks.
        type(end, R.id.et_suggestLoanAmount, "80000");
        type(end, R.id.et_suggestLoanAmountassessAmount, "90000");
        type(end, R.id.et_illegalAndAccidentRemark, "车况良好");
        return end;
    }

    @Test
    public void assessmentOfListedCarIsSubmittedWithItsPictures() {
        pendingCar("评估甲", "11010519491231002X", "京A66666");
        Car_Assessment_List_Activity list = openList("lisi");
        search(list, "评估甲");
        // The unique name narrows the search to exactly the car just posted.
        assertEquals(1, rows(list));
        // tapText climbs from the plate's text to the clickable row around it.
        tapText(list, "京A66666");
        Car_AssessmentInfo_First_Activity first = next(list, Car_AssessmentInfo_First_Activity.class);
        assertEquals("评估甲", text(first, R.id.name));
        Car_AssessmentInfo_End_Activity end = fillSteps(first);
        click(end, R.id.but_commit);
        // Submitting returns to MainActivity once the server has replied.
        nextAfterReply(end, MainActivity.class);

        Map<String, Object> s = lastStored("carInfo");
        assertEquals("11010519491231002X", s.get("customerCertNum"));
        assertEquals("京A66666", s.get("plateNumbers"));
        assertEquals("LSVAA4182E2654321", s.get("frameNumber"));
        assertEquals("大众牌SVW7182", s.get("vehicleBrandModel"));
        // The picked date is sent as yyyy-MM-dd.
        assertEquals("2018-03-15", s.get("firstRegistrationDate"));
        assertEquals("35000", s.get("mileage"));
        assertEquals("80000", s.get("suggestLoanAmount"));
        assertEquals("李四", s.get("appraiserName"));
        // the three pictures the upload reads: frame number, brand model (the model crop, not the plate's) and engine number
        assertTrue(parts(s).toString(), parts(s).containsAll(java.util.Arrays.asList("frameNumberPic", "vehicleBrandModelPic", "engineNumberPic")));
        // the assessed car leaves the list
        search(list, "评估甲");
        // After its assessment the car is gone: the same search brings the no-pending-car toast
        // and no data rows.
        assertEquals("没有待评估车辆", toast());
        assertEquals(0, rows(list));
    }

    @Test
    public void keptAssessmentResumesAndIsSubmitted() {
        pendingCar("评估乙", "310104199001011233", "京A77777");
        Car_Assessment_List_Activity list = openList("lisi");
        search(list, "评估乙");
        tapText(list, "京A77777");
        Car_AssessmentInfo_End_Activity end = fillSteps(next(list, Car_AssessmentInfo_First_Activity.class));
        // Keeping stores the three steps locally under the customer's card number and posts
        // nothing.
        click(end, R.id.but_keep);
        // Exactly one draft exists for this card number.
        List<AssessMentInfo> kept = new SQL_Assesment(end).queryBycertNum("310104199001011233");
        assertEquals(1, kept.size());
        LocalActivity local = next(end, LocalActivity.class);
        assertTrue(findText(local, "评估乙") != null && findText(local, "本地评估信息") != null);

        // the draft's row hands the Local screen its record (what LocalActivity/LocalFragment put in "localassess")
        Intent resume = new Intent(local, Local_Car_AssessmentInfo_First_Activity.class).putExtra("localassess", kept.get(0));
        // setup() runs the whole lifecycle, so the fields are filled from the draft before they
        // are read.
        Local_Car_AssessmentInfo_First_Activity lf = Robolectric.buildActivity(Local_Car_AssessmentInfo_First_Activity.class, resume).setup().get();
        assertEquals("LSVAA4182E2654321", text(lf, R.id.et_carFrameNum));
        // The kept date shows in the same yyyy-MM-dd form that the server receives.
        assertEquals("2018-03-15", text(lf, R.id.tv_firstRegisterTime));
        click(lf, R.id.but_next);
        Local_Car_AssessmentInfo_Second_Activity ls = next(lf, Local_Car_AssessmentInfo_Second_Activity.class);
        assertEquals("白色", text(ls, R.id.et_carColor));
        // Only the mileage changes, so the stored record must show 36000 where the draft held
        // 35000.
        type(ls, R.id.et_distance, "36000");
        click(ls, R.id.but_next);
        Local_Car_AssessmentInfo_End_Activity le = next(ls, Local_Car_AssessmentInfo_End_Activity.class);
        assertEquals("车况良好", text(le, R.id.et_illegalAndAccidentRemark));
        click(le, R.id.but_commit);
        nextAfterReply(le, MainActivity.class);

        Map<String, Object> s = lastStored("carInfo");
        assertEquals("310104199001011233", s.get("customerCertNum"));
        assertEquals("36000", s.get("mileage"));
        // The store amount kept in the draft reaches the server unchanged on the resumed submit.
        assertEquals("90000", s.get("storeAssessAmount"));
        // After the submit the local table has nothing left for this card number.
        assertEquals(0, new SQL_Assesment(le).queryBycertNum("310104199001011233").size());
    }

    /** Search restarts at page 1, the next page loads when a scroll comes to rest at the bottom, an empty page ends it;
     * a store with no car to assess says so. */
    @Test
    public void searchLoadsMoreAtTheBottomAndAnEmptyListSaysSo() {
        // Eleven cars, one more than a first page of ten; the letters A to K keep names and plates
        // distinct, and all share one card number.
        for (int i = 0; i < 11; i++) pendingCar("翻页客户" + (char) ('A' + i), "32010219850505201" + "7", "苏A2000" + (char) ('A' + i));
        Car_Assessment_List_Activity list = openList("lisi");
        search(list, "翻页客户");
        assertEquals(10, rows(list));
        scrollToBottom(list);
        assertEquals(11, rows(list));
        // The load at the bottom asks for pageNum 2 and brings the eleventh car.
        assertEquals(2, lastRequest("loanCar/queryCarInfoList").get("pageNum"));
        scrollToBottom(list);
        // The third request gets an empty page: the no-more-data toast shows, the row count stays
        // at 11, and pageNum still advances to 3.
        assertEquals("没有更多数据", toast());
        assertEquals(11, rows(list));
        assertEquals(3, lastRequest("loanCar/queryCarInfoList").get("pageNum"));

        // The lisi search left no state that carries over; zhaoqi's list opens with no rows and
        // the no-pending-car toast.
        Car_Assessment_List_Activity empty = openList("zhaoqi");
        assertEquals(0, rows(empty));
        assertEquals("没有待评估车辆", toast());
    }

    /** Each step stops at its first missing or bad field: unpicked dates, a frame number not of 17 characters,
     * a one-character colour, a mileage over 200000, no suggested amount; nothing reaches the server. */
    @Test
    public void stepsRefuseMissingFieldsBadFrameNumberAndMileage() {
        login("lisi", "123456", true);
        // Baseline count of stored carInfo records, compared at the end.
        int saves = server.stored("carInfo").size();
        // The first step is built directly with the extras the list would pass, so no pending car
        // needs to exist on the server.
        Intent fromList = new Intent().putExtra("name", "评估丙").putExtra("carNum", "京A88888")
                .putExtra("certNum", "330106199208084567").putExtra("carInfoId", "1");
        Car_AssessmentInfo_First_Activity first = Robolectric.buildActivity(Car_AssessmentInfo_First_Activity.class, fromList).setup().get();
        // With every field empty only the first problem, the surface check, is reported.
        click(first, R.id.but_next);
        assertEquals("外观检测不能为空", toast());
        type(first, R.id.et_surfaceCheck, "外观良好");
        click(first, R.id.but_next);
        assertEquals("请选择未选项", toast());
        for (int id : new int[]{R.id.rl_yearInsuranceTime, R.id.rl_leaveFactoryTime, R.id.rl_payInsuranceTime, R.id.rl_firstRegisterTime}) {
            click(first, id);
            pickDate(2019, 1, 2);
        }
        // "LSVAA4182E265432" has 16 characters, one short of the 17 required.
        type(first, R.id.et_carFrameNum, "LSVAA4182E265432");
        type(first, R.id.et_carFactoryNum, "SVW7182");
        type(first, R.id.et_engine, "EA211");
        type(first, R.id.et_ownCardNum, "QS1");
        click(first, R.id.but_next);
        assertEquals("车架号必须是17位", toast());
        // One more character makes 17, and the step moves on.
        type(first, R.id.et_carFrameNum, "LSVAA4182E2654329");
        click(first, R.id.but_next);

        Car_AssessmentInfo_Second_Activity second = next(first, Car_AssessmentInfo_Second_Activity.class);
        // One character is below the two-to-five range the message states.
        type(second, R.id.et_carColor, "白");
        click(second, R.id.but_next);
        assertEquals("车身颜色只能为2-5个汉字", toast());
        type(second, R.id.et_carColor, "黑色");
        type(second, R.id.et_dischargeCapacity, "2.0");
        type(second, R.id.et_transferCounts, "1");
        type(second, R.id.et_transmission, "手动");
        // 200001 is refused and 200000 passes, so the limit is inclusive.
        type(second, R.id.et_distance, "200001");
        type(second, R.id.et_illegalAndAccidentRemark, "无");
        click(second, R.id.but_next);
        assertEquals("表征里程不能大于200000.0", toast());
        type(second, R.id.et_distance, "200000");
        click(second, R.id.but_next);

        Car_AssessmentInfo_End_Activity end = next(second, Car_AssessmentInfo_End_Activity.class);
        // Step 3 left empty: the suggested amount is the field refused.
        click(end, R.id.but_commit);
        assertEquals("建议借款金额不能为空", toast());
        settle();
        assertEquals(saves, server.stored("carInfo").size());
        // Nothing was started from step 3, so the flow stayed on the form.
        assertNull(shadowOf(end).getNextStartedActivity());
    }
}
