/*
 * Implemented by the activity given to CameraHelper.tackPicture, which casts it.
 */
package cn.talreno.business.xian.util.camera_idcard;

/**
 * 拍照结果回调：success为是否保存成功，filepath为裁剪后照片的路径
 */
public interface OnCaptureCallback {
    void onCapture(boolean success, String filepath);
}
