/* Stand-in for the ID-card OCR SDK (dalravex.*, outside code that can't be had): the capture screen's
 * handler. A DECODE message stands for a camera frame being read. */
package dalravex.idcard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CaptureActivityHandler extends Handler {

    static final int DECODE = 1;
    /** Time the autofocus takes before the next frame is read. */
    private static final long FOCUS_MS = 1000;

    private final CaptureActivity activity;

    CaptureActivityHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DECODE && !activity.isFinishing()) {
            activity.decode();
        }
    }

    /** Focuses again and reads the next frame (continuous scanning for ViewEvent callbacks). */
    public void restartAutoFocus() {
        removeMessages(DECODE);
        sendEmptyMessageDelayed(DECODE, FOCUS_MS);
    }
}
