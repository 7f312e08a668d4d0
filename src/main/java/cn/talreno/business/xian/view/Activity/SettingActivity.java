/*
 * Settings menu: each row opens its own sub-screen, and the logout button hands off to
 * SettingPresenter. The user type and the debug flag, both read from the application instance,
 * decide the account row's label and whether the debug-only button is shown. Logging out closes
 * this screen at once, and the onLogout callback clears the local state and opens the login
 * screen.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.presenter.SettingPresenter;
import cn.talreno.business.xian.util.FileUtil;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.view.Interface.ISettingView;

import java.io.File;

public class SettingActivity extends BaseActivity implements ISettingView {

	RelativeLayout rlAccountInfo, rlSafe, rlAlter, rlAboutEsign;
	TextView tvAccountInfo;
	private View btLogout;

	private SettingPresenter settingPresenter;
	private Button btNewTechnology;
	/**
	 * Read once when the activity is created, so a change to the user type after that point does
	 * not update the label.
	 */
	private String userType = SignApplication.getInstance().getUserinfo().getUserType();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		settingPresenter = new SettingPresenter(this);

	}

	@Override
	protected void initView() {
		rlAccountInfo = (RelativeLayout) findViewById(R.id.rlAccountInfo);
		tvAccountInfo = (TextView) findViewById(R.id.tvAccountInfo);
		rlSafe = (RelativeLayout) findViewById(R.id.rlSafe);
		rlAlter = (RelativeLayout) findViewById(R.id.rlAlter);
		rlAboutEsign = (RelativeLayout) findViewById(R.id.rlAboutEsign);
		btNewTechnology = (Button) findViewById(R.id.btNewTechnology);
		// The extra button stays in its layout state unless the application reports a debug build.
		if(SignApplication.getInstance().isDebug()){
			btNewTechnology.setVisibility(View.VISIBLE);
		}
		// User type "2" labels the row as company information; any other value, null included,
		// labels it as personal information.
		if("2".equals(userType)){
			tvAccountInfo.setText("企业信息");
		}else{
			tvAccountInfo.setText("个人信息");
		}
		mTitleNext.setVisibility(View.INVISIBLE);
		btLogout = findViewById(R.id.btLogout);
	}

	@Override
	protected void setListener() {
		rlAccountInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(SettingActivity.this,
						AccountInfoActivity.class);
				startActivity(intent);
				rightInLeftOutAnimation();
			}
		});
		rlSafe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(SettingActivity.this,
						SettingSafeActivity.class);
				startActivity(intent);
				rightInLeftOutAnimation();
			}
		});
		rlAlter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(SettingActivity.this,
						SettingNotificationActivity.class);
				startActivity(intent);
				rightInLeftOutAnimation();
			}
		});
		rlAboutEsign.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(SettingActivity.this,
						AboutEsignActivity.class);
				startActivity(intent);
				rightInLeftOutAnimation();
			}
		});
		btLogout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				// The activity finishes straight after asking the presenter to log out, without
				// waiting for the result callback.
				settingPresenter.Logout();
				finish();
				finishRightOutAnimation();
			}
		});
		btNewTechnology.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(SettingActivity.this,
						NewTechnologyActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onSaveError() {

	}

	@Override
	public void onSaveSuccess() {

	}

	@Override
	public void onLogout() {
		midToast("退出登录");
		FileUtil.delete(new File(TgPictureUtil.getTSignPicRootPath()));
		settingPresenter.clearAlias(getApplicationContext());
		SignApplication.getInstance().logout();
		final Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onLogoutError() {

	}

}
