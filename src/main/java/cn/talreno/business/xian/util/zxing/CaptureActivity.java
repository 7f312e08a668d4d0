/*
 * Camera screen that decodes barcodes from preview frames. initView registers for surface events;
 * surfaceCreated opens the default camera, shows the preview on the surface and subscribes to
 * frames. Each frame goes to onPreviewFrame, which decodes its luminance plane. The first decoded
 * text unsubscribes from frames and is shown, while the preview keeps running. surfaceDestroyed
 * unsubscribes, stops and releases the camera.
 */
package cn.talreno.business.xian.util.zxing;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.view.Activity.BaseActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a QR code (or barcode) from the camera preview frames and shows its text; scanning stops
 * at the first code found.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceView mSvPreview;
    private TextView mTvResult;
    private Camera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void initView() {
        mSvPreview = (SurfaceView) findViewById(R.id.svPreview);
        mTvResult = (TextView) findViewById(R.id.tvResult);
        mSvPreview.getHolder().addCallback(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Decodes one frame whose first width*height bytes are its luminance (Y) plane, as in the
     * camera's NV21 preview data. Returns the code's text, or null when the frame holds none.
     */
    public static String decode(byte[] yuv, int width, int height) {
        // The crop covers the whole frame from (0, 0), with no horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            // MultiFormatReader tries each supported format; HybridBinarizer turns the luminance
            // into black and white before detection.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera parameters on every frame; decoding depends on the data
        // matching it.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            // Unsubscribing stops further frames, so the first result stays on screen.
            camera.setPreviewCallback(null);
            mTvResult.setText(text);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            // Rotates only the on-screen preview for portrait; the frame bytes keep the sensor's
            // orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            midToast("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The callback is cleared first so no frame arrives for a camera being released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
