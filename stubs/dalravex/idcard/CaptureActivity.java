/* Stand-in for the ID-card OCR SDK's capture screen (dalravex.idcard.CaptureActivity, outside code that
 * can't be had). No camera picture and no OCR: the card "held to the camera" is the fixture that the run
 * supplies, either CaptureActivity.setFixture(front, back) or the properties file named by the system
 * property "dalravex.fixture" (keys in dalravex.exocrengine.CardStandIn). Each read returns a copy of
 * that face with a plain card image (stdCardIm) from which the field crops are made.
 * Two ways in:
 *  - from IDCardManager.recognize (extra "isFont"): reads the face that the extra asks for (true = front,
 *    the portrait side; the side IDCardManager held when recognize started the screen), hands it to the manager
 *    (setResult, setSuccess, onCardDectected), which closes the screen and calls back. If only the other
 *    face is in the fixture, the error tip shows and the screen waits (back leaves it).
 *  - started for a result (Customer_Activity, ReInputIdCardDetailActivity, co-borrower screens): reads the
 *    front if the fixture has it, else the back, and returns RESULT_OK with "idcard_front_true" (and
 *    "idcard_back_true" too for the issuing face), type 1 = front, 0 = back.
 * With no fixture at all the screen closes with RESULT_CANCELED. */
package dalravex.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import dalravex.exocrengine.CardStandIn;
import dalravex.exocrengine.EXIDCardResult;

public class CaptureActivity extends Activity {

    private static final int REQUEST_PHOTO = 1;

    private static EXIDCardResult fixtureFront;
    private static EXIDCardResult fixtureBack;

    private CaptureActivityHandler handler;
    /** Started by IDCardManager.recognize rather than for a result. */
    private boolean managed;
    private TextView tip;

    /** The card faces that the next scans read; null for a face the card doesn't show. Both null: the
     * fixture file (if any) is used. */
    public static void setFixture(EXIDCardResult front, EXIDCardResult back) {
        fixtureFront = front;
        fixtureBack = back;
    }

    /** A fresh read of one face of the fixture, or null when the fixture lacks it. */
    static EXIDCardResult fixtureFace(boolean front) {
        EXIDCardResult face = front ? fixtureFront : fixtureBack;
        if (fixtureFront == null && fixtureBack == null) {
            Properties file = CardStandIn.fixtureFile();
            if (file != null) {
                face = fromFile(file, front);
            }
        }
        if (face == null) {
            return null;
        }
        EXIDCardResult read = new EXIDCardResult();
        if (front) {
            read.type = 1;
            read.name = face.name;
            read.sex = face.sex;
            read.cardnum = face.cardnum;
            read.birth = face.birth;
            read.address = face.address;
            read.stdCardIm = CardStandIn.card(0xFFDDEEFF, read.name, read.sex, read.birth, read.address,
                    read.cardnum);
        } else {
            read.type = 0;
            read.office = face.office;
            read.validdate = face.validdate;
            read.stdCardIm = CardStandIn.card(0xFFDDEEFF, read.office, read.validdate);
        }
        return read;
    }

    private static EXIDCardResult fromFile(Properties file, boolean front) {
        String key = front ? "idcard.front.cardnum" : "idcard.back.validdate";
        if (file.getProperty(key) == null) {
            return null;
        }
        EXIDCardResult face = new EXIDCardResult();
        face.name = file.getProperty("idcard.front.name");
        face.sex = file.getProperty("idcard.front.sex");
        face.cardnum = file.getProperty("idcard.front.cardnum");
        face.birth = file.getProperty("idcard.front.birth");
        face.address = file.getProperty("idcard.front.address");
        face.office = file.getProperty("idcard.back.office");
        face.validdate = file.getProperty("idcard.back.validdate");
        return face;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        managed = getIntent().hasExtra("isFont");
        IDCardManager manager = IDCardManager.getInstance();
        if (managed) {
            manager.setmContext(this);
        }
        handler = new CaptureActivityHandler(this);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        View frame = new View(this);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(4, manager.getScanFrameColor());
        frame.setBackground(border);
        int w = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        root.addView(frame, new FrameLayout.LayoutParams(w, w * 54 / 86, Gravity.CENTER));
        tip = new TextView(this);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, manager.getTipTextSize());
        root.addView(tip, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        if (manager.isShowPhoto()) {
            Button photo = new Button(this);
            photo.setText("相册");
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoBtnClickID();
                }
            });
            root.addView(photo, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        }
        if (manager.isShowLogo()) {
            TextView logo = new TextView(this);
            logo.setText("OCR");
            logo.setTextColor(Color.GRAY);
            root.addView(logo, new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.TOP));
        }
        setContentView(root);
        showTip(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraManager.get().openDriver();
        handler.removeMessages(CaptureActivityHandler.DECODE);
        handler.sendEmptyMessage(CaptureActivityHandler.DECODE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(CaptureActivityHandler.DECODE);
        CameraManager.get().closeDriver();
    }

    public Handler getHandler() {
        return handler;
    }

    private boolean wantsFront() {
        return !managed || getIntent().getBooleanExtra("isFont", true);
    }

    private void showTip(boolean right) {
        IDCardManager manager = IDCardManager.getInstance();
        boolean front = wantsFront();
        tip.setText(right ? (front ? manager.getTipFrontRightText() : manager.getTipBackRightText())
                : (front ? manager.getTipFrontErrorText() : manager.getTipBackErrorText()));
        tip.setTextColor(right ? manager.getTipRightColor() : manager.getTipErrorColor());
    }

    /** Reads the card in front of the camera. */
    void decode() {
        EXIDCardResult card = fixtureFace(wantsFront());
        if (card == null && !managed) {
            card = fixtureFace(false);
        }
        if (card != null) {
            deliver(card);
        } else if (managed && fixtureFace(!wantsFront()) != null) {
            showTip(false);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void deliver(EXIDCardResult card) {
        if (managed) {
            IDCardManager manager = IDCardManager.getInstance();
            manager.setResult(card);
            manager.setSuccess(true);
            manager.onCardDectected();
        } else {
            Intent data = new Intent();
            data.putExtra("idcard_front_true", card);
            if (card.type != 1) {
                data.putExtra("idcard_back_true", card);
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /** Lets the user pick a picture of the card instead of the camera. */
    public void onPhotoBtnClickID() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap photo;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            photo = null;
        }
        EXIDCardResult card = IDCardManager.getInstance().recPhoto(photo);
        if (card != null) {
            deliver(card);
        } else {
            showTip(false);
        }
    }
}
