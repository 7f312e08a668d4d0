/*
 * Prepares a signing draft from a document already in cloud storage: when mDocument is present,
 * the draft is added by its OSS key, with no upload or conversion.
 */
package cn.talreno.business.xian.view.Activity.SignPrepare;

import android.os.Bundle;
import android.view.View;

public class SignPrepareCloudActivity extends SignPrepareActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mDocument != null) {
			mPresenter.addDraftByOssKey(mDocument.docName, mDocument.ossKey);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mLvReceiver.setVisibility(View.VISIBLE);
	}

}
