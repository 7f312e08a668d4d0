/*
 * Uses the platform fade animations; it takes effect only right after startActivity or finish.
 */
package cn.talreno.business.xian.util;

import android.app.Activity;

/**
 * 页面切换动画
 */
public class PageChangeAnim {

	/** 新页面淡入，旧页面淡出 */
	public static void FadeInFadeOut(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
