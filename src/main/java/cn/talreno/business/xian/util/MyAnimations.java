/*
 * Fans a group's children out from a shared origin and back, moving each by the offset from its
 * centre to the origin stored by initOffset; initOffset must run first, or the origin is the
 * screen's top-left corner. The exit also makes children non-clickable and finishes the hosting
 * activity once the last one has returned.
 */
package cn.talreno.business.xian.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 签署页的按钮动画：按钮从屏幕底部中间(展开按钮的位置)飞出，收起时飞回并关闭页面
 */
public class MyAnimations {
	/** 展开按钮在屏幕上的位置 */
	private static int xOrigin, yOrigin;

	/** 在界面完成布局后调用 */
	public static void initOffset(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		xOrigin = dm.widthPixels / 2;
		yOrigin = dm.heightPixels;
	}

	/**
	 * Spins around the view's own centre and holds the end angle after finishing.
	 */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		viewgroup.setVisibility(View.VISIBLE);
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View child = viewgroup.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.setClickable(true);
			int[] d = offsetToOrigin(child);
			// Starts displaced onto the origin and ends at the laid-out position; fill-after keeps
			// it there.
			Animation animation = new TranslateAnimation(d[0], 0, d[1], 0);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			// Start delays spread from 0 to 100 ms; with 4 children they are 0, 33, 66, 100.
			animation.setStartOffset((i * 100) / Math.max(1, viewgroup.getChildCount() - 1));
			animation.setInterpolator(new OvershootInterpolator(2f));
			child.startAnimation(animation);
		}
	}

	/** 最后一个按钮收回后关闭所在的页面 */
	public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = viewgroup.getChildAt(i);
			child.setClickable(false);
			int[] d = offsetToOrigin(child);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(new TranslateAnimation(0, d[0], 0, d[1]));
			set.addAnimation(new AlphaAnimation(1f, 0f));
			set.setFillAfter(true);
			set.setDuration(durationMillis);
			// Reversed order: with 4 children delays are 133, 100, 66, 33, so child 0 starts last.
			set.setStartOffset(((count - i) * 100) / Math.max(1, count - 1));
			set.setInterpolator(new AnticipateInterpolator(2f));
			// With equal durations child 0 ends last, so its end is where the activity is
			// finished.
			if (i == 0) {
				set.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// getContext may not be the Activity itself, in which case finish is
						// skipped.
						if (child.getContext() instanceof Activity) {
							((Activity) child.getContext()).finish();
						}
					}
				});
			}
			child.startAnimation(set);
		}
	}

	/** 从按钮中心到展开按钮位置的位移 */
	private static int[] offsetToOrigin(View child) {
		int[] location = new int[2];
		child.getLocationOnScreen(location);
		// Location is the top-left corner, so half the size is added to measure from the centre.
		return new int[]{xOrigin - location[0] - child.getWidth() / 2, yOrigin - location[1] - child.getHeight() / 2};
	}
}
