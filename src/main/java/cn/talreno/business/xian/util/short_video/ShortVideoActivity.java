/*
 * Opens the back camera when the preview surface appears, and tears everything down when the
 * surface goes. One button toggles recording, depending on whether mRecorder exists. The camera is
 * unlocked while MediaRecorder owns it and relocked in releaseRecorder; every failure path calls
 * releaseRecorder so the button can start again.
 */
package cn.talreno.business.xian.util.short_video;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.view.Activity.BaseActivity;

import java.io.File;

/**
 * Records a short video (at most MAX_DURATION ms) from the back camera with MediaRecorder and
 * returns its file path to the caller as the "videoPath" extra with RESULT_OK.
 */
public class ShortVideoActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final int MAX_DURATION = 10 * 1000;

    private SurfaceView mSvPreview;
    private Button mBtRecord;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video);
    }

    @Override
    protected void initView() {
        mSvPreview = (SurfaceView) findViewById(R.id.svPreview);
        mBtRecord = (Button) findViewById(R.id.btRecord);
        // Opening and releasing the camera follow this surface's lifecycle through the callbacks
        // below.
        mSvPreview.getHolder().addCallback(this);
    }

    @Override
    protected void setListener() {
        mBtRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void startRecord() {
        // The millisecond timestamp in the name gives each recording its own file.
        mVideoPath = new File(TgPictureUtil.getAlbumStorageDir("ShortVideo"),
                "Video_" + System.currentTimeMillis() + ".mp4").getPath();
        try {
            // The camera must be unlocked before MediaRecorder.setCamera can take it. If the
            // camera failed to open, this line throws and the exception lands in the catch.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Sources are set before setProfile, and the profile before the output file; this is
            // the order MediaRecorder's state machine accepts.
            mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            // Matches the 90-degree preview rotation so the file plays upright in portrait.
            mRecorder.setOrientationHint(90);
            mRecorder.setMaxDuration(MAX_DURATION);
            mRecorder.setOutputFile(mVideoPath);
            mRecorder.setPreviewDisplay(mSvPreview.getHolder().getSurface());
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Hitting the 10-second cap ends the recording just as a second button press
                    // would, returning the file.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecord();
                    }
                }
            });
            mRecorder.prepare();
            mRecorder.start();
            mBtRecord.setText("停止");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            midToast("无法录制视频");
            releaseRecorder();
        }
    }

    private void stopRecord() {
        try {
            // stop throws a RuntimeException when no valid data was captured, such as a stop right
            // after start. The partial file is then deleted and the screen stays open for another
            // try.
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString());
            releaseRecorder();
            new File(mVideoPath).delete();
            mBtRecord.setText("录制");
            midToast("无法录制视频");
            return;
        }
        releaseRecorder();
        Intent intent = new Intent();
        intent.putExtra("videoPath", mVideoPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            // Relocking hands the camera back to this activity once the recorder lets it go.
            mCamera.lock();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open with no id opens the first back-facing camera.
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            midToast("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The recorder is released first because it is still using the unlocked camera.
            releaseRecorder();
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
