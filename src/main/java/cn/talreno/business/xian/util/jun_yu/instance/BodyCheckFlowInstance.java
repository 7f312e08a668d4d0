/*
 * PutImgFrame, fed camera preview frames, replaces mFrame under this object's monitor and
 * notifies; the worker started by Init takes and clears it and runs _OnFrame, passing null after
 * 200 ms without a frame so timers still run. _OnFrame alternates between waiting for a good face
 * and timing an action, with _ActionDone and _Finish switching phases and ending the run. Call
 * getInstance(Activity), setHandler, then Init; Release stops the worker.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;

import cn.talreno.business.xian.util.jun_yu.util.BaseModuleInterface;
import cn.talreno.business.xian.util.jun_yu.util.BaseThread;
import cn.talreno.business.xian.util.jun_yu.util.gCount;

import com.junyufr.szt.util.InvokeSoLib;

import java.util.Random;

/**
 * 动作活体检测流程。预览帧(NV21)由PutImgFrame送入，后台线程只处理最新一帧(来不及处理的帧丢弃)：
 * 先用InvokeSoLib检查画面中有合格人脸，连续FACE_OK_FRAMES帧合格后随机要求一个动作，限时ACTION_SECONDS秒；
 * 人脸区(画面中间一半)的亮度相对提示动作时平均变化超过MOTION_THRESHOLD即算完成。
 * 完成ACTION_COUNT个动作通过，失败MAX_FAIL次不通过；等不到合格人脸FACE_TIMEOUT毫秒也不通过。
 * 进度以消息通知界面(obj为Integer，见AuthActivity.OnMsg)：0提示 1当前动作 2动作序号 3动作结果
 * 4成功次数 5失败次数 6剩余秒数 7已完成动作数 9结束(0通过，1不通过)。
 */
public class BodyCheckFlowInstance implements BaseModuleInterface {
	private static final int ACTION_COUNT = 3;
	private static final int MAX_FAIL = 3;
	private static final int ACTION_SECONDS = 5;
	private static final int FACE_TIMEOUT = 30000;
	private static final int FACE_OK_FRAMES = 3;
	private static final int MOTION_THRESHOLD = 8;
	/** 动作之间至少间隔的毫秒数 */
	private static final int ACTION_PAUSE = 1000;
	/**
	 * Points per side, so _SampleFace reads 32*32 = 1024 bytes.
	 */
	private static final int GRID = 32;

	private static BodyCheckFlowInstance mInstance = null;
	private Handler mHandler;
	private boolean mInit = false;
	private BaseThread mThread;
	private final Random mRandom = new Random();

	/** 待处理的最新一帧 */
	private byte[] mFrame;
	private int mFrameWidth, mFrameHeight;

	private int mLastSound = -1;
	private long mLastSoundTime = 0;

	// 以下只在检测线程中使用
	private int mSuccess, mFail, mAction, mFaceOkFrames, mLastHint, mLastSecond;
	private boolean mActing;
	private long mStartTime;
	/**
	 * Grid captured when the current action began; _Motion compares against it.
	 */
	private int[] mRefFace;

	/** getInstance(Activity)之前返回null */
	public static BodyCheckFlowInstance getInstance() {
		return mInstance;
	}

	public static BodyCheckFlowInstance getInstance(Activity activity) {
		if (mInstance == null)
			mInstance = new BodyCheckFlowInstance();
		return mInstance;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/** 开始新一轮检测 */
	@Override
	public boolean Init() {
		// Resets gCount and drops a frame left from a previous run.
		gCount.Clear();
		mFrame = null;
		mThread = new BaseThread() {
			@Override
			public void run() {
				_Start();
				while (!IsExit()) {
					byte[] frame;
					int width, height;
					// Same monitor as PutImgFrame, so taking and clearing the frame cannot
					// interleave with a new one arriving.
					synchronized (BodyCheckFlowInstance.this) {
						if (mFrame == null) {
							try {
								BodyCheckFlowInstance.this.wait(200);
							} catch (InterruptedException e) {
								return;
							}
						}
						frame = mFrame;
						width = mFrameWidth;
						height = mFrameHeight;
						mFrame = null;
					}
					if (frame != null)
						gCount.IDEProcessFrameCount();
					// false means a result was sent; ThreadEnd is then called.
					if (!_OnFrame(frame, width, height, System.currentTimeMillis()))
						ThreadEnd();
				}
			}
		};
		mThread.ThreadBegin();
		mInit = true;
		return true;
	}

	@Override
	public boolean IsInit() {
		return mInit;
	}

	@Override
	public boolean Release() {
		if (mThread != null) {
			mThread.ThreadEnd();
			mThread = null;
		}
		_PlayTick(false);
		mInit = false;
		return true;
	}

	@Override
	public String getLastError() {
		return null;
	}

	public void PutImgFrame(byte[] data, Camera.Size size) {
		gCount.IDECameraFrameCount();
		if (!mInit)
			return;
		synchronized (this) {
			// An unprocessed frame is overwritten, so the worker sees only the newest; the
			// overwrite counts as a drop.
			if (mFrame != null)
				gCount.IDEDropFrameCount();
			mFrame = data;
			mFrameWidth = size.width;
			mFrameHeight = size.height;
			notifyAll();
		}
	}

	/** 播放提示音(PlaySoundInstance的编号)；同一提示音2秒内不重复 */
	public void PlaySoundChanged(int soundId, int loop) {
		long now = System.currentTimeMillis();
		// The same id within 2000 ms is skipped; another id always plays and restarts the window.
		if (soundId == mLastSound && now - mLastSoundTime < 2000)
			return;
		mLastSound = soundId;
		mLastSoundTime = now;
		if (PlaySoundInstance.getInstance() != null && PlaySoundInstance.getInstance().IsInit())
			PlaySoundInstance.getInstance().playSoundPoolById(soundId, loop);
	}

	private void _Start() {
		mSuccess = mFail = mAction = mFaceOkFrames = 0;
		mLastHint = -1;
		mActing = false;
		mStartTime = System.currentTimeMillis();
		// Zeroes counters and action on the handler and sends result 2, the value also sent when
		// an action starts.
		_Send(4, 0);
		_Send(5, 0);
		_Send(7, 0);
		_Send(2, 0);
		_Send(1, 0);
		_Send(3, 2);
	}

	/** 处理一帧(无新帧时frame为null，只计时)；检测结束时返回false */
	private boolean _OnFrame(byte[] frame, int width, int height, long now) {
		if (!mActing) {
			if (frame != null) {
				// Code maps to hint: 0 to 0, negative or 5 to 6, 4 to 5, 1 to 4, else 3; no native
				// instance gives -1.
				int code = InvokeSoLib.getInstance() == null ? -1
						: InvokeSoLib.getInstance().checkSelfPhotoGrayBuffer(frame, width, height);
				// 灰度即NV21的前width*height字节；检测码含义同PictureSelfImpl
				_Hint(code == 0 ? 0 : (code < 0 || code == 5) ? 6 : code == 4 ? 5 : code == 1 ? 4 : 3);
				mFaceOkFrames = code == 0 ? mFaceOkFrames + 1 : 0;
				// Needs 3 consecutive good frames and 1000 ms since the start or last action; a
				// bad frame zeroes the run.
				if (mFaceOkFrames >= FACE_OK_FRAMES && now - mStartTime >= ACTION_PAUSE) {
					_StartAction(frame, width, height, now);
					return true;
				}
			}
			// mStartTime resets after each action, so this 30 s limit restarts too.
			if (now - mStartTime > FACE_TIMEOUT) {
				_Hint(7);
				return _Finish(false);
			}
			return true;
		}
		// e.g. 2300 ms in gives 5 - 2 = 3; past the limit it is clamped to 0 when sent.
		int left = ACTION_SECONDS - (int) ((now - mStartTime) / 1000);
		// mLastSecond is -1 at action start, so the first count is always sent.
		if (left != mLastSecond) {
			mLastSecond = left;
			_Send(6, Math.max(left, 0));
			if (left == 2)
				_Hint(1);
		}
		// Motion is tested before the deadline, so a qualifying last frame still succeeds.
		if (frame != null && _Motion(_SampleFace(frame, width, height)) > MOTION_THRESHOLD)
			return _ActionDone(true, now);
		if (left <= 0)
			return _ActionDone(false, now);
		return true;
	}

	private void _StartAction(byte[] frame, int width, int height, long now) {
		int action;
		do {
			// 1 to 7, never the previous action; mAction starts at 0, so the first pick is free.
			action = 1 + mRandom.nextInt(7);
		} while (action == mAction);
		mAction = action;
		mActing = true;
		mStartTime = now;
		mLastSecond = -1;
		mRefFace = _SampleFace(frame, width, height);
		_Hint(0);
		_Send(3, 2);
		_Send(2, mSuccess + 1);
		_Send(1, mAction);
		_PlayTick(true);
	}

	private boolean _ActionDone(boolean ok, long now) {
		_PlayTick(false);
		mActing = false;
		mFaceOkFrames = 0;
		mStartTime = now;
		if (ok) {
			mSuccess++;
			_Send(3, 0);
			_Send(4, mSuccess);
			_Send(7, mSuccess);
			_PlaySound(PlaySoundInstance.CHECK);
		} else {
			mFail++;
			_Send(3, 1);
			_Send(5, mFail);
			_Hint(2);
		}
		// e.g. success, fail, success, fail, success passes on the fifth action; three fails end
		// it first.
		if (mSuccess >= ACTION_COUNT)
			return _Finish(true);
		if (mFail >= MAX_FAIL)
			return _Finish(false);
		return true;
	}

	private boolean _Finish(boolean ok) {
		_PlaySound(ok ? PlaySoundInstance.SUCCESS : PlaySoundInstance.FAIL);
		_Send(9, ok ? 0 : 1);
		// Returns false so the worker loop ends after the final message.
		return false;
	}

	/** 人脸区(画面中间一半)上GRID*GRID个点的亮度 */
	private static int[] _SampleFace(byte[] frame, int width, int height) {
		int[] out = new int[GRID * GRID];
		for (int i = 0; i < GRID; i++) {
			// e.g. height 480: rows run from 120 up to 120 + 31*240/32 = 352.
			int y = height / 4 + i * (height / 2) / GRID;
			for (int j = 0; j < GRID; j++) {
				// Indices stay below width*height, so only the NV21 luminance plane is read.
				out[i * GRID + j] = frame[y * width + width / 4 + j * (width / 2) / GRID] & 0xff;
			}
		}
		return out;
	}

	/** 相对动作开始时的平均亮度变化 */
	private int _Motion(int[] face) {
		int sum = 0;
		for (int i = 0; i < face.length; i++)
			sum += Math.abs(face[i] - mRefFace[i]);
		// Mean absolute difference per point, 0 to 255; above 8 counts as done.
		return sum / face.length;
	}

	private void _Hint(int hint) {
		if (hint != mLastHint) {
			mLastHint = hint;
			_Send(0, hint);
		}
	}

	private void _Send(int what, int value) {
		// Without a handler nothing is sent, including the final result.
		if (mHandler != null)
			mHandler.obtainMessage(what, Integer.valueOf(value)).sendToTarget();
	}

	/** 声音在界面线程播放 */
	private void _PlaySound(final int soundId) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					PlaySoundChanged(soundId, 0);
				}
			});
		}
	}

	/** 动作倒计时期间循环播放滴答声 */
	private void _PlayTick(final boolean play) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					PlaySoundInstance sound = PlaySoundInstance.getInstance();
					if (sound != null && play)
						sound.startMediaPlay();
					else if (sound != null)
						sound.pauseMediaPlay();
				}
			});
		}
	}
}
