/*
 * Lets the user supply a seal image from either the camera or the album and hands it back to the
 * calling screen. The camera button first reserves a temporary file and remembers its path. That
 * path survives recreation through the saved instance state. The album button needs no path. Both
 * routes end in onActivityResult, which turns the chosen path into a SealBean, sets it as the
 * result and finishes.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.trinea.android.common.util.FileUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.contants.Contants;
import cn.talreno.business.xian.util.CameraUtil;
import cn.talreno.business.xian.util.TgPictureUtil;

import java.io.File;

/**
 * Takes or picks a photo of a seal and returns it to the caller, like HandSignActivity, as a
 * SealBean under "hand_sign_file_path" with RESULT_OK.
 */
public class CameraSignActivity extends BaseActivity {
    private Button btTakePhoto;
    private Button btPickPhoto;
    private CameraUtil mImageUtil;
    private String mCameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be destroyed while the camera app is in front, and restoring the path
        // here lets onActivityResult still find the photo.
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
        setContentView(R.layout.activity_camera_sign);
        mImageUtil = new CameraUtil(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCameraPath", mCameraPath);
    }

    @Override
    protected void initView() {
        mTitleText.setText("拍照印章");
        mTitleNext.setVisibility(View.INVISIBLE);
        btTakePhoto = (Button) findViewById(R.id.btTakePhoto);
        btPickPhoto = (Button) findViewById(R.id.btPickPhoto);
    }

    @Override
    protected void setListener() {
        btTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File f = TgPictureUtil.getTSignPicTmpFile();
                // The path is stored before launching because, for camera results,
                // onActivityResult reads this field rather than anything in the returned intent.
                mCameraPath = f.getPath();
                mImageUtil.openCamera(CameraSignActivity.this, Contants.REQUEST_CODE_CAMERA, f);
            }
        });
        btPickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageUtil.openPhotosSingle(CameraSignActivity.this, Contants.REQUEST_CODE_ALBUM);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here with no result set and without finishing, so the screen
        // stays open and the user can try again.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera writes to the file chosen before launch; the album answers with a URI.
        String path = requestCode == Contants.REQUEST_CODE_CAMERA ? mCameraPath
                : CameraUtil.getPath(getApplicationContext(), data.getData());
        SealBean sb = new SealBean();
        sb.filePath = path;
        // fileName is the last path segment, taken from whichever path was chosen above.
        sb.fileName = FileUtils.getFileName(path);
        // Seals are red (colour 1, as for template seals).
        sb.penColor = 1;
        Intent it = new Intent();
        it.putExtra("hand_sign_file_path", sb);
        setResult(RESULT_OK, it);
        finish();
    }
}
