/*
 * Home screen that shows how many documents wait for the user's signature and how many are signed,
 * and opens EntListActivity for the tapped category. Each resume requests the three category
 * counts and the user info; pull-to-refresh requests only the counts. Count callbacks update two
 * badges and end the refresh animation. The user-info callback offers a real-name certification
 * dialog at most once per activity instance. Back presses call HideApp instead of the default
 * handling.
 */
package cn.talreno.business.xian.view.Activity.Ent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.RespBusinessUserInfo;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.EntRootPresenter;
import cn.talreno.business.xian.view.Activity.AccountInfoActivity;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;
import cn.talreno.business.xian.view.Interface.IEntRootView;
import cn.talreno.network.enums.EnumEntDocType;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class EntRootActivity extends BaseActivity implements View.OnClickListener, IEntRootView {
    private LinearLayout mLlSignWaitForMe;
    private LinearLayout mLlSignComplete;
    private TextView mTvDocForMeCount;
    private TextView mTvDocCompleteCount;
    PullToRefreshScrollView pull_refresh_scrollview;
    EntRootPresenter mPresenter;
    /**
     * Set on the first unverified user-info reply, so the dialog is not offered again even though
     * user info is fetched on every resume.
     */
    boolean dialogTipFlag = false;

    /**
     * Built lazily on first use and reused by later calls.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_root);
    }

    @Override
    protected void initView() {
        mLlSignWaitForMe = (LinearLayout) findViewById(R.id.llSignWaitForMe);
        mLlSignComplete = (LinearLayout) findViewById(R.id.llSignComplete);
        mTvDocForMeCount = (TextView) findViewById(R.id.tvDocForMeCount);
        mTvDocCompleteCount = (TextView) findViewById(R.id.tvDocCompleteCount);
        pull_refresh_scrollview=(PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
    }

    @Override
    protected void setListener() {
        mLlSignWaitForMe.setOnClickListener(this);
        mLlSignComplete.setOnClickListener(this);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-to-refresh reloads counts only, not user info.
                getCount();
            }
        });


        mTitleSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EntRootActivity.this, AccountInfoActivity.class);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter = new EntRootPresenter(this);
        mTitleText.setText("所有文件");
        mTitleNext.setVisibility(View.INVISIBLE);
        mTitleSetting.setVisibility(View.VISIBLE);
        mTitlePrev.setVisibility(View.INVISIBLE);
        // Business user info is requested once here, while counts and user info are requested on
        // each resume.
        mPresenter.businessGetUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        getCount();
        mPresenter.getUserInfo();
    }

    private void getCount() {
        // One request per category; only the total passed to onGetEntCountSuccess is used.
        mPresenter.getEntCount(EnumEntDocType.iSign, 1, 1);
        mPresenter.getEntCount(EnumEntDocType.otherSign, 1, 1);
        mPresenter.getEntCount(EnumEntDocType.signed, 1, 1);
    }

    @Override
    public void onBackPressed() {
        HideApp();
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id chooses the "doc_type" extra that EntListActivity reads in
        // initData.
        Intent intent = new Intent(EntRootActivity.this, EntListActivity.class);
        switch (v.getId()) {
            case R.id.llSignWaitForMe:
                intent.putExtra("doc_type", EnumEntDocType.iSign);
                break;
            case R.id.llSignWaitForTA:
                intent.putExtra("doc_type", EnumEntDocType.otherSign);
                break;
            case R.id.llSignComplete:
                intent.putExtra("doc_type", EnumEntDocType.signed);
                break;
        }
        startActivity(intent);
        rightInLeftOutAnimation();
    }

    @Override
    public void onBusinessLoginSuccess(RespBusinessUserInfo resp) {
        hideProgressDialog();
        Log.d(TAG, "resp.data.type.value()=" + resp.data.type.value());
    }

    @Override
    public void onBusinessLoginError(BaseResponse baseResponse) {

    }

    /**
     * Zero hides a badge instead of showing "0". Totals for otherSign are received but shown
     * nowhere.
     */
    @Override
    public void onGetEntCountSuccess(EnumEntDocType type, int total) {
        // Every reply ends the animation, so the spinner stops at the first of the three
        // responses.
        pull_refresh_scrollview.onRefreshComplete();
        if (type == EnumEntDocType.iSign) {
            if (total > 0) {
                mTvDocForMeCount.setVisibility(View.VISIBLE);
                mTvDocForMeCount.setText("" + total);
            } else {
                mTvDocForMeCount.setVisibility(View.INVISIBLE);
            }
        } else if (type == EnumEntDocType.signed) {
            if (total > 0) {
                mTvDocCompleteCount.setVisibility(View.VISIBLE);
                mTvDocCompleteCount.setText("" + total);
            } else {
                mTvDocCompleteCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onGetEntCountError(EnumEntDocType type) {
        pull_refresh_scrollview.onRefreshComplete();
        // Only the iSign badge is hidden on error; the signed badge keeps its last value.
        if (type == EnumEntDocType.iSign) {
            mTvDocForMeCount.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void OnGetUserInfo(UserBean user) {
        // Checks the application-wide flag, not the user passed in.
        if (!SignApplication.getInstance().isRealNameOk()) {
            if (!dialogTipFlag) {
                dialogTipFlag = true;
                alertCertification();
            }
        }
    }

    private void alertCertification() {

        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setMessage("为了您的签名具有法律效力\n请完成实名认证").setNegativeButton("忽略", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ignoring only dismisses. dialogTipFlag stays set, so the prompt is not
                    // offered again by this activity instance.
                    dialog.dismiss();
                }
            }).setPositiveButton("去认证", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(EntRootActivity.this, FaceStep1Activity.class);
                    startActivity(intent);
                    rightInLeftOutAnimation();

                }
            }).create();

        }

        dialog.show();
    }

    @Override
    public void OnGetUserInfoError(BaseResponse base) {

    }
}
