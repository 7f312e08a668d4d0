package cn.talreno.business.xian.view.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;

/**
 * 启动页：已登录（保存了令牌）进入首页，否则进入登录页。
 */
public class FullscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LoginActivity logs out in every onResume, so a saved session goes straight to the home screen.
        boolean logined = !StringUtils.isEmpty(SignApplication.getInstance().getToken());
        startActivity(new Intent(this, logined ? EntRootActivity.class : LoginActivity.class));
        // Finished, so going back from the next screen leaves the app instead of returning here.
        finish();
    }
}
