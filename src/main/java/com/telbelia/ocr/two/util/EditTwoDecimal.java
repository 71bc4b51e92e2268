package com.telbelia.ocr.two.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a decimal input parseable and cuts it to at most the given number of digits after the
 * point: a leading "." becomes "0.", a second "." and any extra decimal digits are removed.
 */
public class EditTwoDecimal implements TextWatcher {
    private final int decimals;

    public EditTwoDecimal(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot < 0) return;
        if (dot == 0) {
            s.insert(0, "0");
            return; // the insert re-enters this method with the corrected text
        }
        int second = text.indexOf('.', dot + 1);
        if (second >= 0) {
            s.delete(second, second + 1);
            return;
        }
        if (text.length() - dot - 1 > decimals)
            s.delete(dot + 1 + decimals, text.length());
    }
}
