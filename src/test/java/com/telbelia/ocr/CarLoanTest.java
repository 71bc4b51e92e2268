/*
 * Drives the car-loan consultation under Robolectric as a logged-in manager, from the main grid
 * through page 1 (`CustomerConsultActivity`) and page 2 (the bank-card page), back to
 * `MainActivity`, then reads the last stored "carConsultation" record. One test fills page 1 from
 * ID-card and licence scans and submits it. One test keeps a typed draft in SQLite, resumes it
 * through the Local screens and submits it. One test walks page 1's and page 2's refusals and the
 * server's refusal of a second consultation of one car.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.two.BankCardDataBackActivity;
import com.telbelia.ocr.two.IdCardDataBackActivity;
import com.telbelia.ocr.two.SQLite.SQLiteCarData;
import com.telbelia.ocr.two.activity.car.CarLendActivity;
import com.telbelia.ocr.two.activity.car.customer_consult_info.CustomerConsultActivity;
import com.telbelia.ocr.two.activity.car.customer_consult_info.Customer_BackCard_Activity;
import com.telbelia.ocr.two.activity.car.customer_consult_info.Local_CustomerConsultActivity;
import com.telbelia.ocr.two.activity.car.customer_consult_info.Local_Customer_BackCard_Activity;
import com.telbelia.ocr.two.activity.car.reinputbackcard.Car_XS_Back;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalActivity;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.card.TRCardScan;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import dalravex.bankcard.CardRecoActivity;
import dalravex.bankcard.EXBankCardInfo;
import dalravex.exocrengine.CardStandIn;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.CaptureActivity;

/** Car-loan consultation by a 客户经理, submitted or kept and resumed. */
public class CarLoanTest extends CarCustomerHelp {

    /**
     * Each call logs in afresh, then opens the grid tile "车借" and the first entry of
     * `CarLendActivity` (relayout1) to reach page 1.
     */
    private CustomerConsultActivity openConsult() {
        MainActivity main = login("zhangsan", "123456", true);
        openGrid(main, "车借");
        CarLendActivity lend = next(main, CarLendActivity.class);
        click(lend, R.id.relayout1);
        return next(lend, CustomerConsultActivity.class);
    }

    /** Scans one face of the ID card through IdCardDataBackActivity and the capture screen, and hands the result back. */
    private static void scanId(Activity c, int button, int confirm) {
        click(c, button);
        IdCardDataBackActivity id = next(c, IdCardDataBackActivity.class);
        // The capture screen has to start so it reads the card held by
        // `CaptureActivity.setFixture`; its instance is not needed here.
        next(id, CaptureActivity.class);
        // The confirm id must match the face: idcardFrontReturn after base_photo_card,
        // idcardBackReturn after base_photo_office.
        click(id, confirm);
        // Page 1 fills its fields only from this returned result, so without it the ID number, sex
        // and office asserts would see the old text.
        returnResult(c, id);
    }

    /** Types page 1 of a consultation by hand (sex and arrival date through their dialogs). */
    private static void typeConsultation(Activity c, String certNum, String name, String plate, String frame) {
        type(c, R.id.et_certNum, certNum);
        type(c, R.id.customer_office, "上海市公安局");
        type(c, R.id.et_name, name);
        click(c, R.id.rl_sex);
        // Item 1 is the second choice; in the resume test it shows as "女" and is stored as
        // customerSex "1", while a scanned "男" is stored as "0".
        pickItem(1);
        type(c, R.id.et_phone, "13912345678");
        type(c, R.id.et_carType, "丰田卡罗拉");
        type(c, R.id.et_carNum, plate);
        // The frame number may be passed as "", and page 1 still advances, while a 16-character
        // frame is refused.
        type(c, R.id.et_carFrameNum, frame);
        click(c, R.id.rl_planArriveTime);
        // The month is passed as written: `pickDate(2030, 5, 20)` is stored as "2030-05-20".
        pickDate(2030, 6, 1);
        type(c, R.id.et_planLoanAmount, "80000");
    }

    private static void chooseAddress(Activity card) {
        settle(); // the provinces the page asks for when it opens: a tap before they arrive only asks again
        click(card, R.id.customer_card_address);
        // The region dialog appears only after the click is handled, so the wait loops until one
        // exists before pressing its button.
        idleUntil(() -> latestDialog() != null);
        settle(); // the cities of the first province
        // Accepting right away keeps the first province and its first city, which the tests read
        // back as "上海市-上海市" and bankProvince "上海市".
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void consultationWithScansIsSubmitted() {
        CustomerConsultActivity c = openConsult();
        EXIDCardResult front = new EXIDCardResult();
        front.name = "王小明";
        front.sex = "男";
        front.cardnum = "310104199001011233";
        front.birth = "19900101";
        front.address = "上海市徐汇区漕溪北路1号";
        EXIDCardResult back = new EXIDCardResult();
        back.office = "上海市公安局徐汇分局";
        back.validdate = "20100101-20300101";
        // Both faces are held before scanning; the first `scanId` reads the front, the second the
        // back, so this order must stay.
        CaptureActivity.setFixture(front, back);
        scanId(c, R.id.base_photo_card, R.id.idcardFrontReturn);
        scanId(c, R.id.base_photo_office, R.id.idcardBackReturn);
        assertEquals("310104199001011233", text(c, R.id.et_certNum));
        assertEquals("男", text(c, R.id.tv_sex));
        assertEquals("上海市公安局徐汇分局", text(c, R.id.customer_office));
        // One licence scan fills car type, frame number and plate, as the three asserts after it
        // check.
        scanLicence(c, R.id.base_photo_car_type, "大众牌SVW7182", "LSVAA4182E2123456", "沪A12345");
        assertEquals("大众牌SVW7182", text(c, R.id.et_carType));
        assertEquals("LSVAA4182E2123456", text(c, R.id.et_carFrameNum));
        assertEquals("沪A12345", text(c, R.id.et_carNum));
        // The phone number is not on either card, so it is typed even after scanning.
        type(c, R.id.et_phone, "13912345678");
        click(c, R.id.rl_planArriveTime);
        pickDate(2030, 5, 20);
        type(c, R.id.et_planLoanAmount, "120000");
        // The field shows the amount with a grouping comma, but the record stores the plain digits
        // "120000".
        assertEquals("120,000", text(c, R.id.et_planLoanAmount));
        click(c, R.id.but_next);

        // Page 2 opens only after the server answers the ID-number check, hence `nextAfterReply`
        // and not `next`.
        Customer_BackCard_Activity card = nextAfterReply(c, Customer_BackCard_Activity.class);
        EXBankCardInfo bank = new EXBankCardInfo();
        bank.strBankName = "中国工商银行";
        bank.strNumbers = "6222020200112233445";
        CardRecoActivity.setFixture(bank);
        click(card, R.id.customer_card_photo);
        BankCardDataBackActivity bs = next(card, BankCardDataBackActivity.class);
        next(bs, CardRecoActivity.class);
        click(bs, R.id.but_confim);
        returnResult(card, bs);
        assertEquals("6222020200112233445", text(card, R.id.customer_card_banknum1));
        assertEquals("中国工商银行", text(card, R.id.tv_accountBank));
        type(card, R.id.customer_card_bankbrach, "徐汇支行");
        chooseAddress(card);
        assertEquals("上海市-上海市", text(card, R.id.customer_card_address));
        click(card, R.id.but_finish);
        nextAfterReply(card, MainActivity.class);

        // The scanned name and the picked values appear in the record; the bank is stored as a
        // code, "ICBC" for the scanned 中国工商银行.
        Map<String, Object> s = lastStored("carConsultation");
        assertEquals("王小明", s.get("customerName"));
        assertEquals("0", s.get("customerSex"));
        assertEquals("120000", s.get("consLoanAmount"));
        assertEquals("2030-05-20", s.get("planArriveTime"));
        assertEquals("ICBC", s.get("cardBank"));
        assertEquals("上海市", s.get("bankProvince"));
        assertEquals("客户经理", s.get("role"));
        // Every one of the ten scanned fields must send its picture part along with the record.
        List<String> parts = parts(s);
        for (String p : new String[]{"customerNamePic", "customerCertNumPic", "bankCardNoPic", "customerSexPic", "birthdayPic",
                "domicileAddressPic", "issuedatePic", "plateNumbersPic", "frameNumberPic", "vehicleBrandModelPic"})
            assertTrue(p + " in " + parts, parts.contains(p));
    }

    @Test
    public void keptConsultationResumesFromLocalListAndIsSubmitted() {
        CustomerConsultActivity c = openConsult();
        typeConsultation(c, "320102198505052017", "李娜", "苏E88888", "");
        click(c, R.id.but_next);
        Customer_BackCard_Activity card = nextAfterReply(c, Customer_BackCard_Activity.class);
        click(card, R.id.rl_accountBank);
        // The second bank in the list, shown later as 中国建设银行 and stored as "CCB".
        pickItem(1);
        type(card, R.id.customer_card_bankbrach, "苏州分行");
        type(card, R.id.customer_card_banknum1, "6217000010001234567");
        chooseAddress(card);
        // Keeping stores the draft locally under its ID number instead of submitting it, so
        // exactly one row is expected for that number.
        click(card, R.id.but_keep);
        List<ConsultationInfo_sql> kept = new SQLiteCarData(card).queryBycertNum("320102198505052017");
        assertEquals(1, kept.size());
        LocalActivity local = next(card, LocalActivity.class);
        assertTrue(findText(local, "李娜") != null && findText(local, "本地客户咨询信息") != null);

        // the draft's row hands the Local screen its record (what LocalActivity/LocalFragment put in "localcarconsult")
        Intent resume = new Intent(local, Local_CustomerConsultActivity.class).putExtra("localcarconsult", kept.get(0));
        // The resume screen is built straight from the intent, so it gets its record only from the
        // "localcarconsult" extra.
        Local_CustomerConsultActivity lc = Robolectric.buildActivity(Local_CustomerConsultActivity.class, resume).setup().get();
        assertEquals("李娜", text(lc, R.id.et_name));
        assertEquals("女", text(lc, R.id.tv_sex));
        assertEquals("苏E88888", text(lc, R.id.et_carNum));
        // A resumed draft locks its ID number.
        assertFalse(lc.findViewById(R.id.et_certNum).isEnabled());
        click(lc, R.id.but_next);
        Local_Customer_BackCard_Activity lcard = nextAfterReply(lc, Local_Customer_BackCard_Activity.class);
        // Page 2 restores its bank, card number and region from the draft; the settle lets that
        // finish before they are read.
        settle();
        assertEquals("中国建设银行", text(lcard, R.id.tv_accountBank));
        assertEquals("6217000010001234567", text(lcard, R.id.customer_card_banknum1));
        assertEquals("上海市-上海市", text(lcard, R.id.customer_card_address));
        click(lcard, R.id.but_finish);
        nextAfterReply(lcard, MainActivity.class);

        Map<String, Object> s = lastStored("carConsultation");
        assertEquals("320102198505052017", s.get("customerCertNum"));
        assertEquals("1", s.get("customerSex"));
        assertEquals("CCB", s.get("cardBank"));
        assertEquals("苏州分行", s.get("applyBankName"));
        // Submitting a resumed draft removes its local row, so the query for that ID number
        // returns none.
        assertEquals(0, new SQLiteCarData(lcard).queryBycertNum("320102198505052017").size());
    }

    /** Page 1 refuses a missing ID number, a bad plate and a frame number not of 17 characters before asking the server;
     * page 2 wants its bank fields all filled or all empty; the server then refuses a second consultation of the same car. */
    @Test
    public void badPlateFrameAndMissingFieldsAreRefused() {
        CustomerConsultActivity c = openConsult();
        // Recording the request count lets the check after the frame-number refusal prove that no
        // refusal reached the server.
        int checks = count("loanCar/checkCertNum");
        click(c, R.id.but_next);
        assertEquals("身份证号码不能为空", toast());
        // "浙A1234" has six characters, so the first refusal after typing is about plate length.
        typeConsultation(c, "330106199208084567", "赵敏", "浙A1234", "LSGPC52U9AF000001");
        click(c, R.id.but_next);
        assertEquals("车牌应该为七位", toast());
        // A plate must start with a province character and not a Latin letter; after that, a
        // lowercase letter is refused.
        type(c, R.id.et_carNum, "AA12345");
        click(c, R.id.but_next);
        assertEquals("车牌号首位不正确", toast());
        type(c, R.id.et_carNum, "浙a12345");
        click(c, R.id.but_next);
        assertEquals("请输入有效车牌号", toast());
        type(c, R.id.et_carNum, "浙A12345");
        // Sixteen characters, one short of the 17 required; the 17-character value below passes.
        type(c, R.id.et_carFrameNum, "LSGPC52U9AF00000");
        click(c, R.id.but_next);
        assertEquals("车架号必须是17位", toast());
        assertEquals(checks, count("loanCar/checkCertNum"));

        type(c, R.id.et_carFrameNum, "LSGPC52U9AF000001");
        click(c, R.id.but_next);
        Customer_BackCard_Activity card = nextAfterReply(c, Customer_BackCard_Activity.class);
        // With only the branch filled, page 2 is partly filled and refused; clearing it makes the
        // page all empty, which passes and stores cardBank as "".
        type(card, R.id.customer_card_bankbrach, "西湖支行");
        click(card, R.id.but_finish);
        assertEquals("当前页面全填或者全不填", toast());
        type(card, R.id.customer_card_bankbrach, "");
        click(card, R.id.but_finish);
        nextAfterReply(card, MainActivity.class);
        Map<String, Object> s = lastStored("carConsultation");
        assertEquals("浙A12345", s.get("plateNumbers"));
        assertEquals("", s.get("cardBank"));

        // A fresh page 1 for another customer with the same plate; the server refuses it, naming
        // the earlier customer, and no next screen starts.
        CustomerConsultActivity again = Robolectric.buildActivity(CustomerConsultActivity.class).setup().get();
        typeConsultation(again, "310104199001011233", "王小明", "浙A12345", "");
        click(again, R.id.but_next);
        awaitToast("该车辆已有咨询记录（赵敏）");
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
