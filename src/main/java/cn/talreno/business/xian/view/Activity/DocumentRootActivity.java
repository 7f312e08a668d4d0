/*
 * Shows the home screen of document categories as tappable tiles, with count badges on the
 * waiting-for-me, waiting-for-others and completed tiles. Counts are requested from
 * DocumentRootPresenter on resume, on pull-to-refresh and on the "timevale.intent.action.entSign"
 * broadcast. The presenter answers through onGetDocListTotalInfo or onDocListTotalInfoError, and
 * both end the pull-to-refresh animation. Tapping a tile opens DocumentManActivity with a
 * "doc_type" extra, except the send-back tile, which opens DocumentManTabActivity. The broadcast
 * receiver is registered in onResume and unregistered in onPause, so it only runs while the screen
 * is in front.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.business.xian.presenter.DocumentRootPresenter;
import cn.talreno.business.xian.util.UpdateManager;
import cn.talreno.business.xian.view.Activity.Guide.GuildSignActivity;
import cn.talreno.business.xian.view.Interface.IDocumentRootView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONObject;

public class DocumentRootActivity extends BaseActivity implements IDocumentRootView,View.OnClickListener{

    /**
     * Tiles for each category; onClick tells them apart by their view id.
     */
    private View mSignWaitForMe,mSignWaitForTA,mCloud,mSignComplete,mSignDraft,mFileSaved,mFileClosed,mSendBack;
    private PullToRefreshScrollView mScroolView;
    private TextView mWaitForMeTotal,mWaitForTATotal,mDocCompleteTotal;
    private ImageView mIvLine5;
    /**
     * A new instance is made on every onResume, and onPause unregisters that same instance, so
     * registration and unregistration always stay paired.
     */
    private MyReceiver receiver;
    private DocumentRootPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_root);
        // The presenter gets this activity as its view, so count results come back to
        // onGetDocListTotalInfo and onDocListTotalInfoError.
        mPresenter = new DocumentRootPresenter(this);
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so the default back behaviour of finishing the activity never runs
        // here; HideApp is called instead.
        HideApp();
    }

    @Override
    protected void initView()
    {
        //首次使用进入引导页面
        boolean isSoupon = SignApplication.getInstance().activityIsGuided();
        // The guide screen is started on top, but setup below still continues, so the views exist
        // when the user returns from the guide.
        if (!isSoupon) {
            Intent intent = new Intent(this, GuildSignActivity.class);
            startActivity(intent);
        }

        mScroolView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
        mSignWaitForMe = findViewById(R.id.llSignWaitForMe);
        mSignWaitForTA = findViewById(R.id.llSignWaitForTA);
        mSignComplete = findViewById(R.id.llSignComplete);
        mSignDraft = findViewById(R.id.llDarft);
        mCloud = findViewById(R.id.llCloud);
        mFileSaved = findViewById(R.id.llFileSaved);
        mFileClosed = findViewById(R.id.llFileClosed);
        mSendBack = findViewById(R.id.llSendBack);
        mWaitForMeTotal = (TextView)findViewById(R.id.tvDocForMeCount);
        mWaitForTATotal = (TextView)findViewById(R.id.tvDocForTaCount);
        mDocCompleteTotal = (TextView)findViewById(R.id.tvDocCompleteCount);

        // Off the extranet, the cloud tile and its divider are hidden; mIvLine5 is only looked up
        // in this branch and otherwise stays null.
        if (!SignApplication.getInstance().getServer().isExtranet()){
            mCloud.setVisibility(View.GONE);
            mIvLine5 = (ImageView) findViewById(R.id.line5);
            mIvLine5.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume means returning from a document list shows updated counts.
        mPresenter.getDocListTotalInfo();
        mTabDocument.setChecked(true);
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this action reaches MyReceiver.
        filter.addAction("timevale.intent.action.entSign");
        // 注册广播
        registerReceiver(receiver, filter);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.d("DocRoot", "DocumentRootActivity onRestart");
    }

    @Override
    protected void setListener()
    {
        mSignWaitForMe.setOnClickListener(this);
        mSignWaitForTA.setOnClickListener(this);
        mCloud.setOnClickListener(this);
        mSignDraft.setOnClickListener(this);
        mSignComplete.setOnClickListener(this);
        mFileSaved.setOnClickListener(this);
        mFileClosed.setOnClickListener(this);
        mSendBack.setOnClickListener(this);
        mTitleText.setText("所有文件");
        mTitleNext.setVisibility(View.INVISIBLE);


        //登录成功就不弹出检查版本对话框
        if(!SignApplication.getInstance().readAlertUpdateDialogPreferences() &&  !SignApplication.getInstance().isLogined())
            new UpdateManager(this).checkUpdate(false, true);
        // The flag is set after the check, so once it is true the update check above is skipped
        // until something else clears it.
        SignApplication.getInstance().setLogined(true);

        mScroolView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // The same fetch as in onResume; the spinner stops when a presenter callback calls
                // onRefreshComplete.
                mPresenter.getDocListTotalInfo();
            }
        });
    }

    @Override
    protected void initData() {

        mTitlePrev.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onGetAllDocumentInfo() {

    }

    @Override
    public void onGetDocListTotalInfo(int waitForMe, int waitForTa, int complet, int draft,int clouded) {

        // Example: waitForMe 3 shows "3"; 0 or less sets INVISIBLE, which hides the badge but
        // keeps its layout space.
        if (waitForMe > 0){
            mWaitForMeTotal.setVisibility(View.VISIBLE);
            mWaitForMeTotal.setText(waitForMe+"");
        }else {
            mWaitForMeTotal.setVisibility(View.INVISIBLE);
        }
        if (waitForTa > 0){
            mWaitForTATotal.setVisibility(View.VISIBLE);
            mWaitForTATotal.setText(waitForTa+"");
        }else {
            mWaitForTATotal.setVisibility(View.INVISIBLE);
        }
        if (complet >0){
            mDocCompleteTotal.setVisibility(View.VISIBLE);
            mDocCompleteTotal.setText(complet+"");
        }else {
            mDocCompleteTotal.setVisibility(View.INVISIBLE);
        }
        // Ends the pull-to-refresh animation once counts arrive; the error callback does the same.
        mScroolView.onRefreshComplete();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume; unregistering a receiver that is not registered
        // would throw.
        unregisterReceiver(receiver);
    }

    @Override
    public void onError(int errCode)
    {

    }

    @Override
    public void onDocListTotalInfoError(JSONObject JsonObject) {
        // Without this call the pull spinner would keep spinning after a failed fetch.
        mScroolView.onRefreshComplete();
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        // Example: tapping llFileSaved puts EnumDocumentType.FileSaved.value() under "doc_type";
        // an unknown id falls through to the Draft list.
        switch (v.getId())
        {
            case R.id.llSignWaitForMe:
                intent = new Intent(this, DocumentManActivity.class);
                intent.putExtra("doc_type", EnumDocumentType.WaitForMe.value());
                break;
            case R.id.llSignWaitForTA:
                intent = new Intent(this, DocumentManActivity.class);
                intent.putExtra("doc_type", EnumDocumentType.WaitForTA.value());
                break;
            case R.id.llDarft:
                intent = new Intent(this,DocumentManActivity.class);
                intent.putExtra("doc_type", EnumDocumentType.Draft.value());
                break;
            case R.id.llSignComplete:
                intent = new Intent(this,DocumentManActivity.class);
                intent.putExtra("doc_type", EnumDocumentType.Complete.value());
                break;
            case R.id.llCloud:
                intent = new Intent(this,DocumentManActivity.class);
                intent.putExtra("doc_type", EnumDocumentType.Cloud.value());
                break;
            case R.id.llFileSaved:
                intent = new Intent(this,DocumentManActivity.class);
                intent.putExtra("doc_type", EnumDocumentType.FileSaved.value());
                break;
            case R.id.llFileClosed:
                intent = new Intent(this,DocumentManActivity.class);
                intent.putExtra("doc_type", EnumDocumentType.FileCLosed.value());
                break;
            case R.id.llSendBack:
                // The send-back screen gets no "doc_type" extra.
                intent = new Intent(this,DocumentManTabActivity.class);
                break;
            default:
                intent = new Intent(this,DocumentManActivity.class);
                intent.putExtra("doc_type", EnumDocumentType.Draft.value());
        }
        startActivity(intent);
        // The transition animation is applied right after the start call.
        rightInLeftOutAnimation();
    }

    public  class  MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Triggers the same count fetch as resume and pull-to-refresh, and only while the
            // activity sits between onResume and onPause.
            mPresenter.getDocListTotalInfo();
            Log.d("DocRoot", "收到待我签署或者签署,现在更新用户信息");



        }
    }
}
