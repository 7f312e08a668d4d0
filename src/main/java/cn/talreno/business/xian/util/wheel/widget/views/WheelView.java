/*
 * A custom View that draws adapter item views stacked vertically around the current item, shifted
 * by mScrollingOffset. Finger moves and Scroller fling steps both go through doScroll, which turns
 * accumulated offset into item changes via setCurrentItem (notifying listeners) and keeps the
 * remainder as offset. When the touch ends or a fling finishes, justify animates the offset back
 * to 0 on the same Scroller, driven by computeScroll. rebuildItems keeps a window of item views
 * around the current item in mItems, reusing views that scrolled out.
 */
package cn.talreno.business.xian.util.wheel.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.talreno.business.xian.util.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列适配器的条目，中间一格为当前项；手指拖动或快速滑动，停下后对齐到最近的条目。
 * cyclic时首尾相接。
 */
public class WheelView extends View {
    private AbstractWheelTextAdapter mAdapter;
    /**
     * Once set through setCurrentItem it stays within 0..count-1 of the current adapter.
     */
    private int mCurrentItem = 0;
    private int mVisibleItems = 5;
    private boolean mCyclic = false;
    private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();

    /** 内容相对当前项的偏移(px)，向下为正 */
    private int mScrollingOffset;
    /**
     * Advanced only by the whole-pixel delta actually applied, so fractional remainders carry into
     * the next move.
     */
    private float mLastTouchY;
    /**
     * Previous Scroller y; computeScroll passes only the difference to doScroll, so it is reset to
     * 0 whenever a fling or justify starts from 0.
     */
    private int mLastScrollY;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    /** 正在显示的条目，键为未取模的序号 */
    private SparseArray<View> mItems = new SparseArray<View>();
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                // Starts at 0 with near-unbounded limits; a downward fling (positive velocityY)
                // raises the offset and moves toward earlier items.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        // Old views were built from the previous adapter's layout, so they are dropped and
        // rebuildItems makes new ones.
        mItems = new SparseArray<View>();
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** 超出范围时：cyclic取模，否则忽略 */
    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        // With no adapter or no items, every index is ignored.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // The double modulo keeps the result non-negative: -1 with 12 items gives (-1 % 12 +
            // 12) % 12 = 11.
            index = (index % count + count) % count;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Every change zeroes the offset, so doScroll saves it before calling here and
            // restores the leftover after.
            mScrollingOffset = 0;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    /** 让当前项上下各多一项的条目就位，已有的控件保留，移出的控件拿来复用 */
    private void rebuildItems() {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        // With 5 visible items half is 3, so keys current-3..current+3 are kept: seven views, one
        // beyond each visible edge, ready when they slide in during a scroll.
        int half = mVisibleItems / 2 + 1;
        SparseArray<View> items = new SparseArray<View>();
        // First pass moves views already at wanted keys; whatever stays in mItems is outside the
        // window and becomes recycled.
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View view = mItems.get(i);
            if (view != null) {
                items.put(i, view);
                mItems.remove(i);
            }
        }
        List<View> recycled = new ArrayList<View>();
        for (int i = 0; i < mItems.size(); i++) {
            recycled.add(mItems.valueAt(i));
        }
        for (int i = mCurrentItem - half; i <= mCurrentItem + half && count > 0; i++) {
            // Keys outside 0..count-1 are used only when cyclic; for example, current 0 of 12 puts
            // key -1 above it showing adapter index 11.
            if (items.get(i) == null && (mCyclic || (i >= 0 && i < count))) {
                View cached = recycled.isEmpty() ? null : recycled.remove(0);
                // Recycled views are taken in order; any left over are dropped when mItems is
                // replaced.
                items.put(i, mAdapter.getItem((i % count + count) % count, cached, null));
            }
        }
        mItems = items;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only a non-exact height is derived from content: one item measured at full width with
        // free height, times the visible count, capped under AT_MOST.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            rebuildItems();
            int itemHeight = 0;
            if (mItems.size() > 0) {
                View item = mItems.valueAt(0);
                item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = item.getMeasuredHeight();
            }
            int wanted = itemHeight * mVisibleItems;
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    private int getItemHeight() {
        // Spacing follows the laid-out height; integer division drops the remainder, e.g. 302 / 5
        // = 60.
        return getHeight() / mVisibleItems;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        if (itemHeight == 0) {
            return;
        }
        rebuildItems();
        // For example, height 300 with 5 items gives itemHeight 60 and centerTop 120; key
        // current+1 is drawn at 180 plus the offset.
        int centerTop = (getHeight() - itemHeight) / 2;
        for (int i = 0; i < mItems.size(); i++) {
            View item = mItems.valueAt(i);
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, centerTop + (mItems.keyAt(i) - mCurrentItem) * itemHeight + mScrollingOffset);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || getItemHeight() == 0) {
            return true;
        }
        mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running fling or justify animation.
                mScroller.forceFinished(true);
                mLastTouchY = event.getY();
                // Keeps the parent from intercepting, so vertical drags stay with the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - mLastTouchY);
                if (delta != 0) {
                    doScroll(delta);
                    mLastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If this UP started a fling, the scroller is still running and computeScroll
                // justifies when it ends.
                if (mScroller.isFinished()) {
                    justify();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            if (mScroller.isFinished()) {
                justify();
            }
            invalidate();
        }
    }

    /** 滚动delta像素：偏移每满一项就换当前项(过半即算)，非cyclic时停在两端 */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int itemCount = mAdapter.getItemsCount();
        mScrollingOffset += delta;
        // Java division truncates toward zero, so count is whole items and fixPos keeps the sign
        // of the offset.
        int count = mScrollingOffset / itemHeight;
        int pos = mCurrentItem - count;
        int fixPos = mScrollingOffset % itemHeight;
        // More than half an item counts as one more: itemHeight 60 and offset 100 give count 1 and
        // fixPos 40 > 30, so pos becomes current-2, count 2, and the offset ends at 100 - 120 =
        // -20.
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (mCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            pos = (pos % itemCount + itemCount) % itemCount;
        } else if (pos < 0) {
            count = mCurrentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = mCurrentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        // setCurrentItem zeroes the offset, so it is saved here and the consumed items are
        // subtracted afterwards.
        int offset = mScrollingOffset;
        setCurrentItem(pos);
        mScrollingOffset = offset - count * itemHeight;
        // Limits how far the content can be dragged past an end to one wheel height.
        if (mScrollingOffset > getHeight()) {
            mScrollingOffset = getHeight();
        } else if (mScrollingOffset < -getHeight()) {
            mScrollingOffset = -getHeight();
        }
        invalidate();
    }

    /** 回到整格位置 */
    private void justify() {
        if (mScrollingOffset != 0) {
            mLastScrollY = 0;
            // Scrolls by -offset over 300 ms; computeScroll feeds the steps through doScroll, so
            // the offset ends at 0 on the nearest item.
            mScroller.startScroll(0, 0, 0, -mScrollingOffset, 300);
            invalidate();
        }
    }
}
