/*
 * Embeds a camera child activity for the selfie step and turns one captured frame into an uploaded
 * photo. Capture is either manual (camera button, then next button) or automatic, in which case
 * the self-check helper and the picture callback post codes to mHandler. The accepted frame is
 * shrunk, passed to the native library, written to a temp file and uploaded through the presenter,
 * after which the current intent moves on to AuthActivity. onResume must initialise the native
 * library and the self-check instance before building the camera view, and onPause releases the
 * self-check instance. Face-compare results either advance, offer a retry, or offer other
 * verification methods once the persisted failure count reaches its limit.
 */
package cn.talreno.business.xian.view.Activity.Face.junYu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.FileUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.JunYuFace.TimeRecord;
import cn.talreno.business.xian.bean.LocalStorage.JunYuStatistics;
import cn.talreno.business.xian.presenter.SelfiePresenter;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.util.jun_yu.instance.AfterPictureInterfaceCallBack;
import cn.talreno.business.xian.util.jun_yu.instance.PictureSelfCheckInstance;
import cn.talreno.business.xian.util.jun_yu.instance.PictureSelfImpl;
import cn.talreno.business.xian.util.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.business.xian.util.jun_yu.struct.CenterRecet;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.util.jun_yu.util.App;
import cn.talreno.business.xian.util.jun_yu.util.BmpUtil;
import cn.talreno.business.xian.util.jun_yu.util.DisplayUtil;
import cn.talreno.business.xian.util.jun_yu.view.CustomProgressDialog;
import cn.talreno.business.xian.util.jun_yu.view.DrawImageView;
import cn.talreno.business.xian.util.jun_yu.view.ScanLineView;
import cn.talreno.business.xian.view.Activity.Auth.AuthBankActivity;
import cn.talreno.business.xian.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;
import cn.talreno.business.xian.view.Activity.Template.TempAccountActivity;
import cn.talreno.business.xian.view.Dialog.SelectCertificationDialog;
import cn.talreno.business.xian.view.Interface.ISelfieView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.junyufr.szt.util.InvokeSoLib;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * Intro: 拍照，自拍照以及自拍的匹配都在此界面实现
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class SelfieActivity extends BaseActivityGroup  implements ISelfieView, SelectCertificationDialog.OnSelectCertificationListener{

	public static final String JPEGBUF_KEY = "jpgBuf";
	// Pixel size of the selfie guide rectangle, written in onCreate and read when the camera view
	// is built, so it stays 0 until onCreate has run.
	public static int DST_CENTER_RECT_HEIGHT = 0;
	public static int DST_CENTER_RECT_WIDTH = 0;

	// Message codes handled by mHandler, which is handed to PictureSelfImpl and to the self-check
	// instance so they can report capture results.
	public static final int PICTURE_SUCCESS = 111;
	public static final int PICTURE_FAIL = 112;
	public static final int PICTURE_AUTO_SUCCESS =  113;
	public static final int PICTURE_AUTO_FAIL = 114;
	public static final int PICTURE_STOP_SCAN = 115;


	SelfiePresenter mPresenter;

	private CameraViewActivity mCameraView = null;
	private Button mCameraBtn = null;
	private Button mNextBtn = null;
	private SelectCertificationDialog dialog;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
				case PICTURE_SUCCESS:
					_IsNextOperationAbled(true);
					break;
				case PICTURE_FAIL:
					_IsNextOperationAbled(false);
					Toast.makeText(SelfieActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
					break;
				case PICTURE_AUTO_SUCCESS:
					_OnNextBtnClick();
					break;
				case PICTURE_STOP_SCAN:
					_setLineViewState(false);
					_startDialog();
					break;
				case PICTURE_AUTO_FAIL:
					break;
					default:break;
			}
		}
	};
	private CenterRecet rect = null;
	private DrawImageView mGreenSurface = null;
	private ScanLineView mLine = null;
	private CustomProgressDialog mProgressDialog = null;
	private AfterPictureInterfaceCallBack pictureCallBack = null;

	PersonTask person;
	String mEntrance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.junyu_activity_picture);
		mEntrance = getIntent().getStringExtra("entrance");

		person = (PersonTask) getIntent().getSerializableExtra("person");
		mPresenter = new SelfiePresenter(this);
		/**
		 * 计算并获取自拍时中心矩形的大小
		 */
		float mScreenHeight = DisplayUtil.getScreenMetrics(this).y;
		// Half the screen height, but never below 320dp; the width is three quarters of that.
		// Example: height 1920px gives 960, which already exceeds 320dp at density 3 (960px), so
		// the size is 960x720. A height of 800px at density 2 gives 400, which is raised to 640,
		// so the size is 640x480.
		DST_CENTER_RECT_HEIGHT = (int) (mScreenHeight  /  2);
		if( DST_CENTER_RECT_HEIGHT < DisplayUtil.dip2px(SelfieActivity.this, 320)){
		  DST_CENTER_RECT_HEIGHT = DisplayUtil.dip2px(SelfieActivity.this, 320);
		}
		DST_CENTER_RECT_WIDTH = (DST_CENTER_RECT_HEIGHT * 3) / 4;

		mCameraBtn = (Button) findViewById(R.id.camera_btn);
		mCameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_OnCameraBtnClick();
			}
		});
		mNextBtn = (Button)findViewById(R.id.login_btn_next);
		mNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_OnNextBtnClick();
			}
		});

		// In auto mode both buttons are hidden and only the tip text remains; in manual mode the
		// tip is hidden instead.
		TextView tipTV = (TextView) findViewById(R.id.txt_taking_photo);
		/*当前自拍照模式为自动拍照*/
		if((SharedPrefCfgInstance.getInstance() != null) &&
                SharedPrefCfgInstance.getInstance().IsAutoSelfPic()){
			mCameraBtn.setVisibility(View.INVISIBLE);
			mNextBtn.setVisibility(View.INVISIBLE);
		}else{
			tipTV.setVisibility(View.INVISIBLE);
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		
		// Every resume returns to the capture state with next dimmed and unclickable, so a frame
		// taken before leaving the screen cannot be submitted without capturing again.
		if(mCameraBtn != null) {
			mCameraBtn.setText(R.string.camera_capture_btn);
		}
		if(mNextBtn != null) {
			mNextBtn.setAlpha(0.5f);
			mNextBtn.setClickable(false);
		}
		if(InvokeSoLib.getInstance() != null){
			InvokeSoLib.getInstance().Init();
		}
		
		 // The activity is passed only when no instance is returned yet, and the check below reads
		 // the instance again.
		 if(PictureSelfCheckInstance.getInstance() == null){
		 	  PictureSelfCheckInstance.getInstance(SelfieActivity.this);
		 }

		/*如果为自动拍照模式*/
		if(PictureSelfCheckInstance.getInstance() != null) {
           if ((SharedPrefCfgInstance.getInstance() != null) &&
					SharedPrefCfgInstance.getInstance().IsAutoSelfPic()) {
               // Init and setHandler run only while IsInit is false, so the handler is attached in
               // the same step that initialises the instance.
               if (!PictureSelfCheckInstance.getInstance().IsInit()) {
                   PictureSelfCheckInstance.getInstance().Init();
				   PictureSelfCheckInstance.getInstance().setHandler(mHandler);
               }
           }
       }

		// If the camera view cannot be built, the whole app exits instead of leaving a screen
		// without a camera.
		if (_CreateCameraView() == false) {
			App.ExitApp();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the Init in onResume, so the self-check instance is released on every pause.
		if((PictureSelfCheckInstance.getInstance() != null)){
			PictureSelfCheckInstance.getInstance().Release();
		}
	}
	
	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {
		// The close button depends on the entrance extra. "template" reuses the current intent,
		// keeping its extras, to return to TempAccountActivity. "auth" opens a fresh
		// FaceStep1Activity. Any other value does nothing.
		mTitleNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("template".equals(mEntrance)){
					Intent intent = getIntent();
					intent.setClass(SelfieActivity.this, TempAccountActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finishRightOutAnimation();
					finish();
				}else if("auth".equals(mEntrance)) {
					Intent intent = new Intent(SelfieActivity.this, FaceStep1Activity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finishRightOutAnimation();
					finish();
				}
			}
		});
	}

	@Override
	protected void initData() {
		mTitlePrev.setVisibility(View.INVISIBLE);
		mTitleNext.setText("关闭");
		mTitleText.setText("人脸识别");
	}

	// Left empty, so back is swallowed and the screen is left only through the close button or the
	// verification flow.
	@Override
	public void onBackPressed() {
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
		return super.onTouchEvent(event);  
	}  

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
    {
		super.onWindowFocusChanged(hasFocus);
    }

	private boolean _CreateCameraView() {
		// Starts CameraViewActivity as a child under a fixed id, so later resumes address the same
		// child. Its decor view is then embedded in the frame layout. Each early false return
		// leads onResume to exit the app.
		LocalActivityManager Mgr = getLocalActivityManager();
		if( Mgr == null ){
			return false;
		}

		Intent CameraViewIntent = new Intent(this, CameraViewActivity.class);
		CameraViewIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Mgr.startActivity("CameraViewActivity_TakeInfo", CameraViewIntent);
		FrameLayout fLayout = (FrameLayout)findViewById(R.id.CameraActivity_TakeInfo);
		if( fLayout == null ){
			return false;
		}

		// The decor view can have only one parent, so the previous contents are cleared before it
		// is added again on a later resume.
		fLayout.removeAllViews();
		mCameraView = (CameraViewActivity)Mgr.getActivity("CameraViewActivity_TakeInfo");
		if (mCameraView == null){
			return false;
		}

		// Clears any earlier frame so the next button can never submit a stale capture.
		mCameraView.setmCurFrame(null);
		// The callback is created once and reused, and attached only when the child has none.
		if(mCameraView.getAfterPictureCallback() == null) {
			if (pictureCallBack == null) {
				pictureCallBack = new PictureSelfImpl(SelfieActivity.this, this.mHandler);
			}
			mCameraView.setAfterPictureCallback(pictureCallBack);
		}

		if(rect == null) {
			rect = new CenterRecet(this, DST_CENTER_RECT_WIDTH, DST_CENTER_RECT_HEIGHT, null);
		}
		mGreenSurface = (DrawImageView) mCameraView.findViewById(R.id.GreenSurface);
		mGreenSurface.setCenterRect(rect.createCenterScreenRect());

		/*根据当前的自拍照模式设置滚动线*/
		if((SharedPrefCfgInstance.getInstance() != null) &&
				SharedPrefCfgInstance.getInstance().IsAutoSelfPic()){
			// The scan line is looked up only in auto mode; in manual mode mLine can stay null and
			// _setLineViewState then does nothing.
			mLine = (ScanLineView) mCameraView.findViewById(R.id.scanline);
			mLine.setCenterRect(mGreenSurface.getCenterRect());
			_setLineViewState(true);
		}else{
			_setLineViewState(false);
		}

		if(mGreenSurface != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mGreenSurface.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			mGreenSurface.setLayoutParams(lp);
			mGreenSurface.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mGreenSurface.setVisibility(View.VISIBLE);
		}
		Window window = mCameraView.getWindow();
		View v = window.getDecorView();
		fLayout.addView(v);
		return true;
	}

	// The button has two roles chosen by its label. After a successful capture the label is the
	// preview text, and pressing it discards the frame and restarts preview. Otherwise it takes a
	// picture, and the button stays unclickable until a PICTURE_SUCCESS or PICTURE_FAIL message
	// runs _IsNextOperationAbled.
	private boolean _OnCameraBtnClick() {
		if(mCameraView == null || mCameraBtn == null){
			return false;
		}
		mCameraBtn.setClickable(false);
		if(mCameraBtn.getText().equals(getResources().getString(R.string.camera_preview_btn))) {
			Log.i("CameraPreview", "预览");
			_IsNextOperationAbled(false);
		} else {
			mCameraView.takePicture();
			Log.i("CameraPreview", "拍照");
		}
		return true;
	}

	// Shared by the next button and the auto-capture message. It returns false without uploading
	// when there is no frame or no native library instance.
	private boolean _OnNextBtnClick() {
		if(mCameraView != null) {

			Bitmap sCurBitMap = mCameraView.getCurFrame();
			if(sCurBitMap == null) {
				Toast.makeText(this, getResources().getString(R.string.picture_none), Toast.LENGTH_SHORT).show();
				return false;
			}
			
			// Frames wider than 240px are scaled uniformly to width 240. For example, 480x640
			// becomes 240x320 with scale 0.5, while frames 240px wide or less are kept as they
			// are.
			if(sCurBitMap != null && sCurBitMap.getWidth() > 240) {
				float scale = 240.0f/sCurBitMap.getWidth();
				sCurBitMap = BmpUtil.getScaleBitmap(sCurBitMap, scale, scale);
			}
		 	File fileSelfJpgBuffer = TgPictureUtil.getTSignPicTmpFile();

			/**
			 *  设置当前自拍照的jpgbuffer到so库中
			 */
			if(InvokeSoLib.getInstance() == null){
				return false;
			}

			// The same JPEG bytes go to the native library and to the temp file that is uploaded.
			byte[] selfPhoto = BmpUtil.Bitmap2Bytes(sCurBitMap);
			InvokeSoLib.getInstance().setSelfPhotoJpgBuffer(selfPhoto);

			/**
			 * 将保存的自拍照片到文件中
			 */
			try{
				ByteArrayInputStream bis=   new   ByteArrayInputStream(selfPhoto);
				FileUtils.writeFile(fileSelfJpgBuffer.getPath(), bis);
				Log.d(getClass().getSimpleName() + ":zhaobf", "file.getPath()" + fileSelfJpgBuffer.getPath());
			}catch(Exception e ){
				Toast.makeText(this, "保存自拍照片失败", Toast.LENGTH_LONG).show();
			}
			// Recycled once its bytes are taken; it may be the scaled copy or the frame held by
			// the camera view.
			if(!sCurBitMap.isRecycled()) {
				sCurBitMap.recycle();
			}

			doUploadFileToOss(fileSelfJpgBuffer.getPath());

		}
		return true;
	}


	/**
	 * 上传自拍照到OSS，成功后进入下一步认证界面
	 */
	public void doUploadFileToOss(String photoPath) {
		// The upload callbacks are wrapped in runOnUiThread so the dialogs and navigation run on
		// the main thread whichever thread the callback uses. The file name without extension is
		// passed along with the path.
		showProgressDialog("上传自拍照...");

		final String photoName = FileUtils.getFileNameWithoutExtension(photoPath);
		mPresenter.SendSignPicToOSS(photoName, photoPath, new SaveCallback(){
			@Override
			public void onSuccess(String osskey) {
				Log.d(SelfieActivity.class.getSimpleName()+":zhaobf", "SendSignPicToOSS    osskey=" + osskey);

				final String os = osskey;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						final String id_card = getIntent().getStringExtra("id_card");
						final String osskey = os;
						showProgressDialog("身份证和自拍照对比...");

						// The returned key is stored in the TimeRecord extra as self_photo, and
						// the current intent is reused so all its extras reach AuthActivity.
						TimeRecord record = (TimeRecord) getIntent().getSerializableExtra("time_record");
						record.self_photo = osskey;
						MobclickAgent.onEvent(SelfieActivity.this, "face_junyu_step3");
						hideProgressDialog();

						Intent intent = getIntent();
						intent.setClass(SelfieActivity.this, AuthActivity.class);
						startActivity(intent);
					}
				});
			}

			@Override
			public void onProgress(String key, int current, int total) {
			}

			@Override
			public void onFailure(String key, OSSException ossException) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						Toast.makeText(SelfieActivity.this, "上传自拍照片失败", Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	// With true, the frame is accepted: the camera button becomes the preview-again action and
	// next is enabled. With false, preview restarts, the frame is cleared and next is disabled.
	// Both branches make the camera button clickable again, undoing the disable done in
	// _OnCameraBtnClick.
	private void _IsNextOperationAbled(boolean isAbled) {
		if(mCameraView != null) {
			if (isAbled) {
				mCameraBtn.setText(R.string.camera_preview_btn);
				mNextBtn.setAlpha(1.0f);
				mNextBtn.setClickable(true);
			} else {
				mCameraView.startPreview();
				mCameraView.setmCurFrame(null);
				mCameraBtn.setText(R.string.camera_capture_btn);
				mNextBtn.setAlpha(0.5f);
				mNextBtn.setClickable(false);
			}
			mCameraBtn.setClickable(true);
		}
	}

	private void _setLineViewState(boolean is_start) {
        if (!is_start) {
            if (mLine != null) {
                mLine.stopScan();
            }
        } else {
            if (mLine != null) {
                mLine.startScan();
            }
        }
    }

	private void _startDialog(){
		// A new dialog is created on each call, and only the latest one is kept for _stopDialog to
		// dismiss in onStop.
		mProgressDialog = new CustomProgressDialog(SelfieActivity.this, false);
		mProgressDialog.setMessage(R.string.label_loading_txt2);
		mProgressDialog.showDialog();
	}

	private void _stopDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismissDialog();
		}
	}

 	@Override
    protected void onStop() {
        super.onStop();
        this._stopDialog();
    }


	@Override
	public void onShowMessage(String msg) {

	}

	@Override
	public void onLogin() {

	}

	@Override
	public void OnJunYuFaceCompareSuccess(boolean is_same_person, String time_self_photo) {
		// Only a match acts: the key is stored as time_self in the TimeRecord extra and the
		// current intent, with its extras, goes on to AuthActivity. A false result does nothing
		// here.
		if(is_same_person){
			final String osskey = time_self_photo;
			MobclickAgent.onEvent(SelfieActivity.this, "face_junyu_step3");
			hideProgressDialog();

			Intent intent = getIntent();
			intent.setClass(this, AuthActivity.class);
			TimeRecord record = (TimeRecord) getIntent().getSerializableExtra("time_record");
			record.time_self = osskey;
			startActivity(intent);
		}
	}

	@Override
	public void OnJunYuFaceCompareError(BaseResponse baseResponse) {
		// The default mismatch text is replaced by the server message whenever errCode is
		// non-zero.
		hideProgressDialog();
		String message = "系统判断为不同一个人";
		if(baseResponse.errCode != 0) {
			message = baseResponse.msg;
		}

		AlertDialog alertDialog;
		String entrance = getIntent().getStringExtra("entrance");
		// A template entrance shows a single acknowledgement that returns to TempAccountActivity,
		// and no failure is counted.
		if("template".equals(entrance)) {
				alertDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = getIntent();
						intent.setClass(SelfieActivity.this, TempAccountActivity.class);
						startActivity(intent);
						finish();
						finishRightOutAnimation();
					}
				}).create();
				alertDialog.show();
				return;
			}

		// The failure is counted and persisted before the limit check, so the attempt that reaches
		// the maximum already shows the choice dialog.
		JunYuStatistics statistics = JunYuStatistics.getInstance();
		statistics.addCount();
		statistics.save2Preferences();
		if (!statistics.arriveMaxFailureCount()) {
			alertDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("重试", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(SelfieActivity.this, FaceStep1Activity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					finishRightOutAnimation();
				}
			}).create();
			alertDialog.show();
		} else {
			// The choice dialog is built once with its face option hidden, then reused on later
			// failures.
			if (dialog == null) {
				dialog = new SelectCertificationDialog(this);
				dialog.mTvFace.setVisibility(View.GONE);
			}
			dialog.show();
		}

	}
	//region 选择验证方式
	//点击首选认证为人脸时回调的方法
	@Override
	public void chooseFace() {

	}

	//点击首选认证为银行卡时回调的方法
	@Override
	public void chooseBank() {
		// Opens bank verification with a fresh intent, so none of this screen's extras are carried
		// over, then closes this screen.
		Intent intent = new Intent(SelfieActivity.this, AuthBankActivity.class);
		startActivity(intent);
		finishRightOutAnimation();
		finish();
	}

	//点击首选认证为身份证时回调的方法
	@Override
	public void chooseIdCard() {
		Intent intent = new Intent(SelfieActivity.this, AuthIdCardStep1Activity.class);
		startActivity(intent);
		finishRightOutAnimation();
		finish();
	}


	@Override
	public void chooseRetry() {
		// Restarts the face flow from its first step, clearing the activities above it.
		Intent intent = new Intent(SelfieActivity.this, FaceStep1Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finishRightOutAnimation();
		finish();
	}

	@Override
	public void chooseCancel() {
		// Only closes this screen, with no transition animation.
		finish();
	}
	//endregion
}
