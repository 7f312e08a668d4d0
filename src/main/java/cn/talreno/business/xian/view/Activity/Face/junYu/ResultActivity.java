/*
 * Shows the result of the face comparison for the PersonTask passed in the "person" extra. If the
 * liveness check passed, it opens a yes/no confirm dialog and starts an UploadPhotoThread at the
 * same time, before the user answers. The thread reports back through mHandler, where msg.what is
 * a return code and msg.obj is an optional text. The handler renders the result, ends the thread
 * and closes the progress dialog. A failed liveness check shows code -4 at once. The bottom button
 * then either reports success or closes the screen, depending on the text the result set.
 */
package cn.talreno.business.xian.view.Activity.Face.junYu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.jun_yu.instance.UploadPhotoThread;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.util.jun_yu.view.CustomHeaderLayOut;
import cn.talreno.business.xian.util.jun_yu.view.CustomProgressDialog;

public class ResultActivity extends BaseActivity 
{
	/**
	 * Static, so it is shared by every instance. It is set false when the confirm dialog opens and
	 * true when the user answers "是".
	 */
	public static boolean CONFIRM_UPLOAD = true;
	private CustomProgressDialog mProgressDialog = null;
	/**
	 * Start of the timed interval logged in the handler. It is reset when the thread starts and
	 * again when the user confirms.
	 */
	private long lastConTime = -1;
	private UploadPhotoThread mUploadThread = null;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// A null msg.obj becomes the string "null", which _showAuthResult treats as no text,
			// so the default description for the code is shown.
			_showAuthResult(msg.what,String.valueOf(msg.obj));
			_ExitThread();
			Log.i("devlog2",msg.what + "");
			Log.i("devlog2", System.currentTimeMillis() - lastConTime + "毫秒");
			if(mProgressDialog != null)
			{
				mProgressDialog.dismissDialog();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.junyu_activity_result);
		
		Intent intent = getIntent();    
	 	Bundle bundle = intent.getExtras();
	 	
	 	if(bundle != null)
	 	{
	 		PersonTask person  = (PersonTask) bundle.getSerializable("person");
	 		
	 		if (person == null) {
	 			// Returning here skips attaching the button and header listeners below.
	 			return;
	 		}
	 		Log.i("devlog2", person.getStrPersonName() + ":" + person.getStrPersonId());
	 		
	 		if(person.isbBodySuccess())
	 		{
	 			_CreateConfirmDialog();
	 			_startThread(person);
	 		}
            else
            {
	 			_showAuthResult(-4,null);
	 		}
	 	}
	 	
		Button NextBtn = (Button)findViewById(R.id.login_btn_next);
		NextBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				_OnNextBtnClick();
			}
		});

		 	CustomHeaderLayOut headerRLO = (CustomHeaderLayOut)findViewById(R.id.titleHeaderRLayOut);
		headerRLO.setOnLeftImageButtonClickListener(new CustomHeaderLayOut.OnLeftImageButtonClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	 }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Ends the upload thread the same way the handler does, then closes any progress dialog
		// still showing.
		_ExitThread();
		if(mProgressDialog != null)
		{
			mProgressDialog.dismissDialog();
		}
	}
	private void startDialog()
	{
		mProgressDialog = new CustomProgressDialog(this, false);
		mProgressDialog.setMessage(R.string.label_loading_txt1);
		mProgressDialog.showDialog();
	}
	private void _startThread(PersonTask person)
	{
		lastConTime = System.currentTimeMillis();
			
			// Guards against starting a second thread while one is still referenced.
			if(mUploadThread == null)
			{
			mUploadThread = new UploadPhotoThread(person,mHandler);
			mUploadThread.ThreadBegin();
			}
	}
	
	private void _btnResultControl(int iReturnCode)
	{
		Button NextBtn = (Button)this.findViewById(R.id.login_btn_next);
		
		if(NextBtn != null)
		{
			// Only code 0 gives "finish"; every other code gives "restart", which _OnNextBtnClick
			// relies on.
			if(iReturnCode == 0)
			{
				NextBtn.setText(R.string.action_finish);
			}
			else
			{
				NextBtn.setText(R.string.action_restart);
			}
		}
	}
	
	private void _ExitThread()
	{
		if(mUploadThread != null)
		{
			mUploadThread.ThreadEnd();
			mUploadThread = null;
		}
	}
	/**
	 * Code 0 is success, -1 is uncertain and every other code is failure. A non-empty info
	 * replaces the default description. Codes without a listed string, such as -7, keep whatever
	 * description the layout already had.
	 */
	private void _showAuthResult(int iReturnCode,String info)
	{
			TextView 	resultTv = (TextView)this.findViewById(R.id.auth_result);
		TextView  	resultDesTv = (TextView)this.findViewById(R.id.auth_result_description);
		
		if(resultTv != null && resultDesTv != null)
		{
			    if(iReturnCode == 0)
			    {
			    	resultTv.setText(R.string.label_result_success);
			    	resultTv.setTextColor(getResources().getColor(R.color.alert_success));
			    }
			    else if(iReturnCode == -1)
			    {
			    	resultTv.setText(R.string.label_result_notsure);
			    	resultTv.setTextColor(getResources().getColor(R.color.alert_warn));
			    }
			    else
			    {
			    	resultTv.setText(R.string.label_result_fail);
			    	resultTv.setTextColor(getResources().getColor(R.color.alert_danger));
			    }
				
			    // "null" is matched because the handler passes String.valueOf(msg.obj).
			    if(info == null || "".equals(info) || "null".equals(info)) {
			      if(iReturnCode == 0)
			      {
				resultDesTv.setText(R.string.label_auth_success);
			      }
			      else if(iReturnCode == -1)
			      {
				 resultDesTv.setText(R.string.label_auth_unknown);
			      }
			      else if (iReturnCode == -2)
			      {
				resultDesTv.setText(R.string.label_auth_fail);
			      }
			      else if (iReturnCode == -3)
			      {
				resultDesTv.setText(R.string.label_auth_unqualified);
			      }
			      else if (iReturnCode == -4)
			      {
				resultDesTv.setText(R.string.label_auth_body_fail);
			      }
			      else if (iReturnCode == -5)
			      {
				resultDesTv.setText(R.string.label_auth_timeout);
			      }
			      else if (iReturnCode == -6)
			      {
				resultDesTv.setText(R.string.label_auth_compare_error);
			      }
			      else if (iReturnCode == -8)
			      {
				resultDesTv.setText(R.string.label_auth_idphoto_fail);
			      }
			      else if (iReturnCode == -12)
			      {
				resultDesTv.setText(R.string.label_auth_name_notsame);
			      }
			      else if (iReturnCode == -13)
			      {
				resultDesTv.setText(R.string.label_auth_id_service_result);
			      }
			      else if (iReturnCode == -14) {
				resultDesTv.setText(R.string.label_auth_noidphoto);
			      }
			      else if (iReturnCode == -15) {
				resultDesTv.setText(R.string.label_auth_nobestphoto);
			      }
			      else if (iReturnCode == -16) {
				resultDesTv.setText(R.string.label_auth_notaskguid);
			      }
			    } else {
			      resultDesTv.setText(info);
			    }
			
			// Every negative code except -4 gets an extra note. For example, -2 with "数据未提交" shows
			// that text followed by label_only_body_success. -4 is left out because that code
			// means the liveness check itself failed.
			if(iReturnCode != -4 && iReturnCode < 0)
			{
				resultDesTv.setText(resultDesTv.getText() + getResources().getString(R.string.label_only_body_success));
			}

			_btnResultControl(iReturnCode);
		}
	}
	
	private void _OnNextBtnClick()
	{
		Button btn = (Button)this.findViewById(R.id.login_btn_next);
		String btnText = btn.getText().toString();
		// Decides by comparing the button text with the action_finish string set in
		// _btnResultControl. A match only shows a success toast; any other text closes the screen.
		if(btnText != null)
		{
			if(btnText.equals(getResources().getString(R.string.action_finish)))
			{
				Toast.makeText(this, getResources().getString(R.string.label_auth_success), Toast.LENGTH_LONG).show();
			}
			else 
			{
				finish();
			}
			
		}
	}
	
	private void _CreateConfirmDialog()
	{
		CONFIRM_UPLOAD = false;
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("活体检测已通过，是否上传数据进行对比？");
			dialog.setTitle("提示");

		dialog.setPositiveButton("是", new DialogInterface.OnClickListener() 
    	{

    		@Override
    		public void onClick(DialogInterface dialog, int which) 
    		{	
    			dialog.dismiss();
    			startDialog();
    			lastConTime = System.currentTimeMillis();
    			CONFIRM_UPLOAD = true;
    		}
    	});

		dialog.setNegativeButton("否", new DialogInterface.OnClickListener() 
    	{

    		@Override
    		public void onClick(DialogInterface dialog, int which) 
    		{
    			dialog.dismiss();
    			_ExitThread();
    			_showAuthResult(-2, "数据未提交");
    		}
    	});
		
    	// Not cancelable, so the user must choose. "是" only shows progress and restarts the timer,
    	// because the thread is already running. "否" stops the thread and shows code -2.
    	dialog.setCancelable(false);
    	dialog.show();
    	
	}
}
