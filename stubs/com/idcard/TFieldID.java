/* Stand-in for the TR (com.idcard) driving-licence / plate OCR engine, outside code that cannot be had. */
package com.idcard;

/** A field of a read card: name; vehicle model, VIN, engine number, plate number; number plate. */
public enum TFieldID {
    NAME, DP_MODEL, DP_VIN, DP_ENGINENO, DP_PLATENO, LPR_NUM
}
