package com.telbelia.ocr.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A plain dialog showing the given content view in the given theme (DiaUtil's confirm dialog).
 */
public class AlertDialog extends Dialog {

    public AlertDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        setContentView(contentView);
    }
}
