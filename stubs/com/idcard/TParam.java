/* Stand-in for the TR (com.idcard) driving-licence / plate OCR engine, outside code that cannot be had. */
package com.idcard;

/** An engine setting: whether the portrait (head image) is cut out. */
public enum TParam {
    T_SET_HEADIMG
}
