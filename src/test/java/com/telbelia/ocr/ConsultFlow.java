package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;
import com.telbelia.ocr.two.BankCardDataBackActivity;
import com.telbelia.ocr.two.IdCardDataBackActivity;
import com.telbelia.ocr.two.activity.credit.CreditLendActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoBankActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoFirstActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoSecondActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import dalravex.bankcard.CardRecoActivity;
import dalravex.bankcard.EXBankCardInfo;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.CaptureActivity;

/** Shared steps of the credit-consultation tests: the card fixtures, the scans, the three pages. */
public abstract class ConsultFlow extends AppTest {
    private static final Random RANDOM = new Random();

    /** A valid 18-digit ID number with a random birthday and sequence (the stand-in keeps consultations for the whole run). */
    protected static String idNumber() {
        String body = String.format("310104%04d%02d%02d%03d", 1960 + RANDOM.nextInt(40), 1 + RANDOM.nextInt(12),
                1 + RANDOM.nextInt(28), RANDOM.nextInt(1000));
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * w[i];
        return body + "10X98765432".charAt(sum % 11);
    }

    /** The ID card (both faces) and the bank card that the scanners read next. */
    protected static void holdCards(String name, String certNum, String bankCardNumber) {
        EXIDCardResult front = new EXIDCardResult();
        front.name = name;
        front.sex = "女";
        front.cardnum = certNum;
        front.birth = certNum.substring(6, 14);
        front.address = "上海市徐汇区漕溪北路1号";
        EXIDCardResult back = new EXIDCardResult();
        back.office = "上海市公安局徐汇分局";
        back.validdate = "20150101-20350101";
        CaptureActivity.setFixture(front, back);
        EXBankCardInfo card = new EXBankCardInfo();
        card.strBankName = "中国工商银行";
        card.strCardName = "牡丹灵通卡";
        card.strNumbers = bankCardNumber;
        card.strCardType = "借记卡";
        CardRecoActivity.setFixture(card);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result that callee set back to caller, as the system does when callee finishes. */
    protected static void deliver(Activity caller, Activity callee) {
        idle();
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** Taps the scan button, lets the capture screen read the card and returns the confirm screen, filled in. */
    protected static IdCardDataBackActivity scanId(Activity caller, int button) {
        caller.findViewById(button).performClick();
        IdCardDataBackActivity scan = next(caller, IdCardDataBackActivity.class);
        final CaptureActivity capture = next(scan, CaptureActivity.class);
        // the capture screen closes once it has handed the card to the confirm screen
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return capture.isFinishing();
            }
        });
        return scan;
    }

    /** Scans the front, then the back of the ID card and confirms both as read. */
    protected static void scanBothSides(Activity caller) {
        IdCardDataBackActivity front = scanId(caller, R.id.base_photo_card);
        front.findViewById(R.id.idcardFrontReturn).performClick();
        deliver(caller, front);
        IdCardDataBackActivity back = scanId(caller, R.id.base_photo_office);
        back.findViewById(R.id.idcardBackReturn).performClick();
        deliver(caller, back);
    }

    protected static BankCardDataBackActivity scanBankCard(Activity caller) {
        caller.findViewById(R.id.customer_card_photo).performClick();
        BankCardDataBackActivity scan = next(caller, BankCardDataBackActivity.class);
        next(scan, CardRecoActivity.class);
        idle();
        return scan;
    }

    /** The AlertDialog shown last (progress dialogs come and go over it). */
    protected static AlertDialog latestAlert() {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && d.isShowing()) found = (AlertDialog) d;
        assertNotNull("no alert dialog showing", found);
        return found;
    }

    /** The DialogUtil dialog (alert_ok) shown last. */
    protected static Dialog noticeDialog() {
        idle();
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.Yes) != null) found = d;
        assertNotNull("no notice dialog showing", found);
        return found;
    }

    /** Picks the item at `which` in the single-choice dialog showing now. */
    protected static void choose(int which) {
        idle();
        ListView list = latestAlert().getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    /** Picks province and city in the region dialog the bank page opens, and confirms it. */
    protected static void chooseRegion(Activity bank, int province) {
        bank.findViewById(R.id.customer_card_address).performClick();
        settle();
        final AlertDialog d = latestAlert();
        ((Spinner) d.findViewById(R.id.customer_card_bank_p)).setSelection(province);
        settle(); // the chosen province's cities (until they arrive, the city spinner still holds the first province's)
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Spinner city = (Spinner) d.findViewById(R.id.customer_card_bank_c);
                return city.getAdapter() != null && city.getAdapter().getCount() > 0;
            }
        });
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks the view that shows this text (or the nearest clickable one around it). */
    protected static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    protected static void awaitRequest(final String service, final int count) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count(service) >= count;
            }
        });
        settle();
    }

    /** MainActivity → 信借 → 录入客户咨询, as a 客户经理. */
    protected CustomerConsultationInfoFirstActivity openFirstPage() {
        MainActivity main = login("zhangsan", "123456", true);
        clickText(main, "信借");
        CreditLendActivity lend = next(main, CreditLendActivity.class);
        lend.findViewById(R.id.relayout1).performClick();
        return next(lend, CustomerConsultationInfoFirstActivity.class);
    }

    /** Completes page 1 (scanned already), passes checkCertNum, fills page 2 from the dictionaries and returns the bank page. */
    protected CustomerConsultationInfoBankActivity toBankPage(CustomerConsultationInfoFirstActivity first) {
        type(first, R.id.et_mobilephone, "13912345678");
        int checks = count("loanCredit/checkCertNum");
        first.findViewById(R.id.but_next).performClick();
        awaitRequest("loanCredit/checkCertNum", checks + 1);
        CustomerConsultationInfoSecondActivity second = next(first, CustomerConsultationInfoSecondActivity.class);
        settle();
        second.findViewById(R.id.rl_source).performClick();
        choose(1);
        second.findViewById(R.id.rl_industry).performClick();
        choose(2);
        second.findViewById(R.id.rl_loanUse).performClick();
        choose(0);
        type(second, R.id.et_planLoanMoney, "50000");
        type(second, R.id.et_planLoanTime, "12");
        type(second, R.id.et_communication, "想装修房子");
        second.findViewById(R.id.but_next).performClick();
        CustomerConsultationInfoBankActivity bank = next(second, CustomerConsultationInfoBankActivity.class);
        settle();
        return bank;
    }

    /** Scans the bank card as read, fills branch and region, and returns the bank page ready to keep or submit. */
    protected static void fillBankPage(CustomerConsultationInfoBankActivity bank) {
        BankCardDataBackActivity scan = scanBankCard(bank);
        scan.findViewById(R.id.but_confim).performClick();
        deliver(bank, scan);
        type(bank, R.id.customer_card_bankbrach, "漕河泾支行");
        chooseRegion(bank, 1);
    }

    /** A consultation for this customer already on the server (sent earlier or from another device), through the app's own network layer. */
    protected static void alreadySubmitted(String certNum, String name) {
        Map<String, Object> info = new HashMap<>();
        info.put("financingId", "zhangsan");
        info.put("role", "11");
        info.put("orgId", "1001");
        info.put("certNum", certNum);
        info.put("name", name);
        info.put("mobilephone", "13912345678");
        Map<String, Object> map = new HashMap<>();
        map.put("consultationInfo", info);
        map.put("bankApplyInfo", new HashMap<String, Object>());
        final Result[] reply = new Result[1];
        ProtocolManager.getInstance().post(URLHelper_Loan.saveConsultationInfo(), map, new ProtocolManager.NetCallBack() {
            public void initData(Result result) {
                reply[0] = result;
            }

            public void initOnLoading(long total, long current, boolean isDownloading) {
            }

            public void showProgressDialog() {
            }

            public void hideProgressDialog() {
            }
        }, false);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        assertTrue(reply[0].memo, reply[0].result);
    }

    protected static void assertText(String expected, Activity a, int id) {
        assertEquals(expected, text(a, id));
    }
}
