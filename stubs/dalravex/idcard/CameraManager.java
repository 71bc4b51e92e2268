/* Stand-in for the ID-card OCR SDK (dalravex.*, outside code that can't be had): holds the camera while
 * the capture screen shows, and switches its torch. */
package dalravex.idcard;

import android.hardware.Camera;

public final class CameraManager {

    private static final CameraManager INSTANCE = new CameraManager();

    private Camera camera;

    public static CameraManager get() {
        return INSTANCE;
    }

    void openDriver() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
    }

    void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void enableFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void disableFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }
}
