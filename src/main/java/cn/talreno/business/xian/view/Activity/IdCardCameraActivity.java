/*
 * Photographs an identity card through a masked camera preview, uploads the picture to OSS storage
 * and sends the returned key for OCR. mCaptureOrReview switches the title buttons between taking a
 * picture (0) and reviewing it (1); going back or restarting returns to 0 and deletes the last
 * file. After the upload, the activity's own intent is retargeted to FaceStep3Activity and tagged
 * with the key. A successful OCR then fills the PersonTask from that intent, adds a TimeRecord and
 * starts the same intent, so the upload step must finish before OCR success is handled. The camera
 * is released on pause, stop and destroy.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ScreenUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.JunYuFace.RespJunYuFaceOcr;
import cn.talreno.business.xian.bean.JunYuFace.TimeRecord;
import cn.talreno.business.xian.presenter.PictureUploadPresenter;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.util.camera_idcard.CameraHelper;
import cn.talreno.business.xian.util.camera_idcard.MaskSurfaceView;
import cn.talreno.business.xian.util.camera_idcard.OnCaptureCallback;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.util.jun_yu.util.BmpUtil;
import cn.talreno.business.xian.view.Activity.Face.FaceStep3Activity;
import cn.talreno.business.xian.view.Interface.IPictureUploadView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Date;

public class IdCardCameraActivity extends BaseActivity implements OnCaptureCallback, IPictureUploadView {
    /**
     * Extra key under which the TimeRecord is handed to the next screen.
     */
    public static final String TIME_RECORD = "time_record";
    protected MaskSurfaceView surfaceview;
    protected ImageView imageView;
    protected TextView mTvTip;
    protected RelativeLayout mRlArea;
    protected String mFilepath;
    protected Bitmap mBitmap;
    /**
     * 0 while the live preview is showing, 1 once a picture has been requested and is under
     * review.
     */
    protected int mCaptureOrReview;
    protected ViewGroup mTitle;
    PictureUploadPresenter mPresenter;
    /**
     * Set in onCreate and used by getStartDate to measure how long the user has spent on this
     * screen.
     */
    private java.sql.Date startDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 应用运行时，保持屏幕高亮，不锁屏

        setContentView(R.layout.activity_rect_camera);
        mPresenter = new PictureUploadPresenter(this);

        startDate = new Date(System.currentTimeMillis());
    }

    @Override
    protected void initView() {
        mTitleText.setText("拍摄身份证");
        mTitleNext.setText("拍照");

        surfaceview = (MaskSurfaceView) findViewById(R.id.surface_view);
        imageView = (ImageView) findViewById(R.id.image_view);
        mRlArea = (RelativeLayout) findViewById(R.id.rl_area);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTitle = (ViewGroup) findViewById(R.id.rlTitle);
        // Width and height keep a ratio of 85.6 to 54, both scaled by one tenth of 47 dp in
        // pixels, so the frame follows screen density.
        surfaceview.setMaskSize((int) (ScreenUtils.dpToPx(this, 47) / 10 * 85.6), (int) (ScreenUtils.dpToPx(this, 47) / 10 * 54));
    }

    @Override
    protected void setListener() {
        surfaceview.setOnOpenCameraListener(new MaskSurfaceView.OnOpenCameraListener() {

            @Override
            public void onOpenCameraError() {
                midToast("没有权限，无法打开摄像头");
                IdCardCameraActivity.this.finish();
            }
        });
        mTitlePrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During preview, back leaves the screen; during review it only discards the photo
                // and returns to preview.
                if (mCaptureOrReview == 0) {
                    onBackPressed();
                } else {
                    reTake();
                }
            }
        });
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isFastClick()){
                    return;
                }
                // The state flips to review as soon as the picture is requested, before onCapture
                // reports the result.
                if (mCaptureOrReview == 0) {
                    CameraHelper.getInstance().tackPicture(IdCardCameraActivity.this);

                    mTitleNext.setText("确定");
                    mCaptureOrReview = 1;
                } else {
                    // In review state the upload runs on the file written by the last capture.
                    Intent intent = getIntent();
                    PersonTask person = (PersonTask) (intent.getSerializableExtra("person"));
                    if(null != mBitmap) {
                        person.setJpgBuffer(BmpUtil.Bitmap2Bytes(mBitmap));
                    }
                    doUploadFileToOss(mFilepath);
                }
            }
        });
        surfaceview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview triggers autofocus; camera errors are logged rather than
                // shown.
                try {
                    CameraHelper.getInstance().autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            Log.d(TAG, "success" + success);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFade();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen always discards the old photo and restarts the preview, even
        // if it was under review.
        reTake();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens here as well as in onPause and onStop, so each of these exit paths frees
        // the camera.
        CameraHelper.getInstance().releaseCamera();
        CameraHelper.getInstance().onDestory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CameraHelper.getInstance().releaseCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        CameraHelper.getInstance().releaseCamera();
    }

    /**
     * Resets to preview state, deletes the captured file, restarts the camera preview and restores
     * the capture label.
     */
    private void reTake() {
        mCaptureOrReview = 0;
        deleteFile();
        CameraHelper.getInstance().startPreview();

        mTitleNext.setText("拍照");
    }

    /**
     * 上传身份证到阿里云服务器
     */
    public void doUploadFileToOss(String photoPath) {
        // The dialog cannot be cancelled; it is replaced by the OCR dialog on success and hidden
        // on upload failure.
        showProgressDialog("上传身份证...", false);

        String photoName = FileUtils.getFileNameWithoutExtension(photoPath);
        Log.d(TAG, photoPath);
        mPresenter.SendSignPicToOSS(photoName, photoPath, new SaveCallback() {
            @Override
            public void onSuccess(final String osskey) {

                Log.d(IdCardCameraActivity.class.getSimpleName() + ":tracer", "SendSignPicToOSS    osskey=" + osskey);
                // The upload callback posts to the UI thread because it shows a dialog and changes
                // the intent used later.
                IdCardCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog("识别身份信息...",false);
                        mPresenter.junYuFaceOcr(osskey);
                        // Changing getIntent() rather than building a new intent matters:
                        // OnJunYuFaceOcrSuccess later starts this same intent and reads "id_card"
                        // from it.
                        Intent intent = getIntent();
                        intent.setClass(IdCardCameraActivity.this,FaceStep3Activity.class);
                        intent.putExtra("id_card",osskey);
                    }
                });
            }

            @Override
            public void onProgress(String key, int currentSize, int totalSize) {
            }

            @Override
            public void onFailure(String key, final OSSException ossException) {
                // On upload failure only the dialog is closed; the state stays in review, so
                // pressing next retries the upload and back retakes.
                IdCardCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ossException.printStackTrace();
                        hideProgressDialog();
                        Toast.makeText(IdCardCameraActivity.this, "上传身份证照片失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * 渐显渐隐
     */
    private void toggleFade() {
        // Only GONE and VISIBLE are handled; an INVISIBLE title bar is left as it is.
        if (mTitle.getVisibility() == View.GONE) {
            mTitle.setVisibility(View.VISIBLE);
            Animation fadein = AnimationUtils.loadAnimation(this, R.anim.fadein);
            mTitle.startAnimation(fadein);
        } else if (mTitle.getVisibility() == View.VISIBLE) {
            mTitle.setVisibility(View.GONE);
            Animation fadeout = AnimationUtils.loadAnimation(this, R.anim.fadeout);
            mTitle.startAnimation(fadeout);
        }
    }

    private void deleteFile() {
        // Skips null or empty paths and files that are already gone; mFilepath itself is kept.
        if (mFilepath != null && !mFilepath.equals("")) {
            File file = new File(mFilepath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onCapture(boolean b, String filepath) {
        mFilepath = filepath;
        Log.d(TAG, "mFilepath=" + mFilepath);
        Log.d(TAG, mFilepath);
        if (!b) {
            CameraHelper.getInstance().startPreview();
            imageView.setVisibility(View.GONE);
            surfaceview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnJunYuFaceOcrError(BaseResponse resp) {
        // An OCR failure sends the user back to take a new photo.
        hideProgressDialog();
        midToast("身份证信息识别失败,请重新尝试...");
        reTake();
    }

    @Override
    public void OnJunYuFaceOcrSuccess(RespJunYuFaceOcr resp) {
        MobclickAgent.onEvent(this,"face_junyu_step2");
        hideProgressDialog();

        // The incoming intent, already pointed at FaceStep3Activity, is forwarded with the
        // recognised name, ID number and timing data, and this screen then closes.
        Intent intent = getIntent();
        PersonTask person = (PersonTask) (intent.getSerializableExtra("person"));
        person.setStrPersonName(resp.data.name);
        person.setStrPersonId(resp.data.certid);
        TimeRecord tr = new TimeRecord();
        tr.time_photo = resp.time_photo;
        tr.back_photo = getIntent().getStringExtra("id_card");
        tr.time_start = getStartDate(resp.time_photo);
        getIntent().putExtra(TIME_RECORD,tr);
        startActivity(getIntent());
        rightInLeftOutAnimation();

        finish();
    }

    /**
     * Back-dates the server's photo time by the time elapsed since onCreate, giving the moment the
     * user entered this screen in server time; e.g. a server time of 12:10:00 with 95 s elapsed
     * gives 12:08:25. An empty server time yields "".
     */
    private String getStartDate(String serviceOcrTime){
        java.sql.Date mEndDate =new Date(System.currentTimeMillis());

        long diff = mEndDate.getTime() - startDate.getTime();

        if(!StringUtils.isEmpty(serviceOcrTime)){
            java.util.Date d = DateUtil.StringToDate(serviceOcrTime,"yyyy-MM-dd HH:mm:ss");
            Date start = new Date(d.getTime() - diff);
            return DateUtil.DateToString(start,"yyyy-MM-dd HH:mm:ss");
        } else {
            return "";
        }
    }
}
