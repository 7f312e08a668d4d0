/*
 * Runs one PersonTask upload in the background. It pulls best-face frames from InvokeSoLib and
 * turns each NV21 frame into a rotated, downscaled JPEG that goes back to the library. It then
 * reads the combined data buffer as Base64 and posts it, with the person fields and an optional ID
 * photo, to ReceiveBestPhotoServlet. The server's JSON reply fills the task's result code and
 * info. Once ResultActivity.CONFIRM_UPLOAD is true, the outcome is sent to the Handler as a
 * message.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.talreno.business.xian.util.jun_yu.struct.NV21PhotoBufParam;
import cn.talreno.business.xian.util.jun_yu.struct.OFDataParam;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.util.jun_yu.util.Base64ImgUtil;
import cn.talreno.business.xian.util.jun_yu.util.BaseThread;
import cn.talreno.business.xian.util.jun_yu.util.BmpUtil;
import cn.talreno.business.xian.util.jun_yu.util.Check;
import cn.talreno.business.xian.util.jun_yu.util.GuidUtil;
import cn.talreno.business.xian.util.jun_yu.util.http.HttpConnection;
import cn.talreno.business.xian.view.Activity.Face.junYu.ResultActivity;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mBMPTemp, mYuvImg and mOutStream are reused by each frame conversion, so conversions must not
 * run at the same time.
 */
public class UploadPhotoThread extends BaseThread{
    private PersonTask mPerson=null;
    private Handler mHandler=null;
    private HttpConnection mHttpUpConnection=null;
    private Bitmap mBMPTemp=null;
    private YuvImage mYuvImg=null;
    private int iTryCount;
    private ByteArrayOutputStream	mOutStream;
    public UploadPhotoThread(PersonTask person,Handler handler)
    {
        mPerson=person;
        mHandler=handler;
    }
    @Override
    public void run() {
        String strDataPhoto=null;
        String strIDPhoto=null;
        if(mPerson!=null)
        {
            // A missing GUID is filled in here, so every request carries a task id.
            if(Check.IsStringNULL(mPerson.getStrTaskGuid()))
                mPerson.setStrTaskGuid(GuidUtil.CreateGuid());
            if(mHttpUpConnection==null)
                mHttpUpConnection=new HttpConnection();
            // Starting at 1 means an empty response ends the task with -5 on the first attempt.
            // The increment branch is only reached when the count is not 1.
            iTryCount=1; //失败重传机制
            // When the body check failed, no photos are fetched. Both Base64 strings stay null and
            // are then left out of the form.
            if(mPerson.isbBodySuccess())
            {
                int iTotalCount = 0;
                if(InvokeSoLib.getInstance()!=null) {
                    iTotalCount = InvokeSoLib.getInstance().getOFPhotoNum();
                    Log.i("LWH2", "最优人脸照片数量:"+iTotalCount);
                }
                // The per-frame pass runs first, so each JPEG is handed back through
                // setPhotoJpgBuffer before getDataBuffer is read. The loop count is 0 when the
                // library instance is missing.
                for(int i=0; i<iTotalCount; i++) {
                    NV21PhotoBufParam outImgParam=new NV21PhotoBufParam();
                    _getBestPhotoFromBottom(outImgParam, i);
                }
                OFDataParam outParam=new OFDataParam();
                strDataPhoto=_getBestPhotoFromBottom(outParam);
                if(mPerson.getJpgBuffer()!=null){
                    strIDPhoto = Base64ImgUtil.GetImageStr(mPerson.getJpgBuffer());
                }
            }
            // Repeats the upload step until it reports completion, which calls ThreadEnd, or until
            // an exit is requested.
            while(!IsExit())
            {
                if(_GetBestPhotoResult(mPerson.isbBodySuccess(),strDataPhoto,strIDPhoto))
                    ThreadEnd();
            }
        }
    }

    /**
     * Returns true when the task is settled: already finished, timed out, answered, or unable to
     * build the request.
     */
    private boolean _GetBestPhotoResult(boolean bBodySuccess,String strDataPhoto, String strIDPhoto)
    {
        boolean bRet=false;
        // A task already marked finished stops the thread without another request.
        if(mPerson.isbCompareFinish())
        {bRet=true;return bRet;}
        // For a base address X, the URL becomes "X/servlet/ReceiveBestPhotoServlet".
        String strUrl=SharedPrefCfgInstance.getInstance().getServHttpProjectUrl()+"/servlet/ReceiveBestPhotoServlet";
        mHttpUpConnection.InitHttpUrl(strUrl);
        Log.i("LWH2", "开始上传");
        if(_SetOneBestPhoto(mPerson.getStrTaskGuid(), mPerson.getStrPersonName(), mPerson.getStrPersonId(), bBodySuccess,
                strDataPhoto,strIDPhoto))
        {
            String sRet=mHttpUpConnection.PostandResponse();
            // An empty or null response counts as a timeout. The task finishes with code -5, and
            // -5 is sent to the Handler at once without waiting for confirmation.
            if(Check.IsStringNULL(sRet))
            {
                if(iTryCount==1)
                {
                    mPerson.setbCompareFinish(true);
                    mPerson.setiCompareSucess(-5);
                    mHandler.sendEmptyMessage(-5);
                    Log.i("LWH2", "ReceiveBestPhotoServlet超时");
                    bRet=true;
                }else
                {
                    iTryCount++;
                    bRet=false;
                }
            }else
            {
                if(_ParseCompareResult(sRet))
                {
                    Log.i("LWH2", "上传成功");
                    mPerson.setbCompareFinish(true);
                    Message msg=new Message();
                    // what carries the server's result code and obj carries its info text. For
                    // {"result":0,"info":"ok"}, what is 0 and obj is "ok".
                    msg.what=mPerson.getiCompareSucess();
                    msg.obj=mPerson.getStrCompareResult();
                    // Spins until the result screen confirms or the thread is asked to exit. If
                    // exit comes first, no message is sent.
                    while(!ResultActivity.CONFIRM_UPLOAD&&!IsExit()) {
                    }
                    if(ResultActivity.CONFIRM_UPLOAD) {// 需要做一个确认回调方法
                        mHandler.sendMessage(msg);
                    }
                }else
                {
                    Log.i("LWH2", "上传失败");
                    mPerson.setbCompareFinish(true);
                    // A reply that is not valid JSON finishes the task with -15, and the info text
                    // is left unchanged.
                    mPerson.setiCompareSucess(-15);
                    while(!ResultActivity.CONFIRM_UPLOAD&&!IsExit()) {
                    }
                    if(ResultActivity.CONFIRM_UPLOAD) {// 需要做一个确认回调方法
                        mHandler.sendEmptyMessage(mPerson.getiCompareSucess());
                    }
                }
                bRet=true;
            }
        }else
            bRet=true;
        return bRet;
    }

    /**
     * Converts frame iIndex to a JPEG in place inside the library. Any exception in the try block
     * is caught and reported as false, and run ignores that result.
     */
    public boolean _getBestPhotoFromBottom(NV21PhotoBufParam outParam,int iIndex) {
        boolean bRetError = true;
        try {
            if (InvokeSoLib.getInstance() != null) {
                InvokeSoLib.getInstance().getPhotoNV21Buffer(iIndex, outParam);
            }
            Log.i("LWH2", "照片size:"+outParam.FeatureBuf.length);
            if (outParam.FeatureBuf != null) {
                //compress
                mOutStream = new ByteArrayOutputStream();
                mYuvImg = new YuvImage(outParam.FeatureBuf, ImageFormat.NV21,
                        outParam.iWidth, outParam.iHeight, null);
                mOutStream.reset();
                // Encodes the frame as a quality-100 JPEG and decodes it back into a Bitmap, so
                // that a Matrix can be applied to it.
                mYuvImg.compressToJpeg(new Rect(0, 0, outParam.iWidth, outParam.iHeight),
                        100, mOutStream);
                mBMPTemp = BitmapFactory.decodeByteArray(mOutStream.toByteArray(), 0,
                        mOutStream.size());
                //压缩
                Matrix matrix = new Matrix();
                matrix.postRotate(-90); /* 翻转90度 */

                // Scaling uses the height before rotation. A 640x480 frame scales by 0.5 to
                // 320x240 and then rotates to 240 wide by 320 high.
                if (mBMPTemp.getHeight() > 240.0F) {
                    float scalePar = 240.0F / mBMPTemp.getHeight();
                    matrix.postScale(scalePar, scalePar);
                }
                mBMPTemp = Bitmap.createBitmap(mBMPTemp, 0, 0, mBMPTemp.getWidth(),
                        mBMPTemp.getHeight(), matrix, true);
                byte[] JpgBuffer = BmpUtil.Bitmap2Bytes(mBMPTemp);
                // The converted JPEG goes back to the same index it came from.
                InvokeSoLib.getInstance().setPhotoJpgBuffer(iIndex,JpgBuffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRetError = false;
        } finally {
            try {
                if (mOutStream != null)
                    mOutStream.close();
                // The stream is closed and the YUV wrapper dropped after each frame, whether it
                // worked or failed.
                mYuvImg = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bRetError;
    }

    /**
     * Returns the combined buffer as Base64, or null if the library is missing or reading fails.
     */
    public String _getBestPhotoFromBottom(OFDataParam outParam) {
        String temp=null;
        try {
            if(InvokeSoLib.getInstance()!=null) {
                InvokeSoLib.getInstance().getDataBuffer(outParam);
            }
            Log.i("LWH2", "总size:"+outParam.DataBuf.length);
            if(outParam.DataBuf!=null) {
                temp = Base64ImgUtil.GetImageStr(outParam.DataBuf);
                // When photo saving is enabled, the raw buffer is also written as "test.data" in
                // the cache folder.
                if (SaveTestPhotoInstance.getInstance() != null)
                    SaveTestPhotoInstance.getInstance().saveTestData(outParam.DataBuf, "test.data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }

    /**
     * Fills the shared connection's form fields. Its return value decides whether the post is sent
     * at all.
     */
    private boolean _SetOneBestPhoto(String strTaskGuid, String strPersonName,String strPersonId,
                                     boolean isBodyCheckSussess,String strDataPhotoBase64,String strIDPhotoBase64)
    {
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("strTaskGuid", strTaskGuid));
        // Every field except strTaskGuid is URL-encoded before it is added.
        nameValuePairs.add(new BasicNameValuePair("strPersonName",URLEncoder.encode(strPersonName)));
        nameValuePairs.add(new BasicNameValuePair("strPersonId",URLEncoder.encode(strPersonId)));
        nameValuePairs.add(new BasicNameValuePair("bAliveCheck",URLEncoder.encode(String.valueOf(isBodyCheckSussess))));
        // Each photo field is added only when its string is non-null, so a failed body check sends
        // the person fields alone.
        if(strDataPhotoBase64 != null){
            nameValuePairs.add(new BasicNameValuePair("strPhotoBase64",URLEncoder.encode(strDataPhotoBase64)));
        }
        Log.d("zhaobf","strDataPhotoBase64 length="+(strDataPhotoBase64 != null ? strDataPhotoBase64.length() : 0));
        if(strIDPhotoBase64 != null){
            nameValuePairs.add(new BasicNameValuePair("strIDPhotoBase64",URLEncoder.encode(strIDPhotoBase64)));
        }
        Log.d("zhaobf","strIDPhotoBase64 length="+(strIDPhotoBase64 != null ? strIDPhotoBase64.length() : 0));
        nameValuePairs.add(new BasicNameValuePair("strProjectNum",URLEncoder.encode(SharedPrefCfgInstance.getInstance().getProjectLicense())));
        mHttpUpConnection.setNameValuePairs(nameValuePairs);
        return mHttpUpConnection.setHttpEntity();
    }

    /**
     * Returns false only when the reply is not valid JSON. Missing "result" or "info" keys leave
     * the task fields as they were, so "{}" still counts as success.
     */
    private boolean _ParseCompareResult(String result)
    {
        boolean bRet=true;
        try {
            JSONObject jSonObject=new JSONObject(result);
            if(mPerson!=null)
            {
                if(jSonObject.has("result"))
                    mPerson.setiCompareSucess(jSonObject.getInt("result"));
                if(jSonObject.has("info"))
                    mPerson.setStrCompareResult(jSonObject.getString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bRet=false;
        }

        return bRet;
    }


}
