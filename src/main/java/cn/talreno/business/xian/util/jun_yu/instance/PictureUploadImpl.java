/*
 * After a picture is taken, shrinks the current frame to at most 480 pixels wide, for example
 * scaling a 1080-wide frame by 480/1080, about 0.44. It saves a test copy when that facility
 * exists and notifies the handler with an empty message whose what is 111.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import cn.talreno.business.xian.util.jun_yu.util.BmpUtil;

public class PictureUploadImpl extends PictureBaseImpl {
	
	public PictureUploadImpl(Context ctx,Handler msg) {
		super(ctx,msg);
	}
	
	@Override
	public boolean AfterTakePicture(Camera camera) {
		if(null != mCurFrame && mCurFrame.getWidth() > 480.0f){
			float fWidth = 480.0f;
			float fScaleWidth = fWidth / mCurFrame.getWidth();             //缩放比例
			mCurFrame=BmpUtil.getScaleBitmap(mCurFrame, fScaleWidth, fScaleWidth);
		}
		if(SaveTestPhotoInstance.getInstance() != null){
			SaveTestPhotoInstance.getInstance().saveTestBmpFile(mCurFrame, "IDPhoto.jpg");
		}
		if(mHandler != null){
			mHandler.sendEmptyMessage(111);
		}
		return true;
	}
}
