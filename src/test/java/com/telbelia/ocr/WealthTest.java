/*
 * Drives the wealth client's customer screens after login: the three-page new-customer form, the
 * product list and return calculator, later completion of ID-card and bank-card details for a
 * found customer, and the refusals for bad input. Scanner activities get fixture results, are
 * built and run under Robolectric, and their results are handed back with receiveResult; date and
 * address dialogs are worked through their widgets. Outcomes are read from the customer records
 * and multipart part names the server stored, and request counts prove that a refused action sent
 * nothing.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.one.activity.Customer_Activity;
import com.telbelia.ocr.one.activity.Customer_Card_Activity;
import com.telbelia.ocr.one.activity.Customer_Invest_Activity;
import com.telbelia.ocr.one.activity.InvestActivity;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.activity.ReInputBankCardActivity;
import com.telbelia.ocr.one.activity.ReInputBankCardDetailActivity;
import com.telbelia.ocr.one.activity.ReInputIdCardActivity;
import com.telbelia.ocr.one.activity.ReInputIdCardDetailActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoSecondActivity;
import com.telbelia.ocr.two.util.BitmapConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import dalravex.bankcard.CardRecoActivity;
import dalravex.bankcard.EXBankCardInfo;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.CaptureActivity;

/** The wealth client's customer jobs, reached from MainActivity's grid as zhangsan (客户经理). */
public class WealthTest extends AppTest {

    @Test
    public void newCustomerInThreePagesIsUploadedWithItsPictures() {
        MainActivity main = login("zhangsan", "123456", true);
        open(main, "录入客户信息");
        Customer_Activity page1 = next(main, Customer_Activity.class);
        // Old crops are removed so the later wait sees only files this scan writes.
        freshPictures();
        // The first scan returns both sides; the second passes no front, so only the back side's
        // office and validity are applied.
        CaptureActivity.setFixture(front("王小明", "男", "310104199001151236"), back("上海市公安局徐汇分局", "20150301-20350301"));
        page1.findViewById(R.id.base_photo_card).performClick();
        scan(page1, CaptureActivity.class);
        CaptureActivity.setFixture(null, back("上海市公安局徐汇分局", "20150301-20350301"));
        page1.findViewById(R.id.base_photo_office).performClick();
        scan(page1, CaptureActivity.class);
        // The birth field shows the number's eight birth digits with dots between year, month and
        // day.
        assertEquals("1990.01.15", text(page1, R.id.customer_birthday));
        // The validity end is the second half of the back side's range.
        assertEquals("2035.03.01", text(page1, R.id.customer_validity2));
        type(page1, R.id.customer_tel_num, "13912345678");
        // The check must pass before moving on to the next page.
        page1.findViewById(R.id.but_jiaoyan).performClick();
        awaitToast("校验有效，可以录入");
        page1.findViewById(R.id.but_next).performClick();

        Customer_Invest_Activity page2 = next(page1, Customer_Invest_Activity.class);
        // Both spinners are filled from server data, so the test waits for three entries in each.
        idleUntil(() -> ((Spinner) page2.findViewById(R.id.customer_invest_mode)).getCount() == 3
                && ((Spinner) page2.findViewById(R.id.customer_invest_from)).getCount() == 3);
        ((Spinner) page2.findViewById(R.id.customer_invest_mode)).setSelection(2);
        type(page2, R.id.customer_invest_money, "500000");
        page2.findViewById(R.id.customer_invest_date).performClick();
        // DatePicker months are zero-based, so month index 5 is stored as month 06 in loanMonth.
        pickDate(2099, 5, 1);
        page2.findViewById(R.id.but_next).performClick();

        Customer_Card_Activity page3 = next(page2, Customer_Card_Activity.class);
        CardRecoActivity.setFixture(card("中国建设银行", "6217001234567890123"));
        while (shadowOf(page3).getNextStartedActivityForResult() != null) ; // page 3 itself was started for a result
        // the scanner opens once the bank list has arrived (it is handed the bank names): tap until it does
        idleUntil(() -> {
            page3.findViewById(R.id.customer_card_photo).performClick();
            return shadowOf(page3).peekNextStartedActivityForResult() != null;
        });
        scan(page3, CardRecoActivity.class);
        // The bank spinner is set from the scanned bank name.
        assertEquals("中国建设银行", ((Spinner) page3.findViewById(R.id.customer_card_bankname)).getSelectedItem());
        type(page3, R.id.customer_card_bankbrach, "徐汇支行");
        pickAddress(page3, R.id.customer_card_address, "上海市-上海市-黄浦区");
        // Submitting before the crops exist would upload fewer parts.
        awaitPictures(BitmapConstant.namePicFile, BitmapConstant.certNumPicFile, BitmapConstant.accountidPicFile);
        page3.findViewById(R.id.but_finish).performClick();
        awaitToast("客户信息保存成功");
        // A successful save returns to MainActivity.
        next(page3, MainActivity.class);

        Map<String, Object> c = customer("310104199001151236");
        assertEquals("王小明", c.get("name"));
        // The scanned sex is stored as the code "1".
        assertEquals("1", c.get("sex"));
        assertEquals("ip03", c.get("intentionProduct"));
        assertEquals("2099.06.01", c.get("loanMonth"));
        // The spinner's bank name is stored as its bank code.
        assertEquals("CCB", c.get("accountBank"));
        assertEquals("6217001234567890123", c.get("accountid"));
        // bankDistrict is the last of the three address levels.
        assertEquals("黄浦区", c.get("bankDistrict"));
        assertEquals("u1001", c.get("userId"));
        assertEquals("[accountidPic, certNumPic, namePic]", partNames(c));
    }

    @Test
    public void productsAreListedAndTheCalculatorGivesTheReturn() {
        MainActivity main = login("zhangsan", "123456", true);
        open(main, "投资模式列表");
        final InvestActivity invest = next(main, InvestActivity.class);
        final RecyclerView rows = invest.findViewById(R.id.rv);
        // The list is filled from the server, so the test waits for all three products.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // Idling once more binds the rows so their text can be searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(rows, "月月盈"));
        assertNotNull(find(rows, "特点：按月付息，到期还本"));
        invest.findViewById(R.id.but_calculator).performClick();
        Dialog calc = dialogWith(R.id.cal_touzi);
        calc.findViewById(R.id.cal_down).performClick();
        assertEquals("10000", text(calc, R.id.cal_touzi));
        ((EditText) calc.findViewById(R.id.cal_touzi)).setText("100000");
        // 541.67 equals 100000 × 6.5 % / 12 rounded to cents.
        assertEquals("541.67", text(calc, R.id.cal_shouyi));
        calc.findViewById(R.id.cal_mode).performClick();
        // The product chooser is a popup window, fetched from the application shadow.
        PopupWindow products = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) products.getContentView();
        // Position 2 picks the third product, which switches the term and the return.
        list.performItemClick(null, 2, 2);
        assertEquals("年年丰", text(calc, R.id.cal_mode));
        assertEquals("12个月", text(calc, R.id.cal_date));
        // 8600.00 equals 8.6 % of 100000 over the 12-month term.
        assertEquals("8600.00", text(calc, R.id.cal_shouyi));
    }

    /** A customer is kept with no ID number, then found by name and mobile and the ID card added. */
    @Test
    public void customerKeptWithoutIdNumberIsCompletedLater() {
        MainActivity main = login("zhangsan", "123456", true);
        freshPictures();
        open(main, "录入客户信息");
        Customer_Activity page1 = next(main, Customer_Activity.class);
        // Only mobile and name are entered; with no ID fields the first page still moves on.
        type(page1, R.id.customer_tel_num, "13700003333");
        type(page1, R.id.customer_name, "李海洋");
        page1.findViewById(R.id.but_next).performClick();
        final Customer_Invest_Activity page2 = next(page1, Customer_Invest_Activity.class);
        idleUntil(() -> ((Spinner) page2.findViewById(R.id.customer_invest_mode)).getCount() == 3
                && ((Spinner) page2.findViewById(R.id.customer_invest_from)).getCount() == 3);
        type(page2, R.id.customer_invest_money, "200000");
        page2.findViewById(R.id.customer_invest_date).performClick();
        // Month index 0 is the first month of the year.
        pickDate(2099, 0, 1);
        page2.findViewById(R.id.but_next).performClick();
        Customer_Card_Activity page3 = next(page2, Customer_Card_Activity.class);
        // Finishing without card data still saves the customer.
        page3.findViewById(R.id.but_finish).performClick();
        awaitToast("客户信息保存成功");
        next(page3, MainActivity.class);

        open(main, "补录身份证信息");
        ReInputIdCardActivity search = next(main, ReInputIdCardActivity.class);
        type(search, R.id.id_card_name, "李海洋");
        // This search takes the mobile number in the id_card_num field.
        type(search, R.id.id_card_num, "13700003333");
        search.findViewById(R.id.id_card_serch).performClick();
        // The detail screen opens only after the search reply.
        ReInputIdCardDetailActivity detail = awaitNext(search, ReInputIdCardDetailActivity.class);
        freshPictures();
        CaptureActivity.setFixture(front("李海洋", "男", "330102197805207890"), null);
        detail.findViewById(R.id.id_card_photo1).performClick();
        scan(detail, CaptureActivity.class);
        // The back side's range ends in the long-term marker instead of a date.
        CaptureActivity.setFixture(null, back("杭州市公安局西湖分局", "20180520-长期"));
        detail.findViewById(R.id.id_card_photo2).performClick();
        scan(detail, CaptureActivity.class);
        assertEquals("1978.05.20", text(detail, R.id.id_card_birthday));
        assertEquals("长期", text(detail, R.id.id_card_date_end));
        awaitPictures(BitmapConstant.namePicFile, BitmapConstant.certNumPicFile);
        detail.findViewById(R.id.id_card_submit).performClick();
        awaitToast("身份证信息保存成功");
        next(detail, MainActivity.class);

        // The record is now found under the scanned certificate number.
        Map<String, Object> c = customer("330102197805207890");
        assertEquals("李海洋", c.get("name"));
        assertEquals("杭州市公安局西湖分局", c.get("certOrg"));
        assertEquals("2018.05.20", c.get("idStartDate"));
        assertEquals("长期", c.get("idEndDate"));
        assertEquals("[certNumPic, namePic]", partNames(c));
    }

    @Test
    public void bankCardDetailsAreAddedToAFoundCustomer() {
        MainActivity main = login("zhangsan", "123456", true);
        open(main, "补录银行卡信息");
        ReInputBankCardActivity search = next(main, ReInputBankCardActivity.class);
        type(search, R.id.bank_card_name, "赵六");
        type(search, R.id.bank_card_idcard_num, "320102198512034562");
        search.findViewById(R.id.bank_card_serch).performClick();
        final ReInputBankCardDetailActivity detail = awaitNext(search, ReInputBankCardDetailActivity.class);
        // Four banks arrive from the server before a scan result can be matched.
        idleUntil(() -> ((Spinner) detail.findViewById(R.id.customer_card_bankname)).getCount() == 4);
        freshPictures();
        CardRecoActivity.setFixture(card("招商银行", "6225880012345678"));
        detail.findViewById(R.id.customer_card_photo).performClick();
        scan(detail, CardRecoActivity.class);
        assertEquals("招商银行", ((Spinner) detail.findViewById(R.id.customer_card_bankname)).getSelectedItem());
        type(detail, R.id.customer_card_bankbrach, "玄武支行");
        pickAddress(detail, R.id.customer_card_address, "江苏省-南京市-玄武区");
        awaitPictures(BitmapConstant.accountidPicFile);
        detail.findViewById(R.id.submit).performClick();
        awaitToast("银行卡信息保存成功");
        next(detail, MainActivity.class);

        Map<String, Object> c = customer("320102198512034562");
        assertEquals("CMB", c.get("accountBank"));
        assertEquals("6225880012345678", c.get("accountid"));
        assertEquals("玄武支行", c.get("branch"));
        // City and district come from the second and third address levels.
        assertEquals("南京市", c.get("bankCity"));
        assertEquals("玄武区", c.get("bankDistrict"));
        assertEquals("[accountidPic]", partNames(c));
    }

    @Test
    public void badIdNumberIsRefused() {
        MainActivity main = login("zhangsan", "123456", true);
        open(main, "录入客户信息");
        Customer_Activity page1 = next(main, Customer_Activity.class);
        type(page1, R.id.customer_tel_num, "13912340000");
        type(page1, R.id.customer_name, "王五");
        // Differs from the number accepted in the first test only in the last, check digit.
        type(page1, R.id.customer_card_num, "310104199001151235");
        page1.findViewById(R.id.but_next).performClick();
        assertEquals("身份证无效，不是合法的身份证号码", toast());
        // No next page is started after the refusal.
        assertNull(shadowOf(page1).getNextStartedActivity());

        open(main, "补录银行卡信息");
        ReInputBankCardActivity search = next(main, ReInputBankCardActivity.class);
        type(search, R.id.bank_card_name, "赵六");
        // Seventeen digits, refused by length before any lookup.
        type(search, R.id.bank_card_idcard_num, "32010219851203456");
        int lookups = count("getBankInfo");
        search.findViewById(R.id.bank_card_serch).performClick();
        assertEquals("身份证号码长度应该为15位或18位", toast());
        settle();
        assertNull(shadowOf(search).getNextStartedActivity());
        // The lookup count is unchanged, so no request was sent.
        assertEquals(lookups, count("getBankInfo"));
    }

    @Test
    public void missingOrWrongFieldsAreRefused() {
        MainActivity main = login("zhangsan", "123456", true);
        open(main, "录入客户信息");
        Customer_Activity page1 = next(main, Customer_Activity.class);
        // The empty form is refused at mobile first, then at name once mobile is filled.
        page1.findViewById(R.id.but_next).performClick();
        assertEquals("手机号码不能为空", toast());
        type(page1, R.id.customer_tel_num, "13912340001");
        page1.findViewById(R.id.but_next).performClick();
        assertEquals("姓名不能为空", toast());
        type(page1, R.id.customer_name, "钱七");
        page1.findViewById(R.id.customer_validity1).performClick();
        pickDate(2020, 0, 10);
        page1.findViewById(R.id.customer_validity2).performClick();
        // An end date before the start date is refused.
        pickDate(2019, 0, 10);
        page1.findViewById(R.id.but_next).performClick();
        assertEquals("结束日期不能小于开始日期", toast());
        page1.findViewById(R.id.customer_validity2).performClick();
        pickDate(2040, 0, 10);
        page1.findViewById(R.id.but_next).performClick();

        final Customer_Invest_Activity page2 = next(page1, Customer_Invest_Activity.class);
        idleUntil(() -> ((Spinner) page2.findViewById(R.id.customer_invest_mode)).getCount() == 3
                && ((Spinner) page2.findViewById(R.id.customer_invest_from)).getCount() == 3);
        // Each pair is an amount and the toast it must give; the last amount passes every amount
        // check and reaches the date check.
        String[][] amounts = {{"", "意向投资金额不能为空"}, {"0", "意向投资金额不能为0"}, {"0500", "请输入有效投资金额"},
                {"1000000000", "最大投资金额只能小于一亿"}, {"100000000", "意向投资日期不能为空"}};
        for (String[] a : amounts) {
            type(page2, R.id.customer_invest_money, a[0]);
            page2.findViewById(R.id.but_next).performClick();
            // The typed amount is the assertion message, so a failure names its row.
            assertEquals(a[0], a[1], toast());
        }
        page2.findViewById(R.id.customer_invest_date).performClick();
        pickDate(2001, 0, 1);
        // A past date is refused and the field is cleared.
        assertEquals("意向投资日期不能小于当前日期！", toast());
        assertEquals("", text(page2, R.id.customer_invest_date));
        page2.findViewById(R.id.customer_invest_date).performClick();
        pickDate(2099, 0, 1);
        page2.findViewById(R.id.but_next).performClick();

        final Customer_Card_Activity page3 = next(page2, Customer_Card_Activity.class);
        // Only the card number is filled, so the form is incomplete.
        type(page3, R.id.customer_card_banknum1, "6217001234567890123");
        int saves = count("saveCustomerInfo");
        page3.findViewById(R.id.but_finish).performClick();
        // An incomplete page 3 asks for confirmation instead of saving.
        AlertDialog incomplete = shownDialog(AlertDialog.class);
        assertTrue(incomplete.isShowing());
        // Declining leaves the form unsaved, and the save count stays unchanged.
        incomplete.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(saves, count("saveCustomerInfo"));
    }

    @Test
    public void lookupThatFindsNobodyStaysOnTheSearch() {
        MainActivity main = login("zhangsan", "123456", true);
        open(main, "补录身份证信息");
        ReInputIdCardActivity byMobile = next(main, ReInputIdCardActivity.class);
        type(byMobile, R.id.id_card_name, "李四海");
        type(byMobile, R.id.id_card_num, "13700009999");
        byMobile.findViewById(R.id.id_card_serch).performClick();
        // The reply arrives asynchronously, so the toast is awaited.
        awaitToast("未找到该客户，请核对姓名和手机号");
        assertNull(shadowOf(byMobile).getNextStartedActivity());

        open(main, "补录银行卡信息");
        ReInputBankCardActivity byCert = next(main, ReInputBankCardActivity.class);
        type(byCert, R.id.bank_card_name, "孙九");
        // An 18-character number ending in the X check character.
        type(byCert, R.id.bank_card_idcard_num, "11010519491231002X");
        byCert.findViewById(R.id.bank_card_serch).performClick();
        awaitToast("未找到该客户，请核对姓名和身份证号");
        assertNull(shadowOf(byCert).getNextStartedActivity());
    }

    @Test
    public void scannedNameMustMatchTheFoundCustomer() {
        MainActivity main = login("zhangsan", "123456", true);
        open(main, "补录身份证信息");
        ReInputIdCardActivity search = next(main, ReInputIdCardActivity.class);
        type(search, R.id.id_card_name, "赵六");
        type(search, R.id.id_card_num, "13600002222");
        search.findViewById(R.id.id_card_serch).performClick();
        ReInputIdCardDetailActivity detail = awaitNext(search, ReInputIdCardDetailActivity.class);
        // The detail is prefilled from the found customer's record.
        assertEquals("南京市公安局玄武分局", text(detail, R.id.id_card_office));
        // The scanned name differs from the found customer's name.
        CaptureActivity.setFixture(front("赵大六", "女", "320102198512034562"), null);
        detail.findViewById(R.id.id_card_photo1).performClick();
        scan(detail, CaptureActivity.class);
        int saves = count("saveCertInfo");
        detail.findViewById(R.id.id_card_submit).performClick();
        assertEquals("姓名信息不一致,不能提交", toast());
        settle();
        // The refused submit sends no save request.
        assertEquals(saves, count("saveCertInfo"));
    }

    /** MyTextWatcher groups the digits of the credit consultation amount as they are typed, and caps a tenth digit. */
    @Test
    public void tenDigitAmountIsGrouped() {
        login("zhangsan", "123456", true);
        // The form is built directly instead of being reached through the menus.
        Activity form = Robolectric.buildActivity(CustomerConsultationInfoSecondActivity.class).setup().get();
        EditText money = form.findViewById(R.id.et_planLoanMoney);
        money.setText("1234567");
        assertEquals("1,234,567", money.getText().toString());
        // A pasted value that is too long after grouping is capped at 99,999,999.
        money.setText("100,000,0001");
        assertEquals("99,999,999", money.getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the grid item of MainActivity with the given label. */
    private static void open(MainActivity main, String label) {
        // Idling first lets the grid finish being built.
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(main.getWindow().getDecorView(), label);
        assertNotNull("no grid item " + label, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        // Depth-first in child order; the first view whose whole text equals the label wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Runs the scanner screen that `from` started for a result and hands its result back. */
    private static <T extends Activity> void scan(Activity from, Class<T> scanner) {
        // Idling lets a queued startActivityForResult be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no scanner started", r);
        assertEquals(scanner.getName(), r.intent.getComponent().getClassName());
        // The scanner is built with the very intent it was started with, so its fixture and extras
        // apply.
        final T screen = Robolectric.buildActivity(scanner, r.intent).setup().get();
        // Waits until the scanner finishes itself after setting its result.
        idleUntil(screen::isFinishing);
        // Passes the scanner's result code and data back as if it had returned normally.
        shadowOf(from).receiveResult(r.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Lets the result handling and any posts it makes run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(int year, int month, int day) {
        // Month is zero-based as in DatePicker.
        DatePickerDialog d = shownDialog(DatePickerDialog.class);
        d.updateDate(year, month, day);
        // The positive button fires the date-set listener.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the province/city/district dialog (provinces must have arrived), picks the places and confirms. */
    private static void pickAddress(Activity a, int id, String address) {
        // The address is split into province, city and district names.
        final String[] want = address.split("-");
        settle(); // the provinces: a tap before they arrive only asks for them again
        a.findViewById(id).performClick();
        Dialog picker = null; // the address dialog, not a progress dialog shown over it
        // Keeps the last shown dialog that holds the province spinner.
        for (Dialog x : ShadowDialog.getShownDialogs()) if (x.findViewById(R.id.customer_card_bank_p) != null) picker = x;
        final Dialog d = picker;
        final int[] levels = {R.id.customer_card_bank_p, R.id.customer_card_bank_c, R.id.customer_card_bank_d};
        for (int i = 0; i < want.length; i++) {
            final Spinner s = d.findViewById(levels[i]);
            final String name = want[i];
            // Each level's entries arrive after the level above is chosen, so the test waits until
            // the name is listed.
            settle();
            idleUntil(() -> indexOf(s, name) >= 0);
            // (int, boolean): Robolectric's setSelection(int) calls the listener at once and again on layout
            if (s.getSelectedItemPosition() != indexOf(s, name)) s.setSelection(indexOf(s, name), false);
        }
        settle();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(address, text(a, id));
    }

    /**
     * Returns -1 while the spinner has no adapter or lacks the name.
     */
    private static int indexOf(Spinner s, String name) {
        for (int i = 0; s.getAdapter() != null && i < s.getCount(); i++)
            if (name.equals(String.valueOf(s.getItemAtPosition(i)))) return i;
        return -1;
    }

    /** Crops left by an earlier scan are removed (the app does so in MainActivity.onRestart). */
    private static void freshPictures() {
        // getInstance runs first because the static file fields are read on the next lines.
        BitmapConstant.getInstance(RuntimeEnvironment.getApplication());
        BitmapConstant.namePicFile.delete();
        BitmapConstant.certNumPicFile.delete();
        BitmapConstant.accountidPicFile.delete();
    }

    /** The scan crops are written in the background: wait until they are on disk. */
    private static void awaitPictures(final File... files) {
        idleUntil(() -> {
            // File.length is 0 for a missing file too, so absent and empty files both keep the
            // wait going.
            for (File f : files) if (f.length() == 0) return false;
            return true;
        });
    }

    /** Waits for `from` to start the next screen (after a reply), then starts it. */
    private static <T extends Activity> T awaitNext(final Activity from, Class<T> c) {
        // peek leaves the intent queued for next to consume.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, c);
    }


    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> customer(String certNum) {
        // The first stored customer with this certificate number; the error lists all of them.
        for (Map<String, Object> c : server.stored("customer"))
            if (certNum.equals(c.get("certNum"))) return c;
        throw new AssertionError("no customer " + certNum + " in " + server.stored("customer"));
    }

    private static String partNames(Map<String, Object> rec) {
        List<String> names = new ArrayList<>();
        // Names of the multipart parts uploaded with the record, sorted so upload order does not
        // matter.
        for (Object p : (List<?>) rec.get("_parts")) names.add(String.valueOf(((Map<?, ?>) p).get("name")));
        java.util.Collections.sort(names);
        return names.toString();
    }

    private static EXIDCardResult front(String name, String sex, String cardnum) {
        EXIDCardResult r = new EXIDCardResult();
        r.name = name;
        r.sex = sex;
        r.cardnum = cardnum;
        // Characters 6 to 13 of the number are the birth date digits.
        r.birth = cardnum.substring(6, 14);
        r.address = "上海市徐汇区漕溪北路1号";
        return r;
    }

    private static EXIDCardResult back(String office, String validdate) {
        EXIDCardResult r = new EXIDCardResult();
        r.office = office;
        r.validdate = validdate;
        return r;
    }

    private static EXBankCardInfo card(String bank, String numbers) {
        EXBankCardInfo c = new EXBankCardInfo();
        c.strBankName = bank;
        c.strNumbers = numbers;
        // The card type is the same for every fixture card.
        c.strCardName = "借记卡";
        return c;
    }
}
