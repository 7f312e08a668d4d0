/*
 * Image view that dims the screen outside a chosen rectangle and draws an outline and a face image
 * inside it. setCenterRect stores the rectangle and requests a redraw; onDraw paints four dark
 * bands around it sized to the screen, then the outline, then the image stretched to the
 * rectangle. With no rectangle set, only the normal image content is drawn.
 */
package cn.talreno.business.xian.util.jun_yu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.jun_yu.util.DisplayUtil;

/**
 * 画单矩形
 */

public class DrawImageView extends ImageView {
    private Paint    mLinePaint;
    private Paint    mAreaPaint;
    /**
     * Read in this view's coordinates, while the bands' far edges come from the screen size.
     */
    private Rect mCenterRect = null;
    private Context  mContext;

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        mContext = context;
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // Default colour black at alpha 50 gives a faint outline.
        mLinePaint.setAlpha(50);
        mLinePaint.setAntiAlias(true);

        mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaPaint.setColor(Color.BLACK);
        mAreaPaint.setStyle(Paint.Style.FILL);
        // Alpha 200 of 255 leaves what lies under the bands partly visible.
        mAreaPaint.setAlpha(200);
    }

    public void setCenterRect(Rect r) {
        mCenterRect = r;

        postInvalidate();
    }

    public Rect getCenterRect() {
        return mCenterRect;
    }

    /**
     * 清除单个矩形框
     *
     * @param r
     */
    public void clearCenterRect(Rect r) {
        // Does not use its argument or request a redraw, so the bands stay until the view is next
        // drawn.
        mCenterRect = null;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenterRect != null) {
            // p.x serves as the right edge and p.y as the bottom edge of the dimmed area.
            Point p = DisplayUtil.getScreenMetrics(mContext);
            // The top band spans the full width above the rectangle, the bottom band starts one
            // pixel below it, and the side bands fill the rows between; e.g. with rect
            // (100,200,400,500) the left band ends at x 99 and the right band starts at x 401.
            canvas.drawRect(0, 0, p.x, mCenterRect.top, mAreaPaint);
            canvas.drawRect(0, mCenterRect.bottom + 1, p.x, p.y, mAreaPaint);
            canvas.drawRect(0, mCenterRect.top, mCenterRect.left - 1, mCenterRect.bottom + 1, mAreaPaint);
            canvas.drawRect(mCenterRect.right + 1, mCenterRect.top, p.x, mCenterRect.bottom + 1, mAreaPaint);

            // 绘制扫描框
            canvas.drawRect(mCenterRect, mLinePaint);

            // 绘制背景图
            Bitmap cameraFaceBMP = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.camera_face);
            // Decoded on every draw and recycled right after, so no bitmap is held between frames.
            canvas.drawBitmap(cameraFaceBMP, null, new RectF(mCenterRect.left, mCenterRect.top, mCenterRect.right, mCenterRect.bottom), null);
            if (!cameraFaceBMP.isRecycled()) {
                cameraFaceBMP.recycle();
            }
        }
    }
}
