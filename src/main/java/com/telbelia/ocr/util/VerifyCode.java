package com.telbelia.ocr.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws the login verify code. Each createBitmap makes a new random code and keeps its text in
 * SPUtils under "code", where the login screen compares it (ignoring case).
 */
public class VerifyCode {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 3;

    private static VerifyCode instance;
    private final Random random = new Random();

    public static synchronized VerifyCode getInstance() {
        if (instance == null) {
            instance = new VerifyCode();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        int width = UIUtil.dip2px(90);
        int height = UIUtil.dip2px(36);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(CHARS[random.nextInt(CHARS.length)]);
        }
        SPUtils.put("code", code.toString());

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        // Each character in its own slot, with a random colour, a small lift and a slight skew.
        float slot = width / (float) CODE_LENGTH;
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(UIUtil.getRandomColor());
            paint.setTextSkewX((random.nextInt(11) - 5) / 10f);
            float x = slot * i + slot / 4;
            float y = height * 0.7f + random.nextInt(height / 5 + 1) - height / 10f;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setTextSkewX(0);
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(UIUtil.getRandomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }
}
