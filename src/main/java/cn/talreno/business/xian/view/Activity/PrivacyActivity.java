package cn.talreno.business.xian.view.Activity;

/**
 * The URL table names no privacy page, so the privacy link shows the agreement page, which
 * holds the privacy terms.
 */
public class PrivacyActivity extends AgreementActivity {

    @Override
    protected void initView() {
        super.initView();
        // Set after super.initView so it replaces the agreement title.
        mTitleText.setText("隐私政策");
    }
}
