/*
 * Animates a scan-line bitmap sliding down inside a rectangle, restarting near the top once it
 * nears the bottom. Each draw advances the line by scanStep pixels and schedules a redraw of the
 * rectangle after ANIMATION_DELAY ms, so the animation runs as long as a rectangle is set and
 * scanning is on. stopScan halts it by making draw return before scheduling; startScan restarts it
 * with a redraw.
 */
package cn.talreno.business.xian.util.jun_yu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.jun_yu.util.DisplayUtil;

public class ScanLineView extends View {
	/** 设置一个参数，表示每次滑动的距离
	 */
	public static final int scanStep      = 25;
	/**
	 * Static, so it is shared by all instances and set by whichever instance first loads the
	 * bitmap.
	 */
	private static int        SCAN_LINE_WIDTH;
	/** 扫描线重绘间隔（毫秒）
	 */
	public static final long  ANIMATION_DELAY = 5;
	
	private boolean bScan;
	
	private Rect    mCenterRect = null;
	private Bitmap             scanBitmap  = null;
	
	private int slideTop;
	private int slideBottom;
	/**
	 * Once true it is never reset, so the slide range comes from the rectangle present at the
	 * first scanning draw.
	 */
	private boolean isFirst;


	public ScanLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bScan = true;
	}

	public Rect getCenterRect() {
        return mCenterRect;
    }

	public void setCenterRect(Rect mCenterRect) {
        this.mCenterRect = mCenterRect;

        postInvalidate();
    }

	/**
	 * Ignores its argument and requests no redraw; the animation ends at the pending frame, since
	 * draw then returns early.
	 */
	public void clearCenterRect(Rect r) {
        mCenterRect = null;
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Nulled so a later draw decodes the bitmap again.
		if (scanBitmap != null) {
			if (!scanBitmap.isRecycled()) {
				scanBitmap.recycle();
				scanBitmap = null;
			}
		}
	}

	public void stopScan() {
		bScan = false;
	}

	public void startScan() {
		bScan = true;
		postInvalidate();
	}
	
	protected boolean isScan() {
		return bScan;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if (mCenterRect == null || !isScan()) {
			return; 
		}
		
		if (scanBitmap == null) {
			scanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sanline7);
			SCAN_LINE_WIDTH = DisplayUtil.px2dip(getContext(), scanBitmap.getHeight());
		}
		
		if (!isFirst) {
			isFirst = true;
			slideTop = mCenterRect.top + scanStep + 5;
			slideBottom = mCenterRect.bottom;
		}

		slideTop += scanStep;
		if (slideTop >= slideBottom - SCAN_LINE_WIDTH/2) { //扫描线达到矩形框最下框时
			slideTop = mCenterRect.top + scanStep + 5;
		}
		
		// Centred vertically on slideTop and inset one pixel from each side of the rectangle.
		canvas.drawBitmap(scanBitmap, null, new RectF(mCenterRect.left + 1, slideTop - SCAN_LINE_WIDTH/2,
				mCenterRect.right - 1,  slideTop + SCAN_LINE_WIDTH/2), null);

		/**
		 * Invalidate进行提交所需要更新的界面图
		 */
		postInvalidateDelayed(ANIMATION_DELAY, mCenterRect.left, mCenterRect.top, mCenterRect.right, mCenterRect.bottom);
	}

}
