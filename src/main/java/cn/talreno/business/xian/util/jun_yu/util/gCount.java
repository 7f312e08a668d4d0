/*
 * Process-wide counters held in static fields, with every accessor synchronized so camera and
 * worker threads can share them. Clear zeroes them and re-arms the timer, which starts only at the
 * next IDECameraFrameCount. Until a camera frame arrives, getTimeCount reads 0.
 */
package cn.talreno.business.xian.util.jun_yu.util;

/**
 * 活体检测的帧率统计：从第一帧开始计时，记录相机帧、处理帧、丢弃帧以及无人脸的时长
 */
public class gCount {
	private static long mStartTime = 0;
	private static int mCameraFrameCount = 0;
	private static int mProcessFrameCount = 0;
	private static int mDropFrameCount = 0;
	private static int mNullCountTime = 0;

	/** 清零，重新计时 */
	public static synchronized void Clear() {
		mStartTime = 0;
		mCameraFrameCount = mProcessFrameCount = mDropFrameCount = mNullCountTime = 0;
	}

	/** 相机帧加一 */
	public static synchronized void IDECameraFrameCount() {
		if (mStartTime == 0)
			mStartTime = System.currentTimeMillis();
		mCameraFrameCount++;
	}

	/** 处理帧加一 */
	public static synchronized void IDEProcessFrameCount() {
		mProcessFrameCount++;
	}

	/** 丢弃帧加一 */
	public static synchronized void IDEDropFrameCount() {
		mDropFrameCount++;
	}

	/** 第一帧至今的毫秒数 */
	public static synchronized int getTimeCount() {
		// Frame counts are cumulative since Clear, so dividing by this value gives a rate; for
		// example, 30 frames over 2000 ms is 15 per second.
		return mStartTime == 0 ? 0 : (int) (System.currentTimeMillis() - mStartTime);
	}

	public static synchronized int getCameraFrameCount() {
		return mCameraFrameCount;
	}

	public static synchronized double getProcessFrameCount() {
		return mProcessFrameCount;
	}

	public static synchronized int getDropFrameCount() {
		return mDropFrameCount;
	}

	public static synchronized int getNullCountTime() {
		return mNullCountTime;
	}
}
