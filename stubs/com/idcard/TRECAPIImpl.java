/* Stand-in for the TR (com.idcard) driving-licence / plate OCR engine, outside code that cannot be had.
 * The engine's licence period is over and the stand-in keeps that check in force: TR_StartUP always
 * answers TR_TIME_OUT, no time key is made, and since the engine never starts every later call fails
 * (TR_FAIL) and recognises nothing (empty text, no fields, no head image). */
package com.idcard;

import android.content.Context;

import java.io.Serializable;

public class TRECAPIImpl implements Serializable {

    public TRECAPIImpl() {
    }

    /** No time key can be made for an expired engine. */
    public String TR_GetEngineTimeKey() {
        return null;
    }

    /** Start-up checks the engine's time licence, which has run out. */
    public TStatus TR_StartUP(Context context, String timeKey) {
        return TStatus.TR_TIME_OUT;
    }

    public TStatus TR_SetParam(TParam param, int value) {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_SetSupportEngine(TengineID engine) {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_LoadImage(String path) {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_RECOCR() {
        return TStatus.TR_FAIL;
    }

    /** No image is ever loaded, so there is none to free. */
    public TStatus TR_FreeImage() {
        return TStatus.TR_FAIL;
    }

    public String TR_GetOCRStringBuf() {
        return "";
    }

    public String TR_GetOCRFieldStringBuf(TFieldID field) {
        return null;
    }

    public byte[] TR_GetHeadImgBuf() {
        return null;
    }

    public int TR_GetHeadImgBufSize() {
        return 0;
    }

    /** Nothing was started, so there is nothing to clear up. */
    public TStatus TR_ClearUP() {
        return TStatus.TR_FAIL;
    }
}
