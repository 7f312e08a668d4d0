/*
 * Forwards each non-null preview frame, with the camera's current preview size, to
 * BodyCheckFlowInstance when that instance exists. It skips the base logging, frame count and
 * AfterPreview hook.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;

public class PictureBodyImpl extends PictureBaseImpl{

	public PictureBodyImpl(Context ctx) {
		super(ctx);
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera,int iDisplayOrientation,int iCurCameraId) {
		if(data != null && BodyCheckFlowInstance.getInstance() != null){
			BodyCheckFlowInstance.getInstance().PutImgFrame(data,camera.getParameters().getPreviewSize());
		}
	}
	

}
