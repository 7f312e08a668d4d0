/*
 * Collects two identity photos for the third certification step and saves their storage keys
 * through the presenter. mMap holds one PicUploadFlag per slot, under idPhotoPro and idPhotoCon.
 * It is seeded from the stored user's keys when the stored person area is 4, and a slot is
 * replaced by a local path whenever the user takes or picks a new image. Tapping an image opens a
 * context menu whose item id doubles as the request code for the camera (0) or the gallery (1),
 * and onActivityResult compresses the result into the slot of the view that opened the menu. The
 * next button either saves the existing keys at once, or uploads both local files and saves from
 * an upload callback once needUploadPic returns false.
 */
package cn.talreno.business.xian.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.enums.EnumUIL;
import cn.talreno.business.xian.presenter.AuthTaiWanStep3Presenter;
import cn.talreno.business.xian.util.CameraUtil;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.ImageCompress;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.util.assist.PicUploadFlag;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Dialog.AuthDialog;
import cn.talreno.business.xian.view.Interface.IAuthTaiWanStep3View;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AuthForeignStep3Activity extends BaseActivity implements IAuthTaiWanStep3View {
    CameraUtil mImageUtil;
    private ImageView ivMakePic1;
    private ImageView ivMakePic2;
    /**
     * The image view that opened the context menu, set in onCreateContextMenu; onActivityResult
     * compares its id with ivMakePic1 to choose which slot to fill.
     */
    private ImageView mCurrentIv;
    /**
     * Path of the temp file handed to the camera; onActivityResult reads the photo from it for
     * request code 0.
     */
    private String mCameraPath;
    /**
     * At most two entries, keyed idPhotoPro for ivMakePic1 and idPhotoCon for ivMakePic2; the next
     * button treats a size below 2 as a missing photo.
     */
    private Map<String, PicUploadFlag> mMap = new HashMap<>();
    AuthTaiWanStep3Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_foreign_step3);
        mPresenter = new AuthTaiWanStep3Presenter(this);
        mImageUtil = new CameraUtil(this);
        MobclickAgent.onEvent(this, "auth_foreign_step3");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera runs in another activity, so this one can be recreated before the result
        // arrives; saving the path and the tapped view's id lets onActivityResult still find both
        // the file and the slot.
        outState.putString("cameraPath", mCameraPath);
        // NO_ID records that no image view had opened the menu yet, so the restore leaves
        // mCurrentIv null.
        outState.putInt("currentIvId", mCurrentIv != null ? mCurrentIv.getId() : View.NO_ID);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCameraPath = savedInstanceState.getString("cameraPath");
        int currentIvId = savedInstanceState.getInt("currentIvId", View.NO_ID);
        if (currentIvId != View.NO_ID) {
            mCurrentIv = (ImageView) findViewById(currentIvId);
        }
    }

    @Override
    protected void initView() {
        mTitleText.setText("证件上传");
        mTitleNext.setText("下一步");
        ivMakePic1 = (ImageView) findViewById(R.id.ivMakePic1);
        ivMakePic2 = (ImageView) findViewById(R.id.ivMakePic2);
        initOriginData();
    }

    private void initOriginData() {
        UserBean user = SignApplication.getInstance().getUserinfo();
        // Stored photo keys are reused only when the stored person area is 4; otherwise both slots
        // start empty and must be filled before next is accepted.
        if (user.getPersonArea() == 4) {
            if (!StringUtils.isEmpty(user.getPhotopro())) {
                // A seeded entry carries the stored key and no local path.
                mMap.put("idPhotoPro", new PicUploadFlag(null, user.getPhotopro()));
                SignApplication.getInstance().loadImage("oss://" + user.getPhotopro(), ivMakePic1);
            }
            if (!StringUtils.isEmpty(user.getPhotocon())) {
                mMap.put("idPhotoCon", new PicUploadFlag(null, user.getPhotocon()));
                SignApplication.getInstance().loadImage("oss://" + user.getPhotocon(), ivMakePic2);
            }
        }
    }

    @Override
    protected void setListener() {
        registerForContextMenu(ivMakePic1);
        registerForContextMenu(ivMakePic2);
        ivMakePic1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ivMakePic1.showContextMenu();
            }
        });
        ivMakePic2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ivMakePic2.showContextMenu();
            }
        });
        mTitleNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: fewer than two slots stops with a toast, two slots with
                // nothing to upload are saved directly, and otherwise both files are uploaded once
                // their paths pass validLocalPath.
                if (!isFastClick()) {
                    if (mMap.size() < 2) {
                        midToast("请提交所有需要的照片！");
                    } else {
                        if (!needUploadPic()) {
                            mPresenter.setUserInfo(mMap.get("idPhotoPro").getOssKey(),
                                    mMap.get("idPhotoCon").getOssKey());
                        } else {
                            if(validLocalPath()){
                                // Both uploads start together and may finish in either order; each
                                // success callback stores its key in its own slot and saves only
                                // when needUploadPic then returns false.
                                savePic2OSS(mMap.get("idPhotoPro").getLocalPath(), "idPhotoPro");
                                savePic2OSS(mMap.get("idPhotoCon").getLocalPath(), "idPhotoCon");
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * 判断本地路径是否有效
     */
    private boolean validLocalPath() {
        // A slot fails when it has neither a key nor a local path; it is removed and its view
        // reset to the add-photo drawable so the user must pick again, and only the first failing
        // slot is reported.
        if (StringUtils.isEmpty(mMap.get("idPhotoPro").getOssKey()) && StringUtils.isEmpty(mMap.get("idPhotoPro").getLocalPath())) {
            Common.alert(AuthForeignStep3Activity.this, "亲,护照图片找不到,麻烦请重新上传");
            mMap.remove("idPhotoPro");
            ImageLoader.getInstance().displayImage(EnumUIL.drawable.value() + R.drawable.add_pic_text_bg, ivMakePic1);
            return false;
        } else if (StringUtils.isEmpty(mMap.get("idPhotoCon").getOssKey()) && StringUtils.isEmpty(mMap.get("idPhotoCon").getLocalPath())) {
            Common.alert(AuthForeignStep3Activity.this, "亲,入境证明图片找不到,麻烦请重新上传");
            mMap.remove("idPhotoCon");
            ImageLoader.getInstance().displayImage(EnumUIL.drawable.value() + R.drawable.add_pic_text_bg, ivMakePic2);
            return false;
        }
        if(mMap.size()<2){
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {

    }

    private void savePic2OSS(final String picFilePath, final String fieldName) {
        mPresenter.sendPicToOSS(picFilePath, new SaveCallback() {
            @Override
            public void onSuccess(final String ossKey) {
                // 上传成功
                Log.i("zhaobf", "OSSKEY=" + ossKey);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the UI thread, so the two upload callbacks update mMap one
                            // after the other; any exception is printed and ends this callback
                            // without saving.
                            mMap.get(fieldName).setOssKey(ossKey);
                            if (!needUploadPic()) {
                                mPresenter.setUserInfo(mMap.get("idPhotoPro").getOssKey(),
                                        mMap.get("idPhotoCon").getOssKey());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
                        // Only a toast; the slots are left as they were, so tapping next again
                        // runs the same checks.
                        midToast("图片上传失败，请重试！");
                    }
                });
            }
        });
    }

    private boolean needUploadPic() {
        // Returns false only when both slots exist and neither reports isNeedUpload; with fewer
        // than two entries it always returns true.
        if (mMap.size() == 2 && (!mMap.get("idPhotoPro").isNeedUpload() && !mMap.get("idPhotoCon").isNeedUpload())) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu items carry no view, so the tapped view is remembered here for
        // onActivityResult.
        mCurrentIv = (ImageView) v;
        // Item ids 0 and 1 are reused as the request codes that onActivityResult checks.
        menu.add(0, 0, 0, "拍照");
        menu.add(0, 1, 0, "从相册选择");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                File f = TgPictureUtil.getTSignPicTmpFile();
                // Kept because, for request code 0, onActivityResult takes the photo from this
                // file rather than from the returned intent.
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
            String imgPath = "";
            if (requestCode == 0) {
                imgPath = mCameraPath;
            } else if (requestCode == 1) {
                imgPath = cn.talreno.business.xian.util.CameraUtil.getPath(getApplicationContext(), data.getData());
            }
            // Both sources go through the same compression call with 640 and 400 * 1024 = 409600,
            // and the path it returns replaces the original.
            imgPath = ImageCompress.scal(imgPath, 640, 400 * 1024);
            if (mCurrentIv.getId() == ivMakePic1.getId()) {
                // The new entry has a local path and no key, replacing any stored key for this
                // slot.
                mMap.put("idPhotoPro", new PicUploadFlag(imgPath, null));
                ImageLoader.getInstance().displayImage(Common.getUriPath(imgPath), ivMakePic1);
            } else {
                mMap.put("idPhotoCon", new PicUploadFlag(imgPath, null));
                ImageLoader.getInstance().displayImage(Common.getUriPath(imgPath), ivMakePic2);
            }
        }
    }

    @Override
    public void OnSetUserInfo(UserBean user) {
        // The bank number comes from the application's stored user, not from the user argument.
        AuthDialog dialog = new AuthDialog(this, SignApplication.getInstance().getUserinfo().getBankNum());
        dialog.show();
    }
}
