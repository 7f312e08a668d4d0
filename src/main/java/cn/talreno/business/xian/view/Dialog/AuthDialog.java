/*
 * Shows a fixed notice after an auth request is submitted, with the card number's last four
 * characters in the top text; its button opens MineActivity and closes the host screen.
 */
package cn.talreno.business.xian.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.MineActivity;

/**
 * 认证申请提交后的提示
 */
public class AuthDialog extends Dialog implements View.OnClickListener{

    private final TextView tvTop;
    private final TextView tvStep3;
    private final Button btIKnow;

    private Context context;

    public AuthDialog(Context context,String cardNo) {
        super(context, R.style.ShareDialog);
        this.context = context;
        setContentView(R.layout.dialog_auth);

        tvTop = (TextView)findViewById(R.id.tvTop);
        tvStep3 = (TextView)findViewById(R.id.tvStep3);
        btIKnow = (Button)findViewById(R.id.btIKnow);

        // A non-empty cardNo gives its last four characters, e.g. "12345678" gives "5678"; a null
        // or empty cardNo is concatenated as it is.
        tvTop.setText("您已提交认证申请,e签宝会在1-2天内给您尾号" + (!StringUtils.isEmpty(cardNo)?cardNo.substring(cardNo.length() - 4,cardNo.length()):cardNo) + "的银行卡汇入一笔小于1元的款项");
        tvStep3.setText("登录e签宝-进入\"我的\"界面-点击\"打款验证\"按钮进行打款金额校验");

        btIKnow.setOnClickListener(this);
    }

    //不允许响应返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * The context must be a BaseActivity, since it is cast to Activity and then to BaseActivity.
     * MineActivity is started before the host finishes and sets its transition.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context,MineActivity.class);
        context.startActivity(intent);
        ((Activity)context).finish();
        ((BaseActivity)context).rightInLeftOutAnimation();
    }
}
