package cn.talreno.business.xian.view.Activity.SignPrepare;

import android.view.View;

/**
 * 草稿箱的文档: already on the server, so nothing is uploaded; its name stays editable and
 * receivers can be added before it is signed and sent.
 */
public class SignPrepareDraftActivity extends SignPrepareActivity {

	@Override
	protected void initView() {
		super.initView();
		// Set after super.initView so these visibilities override the parent's.
		mLvReceiver.setVisibility(View.VISIBLE);
		mLvSignLog.setVisibility(View.GONE);
	}

}
