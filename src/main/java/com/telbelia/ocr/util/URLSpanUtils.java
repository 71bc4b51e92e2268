package com.telbelia.ocr.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

import java.util.regex.Pattern;

/**
 * Makes the phone numbers and web addresses in a text clickable, each click going to the
 * listener with the link ("tel:..." for a phone number). The TextView needs a
 * LinkMovementMethod for the clicks to arrive.
 */
public class URLSpanUtils {

    /**
     * Mobile numbers, 400 numbers and fixed lines with an area code.
     */
    private static final Pattern PHONE = Pattern.compile("(?<!\\d)(1[3-9]\\d{9}|400-?\\d{3}-?\\d{4}|0\\d{2,3}-?\\d{7,8})(?!\\d)");

    public interface URLSpanClickListener {
        void onItemClick(View view, String url);
    }

    public static CharSequence getClickableHtml(CharSequence text, final URLSpanClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        Linkify.addLinks(builder, PHONE, "tel:");
        for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onItemClick(widget, span.getURL());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
