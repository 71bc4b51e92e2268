/*
 * Stand-in for the AMap search SDK: its exception, carrying a message, and the result codes that
 * the stand-in search services hand their listeners (0 = success, as the app reads it).
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_SUCCESS = 0;
    /** A query without the data it needs (no address, no start or end point). */
    public static final int CODE_INVALID_PARAMETER = 24;

    public AMapException(String message) {
        super(message);
    }
}
