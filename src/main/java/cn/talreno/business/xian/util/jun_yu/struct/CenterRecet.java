/*
 * Works out where a box of wPx by hPx screen pixels sits on screen, and how large that box is in
 * camera preview pixels. Both methods use centerView's position or size when a view is given, and
 * the screen size otherwise. This lets the on-screen frame and the capture size come from the same
 * dimensions.
 */
package cn.talreno.business.xian.util.jun_yu.struct;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import cn.talreno.business.xian.util.jun_yu.util.DisplayUtil;

/**
 * 通过固定控件,确定拍照和裁剪参数
 */
public class CenterRecet {
	private Context mContext = null;
	private View centerView = null;
	private int wPx ; //显示的宽，像素
	private int hPx ; //显示的高，像素
	public CenterRecet(Context context,int w,int h,View center){
		mContext = context; 
		wPx = w;
		hPx= h;
		centerView = center;
	}
	/**
	 * 求屏幕上显示的矩形
	 * @return
	 */
	public Rect createCenterScreenRect(){            //屏幕
		Log.i("CameraPreview","目标矩形宽高 w："+wPx +" h:"+hPx);

		int left;
		int top;
		int right;
		int bottom;

		if(centerView !=null){
			// Width and height are zero until the view has been laid out, so in that case the box
			// is centred on the screen instead.
			if(centerView.getHeight()>0 && centerView.getWidth()>0){  //控件大小已经被系统计算过
				// The left edge is the view's centre minus half the box width. Example: a view at
				// left 0 that is 1080 wide, with wPx 600, gives 540 + 0 - 300 = 240 and a right
				// edge of 840.
				left = centerView.getWidth()/2+centerView.getLeft() - wPx/2;
				top = centerView.getHeight()/2 + centerView.getTop()- hPx /2;
			}else{
				left = DisplayUtil.getScreenMetrics(mContext).x / 2- wPx / 2;
				top = DisplayUtil.getScreenMetrics(mContext).y / 2 - hPx/ 2;
			}
		}else{
			left = DisplayUtil.getScreenMetrics(mContext).x/2- wPx /2;
			top = DisplayUtil.getScreenMetrics(mContext).y/2- hPx /2;
		}

		right = left + wPx;
		bottom = top + hPx;

		Log.i("CameraPreview","目标矩形："+left +":"+top+":"+right+":"+bottom);
		Rect b = new Rect(left, top, right, bottom);
		return b;

	}

	/**
	 * 求拍照尺寸 照片的宽 照片的高
	 * @param previewSize
	 * @return
	 */
	public Point createCenterPictureRect(Camera.Size previewSize){   //像素
		Log.i("CameraPreview", "矩形拍照尺寸:w = "+wPx+" h = "+hPx);
		int mCenterViewWidth; //控件窄边
		int mCenterViewHeight;//控件框高

		if(centerView == null){
			mCenterViewWidth = DisplayUtil.getScreenMetrics(mContext).x;
			mCenterViewHeight = DisplayUtil.getScreenMetrics(mContext).y;
		}else{    
			mCenterViewWidth = centerView.getWidth();
			mCenterViewHeight = centerView.getHeight();
		}

		int mCameraPreviewHeight = previewSize.height;  //预览大小
		int mCameraPreviewWidth = previewSize.width;

		// Preview height is divided by view width, and preview width by view height. Example: a
		// 1280x720 preview, a 1080x1920 view and a 600x400 box give 720/1080 ≈ 0.667 and 1280/1920
		// ≈ 0.667, so 400x266 after the int casts truncate.
		float preAndViewRateW = (float)mCameraPreviewHeight/mCenterViewWidth; //控件窄边 和  预览的窄边
		float preAndViewRateH = (float)mCameraPreviewWidth/mCenterViewHeight; //控件高 和  预览的高

		int dstWidth = (int)(wPx*preAndViewRateW);
		int dstHeight = (int)(hPx*preAndViewRateH);

		// Each side is capped at the preview size. When the view has zero size, a ratio becomes
		// infinite, and with a positive box size these caps return the full preview dimensions.
		if(dstWidth>mCameraPreviewHeight){
			dstWidth = mCameraPreviewHeight;
		}
		if(dstHeight>mCameraPreviewWidth){
			dstHeight = mCameraPreviewWidth;
		}

		Log.i("CameraPreview", "矩形拍照尺寸:width = "+dstWidth+" h = "+dstHeight);
		return new Point(dstWidth, dstHeight);
	}
}
