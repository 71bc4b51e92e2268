/*
 * Reads the static engineType at launch, so SetEngineType must be called before the screen starts.
 * onCreate clears the static bitmaps, starts and configures the engine, and builds a preview with
 * a shutter button. surfaceCreated opens the camera, and each shot runs through recognize, which
 * returns a result and finishes, or restarts the preview for another try. The caller reads the
 * static bitmaps after the result arrives, and onDestroy shuts the engine down only if it was
 * started.
 */
package com.telbelia.ocr.two.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Card scan screen of the com.idcard engine: starts the engine handed over as extra "engine" (its
 * time licence is checked first: an expired engine shows "引擎过期" and the screen closes with no
 * result), shows the camera, and on "拍照" has the engine read the photo. The fields read go back as
 * CardInfo under "cardinfo"; the photo is kept in TakeBitmap and, for each licence field read, in
 * that field's picture (the engine gives no separate field image).
 */
public class TRCardScan extends Activity implements SurfaceHolder.Callback {
    /**
     * These are static so the calling screen can read them after this one finishes. They are
     * nulled at each onCreate, so a scan that closes or is cancelled leaves null rather than an
     * earlier scan's picture.
     */
    public static Bitmap TakeBitmap;
    public static Bitmap DP_MODELImgBitmap;
    public static Bitmap DP_VINImgBitmap;
    public static Bitmap DP_ENGINENOImgBitmap;
    public static Bitmap DP_PLATENOImgBitmap;

    /**
     * Defaults to TUNCERTAIN, and because it is static it persists across launches: a later launch
     * that skips SetEngineType reuses the last type.
     */
    private static TengineID engineType = TengineID.TUNCERTAIN;

    private TRECAPIImpl engine;
    /**
     * Set only after TR_StartUP returns TR_OK. Closing because the type is unsupported still
     * clears the engine in onDestroy, while a failed startup never calls TR_ClearUP.
     */
    private boolean started;
    private Camera camera;

    /** Kind of card the next scan reads; set before the screen is started. */
    public static void SetEngineType(TengineID tengineID) {
        engineType = tengineID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TakeBitmap = DP_MODELImgBitmap = DP_VINImgBitmap = DP_ENGINENOImgBitmap = DP_PLATENOImgBitmap = null;
        // Falls back to a fresh engine when the extra is missing; the time key passed to startup
        // always comes from the engine itself.
        engine = (TRECAPIImpl) getIntent().getSerializableExtra("engine");
        if (engine == null) {
            engine = new TRECAPIImpl();
        }
        TStatus status = engine.TR_StartUP(this, engine.TR_GetEngineTimeKey());
        if (status == TStatus.TR_TIME_OUT) {
            close("引擎过期");
            return;
        }
        if (status != TStatus.TR_OK) {
            close("引擎初始化失败");
            return;
        }
        started = true;
        if (engine.TR_SetSupportEngine(engineType) != TStatus.TR_OK) {
            close("引擎不支持");
            return;
        }
        // The head-image option is set to 1 for TIDCARD2 and to 0 for every other engine type.
        engine.TR_SetParam(TParam.T_SET_HEADIMG, engineType == TengineID.TIDCARD2 ? 1 : 0);

        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        Button shot = new Button(this);
        shot.setText("拍照");
        shot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // camera is null before the surface exists, after it is destroyed, or when opening
                // failed, so a click at those times does nothing.
                if (camera != null) {
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera c) {
                            // Android stops the camera preview after a picture is taken, so every
                            // path out of recognize either finishes the screen or calls retry,
                            // which restarts the preview.
                            recognize(data);
                        }
                    });
                }
            }
        });
        root.addView(shot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    /** Tells why and closes without a result (the caller then gets no data). */
    private void close(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void recognize(byte[] jpeg) {
        // The same cache file is used for every shot, so each new photo overwrites the previous
        // one.
        File photo = new File(getCacheDir(), "trcardscan.jpg");
        try {
            FileOutputStream out = new FileOutputStream(photo);
            out.write(jpeg);
            out.close();
        } catch (Exception e) {
            close("图片保存失败");
            return;
        }
        // BitmapFactory returns null for bytes it cannot decode, in which case TakeBitmap and the
        // field pictures end up null even when the result is RESULT_OK.
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (engine.TR_LoadImage(photo.getPath()) != TStatus.TR_OK) {
            retry("引擎加载图片失败");
            return;
        }
        // The order is recognise, release the loaded image, then read the text buffers below.
        engine.TR_RECOCR();
        engine.TR_FreeImage();
        Map<TFieldID, String> fields = new EnumMap<>(TFieldID.class);
        // Each TFieldID is queried and empty strings are dropped; the EnumMap keeps the fields in
        // enum order.
        for (TFieldID id : TFieldID.values()) {
            String text = engine.TR_GetOCRFieldStringBuf(id);
            if (!TextUtils.isEmpty(text)) {
                fields.put(id, text);
            }
        }
        // The scan counts as read when any field or the whole-text buffer has content. If only the
        // whole text has content, the result carries an empty field map and all four DP_ pictures
        // stay null.
        if (fields.isEmpty() && TextUtils.isEmpty(engine.TR_GetOCRStringBuf())) {
            retry("未识别到内容，请重新拍摄");
            return;
        }
        TakeBitmap = picture;
        // Each field picture is the whole photo, set only when its field was read. For example, if
        // the VIN was read but the plate was not, DP_VINImgBitmap is the photo and
        // DP_PLATENOImgBitmap is null.
        DP_MODELImgBitmap = fields.containsKey(TFieldID.DP_MODEL) ? picture : null;
        DP_VINImgBitmap = fields.containsKey(TFieldID.DP_VIN) ? picture : null;
        DP_ENGINENOImgBitmap = fields.containsKey(TFieldID.DP_ENGINENO) ? picture : null;
        DP_PLATENOImgBitmap = fields.containsKey(TFieldID.DP_PLATENO) ? picture : null;
        setResult(RESULT_OK, new Intent().putExtra("cardinfo", new CardInfo(fields)));
        finish();
    }

    private void retry(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        if (camera != null) {
            camera.startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // The 90-degree rotation applies only to the preview; the JPEG bytes passed to
            // recognize are not rotated by this setting.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Releases a camera that opened but failed later in setup, so the device is not left
            // held before the screen closes.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            close("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview keeps the camera's own size; nothing to redo.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing the camera when the surface goes frees the device, and surfaceCreated opens it
        // again when the surface comes back.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (started) {
            engine.TR_ClearUP();
        }
        super.onDestroy();
    }
}
