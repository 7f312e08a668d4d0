/*
 * Gathers face photos from the native JunYu library, encodes them to Base64 and sends them with
 * the person's name, ID number, contact details and timing data to JunYuFaceModel for a combined
 * comparison. junYuAllCompare first turns each best-face NV21 frame into a rotated, scaled JPEG
 * that is written back to the library. It then reads the library's combined data buffer and the
 * task's JPEG buffer. The photo helpers share the stream, bitmap and YUV fields as scratch state,
 * so concurrent calls would overwrite each other's data. Results return through the
 * IWaitJunYuAllCompareModel callbacks and go to the view.
 */
package cn.talreno.business.xian.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.JunYuFace.TimeRecord;
import cn.talreno.business.xian.model.Interface.IWaitJunYuAllCompareModel;
import cn.talreno.business.xian.model.JunYuFace.JunYuFaceModel;
import cn.talreno.business.xian.util.jun_yu.instance.SaveTestPhotoInstance;
import cn.talreno.business.xian.util.jun_yu.struct.NV21PhotoBufParam;
import cn.talreno.business.xian.util.jun_yu.struct.OFDataParam;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.util.jun_yu.util.Base64ImgUtil;
import cn.talreno.business.xian.util.jun_yu.util.BmpUtil;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.IWaitJunYuAllCompareView;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WaitJunYuAllComparePresenter extends BasePresenter implements IWaitJunYuAllCompareModel {
    /**
     * Scratch objects reused by each NV21 conversion. mOutStream is replaced on every call and
     * closed in the finally block, where mYuvImg is also cleared.
     */
    private ByteArrayOutputStream mOutStream;
    private Bitmap mBMPTemp=null;
    private YuvImage mYuvImg=null;

    JunYuFaceModel mModel;
    /**
     * mView comes from BasePresenter. Both callbacks cast it to IWaitJunYuAllCompareView, so the
     * view given here must implement that interface or a ClassCastException is thrown when a
     * result arrives.
     */
    public WaitJunYuAllComparePresenter(IBaseView view) {
        super(view);
        mModel=new JunYuFaceModel(this);
    }

    public void junYuAllCompare(String moblie, String email, String devUid, PersonTask personTask, TimeRecord timeRecord)
    {
        String strIDPhoto=null;
        String strDataPhoto=null;
        // If the body check did not succeed, both photo strings stay null and the request is still
        // sent with them.
        if (personTask.isbBodySuccess())
        {
            int iTotalCount=0;
            // A missing native instance leaves the count at 0, so the conversion loop is skipped.
            if (InvokeSoLib.getInstance()!=null){
                iTotalCount = InvokeSoLib.getInstance().getOFPhotoNum(); //获取人脸照片数量
            Log.i("LWH2","最优人脸照片数量:"+iTotalCount);
            }
            for (int i=0;i<iTotalCount;i++){
                NV21PhotoBufParam outImgParam = new NV21PhotoBufParam();
                _getBestPhotoFromBottom(outImgParam,i);
            }

            // Read after the loop has written each converted JPEG back to the library.
            OFDataParam outParam = new OFDataParam();
            strDataPhoto=_getBestPhotoFromBottom(outParam);
            // The task's JPEG buffer becomes the ID photo string only when present; otherwise it
            // stays null.
            if (personTask.getJpgBuffer()!=null) {
                strIDPhoto = Base64ImgUtil.GetImageStr(personTask.getJpgBuffer());
            }
        }

        Log.d(TAG,"personTask.getStrPersonName()="+personTask.getStrPersonName());
        Log.d(TAG,  " personTask.getStrPersonId()="+personTask.getStrPersonId());
        Log.d(TAG,  " strIDPhoto="+strIDPhoto);
        Log.d(TAG,  " strDataPhoto="+strDataPhoto);

        // The device UID is followed by timeRecord's three time fields and two photo fields,
        // passed as they are.
        mModel.junYuAllCompare( personTask.getStrPersonName(),
                personTask.getStrPersonId(),
                moblie,
                email,
                strIDPhoto,
                strDataPhoto,
                devUid,
                timeRecord.time_photo,
                timeRecord.time_start,
                timeRecord.time_self,
                timeRecord.back_photo,
                timeRecord.self_photo);
    }

    @Override
    public void junYuAllCompareError(BaseResponse resp) {
        ((IWaitJunYuAllCompareView)mView).OnJunYuAllCompareError(resp);
    }

    @Override
    public void junYuAllCompareSuccess(String s) {
        ((IWaitJunYuAllCompareView)mView).OnJunYuAllCompareSuccess(s);
    }
    /**
     * Returns false when any step throws and true otherwise.
     */
    private boolean _getBestPhotoFromBottom(NV21PhotoBufParam outParam, int iIndex){
        try {

            if (InvokeSoLib.getInstance()!=null) {
                InvokeSoLib.getInstance().getPhotoNV21Buffer(iIndex, outParam);
            }
            Log.i("LWH2","照片size:"+outParam.FeatureBuf.length);

            if (outParam.FeatureBuf != null) {
                mOutStream = new ByteArrayOutputStream();
                mYuvImg = new YuvImage(outParam.FeatureBuf,
                        ImageFormat.NV21, //数据为NV21格式
                        outParam.iWidth,
                        outParam.iHeight,
                        null);
                mOutStream.reset();
                // The bitmap is decoded from this JPEG, and quality 100 keeps that intermediate
                // image as close to the raw frame as the encoder allows.
                mYuvImg.compressToJpeg(new Rect(0,0, outParam.iWidth, outParam.iHeight), 100, mOutStream);
                mBMPTemp = BitmapFactory.decodeByteArray(mOutStream.toByteArray(), 0, mOutStream.size());

                // Rotation and scale share one matrix, and the scale is chosen from the height
                // before rotation. A 640x480 frame gets scale 0.5 and ends as a 240x320 bitmap,
                // while a frame 240 high or less is only rotated.
                Matrix matrix = new Matrix();
                matrix.postRotate(-90);
                float scale = 1;

                if(mBMPTemp.getHeight() > 240.0f){
                    scale = 240.0f/mBMPTemp.getHeight();
                    matrix.postScale(scale, scale);
                }
                mBMPTemp = Bitmap.createBitmap(mBMPTemp,0,0,mBMPTemp.getWidth(),mBMPTemp.getHeight(),matrix,true);
                byte[] JpgBuffer = BmpUtil.Bitmap2Bytes(mBMPTemp);

                // The JPEG replaces the frame at the same index inside the native library. This
                // call does not check the instance for null, so a missing instance throws and the
                // method returns false.
                InvokeSoLib.getInstance().setPhotoJpgBuffer(iIndex, JpgBuffer);// 构建jpg格式的照片流数据
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (mOutStream != null)
                    mOutStream.close();
                mYuvImg = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    /**
     * Returns the Base64 text of the library's combined data buffer, or null when no buffer is
     * read or a step throws, since exceptions are only printed. When SaveTestPhotoInstance exists,
     * the raw bytes are also saved under the name test.data.
     */
    private String _getBestPhotoFromBottom(OFDataParam outParam){
        String temp=null;
        try {
            if (InvokeSoLib.getInstance()!=null) {
                InvokeSoLib.getInstance().getDataBuffer(outParam);
            }
            Log.i("LWH2","总size:"+outParam.DataBuf.length);
            if (outParam.DataBuf != null) {
                temp=Base64ImgUtil.GetImageStr(outParam.DataBuf);
                if (SaveTestPhotoInstance.getInstance()!=null){
                    SaveTestPhotoInstance.getInstance().saveTestData(outParam.DataBuf, "test.data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

}
