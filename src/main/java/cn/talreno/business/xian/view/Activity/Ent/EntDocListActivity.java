/*
 * Shows a paged, pull-to-refresh list of one enterprise's documents of one type and, for the
 * signing type, runs a one-tap batch signing flow. The presenter answers requests through the
 * callback methods, which merge each page into mData by document id and refresh the adapter.
 * Signing goes from the title button to a user-info request, then a real-name check, an optional
 * hand-drawn seal (request 113), the verification-code dialog and finally entSign with every
 * loaded document id. A background thread animates a progress dialog and polls signeResult, which
 * the presenter's sign callbacks set, and it finishes on the UI thread with entSignSuccess or
 * entSignError.
 */
package cn.talreno.business.xian.view.Activity.Ent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EntDoc;
import cn.talreno.business.xian.bean.Enterprise.EntDocList;
import cn.talreno.business.xian.bean.Enterprise.RespAccountPosition;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.EntDocListPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;
import cn.talreno.business.xian.view.Activity.HandSignActivity;
import cn.talreno.business.xian.view.Dialog.DocDownTipDialog;
import cn.talreno.business.xian.view.Dialog.EntCheckCodeDialog;
import cn.talreno.business.xian.view.Dialog.SignProgressDialog;
import cn.talreno.business.xian.view.Interface.IEntDocListView;
import cn.talreno.network.NetApplication;
import cn.talreno.network.enums.Enterprise.EnumAccountPosition;
import cn.talreno.network.enums.EnumEntDocType;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the presenter's view and as the listener for both dialogs: the code dialog calls
 * entSendCheckCode and entSign, and the download tip dialog calls onDocDownTipDialogHide.
 */
public class EntDocListActivity extends BaseActivity implements IEntDocListView, EntCheckCodeDialog.EntCheckCodeDialogListener, DocDownTipDialog.DocDownTipDialogListener {

    private PullToRefreshListView mListview;

    private MyAdapter mAdapter;
    private List<EntDoc> mData = new ArrayList<EntDoc>();
    private EnumEntDocType mDocType;
    /**
     * Counts pages, not rows; it is raised before each pull-up request and lowered again when that
     * page comes back empty or fails.
     */
    private int mStartIndex = 0;
    private int mPageSize = 20;
    private String mEntId;

    private RelativeLayout mRlIntroduction;

    EntDocListPresenter mPresenter;

    private AlertDialog dialog;
    private SignProgressDialog progressDialog;

    //签名结果 -1表示还没签名返回 0表示签名失败 1表示签名成功
    private int signeResult = -1;
    private DocDownTipDialog mDocDownTipDialog;
    /**
     * Stays empty until a hand-drawn seal returns; while it is empty, a "person" user is sent to
     * draw one before the code dialog appears.
     */
    private String mImage64 = "";
    private EntCheckCodeDialog mCheckCodeDialog;

    /**
     * Keeps the last signing error so the progress thread can show its message later on the UI
     * thread.
     */
    private BaseResponse mBaseResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_doc_list);
    }

    @Override
    protected void initView() {

        mListview = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH turns on pull-down (reload loaded rows) and pull-up (next page).
        mListview.setMode(PullToRefreshBase.Mode.BOTH);

        mRlIntroduction = (RelativeLayout) findViewById(R.id.rlIntroduction);

        initListView();
    }

    @Override
    protected void setListener() {
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down does not reset the paging. It asks for the first page with a page
                // size that covers every row already loaded.
                mPresenter.getEntDocList(mEntId, mDocType, 0, (mStartIndex + 1) * mPageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; onGetEntDocListSuccess and onGetEnDocListError
                // step it back when the page is empty or fails.
                mStartIndex++;
                refreshListview();
            }
        });

        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier outcome so a new progress run does not end at once on a stale
                // 0 or 1.
                signeResult = -1;
                showProgressDialog("获取用户信息", true);
                mPresenter.getUserInfo();
            }
        });

    }

    @Override
    protected void initData() {
        mPresenter = new EntDocListPresenter(this);
        mPresenter.businessGetUserInfo();
        mDocType = (EnumEntDocType) getIntent().getSerializableExtra("doc_type");
        mEntId = getIntent().getStringExtra("entId");
        // The "doc_type" extra is used without a null check, so callers must always supply it.
        mTitleText.setText(mDocType.getText());
        // Only the signing document type shows the one-tap sign button.
        if(mDocType == EnumEntDocType.iSign){
            mTitleNext.setText("一键签署");
            mTitleNext.setVisibility(View.VISIBLE);
        }else{
            mTitleNext.setVisibility(View.INVISIBLE);
        }

        showProgressDialog("加载中...",true);
        refreshListview();
    }

    private void showCheckCodeDialog() {
        // The dialog is built once and reused, but the mobile number is set again on each show.
        if(mCheckCodeDialog == null){
            mCheckCodeDialog = new EntCheckCodeDialog(EntDocListActivity.this);
        }
        mCheckCodeDialog.setMobile(getMobile());
        mCheckCodeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 113 is the request code OnGetUserInfo uses to start HandSignActivity; on RESULT_OK the
        // data intent is read without a null check.
        if (resultCode == RESULT_OK && requestCode == 113) {
            SealBean mSealBean = (SealBean) data.getSerializableExtra("hand_sign_file_path");

            if (mSealBean == null) {
                midToast("手绘印章失败");
            } else {
                // Keeping the seal as Base64 means later taps go straight to the code dialog
                // without drawing again.
                mImage64 = Common.fileToBase64(mSealBean.filePath);

                showCheckCodeDialog();


            }
        }
    }

    /**
     * Collects the ids of every row loaded so far, in list order, so a batch sign covers only the
     * pages the user has pulled in.
     */
    private JSONArray getDocIds() {
        JSONArray arr = new JSONArray();
        for(int i = 0;i < mData.size();i++){
            arr.put((mData.get(i)).id);
        }
        return arr;
    }

    private void refreshListview() {
        mPresenter.getEntDocList(mEntId, mDocType, mStartIndex, mPageSize);
    }

    private void initListView() {
        // The adapter reads the mData field on each call, so it always sees the current list.
        mData = new ArrayList<EntDoc>();
        mAdapter = new MyAdapter(this);
        mListview.setAdapter(mAdapter);
    }

    @Override
    public void onGetEntDocListSuccess(EntDocList entDocList) {
        hideProgressDialog();
        // The tip is decided from the incoming page and mStartIndex before the page is merged.
        showTip(entDocList.data);
        updateAndAddData(entDocList.data);
        mAdapter.notifyDataSetChanged();
        // An empty later page undoes the pull-up increment; for example, 1 becomes 2 on pull-up,
        // the page is empty, and it goes back to 1 so the next pull-up asks for page 2 again.
        if (entDocList.data.size() <= 0 && mStartIndex > 0)
            mStartIndex--;
        mListview.onRefreshComplete();
    }

    @Override
    public void onGetEnDocListError(BaseResponse baseResponse) {
        midToast(baseResponse.msg);
        hideProgressDialog();
        // On failure the increment is undone, but the index never drops below 0.
        if (mStartIndex > 0)
            mStartIndex--;
        mListview.onRefreshComplete();
    }

    @Override
    public void onEntSignError(BaseResponse baseResponse) {
        // Only records the result; the progress thread notices the 0 and calls entSignError on the
        // UI thread.
        signeResult = 0;
        mBaseResponse = baseResponse;
    }

    /**
     * Re-enables the code dialog so the user can retry, and shows a generic message when the
     * server gave none.
     */
    private void entSignError(){
        if(mCheckCodeDialog != null){
            mCheckCodeDialog.setEnabled(true);
        }
        if(StringUtils.isEmpty(mBaseResponse.msg)){
            midToast("签署失败");
        }else{
            midToast(mBaseResponse.msg);
        }
    }

    @Override
    public void onEntSignSuccess(boolean success) {
        // Like the error case, this only sets the flag; the progress thread runs the bar to its
        // end and then calls entSignSuccess.
        signeResult = 1;
    }

    /**
     * Hides the code dialog and leaves for EntRootActivity.
     */
    private void entSignSuccess(){
        midToast("签署成功");
        if(mCheckCodeDialog != null){
            mCheckCodeDialog.setEnabled(true);
            mCheckCodeDialog.hide();
        }
        goToEntRoot();
    }

    @Override
    public void onGetAccountPositionSuccess(RespAccountPosition respAccountPosition) {
        hideProgressDialog();

        // Partner and chairman positions are shown the download tip with an email and the download
        // page address; every other position goes straight back to the root screen.
        if (respAccountPosition.data.position == EnumAccountPosition.partner_organ
                || respAccountPosition.data.position == EnumAccountPosition.partner_person
                || respAccountPosition.data.position == EnumAccountPosition.chairman) {

            if(mDocDownTipDialog== null) {
                mDocDownTipDialog = new DocDownTipDialog(this);
            }
            mDocDownTipDialog.setEmail(getEmail());
            mDocDownTipDialog.setWebUrl(NetApplication.getInstance().getAllUrlInfo().urlBusinessDownPage);
            mDocDownTipDialog.show();
        } else {
            goToEntRoot();
        }
    }

    @Override
    public void onGetAccountPositionFailure(BaseResponse baseResponse) {
        hideProgressDialog();
        goToEntRoot();
    }

    @Override
    public void OnGetUserInfoError(BaseResponse base) {

    }

    @Override
    public void OnGetUserInfo(UserBean user) {
        hideProgressDialog();

        // Without real-name verification, signing stops here and a dialog offers face verification
        // instead.
        if (!SignApplication.getInstance().isRealNameOk()) {
            alertCertification();
        } else {

            // A seal is drawn only when the user type is "person" and none is held yet; other
            // users go straight to the code dialog with an empty image.
            if(StringUtils.isEmpty(mImage64)){
                if (StringUtils.isEquals(SignApplication.getInstance().getUserType(), "person")) {
                    Intent intent = new Intent(this, HandSignActivity.class);
                    startActivityForResult(intent, 113);
                } else {
                    showCheckCodeDialog();
                }
            }else{
                showCheckCodeDialog();
            }

        }
    }

    @Override
    public void onBusinessSendVerfiyCodeSuccess(BaseResponse baseResp) {

    }

    @Override
    public void onBusinessSendVerfiyCodeError(BaseResponse baseResp) {

    }

    //更新数据
    private void updateAndAddData(List<EntDoc> docList) {
        // A null page is ignored; an empty one adds nothing.
        if (docList != null) {

            for (int i = 0; i < docList.size(); i++) {
                EntDoc doc = docList.get(i);

                // Merging by id means a pull-down reload replaces rows in place instead of
                // duplicating them, while unseen ids are appended unless an equal entry is already
                // in the list.
                int index = IsExistData(doc.id);
                if (index == -1) {
                    ListUtils.addDistinctEntry(mData, doc);
                } else {
                    mData.set(index, doc);
                }
            }
        }
    }

    //判断entDoc是否已经存在
    private int IsExistData(String doc_id) {
        // Linear scan that returns the first matching index, skips null rows, and returns -1 when
        // nothing matches.
        int ret = -1;
        for (int i = 0; i < mData.size(); i++) {
            EntDoc doc =  mData.get(i);
            if (doc != null && StringUtils.isEquals(doc.id, doc_id)) {
                return i;
            }
        }
        return ret;
    }

    //提示
    private void showTip(List<EntDoc> list) {
        // The introduction replaces the list only on the first page with an empty, non-null
        // response; a null response still shows the list.
        if((mStartIndex <= 0) && (list != null && list.size() <= 0)){
            mRlIntroduction.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.INVISIBLE);
        }else{
            mRlIntroduction.setVisibility(View.INVISIBLE);
            mListview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void entSendCheckCode() {
        mPresenter.sendCodeMsgMobile(getMobile());
    }

    @Override
    public void entSign(String verifyCode) {
        // The code dialog is dismissed before the progress dialog opens; entSignError re-enables
        // it on failure.
        if(mCheckCodeDialog != null){
            mCheckCodeDialog.dismiss();
        }
        showSignedProgress();
        // Sends every loaded document id, together with the seal image and the code the user
        // typed.
        mPresenter.entSign(getDocIds(),mImage64,mEntId,verifyCode);
    }

    @Override
    public void onDocDownTipDialogHide() {
        goToEntRoot();
    }

    private void goToEntRoot(){
        Intent intent = new Intent(this, EntRootActivity.class);
        // CLEAR_TOP removes any activities above an existing EntRootActivity so the user lands
        // back on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        finishRightOutAnimation();
    }

    /**
     * Prefers the business email, falls back to the user's own, and returns an empty string when
     * neither is set.
     */
    private String getEmail(){
        String email = "";
        UserBean userBean = SignApplication.getInstance().getUserinfo();
        if (userBean != null && userBean.getBusInfo() != null && !StringUtils.isEmpty(userBean.getBusInfo().getEmail())) {
            email = userBean.getBusInfo().getEmail();
        } else if (userBean != null && !StringUtils.isEmpty(userBean.getEmail())) {
            email = userBean.getEmail();
        }
        return email;
    }

    /**
     * The order is the reverse of getEmail: the user's own mobile first, then the business one.
     */
    private String getMobile(){
        String mobile = "";
        UserBean userBean = SignApplication.getInstance().getUserinfo();
        if (userBean != null && !StringUtils.isEmpty(userBean.getMobile())) {
            mobile = userBean.getMobile();
        } else if (userBean != null && userBean.getBusInfo() != null && !StringUtils.isEmpty(userBean.getBusInfo().getMobile())) {
            mobile = userBean.getBusInfo().getMobile();
        }
        return mobile;
    }

    private void alertCertification() {
        // Built once and reused; "去认证" opens face verification without closing this activity.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setMessage("为了您的签名具有法律效力\n请完成实名认证").setNegativeButton("忽略", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("去认证", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(EntDocListActivity.this, FaceStep1Activity.class);
                    startActivity(intent);
                    rightInLeftOutAnimation();
                }
            }).create();
        }
        dialog.show();
    }

    public void showSignedProgress() {

        // Created once, so its first text uses the row count at creation; the thread updates the
        // text as it runs.
        if (progressDialog == null) {
            progressDialog = new SignProgressDialog(this);
            progressDialog.setProgressText("待签署文件(0/" + mData.size()+")");
            //点击对话框外面不能取消进度条
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        //模拟进度条
        final float SIGNED_TIME = Math.max(1, mData.size()) * 3 * 1000;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop stops when the activity is finishing or the dialog is no longer
                // showing.
                while (!isFinishing() && progressDialog.isShowing()) {
                    try {

                        // While waiting (-1), each tick sleeps 1% of SIGNED_TIME and the bar holds
                        // once it reaches 90. On success (1) ticks are 10 ms, so the bar runs
                        // quickly to its max. On failure (0) the dialog is closed on the UI thread
                        // and the loop ends.
                        if (signeResult == -1) {
                            Thread.sleep((int)(SIGNED_TIME / 100));
                            // 如果签名没有成功返回，则进度条将停在90%
                            if (progressDialog.progressBar.getProgress() >= 90) {
                                continue;
                            }
                        } else if (signeResult == 1) {
                            Thread.sleep(10);
                        } else if (signeResult == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    progressDialog.progressBar.setProgress(0);
                                    entSignError();
                                }
                            });
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    try {
                        // The next value is computed on this thread from the bar's current value,
                        // and the bar itself is only set through runOnUiThread.
                        final int progress = progressDialog.progressBar.getProgress() + 1;

                        // 按当前进度折算已签署的文件数
                        int signedDoc = progress * mData.size() / progressDialog.progressBar.getMax();

                        progressDialog.setProgressText("待签署文件(" + signedDoc + "/" + mData.size() + ")");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.progressBar.setProgress(progress);

                            }
                        });

                        // Below the max the loop keeps ticking; at the max it pauses 400 ms so the
                        // full bar is seen, then closes the dialog and reports success only if
                        // signeResult is 1.
                        if (progress < progressDialog.progressBar
                                .getMax()) {
                            continue;
                        }
                        //需要最终展现出进度
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                progressDialog.progressBar.setProgress(0);
                                if (signeResult == 1) {
                                    entSignSuccess();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Reached only after the final step, so the thread ends; an exception in the
                    // step skips this and loops again.
                    break;
                }
            }
        });
        thread.start();
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count comes straight from mData, which the presenter callbacks fill.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData != null && mData.size() > position ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The click listener is attached each time a row is bound, so a recycled view opens
            // the document now at this position.
            final EntDoc doc = mData.get(position);
            EntDocListActivity.ViewHolder holder;
            if (convertView == null) {

                holder = new EntDocListActivity.ViewHolder();
                convertView = mInflater.inflate(R.layout.listview_ent_doc_item, null);

                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            } else {
                holder = (EntDocListActivity.ViewHolder) convertView.getTag();
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EntDocListActivity.this, EntDocDetailActivity.class);
                    intent.putExtra("doc", doc);
                    startActivity(intent);
                    rightInLeftOutAnimation();
                }
            });

            // The row shows the document's docType text.
            holder.tvName.setText(doc.docType);

            return convertView;
        }
    }

    /**
     * Caches the row's name TextView so a recycled row does not look it up again.
     */
    public final class ViewHolder {
        TextView tvName;
    }
}
