/*
 * Lets the user supply two document photos, by camera or gallery, and submits their OSS keys
 * through the presenter. mMap maps "idPhotoPro" and "idPhotoCon" to a PicUploadFlag holding a
 * local path or an OSS key. It is prefilled from the cached user and replaced when a photo is
 * picked. On Next, if both entries exist and none needs upload, the keys go straight to
 * setUserInfo. Otherwise each local file is uploaded, and each success stores its key and submits
 * once needUploadPic returns false. OnSetUserInfo then shows an AuthDialog.
 */
package cn.talreno.business.xian.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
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

/**
 * 台湾人认证3
 * 
 */
public class AuthTaiWanStep3Activity extends BaseActivity implements IAuthTaiWanStep3View{
	
	private ImageView ivMakePic1;
	private ImageView ivMakePic2;
	private ImageView mCurrentIv;
	private String mCameraPath;
	private Map<String, PicUploadFlag> mMap = new HashMap<String, PicUploadFlag>();

	AuthTaiWanStep3Presenter mPresenter;
	CameraUtil mImageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_tai_wan_step3);
		// Restores the camera path and the tapped view when the activity is recreated, because the
		// camera result can arrive in a new instance. Without this, onActivityResult would find
		// both fields null.
		if (savedInstanceState != null) {
			mCameraPath = savedInstanceState.getString("cameraPath");
			// A saved View.NO_ID finds no view, so mCurrentIv stays null.
			mCurrentIv = (ImageView) findViewById(savedInstanceState.getInt("currentIvId", View.NO_ID));
		}
		mPresenter = new AuthTaiWanStep3Presenter(this);
		mImageUtil = new CameraUtil(this);
		MobclickAgent.onEvent(AuthTaiWanStep3Activity.this, "auth_tai_wan_step3");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPath", mCameraPath);
		outState.putInt("currentIvId", mCurrentIv != null ? mCurrentIv.getId() : View.NO_ID);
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
		// Photos are prefilled only when the cached area is 1 or 2; otherwise the map starts empty
		// and both photos must be picked.
		if(user.getPersonArea() == 1 || user.getPersonArea() == 2 ){
			if(!StringUtils.isEmpty(user.getPhotopro())){
				// Prefilled entries carry the stored key and no local path.
				mMap.put("idPhotoPro",new PicUploadFlag(null, user.getPhotopro()));
				SignApplication.getInstance().loadImage("oss://" + user.getPhotopro(),ivMakePic1);
			}
			if(!StringUtils.isEmpty(user.getPhotocon())){
				mMap.put("idPhotoCon",new PicUploadFlag(null, user.getPhotocon()));
				SignApplication.getInstance().loadImage("oss://" + user.getPhotocon(),ivMakePic2);
			}
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		// The click listeners below open these context menus, so a single tap offers the camera or
		// gallery choice.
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
				if(!isFastClick()){
					// A size below 2 means at least one of the two photos is missing.
					if (mMap.size() < 2) {
						midToast("请提交所有需要拍照的图片！");
					} else if (!needUploadPic()) {
						// 没有更换照片，跳过云上传图片
						mPresenter.setUserInfo(mMap.get("idPhotoPro").getOssKey(), mMap.get("idPhotoCon").getOssKey());
					} else {
						if(validLocalPath()){
							// 将本地有效图片存入oss上
							savePic2OSS(mMap.get("idPhotoPro").getLocalPath(), "idPhotoPro");
							savePic2OSS(mMap.get("idPhotoCon").getLocalPath(), "idPhotoCon");
						}
					}
				}
			}

		});
	}


	// 判断给的两个本地图片路径是否有效
	private boolean validLocalPath() {
		// An entry with neither a key nor a path is removed and its view reset, so the next press
		// of Next reports a missing photo. Only the first bad entry is handled per call.
		boolean valid = false;
		
		// 若idPhotoPro给的本地图片路径无效，提示用户重新填写
		if (StringUtils.isEmpty(mMap.get("idPhotoPro").getOssKey()) && StringUtils.isEmpty(mMap.get("idPhotoPro").getLocalPath())) {
			Common.alert(this, "亲,台胞证图片找不到,麻烦请重新上传");
			mMap.remove("idPhotoPro");
			ImageLoader.getInstance().displayImage(EnumUIL.drawable.value() + "2130837596", ivMakePic1);
		} else if (StringUtils.isEmpty(mMap.get("idPhotoCon").getOssKey()) && StringUtils.isEmpty(mMap.get("idPhotoCon").getLocalPath())) {
			Common.alert(this, "亲, 入境证明图片找不到,麻烦请重新上传");
			mMap.remove("idPhotoCon");
			ImageLoader.getInstance().displayImage(EnumUIL.drawable.value() + "2130837596", ivMakePic2);
		} else if (mMap.size() >= 2) {
			valid = true;
		}
		return valid;
	}

	/**
	 * 上传图片到oss上
	 * 
	 * @param picFilePath
	 *            本地图片路径
	 * @param fieldName
	 *            图片在 mMap 中的键：idPhotoPro 或 idPhotoCon
	 */
	private void savePic2OSS(final String picFilePath, final String fieldName) {
		mPresenter.sendPicToOSS(picFilePath, new SaveCallback() {
			
			@Override
			public void onSuccess(String ossKey) {
				Log.i("upload", "OSSKEY=" + ossKey);
				// The key is stored and the presenter is called on the main thread, the same
				// thread that click handling uses for the map.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// If the entry has been removed meanwhile, get returns null and the
							// resulting exception is caught and printed, so this key is dropped.
							mMap.get(fieldName).setOssKey(ossKey);
							if(!needUploadPic()){
								mPresenter.setUserInfo( mMap.get("idPhotoPro").getOssKey(), mMap.get("idPhotoCon").getOssKey());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			
			@Override
			public void onProgress(String arg0, int arg1, int arg2) {
			}
			
			@Override
			public void onFailure(String arg0, OSSException arg1) {
				// A failure only shows a toast. Pressing Next again starts both uploads again.
				Log.e("upload", "upload failed: " + arg0);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						midToast("图片上传失败，请重试！");
					}
				});
			}
		});
	}

	// 是否需要上传照片，false代表不用提交到服务器后台
	private boolean needUploadPic() {
		boolean result = false;
		// True when an entry is missing or either entry reports isNeedUpload.
		if (mMap.size() != 2 || mMap.get("idPhotoPro").isNeedUpload() || mMap.get("idPhotoCon").isNeedUpload()) {
			result = true;
		}
		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Remembers the tapped view, so onActivityResult knows which slot the picked photo fills.
		mCurrentIv = (ImageView) v;
		menu.add(Menu.NONE, 0, 0, "拍照");
		menu.add(Menu.NONE, 1, 0, "从相册选择");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids 0 and 1 double as the request codes that onActivityResult checks.
		switch (item.getItemId()) {
		case 0:
			File f = TgPictureUtil.getTSignPicTmpFile(); // 获取图片临时文件
			// The path is kept because the camera writes into this file, and onActivityResult
			// reads the photo from here for request code 0.
			mCameraPath = f.getPath();
			mImageUtil.openCamera(this, 0, f);
			break;
		case 1:
			mImageUtil.openPhotosSingle(this, 1);
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the map and the images unchanged.
		if (resultCode == RESULT_OK) {
			String imgPath = "";
			if (requestCode == 0) {
				imgPath = mCameraPath;
			} else if (requestCode == 1) {
				imgPath = CameraUtil.getPath(getApplicationContext(),data.getData());
			}
			// The path of the compressed image, not the original, is what gets stored and shown.
			imgPath = ImageCompress.scal(imgPath, 640, 400 * 1024);
			// Any view other than ivMakePic1 fills the idPhotoCon slot.
			if (mCurrentIv.getId() == ivMakePic1.getId()) {
				// The new entry has a path and no key, replacing any prefilled key, so this slot
				// goes through upload on Next.
				mMap.put("idPhotoPro", new PicUploadFlag(imgPath, null));
				ImageLoader.getInstance().displayImage(Common.getUriPath(imgPath), ivMakePic1);
			}else{
				mMap.put("idPhotoCon", new PicUploadFlag(imgPath, null));
				ImageLoader.getInstance().displayImage(Common.getUriPath(imgPath), ivMakePic2);
			}
		}
	}

	@Override
	public void OnSetUserInfo(UserBean userInfo) {
		// The dialog gets the bank number from the cached user.
		AuthDialog dialog = new AuthDialog(this,SignApplication.getInstance().getUserinfo().getBankNum());
		dialog.show();
	}
}
