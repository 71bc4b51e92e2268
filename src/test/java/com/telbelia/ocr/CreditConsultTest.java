package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.two.BankCardDataBackActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoBankActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoFirstActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** C1 new credit consultation, C3 the ID-card and bank-card confirm screens. */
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
        for (Map<String, Object> p : (List<Map<String, Object>>) rec.get("_parts")) names.add((String) p.get("name"));
        return names;
    }

    @Test
    public void newConsultationIsSubmittedWithItsPictures() {
        String certNum = idNumber();
        holdCards("韩梅梅", certNum, "6222020200112233445");
        CustomerConsultationInfoFirstActivity first = openFirstPage();
        CustomerConsultationInfoBankActivity bank = fillUpToBankPage(first);

        BankCardDataBackActivity scan = scanBankCard(bank);
        scan.findViewById(R.id.but_confim).performClick();
        deliver(bank, scan);
        type(bank, R.id.customer_card_bankbrach, "漕河泾支行");
        chooseRegion(bank, 1);
        bank.findViewById(R.id.but_finish).performClick();
        awaitRequest("loanCredit/saveConsultationInfo", 1);
        next(bank, MainActivity.class);

        Map<String, Object> rec = savedConsultation(certNum);
        Map<String, Object> info = (Map<String, Object>) rec.get("consultationInfo");
        Map<String, Object> bankInfo = (Map<String, Object>) rec.get("bankApplyInfo");
        assertEquals("韩梅梅", info.get("name"));
        assertEquals("1", info.get("sex"));
        assertEquals("2035-01-01", info.get("failuredate"));
        assertEquals("02", info.get("source"));
        assertEquals("50000", info.get("planLoanMoney"));
        assertEquals("ICBC", bankInfo.get("accountBank"));
        assertEquals("6222020200112233445", bankInfo.get("accountId"));
        assertEquals("江苏省", bankInfo.get("bankProvince"));
        assertEquals("南京市", bankInfo.get("bankCity"));
        assertTrue(partNames(rec).containsAll(java.util.Arrays.asList("namePic", "certNumPic", "accountIdPic")));
    }
}
