/*
 * Lets the user photograph an ID card with an embedded camera screen, uploads the photo to OSS and
 * sends the resulting key for OCR before moving on to FaceStep3Activity. CameraViewActivity is
 * hosted inside this screen's frame through the LocalActivityManager, and the PictureUploadImpl
 * callback signals a finished capture by sending message 111 to mHandler, which switches the
 * buttons to the captured state. The Next button turns the current frame into JPEG bytes and a
 * temp file, then calls doUploadFileToOss. The OSS success callback retargets this activity's own
 * intent to FaceStep3Activity and stores the key in it. OnJunYuFaceOcrSuccess later reads that key
 * from the same intent and starts it.
 */
package cn.talreno.business.xian.view.Activity.Face.junYu;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.JunYuFace.RespJunYuFaceOcr;
import cn.talreno.business.xian.bean.JunYuFace.TimeRecord;
import cn.talreno.business.xian.presenter.PictureUploadPresenter;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.util.jun_yu.instance.AfterPictureInterfaceCallBack;
import cn.talreno.business.xian.util.jun_yu.instance.PictureUploadImpl;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.util.jun_yu.util.App;
import cn.talreno.business.xian.util.jun_yu.util.BmpUtil;
import cn.talreno.business.xian.view.Activity.Face.FaceStep3Activity;
import cn.talreno.business.xian.view.Interface.IPictureUploadView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Date;

public class PictureUploadActivity extends BaseActivityGroup implements IPictureUploadView{
	public static final String TIME_RECORD = "time_record";
	
	private LinearLayout mPreviewHintTxt;
	private LinearLayout mPictureHintTxt;
	private Button mBtnTakePhoto;
	private Button mBtnReset;
	private Button mNextBtn;
	private CameraViewActivity mCameraView;
	/**
	 * Handed to PictureUploadImpl in _CreateCameraView; only what == 111 is handled, and it shows
	 * the Reset and Next buttons for the captured frame.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 111:
					_IsNextOperationAbled(true);
					break;
				default:
					break;
			}
		}
	};

	private ImageView mGreenSurface;
	private AfterPictureInterfaceCallBack pictureCallBack;
	private Date startDate;

	PictureUploadPresenter mPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.junyu_activity_picture_upload);
		// Used by getStartDate to measure how long the user has spent on this screen.
		startDate = new Date(System.currentTimeMillis());
		mPresenter = new PictureUploadPresenter(this);
		
		mBtnReset = (Button) findViewById(R.id.btn_reset);
		mBtnReset.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				_OnBtnResetClick();
			}
		});
		
		mBtnTakePhoto =(Button) findViewById(R.id.btnTakePhoto);
		mNextBtn = (Button) findViewById(R.id.login_btn_next);
		// Stays hidden until a frame has been captured and message 111 arrives.
		mNextBtn.setVisibility(View.INVISIBLE);
		mNextBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				_OnNextBtnClick();
			}
		});
		mPreviewHintTxt = (LinearLayout) findViewById(R.id.PreviewHintTxt);
		mPictureHintTxt = (LinearLayout) findViewById(R.id.PictureHintTxt);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the camera view is re-embedded each time; failing to embed it
		// exits the app. It then resets to the preview state, which restarts the preview and
		// clears any old frame.
		if (!_CreateCameraView()) {
			App.ExitApp();
		}
		_IsNextOperationAbled(false);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {
		mTitlePrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mBtnTakePhoto.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Animation animationIn = AnimationUtils.loadAnimation(PictureUploadActivity.this, R.anim.scale_small);
					v.startAnimation(animationIn);
					break;
				case MotionEvent.ACTION_UP:
					// The button is disabled here and only re-enabled in _IsNextOperationAbled, so
					// a second tap cannot start another capture meanwhile. Returning false leaves
					// the event unconsumed.
					if (!isFastClick()) {
						mBtnTakePhoto.setEnabled(false);
						_OnBtnTakePhotoClick();
						Animation animationOut = AnimationUtils.loadAnimation(PictureUploadActivity.this, R.anim.scale_big);
						animationOut.setFillAfter(false);
						v.startAnimation(animationOut);
					}
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		mTitleNext.setVisibility(View.INVISIBLE);
		mTitleText.setText("身份证识别");
	}

	/**
	 * Starts CameraViewActivity under the fixed id "CameraViewActivity_TakeInfo" with
	 * SINGLE_TOP|REORDER_TO_FRONT, so repeated resumes reach the same child rather than stacking
	 * new ones. Its decor view is then placed in this screen's frame. It returns false if the
	 * manager, the frame or the child activity is missing.
	 */
	private boolean _CreateCameraView()
	{
		boolean IsSuccess = true;
		
		if(IsSuccess)
		{
			LocalActivityManager Mgr= getLocalActivityManager();
			if(Mgr == null)
			{
				IsSuccess = false;
			}
			else
			{
				Intent CameraViewIntent = new Intent(this,CameraViewActivity.class);
				CameraViewIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				CameraViewIntent.putExtra("CAMERA_FRONT_BACK", 0);
				Mgr.startActivity("CameraViewActivity_TakeInfo", CameraViewIntent);

				FrameLayout fLayout = (FrameLayout)findViewById(R.id.CameraActivity_TakeInfo);

				if(fLayout == null)
					IsSuccess = false;

				if(IsSuccess)
				{
					// Clears the decor view added on an earlier resume; adding a view that still
					// has a parent would throw IllegalStateException.
					fLayout.removeAllViews();

					mCameraView = (CameraViewActivity)Mgr.getActivity("CameraViewActivity_TakeInfo");

					if(mCameraView == null)
						IsSuccess = false;

					if(IsSuccess)
					{
						mCameraView.setmCurFrame(null);
						
						// The callback is installed only if the child has none, and the same
						// PictureUploadImpl instance is reused across resumes.
						if(mCameraView.getAfterPictureCallback() == null)
						{
							if(pictureCallBack == null)
							{
								pictureCallBack = new PictureUploadImpl(this, mHandler);
							}
							
							mCameraView.setAfterPictureCallback(pictureCallBack);
						}
						
						mGreenSurface = (ImageView)mCameraView.findViewById(R.id.GreenSurface);
						if(mGreenSurface != null)
						{
							mGreenSurface.setBackgroundResource(R.drawable.saoyisao_shadow);
							mGreenSurface.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}
						View v = mCameraView.getWindow().getDecorView();
						fLayout.addView(v);
					}
				}
			}
		}
	
		return IsSuccess;
	}
	
	/**
	 * Only triggers the capture; the frame is read later through getCurFrame in _OnNextBtnClick.
	 * It always returns true.
	 */
	private boolean _OnBtnTakePhotoClick()
	{
		boolean IsSuccess = true;
		
		if(IsSuccess)
		{
			mCameraView.takePicture();
		}
	
		return IsSuccess;
	}
	
	/**
	 * Returns preview to the user only when a frame exists; it returns false without acting if the
	 * camera view or reset button is missing.
	 */
	private boolean _OnBtnResetClick()
	{
		boolean IsSuccess = true;
		
		if(IsSuccess && (mCameraView == null || mBtnReset == null ))
		{
			IsSuccess = false;
		}
		
		if(IsSuccess)
		{
			if(mCameraView.getCurFrame() != null)
				_IsNextOperationAbled(false);
			
		}
		return IsSuccess;
	}
	/**
	 * Does nothing when no frame has been captured. A failed file write only shows a toast, and
	 * the upload is still attempted with the same path.
	 */
	private boolean _OnNextBtnClick()
	{
		boolean IsSuccess = true;
		Log.d("devtrace", "_OnNextBtnClick");
		if(IsSuccess && mCameraView == null)
			IsSuccess = false;
			
		if(IsSuccess)
		{
			PersonTask person = (PersonTask) getIntent().getSerializableExtra("person");
			Bitmap sCurFrame = mCameraView.getCurFrame();
			if (null != sCurFrame) {
				person.setJpgBuffer(BmpUtil.Bitmap2Bytes(sCurFrame));
				File file = TgPictureUtil.getTSignPicTmpFile();
				try {
					ByteArrayInputStream bis = new ByteArrayInputStream(person.getJpgBuffer());
					FileUtils.writeFile(file.getPath(),bis);
					Log.d(getClass().getSimpleName() + ":devtrace", "file.getPath()"+file.getPath());
				} catch (Exception e) {
					Toast.makeText(this,"保存身份证照片失败",Toast.LENGTH_LONG).show();
				}
				// The bytes are already copied into the PersonTask, so the bitmap can be freed.
				// The camera's reference is then cleared so the recycled bitmap is not read again.
				if (!sCurFrame.isRecycled()) {
					sCurFrame.recycle();
				}
					
				mCameraView.setmCurFrame(null);
				doUploadFileToOss(file.getPath());
			}
		}
		
		
		return IsSuccess;
	}
	
	/**
	 * true shows the captured state with Reset and Next. false restarts the preview, drops the
	 * frame and shows the shutter button. The hint texts switch even when there is no camera view.
	 * Both paths re-enable the shutter that ACTION_UP disabled.
	 */
	private void _IsNextOperationAbled(boolean isAbled)
	{
		if(isAbled)
		{
			mPreviewHintTxt.setVisibility(View.INVISIBLE);
			mPictureHintTxt.setVisibility(View.VISIBLE);
			mBtnReset.setVisibility(View.VISIBLE);
			mNextBtn.setVisibility(View.VISIBLE);
			mBtnTakePhoto.setVisibility(View.INVISIBLE);
		}
		else
		{
			if(mCameraView != null)
			{
				mCameraView.startPreview();
				mCameraView.setmCurFrame(null);
				mNextBtn.setVisibility(View.INVISIBLE);
				mBtnReset.setVisibility(View.INVISIBLE);
				mBtnTakePhoto.setVisibility(View.VISIBLE);
			}
			
			mPreviewHintTxt.setVisibility(View.VISIBLE);
			mPictureHintTxt.setVisibility(View.INVISIBLE);
		}
		mBtnTakePhoto.setEnabled(true);
	}
	
	/**
	 * The file name without its extension is passed as the OSS object name. Both callbacks post to
	 * the UI thread because they touch dialogs and views.
	 */
	public void doUploadFileToOss(final String photoPath) {
		
		showProgressDialog("上传身份证...");
		final String photoName = FileUtils.getFileNameWithoutExtension(photoPath);
		mPresenter.SendSignPicToOSS(photoName, photoPath, new SaveCallback() {
			@Override
			public void onSuccess(final String osskey) {
				Log.d(PictureUploadActivity.class.getSimpleName() + ":devtrace","SendSignPicToOSS    osskey="+osskey);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The progress dialog stays up until OnJunYuFaceOcrSuccess or
						// OnJunYuFaceOcrError hides it.
						showProgressDialog("识别身份信息...");
						mPresenter.junYuFaceOcr(osskey);
						// Changes this activity's own intent, which already carries "person";
						// OnJunYuFaceOcrSuccess reads "id_card" from it and starts it as is.
						Intent intent = getIntent();
						intent.setClass(PictureUploadActivity.this, FaceStep3Activity.class);
						intent.putExtra("id_card",osskey);
					}
				});
			}
			@Override
			public void onProgress(String key, int currentSize, int totalSize) {

			}
			@Override
			public void onFailure(String s, OSSException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						Toast.makeText(PictureUploadActivity.this,"上传身份证照片失败",Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}


	@Override
	public void onShowMessage(String msg) {
		
	}
	
	@Override
	public void onLogin() {

		
	}

	/**
	 * Fills the person's name and ID number from the OCR data and attaches a TimeRecord built from
	 * the server photo time. It then starts the intent that the upload callback retargeted to
	 * FaceStep3Activity.
	 */
	@Override
	public void OnJunYuFaceOcrSuccess(RespJunYuFaceOcr resp) {
		MobclickAgent.onEvent(this, "face_junyu_step2");
		hideProgressDialog();
		PersonTask person = (PersonTask) getIntent().getSerializableExtra("person");
		person.setStrPersonName(resp.data.name);
		person.setStrPersonId(resp.data.certid);
		TimeRecord record = new TimeRecord();
		record.time_photo = resp.time_photo;
		record.back_photo = getIntent().getStringExtra("id_card");
		record.time_start = getStartDate(resp.time_photo);
		getIntent().putExtra(TIME_RECORD, record);
		startActivity(getIntent());
		rightInLeftOutAnimation();
	}

	/**
	 * Returns to the preview state so the user can retake the card photo.
	 */
	@Override
	public void OnJunYuFaceOcrError(BaseResponse resp) {
		hideProgressDialog();
		midToast("身份证信息识别失败,请重新尝试...");
		_IsNextOperationAbled(false);
	}

	// Server OCR time shifted back by the time spent locally since this screen was opened
	private String getStartDate(String serviceOcrTime) {
		// Example: the screen opened 90 s ago and the server time is 10:05:00, so diff is 90000 ms
		// and the result is 10:03:30 in the same yyyy-MM-dd HH:mm:ss format. An empty or null
		// server time gives "".
		Date localEndDate = new Date(System.currentTimeMillis());
		long diff = localEndDate.getTime() - startDate.getTime();
		String result = "" ;
		if (!StringUtils.isEmpty(serviceOcrTime)) {
			java.util.Date serviceDate = DateUtil.StringToDate(serviceOcrTime, "yyyy-MM-dd HH:mm:ss");
			result = DateUtil.DateToString(new Date(serviceDate.getTime() - diff), "yyyy-MM-dd HH:mm:ss");
		}
		return result;
	}

}
