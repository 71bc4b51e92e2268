/*
 * Shared helpers for Robolectric tests of the credit re-entry screens. They log in and reach the
 * re-entry menu, post records to the test server in the app's own wire format, and find views by
 * the text they show. They also work alert-dialog lists, date pickers and the address cascade,
 * feed a fixed card through the bank-card scanner, and wait for background work. Most UI helpers
 * idle the main looper after a click, so callbacks posted by the click run before the test
 * asserts. The request helpers scan `server.requests()` in order, so a later matching request wins
 * over an earlier one.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.two.BankCardDataBackActivity;
import com.telbelia.ocr.two.activity.credit.CreditLendActivity;
import com.telbelia.ocr.two.activity.credit.reinput.ReInputActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import dalravex.bankcard.CardRecoActivity;
import dalravex.bankcard.EXBankCardInfo;

/** Shared steps of the credit re-entry tests: the way in, the pickers, the scanner, the stand-in's records. */
abstract class CreditFlow extends AppTest {

    /** MainActivity (zhangsan, 客户经理) → 信借 → the re-entry menu. */
    protected ReInputActivity openReInput() {
        MainActivity main = login("zhangsan", "123456", true);
        clickText(main.getWindow().getDecorView(), "信借");
        CreditLendActivity lend = next(main, CreditLendActivity.class);
        // The relayout2 row of the lend screen is the one that starts the re-entry menu taken on
        // the next line.
        lend.findViewById(R.id.relayout2).performClick();
        return next(lend, ReInputActivity.class);
    }

    /** A consultation for the customer, posted as the consultation screens post it. */
    protected void postConsultation(String name, String certNum, String phone) {
        // LinkedHashMap keeps insertion order, so the JSON fields come out in the order of the
        // puts below.
        Map<String, Object> ci = new LinkedHashMap<>();
        ci.put("financingId", "zhangsan");
        ci.put("role", "客户经理");
        ci.put("orgId", "1001");
        ci.put("certNum", certNum);
        ci.put("name", name);
        ci.put("sex", "0");
        ci.put("address", "上海市徐汇区漕溪北路1号");
        ci.put("mobilephone", phone);
        ci.put("issuedAgency", "上海市公安局徐汇分局");
        ci.put("issuedate", "2015.01.01");
        ci.put("failuredate", "2035.01.01");
        Map<String, Object> bank = new LinkedHashMap<>();
        // The bank part carries all five keys, each with an empty string.
        for (String k : new String[]{"accountBank", "branch", "accountId", "bankProvince", "bankCity"}) bank.put(k, "");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("consultationInfo", ci);
        body.put("bankApplyInfo", bank);
        post("loanCredit/saveConsultationInfo", body);
    }

    /** Posts to the stand-in as the app does (jsonStr = Base64 of the URL-encoded JSON); the reply must succeed. */
    protected void post(String service, Map<String, Object> body) {
        try {
            // The encoding runs JSON text, then URL-encoding, then UTF-8 bytes, then Base64.
            String json = Base64.getEncoder().encodeToString(URLEncoder.encode(JSON.toJSONString(body), "utf-8").getBytes(StandardCharsets.UTF_8));
            HttpURLConnection c = (HttpURLConnection) new URL(server.getHome() + service).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                // The Base64 text is URL-encoded again because '+', '/' and '=' have meanings in a
                // form body; without this the server would decode a different string.
                out.write(("jsonStr=" + URLEncoder.encode(json, "utf-8")).getBytes(StandardCharsets.UTF_8));
            }
            // The "\A" delimiter makes the Scanner return the whole stream as one token; an empty
            // reply throws and is wrapped below.
            String reply = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            // A substring check on the raw reply, with the reply as the failure message, so a
            // failed save shows what the server answered.
            assertTrue(reply, reply.contains("\"result\":true"));
        } catch (Exception e) {
            // Checked exceptions are wrapped so callers need no throws clause. The assertion above
            // raises an AssertionError, which is not an Exception, so it passes through unwrapped.
            throw new RuntimeException(e);
        }
    }

    /**
     * Taps the nearest view, from the text view upward, that has a click listener; the text view
     * itself is tapped when it has one.
     */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Taps the row (its R.id.layout, which carries the row's click) of the list row showing the text. */
    protected static void openRow(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, v);
        ((View) v.getParent()).findViewById(R.id.layout).performClick();
    }

    /**
     * Depth-first in child order; the first TextView whose text equals the string exactly is
     * returned, otherwise null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    protected static AlertDialog latestAlert() {
        // Idling first lets a dialog posted by the preceding click be shown before the search.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog found = null;
        // Every shown dialog is visited and each AlertDialog overwrites the previous one, so the
        // last one shown is returned, or null if there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) found = (AlertDialog) d;
        return found;
    }

    /** Taps the row and picks the item from its single-choice list. */
    protected static void pick(Activity a, int rowId, String item) {
        a.findViewById(rowId).performClick();
        ListView l = latestAlert().getListView();
        // The item click is fired without a row view and with id 0; the position comes from the
        // adapter's labels.
        l.performItemClick(null, indexOf(l, item), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row, checks the items in its multi-choice list and confirms. */
    protected static void pickMany(Activity a, int rowId, String... items) {
        a.findViewById(rowId).performClick();
        AlertDialog d = latestAlert();
        // Each item click toggles that item's check; the list view is read from the dialog again
        // on every click.
        for (String item : items) d.getListView().performItemClick(null, indexOf(d.getListView(), item), 0);
        // These multi-choice dialogs take their confirmation on the negative button.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int indexOf(ListView l, String item) {
        List<String> shown = new ArrayList<>();
        // Labels are collected as the loop goes, so when nothing matches, the failure message
        // lists every label offered.
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            shown.add(String.valueOf(l.getAdapter().getItem(i)));
            if (item.equals(shown.get(i))) return i;
        }
        throw new AssertionError(item + " not offered: " + shown);
    }

    /** Taps the row and accepts the date picker's date (today). */
    protected static void pickDate(Activity a, int rowId) {
        a.findViewById(rowId).performClick();
        // Idling lets the date picker be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        shownDialog(DatePickerDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the open address dialog, waits for the cascade to fill (first province, city, district) and confirms. */
    protected static void chooseAddress(final boolean district) {
        final AlertDialog d = latestAlert();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // With district true the wait is on the district spinner, otherwise on the city
                // spinner, the last level the dialog fills.
                Spinner last = (Spinner) d.findViewById(district ? R.id.customer_card_bank_d : R.id.customer_card_bank_c);
                // Ready means that spinner has an adapter with at least one entry and a selected
                // item.
                return last.getAdapter() != null && last.getAdapter().getCount() > 0 && last.getSelectedItem() != null;
            }
        });
        settle();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the scan button and holds the card to the scanner (BankCardDataBackActivity over the capture screen), then confirms. */
    protected static void scanBankCard(Activity a, int buttonId, EXBankCardInfo card) {
        // The fixture is set before the tap so the capture screen, once running, returns this
        // card.
        CardRecoActivity.setFixture(card);
        a.findViewById(buttonId).performClick();
        // This is the intent the screen started for its scan result; it is used below as the key
        // that routes the result back.
        Intent scan = shadowOf(a).getNextStartedActivity();
        // Setting up the data-back screen starts the capture screen, whose intent is read on the
        // next line.
        BankCardDataBackActivity back = Robolectric.buildActivity(BankCardDataBackActivity.class, scan).setup().get();
        Intent reco = shadowOf(back).getNextStartedActivity();
        Robolectric.buildActivity(CardRecoActivity.class, reco).setup();
        shadowOf(Looper.getMainLooper()).idle();
        back.findViewById(R.id.but_confim).performClick();
        // The data-back screen's result code and data are handed to the scanning screen as the
        // answer to the scan intent.
        shadowOf(a).receiveResult(scan, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the picture that the screen writes on a thread of its own is complete (its size holds). */
    protected static void awaitWritten(final java.io.File f) {
        // A one-element array lets the anonymous Callable keep the previous size between polls.
        final long[] last = {-1};
        idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Thread.sleep(100);
                long n = f.length();
                // Done only when the file is non-empty and its size matches the previous poll. For
                // example, polls reading 0, 4096, 5120, 5120 finish on the fourth. The first poll
                // compares against -1, so it never finishes.
                boolean done = n > 0 && n == last[0];
                last[0] = n;
                return done;
            }
        });
    }

    protected static void awaitStarted(final Activity a) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the started intent in place, so a later next() can still take it.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
    }

    protected static Object lastParts(String service) {
        Object parts = null;
        // The last matching request wins; null when the service was never called.
        for (Map<String, Object> r : server.requests()) if (service.equals(r.get("service"))) parts = r.get("parts");
        return parts;
    }

    /** Requests to the service mentioning the ID number. */
    protected static int count(String service, String certNum) {
        int n = 0;
        // A plain substring test on the request's JSON, so the ID number may appear in any field.
        for (Map<String, Object> r : server.requests()) if (service.equals(r.get("service")) && String.valueOf(r.get("json")).contains(certNum)) n++;
        return n;
    }
}
