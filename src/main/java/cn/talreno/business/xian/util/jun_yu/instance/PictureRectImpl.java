/*
 * Crops the centered region of the taken picture to a size derived once from the camera's picture
 * size. It then limits the crop to 240 pixels wide and stores it back into mCurFrame.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import cn.talreno.business.xian.util.jun_yu.struct.CenterRecet;
import cn.talreno.business.xian.util.jun_yu.util.BmpUtil;

public class PictureRectImpl extends PictureBaseImpl {
	public PictureRectImpl(Context ctx,CenterRecet rt) {
		super(ctx);
		this.rect = rt;
	}
	private Point rectPictureSize = null;
	private CenterRecet rect = null;
	@Override
	public boolean AfterTakePicture(Camera camera) {
		// The crop size is computed on the first call and cached for every later picture. If it
		// cannot be computed, the method returns false and mCurFrame keeps the full picture.
		if(rectPictureSize == null){
			if(camera != null && camera.getParameters() != null){
				rectPictureSize = rect.createCenterPictureRect(camera.getParameters().getPictureSize());
			}
		}
		if(rectPictureSize == null){
			return false;
		}
		// The origin centers the crop: a 1080x1920 frame with a 600x400 size starts at (240, 760).
		int iStartX = mCurFrame.getWidth() / 2 - rectPictureSize.x / 2;
		int iStartY = mCurFrame.getHeight() / 2 - rectPictureSize.y / 2;
		Log.i("CameraPreview", "拍照矩形：" + iStartX + ":" + iStartY + ":" + rectPictureSize.x + ":" + rectPictureSize.y);
		Bitmap bmp = Bitmap.createBitmap(mCurFrame,iStartX,iStartY,
				rectPictureSize.x,rectPictureSize.y);
		if(SaveTestPhotoInstance.getInstance() != null){
			SaveTestPhotoInstance.getInstance().saveTestBmpFile(bmp, "1.jpg");
			SaveTestPhotoInstance.getInstance().saveTestBmpFile(mCurFrame, "2.jpg");
		}

		// A 600-wide crop scales by 240/600 = 0.4 on both axes, giving 240x160.
		if(bmp.getWidth() > 240.0f){
			float fWidth = 240.0f;
			float fScaleWidth = fWidth / bmp.getWidth();             //缩放比例
			mCurFrame=BmpUtil.getScaleBitmap(bmp, fScaleWidth, fScaleWidth);
		}else{
			mCurFrame = bmp ;
		}

		return true;
	}
}
