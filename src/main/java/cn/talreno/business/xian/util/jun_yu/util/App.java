/*
 * Static helpers for the face-check screens: a hard process kill, switching the keep-screen-on
 * window flag, and key filtering in which dispatchKeyEvent defers to onKeyDown.
 */
package cn.talreno.business.xian.util.jun_yu.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * 人脸识别界面的公共行为：检测时常亮不锁屏，屏蔽菜单/搜索键，以及退出程序
 */
public class App {
	/** 结束进程 */
	public static void ExitApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** lock为true时保持屏幕常亮、不锁屏；false时取消 */
	public static void setLockScreenAndPattern(Activity activity, boolean lock) {
		if (lock) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/** 返回true表示按键已处理：检测过程中菜单键和搜索键不起作用 */
	public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH;
	}

	/**
	 * Reports the menu and search keys as handled for both press and release, because the event
	 * action is never examined.
	 */
	public static boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
		return onKeyDown(activity, event.getKeyCode(), event);
	}
}
