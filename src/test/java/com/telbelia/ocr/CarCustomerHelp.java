package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import java.util.EnumMap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.telbelia.ocr.two.activity.car.reinputbackcard.Car_XS_Back;
import com.telbelia.ocr.two.card.TRCardScan;

import dalravex.exocrengine.CardStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers of the car-loan and customer tests (CarLoanTest, CarAssessmentTest, CustomerManageTest). */
public abstract class CarCustomerHelp extends AppTest {

    /** The first visible view under root showing exactly this text. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    protected static TextView findText(Activity a, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return findText(a.getWindow().getDecorView(), text);
    }

    /** Taps the nearest clickable view holding this text (a grid cell, a list row). */
    protected static void tapText(Activity a, String text) {
        View v = findText(a, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a cell of MainActivity's grid: the listener sits on the cell around its labelled button. */
    protected static void openGrid(Activity main, String label) {
        View b = findText(main, label);
        assertNotNull("no grid item " + label, b);
        ((View) b.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the reply that makes `from` start an activity, and starts it (it must be of the given class). */
    protected static <T extends Activity> T nextAfterReply(final Activity from, Class<T> c) {
        idleUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from, c);
    }

    /** Hands the parent what the finished child set as its result (the child was started for a result). */
    protected static void returnResult(Activity parent, Activity child) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts to the stand-in as the app does (jsonStr = Base64 of the URL-encoded JSON): data that other jobs would have entered. */
    protected static void post(String service, Map<String, Object> json) {
        try {
            String jsonStr = java.util.Base64.getEncoder().encodeToString(
                    URLEncoder.encode(com.alibaba.fastjson.JSON.toJSONString(json), "UTF-8").getBytes(StandardCharsets.UTF_8));
            HttpURLConnection c = (HttpURLConnection) new URL(server.getHome() + service).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(("jsonStr=" + URLEncoder.encode(jsonStr, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            String reply = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"result\":true"));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** A map of key/value pairs. */
    protected static Map<String, Object> json(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The record stored last under a kind. */
    protected static Map<String, Object> lastStored(String kind) {
        List<Map<String, Object>> l = server.stored(kind);
        return l.get(l.size() - 1);
    }

    /** Names of the file parts that came with a stored record. */
    protected static List<String> parts(Map<String, Object> stored) {
        List<String> names = new ArrayList<>();
        for (Object p : (List<?>) stored.get("_parts")) names.add((String) ((Map<?, ?>) p).get("name"));
        return names;
    }

    /** Picks a date in the date dialog shown last. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) latestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last that is still showing, other than the request progress dialog. */
    protected static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof android.app.ProgressDialog)) return shown.get(i);
        return null;
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE...) of the dialog shown last (android or support AlertDialog). */
    protected static void pressDialog(int which) {
        Dialog d = latestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the list dialog shown last (android or support AlertDialog). */
    protected static void pickItem(int index) {
        Dialog d = latestDialog();
        ListView l = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
                : ((android.support.v7.app.AlertDialog) d).getListView();
        l.performItemClick(l.getAdapter().getView(index, null, l), index, l.getAdapter().getItemId(index));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The driving-licence scan: Car_XS_Back starts TRCardScan, whose expired engine closes it with nothing;
     * the test then hands Car_XS_Back the scan result as the scanner returns it (fields and crops). */
    protected static void scanLicence(Activity c, int button, String model, String vin, String plate) {
        click(c, button);
        Car_XS_Back xs = next(c, Car_XS_Back.class);
        TRCardScan scan = next(xs, TRCardScan.class);
        assertEquals("引擎过期", toast());
        assertTrue(scan.isFinishing());
        Map<TFieldID, String> f = new EnumMap<>(TFieldID.class);
        f.put(TFieldID.DP_MODEL, model);
        f.put(TFieldID.DP_VIN, vin);
        f.put(TFieldID.DP_ENGINENO, "EA211X123");
        f.put(TFieldID.DP_PLATENO, plate);
        TRCardScan.TakeBitmap = CardStandIn.card(0xFFE0E0E0, model, vin, plate);
        TRCardScan.DP_MODELImgBitmap = CardStandIn.crop(model);
        TRCardScan.DP_VINImgBitmap = CardStandIn.crop(vin);
        TRCardScan.DP_ENGINENOImgBitmap = CardStandIn.crop("EA211X123");
        TRCardScan.DP_PLATENOImgBitmap = CardStandIn.crop(plate);
        shadowOf(xs).receiveResult(scan.getIntent(), Activity.RESULT_OK, new Intent().putExtra("cardinfo", new CardInfo(f)));
        click(xs, R.id.but_ok);
        returnResult(c, xs);
    }
}
