/*
 * Displays the image through an image matrix, with a base scale that makes the image as wide as
 * the view. Pinch and double-tap scale about the gesture point and drags translate; every change
 * passes through fixBounds so each axis is either centred or has no gap at its edges. getRawScaleX
 * divides the matrix scale by the base scale, so 1 means not zoomed. The touch handler and the
 * drag handler use that value and the image's edges to decide when the parent may take over a
 * horizontal drag.
 */
package cn.talreno.business.xian.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按控件宽度铺满并上下居中；可双指缩放(1到4倍)、双击在1倍和2倍间切换、拖动查看。
 * 放大后拖到左右边缘时交还给外层ViewPager翻页。
 */
public class MatrixImageView extends ImageView {
    /**
     * Upper bound for getRawScaleX, i.e. four times the fitted scale.
     */
    private static final float MAX_SCALE = 4f;

    /** 铺满宽度时的缩放比例 */
    private float mFitScale = 1;
    /**
     * When false, touches get the stock ImageView handling and no gesture is detected.
     */
    private boolean mCanZoom = true;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target relative scale to 1 through 4, then turns it into a step from
                // the current scale; e.g. at 3.5 with factor 1.5 the target 5.25 becomes 4, a step
                // of about 1.14.
                float scale = Math.max(1, Math.min(MAX_SCALE, getRawScaleX() * detector.getScaleFactor()));
                zoom(scale / getRawScaleX(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                RectF rect = getImageRect();
                // distanceX is old minus new finger position, so a negative value is a drag to the
                // right, which is at the edge when the left side is already showing; then the
                // parent may intercept, unless two or more fingers are down.
                boolean atEdge = (distanceX < 0 && rect.left >= 0) || (distanceX > 0 && rect.right <= getWidth());
                getParent().requestDisallowInterceptTouchEvent(e2.getPointerCount() > 1 || !atEdge);
                Matrix m = new Matrix(getImageMatrix());
                // Negated because the distances point opposite to the finger's movement.
                m.postTranslate(-distanceX, -distanceY);
                setImageMatrix(fixBounds(m));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed goes back to 1, otherwise to 2; the factor is target over current, e.g.
                // at 1.6 it is 0.625.
                zoom((getRawScaleX() > 1 ? 1 : 2) / getRawScaleX(), e.getX(), e.getY());
                return true;
            }
        });
    }

    /** 当前缩放相对铺满宽度时的倍数，1为未放大 */
    public float getRawScaleX() {
        // Only scale and translation are ever applied, so the X scale entry of the 3 by 3 matrix
        // is the whole zoom.
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X] / mFitScale;
    }

    public void setCanZoom(boolean canZoom) {
        mCanZoom = canZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Returns early until the view is laid out and the drawable has a width; because both
        // setImageDrawable and onSizeChanged call this, whichever runs last performs the fit.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // E.g. a 1080 px wide view and a 540 px image give scale 2; an 800 px tall image becomes
        // 1600 px and, in a 1920 px view, moves down 160.
        mFitScale = getWidth() / (float) d.getIntrinsicWidth();
        Matrix m = new Matrix();
        m.setScale(mFitScale, mFitScale);
        m.postTranslate(0, (getHeight() - d.getIntrinsicHeight() * mFitScale) / 2);
        setImageMatrix(m);
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        // Without a drawable the rect is empty at the origin.
        RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        return rect;
    }

    private void zoom(float factor, float focusX, float focusY) {
        Matrix m = new Matrix(getImageMatrix());
        // Scaling about the focus point keeps that point fixed on screen.
        m.postScale(factor, factor, focusX, focusY);
        setImageMatrix(fixBounds(m));
    }

    /** 图片比控件小的方向居中，比控件大的方向不留空白 */
    private Matrix fixBounds(Matrix m) {
        Drawable d = getDrawable();
        if (d == null) {
            return m;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);
        // Per axis: an image no larger than the view is centred, otherwise it moves only enough to
        // close a gap; e.g. view 1080, image 2160 wide with left at 100 moves left by 100.
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : Math.max(0, -rect.right + getWidth()) + Math.min(0, -rect.left);
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : Math.max(0, -rect.bottom + getHeight()) + Math.min(0, -rect.top);
        m.postTranslate(dx, dy);
        return m;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanZoom) {
            return super.onTouchEvent(event);
        }
        // When already zoomed, the parent is kept out from finger-down, before onScroll gets its
        // first chance to decide at the edges.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getRawScaleX() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        // Drag and double-tap detection pauses during a pinch, so the moving focus does not also
        // pan the image.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always true, so every later event of the gesture still comes to this view.
        return true;
    }
}
