package com.telbelia.ocr;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the car-loan and customer tests (CarLoanTest, CarAssessmentTest, CustomerManageTest). */
public abstract class CarCustomerHelp extends AppTest {

    /** The first view under root showing exactly this text. */
    protected static TextView findText(View root, String text) {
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

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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
}
