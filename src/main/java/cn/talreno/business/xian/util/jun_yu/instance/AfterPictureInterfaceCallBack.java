/*
 * Declares callbacks that a camera component can call with captured or preview frame bytes and
 * their sizes, plus hooks to post status messages and share a current frame bitmap.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Message;

public interface AfterPictureInterfaceCallBack {

    void onPictureTaken(byte[] data, Camera camera,int width,int height,String mBigImagePng,String mSmallImagePng);
    void onPictureTaken(byte[] data, Camera camera,int width,int height);

    void onPreviewFrame(byte[] data, Camera camera,int width,int height);
    void onPreviewFrame(byte[] data, Camera camera);

    boolean SendMsg(Message m);
    boolean SendMsg(int status,String message);
    boolean AfterTakePicture(Camera camera);
    boolean AfterPreview(byte[] data, Camera camera);

    /**
     * Paired with setCurFrame so that implementers hold one shared Bitmap frame.
     */
    Bitmap getCurFrame();
    void setCurFrame(Bitmap curFrame);
}
