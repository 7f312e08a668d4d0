/*
 * Lets the user supply three pictures, a portrait and the front and back of an ID card, each taken
 * with the camera or picked from the album, and then submits them with the user's details. mMap
 * holds one PicUploadFlag per slot under the keys "photo", "idPhotoPro" and "idPhotoCon". Each
 * flag is built either from a compressed local file or from a key already stored on the user
 * profile. A context-menu item id encodes both the slot and the source as 2 * slot + code, and the
 * same id is reused as the activity request code so that onActivityResult can decode it. On
 * submit, each pending picture is uploaded either straight to OSS or through the presenter's
 * fileSave, depending on the server's extranet flag. Every completed upload stores its key through
 * setUserInfo, and once nothing remains pending the three keys go to the presenter; a successful
 * reply opens MineActivity.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.enums.EnumUIL;
import cn.talreno.business.xian.presenter.UploadIdPicPresenter;
import cn.talreno.business.xian.util.CameraUtil;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.ImageCompress;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.util.assist.PicUploadFlag;
import cn.talreno.business.xian.view.Interface.IUploadIdPicView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadIdPicActivity extends ProgressActivity implements IUploadIdPicView {

    private ImageView ivTakePic1;
    private ImageView ivTakePic2;
    private ImageView ivTakePic3;
    private String imgname = "";

    // 头像photo ； 身份证正面照 idPhotoPro ； 身份证反面照 idPhotoCon
    private EditText etName;
    private EditText etIdNo;

    private UploadIdPicPresenter mPresenter;

    /**
     * Path of the temporary file handed to the camera; it is saved in the instance state because
     * the activity can be recreated while the camera app is in front, and onActivityResult still
     * needs it.
     */
    private String mCameraPath;

    /**
     * These two values are also the low bit of every menu item id and request code (id % 2).
     */
    private final int REQUEST_CODE_ALBUM = 1;// 打开相册的请求码
    private final int REQUEST_CODE_CAMERA = 0;// 打开相机的请求码

    CameraUtil mImageUtil;

    /**
     * Holds one entry per slot; a missing key means that slot has no picture yet, and submitting
     * requires all three.
     */
    private Map<String, PicUploadFlag> mMap = new HashMap<String, PicUploadFlag>();
    /**
     * Set when a local photo is chosen; nothing reads it.
     */
    private boolean picChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
        setContentView(R.layout.activity_upload_id_pic);

        MobclickAgent.onEvent(this, "auth_da_lu_idcard_step2");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCameraPath", mCameraPath);
    }

    @Override
    protected void initView() {
        super.initView();
        ivTakePic1 = (ImageView) findViewById(R.id.ivMakePic);
        ivTakePic2 = (ImageView) findViewById(R.id.ivMakeFrontPic);
        ivTakePic3 = (ImageView) findViewById(R.id.ivMakeOppositePic);

        etName = (EditText) findViewById(R.id.etName);
        etIdNo = (EditText) findViewById(R.id.etIdNo);

        registerForContextMenu(ivTakePic1);
        registerForContextMenu(ivTakePic2);
        registerForContextMenu(ivTakePic3);

        mTitleText.setText("身份证上传认证");
        mTitleNext.setText("提交");

        mPresenter = new UploadIdPicPresenter(this);
        mImageUtil = new CameraUtil(this);

        // Prefills the text fields from the "Name" and "IdNo" extras of the launching intent.
        etName.setText(getIntent().getStringExtra("Name"));
        etIdNo.setText(getIntent().getStringExtra("IdNo"));

        // Seeds mMap from the cached profile before the presenter fetch, so pictures the user
        // already has count toward the three required.
        initOriginData();
        mPresenter.getUserInfo(); //获取用户头像等信息
    }

    /**
     * For each non-empty picture on the cached user, stores a flag built from only the server
     * value and shows that image; empty ones leave their slot out of mMap.
     */
    private void initOriginData() {
        UserBean user = SignApplication.getInstance().getUserinfo();
        if (!StringUtils.isEmpty(user.getPhoto())) {
            mMap.put("photo", new PicUploadFlag(null, user.getPhoto()));
            SignApplication.getInstance().loadImage(user.getPhoto(), ivTakePic1); //显示网络图片
        }
        if (!StringUtils.isEmpty(user.getPhotopro())) {
            mMap.put("idPhotoPro", new PicUploadFlag(null, user.getPhotopro()));
            SignApplication.getInstance().loadImage(user.getPhotopro(), ivTakePic2);
        }
        if (!StringUtils.isEmpty(user.getPhotocon())) {
            mMap.put("idPhotoCon", new PicUploadFlag(null, user.getPhotocon()));
            SignApplication.getInstance().loadImage(user.getPhotocon(), ivTakePic3);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();

        // For example, id 5 gives slot 5 / 2 = 2 (front of the ID card) and code 5 % 2 = 1
        // (album); id 4 is the same slot with the camera.
        int descrip = id / 2;// 内容类型码，表示的是拍这张图片是为了描述谁
        int code = id % 2;// 图片生成方式的请求码，0：相机，1：相册
        switch (code) {
            case REQUEST_CODE_CAMERA:// 相机
                File f = TgPictureUtil.getTSignPicTmpFile();
                // The path must be recorded before the camera opens, because the result intent
                // does not carry it back.
                mCameraPath = f.getPath();

                // The menu id doubles as the request code, so the slot survives the round trip to
                // the camera or album.
                mImageUtil.openCamera(this, id, f);
                break;
            case REQUEST_CODE_ALBUM:// 相册
                mImageUtil.openPhotosSingle(this, id);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Tags are set to 2, 4 and 6 before each menu is shown. An untagged view falls back to the
        // value of its own slot.
        int i = 1;// 默认头像的类型为1
        if (v.getTag() == null) {
            i = v == ivTakePic2 ? 4 : (v == ivTakePic3 ? 6 : 2);
        } else {
            i = Integer.parseInt(v.getTag().toString());
        }
        // With i = 4 the items get ids 4 (camera) and 5 (album), which decode back to slot 2.
        menu.add(0, i + 0, 0, "拍照");
        menu.add(0, i + 1, 0, "从相册选择");
    }

    @Override
    protected void setListener() {
        ivTakePic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivTakePic1.setTag("2");
                ivTakePic1.showContextMenu();
            }
        });

        ivTakePic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivTakePic2.setTag("4");
                ivTakePic2.showContextMenu();
            }
        });

        ivTakePic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivTakePic3.setTag("6");
                ivTakePic3.showContextMenu();
            }
        });

        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseActivity.isFastClick()) {
                    return;
                }

                // A size below 3 means at least one slot was never filled.
                if (mMap.size() < 3) {
                    midToast("请提交所有需要的照片！");
                } else {
                    // Reached only with all three keys present, so the get calls below cannot
                    // return null.
                    if (needUploadPic()) { //有本地图片需要上传
                        if (!validLocalPath()) {
                            return;
                        }
                        startProgress(10);

                        //上传头像
                        if (mMap.get("photo").isNeedUpload()) {
                            showProgressDialog("正在上传个人照片...", false);
                            if (SignApplication.getInstance().getServer().isExtranet()) {//外网用户
                                savePic2OSS(mMap.get("photo").getLocalPath(), "photo");// 上传外网OSS
                            } else {
                                mPresenter.fileSave(mMap.get("photo").getLocalPath(), "photo");//上传内网OSS
                            }
                        }
                        //上传身份证正面
                        if (mMap.get("idPhotoPro").isNeedUpload()) {
                            showProgressDialog("正在上传个人照片...", false);
                            if (SignApplication.getInstance().getServer().isExtranet()) {//外网用户
                                savePic2OSS(mMap.get("idPhotoPro").getLocalPath(), "idPhotoPro");// 上传外网OSS
                            } else {
                                mPresenter.fileSave(mMap.get("idPhotoPro").getLocalPath(), "idPhotoPro");//上传内网OSS
                            }
                        }
                        //上传身份证反面
                        if (mMap.get("idPhotoCon").isNeedUpload()) {
                            showProgressDialog("正在上传个人照片...", false);
                            if (SignApplication.getInstance().getServer().isExtranet()) {//外网用户
                                savePic2OSS(mMap.get("idPhotoCon").getLocalPath(), "idPhotoCon");// 上传外网OSS
                            } else {
                                mPresenter.fileSave(mMap.get("idPhotoCon").getLocalPath(), "idPhotoCon");//上传内网OSS
                            }
                        }

                    } else { //无需上传本地图片，直接上传OSS KEY即可
                        // Every slot already has a key, so the user info is sent without any
                        // upload.
                        showProgressDialog("正在上传个人照片...", false);
                        mPresenter.setUserInfo(mMap.get("photo").getOssKey(), mMap.get("idPhotoPro").getOssKey(), mMap.get("idPhotoCon").getOssKey());
                    }
                }
            }
        });
    }

    // 本地路径和OSS key都为空的照片需要重新选择
    private boolean validLocalPath() {
        if (StringUtils.isEmpty(mMap.get("photo").getOssKey()) && StringUtils.isEmpty(mMap.get("photo").getLocalPath())) {
            Common.alert(UploadIdPicActivity.this, "亲,头部照图片找不到,麻烦请重新上传");
            mMap.remove("photo");
            ImageLoader.getInstance().displayImage(EnumUIL.drawable.value() + "2130837686", ivTakePic1);
            return false;
        } else if (StringUtils.isEmpty(mMap.get("idPhotoPro").getOssKey()) && StringUtils.isEmpty(mMap.get("idPhotoPro").getLocalPath())) {
            Common.alert(UploadIdPicActivity.this, "亲,身份证正面照图片找不到,麻烦请重新上传");
            mMap.remove("idPhotoPro");
            ImageLoader.getInstance().displayImage(EnumUIL.drawable.value() + "2130837686", ivTakePic2);
            return false;
        } else if (StringUtils.isEmpty(mMap.get("idPhotoCon").getOssKey()) && StringUtils.isEmpty(mMap.get("idPhotoCon").getLocalPath())) {
            Common.alert(UploadIdPicActivity.this, "亲,身份证反面照图片找不到,麻烦请重新上传");
            mMap.remove("idPhotoCon");
            ImageLoader.getInstance().displayImage(EnumUIL.drawable.value() + "2130837686", ivTakePic3);
            return false;
        } else {
            return mMap.size() >= 3;
        }
    }

    /**
     * Returns true when any of the three entries is missing or reports isNeedUpload; it returns
     * false only when all three are present and none is pending.
     */
    private boolean needUploadPic() {
        if (mMap.size() != 3) {
            return true;
        }
        if (mMap.get("photo").isNeedUpload() || mMap.get("idPhotoPro").isNeedUpload() || mMap.get("idPhotoCon").isNeedUpload()) {
            return true;
        }
        return false;
    }

    /**
     * Uses the file name as the upload name. The success callback hops to the UI thread before
     * setUserInfo, which touches mMap and the presenter. On failure only the dialog is hidden, so
     * the user can tap submit again.
     */
    private void savePic2OSS(String picFilePath, final String fieldName) {
        mPresenter.sendPicToOSS(FileUtils.getFileName(picFilePath), picFilePath, new SaveCallback() {
            @Override
            public void onSuccess(final String ossKey) {
                Log.i("UploadPic", "OSSKEY=" + ossKey);
                UploadIdPicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUserInfo(ossKey, fieldName);
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onFailure(String s, OSSException e) {
                hideProgressDialog();
            }
        });
    }

    /**
     * fileName is the slot key passed along with the upload. An unknown key makes get return null,
     * and the resulting exception is caught here, which also hides the dialog.
     */
    public void setUserInfo(String key, String fileName) {
        try {
            mMap.get(fileName).setOssKey(key);

            // 所有照片都已上传后提交用户信息
            if (!needUploadPic()) {
                mPresenter.setUserInfo(mMap.get("photo").getOssKey(), mMap.get("idPhotoPro").getOssKey(), mMap.get("idPhotoCon").getOssKey());
            }
        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // For example, request code 3 gives source 3 % 2 = 1 (album) and slot 3 / 2 = 1
            // (portrait); any slot other than 1 or 2 falls into the back-of-card branch.
            int requestId = requestCode % 2;
            int orderId = requestCode / 2;

            String imgPath = "";
            picChange = true;// 标识本地照片已更改
            switch (requestId) {
                case REQUEST_CODE_CAMERA:// 拍照

                    imgPath = mCameraPath;
                    break;
                case REQUEST_CODE_ALBUM:// 选照片
                    // For an album pick, the content URI in the result intent is resolved to a
                    // file path.
                    imgPath = CameraUtil.getPath(getApplicationContext(), data.getData());
                    break;
                default:
                    break;
            }

            Log.d("UploadPic", "imgPath=" + imgPath);
            if (orderId == 1) {
                // The flag stores the path returned by ImageCompress.scal, while the preview shows
                // the file that was originally picked.
                mMap.put("photo", new PicUploadFlag(ImageCompress.scal(imgPath, 640, 100 * 4096), null));
                ImageLoader.getInstance().displayImage(Common.getUriPath(imgPath), ivTakePic1);
            } else if (orderId == 2) {
                mMap.put("idPhotoPro", new PicUploadFlag(ImageCompress.scal(imgPath, 640, 100 * 4096), null));
                ImageLoader.getInstance().displayImage(Common.getUriPath(imgPath), ivTakePic2);
            } else {
                mMap.put("idPhotoCon", new PicUploadFlag(ImageCompress.scal(imgPath, 640, 100 * 4096), null));
                ImageLoader.getInstance().displayImage(Common.getUriPath(imgPath), ivTakePic3);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void OnError(JSONObject json) {
        hideProgressDialog();
        // Shows the response's "msg" field, or an empty text when it is absent.
        midToast("出错：" + JSONUtils.getString(json, "msg", ""));
    }

    @Override
    public void OnSetUserInfo(UserBean user) {
        hideProgressDialog();

        midToast("提交成功,请耐心等待审核结果.");

        // The only path to MineActivity: it is reached after the presenter reports that the user
        // info was saved.
        Intent intent = new Intent(this, MineActivity.class);
        startActivity(intent);
        rightInLeftOutAnimation();
    }

    @Override
    public void OnSetUserInfoError(BaseResponse baseResponse) {

    }

    @Override
    public void onFileSave(String downUrl, String fieldName) {
        hideProgressDialog();
        setUserInfo(downUrl, fieldName);
    }

    @Override
    public void onFileSaveError(BaseResponse baseResponse) {
        hideProgressDialog();
    }

}
