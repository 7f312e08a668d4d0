/*
 * Shows the signing home screen, animating two side panels of entry buttons in once the window
 * gains focus, and out again on back press or a tap on the centre button. Each button leads to a
 * different source of a document to sign: a file chooser, a template list, a camera-or-album
 * popup, another activity, or a cached rent or work contract template that is fetched through the
 * presenter when it is missing. Camera, album and file chooser results come back in
 * onActivityResult and are routed by request code to the matching sign-prepare screen. Each resume
 * reloads the user info. The success callback forwards any shared content from the launching
 * intent to signing, while an error callback with a login error code sends the user to the login
 * screen.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.LocalStorage.RentHouseStorage;
import cn.talreno.business.xian.bean.LocalStorage.WorkContractStorage;
import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.bean.Template.TemplatePage;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.SignMainPresenter;
import cn.talreno.business.xian.util.CameraUtil;
import cn.talreno.business.xian.util.FileUtil;
import cn.talreno.business.xian.util.MyAnimations;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.util.photo.choosephotos.photo.Item;
import cn.talreno.business.xian.util.signpad.TimevaleComm;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareAlbumActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareCameraActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareDocConvActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPreparePdfActivity;
import cn.talreno.business.xian.view.Activity.Template.ContractPreviewActivity;
import cn.talreno.business.xian.view.Activity.Template.TempFileActivity;
import cn.talreno.business.xian.view.Dialog.SelectOptionPopupWindow;
import cn.talreno.business.xian.view.Interface.ISignMainView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class SignMainActivity extends BaseActivity implements ISignMainView,
		OnTouchListener {
	// contracts
	private static final String RENT = "rent";
	private static final String WORK = "work";
	private SignMainPresenter mPresenter;
	/**
	 * Set by the rent or work button before a template page is requested, so
	 * onGetTemplatePageSuccess knows which contract to open; while it is still empty, a page
	 * result is saved but opens nothing.
	 */
	private String clickItem = "";

	private View ivRentHouse, ivWorkContract, ivFilePic, ivTempPic, ivTakePic,
			ivCamera;

	/**
	 * Temp file path the camera writes into: set when the camera option is chosen and read back
	 * when request code 0 returns, so it is saved and restored in case the activity is recreated
	 * while the camera is in front.
	 */
	String mCameraPath;
	/**
	 * Built on the first camera-button tap and reused by later taps.
	 */
	public SelectOptionPopupWindow mMenuWindow;
	CameraUtil mImageUtil;
	private View mSignLogo;
	private View mRlBackground;

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCameraPath", mCameraPath);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera path saved in onSaveInstanceState so a photo taken before recreation
		// can still be found.
		if (savedInstanceState != null) {
			mCameraPath = savedInstanceState.getString("mCameraPath");
		}
		setContentView(R.layout.activity_sign_main);
		super.overridePendingTransition(0, R.anim.sign_main_activity_open_exit);

		mPresenter = new SignMainPresenter(this);
		mImageUtil = new CameraUtil(this);

		composerButtonsWrapperLeft = (LinearLayout) findViewById(R.id.ll_contentLeft);
		composerButtonsWrapperRight = (LinearLayout) findViewById(R.id.ll_contentRight);
		composerButtonsShowHideButton = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);
		// The centre button only plays the out animation; it does not finish the activity.
		composerButtonsShowHideButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				endAnm();
			}
		});
		// Spins the centre button one full turn in 200 ms when the screen is created.
		composerButtonsShowHideButton.startAnimation(MyAnimations.getRotateAnimation(0, 360, 200));
	}

	/**
	 * Guarded by areButtonsShowing, which only this method sets and nothing clears, so the in
	 * animation plays once even though the focus callback calls this each time focus returns.
	 */
	private void startAnm() {
		// 准备显示.
		if (!areButtonsShowing) {
			MyAnimations.startAnimationsIn(composerButtonsWrapperLeft, 350);
			MyAnimations.startAnimationsIn(composerButtonsWrapperRight, 350);

			// Turns the icon to -180 degrees; endAnm turns it from -180 back to 0, so the two
			// animations meet.
			composerButtonsShowHideButtonIcon
					.startAnimation(MyAnimations.getRotateAnimation(0, -180, 350));

			mSignLogo.startAnimation(SignApplication.getInAlphaAnimation(600));
			mSignLogo.setVisibility(View.VISIBLE);
			mRlBackground.startAnimation(SignApplication.getInAlphaAnimation(600));
			mRlBackground.setVisibility(View.VISIBLE);
			areButtonsShowing = true;
		}

	}

	/**
	 * Only animates: it changes no visibility, leaves areButtonsShowing true and does not close
	 * the screen.
	 */
	private void endAnm() {
		MyAnimations.startAnimationsOut(composerButtonsWrapperLeft, 350);
		MyAnimations.startAnimationsOut(composerButtonsWrapperRight, 350);
		composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(-180, 0, 350));
		mSignLogo.startAnimation(SignApplication.getOutAlphaAnimation(600));
		mRlBackground.startAnimation(SignApplication.getOutAlphaAnimation(600));

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();

		// The result arrives in OnGetUserInfo, where share intents are handled, so shared content
		// is processed only after user info loads successfully.
		mPresenter.getUserInfo();
	}

	@Override
	public void onBackPressed() {
		// Back is replaced by the out animation; super is not called, so back does not close this
		// screen here.
		endAnm();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			Log.i(TAG, "onWindowFocusChanged");
			// Deferred 10 ms on the current thread's looper; initOffset runs before every startAnm
			// call, even when startAnm then does nothing.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					MyAnimations.initOffset(SignMainActivity.this);
					startAnm();
				}
			}, 10);

		}
	}

	@Override
	protected void initView() {
		ivRentHouse = findViewById(R.id.ivRentHouse);
		ivWorkContract = findViewById(R.id.ivWorkContract);
		ivFilePic = findViewById(R.id.ivFile);
		ivTempPic = findViewById(R.id.ivTemplate);
		ivTakePic = findViewById(R.id.ivAlbum);
		ivCamera = findViewById(R.id.ivCamera);
		// startAnm and endAnm animate these two views, so they must be found before the first
		// focus callback.
		mSignLogo=findViewById(R.id.ivSignLogo);
		mRlBackground=findViewById(R.id.rlBackground);

	}

	@Override
	protected void setListener() {
		ivFilePic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// isFastClick filters rapid repeat taps so only one chooser or screen opens.
				if (!BaseActivity.isFastClick()) {
					// Request code 114 selects the file-chooser branch in onActivityResult.
					FileUtil.showFileChooser(SignMainActivity.this,
							114);
				}
			}
		});
		ivTempPic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!BaseActivity.isFastClick()) {
					showTempFile();
				}
			}
		});
		ivCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!BaseActivity.isFastClick()) {
					// Only two options are offered; the third button of the popup is hidden.
					if (mMenuWindow == null) {
						mMenuWindow = new SelectOptionPopupWindow(
								SignMainActivity.this, itemsOnClick,
								"拍照", "相册", "");
						mMenuWindow.btn_option3.setVisibility(View.GONE);
					}
					// The ivFile view serves only as the anchor; the popup is placed at the bottom
					// centre of the screen.
					mMenuWindow.showAtLocation(
							(View) findViewById(R.id.ivFile),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		ivTakePic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!BaseActivity.isFastClick()) {
					Intent intent = new Intent(SignMainActivity.this,
							EntRootActivity.class);
					startActivity(intent);
					rightInLeftOutAnimation();
				}
			}
		});
		ivRentHouse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem = SignMainActivity.RENT;
				RentHouseStorage storage = RentHouseStorage.getInstance();
				// The cached template is used only when the storage, its template and a non-empty
				// url all exist; otherwise page 0 with 10 entries is requested and the answer
				// comes to onGetTemplatePageSuccess.
				if (storage != null && storage.getTemplate()!=null && !StringUtils.isEmpty(storage.getTemplate().url)) {
					goToRentHouse(storage.getTemplate(), "租房合同预览");
				} else {
					mPresenter.getTemplatePage(0, 10);
				}

			}
		});
		ivWorkContract.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the rent button: the cached template, else the first page is fetched.
				clickItem = SignMainActivity.WORK;
				WorkContractStorage storage = WorkContractStorage
						.getInstance();
				if (storage != null && storage.getTemplate()!=null && !StringUtils.isEmpty(storage.getTemplate().url)) {
					goToRentHouse(storage.getTemplate(), "劳动合同预览");
				} else {
					mPresenter.getTemplatePage(0, 10);
				}
			}
		});
		ivRentHouse.setOnTouchListener(this);
		ivWorkContract.setOnTouchListener(this);
		ivFilePic.setOnTouchListener(this);
		ivTempPic.setOnTouchListener(this);
		ivCamera.setOnTouchListener(this);
		ivTakePic.setOnTouchListener(this);
	}

	/**
	 * Serves both contract buttons: passes the template, its url as doc_osskey, and the screen
	 * title.
	 */
	private void goToRentHouse(Template template, String title) {
		Intent intent = new Intent(this, ContractPreviewActivity.class);
		intent.putExtra("template", template);
		intent.putExtra("doc_osskey", template.url);
		intent.putExtra("title", title);
		startActivity(intent);
		rightInLeftOutAnimation();
	}

	@Override
	protected void initData() {
	}

	private void showTempFile() {
		Intent intent = new Intent(this, TempFileActivity.class);
		startActivity(intent);
		rightInLeftOutAnimation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so cancelled camera, album or chooser returns do nothing.
		if (resultCode == RESULT_OK) {
			// The camera result carries no path, so the file chosen in itemsOnClick is used via
			// mCameraPath.
			if (requestCode == 0) {
				// 拍照完成
				Log.d("SignPrepareCamera", "照片的地址=" + mCameraPath);
				signOneImage(mCameraPath);
			} else if (requestCode == 1) {
				if (data != null) {
					ArrayList<Item> tempFiles = data
							.getParcelableArrayListExtra("fileNames");
					signMultImage(tempFiles);
				}
			} else if (requestCode == 114) {
				// Get the Uri of the selected file
				String picturePath =  CameraUtil.getPath(this, data.getData());
				Log.d("devlog","picturePath="+picturePath);
				SignOneFile(picturePath);
			}
		}

	}

	/**
	 * 检查文件类型并进入对应的签署准备页面
	 *
	 * @param picturePath
	 */
	private void SignOneFile(String picturePath) {
		// The path is lowercased first, so "A.PDF" goes to the PDF screen while an accepted type
		// such as "a.docx" goes to the conversion screen; any other extension only shows a toast.
		if (TimevaleComm.isAcceptFileType(picturePath.toLowerCase())) {
			Intent intent = new Intent(this, SignPrepareDocConvActivity.class);
			if (picturePath.toLowerCase().endsWith(".pdf")){
				intent = new Intent(this, SignPreparePdfActivity.class);
			}
			intent.putExtra("file_path", picturePath);
			startActivity(intent);
			rightInLeftOutAnimation();
		} else {
			midToast(
					"仅支持文件类型:doc,docx,pdf,png,jpg,jpeg,bmp,htm,html,mht,方正ps。");
		}
	}

	/**
	 * Uses the same "file_path" key as single files, but the value is a list of Items.
	 */
	private void signMultImage(ArrayList<Item> images) {
		Intent intent = new Intent(this, SignPrepareAlbumActivity.class);
		intent.putExtra("file_path", images);
		startActivity(intent);
		rightInLeftOutAnimation();
	}

	private void signOneImage(String imgPath) {
		Intent intent = new Intent(this, SignPrepareCameraActivity.class);
		intent.putExtra("file_path", imgPath);
		startActivity(intent);
		rightInLeftOutAnimation();
	}

	/**
	 * Dismisses the popup first. Option 1 creates a temp file, records its path and opens the
	 * camera with request code 0. Option 2 opens the multiple-photo picker with code 1.
	 */
	OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mMenuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_option1:// 拍照
				File f = TgPictureUtil.getTSignPicTmpFile();
				// Stored before the camera starts so the code 0 result can find the file.
				mCameraPath = f.getPath();
				mImageUtil.openCamera(SignMainActivity.this,
						0, f);
				break;
			case R.id.btn_option2:// 选取图片
				mImageUtil.openPhotosMultiple(SignMainActivity.this,
						1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void OnGetUserInfo(UserBean user) {
		HandlerSysSend();
	}

	@Override
	public void OnGetUserInfoError(JSONObject json) {
		BaseResponse baseResponse = new BaseResponse(json);
		// These four codes mean the login is no longer valid: a toast, a logout and a login screen
		// with no redirect follow. Any other code just shows the server message.
		if (baseResponse.errCode == 1007
				|| baseResponse.errCode == 5004
				|| baseResponse.errCode == 2022
				|| baseResponse.errCode == 5001) {
			SignApplication.getInstance().midToast("登录信息失效,请重新登录");
			SignApplication.getInstance().logout();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("flag_redirect", "flag_no_redirect");
			startActivity(intent);
		} else {
			SignApplication.getInstance().midToast(baseResponse.msg);
		}
	}

	/**
	 * Reads the intent that launched this screen. Because this runs on every resume, each branch
	 * finishes the activity after forwarding so the same share is not handled again. A share with
	 * no stream Uri, or a type other than image/ or application/, leaves the screen open. For
	 * example, ACTION_SEND with "image/jpeg" opens the camera prepare screen, and
	 * "application/pdf" goes through SignOneFile to the PDF screen.
	 */
	private void HandlerSysSend() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		Log.d("devlog","action="+action+"  type="+type);
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			// 单张图片或文件处理
			if (type.startsWith("image/")) {
				// Handle single image being sent
				Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (imageUri != null) {
					String imgPath = CameraUtil.getPath(
							getApplicationContext(), imageUri);
					signOneImage(imgPath);
					SignMainActivity.this.finish();
				}
			}else if(type.startsWith("application/")){
				Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (imageUri != null) {
					String picturePath =  CameraUtil.getPath(this, imageUri);
					Log.d("devlog","picturePath="+picturePath);
					SignOneFile(picturePath);
					SignMainActivity.this.finish();
				}
			}
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			// Multiple shares are handled only for image types. Each Uri becomes a path wrapped in
			// an Item, the same shape as the album result for code 1.
			if (type.startsWith("image/")) {
				// Handle multiple images being sent
				ArrayList<Uri> imageUris = intent
						.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				if (imageUris != null) {
					ArrayList<Item> images = new ArrayList<Item>();
					for (int i = 0; i < imageUris.size(); i++) {
						String imgPath = CameraUtil.getPath(
								getApplicationContext(), imageUris.get(i));
						Log.d("devlog____________" + TAG, imgPath);
						Item item = new Item();
						item.setPhotoPath(imgPath);
						images.add(item);
					}
					signMultImage(images);
					SignMainActivity.this.finish();
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "ACTION_DOWN");
			Animation animationIn = AnimationUtils.loadAnimation(this,
					R.anim.zoom_in);
			v.startAnimation(animationIn);
			break;
		case MotionEvent.ACTION_UP:
			Log.d(TAG, "ACTION_UP");
			Animation animationOut = AnimationUtils.loadAnimation(this,
					R.anim.zoom_out);
			v.startAnimation(animationOut);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onGetTemplatePageSuccess(TemplatePage page) {
		// Saves the fetched page into the contract storages, then repeats the same three checks as
		// the buttons; if the template is still missing, a toast says there is no such contract.
		TemplatePage.saveContract(page);
		if (StringUtils.isEquals(clickItem, RENT)) {
			RentHouseStorage storage = RentHouseStorage.getInstance();
			if (storage != null && storage.getTemplate()!=null && !StringUtils.isEmpty(storage.getTemplate().url)) {
				goToRentHouse(storage.getTemplate(), "租房合同预览");
			} else {
				midToast("没有租房合同信息");
			}

		} else if (StringUtils.isEquals(clickItem, WORK)) {
			WorkContractStorage storage = WorkContractStorage.getInstance();
			if (storage != null && storage.getTemplate()!=null && !StringUtils.isEmpty(storage.getTemplate().url)) {
				goToRentHouse(storage.getTemplate(), "劳动合同预览");
			} else {
				midToast("没有劳动合同信息");
			}
		}

	}

	@Override
	public void onGetTemplatePageError(JSONObject json) {

	}

	private LinearLayout composerButtonsWrapperLeft;
	private LinearLayout composerButtonsWrapperRight;
	private RelativeLayout composerButtonsShowHideButton;
	private ImageView composerButtonsShowHideButtonIcon;

	/**
	 * Starts false, so the first startAnm plays the in animation.
	 */
	private boolean areButtonsShowing;
}
