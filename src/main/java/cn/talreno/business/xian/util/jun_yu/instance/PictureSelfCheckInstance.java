/*
 * Throttles camera preview frames into one background check at a time. PutImgFrame accepts a frame
 * only when Init has run, no check is running or has already passed, and 500 ms have passed since
 * the last accepted frame. A worker thread then converts the frame, turns it upright and shrinks
 * it before the native gray check. A pass stores the frame and posts messages to the handler given
 * to setHandler; Init must run again to clear the cache and start a new round.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;

import cn.talreno.business.xian.util.jun_yu.util.BaseModuleInterface;
import cn.talreno.business.xian.util.jun_yu.util.GrayBmpUtil;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayOutputStream;

/**
 * 自动自拍：每隔CHECK_INTERVAL毫秒取一帧预览，在后台线程转正(长边不超过1000)后交InvokeSoLib检查。
 * 合格则缓存该帧(getBmpCache)，通知界面停止扫描(115)，稍后进入下一步(113)，之后不再检查；
 * 不合格通知114。
 */
public class PictureSelfCheckInstance implements BaseModuleInterface {
	private static final int CHECK_INTERVAL = 500;
	private static final int PICTURE_AUTO_SUCCESS = 113;
	private static final int PICTURE_AUTO_FAIL = 114;
	private static final int PICTURE_STOP_SCAN = 115;

	private static PictureSelfCheckInstance mInstance = null;
	private Handler mHandler;
	private boolean mInit = false;
	/** 正在检查或已检查通过 */
	private volatile boolean mBusy = false;
	private long mLastCheckTime = 0;
	private Bitmap mBmpCache = null;

	/** getInstance(Activity)之前返回null */
	public static PictureSelfCheckInstance getInstance() {
		return mInstance;
	}

	public static PictureSelfCheckInstance getInstance(Activity activity) {
		if (mInstance == null)
			mInstance = new PictureSelfCheckInstance();
		return mInstance;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public boolean Init() {
		mBmpCache = null;
		mBusy = false;
		mInit = true;
		return true;
	}

	@Override
	public boolean IsInit() {
		return mInit;
	}

	@Override
	public boolean Release() {
		mInit = false;
		return true;
	}

	@Override
	public String getLastError() {
		return null;
	}

	/** 检查通过的那一帧(已转正)，未通过时为null */
	public Bitmap getBmpCache() {
		return mBmpCache;
	}

	public void PutImgFrame(final Camera.Size size, final byte[] data, final int iDisplayOrientation, final int iCurCameraId) {
		long now = System.currentTimeMillis();
		if (!mInit || mBusy || data == null || now - mLastCheckTime < CHECK_INTERVAL)
			return;
		// Set before the thread starts, so preview callbacks that arrive meanwhile are dropped by
		// the test above.
		mBusy = true;
		mLastCheckTime = now;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result goes back into mBusy: false after a failed check reopens the gate,
				// while true after a pass keeps every later frame out until Init.
				mBusy = _CheckFrame(data, size.width, size.height, iDisplayOrientation, iCurCameraId);
			}
		}).start();
	}

	private boolean _CheckFrame(byte[] data, int width, int height, int iDisplayOrientation, int iCurCameraId) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
		Bitmap bmp = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
		Matrix m = new Matrix();
		// 与PictureBaseImpl拍照后的转正规则一致
		if (iDisplayOrientation == 90)
			m.postRotate(iCurCameraId != Camera.CameraInfo.CAMERA_FACING_FRONT ? 90 : 270);
		// Caps the long side at 1000 px and never upscales: 1280x720 gives 0.78125, roughly
		// 1000x562, while 640x480 gives 1.5625 and stays at full size.
		float scale = 1000.0f / Math.max(width, height);
		if (scale < 1)
			m.postScale(scale, scale);
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);

		GrayBmpUtil gray = new GrayBmpUtil();
		gray.PutImg(bmp);
		// A missing native instance counts as a failed check; only a return of 0 passes.
		if (InvokeSoLib.getInstance() == null
				|| InvokeSoLib.getInstance().checkSelfPhotoGrayBuffer(gray.getGrayImg(), gray.getGrayWidth(), gray.getGrayHeight()) != 0) {
			_SendMsg(PICTURE_AUTO_FAIL, 0);
			return false;
		}
		mBmpCache = bmp;
		_SendMsg(PICTURE_STOP_SCAN, 0);
		// 留出时间让预览回调把缓存帧设为当前帧
		_SendMsg(PICTURE_AUTO_SUCCESS, 300);
		return true;
	}

	private void _SendMsg(int what, long delay) {
		// Messages are dropped once Release clears mInit, even if a check thread finishes after
		// that.
		if (mHandler != null && mInit)
			mHandler.sendEmptyMessageDelayed(what, delay);
	}
}
