/*
 * Moves a plain color background into the paint, clears the background, and draws the largest
 * circle centred in the view.
 */
package cn.talreno.business.xian.util.customer_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 实心圆色块(选笔色用)：颜色取自布局里的android:background颜色，画成占满控件的圆
 */
public class CircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        // Other backgrounds stay, and the circle uses the paint's default black.
        if (background instanceof ColorDrawable) {
            mPaint.setColor(((ColorDrawable) background).getColor());
            setBackground(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // e.g. 80x60 gives radius 30 centred at (40,30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
