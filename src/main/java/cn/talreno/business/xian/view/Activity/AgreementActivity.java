package cn.talreno.business.xian.view.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talreno.business.xian.R;
import cn.talreno.network.NetApplication;

/**
 * Shows the user agreement page (agreementURL of the URL table) in a WebView.
 */
public class AgreementActivity extends BaseActivity {
    WebView webViewAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void initView() {
        webViewAgreement = (WebView) findViewById(R.id.webViewAgreement);
        webViewAgreement.getSettings().setDefaultTextEncodingName("utf-8");
        mTitleNext.setVisibility(View.INVISIBLE);
        mTitleText.setText("用户协议");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        webViewAgreement.setWebViewClient(new WebViewClient());
        webViewAgreement.loadUrl(NetApplication.getInstance().getAllUrlInfo().urlAgreement);
    }
}
