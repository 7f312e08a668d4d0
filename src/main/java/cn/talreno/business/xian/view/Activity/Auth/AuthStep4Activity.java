/*
 * Collects the amount of a verification payment and hands it to the presenter for checking.
 * onCreate reads the person_area extra to log an analytics event, and initView shows the card
 * number of the user cached in the application. The title button's listener checks the amount,
 * shows the progress bar and calls validatePrice. The presenter answers through
 * onValidatePriceSuccess, which closes the screen, or through onValidatePriceError, which hides
 * the bar and, for error code 1055, opens the region chooser.
 */
package cn.talreno.business.xian.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.AuthStep4Presenter;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.RegionActivity;
import cn.talreno.business.xian.view.Interface.IAuthStep4View;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class AuthStep4Activity extends BaseActivity implements IAuthStep4View {

    private EditText etPrice;
    private ProgressBar mProgressBar;
    private EditText etBankCarkNo;
    AuthStep4Presenter mPresenter;
    private int mPersonArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_step4);
        mPresenter = new AuthStep4Presenter(this);
        // A missing extra gives 0, and then no event is logged; area 2 also logs nothing.
        mPersonArea = getIntent().getIntExtra("person_area",0);
        if (1 == mPersonArea) {
            MobclickAgent.onEvent(AuthStep4Activity.this, "auth_gang_ao_step4");
        }
        if (3 == mPersonArea) {
            MobclickAgent.onEvent(AuthStep4Activity.this, "auth_tai_wan_step4");
        }
        if (4 == mPersonArea) {
            MobclickAgent.onEvent(AuthStep4Activity.this, "auth_foreign_step4");
        }
    }

    @Override
    protected void initView() {
        mTitleText.setText("打款验证");
        mTitleNext.setText("验证");
        etBankCarkNo = (EditText) findViewById(R.id.etBankCardNo);
        etPrice = (EditText) findViewById(R.id.etPrice);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The card number comes from the cached user rather than the presenter, and it is not sent
        // along with the price.
        etBankCarkNo.setText(SignApplication.getInstance().getUserinfo().getBankNum());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When isFastClick returns true the tap is dropped without any prompt.
                if (!isFastClick()) {
                    if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                        midToast("请输入打款金额");
                    } else {
                        // Parses the untrimmed text, while the empty check used the trimmed text;
                        // text that is not a number is rejected here with the same prompt.
                        double price;
                        try {
                            price = Double.parseDouble(etPrice.getText().toString());
                        } catch (NumberFormatException e) {
                            midToast("请输入打款金额");
                            return;
                        }
                        // The bar is shown only after the amount parses. Only the error callback
                        // hides it again, since success closes the activity.
                        mProgressBar.setVisibility(View.VISIBLE);
                        mPresenter.validatePrice(price);
                    }
                }
            }
        });
    }

    /**
     * Required by the view interface; this screen does nothing with the result.
     */
    @Override
    public void OnSetUserInfo(UserBean userInfo) {

    }

    @Override
    public void onValidatePriceSuccess(JSONObject obj) {
        finish();
        this.finishRightOutAnimation();
    }

    @Override
    public void onValidatePriceError(BaseResponse baseResponse) {
        mProgressBar.setVisibility(View.INVISIBLE);
        // Any other error code only hides the bar, and no message is shown here. Example: errCode
        // 1055 with msg "X" toasts "X，请重新进行实名认证" and opens RegionActivity, while this activity
        // stays on the back stack.
        if (baseResponse.errCode == 1055) {
            //判断是否实名
            midToast(baseResponse.msg + "，请重新进行实名认证");
            Intent intent = new Intent(AuthStep4Activity.this,RegionActivity.class);
            intent.putExtra("ShowSkip",false);
            startActivity(intent);
            rightInLeftOutAnimation();
        }
    }
}
