/*
 * Singleton that holds ID-card scan settings and drives a recognition session. recognize stores
 * the callback, clears the previous result and the success flag, checks that a camera can be
 * opened, and then starts CaptureActivity with the chosen card side; if no camera is usable, the
 * callback's onCameraDenied fires instead. The package-private getters, setters and
 * onCardDectected form the package's side of a session. setmContext supplies the CaptureActivity
 * that openPhoto, stopRecognize and onCardDectected call, so it must run before any of them.
 */
package dalravex.idcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;

import dalravex.engine.DataCallBack;
import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXIDCardResult;

public class IDCardManager {

    /**
     * Static and set only by setPackageName, so it is null until then.
     */
    private static String packageName = null;
    /**
     * Scan mode values for setScanMode; the default is ID_IMAGEMODE_HIGH.
     */
    public static final int ID_IMAGEMODE_LOW = 0x0000;
    public static final int ID_IMAGEMODE_MEDIUM = 0x0001;
    public static final int ID_IMAGEMODE_HIGH = 0x0002;

    private View mView = null;
    private int scanMode = ID_IMAGEMODE_HIGH;
    private Context mContext;
    private boolean success = false;
    /**
     * Stored as given; getScanFrameColor adds the alpha byte when the value is read.
     */
    private int scanFrameColor = 0xff1a6cc7;
    private int tipRightColor = 0xff1a6cc7;
    private int tipErrorColor = 0xffff0000;
    /**
     * Selects which side of the card to scan; recognize passes it to CaptureActivity as the
     * "isFont" extra.
     */
    private boolean isFront = true;
    private int tipTextSize = 24;
    private String tipFrontRightText = "请将身份证放在屏幕中央，正面朝上";
    private String tipFrontErrorText = "检测到身份证背面，请将正面朝上";
    private String tipBackRightText = "请将身份证放在屏幕中央，背面朝上";
    private String tipBackErrorText = "检测到身份证正面，请将背面朝上";
    private boolean showLogo = true;
    private boolean showPhoto = true;
    /**
     * Static, so it outlives any one session: the constructor seeds an empty EXIDCardResult,
     * recognize sets it to null, and setResult replaces it, so getResult returns null from
     * recognize until a result is set.
     */
    private static EXIDCardResult result;
    private DataCallBack callBack;
    /**
     * Set by setmContext and null until then.
     */
    private CaptureActivity activity;

    /**
     * Runs once, when getInstance first loads LazyHolder.
     */
    private IDCardManager() {
        result = new EXIDCardResult();
    }

    public static IDCardManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    int getScanFrameColor() {
        // OR-ing in 0xff000000 makes any 0xRRGGBB value opaque, e.g. 0x1a6cc7 becomes 0xff1a6cc7.
        return scanFrameColor | 0xff000000 ;
    }

    int getTipTextSize() {
        return tipTextSize;
    }

    String getTipFrontRightText() {
        return tipFrontRightText;
    }

    String getTipFrontErrorText() {
        return tipFrontErrorText;
    }

    int getTipRightColor() {
        return tipRightColor;
    }

    int getTipErrorColor() {
        return tipErrorColor;
    }

    String getTipBackRightText() {
        return tipBackRightText;
    }

    String getTipBackErrorText() {
        return tipBackErrorText;
    }

    boolean isSuccess() {
        return success;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    boolean isShowPhoto() {
        return showPhoto;
    }
    boolean isShowLogo() {
        return showLogo;
    }

    void setResult(EXIDCardResult result) {
        IDCardManager.result = result;
    }

    boolean isFront() {
        return isFront;
    }

    public int getScanMode() {
        return scanMode;
    }

    public static String getPackageName() {
        return packageName;
    }

    View getView() {
        return mView;
    }

    /**
     * 判断设备是否支持相机功能
     */
    public static boolean hardwareSupportCheck() {
        Camera mCamera = null;
        boolean mIsCameraUseful = true;
        try {
            // Camera.open throws if another client holds the camera; that and a failed parameter
            // round trip both count as unusable.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);

        } catch (Exception e) {
            mIsCameraUseful = false;
        }
        // Camera.open returns null when the device has no back-facing camera.
        if (mCamera == null) {
            mIsCameraUseful = false;
        }else {
            // The camera is released whenever it opened, even when the parameter round trip failed.
            mCamera.release();
        }
        return mIsCameraUseful;
    }

    /**
     * 设置扫描模式
     * @param scanMode
     */
    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    /**
     * 获取识别结果
     *
     * @return EXIDCardResult 识别结果数据实体
     */
    public EXIDCardResult getResult() {
        return result;
    }

    /**
     * 识别到身份证后调用
     */
    void onCardDectected() {
        // With a ViewEvent callback the capture screen stays open and autofocus restarts for the
        // next card; with any other callback the activity is finished first.
        if (callBack instanceof ViewEvent) {
            // The activity's handler must be a CaptureActivityHandler, or the cast below throws
            // ClassCastException.
            Handler handler = activity.getHandler();
            ((CaptureActivityHandler) handler).restartAutoFocus();
            callBack.onCardDetected(success);
        } else {
            stopRecognize();
            callBack.onCardDetected(success);
        }

    }

    /**
     * 设置包名
     * @param packageName 包名
     */
    public static void setPackageName(String packageName) {
        IDCardManager.packageName = packageName;
    }

    /**
     * 设置界面
     * @param view
     */
    public void setView(View view) {
        mView = view;
    }

    /**
     * 打开图库识别
     */
    public void openPhoto() {
        activity.onPhotoBtnClickID();
    }

        /**
     * 身份证图片识别
     * @param  bitmap 图片
     * @return 返回识别信息
     */
    public EXIDCardResult recPhoto(Bitmap bitmap){
        // Recognises the card through a new IDPhoto and needs neither the capture activity nor the
        // stored result.
        IDPhoto photo = new IDPhoto();
        return photo.photoRec(bitmap);
    }

    /**
     * 停止识别
     */
    public void stopRecognize() {
        activity.finish();
    }

    /**
     * 设置开关闪光灯
     *
     * @param bLight true:开启，false:关闭
     */
    public void setFlash(boolean bLight) {
        if (bLight) {
            // Acts on the shared CameraManager.
            CameraManager.get().enableFlashlight();
        } else {
            CameraManager.get().disableFlashlight();
        }
    }

    void setmContext(CaptureActivity activity) {
        this.activity = activity;
        // mContext keeps the application context, not the activity itself.
        mContext = activity.getApplicationContext();
    }

    /**
     * 设置扫描框颜色
     * @param scanFrameColor 颜色 范围 0x000000 - 0xffffff
     */
    public void setScanFrameColor(int scanFrameColor) {
        this.scanFrameColor = scanFrameColor;
    }

    /**
     * 设置提示文字大小
     * @param tipTextSize 文字大小 范围 0 - MAX
     */
    public void setTipTextSize(int tipTextSize) {
        this.tipTextSize = tipTextSize;
    }

    /**
     * 对的时候的提示框颜色
     * @param tipRightColor 颜色
     */
    public void setTipRightColor(int tipRightColor) {
        this.tipRightColor = tipRightColor;
    }

    /**
     * 错误时提示边框颜色
     * @param tipErrorColor 颜色
     */
    public void setTipErrorColor(int tipErrorColor) {
        this.tipErrorColor = tipErrorColor;
    }

    /**
     * 身份证正反面
     * @param front true:正面，false:反面
     */
    public void setFront(boolean front) {
        isFront = front;
    }

    /**
     * 设置正面正确提示
     * @param tipFFrontRightText
     */
    public void setTipFrontRightText(String tipFFrontRightText) {
        this.tipFrontRightText = tipFFrontRightText;
    }

    /**
     * 设置正面错误提示
     * @param tipFFrontErrorText
     */
    public void setTipFrontErrorText(String tipFFrontErrorText) {
        this.tipFrontErrorText = tipFFrontErrorText;
    }

    /**
     * 设置反面正确提示
     * @param tipBackRightText
     */
    public void setTipBackRightText(String tipBackRightText) {
        this.tipBackRightText = tipBackRightText;
    }

    /**
     * 设置反面错误提示
     * @param tipBackErrorText
     */
    public void setTipBackErrorText(String tipBackErrorText) {
        this.tipBackErrorText = tipBackErrorText;
    }

    /**
     * 设置图库是否可见
     * @param showPhoto
     */
    public void setShowPhoto(boolean showPhoto) {
        this.showPhoto = showPhoto;
    }

    /**
     * 设置logo是否可见
     * @param showLogo
     */
    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    /**
     * 开始识别
     * @param callBack 回调
     * @param context 上下文
     */
    public void recognize(DataCallBack callBack, final Context context) {
        this.callBack = callBack;
        // Clears the previous session's state before the new session starts.
        result = null;
        success = false;
        if (IDCardManager.hardwareSupportCheck()) {
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("isFont", isFront);
            context.startActivity(intent);
        } else {
            callBack.onCameraDenied();
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first used, and only getInstance
     * uses it.
     */
    private static class LazyHolder {
        private static IDCardManager INSTANCE = new IDCardManager();
    }
}
