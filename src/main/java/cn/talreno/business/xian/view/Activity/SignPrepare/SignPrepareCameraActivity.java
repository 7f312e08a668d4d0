/*
 * Prepares a signing draft from one camera photo, whose path arrives in the "file_path" extra. The
 * photo is compressed. On extranet it is then uploaded to OSS and converted to PDF by its key; on
 * intranet it is converted directly from the local file. onAddDraft then shows the compressed
 * image and hides the progress bar.
 */
package cn.talreno.business.xian.view.Activity.SignPrepare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.trinea.android.common.util.FileUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.util.ImageCompress;
import cn.talreno.business.xian.view.Activity.dummy.DocumentShowActivity;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.umeng.analytics.MobclickAgent;

public class SignPrepareCameraActivity extends SignPrepareActivity {

	private String mFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFilePath = getIntent().getStringExtra("file_path");
		if (SignApplication.getInstance().isDebug())
			midToast(mFilePath);
		Log.d(TAG, "照片的地址=" + mFilePath);
	}

	@Override
	protected void initView() {
		super.initView();
		mLvReceiver.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		super.setListener();

		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignPrepareCameraActivity.this, DocumentShowActivity.class);
				intent.putExtra("doc_file", mFilePath);
				intent.putExtra("doc_all_info", mDocument);
				intent.putExtra("doc_read_only", true);
				startActivity(intent);
			}

		};
		mGallery.setOnClickListener(l);

		if (!mRestartSign) {
			// Unless a sign is being restarted, the draft takes the photo's file name without its
			// extension.
			mDocName.setText(FileUtils.getFileNameWithoutExtension(mFilePath));
		}

		int type = SignApplication.getInstance().getServer().isExtranet() ? 0 : 1;// 0外网1内网
		if (type == 0) {
			SaveDoc2Draft(mFilePath);
		} else {
			mProgressLoadDoc2.setVisibility(View.VISIBLE);
			mFilePath = ImageCompress.scal(mFilePath, 640, 777600);
			mPresenter.convert2pdfForFilepath(FileUtils.getFileExtension(mFilePath), mFilePath, "", "");
		}

		// By this point both branches have replaced mFilePath with the compressed file, because
		// SaveDoc2Draft compresses synchronously before it starts the upload. The review image is
		// therefore the compressed one.
		mImageReviewFilePath = mFilePath;
	}

	protected void SaveDoc2Draft(String fileName) {
		mProgressLoadDoc2.setVisibility(View.VISIBLE);

		// Compression runs on the calling thread, whereas the album screen compresses on a
		// background thread.
		final String Real_path = ImageCompress.scal(fileName, 640, 777600);

		mFilePath = Real_path;
		// The uploaded object is named from the draft name field, so that name must be set before
		// this call.
		mPresenter.SendDocumentToOSS(mDocName.getText().toString(), Real_path, new SaveCallback() {
			@Override
			public void onSuccess(final String key) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPresenter.convert2pdf(getExtensionName(mFilePath), key, "", "", "0");
					}
				});
			}

			@Override
			public void onProgress(String s, int i, int i1) {
			}

			@Override
			public void onFailure(String s, OSSException e) {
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

	@Override
	public void onAddDraft(int mFileid) {
		super.onAddDraft(mFileid);
		// Slot 0 shows the compressed photo once the draft has been added.
		setDocImageView(0, mFilePath);
		mProgressLoadDoc2.setVisibility(View.INVISIBLE);
	}

}
