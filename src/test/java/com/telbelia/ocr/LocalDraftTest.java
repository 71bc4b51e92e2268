/*
 * Drives a consultation through the three entry pages, keeps it as a local draft instead of
 * submitting it, and checks what LocalActivity and the Local* pages make of it. keepDraft and
 * resume walk the pages with the inherited helpers, taking each page's next activity with next
 * once its button is clicked. list idles the looper before it reads the RecyclerView, so the rows
 * match the latest data. Each test takes a fresh certificate number from idNumber and counts the
 * stored rows for that number alone: one while the draft is kept, none after a successful save.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.two.IdCardDataBackActivity;
import com.telbelia.ocr.two.SQLite.BitmapHelper;
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoBankActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoFirstActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoSecondActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalCustomerConsultationInfoBankActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalCustomerConsultationInfoFirstActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalCustomerConsultationInfoSecondActivity;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.util.BitmapConstant;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.Callable;

/** A consultation kept as a local draft, listed and searched in LocalActivity, resumed and submitted. */
public class LocalDraftTest extends ConsultFlow {

    /** Pages 1-3 filled (page 1 passed twice: the user went back once), then 暂存; returns the LocalActivity it opens. */
    private LocalActivity keepDraft(String name, String certNum) {
        holdCards(name, certNum, "6222020200112233445");
        CustomerConsultationInfoFirstActivity first = openFirstPage();
        scanBothSides(first);
        type(first, R.id.et_mobilephone, "13912345678");
        // The count is read before the click, so waiting for one more waits for the check this
        // click sends, not for one sent earlier.
        int checks = count("loanCredit/checkCertNum");
        first.findViewById(R.id.but_next).performClick();
        awaitRequest("loanCredit/checkCertNum", checks + 1);
        // Closing the second page at once puts the user back on the first page, and toBankPage
        // then passes page 1 a second time.
        next(first, CustomerConsultationInfoSecondActivity.class).finish();
        CustomerConsultationInfoBankActivity bank = toBankPage(first);
        fillBankPage(bank);
        // but_keep keeps the pages locally without submitting them, which is why the draft list
        // opens next and not MainActivity.
        bank.findViewById(R.id.but_keep).performClick();
        return next(bank, LocalActivity.class);
    }

    private static RecyclerView list(LocalActivity local) {
        // Idling first lets pending adapter updates lay out their rows, since getChildAt sees only
        // rows that are already laid out.
        idle();
        return (RecyclerView) local.findViewById(R.id.recyclerview);
    }

    /** Taps draft row i and goes through the three Local* pages as they were filled in, to the bank page. */
    private static LocalCustomerConsultationInfoBankActivity resume(LocalActivity local, int i) {
        list(local).getChildAt(i).findViewById(R.id.layout).performClick();
        LocalCustomerConsultationInfoFirstActivity first = next(local, LocalCustomerConsultationInfoFirstActivity.class);
        // The notice dialog that the resumed first page shows must be confirmed before its next
        // button is used.
        noticeDialog().findViewById(R.id.Yes).performClick();
        first.findViewById(R.id.but_next).performClick();
        LocalCustomerConsultationInfoSecondActivity second = next(first, LocalCustomerConsultationInfoSecondActivity.class);
        second.findViewById(R.id.but_next).performClick();
        LocalCustomerConsultationInfoBankActivity bank = next(second, LocalCustomerConsultationInfoBankActivity.class);
        // settle lets the bank page finish loading what it shows before the caller asserts or
        // clicks on it.
        settle();
        return bank;
    }

    private static void search(LocalActivity local, String name) {
        EditText box = (EditText) local.findViewById(R.id.et_input_search);
        box.setText(name);
        // Setting the text alone does not search; the keyboard's search action starts it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void draftIsListedReopenedFilledInAndSubmitted() {
        String certNum = idNumber();
        LocalActivity local = keepDraft("李雷", certNum);
        View row = list(local).getChildAt(0);
        assertEquals("李雷", ((TextView) row.findViewById(R.id.car_owner_name)).getText().toString());
        // The second text of a row names the kind of draft, here a locally kept consultation.
        assertEquals("本地客户咨询信息", ((TextView) row.findViewById(R.id.car_stores)).getText().toString());

        row.findViewById(R.id.layout).performClick();
        LocalCustomerConsultationInfoFirstActivity first = next(local, LocalCustomerConsultationInfoFirstActivity.class);
        noticeDialog().findViewById(R.id.Yes).performClick();
        assertText("李雷", first, R.id.bank_card_name);
        assertText(certNum, first, R.id.bank_card_idcard_num);
        // The certificate number identifies the draft, so the resumed page shows it but does not
        // let it be edited.
        assertFalse(first.findViewById(R.id.bank_card_idcard_num).isEnabled());
        assertText("2035-01-01", first, R.id.customer_validity2);
        assertNotNull(((ImageView) first.findViewById(R.id.img_certerm_z)).getDrawable());
        // The scanned pictures are kept in their own table under the same certificate number, one
        // row for this draft.
        assertEquals(1, new BitmapHelper(first).queryBycertNum(certNum).size());
        first.findViewById(R.id.but_next).performClick();
        LocalCustomerConsultationInfoSecondActivity second = next(first, LocalCustomerConsultationInfoSecondActivity.class);
        assertText("电话营销", second, R.id.tv_source);
        assertText("信息技术服务业", second, R.id.tv_industry);
        // The planned loan amount comes back with a thousands separator.
        assertText("50,000", second, R.id.et_planLoanMoney);
        second.findViewById(R.id.but_next).performClick();
        LocalCustomerConsultationInfoBankActivity bank = next(second, LocalCustomerConsultationInfoBankActivity.class);
        settle();
        assertText("中国工商银行", bank, R.id.tv_accountBank);
        assertText("6222020200112233445", bank, R.id.customer_card_banknum1);
        assertText("江苏省-南京市", bank, R.id.customer_card_address);

        int saves = count("loanCredit/saveConsultationInfo");
        bank.findViewById(R.id.but_finish).performClick();
        awaitRequest("loanCredit/saveConsultationInfo", saves + 1);
        next(bank, MainActivity.class);
        // A successful save removes the local draft, so no row is left for this certificate
        // number.
        assertEquals(0, new SQLiteData(bank).queryBycertNum(certNum).size());
    }

    @Test
    public void aRescannedFrontReplacesTheDraftsNamePicture() {
        String certNum = idNumber();
        LocalActivity local = keepDraft("李雷", certNum);
        list(local).getChildAt(0).findViewById(R.id.layout).performClick();
        LocalCustomerConsultationInfoFirstActivity first = next(local, LocalCustomerConsultationInfoFirstActivity.class);
        noticeDialog().findViewById(R.id.Yes).performClick();
        final File name = BitmapConstant.namePicFile;
        final long before = name.length();
        // A name other than the draft's, so the rescanned front yields a different name picture.
        holdCards("欧阳李雷雷", certNum, "6222020200112233445");
        IdCardDataBackActivity front = scanId(first, R.id.base_photo_card);
        front.findViewById(R.id.idcardFrontReturn).performClick();
        deliver(first, front);
        // Ends once the name picture file is non-empty and its size differs from the kept one,
        // which shows that it was written again.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return name.length() > 0 && name.length() != before;
            }
        });
    }

    @Test
    public void failedSaveKeepsTheDraft() {
        String certNum = idNumber();
        LocalActivity local = keepDraft("王芳", certNum);
        // Marks this certificate number as already submitted, so the server refuses the save
        // below.
        alreadySubmitted(certNum, "王芳");

        LocalCustomerConsultationInfoBankActivity bank = resume(local, 0);
        bank.findViewById(R.id.but_finish).performClick();
        awaitToast("该客户已有咨询记录（王芳）");
        // The refused save starts nothing, and the next line shows the draft row is still kept.
        assertNull(shadowOf(bank).getNextStartedActivity());
        assertEquals(1, new SQLiteData(bank).queryBycertNum(certNum).size());
    }

    @Test
    public void searchWithNoMatchEmptiesTheListAndTheNextSearchFindsTheDraft() {
        MainActivity main = login("zhangsan", "123456", true);
        ConsultationInfo_sql draft = new ConsultationInfo_sql();
        draft.certNum = idNumber();
        draft.name = "李雷";
        draft.sex = "0";
        // The draft is written straight into SQLite, without the entry pages, with only these
        // fields set.
        new SQLiteData(main).insert(draft);
        main.findViewById(R.id.his).performClick();
        LocalActivity local = next(main, LocalActivity.class);
        assertEquals(1, list(local).getChildCount());

        search(local, "韩梅梅");
        // A search with no match shows a toast and clears the list instead of keeping the old
        // rows.
        assertEquals("未查询到此客户本地数据", toast());
        assertEquals(0, list(local).getChildCount());

        // Part of the name is enough to find "李雷" again after the empty result.
        search(local, "李");
        assertEquals(1, list(local).getChildCount());
        list(local).getChildAt(0).findViewById(R.id.layout).performClick();
        LocalCustomerConsultationInfoFirstActivity first = next(local, LocalCustomerConsultationInfoFirstActivity.class);
        assertText(draft.certNum, first, R.id.bank_card_idcard_num);
    }
}
