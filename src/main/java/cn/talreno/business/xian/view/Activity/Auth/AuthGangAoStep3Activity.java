/*
 * Uploads one pass photo for the third certification step and saves its storage key through the
 * presenter. Two fields decide what the next button does: osskey holds a key already stored for a
 * user whose stored person area is 1 or 2, and imgPath holds a compressed local image taken or
 * picked on this screen. A local image takes precedence and is uploaded first, and the key the
 * upload returns is saved from its callback; otherwise the stored key is saved directly. Once the
 * presenter reports the save, a dialog shows the stored bank number.
 */
package cn.talreno.business.xian.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.AuthGangAoStep3Presenter;
import cn.talreno.business.xian.util.CameraUtil;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.ImageCompress;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Dialog.AuthDialog;
import cn.talreno.business.xian.view.Interface.IAuthGangAoStep3View;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class AuthGangAoStep3Activity extends BaseActivity implements IAuthGangAoStep3View {

    CameraUtil mImageUtil;
    private ImageView ivMakePic;
    /**
     * Path of the temp file handed to the camera; onActivityResult reads the photo from it for
     * request code 0.
     */
    private String mCameraPath;
    private int mPersonArea;
    /**
     * Empty until the user takes or picks an image; a non-empty value means the next button must
     * upload it first.
     */
    String imgPath="";
    AuthGangAoStep3Presenter mPresenter;
    /**
     * Stays empty unless initOriginData finds a stored key for area 1 or 2.
     */
    private String osskey = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is set because the camera activity can cause this one to be
        // recreated, and onActivityResult still needs the file path.
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
        setContentView(R.layout.activity_auth_gang_ao_step3);
        mPresenter = new AuthGangAoStep3Presenter(this);
        mImageUtil = new CameraUtil(this);
        // Defaults to 1 when the extra is absent; here it only selects the analytics call.
        mPersonArea = getIntent().getIntExtra("person_area", 1);
        if(1==mPersonArea){
            MobclickAgent.onEvent(this, "auth_gang_ao_step3");
        }
        if(2==mPersonArea){
            MobclickAgent.onEvent(this, "auth_gang_ao_step3");
        }
    }

    @Override
    protected void initView() {
        mTitleText.setText("证件上传");
        mTitleNext.setText("下一步");
        ivMakePic = (ImageView) findViewById(R.id.ivMakePic);
        registerForContextMenu(ivMakePic);
        initOriginData();

    }

    private void initOriginData() {
        UserBean user = SignApplication.getInstance().getUserinfo();
        // Only areas 1 and 2 reuse the stored photo key; other areas must supply a new image.
        if ((user.getPersonArea() == 1 ||user.getPersonArea() == 2) && !StringUtils.isEmpty(user.getPhotopro())) {
            osskey=user.getPhotopro();
            SignApplication.getInstance().loadImage("oss://" + user.getPhotopro(), ivMakePic);
        }
    }

    @Override
    protected void setListener() {
        ivMakePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ivMakePic.showContextMenu();
            }
        });
        mTitleNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!isFastClick()) {
                    // Neither a stored key nor a new image stops with a toast; the stored key is
                    // saved only when imgPath is empty.
                    if(StringUtils.isEmpty(osskey)&& StringUtils.isEmpty(imgPath)){
                        midToast("请上传通行证");
                    }else if(StringUtils.isEmpty(imgPath)){
                        mPresenter.setUserInfo(osskey);
                    }else {
                        // The info is saved from the upload callback on the UI thread; if the
                        // upload fails the user is told and stays on this screen.
                        mPresenter.sendPicToOSS(imgPath, new SaveCallback() {
                            @Override
                            public void onSuccess(final String ossKey) {
                                // 上传成功
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPresenter.setUserInfo(ossKey);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(String key, int progress, int total) {

                            }

                            @Override
                            public void onFailure(String key, OSSException ossException) {
                                // 上传失败
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        midToast("图片上传失败，请重试！");
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Ids 0 and 1 double as the camera and gallery request codes checked in onActivityResult.
        menu.add(0, 0, 0, "拍照");
        menu.add(0, 1, 0, "从相册选择");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, which keeps the camera path across recreation.
        outState.putString("mCameraPath", mCameraPath);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                File f = TgPictureUtil.getTSignPicTmpFile();
                // Kept because the photo for request code 0 is read from this file, not from the
                // returned intent.
                mCameraPath = f.getPath();
                mImageUtil.openCamera(this, 0, f);
                break;
            case 1:
                mImageUtil.openPhotosSingle(this, 1);
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Cleared first, so the previous pick is dropped before the new path is known.
            imgPath="";
            if (requestCode == 0) {
                imgPath = mCameraPath;
            } else if (requestCode == 1) {
                imgPath = cn.talreno.business.xian.util.CameraUtil.getPath(getApplicationContext(), data.getData());
            }
            // Compressed with 640 and 400 * 1024 = 409600; the returned path is both shown and
            // later uploaded.
            imgPath = ImageCompress.scal(imgPath, 640, 400 * 1024);
            ImageLoader.getInstance().displayImage(Common.getUriPath(imgPath), ivMakePic);
        }
    }

    @Override
    public void OnSetUserInfo(UserBean user) {
        // The bank number comes from the application's stored user, not from the user argument.
        AuthDialog dialog = new AuthDialog(this, SignApplication.getInstance().getUserinfo().getBankNum());
        dialog.show();
    }
}
