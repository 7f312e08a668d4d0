/*
 * Stacks a full-size SurfaceView under a MaskView; surface callbacks drive the CameraHelper
 * singleton, opening on create, sizing and previewing on change, releasing on destroy, and
 * setMaskSize keeps the drawn frame and CameraHelper's crop size equal.
 */
package cn.talreno.business.xian.util.camera_idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 相机预览加居中的遮罩框：框外半透明变暗，框线为白色；相机由CameraHelper打开和释放
 */
public class MaskSurfaceView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Called only when surfaceCreated fails to open the camera, and only if set beforehand.
     */
    public interface OnOpenCameraListener {
        void onOpenCameraError();
    }

    private final MaskView mMaskView;
    private OnOpenCameraListener mListener;

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        mMaskView = new MaskView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second so the mask draws over the preview.
        addView(mMaskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMaskSize(int width, int height) {
        mMaskView.mMaskWidth = width;
        mMaskView.mMaskHeight = height;
        // Both children fill this layout, so the surface size CameraHelper receives equals the
        // mask view size and the crop matches the frame.
        CameraHelper.getInstance().setMaskSize(width, height);
        mMaskView.invalidate();
    }

    public void setOnOpenCameraListener(OnOpenCameraListener listener) {
        mListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!CameraHelper.getInstance().openCamera(holder) && mListener != null) {
            mListener.onOpenCameraError();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs at least once after creation; its size is what CameraHelper crops against.
        CameraHelper.getInstance().startPreview(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraHelper.getInstance().releaseCamera();
    }

    private static class MaskView extends View {
        /**
         * Both 0 until setMaskSize, giving a zero-size frame at the centre and the whole view
         * dimmed.
         */
        int mMaskWidth, mMaskHeight;
        private final Paint mAreaPaint = new Paint();
        private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context) {
            super(context);
            mAreaPaint.setColor(Color.argb(160, 0, 0, 0));
            mLinePaint.setColor(Color.WHITE);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(3);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            // e.g. view 1080x1920, mask 900x600: left 90, top 660, right 990, bottom 1260.
            int left = (w - mMaskWidth) / 2, top = (h - mMaskHeight) / 2;
            int right = left + mMaskWidth, bottom = top + mMaskHeight;
            // Full-width bands above and below, then side strips between them, so no pixel is
            // dimmed twice.
            canvas.drawRect(0, 0, w, top, mAreaPaint);
            canvas.drawRect(0, bottom, w, h, mAreaPaint);
            canvas.drawRect(0, top, left, bottom, mAreaPaint);
            canvas.drawRect(right, top, w, bottom, mAreaPaint);
            canvas.drawRect(left, top, right, bottom, mLinePaint);
        }
    }
}
