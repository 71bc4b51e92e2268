/*
 * Binds AbstractSpinerAdapter to CustemObject items, adding no behaviour beyond the base class.
 */
package com.telbelia.ocr.one.view.spinerpopuwindow;

import android.content.Context;

/**
 * 这个适配器只是点击下拉框时用来拉动列表时候用的。
 */
public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

    public CustemSpinerAdapter(Context context) {
        super(context);
    }

}
