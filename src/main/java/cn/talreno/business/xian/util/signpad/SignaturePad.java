/*
 * Each stroke is built in mPath while the finger moves and is drawn live in onDraw. When the
 * finger lifts, the stroke is painted into mSignatureBitmap and the path is cleared. The bitmap is
 * transparent and sized by onSizeChanged, and getSignatureBitmap flattens it onto white.
 * OnSignedListener hears stroke start, stroke end and clear.
 */
package cn.talreno.business.xian.util.signpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：触摸笔画画到与控件同大的位图上，笔画用二次曲线平滑
 */
public class SignaturePad extends View {

    public interface OnSignedListener {
        void onStartSigned();

        void onSigned();

        void onClear();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Bitmap mSignatureBitmap;
    private Canvas mSignatureCanvas;
    private float mLastX, mLastY;
    private OnSignedListener mOnSignedListener;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke width is 6 dp converted to pixels: 18 px at density 3.
        mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        mOnSignedListener = listener;
    }

    /** 白底上的签名 */
    public Bitmap getSignatureBitmap() {
        // A fresh copy at the view's current size; later strokes do not change a bitmap already
        // returned.
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        if (mSignatureBitmap != null) {
            canvas.drawBitmap(mSignatureBitmap, 0, 0, null);
        }
        return result;
    }

    public void clear() {
        if (mSignatureBitmap != null) {
            // Erasing keeps the same bitmap and canvas, so drawing can continue without another
            // size change.
            mSignatureBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
        if (mOnSignedListener != null) {
            mOnSignedListener.onClear();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Old strokes are copied at the top-left; shrinking the view crops them, and growing it
        // leaves new transparent area.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mSignatureCanvas = new Canvas(bitmap);
        if (mSignatureBitmap != null) {
            mSignatureCanvas.drawBitmap(mSignatureBitmap, 0, 0, null);
        }
        mSignatureBitmap = bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the gesture mid-stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                if (mOnSignedListener != null) {
                    mOnSignedListener.onStartSigned();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint is the end: going from
                // (10,10) to (20,30), the curve ends at (15,20), which smooths corners.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Closes the last half segment that the midpoint curve left undrawn.
                mPath.lineTo(x, y);
                // 笔画结束后并入位图
                mSignatureCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                if (mOnSignedListener != null) {
                    mOnSignedListener.onSigned();
                }
                break;
            default:
                // Other actions, such as cancel, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSignatureBitmap != null) {
            canvas.drawBitmap(mSignatureBitmap, 0, 0, null);
        }
        // Drawn after the bitmap so the stroke in progress sits on top of the committed ones.
        canvas.drawPath(mPath, mPaint);
    }
}
