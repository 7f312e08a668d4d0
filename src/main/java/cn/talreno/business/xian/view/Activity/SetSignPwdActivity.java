/*
 * Lets a signed-in user set a signing password, two security questions with answers and a
 * verification code sent to their email or mobile username. After local checks, btNext starts a
 * chain of presenter calls that each continue from a view callback: check the code, then set the
 * password, then save the questions and answers, then reload user info, and finally close the
 * screen. The progress dialog shown by btNext stays up through every step and is hidden by
 * whichever callback ends the chain, on success or error. A single popup window supplies the
 * question list to both question fields.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.contants.Contants;
import cn.talreno.business.xian.presenter.SetSignPwdPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Dialog.ListViewPopupWindow;
import cn.talreno.business.xian.view.Interface.ISetSignPwdView;
import cn.talreno.business.xian.view.TimeButton;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetSignPwdActivity extends BaseActivity implements ISetSignPwdView {

	private TextView tvUsername;
	TextView etSignPwd1, etSignPwd2;
	TextView tvSafeQuestion1, etAnswer1;
	TextView tvSafeQuestion2, etAnswer2;
	/**
	 * Countdown button for sending the code; reset() is called after any failed send so the user
	 * can request again.
	 */
	private TimeButton btSendVerificationCode;
	private EditText etVerificationCode;
	private Button btNext;
	ImageView ivSafeQuestion1, ivSafeQuestion2;
	/**
	 * Shared by both question fields; each opener sets its own selection callback before showing
	 * it.
	 */
	ListViewPopupWindow popupWindow;
	private String username;
	SetSignPwdPresenter mPresenter;
	/**
	 * Start of the verification timing, taken when a send is accepted; onAuthCheckCodeSuccess
	 * turns the elapsed time into whole seconds.
	 */
	private long mCheckCodeStart = System.currentTimeMillis();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_sign_pwd);
		mPresenter = new SetSignPwdPresenter(this);
		// Used both as the displayed account and as the address for codes, so it must be read
		// before initView shows it.
		username = SignApplication.getInstance().getUserinfo().getUsername();
	}

	@Override
	protected void initView() {

		mTitleText.setText("设置签署密码");
		mTitleNext.setVisibility(View.INVISIBLE);
		tvUsername = (TextView) findViewById(R.id.tvUsername);
		etSignPwd1 = (TextView) findViewById(R.id.etSignPwd1);
		etSignPwd2 = (TextView) findViewById(R.id.etSignPwd2);
		tvSafeQuestion1 = (TextView) findViewById(R.id.tvSafeQuestion1);
		etAnswer1 = (TextView) findViewById(R.id.etAnswer1);
		ivSafeQuestion1 = (ImageView) findViewById(R.id.ivSafeQuestion1);
		tvSafeQuestion2 = (TextView) findViewById(R.id.tvSafeQuestion2);
		etAnswer2 = (TextView) findViewById(R.id.etAnswer2);
		ivSafeQuestion2 = (ImageView) findViewById(R.id.ivSafeQuestion2);
		btSendVerificationCode = (TimeButton) findViewById(R.id.btSendVerificationCode);
		// Sets the labels shown before and after the first send, and a length of 60 * 1000 for the
		// countdown.
		btSendVerificationCode.setTextAfter("重新发送").setTextBefore("发送验证码")
				.setLenght(60 * 1000);
		etVerificationCode = (EditText) findViewById(R.id.etVerificationCode);
		popupWindow = new ListViewPopupWindow(this, Contants.Questions);
		btNext = (Button) findViewById(R.id.btNext);
		tvUsername.setText("您的账号:  " + username);
	}

	@Override
	protected void setListener() {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The clicked view's token is used, since no view may hold focus at this point.
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The callback is set again on every open because the popup is shared; otherwise a
				// choice made after tapping question 2 would be written into question 1.
				popupWindow
						.setOnClickListener(new ListViewPopupWindow.OnClickListener() {

							@Override
							public void selected(String value) {
								tvSafeQuestion1.setText(value);
								popupWindow.dismiss();
							}
						});
				popupWindow.showAtLocation(tvSafeQuestion1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						0);
			}
		};
		tvSafeQuestion1.setOnClickListener(listener);
		ivSafeQuestion1.setOnClickListener(listener);

		OnClickListener listener2 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				popupWindow
						.setOnClickListener(new ListViewPopupWindow.OnClickListener() {

							@Override
							public void selected(String value) {
								tvSafeQuestion2.setText(value);
								popupWindow.dismiss();
							}
						});
				popupWindow.showAtLocation(tvSafeQuestion2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						0);
			}
		};

		tvSafeQuestion2.setOnClickListener(listener2);
		ivSafeQuestion2.setOnClickListener(listener2);
		// 重新获取验证码
		btSendVerificationCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button is disabled first and enabled again only after the fast-click check
				// passes, and the timer restarts only for an accepted send.
				btSendVerificationCode.setmEnable(false);
				if (isFastClick()) {
					return;
				}
				mCheckCodeStart = System.currentTimeMillis();
				btSendVerificationCode.setmEnable(true);
				// The username's form picks the channel: an email address gets an email code and
				// anything else is treated as a mobile number.
				if (Common.isEmail(username)) {
					mPresenter.sendCodeMsgEmail(username);
				} else {
					mPresenter.sendCodeMsgMobile(username);
				}
			}
		});

		btNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure, so only one toast is
				// shown per tap.
				if (isFastClick()) {
					return;
				}
				String pwd1 = etSignPwd1.getText().toString();
				String pwd2 = etSignPwd2.getText().toString();

				if (StringUtils.isEmpty(pwd1)) {
					midToast("请输入密码");
					return;
				}
				// Common.verificationSignPwd returns "OK" for an acceptable password, and any
				// other return value is shown as the error message.
				String verification = Common.verificationSignPwd(pwd1);
				if (!"OK".equals(verification)) {
					midToast(verification);
					return;
				}
				// An empty or mismatched confirmation is rejected; for example "1234" against
				// "1243" fails here.
				if (StringUtils.isEmpty(pwd2) || !pwd2.equals(pwd1)) {
					midToast("两次输入密码不同");
					return;
				}

				if (StringUtils.isEmpty(tvSafeQuestion1.getText().toString()
						.trim())
						|| StringUtils.isEmpty(etAnswer1.getText().toString()
								.trim())) {
					midToast("请设置安全问题1");
					return;
				}
				// The length is counted after trimming, so " a " becomes "a", has length 1 and is
				// rejected.
				if (etAnswer1.getText().toString().trim().length() < 2) {
					midToast("答案至少输入两个字符");
					return;
				}
				if (StringUtils.isEmpty(tvSafeQuestion2.getText().toString()
						.trim())
						|| StringUtils.isEmpty(etAnswer2.getText().toString()
								.trim())) {
					midToast("请设置安全问题2");
					return;
				}
				if (etAnswer2.getText().toString().trim().length() < 2) {
					midToast("答案至少输入两个字符");
					return;
				}
				// The code itself is not checked locally; it is trimmed and the server decides
				// whether it is valid.
				if (Common.isEmail(username)) {
					showProgressDialog("设置用户信息...", false);
					mPresenter.authCheckCodeEmail(username,
							etVerificationCode.getText().toString().trim());
				} else {
					// 短信验证
					showProgressDialog("设置用户信息...", false);
					mPresenter.authCheckCodeMobile(username, etVerificationCode
							.getText().toString().trim());
				}
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onSetSignPasswdSuccess(final JSONObject json) {
		// The password has been accepted, so the next step saves both questions and answers,
		// trimmed in the same way btNext checked them.
		mPresenter.setUserInfo(tvSafeQuestion1.getText().toString().trim(),
				etAnswer1.getText().toString().trim(), tvSafeQuestion2
						.getText().toString().trim(), etAnswer2.getText()
						.toString().trim());

	}

	@Override
	public void onSetSignPasswdError(final JSONObject json) {
		hideProgressDialog();
		btSendVerificationCode.reset();

	}

	@Override
	public void OnSetUserInfo(final UserBean user) {
		// Refreshes the stored user info so the new settings are there before the screen closes.
		mPresenter.getUserInfo();

	}

	@Override
	public void OnGetUserInfoError(final BaseResponse base) {
		hideProgressDialog();
	}

	@Override
	public void OnGetUserInfo(final UserBean user) {
		// End of the chain: the dialog shown by btNext is closed and the activity leaves with its
		// exit animation.
		hideProgressDialog();
		finish();
		finishRightOutAnimation();
	}

	@Override
	public void onAuthCheckCodeError() {
		hideProgressDialog();
	}

	@Override
	public void OnSetUserInfoError(final BaseResponse baseResponse) {
		hideProgressDialog();
	}

	@Override
	public void onAuthCheckCodeSuccess() {
		
	    // The duration event is only sent when the username passes the mobile-number check, so
	    // email users are never timed.
	    if("OK".equals(Common.verificationMobile(username))){
			// Milliseconds become whole seconds by integer division; for example a 45,800 ms gap
			// gives 45.
			int number = (int) ((System.currentTimeMillis() - mCheckCodeStart) / 1000);

			String event = "check_code_mobile_duration";
			Map<String,String> map = new HashMap<String,String>();
			// The event carries no attributes, only the elapsed seconds as its value.
			MobclickAgent.onEventValue(this, event, map,(int) number);
		}
		// Setting the password only starts after the code has been confirmed, and it uses the
		// trimmed first password field.
		mPresenter.setSignPasswd(etSignPwd1.getText().toString().trim());
	}

	@Override
	public void onSendCodeMsgMobile(final JSONObject json) {
		midToast("我们已经给您的手机号码" + username + "发送了一条验证短信");

	}

	@Override
	public void onSendCodeMsgError(final JSONObject json) {
		midToast("验证码发送失败,请重新发送");
		btSendVerificationCode.reset();

	}

	@Override
	public void onSendCodeMsgEmailSuccess(final JSONObject json) {
		midToast("我们已经给您的邮箱" + username + "发送了一封验证邮件");

	}

	@Override
	public void onSendCodeMsgEmailError(final int errCode, final String msg,
			final Boolean errShow) {
		midToast("验证码发送失败,请重新发送");
		btSendVerificationCode.reset();
	}
}
