/*
 * Converts between dp and px using the display density, and reports the screen size in pixels.
 */
package cn.talreno.business.xian.util.jun_yu.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp/px换算
 */
public class DisplayUtil {
	public static int dip2px(Context context, int dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest value: 10 dp at density 2.75 is 27.5
		// + 0.5, giving 28 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, int pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/** 屏幕宽高(px)：x为宽，y为高 */
	public static Point getScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}
}
