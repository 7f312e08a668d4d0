/*
 * Starts signing a local file that must be converted to PDF before it can be signed. The path
 * comes from the "file_path" extra, and setListener uses it for the initial document name. On an
 * extranet server the file is first uploaded to OSS with SaveDoc2Draft, and the presenter converts
 * it from the returned key. Otherwise the presenter converts it straight from the local path. The
 * progress indicator is shown before either request, and an upload failure only reports the error
 * and hides progress.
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
 * 需转换为pdf的文件签署入口界面
 */
public class SignPrepareDocConvActivity extends SignPrepareActivity {


    /**
     * Local path of the chosen file, taken from the "file_path" extra; its base name, extension
     * and content all come from here.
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
    public void onBackPressed() {
        // runOnUiThread runs the action at once when already on the main thread, so the parent's
        // back handling always happens on the UI thread whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SignPrepareDocConvActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();


        //点击图像时，跳转到只读浏览界面
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while mDocument is null; otherwise the whole document goes to
                // the viewer with doc_read_only set to true.
                if (mDocument != null) {
                    Intent intent = new Intent(SignPrepareDocConvActivity.this, DocumentShowActivity.class);
                    intent.putExtra("doc_all_info", mDocument);
                    intent.putExtra("doc_read_only", true);
                    startActivity(intent);
                }
            }
        };
        mGallery.setOnClickListener(l);

        // On a restart the name already held by the screen is kept; otherwise the file name
        // without its extension is used, e.g. "/sdcard/contract.docx" gives "contract".
        if (!mRestartSign) {
            //初始的文档名称
            mDocName.setText(FileUtils.getFileNameWithoutExtension(mFilePath));

        }
        // The extranet path converts by OSS key after an upload; the other path converts by local
        // path, passing the extension (e.g. "docx") and two empty strings.
        if (SignApplication.getInstance().getServer().isExtranet()) {
            SaveDoc2Draft(mFilePath);
        } else {
            mProgressLoadDoc2.setVisibility(View.VISIBLE);
            mPresenter.convert2pdfForFilepath(FileUtils.getFileExtension(mFilePath), mFilePath, ""
                    , "");
        }

    }


    /**
     * Uploads the file under the current text of the name field, so the name must be set before
     * this is called. On success the presenter converts the file by its OSS key, using the
     * extension from getExtensionName and a final "0". The progress indicator stays visible into
     * the conversion.
     */
    protected void SaveDoc2Draft(final String file) {
        mProgressLoadDoc2.setVisibility(View.VISIBLE);
        mPresenter.SendDocumentToOSS(mDocName.getText().toString(), file, new SaveCallback() {
            @Override
            public void onSuccess(final String ossKey) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.convert2pdf(getExtensionName(file), ossKey, ""
                                , "", "0");
                    }
                });
            }

            // Upload progress is ignored; the indicator shown earlier is not updated.
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onFailure(String s, OSSException e) {
                // Failure is printed, sent to Umeng with the callback string and exception
                // message, and ends with the progress hidden; nothing retries the upload.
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
