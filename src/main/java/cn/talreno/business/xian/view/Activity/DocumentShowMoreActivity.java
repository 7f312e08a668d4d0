/*
 * Runs a multi-party signing session over a paged document. Each template entry marked as a signer
 * that has no certificate yet is prompted in turn to draw a seal, and the agent signs last. Drawn
 * seals are compressed and uploaded to OSS, then sent to the presenter, and the presenter's
 * callbacks move the flow on. Each successful stamp replaces mDocOsskey with the key of the newly
 * stamped document, then prompts the next signer or reveals the finish button, which saves the
 * file with all signers. mCurrentInfo is the shared switch: non-null means a signer is acting,
 * null means the agent.
 */
package cn.talreno.business.xian.view.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.SealSignBean;
import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.presenter.DocumentShowMorePresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.ImageCompress;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;
import cn.talreno.business.xian.view.Activity.Template.TempFileActivity;
import cn.talreno.business.xian.view.Activity.dummy.DocumentShowActivity;
import cn.talreno.business.xian.view.AlbumViewPager;
import cn.talreno.business.xian.view.Interface.IDocumentShowMoreView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DocumentShowMoreActivity extends DocumentShowActivity implements IDocumentShowMoreView {

    /**
     * Receives every server request made here and reports back through the IDocumentShowMoreView
     * callbacks below.
     */
    DocumentShowMorePresenter                                            mDocumentShowMorePresenter;
    private Button                                                       mBtnSignName;
    private Button                                                       mBtnSign;

    /**
     * The signer entry now being handled; nextSign sets it to null once no signer lacks a
     * certificate, and that switches the sign button, seal list, upload failure and OnCompressSeal
     * to the agent path.
     */
    private TemplateInputInfo                                            mCurrentInfo;
    private Template                                                     mTemplate;

    /**
     * Key of the latest document version; each stamp is requested against this key, so stamps
     * build on one another.
     */
    private String                                                       mDocOsskey;
    private RelativeLayout                                               mRlBottomBaar;
    /**
     * Grows by one per sign-button press and is handed whole to the page adapter so every placed
     * seal is drawn.
     */
    private List<SealSignBean>                                           mSealSignBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDocumentShowMorePresenter = new DocumentShowMorePresenter(this);
        mTemplate = (Template) getIntent().getSerializableExtra("template");
        mDocOsskey = getIntent().getStringExtra("osskey");
    }

    @Override
    protected void initView() {
        super.initView();
        mBtnSignName = (Button) findViewById(R.id.signName);
        mBtnSignName.setVisibility(View.VISIBLE);
        mBtnSign = (Button) findViewById(R.id.btn_sign);
        mRlBottomBaar = (RelativeLayout) findViewById(R.id.rl_bottom_bar);
        mRlBottomBaar.setVisibility(View.VISIBLE);
        mTvGrantedSeals.setVisibility(View.VISIBLE);
        mLvGrantedSeals.setVisibility(View.VISIBLE);
        // The signing prompt appears as soon as the views exist, so the flow starts without any
        // user action.
        nextSign();
    }

    private void nextSign() {
        // Takes the first signer entry without a certificate, so signers are handled in template
        // order.
        mCurrentInfo = getNextUnSignAccount(mTemplate.infos);
        if (mCurrentInfo != null) {
            TemplateInputInfo nameInfo = getTemplateInputByKey(mCurrentInfo.childrens, "name");
            alertSignTip("当前由"+nameInfo.value+"签署", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(DocumentShowMoreActivity.this, TemplateHandSignActivity.class);
                    // Request 113 is handled in onActivityResult, which turns the drawing into
                    // both a certificate and a seal image for mCurrentInfo.
                    startActivityForResult(intent, 113);
                }
            });
        } else {
            alertSignTip("当前由经纪人签署", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //没有印章的时候，需要跳转到手写的样式
                    UserBean userinfo = SignApplication.getInstance().getUserinfo();
                    // Only an empty, non-null seal list sends the agent to the drawing pad
                    // (request 1130); a null user or null list falls through to agentSign and the
                    // default seal.
                    if(userinfo!=null && userinfo.getSeals()!=null && userinfo.getSeals().size()==0) {
                        Intent intent = new Intent(DocumentShowMoreActivity.this, TemplateHandSignActivity.class);
                        startActivityForResult(intent, 1130);
                    }else{
                        agentSign();
                    }
                }
            });

        }
    }

    public void agentSign() {
        // The agent stamps with the application's default seal, both its image and its id.
        downSealImg(SignApplication.getInstance().getSealUrlDefault());
        mSelectedSealId = SignApplication.getInstance().getDefaultSeal();
        mBtnSignName.setText(SignApplication.getInstance().getUserinfo().getRealname());
    }

    @Override
    protected void toggleLvSeals() {

        // The seal picker works only in the agent phase; a signer always stamps with the seal they
        // just drew.
        if(mCurrentInfo==null) {
            super.toggleLvSeals();
        }

    }
    @Override
    protected void setListener() {
        super.setListener();
        mTitleNext.setText("完成");
        // Kept hidden until the agent's stamp succeeds in onSignPdfTechSuccess.
        mTitleNext.setVisibility(View.GONE);
        mTitleNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    showProgressDialog("正在保存合同...", false);
                    // Saves the latest stamped document under the template name, with the
                    // comma-joined signer accounts from getSigner.
                    mDocumentShowMorePresenter.saveSignedFileTech(mTemplate.name, getSigner(mTemplate.infos),null,mDocOsskey,mTemplate.vipAccountId);
                }
            }
        });

        mTitlePrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    giveUp();
                }

            }
        });

        mBtnSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    showProgressDialog("正在盖章...", false);
                    getSignPosition();
                    String accountId = SignApplication.getInstance().getUserinfo().getAccountUid();
                    String projectId = SignApplication.getInstance().getServer().getProject_id();
                    SealSignBean sealSignBean = new SealSignBean();
                    int[] location = new int[2];
                    mSealImg.getLocationOnScreen(location);
                    sealSignBean.x = location[0];
                    // Turns the seal's screen position into content coordinates by subtracting the
                    // status bar and title bar heights; for example, a screen y of 500 with a 50
                    // px bar and a 96 px title gives 354.
                    sealSignBean.y = location[1] - getNotificationBarHeight() - getResources().getDimension(R.dimen.top_title_height);
                    // The saved page number is the zero-based currentIndex, while the presenter
                    // gets a one-based string: index 0 is sent as "1".
                    sealSignBean.pageNum = currentIndex;
                    if(mCurrentInfo!=null){
                        sealSignBean.sealLocalPath = mCurrentInfo.sealLocalPath;
                        sealSignBean.sealKey = mCurrentInfo.sealOssKey;
                        // A signer stamps with the certificate data kept from addFileSealTech and
                        // seal id 0; the agent below passes null data and the selected seal id.
                        mDocumentShowMorePresenter.signPdfTech(accountId, mDocOsskey, projectId,mTemplate.vipAccountId,1, "" + (currentIndex + 1), mSealX, mSealY, mCurrentInfo.resp_data,0);
                    }else{
                        sealSignBean.sealKey =SignApplication.getInstance().getUserinfo().getSealById(mSelectedSealId).getSealurl();
                        mDocumentShowMorePresenter.signPdfTech(accountId, mDocOsskey, projectId,mTemplate.vipAccountId,1, ""+(currentIndex+1), mSealX, mSealY, null, mSelectedSealId);
                    }
                    // The position is recorded before the server answers, and onSignPdfTechError
                    // does not remove it.
                    mSealSignBeans.add(sealSignBean);
                    mAdapter.setmSealSignBean(mSealSignBeans);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public AlbumViewPager.ViewPagerAdapter initViewPagerAdapter() {
        AlbumViewPager.ViewPagerAdapter adapter = super.initViewPagerAdapter();
        adapter.setCanZoom(false);
        return adapter;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the title's back button instead of closing
        // the screen.
        giveUp();
    }

    private void giveUp() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("确定放弃签署吗").setPositiveButton("放弃", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(DocumentShowMoreActivity.this, TempFileActivity.class);
                // CLEAR_TOP brings back an existing TempFileActivity and removes everything above
                // it, this screen included.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        alertDialog.show();
    }

    /**
     * Returns the first child whose key matches, or null when none does.
     */
    private TemplateInputInfo getTemplateInputByKey(List<TemplateInputInfo> list, String key){
        for(int i=0;i<list.size();i++){
            if(key.equals(list.get(i).key)){
                return  list.get(i);
            }
        }
        return null;
    }

    private TemplateInputInfo getNextUnSignAccount(List<TemplateInputInfo> list){
        TemplateInputInfo info;
        for(int i=0;i<list.size();i++){
            info = list.get(i);
            Log.d("signflow","info.isSigner="+info.isSigner+"   &&info.accountUid"+info.resp_accountUid);
            // A signer counts as pending while resp_certB64 is empty; onAddFileSealTechSuccess
            // fills it, so the next call moves past that entry.
            if(info.isSigner && StringUtils.isEmpty(info.resp_certB64)){
                return info;
            }
        }
        return null;
    }
    private String getSigner(List<TemplateInputInfo> list){
        TemplateInputInfo info;
        List<String> signer = new ArrayList<String>();
        for(int i=0;i<list.size();i++){
            info = list.get(i);
            if(info.isSigner){
                signer.add(info.resp_accountUid);
            }
        }
        // The agent's own account always goes last; signers "a" and "b" with agent "c" give
        // "a,b,c". Duplicates are kept.
        signer.add(SignApplication.getInstance().getUserinfo().getAccountUid());
        return TextUtils.join(",",signer);
    }


    @Override
    public void onGetTAInfo(UserTABean ta) {
        // Uses the returned seal's image, owner name and id as the agent's stamp.
        downSealImg(ta.sealOSSKey);
        mBtnSignName.setText(ta.realName);
        mSelectedSealId = ta.sealId;
    }

    public void alertSignTip(String msg,DialogInterface.OnClickListener listener){
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("签署", listener).create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallows the first back press, and outside touches are disabled below, so only
                // the sign button closes the prompt and continues the flow.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 113) {
                SealBean sb = (SealBean) data.getSerializableExtra("hand_sign_file_path");
                //压缩文件
                sb.filePath = ImageCompress.scal(sb.filePath, 640, 640 * 810);
                showProgressDialog("正在生成印章...", false);
                // Two requests start from one drawing: the certificate request here and the image
                // upload below, while the local file is shown at once as the seal preview.
                mDocumentShowMorePresenter.addFileSealTech(SignApplication.getInstance().getUserinfo().getAccountUid(), sb.filePath, sb.penColor);
                mBtnSignName.setText(getTemplateInputByKey(mCurrentInfo.childrens, "name").value);
                mCurrentInfo.sealLocalPath = sb.filePath;
                ImageLoader.getInstance().displayImage(Common.getUriPath(sb.filePath), mSealImg);

                doUploadFile(sb.fileName, sb.filePath, sb.penColor);
            }else if (requestCode == 1130) {
                SealBean sb = (SealBean) data.getSerializableExtra("hand_sign_file_path");
                //压缩文件
                sb.filePath = ImageCompress.scal(sb.filePath, 640, 640 * 810);
                // The agent's drawing is uploaded only when the server reports isExtranet;
                // otherwise nothing more is done with it here.
                if(SignApplication.getInstance().getServer().isExtranet()) {
                    doUploadFile(sb.fileName, sb.filePath, sb.penColor);
                }
            }
        }
    }

    public void doUploadFile(String photoName, String photoPath, final int mPenColor) {
        mDocumentShowMorePresenter.SendSignPicToOSS(photoName, photoPath, new SaveCallback() {

            @Override
            public void onSuccess(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Seal conversion is requested on the UI thread, and its result comes back
                        // in OnCompressSeal.
                        mDocumentShowMorePresenter.compressSeal(s, mPenColor, 0);
                    }
                });
                Log.i(TAG, "doUploadFileonSuccess");
            }

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {


            }

            // When the agent's seal fails to upload, the hand-drawn pad is opened again so the
            // seal can be redrawn. A signer signs with the certificate from addFileSealTech, so
            // their flow goes on.
            @Override
            public void onFailure(String arg0, OSSException arg1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentInfo == null) {
                            midToast("印章上传失败，请重新签名");
                            Intent intent = new Intent(DocumentShowMoreActivity.this, TemplateHandSignActivity.class);
                            startActivityForResult(intent, 1130);
                        }
                    }
                });
            }
        });

    }



    @Override
    public void onAddFileSealTechError(JSONObject json) {
        hideProgressDialog();
        // On failure the signer still has no certificate, so nextSign prompts the same signer
        // again.
        nextSign();
    }

    @Override
    public void onAddFileSealTechSuccess(String certB64, int certId, String data) {
        hideProgressDialog();
        // Filling the certificate marks this signer done for getNextUnSignAccount; resp_data is
        // what the sign button later passes to signPdfTech.
        mCurrentInfo.resp_certB64 = certB64;
        mCurrentInfo.resp_certId = certId;
        mCurrentInfo.resp_data = data;
    }

    @Override
    public void onSignPdfTechSuccess(String resp_osskey) {
        hideProgressDialog();
        // Later stamps and page reloads use the new key, so the page just stamped is fetched again
        // to show the result.
        mDocOsskey = resp_osskey;
        getPageUrl(currentIndex);
        if(mCurrentInfo!=null){
            nextSign();
        }else{
            mTitleNext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSignPdfTechError(JSONObject json) {
        hideProgressDialog();
        BaseResponse baseResponse = new BaseResponse(json);
        // These two error codes get a modal alert, and all others get a toast.
        if(baseResponse.errCode==10001 || baseResponse.errCode==10002){
            Common.alert(this, baseResponse.msg);
        }else{
            midToast(baseResponse.msg);
        }
    }

    @Override
    public void onSaveSignedFileTechSuccess(int docId) {
        hideProgressDialog();
        midToast("合同签署完成");
        Intent intent = new Intent(this,EntRootActivity.class);
        // CLEAR_TOP returns to an existing EntRootActivity and drops the signing screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onSaveSignedFileTechError(JSONObject json) {
        // The finish button stays visible, so saving can be tried again.
        hideProgressDialog();
    }

    @Override
    public void OnAddSealSuccess(SealBean sb) {
        // Refreshing the user lets OnGetUserInfo2 call agentSign, which then picks up the newly
        // added seal as the default.
        mDocumentShowMorePresenter.getUserInfo();
    }

    @Override
    public void OnCompressSeal(JSONObject json) {
        // The converted seal's key is read from "img1", with an empty string if it is missing.
        final String ossKey = JSONUtils.getString(json, "img1", "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A signer's converted seal is kept on their entry and previewed; the agent's is
                // registered as a new seal, which leads on to OnAddSealSuccess.
                if(mCurrentInfo!=null) {
                    mCurrentInfo.sealOssKey = ossKey;
                    SignApplication.getInstance().loadImage(ossKey, mSealImg);
                }else{
                    mDocumentShowMorePresenter.addSeal(ossKey, 1, 3, 3);
                }
            }
        });


    }

    @Override
    public void OnGetUserInfo2(UserBean user) {
        agentSign();
    }

    @Override
    public void onGetPdfImageAll(DocumentPageBean pageBean) {
        super.onGetPdfImageAll(pageBean);
        // INVISIBLE rather than GONE keeps the button's space in the title bar while every full
        // page load hides it.
        mTitleNext.setVisibility(View.INVISIBLE);
    }
}
