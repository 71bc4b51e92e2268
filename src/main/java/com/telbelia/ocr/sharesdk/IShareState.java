/*
 * Callbacks reporting a share's outcome: cancelled, succeeded with platform, or failed.
 */
package com.telbelia.ocr.sharesdk;

public interface IShareState {
    void shareCancel();
    void shareSuccess(String platform);
    void shareError();
}
