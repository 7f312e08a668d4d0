/*
 * Camera sizing helpers. They map the screen rotation to degrees and combine it with a camera's
 * mounting angle into a preview orientation. They also pick a preview size and shrink layout
 * params to the chosen aspect ratio.
 */
package cn.talreno.business.xian.util.jun_yu.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 相机参数计算：分辨率选择、显示角度、预览控件尺寸
 */
public class CameraUtil {
	public static boolean checkCameraHardware(Activity activity) {
		return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	/** 屏幕当前旋转角度(0/90/180/270) */
	public static int getDisplayRotation(Activity activity) {
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90: return 90;
			case Surface.ROTATION_180: return 180;
			case Surface.ROTATION_270: return 270;
			default: return 0;
		}
	}

	/** 相机画面需要旋转的角度，使预览与屏幕方向一致 */
	public static int getDisplayOrientation(int degrees, int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front lens at 270 with the screen at 0: (360 - (270 + 0) % 360) % 360 = 90.
			return (360 - (info.orientation + degrees) % 360) % 360; // 前置镜像
		}
		// Back lens at 90 with the screen at 90: (90 - 90 + 360) % 360 = 0; adding 360 keeps the
		// result non-negative.
		return (info.orientation - degrees + 360) % 360;
	}

	/**
	 * 选宽高比最接近w:h的尺寸，比例相近(差0.1内)时取高度最接近h的；w、h顺序不限
	 */
	public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		if (sizes == null)
			return null;
		double targetRatio = (double) Math.max(w, h) / Math.min(w, h);
		int target = Math.min(w, h);
		Camera.Size optimal = null;
		double minDiff = Double.MAX_VALUE;
		// For a 1920x1080 target (ratio 1.778, short side 1080), pass 0 keeps 1280x720 but skips
		// 640x480 (ratio 1.333). Pass 1 runs only if no size matched, and an empty list returns
		// null.
		for (int pass = 0; pass < 2 && optimal == null; pass++) {
			for (Camera.Size size : sizes) {
				double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
				if (pass == 0 && Math.abs(ratio - targetRatio) > 0.1)
					continue;
				int diff = Math.abs(Math.min(size.width, size.height) - target);
				if (diff < minDiff) {
					optimal = size;
					minDiff = diff;
				}
			}
		}
		return optimal;
	}

	/** 按w:h的比例缩小布局参数，使预览不变形 */
	public static void getOptimalSurfaceSize(FrameLayout.LayoutParams lp, int w, int h) {
		// Compares aspect ratios by cross-multiplying in long: params of 1080x1920 with w=3 and
		// h=4 give 4320 < 5760, so the height becomes 1080*4/3 = 1440.
		if ((long) lp.width * h > (long) lp.height * w) {
			lp.width = lp.height * w / h;
		} else {
			lp.height = lp.width * h / w;
		}
	}
}
