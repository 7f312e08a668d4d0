/*
 * Camera preview activity that opens the front or back camera named in its intent. It fits the
 * picture and preview sizes to the screen or to a fixed 320x240 target and hands frames and JPEG
 * shots to an AfterPictureInterfaceCallBack set by its owner. onResume opens and configures the
 * camera and registers for surface events; surfaceCreated and surfaceChanged attach the preview
 * and the per-frame callback, and a one-shot layout listener resizes the SurfaceView to the
 * preview's proportions. The isPreviewing flag gates tap-to-focus, takePicture and startPreview,
 * and the camera is released on pause, stop and destroy.
 */
package cn.talreno.business.xian.view.Activity.Face.junYu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.jun_yu.instance.AfterPictureInterfaceCallBack;
import cn.talreno.business.xian.util.jun_yu.util.CameraUtil;

import java.util.List;

/* 拍照类 */
public class CameraViewActivity extends Activity implements
		SurfaceHolder.Callback {

	public static final String TAG = "CameraPreview";
	private Camera mCamera; // 摄像头对象
	private SurfaceHolder mSurfaceHolder; // SurfaceHolder对象
	private SurfaceView mSurfaceView; // SurfaceView对象
	/** 设备支持的尺寸 */
	private Camera.Size mSize = null;
	/** 是否正在预览 **/
	private boolean isPreviewing;

	/** 前后摄像头参数 */
	public static final String CAMERA_FRONT_BACK_KEY = "CAMERA_FRONT_BACK";
	public static final String CAMERAACTIVITYNAME = "CameraViewActivity_TakeInfo";

	/**
	 * Intent extra, default true: true sizes against the screen pixels, false against the fixed
	 * IMG_SCALE-based target.
	 */
	public static final String SURFACE_SIZE_RATE_KEY = "SURFACE_SIZE_RATE_FULL";

	/** 默认打开的摄像头ID */
	private int mDefaultCameraId = 0;
	/** 设备中摄像头的数量 */
	private int mNumberOfCameras = 0;

	/** 回调拍照接口 */
	private AfterPictureInterfaceCallBack afterPictureCallback = null;

	/** PreviewCallback */
	protected Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {

		// Runs for each preview frame while the callback is attached; the bytes go to the listener
		// with the current display rotation and the id of the opened camera.
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// 存储
			if (afterPictureCallback != null) {
				afterPictureCallback.onPreviewFrame(data, mCamera,
						iDisplayOrientation, mDefaultCameraId);
			}
		}
	};

	/**
	 * Filled in onResume from the display rotation and camera id; only 90 selects portrait
	 * handling, and any other value is treated as unrotated.
	 */
	public int iDisplayOrientation;// 屏幕显示和摄像头的角度差；
	/**
	 * With this base the non-screen target works out to 320 high by 240 wide.
	 */
	public static final float IMG_SCALE = 240;// 非全屏时的基准尺寸

	@SuppressLint("WrongCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.junyu_childactivity_camera_view);
	}

	@Override
	protected void onPause() {
		// 释放摄像头
		super.onPause();
		// Releasing here frees the camera whenever the activity leaves the foreground; the later
		// calls in onStop and onDestroy find mCamera null and do nothing.
		releaseCamera();
	}

	@Override
	protected void onStop() {
		// 释放摄像头
		super.onStop();
		releaseCamera();
	}

	@Override
	protected void onDestroy() {
		// 释放摄像头
		super.onDestroy();
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!CameraUtil.checkCameraHardware(CameraViewActivity.this)) {
			Toast.makeText(CameraViewActivity.this, "摄像头不存在，请先安装！",
					Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			// Defaults to front-facing when the intent carries no choice; the value is a facing
			// constant, not a camera index.
			int mCameraIndex = getIntent().getIntExtra(CAMERA_FRONT_BACK_KEY,
					Camera.CameraInfo.CAMERA_FACING_FRONT);
			mCamera = getCameraInstance(mCameraIndex);

			if (mCamera == null) {
				Toast.makeText(CameraViewActivity.this, "摄像头不可用！程序退出！",
						Toast.LENGTH_SHORT).show();
				this.finish();
			} else {// 正常调用摄像头；
				// 获取屏幕分辨率
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				Log.i(TAG, "h1:" + dm.heightPixels + " w1:" + dm.widthPixels);

				int rH, rW;
				// Example: with the extra false, rH = 240*4/3 = 320 and rW = 240*2/2 = 240;
				// otherwise the screen's own height and width are the target.
				if (!getIntent().getBooleanExtra(SURFACE_SIZE_RATE_KEY, true)) {
					rH = (int) (IMG_SCALE * 4 / 3);
					rW = (int) (IMG_SCALE * 2 / 2);
				} else {
					rH = dm.heightPixels;
					rW = dm.widthPixels;
				}

				// 获取摄像头的所有支持的分辨率
				Camera.Parameters sParameters = mCamera.getParameters();
				List<Camera.Size> pictureSizes = sParameters
						.getSupportedPictureSizes();
				List<Camera.Size> previewSizes = sParameters
						.getSupportedPreviewSizes();

				// 取最合适的拍照分辨率
				mSize = CameraUtil.getOptimalPreviewSize(pictureSizes, rH, rW);
				// The picture size is chosen first, and the next call uses that chosen picture
				// size as the target for the preview size, so preview and saved image are matched
				// to each other rather than each to the screen.
				sParameters.setPictureSize(mSize.width, mSize.height);

				Log.i(TAG, " h2:" + mSize.height + " w2:" + mSize.width);

				// 获取实际显示使用的分辨率
				mSize = CameraUtil.getOptimalPreviewSize(previewSizes,
						mSize.width, mSize.height);
				sParameters.setPreviewSize(mSize.width, mSize.height);

				iDisplayOrientation = CameraUtil.getDisplayOrientation(
						CameraUtil.getDisplayRotation(CameraViewActivity.this),
						mDefaultCameraId);

				Log.i(TAG, "iDisplayOrientation:" + iDisplayOrientation);
				if (iDisplayOrientation == 90) {
					Log.i(TAG, "画布90度旋转");
					mCamera.setDisplayOrientation(90);

					sParameters.setRotation(90);// 摄像头90度旋转；
					sParameters.set("orientation", "portrait");
				} else {
					Log.i(TAG, "画布不旋转");
					mCamera.setDisplayOrientation(0);
					sParameters.setRotation(0);// 摄像头不旋转
					sParameters.set("orientation", "landscape");
				}

				sParameters.setPictureFormat(ImageFormat.JPEG);
				Log.i(TAG, "帧率：" + mCamera.getParameters().getPreviewFrameRate());

				// The size, rotation and format changes only take effect once applied here, before
				// any preview starts.
				mCamera.setParameters(sParameters);

				mSurfaceView = (SurfaceView) findViewById(R.id.SurfaceView1); // 获取SurfaceView和SurfaceHolder
				mSurfaceView.setZOrderOnTop(false);

				// 布局完成后按预览分辨率调整SurfaceView大小
				ViewTreeObserver vto2 = mSurfaceView.getViewTreeObserver();
				// View sizes are only known after layout, so the resize waits for the first global
				// layout and removes the listener at once so it runs a single time.
				vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					public void onGlobalLayout() {
						mSurfaceView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this); // 取消监听

						FrameLayout.LayoutParams mLP = (android.widget.FrameLayout.LayoutParams) mSurfaceView
								.getLayoutParams();
						// Starts from the measured view size; CameraUtil then adjusts these params
						// to the preview's proportions.
						mLP.height = mSurfaceView.getHeight();
						mLP.width = mSurfaceView.getWidth();

						Log.i(TAG, " h4:" + mLP.height + " w4:" + mLP.width);
						// At 90 degrees the preview's width runs along the screen's height, so the
						// size is passed with height and width swapped.
						if (iDisplayOrientation == 90) {
							// 调整surfaceView的大小，高宽与分辨率宽高顺序颠倒
							// ，大图压小
							CameraUtil.getOptimalSurfaceSize(mLP, mSize.height,
									mSize.width);
						} else {
							// 调整surfaceView的大小，高宽与分辨率宽高顺序一致，大图压小
							CameraUtil.getOptimalSurfaceSize(mLP, mSize.width,
									mSize.height);
						}

						Log.i(TAG, " h5:" + mLP.height + " w5:" + mLP.width);
					}
				});

				mSurfaceHolder = mSurfaceView.getHolder();
				mSurfaceHolder
						.setFormat(PixelFormat.TRANSPARENT);
				// Registering this activity as callback makes surfaceCreated and surfaceChanged
				// attach the camera once the surface exists.
				mSurfaceHolder.addCallback(this);
				mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		}
	}

	/* 点击屏幕自动聚焦 */
	public boolean onTouchEvent(MotionEvent event) {
		// 在触屏事件中调用mCamera.autoFocus方法
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& mSurfaceView != null && mSurfaceView.getVisibility() == 0
				&& mCamera != null && isPreviewing()) {
			// Visibility 0 is View.VISIBLE; focus is requested without a completion callback, and
			// the touch is consumed in every case.
			mCamera.autoFocus(null);
		}
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		Log.i(TAG, "surfaceChanged");
		// If your preview can change or rotate, take care of those events here.
		// Make sure to stop the preview before resizing or reformatting it.

		if (mSurfaceHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			// Detaching the frame callback before stopping keeps frames from reaching the listener
			// while the preview is reset.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}

		// start preview with new settings
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.setPreviewCallback(mPreviewCallback);// 添加回调
			mCamera.startPreview();
			// Only this path and startPreview set previewing to true, which is what enables
			// tap-to-focus and takePicture.
			setPreviewing(true);
		} catch (Exception e) {
			Log.d(TAG, "Error starting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "surfaceCreated");
		// The Surface has been created, now tell the camera where to draw the
		// preview.

		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.setPreviewCallback(mPreviewCallback);// 添加回调
			mCamera.startPreview();
		} catch (Exception e) {
			Log.d(TAG, "Error setting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "surfaceDestroyed");
	}

	/* 按前后置获取摄像头 */
	public Camera getCameraInstance(int iCameraFrontBackID) {
		Camera c = null;
		try {
			// 获取摄像头的数量
			mNumberOfCameras = Camera.getNumberOfCameras();
			// 然后找到需要使用的摄像头id
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			// If several cameras face the requested way the last one wins; if none does,
			// mDefaultCameraId keeps its earlier value, 0 on first use.
			for (int i = 0; i < mNumberOfCameras; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == iCameraFrontBackID) {
					mDefaultCameraId = i;
				}
			}

			// Opening throws when the camera is busy or missing; the exception is caught so the
			// method returns null, and onResume then shows a message and finishes.
			c = Camera.open(mDefaultCameraId);// 打开前置或后置 默认摄像头ID
		} catch (Exception e) {

			// Camera is not available (in use or does not exist)
			Log.i(TAG, " 摄像头不可用（正被占用或不存在): " + e.getMessage());

		}
		return c; // returns null if camera is unavailable
	}

	/* 获取当前帧 */
	public Bitmap getCurFrame() {

		// Frame storage lives in the listener; with no listener there is no frame and the setter
		// below does nothing.
		if (afterPictureCallback != null) {
			return afterPictureCallback.getCurFrame();
		} else {
			return null;
		}
	}

	/* 携带当前帧数据 */
	public void setmCurFrame(Bitmap mCurFrame) {
		if (afterPictureCallback != null) {
			afterPictureCallback.setCurFrame(mCurFrame);
		}
	}

	/* 拍照 */
	public void takePicture() {
		if (mCamera != null && isPreviewing()) {
			// Cleared before the shot so a second call before the JPEG arrives is ignored;
			// startPreview must run before another picture is allowed.
			setPreviewing(false);
			mCamera.takePicture(mShutterCallback, null, mJpegCallback);
		}
	}

	/* 预览 */
	public void startPreview() {
		if (mCamera != null && !isPreviewing()) {
			mCamera.startPreview();
			setPreviewing(true);
		}
	}

	/*
	 * 设置拍照监听器
	 */
	public void setAfterPictureCallback(
			AfterPictureInterfaceCallBack afterPictureCallback) {
		this.afterPictureCallback = afterPictureCallback;
	}

	/*
	 * 获取拍照监听器
	 */
	public AfterPictureInterfaceCallBack getAfterPictureCallback() {
		return afterPictureCallback;
	}

	/* 直接释放摄像头 */
	private void releaseCamera() {
		// After the first call mCamera is null, so repeated calls from onPause, onStop and
		// onDestroy do nothing.
		if (mCamera != null) {
			/**
			 * positively want to make sure when you are through with the camera
			 * that you release it, so that other applications can use it.
			 */
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			setPreviewing(false);
		}
	}

	/** 拍照瞬间调用 */
	private Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
			// 拍照时调用
		}
	};

	/** JPEG图片数据 */
	private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			setPreviewing(false);
			// The preview stays frozen after a shot until startPreview is called.
			mCamera.stopPreview();

			// 存储
			if (afterPictureCallback != null) {
				// 回调方法
				afterPictureCallback.onPictureTaken(data, mCamera,
						iDisplayOrientation, mDefaultCameraId);
			}

		}
	};

	/** 是否正在预览 **/
	public boolean isPreviewing() {
		return isPreviewing;
	}

	/** 设置是否正在预览 **/
	public void setPreviewing(boolean previewing) {
		this.isPreviewing = previewing;
	}
}
