package com.telbelia.ocr.two.card;

/**
 * Bitmap-input twin of OCRFORPATH. Car_XS_Back only creates it (as it does OCRFORPATH) and calls
 * nothing on it, so it has no members of its own.
 */
public class OCRFORBITMAP {
}
