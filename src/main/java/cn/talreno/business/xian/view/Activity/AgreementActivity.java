package cn.talreno.business.xian.view.Activity;

import android.webkit.WebViewClient;

import cn.talreno.network.NetApplication;

/**
 * Shows the user agreement page (agreementURL of the URL table) in the help screen's WebView.
 */
public class AgreementActivity extends HelpActivity {

    @Override
    protected void initView() {
        super.initView();
        // The title is set after the parent's views are found.
        mTitleText.setText("用户协议");
    }

    @Override
    protected void initData() {
        // A plain WebViewClient keeps link navigation inside this WebView.
        webViewAgreement.setWebViewClient(new WebViewClient());
        webViewAgreement.loadUrl(NetApplication.getInstance().getAllUrlInfo().urlAgreement);
    }
}
