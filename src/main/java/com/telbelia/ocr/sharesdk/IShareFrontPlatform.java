/*
 * Callback that receives a label naming the platform a user chose.
 */
package com.telbelia.ocr.sharesdk;

public interface IShareFrontPlatform {
    void sharePlatform(String platform);
}
