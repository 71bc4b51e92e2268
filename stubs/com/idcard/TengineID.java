/* Stand-in for the TR (com.idcard) driving-licence / plate OCR engine, outside code that cannot be had. */
package com.idcard;

/** Kind of card the engine reads: second-generation ID card, vehicle licence (行驶证), not yet known. */
public enum TengineID {
    TIDCARD2, TIDXSZCARD, TUNCERTAIN
}
