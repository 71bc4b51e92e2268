/*
 * Maps a dialog gravity to its enter or exit animation: slide for BOTTOM, fade for CENTER,
 * otherwise -1.
 */
package com.telbelia.ocr.one.view.alertview;

import android.view.Gravity;

import com.telbelia.ocr.R;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        int resId = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                resId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
            case Gravity.CENTER:
                resId = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
                break;
        }
        return resId;
    }

}
