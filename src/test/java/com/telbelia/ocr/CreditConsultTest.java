/*
 * Tests the credit consultation flow from ConsultFlow. holdCards fixes what the ID and bank-card
 * scans read. The first page scans both ID sides, the bank page takes the card, and finishing
 * posts saveConsultationInfo. savedConsultation then finds the stored record by its nested cert,
 * and partNames lists its uploaded parts. The confirm-screen test edits each reading and checks
 * that deliver hands the correction back to the page that asked. The last test checks that a bad
 * number is refused locally.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.two.BankCardDataBackActivity;
import com.telbelia.ocr.two.IdCardDataBackActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoBankActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoFirstActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** New credit consultation, the ID-card and bank-card confirm screens. */
public class CreditConsultTest extends ConsultFlow {

    @SuppressWarnings("unchecked")
    private static Map<String, Object> savedConsultation(String certNum) {
        for (Map<String, Object> rec : server.stored("consultation")) {
            if (certNum.equals(((Map<String, Object>) rec.get("consultationInfo")).get("certNum"))) return rec;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> partNames(Map<String, Object> rec) {
        List<String> names = new ArrayList<>();
        // Each uploaded part is a map whose "name" is its form field.
        for (Map<String, Object> p : (List<Map<String, Object>>) rec.get("_parts")) names.add((String) p.get("name"));
        return names;
    }

    @Test
    public void newConsultationIsSubmittedWithItsPictures() {
        String certNum = idNumber();
        holdCards("韩梅梅", certNum, "6222020200112233445");
        CustomerConsultationInfoFirstActivity first = openFirstPage();
        scanBothSides(first);
        CustomerConsultationInfoBankActivity bank = toBankPage(first);
        fillBankPage(bank);
        // Counts saves first, so the test can wait for exactly one more.
        int saves = count("loanCredit/saveConsultationInfo");
        bank.findViewById(R.id.but_finish).performClick();
        awaitRequest("loanCredit/saveConsultationInfo", saves + 1);
        next(bank, MainActivity.class);

        Map<String, Object> rec = savedConsultation(certNum);
        Map<String, Object> info = (Map<String, Object>) rec.get("consultationInfo");
        Map<String, Object> bankInfo = (Map<String, Object>) rec.get("bankApplyInfo");
        assertEquals("韩梅梅", info.get("name"));
        // Sex and source go out as codes, and the validity end date is hyphenated.
        assertEquals("1", info.get("sex"));
        assertEquals("2035-01-01", info.get("failuredate"));
        assertEquals("02", info.get("source"));
        assertEquals("50000", info.get("planLoanMoney"));
        assertEquals("ICBC", bankInfo.get("accountBank"));
        assertEquals("6222020200112233445", bankInfo.get("accountId"));
        assertEquals("江苏省", bankInfo.get("bankProvince"));
        assertEquals("南京市", bankInfo.get("bankCity"));
        // All three pictures must be among the parts; other parts may be present too.
        assertTrue(partNames(rec).containsAll(java.util.Arrays.asList("namePic", "certNumPic", "accountIdPic")));
    }

    @Test
    public void confirmScreensShowTheReadingAndHandBackTheCorrections() {
        String certNum = idNumber();
        holdCards("韩梅梅", certNum, "6222020200112233445");
        CustomerConsultationInfoFirstActivity first = openFirstPage();

        IdCardDataBackActivity front = scanId(first, R.id.base_photo_card);
        assertText("韩梅梅", front, R.id.IDCardNameEditText);
        assertText(certNum, front, R.id.IDCardCodeEditText);
        assertNotNull(((ImageView) front.findViewById(R.id.IDCardFullImage)).getDrawable());
        // The front confirm screen is corrected by hand, and the correction, not the reading, must
        // reach the first page.
        type(front, R.id.IDCardNameEditText, "韩梅");
        front.findViewById(R.id.idcardFrontReturn).performClick();
        deliver(first, front);
        assertText("韩梅", first, R.id.bank_card_name);
        assertText(certNum, first, R.id.bank_card_idcard_num);

        IdCardDataBackActivity back = scanId(first, R.id.base_photo_office);
        assertText("上海市公安局徐汇分局", back, R.id.IDCardOfficeEditText);
        back.findViewById(R.id.idcardBackReturn).performClick();
        deliver(first, back);
        // The back side supplies both validity dates.
        assertText("2015-01-01", first, R.id.customer_validity1);
        assertText("2035-01-01", first, R.id.customer_validity2);

        CustomerConsultationInfoBankActivity bank = toBankPage(first);
        BankCardDataBackActivity card = scanBankCard(bank);
        assertText("中国工商银行", card, R.id.ocr_name);
        assertText("6222020200112233445", card, R.id.ocr_backcardnum);
        // The card number is changed in its last digit; the bank page must show the edited number.
        type(card, R.id.ocr_backcardnum, "6222020200112233446");
        card.findViewById(R.id.but_confim).performClick();
        deliver(bank, card);
        assertText("6222020200112233446", bank, R.id.customer_card_banknum1);
        assertText("中国工商银行", bank, R.id.tv_accountBank);
    }

    @Test
    public void invalidIdNumberIsRefusedBeforeAsking() {
        CustomerConsultationInfoFirstActivity first = openFirstPage();
        String good = idNumber();
        // Replaces the 18th character, the check digit, with a different one: a '1' becomes '2',
        // and anything else becomes '1'. The number is then invalid.
        type(first, R.id.bank_card_idcard_num, good.substring(0, 17) + (good.charAt(17) == '1' ? '2' : '1'));
        type(first, R.id.bank_card_name, "韩梅梅");
        int checks = count("loanCredit/checkCertNum");
        first.findViewById(R.id.but_next).performClick();
        settle();
        assertEquals("身份证无效，不是合法的身份证号码", toast());
        // The checkCertNum count is unchanged, so the number was refused before any request.
        assertEquals(checks, count("loanCredit/checkCertNum"));

        IdCardDataBackActivity front = scanId(first, R.id.base_photo_card);
        // Month 13 makes the birth date invalid, so the confirm screen refuses it and stays open.
        type(front, R.id.IDCardCodeEditText, "31010419801301123X");
        front.findViewById(R.id.idcardFrontReturn).performClick();
        assertEquals("身份证出生日期无效", toast());
        assertFalse(front.isFinishing());
    }
}
