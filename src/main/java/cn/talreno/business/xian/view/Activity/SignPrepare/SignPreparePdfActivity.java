/*
 * Starts signing a local PDF, which needs no conversion. The path comes from the "file_path" extra
 * and supplies the initial document name. On an extranet server the file is uploaded to OSS, and
 * onConvert2PDF gets the returned key on the UI thread. Otherwise the presenter creates a draft
 * straight from the name and the local path. Tapping the gallery opens a read-only viewer once
 * mDocument exists.
 */
package cn.talreno.business.xian.view.Activity.SignPrepare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.util.FileUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.view.Activity.dummy.DocumentShowActivity;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.umeng.analytics.MobclickAgent;

/**
 * pdf文件签署
 */
public class SignPreparePdfActivity extends SignPrepareActivity {

    /**
     * Local path of the PDF from the "file_path" extra; used for the default name and as the
     * upload or draft source.
     */
    private String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFilePath = getIntent().getStringExtra("file_path");
    }

    @Override
    protected void initView() {
        super.initView();
        mLvReceiver.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        super.setListener();

        //点击图像时，跳转到只读浏览界面
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until mDocument is set; then the viewer gets the full document
                // with doc_read_only true.
                if (mDocument != null) {
                    Intent intent = new Intent(SignPreparePdfActivity.this, DocumentShowActivity.class);
                    intent.putExtra("doc_all_info", mDocument);
                    intent.putExtra("doc_read_only", true);
                    startActivity(intent);
                }
            }
        };
        mGallery.setOnClickListener(l);

        // A restarted signing keeps its existing name; a new one uses the file name minus ".pdf",
        // e.g. "lease.pdf" gives "lease".
        if (!mRestartSign) {
            //初始的文档名称
            mDocName.setText(FileUtils.getFileNameWithoutExtension(mFilePath));

        }
        // Extranet goes through an OSS upload. Any other server gets the draft added directly from
        // the file path with the current name, and no conversion step.
        if (SignApplication.getInstance().getServer().isExtranet()) {
            SendDocumentToOSS(mFilePath);
        } else {
            mProgressLoadDoc2.setVisibility(View.VISIBLE);
            mPresenter.addDraftByFilePath(mDocName.getText().toString(), mFilePath);
        }
    }

    /**
     * Uploads under the name field's current text and hands the returned OSS key to onConvert2PDF
     * on the UI thread; progress stays visible until that step or a failure hides it.
     */
    protected void SendDocumentToOSS(final String file) {
        mProgressLoadDoc2.setVisibility(View.VISIBLE);

        mPresenter.SendDocumentToOSS(mDocName.getText().toString(), file, new SaveCallback() {
            @Override
            public void onSuccess(final String ossKey) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onConvert2PDF(ossKey);
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onFailure(String s, OSSException e) {
                // On failure the error is logged and reported to Umeng, then the progress is
                // hidden on the UI thread; the user remains on this screen with no retry.
                e.printStackTrace();
                MobclickAgent.reportError(SignApplication.getInstance().getApplicationContext(), "保存草稿到OSS失败 s:" + s + " msg " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();

                    }
                });
            }
        });
    }
}
