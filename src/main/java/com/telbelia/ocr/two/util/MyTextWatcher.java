/*
 * Formats a number typed into an EditText with comma thousands separators and caps its size.
 * afterTextChanged strips the commas, regroups the digits and writes the result back with setText.
 * That write fires afterTextChanged again, so the needsFormat flag alternates: a true pass formats
 * and clears the flag, and the next pass only moves the cursor to the end and sets the flag again.
 * Input longer than nine digits, or nine digits above 100000000, is replaced by a fixed capped
 * string and a toast.
 */
package com.telbelia.ocr.two.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

public class MyTextWatcher implements TextWatcher {

    private EditText editText;
    private Context context;
    private int length;
    /**
     * Cleared just before each setText made here, so the nested callback that setText triggers
     * skips formatting instead of recursing.
     */
    private boolean needsFormat = true;
    public MyTextWatcher(EditText editText, Context context) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (needsFormat) {
            String str1 = s.toString().replace(",", "");
            Log.i("replace1", str1);
            int length = str1.length();
            if (length >= 9) {
                // The length > 9 test short-circuits, so Integer.valueOf only parses
                // nine-character strings; nine digits always fit in an int.
                if (length > 9 || Integer.valueOf(str1) > 100000000) {
                    needsFormat = false;
                    editText.setText("99,999,999");
                    Toast.makeText(context, "最多输入100,000,000", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (length > 3) {
                // n is the count of full three-digit groups and p the number of leftover leading
                // digits; e.g. 8 digits give n = 2 and p = 2.
                int n = length / 3;
                Log.i("replace", n + "");
                int m = n * 3;
                int p = length - m;
                StringBuffer st = new StringBuffer();
                // Example: "12345678" gives st "12" and str1 "345678", then appends ",345" and
                // ",678", ending as "12,345,678".
                if (length%3 > 0){
                    st.append(str1.substring(0, p));
                    str1 = str1.substring(p, length);
                    Log.i("replace2", str1);
                    Log.i("replace3", st.toString());
                    for (int i = 0; i < n; i++) {
                        st.append(",");
                        Log.i("replace4", st.toString());
                        String st1 = str1.substring(0, 3);
                        st.append(st1);
                        Log.i("replace5", st.toString());
                        if (i != n-1) {
                            // Drops the group just appended. For 7 digits, six remain after the
                            // leading group and length - 1 is that end.
                            if (length == 7) {
                                str1 = str1.substring(3, length - 1);
                                Log.i("replace6", st.toString());
                            } else {
                                str1 = str1.substring(3);
                                Log.i("replace6", st.toString());
                            }
                        }
                        // setText runs on every pass of the loop and re-enters the watcher each
                        // time; the last pass writes the complete grouped string.
                        needsFormat = false;
                        editText.setText(st.toString().trim());
                    }
                } else {
                    // Here the digit count is a multiple of three, so six or nine digits; e.g.
                    // "123456" becomes "123,456".
                    st.append(str1.substring(0, 3));
                    Log.i("replace7", st.toString());
                    str1 = str1.substring(3, length);
                    Log.i("replace8", str1);
                    if (n == 2) {
                        st.append(",");
                        st.append(str1.substring(0, 3));
                        needsFormat = false;
                        editText.setText(st.toString().trim());
                    } else {
                        st.append(",");
                        st.append(str1.substring(0, 3));
                        Log.i("replace9", st.toString());
                        str1 = str1.substring(3, 6);
                        Log.i("replace10", st.toString());
                        st.append(",");
                        st.append(str1);
                        needsFormat = false;
                        if (Integer.valueOf(st.toString().trim().replace(",","")) > 100000000) {
                            editText.setText("99,999,999");
                        } else {
                            editText.setText(st.toString().trim());
                        }
                    }
                }
            } else {
                // Three digits or fewer need no separators, so the text is written back without
                // commas; e.g. deleting back to "1,23" leaves "123".
                String str = s.toString().replace(",", "");
                needsFormat = false;
                editText.setText(str);
            }
        } else {
            // Reached from the setText above; puts the cursor after the last character and re-arms
            // formatting for the next user edit.
            CharSequence charSequence = s.toString();
            editText.setSelection(charSequence.length());
            needsFormat = true;
        }
    }
}
