/*
 * Runs a face action check screen. onResume embeds a camera activity into a frame through the
 * local activity manager, starts sound playback and the body check flow, and hands the flow
 * mHandler. Messages on mHandler go to OnMsg, which turns each msg.what code into a text, colour
 * or icon update; code 9 ends the check and, on success, moves to the comparison screen. An
 * optional timer posts frame-rate text through the same handler, so views are only updated on the
 * handler's thread. onPause releases the check flow and pauses sound, onResume sets them up again,
 * and onDestroy frees sound and the timer.
 */
package cn.talreno.business.xian.view.Activity.Face.junYu;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.jun_yu.instance.AfterPictureInterfaceCallBack;
import cn.talreno.business.xian.util.jun_yu.instance.BodyCheckFlowInstance;
import cn.talreno.business.xian.util.jun_yu.instance.PictureBodyImpl;
import cn.talreno.business.xian.util.jun_yu.instance.PlaySoundInstance;
import cn.talreno.business.xian.util.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.util.jun_yu.util.App;
import cn.talreno.business.xian.util.jun_yu.util.gCount;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;
import cn.talreno.business.xian.view.Activity.Face.WaitJunYuAllCompareActivity;
import cn.talreno.business.xian.view.Activity.Template.TempAccountActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AuthActivity extends BaseActivityGroup {
	/**
	 * Records whether the prompt sound was playing when onPause ran, so onResume restarts it only
	 * in that case.
	 */
	private boolean  bBeforePauseTickPlay = false;
	/**
	 * Created lazily in onResume when frame display is on; onDestroy cancels it and sets it back
	 * to null.
	 */
	private Timer mTimer;
    /**
     * Value of the "entrance" extra; the close button only navigates when it is "template" or
     * "auth".
     */
    String mEntrance;


	/**
	 * Bound to the looper of the thread that builds the activity, so messages sent from other
	 * threads, such as the timer, are handled there and may update views.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			OnMsg(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.junyu_activity_auth);
        mEntrance = getIntent().getStringExtra("entrance");
        // 創建聲音播放實例
		if (PlaySoundInstance.getInstance() == null)
			PlaySoundInstance.getInstance(AuthActivity.this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 創建相機
		if (!CreateCameraView()) {
			// The screen cannot work without the embedded camera view, so a false result from
			// CreateCameraView exits the whole app.
			App.ExitApp();
		}
		// 啟動聲音播放
		if (PlaySoundInstance.getInstance() != null) {
			if (!PlaySoundInstance.getInstance().IsInit())
				PlaySoundInstance.getInstance().Init();
		}
		// 創建動作驗證
		if (BodyCheckFlowInstance.getInstance() == null)
			BodyCheckFlowInstance.getInstance(AuthActivity.this);
		if (BodyCheckFlowInstance.getInstance() != null) {
			// The handler is passed in before Init, and IsInit guards Init so it runs only when
			// the flow reports it is not initialised.
			BodyCheckFlowInstance.getInstance().setHandler(mHandler);
			if (!BodyCheckFlowInstance.getInstance().IsInit())
				BodyCheckFlowInstance.getInstance().Init();
		}
		

    	// 啟動FPS計時
		if (SharedPrefCfgInstance.getInstance() != null && SharedPrefCfgInstance.getInstance().IsFrameShow()) {
			if (mTimer == null)
				mTimer = new Timer();
			// The first run comes after 3000 ms and later runs every 3000 ms; each run posts its
			// text through mHandler.
			mTimer.schedule(new ShowFPSInfo(), 3000, 3000);
		}

		// Playback is restored only if onPause found the sound playing.
		if (bBeforePauseTickPlay) {
			// 開始播放
        	PlaySoundInstance.getInstance().startMediaPlay();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 暫停提示聲音
		bBeforePauseTickPlay = PlaySoundInstance.getInstance().IsMediaPlaying();
		if (bBeforePauseTickPlay) {
			PlaySoundInstance.getInstance().pauseMediaPlay();
		}
		// 釋放動作信息
		if (BodyCheckFlowInstance.getInstance() != null) {
			// The check flow is released on every pause and set up again in onResume.
			BodyCheckFlowInstance.getInstance().Release();
		}
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void setListener() {
		// The back title button is hidden in initData, but it still finishes the activity if it is
		// shown.
		mTitlePrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTitleNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Routes by entrance. "template" reuses the incoming intent, keeping its extras,
                // and retargets it to TempAccountActivity. "auth" starts FaceStep1Activity with a
                // fresh intent. Any other value, including null, does nothing, because equals is
                // called on the literal.
                if ("template".equals(mEntrance)){
                    // 跳转到模板盖章页面
                    Intent intent = getIntent();
                    intent.setClass(AuthActivity.this, TempAccountActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target in the
                    // task to the top and closes the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finishRightOutAnimation();
					finish();
                }else if ("auth".equals(mEntrance)) {
                    // 跳转到认证页面
                    Intent intent = new Intent(AuthActivity.this, FaceStep1Activity.class);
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
		mTitleText.setText("人脸识别");
		mTitleNext.setText("关闭");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放声音播放
		if (PlaySoundInstance.getInstance() != null) {
			PlaySoundInstance.getInstance().Release();
		}
		// 释放定时器
		if (mTimer != null) {
			// Cancelling stops the timer thread and any further ShowFPSInfo runs.
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	
	/**
	 * Runs on the Timer thread, so it only builds the text and sends it as message code 10 rather
	 * than touching views.
	 */
	class ShowFPSInfo extends TimerTask {
		@Override
		public void run() {
			// getTimeCount is divided by 1000 with integer truncation, so any count under 1000
			// gives 0.
			long time  = gCount.getTimeCount() / 1000;
			// This check matters because double division by zero gives Infinity, which the int
			// cast would turn into Integer.MAX_VALUE.
			if (time != 0) {
				int iCameraFrame = gCount.getCameraFrameCount();
				// Rates are frames per time unit scaled by 100: 300 camera frames with time 10
				// give 100*300/10 = 3000.
				int fCamera = (int) (100 * (double) iCameraFrame / (double)time);
				int fProcess = (int) (100 * (double) gCount.getProcessFrameCount() / (double)time);
				// The text shows, in order: time and camera frame count in brackets, the two
				// scaled rates, getNullCountTime divided by 1000, and the dropped-frame count.
				String info = "["+time+";"+iCameraFrame+"]照"+fCamera+";处理:"+fProcess+";空:"+gCount.getNullCountTime()/1000 +";丢弃:" + gCount.getDropFrameCount();
				if (mHandler != null) {
					Message message = new Message();  
					message.what = 10;
					message.obj = info;
					mHandler.sendMessage(message);
				}
			}
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private boolean CreateCameraView() {
		boolean result = false;
		LocalActivityManager Mgr = getLocalActivityManager();
		if (Mgr != null) {
			 Intent CameraViewIntent = new Intent(this,CameraViewActivity.class);
			 CameraViewIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			 if (SharedPrefCfgInstance.getInstance() != null)
				 CameraViewIntent.putExtra("SURFACE_SIZE_RATE_FULL",SharedPrefCfgInstance.getInstance().getSurfaceSizeRate());
			 Mgr.startActivity("CameraViewActivity_TakeInfo", CameraViewIntent);
			 FrameLayout fLayout= (FrameLayout)findViewById(R.id.CameraActivity_TakeInfo);
			 if (fLayout != null) {
				 // The frame is emptied first because onResume calls this method on every resume;
				 // without this, each resume would add another copy of the decor view.
				 fLayout.removeAllViews();
				 CameraViewActivity cCameraView = (CameraViewActivity) Mgr.getActivity("CameraViewActivity_TakeInfo");
				 if (cCameraView != null) {
					 // The picture callback is installed only when the camera has none, and the
					 // same PictureBodyImpl instance is kept in pictureCallBack for reuse.
					 if (cCameraView.getAfterPictureCallback() == null) {
						 if (pictureCallBack == null) {
							 pictureCallBack = new PictureBodyImpl(AuthActivity.this);
						 }
						 cCameraView.setAfterPictureCallback(pictureCallBack);
					 }
					 ImageView greenSurface = (ImageView) cCameraView.findViewById(R.id.GreenSurface);
					 if (greenSurface != null) {
						 greenSurface.setBackgroundResource(R.drawable.saoyisao);
						 greenSurface.setScaleType(ImageView.ScaleType.FIT_CENTER);
					 }
					 View v = cCameraView.getWindow().getDecorView();
					 fLayout.addView(v);
					 result = true;
				 }
			 }
		}
		return result;
	}

	/**
	 * Created the first time it is needed in CreateCameraView and kept for the life of the
	 * activity.
	 */
	private AfterPictureInterfaceCallBack pictureCallBack;

	// 消息映射邏輯
	private void OnMsg(Message msg) {
		// Every code except 10 expects msg.obj to be an Integer: a null obj is skipped, and the
		// (int) cast would throw ClassCastException for any other type.
		Object oText = msg.obj;
		switch (msg.what) {
		case 0:
			// 提示說明
			if (oText != null) {
				parseHintMsg((int)oText);
			}
			break;
		case 1:
			if (oText != null) {
				// 當前動作等待...
				parseTargetOperationAction((int)oText);
			}
			break;
		case 2:
			if (oText != null) {
				// 動作進度
				parseTargetOperationCount((int)oText);
				// Code 2 updates both the progress text and the progress icon row; for example,
				// value 2 checks the first two icons of operation_count_range.
				parseCheckImgView(R.id.operation_count_range, (int)oText);
			}
			break;
		case 3:
			if (oText != null) {
				// 動作結果
				parseOperationResult((int)oText);
			}
			break;
		case 4:
			if (oText != null) {
				// 成功次數
				parseTotalCount(R.id.operation_success_count, (int)oText);
			}
			break;
		case 5:
			if (oText != null) {
				// 失敗次數
				parseTotalCount(R.id.operation_fail_count, (int)oText);
			}
			break;
		case 6:
			if (oText != null) {
				// 時間倒數...
				parseClockTimeCheckImgView(R.id.operation_count_time, (int)oText);
			}
			break;
		case 7:
			if (oText != null) {
				// 動作完成...
				parseDoneOperationCount((int)oText);
			}
			break;
		case 8:
			if (oText != null) {
				// 動作圖標
				parseCheckImgView(R.id.operation_action_range, (int)oText);
			}
			break;
		case 9:
			if (oText != null) {
				// 動作結果
				parseFinishBodyCheck((int)oText);
			}
			break;

		case 10:
    		// 顯示FPS信息
    		String strText = (String)msg.obj;
    		// ShowFPSInfo sends code 10, with the String it built as obj.
    		TextView tvWarning = (TextView) findViewById(R.id.CountTime_Warning);
			tvWarning.setText(strText);
			break;
	    }
	}
	
	// 提示說明
	private boolean parseHintMsg(int iReturn) {
		// Maps hint codes 0 to 7 to hint text, with 0 clearing it; codes 3 and 4 also ask the
		// check flow to play a sound. Codes above 7 leave the text unchanged but still return
		// true. Negative codes and a missing view return false.
		boolean result = false;
		if (iReturn >= 0) {
			TextView  hintTV =  (TextView) findViewById(R.id.hint_msg);
			if (hintTV != null) {
				if (iReturn == 0) {
					hintTV.setText("");
				} else if (iReturn == 1) {
					hintTV.setText(R.string.hint_msg_nodo_warn);
				} else if (iReturn == 2) {
					hintTV.setText(R.string.hint_msg_nodo_fail);
				} else if (iReturn == 3) {
					BodyCheckFlowInstance.getInstance().PlaySoundChanged(4, 0);
					hintTV.setText(R.string.hint_msg_straight_camera);
				} else if (iReturn == 4) {
					BodyCheckFlowInstance.getInstance().PlaySoundChanged(3, 0);
					hintTV.setText(R.string.hint_msg_close_camera);
				} else if (iReturn == 5) {
					hintTV.setText(R.string.hint_msg_moreface);
				} else if (iReturn == 6) {
					hintTV.setText(R.string.hint_msg_nobody);
				} else if (iReturn == 7) {
					hintTV.setText(R.string.hint_msg_timeout);
				}
				result = true;
			}
		} 
		return result;
	}
	
	
	// 逼供動作指令Text
	private boolean parseTargetOperationCount(int iReturn) {
		// Codes 0 to 3 choose the progress text; higher codes change nothing but still return
		// true.
		boolean result = false;
		if (iReturn >= 0) {
			// 當前動作進度
			TextView  operationTV =  (TextView) findViewById(R.id.operation_count);
			if (operationTV != null) {
				if (iReturn == 0) {
					operationTV.setText(R.string.operation_default);
				} else if (iReturn == 1) {
					operationTV.setText(R.string.operation_count1);
				} else if (iReturn == 2) {
					operationTV.setText(R.string.operation_count2);
				} else if (iReturn == 3) {
					operationTV.setText(R.string.operation_count3);
				} 
				result = true;
			}
		} 
		return result;
	}
	
	
	// 逼供動作指令
	private boolean parseTargetOperationAction(int iReturn) {
		// Codes 1 to 7 choose the requested action text, and codes 3, 5, 6 and 7 also trigger a
		// prompt sound through the check flow; 0 shows the default text.
		boolean result = false;
		if (iReturn >= 0) {
			// 當前動作
			TextView  operationTV =  (TextView) findViewById(R.id.operation_action);
			if (operationTV != null) {
				if (iReturn == 0) {
					operationTV.setText(R.string.operation_default);
				} else if (iReturn == 1) {
					operationTV.setText(R.string.operation_action_lefthead);
				} else if (iReturn == 2) {
					operationTV.setText(R.string.operation_action_righthead);
				} else if (iReturn == 3) {
					BodyCheckFlowInstance.getInstance().PlaySoundChanged(7, 0);
					operationTV.setText(R.string.operation_action_uphead);
				} else if (iReturn == 4) {
					operationTV.setText(R.string.operation_action_downhead);
				} else if (iReturn == 5) {
					BodyCheckFlowInstance.getInstance().PlaySoundChanged(5, 0);
					operationTV.setText(R.string.operation_action_openmouth);
				} else if (iReturn == 6) {
					BodyCheckFlowInstance.getInstance().PlaySoundChanged(6, 0);
					operationTV.setText(R.string.operation_action_closeeye);
				} else if (iReturn == 7) {
					BodyCheckFlowInstance.getInstance().PlaySoundChanged(8, 0);
					operationTV.setText(R.string.operation_action_shakehead);
				} 
				result = true;
			}
		} 
		return result;
	}
	
	
	// 逼供結果提示 
	private boolean parseOperationResult(int iReturn) {
		// 0 brightens the success label and dims the fail label, 1 does the reverse, and any other
		// non-negative value dims both.
		boolean result = false;
		if (iReturn >= 0) {
			TextView  operationFailTV =  (TextView) findViewById(R.id.operation_fail);
			TextView  operationSuccessTV =  (TextView) findViewById(R.id.operation_success);
			if ((operationFailTV != null) && (operationSuccessTV != null)) {
				if (iReturn == 0) {
					operationSuccessTV.setTextColor(getResources().getColor(R.color.white));
					operationFailTV.setTextColor(getResources().getColor(R.color.lowwhite));
				} else if (iReturn == 1) {
					operationFailTV.setTextColor(getResources().getColor(R.color.white));
					operationSuccessTV.setTextColor(getResources().getColor(R.color.lowwhite));
				} else {
					operationFailTV.setTextColor(getResources().getColor(R.color.lowwhite));
					operationSuccessTV.setTextColor(getResources().getColor(R.color.lowwhite));
				} 
				result = true;
			}
		} 
		return result;
	}
	
	// 總次數
	private boolean parseTotalCount(int id, int iReturn) {
		// Shared by the success and fail counters: id picks the TextView, and values 0 to 3 pick
		// the count text.
		boolean result = false;
		if (iReturn >= 0) {
			TextView  operationTV =  (TextView) findViewById(id);
			if (operationTV != null) {
				if (iReturn == 0) {
					operationTV.setText(R.string.operation_done_count0);
				} else if (iReturn == 1) {
					operationTV.setText(R.string.operation_done_count1);
				} else if (iReturn == 2) {
					operationTV.setText(R.string.operation_done_count2);
				} else if (iReturn == 3) {
					operationTV.setText(R.string.operation_done_count3);
				} 
				result = true;
			}
		} 
		return result;
	}
	
	
	// 動作完成
	private boolean parseDoneOperationCount(int iReturn) {
		boolean result = false;
		if (iReturn >= 0) {
			// 當前動作進度
			LinearLayout  ParentLinear = (LinearLayout) findViewById(R.id.operation_count_range);
			if (ParentLinear != null) {
				// Only values 0 to 3 mark icons. setCheckAbleImgViewChanged enables the first
				// iReturn icons and never resets the others, so a later smaller value leaves
				// earlier marks in place.
				if (iReturn >= 0  && iReturn <= 3) {
					setCheckAbleImgViewChanged(ParentLinear, iReturn);
				}
				result = true;
			}
		} 
		return result;
	}
	
	// 更新圖標
	private boolean parseCheckImgView(int checkParentId, int iReturn) {
		boolean result = false;
		if (iReturn >= 0) {
			LinearLayout  ParentLinear = (LinearLayout) findViewById(checkParentId);
			if (ParentLinear != null) {
				if (iReturn >= 0) {
					// Checks the first iReturn icons and unchecks the rest; for example, 2 checks
					// icons 1 and 2.
					setCheckImgViewChanged(ParentLinear, 1, iReturn);
				}
				result = true;
			}
		} 
		return result;
	}
	
	// 更新圖標
	private boolean parseClockTimeCheckImgView(int checkParentId, int iReturn) {
		boolean result = false;
		if (iReturn >= 0) {
			// 剩餘時間
			LinearLayout  ParentLinear = (LinearLayout) findViewById(checkParentId);
			if (ParentLinear != null) {
				if (iReturn >= 0) {
					// Fills from the end of the row, with iStart = 6 - iReturn. For example, 3
					// checks icons 3 to 5, 0 gives iStart 6 and checks none, and any sixth or
					// later icon stays unchecked.
					setCheckImgViewChanged(ParentLinear, 6-iReturn, 5);
				}
				result = true;
			}
		} 
		return result;
	}
	
	// 跳轉下一頁
	private boolean parseFinishBodyCheck(int iReturn) {
		boolean result = false;
		if (iReturn >= 0) {
			// 停止動作指令
			if (BodyCheckFlowInstance.getInstance() != null) {
				// Releasing the flow first ends the action check before the result is acted on.
				BodyCheckFlowInstance.getInstance().Release();
			}
			
			// 數據傳遞及轉頁
			Intent intent = getIntent();
			PersonTask person = (PersonTask) getIntent().getSerializableExtra("person");
				
			// 0 means passed: the flag is set on person and the comparison screen starts. Any
			// other value only clears the flag and stays on this screen. The intent must carry a
			// "person" extra, because it is dereferenced directly.
			if (iReturn == 0) {
				person.setbBodySuccess(true);
				intent.setClass(this, WaitJunYuAllCompareActivity.class);
				startActivity(intent);
				rightInLeftOutAnimation();
			} else {
				person.setbBodySuccess(false);
			}
			result = true;
		}
		return result;
		
	}
	
	// 更新圖標
	private boolean setCheckImgViewChanged(LinearLayout ParentLinear, int iStart, int iEnd) {
		boolean result = false;
		if (ParentLinear == null) {
			result = false;
		} else {
			// i runs 1-based over the children so it can be compared with the 1-based range iStart
			// to iEnd; every child must be an ImageView, or the cast throws.
			for (int i=1; i<=ParentLinear.getChildCount(); i++) {
				 ImageView img = (ImageView) ParentLinear.getChildAt(i-1);
				 if ((iStart <= i) && (i <= iEnd)) {
					img.setImageResource(R.drawable.check);
				 } else {
					img.setImageResource(R.drawable.uncheck);
				 }
			}
			result = true;
		}
		return result;
	}
	
	private boolean setCheckAbleImgViewChanged(LinearLayout ParentLinear, int iStart) {
		boolean result = true;
		if (ParentLinear == null) {
			result =  false;
		} else {
			for (int i=1; i<=ParentLinear.getChildCount(); i++) {
				 ImageView img = (ImageView) ParentLinear.getChildAt(i-1);
				 // 1 <= i always holds in this loop, so only i <= iStart decides which icons are
				 // enabled.
				 if ((1 <= i) && (i <= iStart)) {
					img.setImageResource(R.drawable.check2_enable);
				 }
			}
		}
		return result;
	}
	
	// 屏蔽返回鍵
	@Override 
	public void onBackPressed() {		
	
	}

}
