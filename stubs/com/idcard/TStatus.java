/* Stand-in for the TR (com.idcard) driving-licence / plate OCR engine, outside code that cannot be had. */
package com.idcard;

/** Answer of an engine call. */
public enum TStatus {
    TR_OK, TR_FAIL, TR_TIME_OUT
}
