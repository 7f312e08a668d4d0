/*
 * Feeds preview frames to PictureSelfCheckInstance and keeps its cached bitmap as the current
 * frame. After a picture is taken, it grades the frame with a native self-photo check on a
 * grayscale copy. The check fills mMsg.obj with a localized explanation. AfterTakePicture then
 * sends mMsg with what 112 to ask for another try, or 111 once the photo passes or three
 * consecutive failures occur. iCheckPhotoCount carries the failure streak across pictures and is
 * reset whenever 111 is sent.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.jun_yu.util.BmpUtil;
import cn.talreno.business.xian.util.jun_yu.util.GrayBmpUtil;

import com.junyufr.szt.util.InvokeSoLib;

public class PictureSelfImpl extends PictureBaseImpl {
	private Message mMsg = null;
	private short iCheckPhotoCount = 0;//连续检测自拍图片次数
	private short iTotalCheckCount = 3;//连续检测自拍图片总次数
	public PictureSelfImpl(Context ctx) {
		super(ctx);
	}
	public PictureSelfImpl(Context ctx,Handler hd) {
		super(ctx,hd);
	}
	@Override
	public void onPreviewFrame(byte[] data, Camera camera,int iDisplayOrientation,int iCurCameraId) {
		if(PictureSelfCheckInstance.getInstance() != null){
			PictureSelfCheckInstance.getInstance().PutImgFrame(camera.getParameters().getPreviewSize(),data,iDisplayOrientation,iCurCameraId);
		}
		// Runs after the frame is handed over so AfterPreview can pick up the instance's current
		// bitmap cache.
		AfterPreview(data,camera);
	}
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera,int iDisplayOrientation,int iCurCameraId,String strReserve1,String strReserve2) {
		super.onPictureTaken(data, camera,iDisplayOrientation,iCurCameraId,strReserve1,strReserve2);
	}
	@Override
	public boolean AfterPreview(byte[] data,Camera camera){
		if(PictureSelfCheckInstance.getInstance() != null){
			setCurFrame(PictureSelfCheckInstance.getInstance().getBmpCache());
		}
		return true;
	}
	@Override
	public boolean AfterTakePicture(Camera camera) {
		// A fresh Message is needed for each picture because _CheckSelfPhoto writes its text into
		// mMsg.obj before the message is sent.
		mMsg = new Message();
		if(!_CheckSelfPhoto()){            
			iCheckPhotoCount ++;
			if(iCheckPhotoCount >= iTotalCheckCount ){//连续自拍重拍次数超过一定值
				iCheckPhotoCount = 0; 	
				Log.i("CameraPreview", "自动重拍次数到达上限");
				mMsg.what = 111;
				SendMsg(mMsg);
			}else{
				Log.i("CameraPreview", "自动重拍");
				mMsg.what = 112;
				SendMsg(mMsg);
			}						
		}else{
			iCheckPhotoCount = 0;
			mMsg.what = 111;
			SendMsg(mMsg);
		}
		return true;
	}
	private boolean _CheckSelfPhoto(){
		// Without the native library instance, the photo counts as failed and mMsg.obj stays null.
		if(InvokeSoLib.getInstance() == null){
			
			return false;
		}
		GrayBmpUtil gray = new GrayBmpUtil();	
		if(getCurFrame() != null){
			int iMaxPhotoSize = 0;
			if(getCurFrame().getHeight() >= getCurFrame().getWidth()){
				iMaxPhotoSize = getCurFrame().getHeight();
			}else{
				iMaxPhotoSize = getCurFrame().getWidth();
			}
			// The longer side is capped at 1000 pixels: 1080x1920 scales by 1000/1920, about 0.52,
			// to roughly 562x1000 before gray conversion.
			if(iMaxPhotoSize > 1000.0f){
				float fWidth = 1000.0f;
				float fScaleWidth = fWidth / iMaxPhotoSize;             //缩放比例
				setCurFrame(BmpUtil.getScaleBitmap(getCurFrame(), fScaleWidth, fScaleWidth));
			}
			gray.PutImg(getCurFrame());
		}
		// Return code 0 passes. Negative codes and codes 1 through 8 fail with a matching message,
		// with 3 and 6 sharing one. Any other positive code fails with obj left null.
		int iRetCode = InvokeSoLib.getInstance().checkSelfPhotoGrayBuffer(gray.getGrayImg(),gray.getGrayWidth(),gray.getGrayHeight());
		Log.i("CameraPreview", "========" + iRetCode);
		if(iRetCode < 0){
			mMsg.obj = getContext().getResources().getString(R.string.picture_error);
		}else{
			if(iRetCode == 0){
				mMsg.obj = getContext().getResources().getString(R.string.picture_next);
				return true;
			}
			else if(iRetCode == 1){
				mMsg.obj = getContext().getResources().getString(R.string.picture_face_size);
			}else if(iRetCode == 2){
				mMsg.obj = getContext().getResources().getString(R.string.picture_face_pose);
			}else if(iRetCode == 3 || iRetCode == 6){
				mMsg.obj = getContext().getResources().getString(R.string.picture_face_position);
			}else if(iRetCode == 4){
				mMsg.obj = getContext().getResources().getString(R.string.picture_face_more);
			}else if(iRetCode == 5){
				mMsg.obj = getContext().getResources().getString(R.string.picture_face_none);
			}
			else if(iRetCode == 7){
				mMsg.obj = getContext().getResources().getString(R.string.picture_face_dusky);
			}
			else if(iRetCode == 8){
				mMsg.obj = getContext().getResources().getString(R.string.picture_face_sidelight);
			}
		}
		
		return false;
	}

}
