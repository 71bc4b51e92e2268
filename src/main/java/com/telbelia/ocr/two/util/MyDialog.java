/*
 * Plain Dialog subclass; its constructors pass the context and optional theme straight to Dialog.
 */
package com.telbelia.ocr.two.util;

import android.app.Dialog;
import android.content.Context;

public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
    }

    public MyDialog(Context context, int themelayout) {

        super(context, themelayout);
    }

}
