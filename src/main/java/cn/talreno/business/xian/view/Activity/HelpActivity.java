/*
 * Shows the help page in a WebView under a fixed title, with the next button hidden. The address
 * comes from the application's URL info and falls back to a built-in page when that is empty;
 * debug builds also toast it. Any SSL certificate error cancels the load, and three named
 * JavaScript interfaces are removed after loading starts.
 */
package cn.talreno.business.xian.view.Activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;

public class HelpActivity extends BaseActivity {
    WebView webViewAgreement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
    }
    @Override
    protected void initView() {
        webViewAgreement = (WebView) findViewById(R.id.webViewAgreement);
        // UTF-8 is used for pages that do not declare their own encoding.
        webViewAgreement.getSettings().setDefaultTextEncodingName("utf-8");
        mTitleNext.setVisibility(View.INVISIBLE);
        mTitleText.setText("e签宝");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        String url = SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlHelp;
        Log.d(TAG, "urlHelp=" + url);
        if(SignApplication.getInstance().isDebug()){
            midToast(url);
        }
        // Covers both null and empty strings, so a missing entry still loads a page.
        if(StringUtils.isEmpty(url)) {
            url = "https://www.help-site.example/app/help.html";
        }

        // Set before loadUrl, so it already applies to the first request.
        webViewAgreement.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webViewAgreement.loadUrl(url);
        // Remove system-injected JavaScript interfaces
        webViewAgreement.removeJavascriptInterface("searchBoxJavaBridge_");
        webViewAgreement.removeJavascriptInterface("accessibility");
        webViewAgreement.removeJavascriptInterface("accessibilityTraversal");
    }
}
