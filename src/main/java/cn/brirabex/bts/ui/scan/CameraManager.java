package cn.brirabex.bts.ui.scan;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.io.IOException;

/**
 * 相机管理: opens the back camera for CaptureActivity and keeps the size of its preview frames.
 */
public class CameraManager {
    private final Context context;
    private Camera camera;
    /** 预览尺寸, in the camera's own (landscape) orientation: x is the width, y the height */
    private Point cameraResolution;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开后置摄像头, 读取预览尺寸. Camera.open() answers null when the device has no back camera.
     */
    public void openDriver() throws IOException {
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("no back-facing camera");
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }
}
