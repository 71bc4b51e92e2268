/*
 * Tests the screens that re-enter a credit customer's bank card. lookupScreen opens
 * ReInputActivity and taps relayout1. lookUp searches by name and cert, waits for the detail
 * screen, and lets it load provinces. The first test fills and scans the card, submits, and checks
 * the saveBankInfo request and its picture part. It then looks the customer up again to see the
 * card shown and locked. The other tests check that the lookup refuses bad input and unknown
 * customers, and that partial details are refused.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.two.activity.credit.reinput.ReInputActivity;
import com.telbelia.ocr.two.activity.credit.reinput.reinputbackcard.Credit_ReInputBankCardActivity;
import com.telbelia.ocr.two.activity.credit.reinput.reinputbackcard.Credit_ReInputBankCardDetailActivity;

import org.junit.Test;

import java.util.Map;

import dalravex.bankcard.EXBankCardInfo;

/** Re-entering a credit customer's bank card (ReInputActivity → 补录银行卡 → detail). */
public class CreditBankCardTest extends CreditFlow {

    private Credit_ReInputBankCardActivity lookupScreen() {
        ReInputActivity re = openReInput();
        re.findViewById(R.id.relayout1).performClick();
        return next(re, Credit_ReInputBankCardActivity.class);
    }

    private Credit_ReInputBankCardDetailActivity lookUp(Credit_ReInputBankCardActivity a, String name, String certNum) {
        type(a, R.id.bank_card_name, name);
        type(a, R.id.bank_card_idcard_num, certNum);
        a.findViewById(R.id.bank_card_serch).performClick();
        awaitStarted(a);
        Credit_ReInputBankCardDetailActivity d = next(a, Credit_ReInputBankCardDetailActivity.class);
        // The detail screen loads provinces after it starts; chooseAddress needs them.
        settle(); // provinces
        return d;
    }

    @Test
    public void bankCardIsReenteredAndThenLocked() {
        String cert = "320102198808154010";
        postConsultation("赵一", cert, "13700000011");
        Credit_ReInputBankCardActivity lookup = lookupScreen();
        Credit_ReInputBankCardDetailActivity d = lookUp(lookup, "赵一", cert);
        assertEquals(cert, text(d, R.id.bank_card_idcard_num));

        // The bank picked by hand is replaced by the scanned one, as the assertions after the scan
        // show.
        pick(d, R.id.rl_accountBank, "招商银行");
        d.findViewById(R.id.customer_card_address).performClick();
        chooseAddress(false);
        type(d, R.id.customer_card_bankbrach, "南京分行");
        EXBankCardInfo card = new EXBankCardInfo();
        card.strBankName = "中国建设银行";
        card.strNumbers = "6217001234567890123";
        scanBankCard(d, R.id.customer_card_photo, card);
        assertEquals("6217001234567890123", text(d, R.id.customer_card_banknum));
        assertEquals("中国建设银行", text(d, R.id.tv_accountBank));

        // Waits until the card picture for this cert is written, so the submit can attach it as
        // accountIdPic.
        awaitWritten(BitmapConstant.getAccountidPicFile(cert));
        d.findViewById(R.id.submit).performClick();
        awaitStarted(d);
        next(d, MainActivity.class);
        Map<String, Object> req = lastRequest("loanCredit/saveBankInfo");
        assertEquals(cert, req.get("certNum"));
        // The scanned bank 中国建设银行 is expected to go out as its code CCB.
        assertEquals("CCB", req.get("accountBank"));
        assertEquals("上海市", req.get("bankProvince"));
        assertEquals("上海市", req.get("bankCity"));
        assertEquals("6217001234567890123", req.get("accountId"));
        assertTrue(String.valueOf(lastParts("loanCredit/saveBankInfo")).contains("accountIdPic"));

        // looked up again, the confirmed card shows and can no longer be changed
        Credit_ReInputBankCardDetailActivity again = lookUp(lookupScreen(), "赵一", cert);
        assertEquals("中国建设银行", text(again, R.id.tv_accountBank));
        assertEquals("上海市-上海市", text(again, R.id.customer_card_address));
        assertFalse(again.findViewById(R.id.submit).isEnabled());
        assertFalse(again.findViewById(R.id.customer_card_banknum).isEnabled());
    }

    @Test
    public void lookupRefusesBadInputAndUnknownCustomers() {
        Credit_ReInputBankCardActivity a = lookupScreen();
        type(a, R.id.bank_card_name, "钱二");
        // With no cert typed, the empty check comes first.
        a.findViewById(R.id.bank_card_serch).performClick();
        assertEquals("身份证号码不能为空", toast());
        // Differs from the cert used in stepsRefuseMissingOrWrongInput only in its last digit,
        // which makes it invalid.
        type(a, R.id.bank_card_idcard_num, "310104198506122015");
        a.findViewById(R.id.bank_card_serch).performClick();
        assertEquals("身份证无效，不是合法的身份证号码", toast());

        type(a, R.id.bank_card_idcard_num, "370202197903145518"); // a number no test stores (the stand-in keeps the whole run's)
        a.findViewById(R.id.bank_card_serch).performClick();
        // The unknown-customer message comes from the server, so the test waits for the toast.
        awaitToast("未找到该客户，请核对姓名和身份证号");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void detailTakesAllFourFieldsOrNone() {
        String cert = "330106199201215018";
        postConsultation("孙三", cert, "13700000012");
        Credit_ReInputBankCardDetailActivity d = lookUp(lookupScreen(), "孙三", cert);
        // Only the bank is set; the number, branch and address stay empty.
        pick(d, R.id.rl_accountBank, "中国农业银行");
        d.findViewById(R.id.submit).performClick();
        assertEquals("当前页面全填或者全不填", toast());
        assertNull(shadowOf(d).getNextStartedActivity());
        // The partial form sends nothing for this cert.
        assertEquals(0, count("loanCredit/saveBankInfo", cert));
    }
}
