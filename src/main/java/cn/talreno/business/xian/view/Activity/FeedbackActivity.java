/*
 * Collects feedback text, an optional contact and up to three album pictures, then submits them in
 * two stages. Each picked picture is scaled, appended to mPicPaths and shown as a 200-pixel
 * thumbnail. On submit every picture is uploaded: to OSS when the server is on the extranet,
 * through fileSave otherwise. Each answer records its key against the local path. Once there are
 * as many keys as paths, the feedback is saved with the keys in pick order. With no pictures the
 * feedback is saved at once.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.presenter.FeedbackPresenter;
import cn.talreno.business.xian.util.CameraUtil;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.ImageCompress;
import cn.talreno.business.xian.view.Interface.IFeedbackView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈: text, up to MAX_PICS album pictures and a contact. The pictures are uploaded first (OSS
 * on the extranet, file/save otherwise); their keys are sent comma-separated with the feedback.
 */
public class FeedbackActivity extends BaseActivity implements IFeedbackView {
    private static final int MAX_PICS = 3;
    private static final int REQUEST_CODE_ALBUM = 1;

    private EditText etContent;
    private EditText etContact;
    private LinearLayout llPics;
    private Button btAddPic;
    private FeedbackPresenter mPresenter;
    private List<String> mPicPaths = new ArrayList<>();
    /** Local path to uploaded key, filled as the uploads answer. */
    private Map<String, String> mPicKeys = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mPresenter = new FeedbackPresenter(this);
    }

    @Override
    protected void initView() {
        mTitleText.setText("意见反馈");
        mTitleNext.setText("提交");
        etContent = (EditText) findViewById(R.id.etContent);
        etContact = (EditText) findViewById(R.id.etContact);
        llPics = (LinearLayout) findViewById(R.id.llPics);
        btAddPic = (Button) findViewById(R.id.btAddPic);
    }

    @Override
    protected void setListener() {
        btAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked before opening the album, so a fourth tap shows the toast
                // instead.
                if (mPicPaths.size() >= MAX_PICS) {
                    midToast("最多上传" + MAX_PICS + "张图片");
                } else {
                    new CameraUtil(FeedbackActivity.this).openPhotosSingle(FeedbackActivity.this, REQUEST_CODE_ALBUM);
                }
            }
        });
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                if (StringUtils.isEmpty(etContent.getText().toString().trim())) {
                    midToast("请输入反馈内容");
                    return;
                }
                showProgressDialog("正在提交...", true);
                // Keys from an earlier submit are cleared, so the count check in onPicUploaded
                // starts from zero for this round.
                mPicKeys.clear();
                // With nothing to upload no callback would ever arrive, so the feedback is sent
                // directly and the loop below runs zero times.
                if (mPicPaths.isEmpty()) {
                    saveFeedback();
                }
                for (String path : mPicPaths) {
                    if (SignApplication.getInstance().getServer().isExtranet()) {
                        mPresenter.sendPicToOSS(FileUtils.getFileName(path), path);
                    } else {
                        mPresenter.fileSave(path);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALBUM && data != null) {
            // The path returned by ImageCompress.scal is the one stored and later uploaded.
            String path = ImageCompress.scal(CameraUtil.getPath(getApplicationContext(), data.getData()), 640, 100 * 4096);
            mPicPaths.add(path);
            ImageView iv = new ImageView(this);
            // The 200 by 200 size is in pixels, since LayoutParams take raw pixel sizes.
            iv.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
            llPics.addView(iv);
            ImageLoader.getInstance().displayImage(Common.getUriPath(path), iv);
        }
    }

    private void saveFeedback() {
        List<String> keys = new ArrayList<>();
        for (String path : mPicPaths) {
            // Iterating mPicPaths rather than the map keeps the keys in pick order, whatever order
            // the uploads finished in. For example, paths [a, b] with b answering first still join
            // as "keyA,keyB".
            keys.add(mPicKeys.get(path));
        }
        mPresenter.saveFeedback(etContent.getText().toString().trim(), TextUtils.join(",", keys),
                etContact.getText().toString().trim());
    }

    /** Sends the feedback once every picture has its key. */
    private void onPicUploaded(String key, String filePath) {
        mPicKeys.put(filePath, key);
        // Comparing sizes rather than counting calls means a repeated answer for the same path
        // does not trigger an early save.
        if (mPicKeys.size() == mPicPaths.size()) {
            saveFeedback();
        }
    }

    @Override
    public void onFileSave(String key, String desc) {
        // For the internal upload, desc is the value used as the local path key.
        onPicUploaded(key, desc);
    }

    @Override
    public void OnSendPicToOSS(final String key, final String filePath) {
        // The OSS callback may not run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPicUploaded(key, filePath);
            }
        });
    }

    @Override
    public void onSaveSuccess() {
        // onSaveSuccess and onSaveFail only close the progress dialog and leave the screen open;
        // only onAddFeedback finishes it.
        hideProgressDialog();
    }

    @Override
    public void onSaveFail() {
        hideProgressDialog();
    }

    @Override
    public void onAddFeedback() {
        hideProgressDialog();
        midToast("感谢您的反馈");
        finish();
        finishRightOutAnimation();
    }
}
