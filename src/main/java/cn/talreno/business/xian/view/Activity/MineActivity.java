/*
 * Runs the user's own profile screen. It shows the name, login name, real-name verification
 * status, avatar and the total and remaining sign counts, and routes taps to settings,
 * verification, orders, consumption records and recharge. Every field is drawn from the UserBean
 * cached in SignApplication. MinePresenter refreshes that bean and reports back through
 * OnGetUserInfo and onAccountOrderInfoSuccess, which redraw the screen and end the
 * pull-to-refresh. A refresh is started on resume, on a pull, and when the auth broadcast arrives.
 * Avatar changes go from the chooser dialog to onActivityResult, then an upload through OSS or
 * fileSave, then setHead, whose callback reloads the user info.
 */
package cn.talreno.business.xian.view.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.MinePresenter;
import cn.talreno.business.xian.presenter.SignPresenter;
import cn.talreno.business.xian.util.CameraUtil;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.ImageCompress;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.view.Activity.Auth.AuthGangAoStep1Activity;
import cn.talreno.business.xian.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.business.xian.view.Activity.Auth.AuthModeActivity;
import cn.talreno.business.xian.view.Activity.Auth.AuthStep4Activity;
import cn.talreno.business.xian.view.Activity.Auth.AuthTaiWanOrForeignStep1Activity;
import cn.talreno.business.xian.view.Activity.Bill.ConsumeRecordActivity;
import cn.talreno.business.xian.view.Activity.Bill.GoodsActivity;
import cn.talreno.business.xian.view.Activity.Bill.OrderListActivity;
import cn.talreno.business.xian.view.Activity.Guide.GuildSignActivity;
import cn.talreno.business.xian.view.Activity.me.SignActivity;
import cn.talreno.business.xian.view.Interface.IMineView;
import cn.talreno.business.xian.view.Interface.ISignView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class MineActivity extends ProgressActivity implements View.OnClickListener, IMineView, ISignView,
        SignMgrPassFragment.OnSignMgrPassListener {

    private ImageView ivSetting;
    private TextView btRealNameAuth;
    /**
     * Snapshot of the application's cached user, reassigned on every InitShowData call; the
     * verification button ignores taps while it is still null.
     */
    private UserBean userBean;
    private TextView tvRealname;
    private TextView tvEmail;
    private TextView tvRealAuthLogo;
    private TextView tvDefaultFlag;
    private ImageView mLogo;
    private MinePresenter mPresenter;
    private RelativeLayout mLlSign;
    private TextView mTvTotalCount;
    private TextView mTvSurplusCount;
    private RelativeLayout mLlRemain;
    private PullToRefreshScrollView mScrollView;
    private RelativeLayout mLlTotal;
    private SignPresenter mSignPresenter;
    private RelativeLayout mLlOrder;
    private RelativeLayout mLlSignRecord;
    private RelativeLayout mLlRecharge;

    /**
     * Dialog choices: index 0 opens the gallery and index 1 the camera, matching the cases in
     * showDialog.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};


    CameraUtil mImageUtil;
    /**
     * Target file for the camera capture, set just before the camera opens and read back when the
     * camera result arrives; it is kept in the instance state so a recreated activity can still
     * find the photo.
     */
    private String mCameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path first, so a result delivered after recreation sees the
        // same file.
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
        setContentView(R.layout.activity_mine);
        // Both presenters take this activity as their view and call back into the IMineView and
        // ISignView methods below.
        mPresenter = new MinePresenter(this);
        mSignPresenter = new SignPresenter(this);
        mImageUtil = new CameraUtil(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCameraPath", mCameraPath);
    }


    /**
     * Only binds views; setListener and InitShowData dereference these fields, so binding must
     * happen before them.
     */
    protected void initView() {
        super.initView();
        ivSetting = (ImageView) findViewById(R.id.ivSetting);
        btRealNameAuth = (TextView) findViewById(R.id.btRealNameAuth);
        tvRealname = (TextView) findViewById(R.id.tvRealname);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        mLogo = (ImageView) findViewById(R.id.ivLogo);
        tvRealAuthLogo = (TextView) findViewById(R.id.tvRealAuthLogo);
        tvDefaultFlag = (TextView) findViewById(R.id.tvDefaultFlag);
        mLlSign = (RelativeLayout) findViewById(R.id.ll_sign);
        mLlTotal = (RelativeLayout) findViewById(R.id.ll_total);
        mLlRemain = (RelativeLayout) findViewById(R.id.ll_remain);
        mLlOrder = (RelativeLayout) findViewById(R.id.ll_order);
        mLlSignRecord = (RelativeLayout) findViewById(R.id.ll_sign_record);
        mLlRecharge = (RelativeLayout) findViewById(R.id.ll_recharge);

        mTvTotalCount = (TextView) findViewById(R.id.tv_total_count);
        mTvSurplusCount = (TextView) findViewById(R.id.tv_surplus_count);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

    }


    @Override
    protected void setListener() {
        super.setListener();

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MineActivity.this, SettingActivity.class);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });
        // Off the extranet the button is INVISIBLE, so it keeps its layout space, and its listener
        // below is still attached.
        if (false == SignApplication.getInstance().getServer().isExtranet()) {
            btRealNameAuth.setVisibility(View.INVISIBLE);
        }
        btRealNameAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userBean != null) {
                    // For user type "2", only certifymark "9" opens the profile details; every
                    // other mark shows the guide message from the bean.
                    if ("2".equals(userBean.getUserType())) {
                        if (userBean.getCertifymark().equals("9")) {
                            Intent intent = new Intent(MineActivity.this, ShowUserInfoActivity.class);
                            startActivity(intent);
                            rightInLeftOutAnimation();
                        } else {
                            Common.alert(MineActivity.this, userBean.getCertifymarkGuideMsg_Sign());
                        }
                    } else {
                        // Each pair of marks leads to one route; a mark matching none of the
                        // pairs, including "9", falls through to ShowUserInfoActivity.
                        if (userBean.getCertifymark().equals("1") || userBean.getCertifymark().equals("8")) {
                            Intent intent = new Intent(MineActivity.this, RegionActivity.class);
                            intent.putExtra("ShowSkip", false);
                            startActivity(intent);
                            rightInLeftOutAnimation();
                        } else if (userBean.getCertifymark().equals("5") || userBean.getCertifymark().equals("15")) {    //等待打款
                            Intent intent = new Intent(MineActivity.this, AuthStep4Activity.class);
                            startActivity(intent);
                            rightInLeftOutAnimation();
                        } else if (userBean.getCertifymark().equals("2") || userBean.getCertifymark().equals("12")) {   //正在审核
                            Common.alert(MineActivity.this, "您的实名信息还在审核中，请耐心等待");
                        } else if (userBean.getCertifymark().equals("4") || userBean.getCertifymark().equals("14")) {
                            Common.alert(MineActivity.this, "您提交的证件信息已完成审核，请及时关注银行打款情况");
                        } else if (userBean.getCertifymark().equals("3") || userBean.getCertifymark().equals("13")) {
                            // The rejection reason is read from the application's cached user
                            // rather than from the userBean field.
                            AlertDialog alertDialog = new AlertDialog.Builder(MineActivity.this)
                                    .setMessage(SignApplication.getInstance().getUserinfo().getRejReason())
                                    .setPositiveButton("重新认证", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // The ID-card step is kept only when personArea is
                                            // outside 0 to 4; areas 1 to 4 pass their number as
                                            // "person_area", while area 0 opens the mode chooser
                                            // with no extra.
                                            Intent intent = new Intent(MineActivity.this, AuthIdCardStep1Activity.class);
                                            switch (userBean.getPersonArea()) {
                                                case 0: {
                                                    intent = new Intent(MineActivity.this, AuthModeActivity.class);
                                                }
                                                break;
                                                case 1: {
                                                    intent = new Intent(MineActivity.this, AuthGangAoStep1Activity.class);
                                                    intent.putExtra("person_area", 1);
                                                }
                                                break;
                                                case 2: {
                                                    intent = new Intent(MineActivity.this, AuthGangAoStep1Activity.class);
                                                    intent.putExtra("person_area", 2);
                                                }
                                                break;
                                                case 3: {
                                                    intent = new Intent(MineActivity.this, AuthTaiWanOrForeignStep1Activity.class);
                                                    intent.putExtra("person_area", 3);
                                                }
                                                break;
                                                case 4: {
                                                    intent = new Intent(MineActivity.this, AuthTaiWanOrForeignStep1Activity.class);
                                                    intent.putExtra("person_area", 4);
                                                }
                                                break;
                                            }
                                            startActivity(intent);
                                            rightInLeftOutAnimation();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {

                                        }
                                    }).create();
                            alertDialog.show();
                        } else {
                            Intent intent = new Intent(MineActivity.this, ShowUserInfoActivity.class);
                            startActivity(intent);
                            rightInLeftOutAnimation();
                        }
                    }
                }
            }
        });
        mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDialog();
            }
        });

        mLlSign.setOnClickListener(this);
        mLlOrder.setOnClickListener(this);
        mLlRecharge.setOnClickListener(this);
        mLlSignRecord.setOnClickListener(this);


        // Both pull directions run the same two reloads; every success and error callback calls
        // onRefreshComplete, so the spinner stops whichever request answers.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                mPresenter.getUserinfo();
                mPresenter.getAccountOrdersInfo(SignApplication.getInstance().getUserinfo().getAccountUid());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPresenter.getUserinfo();
                mPresenter.getAccountOrdersInfo(SignApplication.getInstance().getUserinfo().getAccountUid());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // The guide opens on top until the application reports it as done, and InitShowData still
        // fills the screen underneath from cached data.
        boolean isSoupon = SignApplication.getInstance().activityIsGuided();
        if (!isSoupon) {
            Intent intent = new Intent(this, GuildSignActivity.class);
            startActivity(intent);
            rightInLeftOutAnimation();
        }
        InitShowData();

    }

    /**
     * Reloads user and order data every time the screen becomes visible, so changes made in child
     * screens show on return.
     */
    public void onResume() {
        super.onResume();
        mTabMe.setChecked(true);
        mPresenter.getUserinfo();
        mPresenter.getAccountOrdersInfo(SignApplication.getInstance().getUserinfo().getAccountUid());
        // A new receiver is registered on each resume and unregistered in onPause; the two calls
        // must stay paired, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("timevale.intent.action.auth");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private MyReceiver receiver;

    /**
     * Answers the "timevale.intent.action.auth" broadcast with the same two reloads as a pull, so
     * a change in verification status redraws the label while the screen is in front.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            mPresenter.getUserinfo();
            mPresenter.getAccountOrdersInfo(SignApplication.getInstance().getUserinfo().getAccountUid());
            Log.d("zhaobf", "由于收到审核通知,现在更新用户信息");
        }
    }

    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }


    /**
     * Does not call super, so back never finishes this activity; HideApp decides what happens
     * instead.
     */
    public void onBackPressed() {
        HideApp();
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("zhaobf", "Mineactivity.class");
        // Cancelled or failed results skip every branch but still reach super.
        if (resultCode == RESULT_OK) {
            String filepath = null;
            if (requestCode == 0x75) { //相册
                // The gallery result is a content URI turned into a file path; an empty path skips
                // compression and upload.
                filepath = CameraUtil.getPath(this, data.getData());
                if (!StringUtils.isEmpty(filepath)) {
                    filepath = ImageCompress.scal(filepath, 360, 129600);
                    upload(filepath);
                }
            } else if (requestCode == 0x76) {  //拍照
                // The camera branch relies on mCameraPath set in showDialog and compresses with
                // different arguments from the gallery branch.
                mCameraPath = ImageCompress.scal(mCameraPath, 200, 129600);
                upload(mCameraPath);
            } else if (requestCode == 0x77) {
                // This branch uploads the chosen image path without compressing it, by the same
                // extranet rule as upload.
                String headPath = CameraUtil.getPath(this, data.getData());
                Log.d(TAG, "mCameraPath========" + mCameraPath);
                SignApplication.getInstance().loadImage(headPath, mLogo, true);
                if (SignApplication.getInstance().getServer().isExtranet()) {
                    doUploadHeadToOss(headPath);
                } else {
                    mPresenter.fileSave(headPath);
                }
            }
        }

        Log.i("zhaobf", "MineActivity.class  onactvityresult");

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the local file in the avatar at once, before the upload finishes; both upload routes
     * end in setUserInfo and then setHead.
     */
    public void upload(String filepath) {
        Log.d(TAG, "filepath========" + filepath);
        SignApplication.getInstance().loadImage(filepath, mLogo, true);
        if (SignApplication.getInstance().getServer().isExtranet()) {
            doUploadHeadToOss(filepath); //外网才去上传oss
        } else {
            mPresenter.fileSave(filepath);
        }

    }

    /**
     * The same path is passed as both of SendSignPicToOSS's first two arguments.
     */
    public void doUploadHeadToOss(String photoPath) {

        mSignPresenter.SendSignPicToOSS(photoPath, photoPath, new SaveCallback() {
            @Override
            public void onProgress(String key, int currentSize, int totalSize) {

            }

            @Override
            public void onSuccess(String key) {
                // The success result is moved onto the UI thread before the user bean is updated
                // and setHead is called.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUserInfo(key);
                    }
                });

                Log.i(TAG, "doUploadFileonSuccess");

            }

            @Override
            public void onFailure(String key, OSSException ossException) {
                Log.i(TAG, "doUploadFileOnFailure");
                ossException.printStackTrace();
            }


        });
    }

    /**
     * Writes the new key or URL into the application's cached bean in place, so every reader of
     * that bean sees it before the server confirms, then sends the whole bean to setHead.
     */
    private void setUserInfo(String key) {
        UserBean ub = SignApplication.getInstance().getUserinfo();
        ub.setLogo(key);
        mPresenter.setHead(ub);
    }

    @Override
    public void OnGetUserInfo(UserBean userBean) {
        mScrollView.onRefreshComplete();
        InitShowData();

    }

    /**
     * Redraws every field from the cached bean; an empty real name or username leaves the previous
     * text in place.
     */
    public void InitShowData() {
        userBean = SignApplication.getInstance().getUserinfo();
        Log.i("zhaobf", "initData");
        if (!StringUtils.isEmpty(userBean.getRealname())) {
            tvRealname.setText(userBean.getRealname());
        }
        if (!StringUtils.isEmpty(userBean.getUsername())) {
            tvEmail.setText(userBean.getUsername());
        }
        // Only "9" shows the verified logo; a mark outside the listed pairs keeps whatever label
        // the button last had.
        if (userBean.getCertifymark().equals("9")) {
            btRealNameAuth.setText("已实名认证");
            tvRealAuthLogo.setVisibility(View.VISIBLE);
        } else {
            if (userBean.getCertifymark().equals("1") || userBean.getCertifymark().equals("8")) {  //未实名认证
                btRealNameAuth.setText("未实名认证");
            } else if (userBean.getCertifymark().equals("2") || userBean.getCertifymark().equals("12")) {   //正在审核
                btRealNameAuth.setText("实名认证待审核");
            } else if (userBean.getCertifymark().equals("5") || userBean.getCertifymark().equals("15")) {   //等待打款
                btRealNameAuth.setText("验证打款");
            } else if (userBean.getCertifymark().equals("4") || userBean.getCertifymark().equals("14")) {
                btRealNameAuth.setText("等待财务打款");
            } else if (userBean.getCertifymark().equals("3") || userBean.getCertifymark().equals("13")) { //实名被驳回
                btRealNameAuth.setText("实名认证驳回");
            }
        }
        // An empty logo or "defaulthead.png" shows the bundled default; otherwise the old bitmap
        // is cleared first so a stale avatar is not shown while the new one loads.
        if (!StringUtils.isEmpty(userBean.getLogo())
                && !StringUtils.isEquals("defaulthead.png", userBean.getLogo())) {
            String logoOSSKey = userBean.getLogo();
            Log.i("zhaobf", "userBean.getLogo()=" + userBean.getLogo());
            mLogo.setImageBitmap(null);
            SignApplication.getInstance().loadImage(logoOSSKey, mLogo);
        } else {
            mLogo.setImageResource(R.drawable.ic_default_head);
        }

        // Any exception while reading the counts is only logged and leaves both count texts
        // unchanged; these go through Common.formatSignCount, while onAccountOrderInfoSuccess
        // applies its own threshold.
        try {
            mTvTotalCount.setText(Common.formatSignCount(userBean.getAccountOrderInfo().sumInfo.total));
            mTvSurplusCount.setText(Common.formatSignCount(userBean.getAccountOrderInfo().sumInfo.remain));
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    @Override
    public void OnGetUserInfoError(BaseResponse baseResponse) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onFileSave(String downUrl) {
        setUserInfo(downUrl);
    }

    @Override
    public void onFileSaveError(BaseResponse baseResponse) {
    }

    @Override
    public void OnGetOssToken(JSONObject json) {

    }

    /**
     * Only stops the progress indicator, so any error from the sign presenter ends silently on
     * this screen.
     */
    @Override
    public void OnError(JSONObject json) {
        stopProgress();
    }

    @Override
    public void OnAddSealSuccess(SealBean sb) {

    }

    /**
     * Reloads user info after a successful setHead, so InitShowData redraws the avatar from the
     * saved logo key.
     */
    @Override
    public void OnSetHead(UserBean ub) {
        midToast("自定义头像上传成功");
        mPresenter.getUserinfo();
    }

    @Override
    public void OnDeleteSeal(List<SealBean> sealBeanList) {

    }

    @Override
    public void OnSetDefalultSeal(int position, int id) {

    }

    @Override
    public void OnCompressSeal(JSONObject json) {

    }

    @Override
    public void OnValidateSignPwd() {

    }

    private void showDialog() {
        new AlertDialog.Builder(MineActivity.this)
                .setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {

                        switch (position) {
                            case 0:
                                Intent intentFromGallery = new Intent();
                                intentFromGallery.setType("image/*"); // 设置文件类型
                                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery, 0x75); //返回相册的状态码
                                rightInLeftOutAnimation();
                                break;
                            case 1:
                                // The camera target is stored before the camera opens, so the
                                // result handler can locate the captured file.
                                File f = TgPictureUtil.getTSignPicTmpFile();
                                mCameraPath = f.getPath();
                                mImageUtil.openCamera(MineActivity.this, 0x76, f);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onStartProgress() {
        startProgress(2);
    }

    @Override
    public void onStopProgress() {
        stopProgress();
    }

    @Override
    public void startActivityAnim() {
        rightInLeftOutAnimation();
    }

    /**
     * The intent starts as SignActivity, so the sign tile and any id not listed below both open
     * that screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, SignActivity.class);
        switch (v.getId()) {
            case R.id.ll_sign:
                intent.setClass(MineActivity.this, SignActivity.class);
                break;
            case R.id.ll_order:
                intent.setClass(MineActivity.this, OrderListActivity.class);
                break;
            case R.id.ll_sign_record:
                intent.setClass(MineActivity.this, ConsumeRecordActivity.class);
                break;
            case R.id.ll_recharge:
                intent.setClass(MineActivity.this, GoodsActivity.class);
                break;
        }
        startActivity(intent);
        rightInLeftOutAnimation();
    }

    @Override
    public void onAccountOrderInfoError(BaseResponse resp) {
        mScrollView.onRefreshComplete();
    }

    /**
     * This replaces the counts drawn by InitShowData with the figures from the fresh response.
     */
    @Override
    public void onAccountOrderInfoSuccess(RespAccountOrderInfo resp) {
        mScrollView.onRefreshComplete();
        // Counts above 2100000000 are shown as unlimited, for example 2147483647 displays "无限".
        mTvTotalCount.setText((resp.data.sumInfo.total > 2100000000) ? "无限" : resp.data.sumInfo.total + "");
        mTvSurplusCount.setText((resp.data.sumInfo.remain > 2100000000) ? "无限" : resp.data.sumInfo.remain + "");
    }
}
