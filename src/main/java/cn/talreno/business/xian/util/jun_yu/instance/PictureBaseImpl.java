/*
 * Decodes captured JPEG pictures into an upright Bitmap held in mCurFrame, and routes preview
 * frames and finished pictures into the AfterPreview and AfterTakePicture hooks, which return
 * false here and are overridden by subclasses. The shorter onPreviewFrame and onPictureTaken
 * overloads pass zero orientation and camera id, or null reserve strings, to the fuller overloads.
 * Messages go to the optional Handler given at construction.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.talreno.business.xian.util.jun_yu.util.gCount;

public class PictureBaseImpl implements AfterPictureInterfaceCallBack{
	protected Context mContext;
	/**
	 * Most recent decoded or processed frame; subclasses read and replace it in their hooks.
	 */
	protected Bitmap mCurFrame = null;
	protected Handler mHandler;
	public PictureBaseImpl(Context ctx){
		mContext = ctx;
	}
	public PictureBaseImpl(Context ctx,Handler msg){
		mContext = ctx;
		mHandler = msg;
	}
	public Context getContext(){
		return mContext;
	}
	@Override
	public Bitmap getCurFrame(){
		return mCurFrame;
	}
	@Override
	public void setCurFrame(Bitmap bmp){
		mCurFrame = bmp;
	}
	/**
	 * Wall-clock time of the previous preview frame, used only to log the interval between frames.
	 */
	protected  long mLastTime = 0;
	@Override
	public void onPreviewFrame(byte[] data, Camera camera,int iDisplayOrientation,int iCurCameraId) {
		Log.d("CameraPreview", "预览间隔" + (System.currentTimeMillis() - mLastTime));
		mLastTime = System.currentTimeMillis();
		gCount.IDECameraFrameCount();
		AfterPreview(data,camera);
	}
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		onPreviewFrame(data,camera,0,0);
	}
	@Override
	public void onPictureTaken(byte[] data,Camera camera,int iDisplayOrientation,int iCurCameraId){
		onPictureTaken(data,camera,iDisplayOrientation,iCurCameraId,null,null);
	}
	@Override
	public void onPictureTaken(byte[] data, Camera camera,int iDisplayOrientation,int iCurCameraId,String strReserve1,String strReserve2) {
		// Non-JPEG picture formats are ignored, so neither mCurFrame nor AfterTakePicture is
		// touched.
		if(camera.getParameters().getPictureFormat() == ImageFormat.JPEG){
			mCurFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
			Matrix m = new Matrix();
			// Rotation applies only at display orientation 90. A landscape bitmap turns 90
			// degrees, or 270 when iCurCameraId equals CAMERA_FACING_FRONT. A portrait bitmap
			// turns 180 only for that id. For example, a 1920x1080 JPEG with any other id becomes
			// 1080x1920.
			if(iDisplayOrientation == 90){
				if(mCurFrame.getWidth()>mCurFrame.getHeight()){
					if(iCurCameraId != Camera.CameraInfo.CAMERA_FACING_FRONT){
						m.postRotate(90);
					}else{
						m.postRotate(270);
					}					
				}else{
					if(iCurCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT){
						m.postRotate(180);
					}
				}
			}
			
			mCurFrame = Bitmap.createBitmap(mCurFrame, 0, 0, mCurFrame.getWidth(), mCurFrame.getHeight(), m, true);
			if(SaveTestPhotoInstance.getInstance() != null){
				SaveTestPhotoInstance.getInstance().saveTestBmpFile(mCurFrame, "0.jpg");
			}
			Log.i("CameraPreview", "拍照完w:" + mCurFrame.getWidth() + " H:" + mCurFrame.getHeight());
			AfterTakePicture(camera);
		}
	}
	@Override
	public boolean AfterPreview(byte[] data,Camera camera){
		return false;
	}
	@Override
	public boolean AfterTakePicture(Camera camera) {
		return false;
	}
	@Override
	public boolean SendMsg(int iMsgType,String strInfo) {
		// Without a handler the message is dropped, yet true is still returned.
		if(mHandler != null){
			Message m = new Message();
			m.what = iMsgType;
			m.obj = strInfo;
			mHandler.sendMessage(m);
		}
		return true;
	}
	@Override
	public boolean SendMsg(Message msg){
		if(mHandler != null){
			mHandler.sendMessage(msg);
		}
		return true;
	}
	
}
