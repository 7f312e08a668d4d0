/*
 * An account page that shows the signed-in user's real name, ID number and mobile in masked form,
 * and offers real-name verification, an about screen and logout. The user data is always read from
 * the SignApplication singleton. AccountInfoPresenter refreshes it on each resume and reports back
 * through the IAccountInfoView callbacks, which redraw the fields. Logout shows a progress dialog,
 * then moves to the login screen on success or only hides the dialog on failure.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.AccountInfoPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;
import cn.talreno.business.xian.view.Interface.IAccountInfoView;

/**
 * 描述:用户信息
 */
public class AccountInfoActivity extends BaseActivity implements IAccountInfoView{

    LinearLayout llPerson,ll_logout;
    TextView tvIdNumberText,tvMobile,tvUsernameText;
    private RelativeLayout rlUsername;
    RelativeLayout rlAbout;
    /**
     * Created in initView and used by onResume and the logout row, so both depend on initView
     * having run first.
     */
    private AccountInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
    }

    @Override
    protected void initView() {
        mPresenter = new AccountInfoPresenter(this);

        mTitleNext.setVisibility(View.INVISIBLE);

        llPerson = (LinearLayout) findViewById(R.id.llPerson);
        tvUsernameText = (TextView) findViewById(R.id.tvUsernameText);
        rlUsername = (RelativeLayout) findViewById(R.id.rlUsername);
        tvIdNumberText = (TextView) findViewById(R.id.tvIdNumberText);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);
        ll_logout = (LinearLayout) findViewById(R.id.ll_logout);

        // Fills the fields at once from the cached user, before the refresh started in onResume
        // answers.
        InitData();
    }


    private void InitData(){
        UserBean userBean = SignApplication.getInstance().getUserinfo();

        // Unverified users see the placeholder "未实名" instead of a masked name; the ID number and
        // mobile are masked in both cases.
        if (SignApplication.getInstance().getUserinfo().isRealName())
        {
            tvUsernameText.setText(Common.hideRealName(userBean.getRealname()));
        } else
        {
            tvUsernameText.setText("未实名");
        }
        tvIdNumberText.setText(Common.hideIdNo(userBean.getIdnumber()));
        tvMobile.setText(Common.hideMobile(userBean.getMobile()));
    }

    @Override
    protected void setListener() {
        rlUsername.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name row leads to face verification only while the account is unverified;
                // once verified, a tap does nothing.
                if (!SignApplication.getInstance().getUserinfo().isRealName())
                {
                    Intent intent = new Intent(AccountInfoActivity.this,FaceStep1Activity.class);
                    startActivity(intent);
                    rightInLeftOutAnimation();
                }
            }
        });

        rlAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(AccountInfoActivity.this,AboutEsignActivity.class);
                startActivity(i);
                rightInLeftOutAnimation();
            }
        });

        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgressDialog("退出登录...", false);
                mPresenter.Logout();

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every return to this screen, such as coming back from face verification, so the
        // real-name state shown stays current.
        mPresenter.getUserinfo();
    }

    @Override
    public void OnGetUserInfo(UserBean userBean) {
        // The bean passed in is not used; the fields are re-read from the application singleton.
        InitData();
    }

    @Override
    public void onFileSave(String downUrl) {}

    @Override
    public void onFileSaveError(BaseResponse baseResponse) {}

    @Override
    public void onLogout() {
        hideProgressDialog();

        Intent intent = new Intent(this,LoginActivity.class);
        // With CLEAR_TOP, if a login activity is already in the task, the activities above it are
        // removed instead of a second login screen being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishRightOutAnimation();
    }

    @Override
    public void onLogoutError() {
        // On failure the screen stays as it is; only the dialog is dismissed.
        hideProgressDialog();
    }
}
