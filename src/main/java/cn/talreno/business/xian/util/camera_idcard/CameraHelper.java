/*
 * Holds one shared Camera that MaskSurfaceView opens, configures and releases through its surface
 * callbacks, while the capturing activity focuses, shoots and finally calls onDestory. setMaskSize
 * and startPreview(int, int) store the mask and view sizes that tackPicture uses to crop; if any
 * is still 0, the whole photo is saved. The expected order is openCamera, startPreview with sizes,
 * then tackPicture.
 */
package cn.talreno.business.xian.util.camera_idcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import cn.talreno.business.xian.util.jun_yu.util.CameraUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 身份证拍照用的后置相机：竖屏预览，拍照后按遮罩框裁剪并保存为JPEG
 */
public class CameraHelper {
    private static final String TAG = "CameraHelper";
    /**
     * Cleared by onDestory, so the next getInstance builds a fresh helper with zeroed sizes.
     */
    private static CameraHelper mInstance;

    /**
     * Null while no camera is open; each method that uses it checks this first.
     */
    private Camera mCamera;
    /** 遮罩框与预览控件的尺寸(px) */
    private int mMaskWidth, mMaskHeight, mViewWidth, mViewHeight;

    public static synchronized CameraHelper getInstance() {
        if (mInstance == null) {
            mInstance = new CameraHelper();
        }
        return mInstance;
    }

    void setMaskSize(int width, int height) {
        mMaskWidth = width;
        mMaskHeight = height;
    }

    /** 打开后置相机并绑定预览，失败返回false */
    boolean openCamera(SurfaceHolder holder) {
        // Drops any camera still held, so a second surfaceCreated does not fail on it.
        releaseCamera();
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.setDisplayOrientation(90);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "open camera failed: " + e);
            // Frees a camera that opened but failed setPreviewDisplay, leaving mCamera null.
            releaseCamera();
            return false;
        }
    }

    /** 按控件尺寸选择预览和照片分辨率后开始预览 */
    void startPreview(int viewWidth, int viewHeight) {
        // Stored even with no camera, because tackPicture crops with them.
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
        Camera.Parameters p = mCamera.getParameters();
        // Height and width go in swapped to match landscape camera sizes against the portrait
        // view.
        Camera.Size preview = CameraUtil.getOptimalPreviewSize(p.getSupportedPreviewSizes(), viewHeight, viewWidth);
        Camera.Size picture = CameraUtil.getOptimalPreviewSize(p.getSupportedPictureSizes(), viewHeight, viewWidth);
        if (preview != null) p.setPreviewSize(preview.width, preview.height);
        if (picture != null) p.setPictureSize(picture.width, picture.height);
        // Auto focus is set only when listed, since setParameters rejects unsupported values.
        if (p.getSupportedFocusModes() != null && p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        mCamera.setParameters(p);
        mCamera.startPreview();
    }

    /**
     * Restarts preview with the current parameters, e.g. after takePicture, which stops it.
     */
    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (mCamera != null) {
            mCamera.autoFocus(callback);
        }
    }

    /** activity须实现OnCaptureCallback；照片裁成遮罩框内的部分，存到应用缓存目录 */
    public void tackPicture(final Activity activity) {
        // The cast comes before the null check, so a non-implementing activity throws even with no
        // camera.
        final OnCaptureCallback callback = (OnCaptureCallback) activity;
        if (mCamera == null) {
            callback.onCapture(false, null);
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The path is reported even when saving failed, so check success first.
                File file = new File(activity.getCacheDir(), "idcard_" + System.currentTimeMillis() + ".jpg");
                boolean ok = false;
                try {
                    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bmp.getWidth() > bmp.getHeight()) {
                        // 横向的照片转成与竖屏预览一致
                        Matrix m = new Matrix();
                        m.postRotate(90);
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                    }
                    if (mViewWidth > 0 && mViewHeight > 0 && mMaskWidth > 0 && mMaskHeight > 0) {
                        // Keeps the mask's share of the view, centred; e.g. photo 2160x3840, view
                        // 1080x1920, mask 900x600 gives a 1800x1200 crop at (180,1320).
                        int w = Math.min(bmp.getWidth(), bmp.getWidth() * mMaskWidth / mViewWidth);
                        int h = Math.min(bmp.getHeight(), bmp.getHeight() * mMaskHeight / mViewHeight);
                        bmp = Bitmap.createBitmap(bmp, (bmp.getWidth() - w) / 2, (bmp.getHeight() - h) / 2, w, h);
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    // ok reflects compress; any exception leaves it false.
                    ok = bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (Exception e) {
                    Log.e(TAG, "save picture failed: " + e);
                }
                callback.onCapture(ok, file.getAbsolutePath());
            }
        });
    }

    public void releaseCamera() {
        if (mCamera != null) {
            // mCamera becomes null, so later calls turn into no-ops.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** 界面销毁时释放单例，下次重新创建 */
    public void onDestory() {
        releaseCamera();
        mInstance = null;
    }
}
