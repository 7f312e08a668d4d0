/*
 * Collects name, pass number and bank details for the first certification step and hands them to
 * the presenter. The person_area extra, defaulting to 1, decides which pass format is checked and
 * is forwarded to AuthStep2Activity once the presenter reports the info saved. Fields are
 * prefilled from the application's stored user, first when the view is built and again when the
 * presenter's getUserInfo answers.
 */
package cn.talreno.business.xian.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.contants.Contants;
import cn.talreno.business.xian.presenter.AuthGangAoStep1Presenter;
import cn.talreno.business.xian.util.ValidateUtil;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Dialog.ListViewPopupWindow;
import cn.talreno.business.xian.view.Interface.IAuthGangAoStep1View;

import com.umeng.analytics.MobclickAgent;

public class AuthGangAoStep1Activity extends BaseActivity implements IAuthGangAoStep1View {
    private EditText etName;
    private EditText etIdNo;
    private EditText etBank;
    private EditText etSubBank;
    private EditText etBankCarkNo;
    /**
     * From the person_area extra; only 1 and 2 get a pass-number format check, and any other value
     * accepts any non-empty number.
     */
    private int mPersonArea;
    ListViewPopupWindow popupWindow;
    AuthGangAoStep1Presenter mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_gang_ao_step1);
        mPresenter = new AuthGangAoStep1Presenter(this);
        mPersonArea = getIntent().getIntExtra("person_area", 1);
        if(mPersonArea==1){
            MobclickAgent.onEvent(this, "auth_gang_ao_step1");
        }
        if(mPersonArea==2) {
            MobclickAgent.onEvent(this, "auth_gang_ao_step1");
        }

    }

    @Override
    protected void initView() {
        etName = (EditText) findViewById(R.id.etName);
        etIdNo = (EditText) findViewById(R.id.etIdNo);
        etBank = (EditText) findViewById(R.id.etBank);
        etSubBank = (EditText) findViewById(R.id.etSubBank);
        etBankCarkNo = (EditText) findViewById(R.id.etBankCardNo);
        popupWindow = new ListViewPopupWindow(this, Contants.Banks);
        mTitleText.setText("个人基本信息");
        mTitleNext.setText("下一步");
        initOriginData();
        // The fields are already filled from stored data; OnGetUserInfo fills them again when this
        // request answers.
        mPresenter.getUserInfo();
    }

    private void initOriginData() {
        UserBean user = SignApplication.getInstance().getUserinfo();
        // Prefills only when the stored area matches this screen's area, so details saved under
        // another area are not shown.
        if(user.getPersonArea()==mPersonArea){
            etName.setText(user.getRealname());
            etIdNo.setText(user.getIdnumber());
            etBank.setText(user.getBank());
            etSubBank.setText(user.getSubBank());
            etBankCarkNo.setText(user.getBankNum());
        }

    }

    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!isFastClick()) {
                    // Checks stop at the first empty or badly formatted field and show its toast;
                    // the presenter is called only when every check passes.
                    if (StringUtils.isEmpty(etName.getText().toString().trim())) {
                        midToast("请填写姓名");
                    } else if (StringUtils.isEmpty(etIdNo.getText().toString().trim())) {
                        midToast("请填写港澳居民来往内地通行证");
                    } else if (mPersonArea == 1 && !ValidateUtil.HKPassValid(etIdNo.getText().toString())) {
                        midToast("港澳居民来往内地通行证格式有误");
                    } else if (mPersonArea == 2 && !ValidateUtil.AMPassValid(etIdNo.getText().toString())) {
                        midToast("港澳居民来往内地通行证格式有误");
                    } else if (StringUtils.isEmpty(etBank.getText().toString().trim())) {
                        midToast("请填写开户银行");
                    } else if (StringUtils.isEmpty(etSubBank.getText().toString().trim())) {
                        midToast("请填写开户银行支行名称");
                    } else if (StringUtils.isEmpty(etBankCarkNo.getText().toString().trim())) {
                        midToast("请填写开户银行账号");
                    } else {
                        // The pass number is sent untrimmed, the same value the format check saw,
                        // while the other fields are trimmed.
                        mPresenter.setUserInfo(mPersonArea, etName.getText().toString().trim(), etIdNo.getText().toString(),
                                etBank.getText().toString().trim(),
                                etSubBank.getText().toString().trim(),
                                etBankCarkNo.getText().toString().trim());
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void OnSetUserInfo(UserBean user) {
        Intent intent = new Intent(this, AuthStep2Activity.class);
        // The next step receives the same area as person_area.
        intent.putExtra("person_area", mPersonArea);
        startActivity(intent);
        rightInLeftOutAnimation();
    }

    @Override
    public void OnGetUserInfo(UserBean user) {
        // Reads the application's stored user again instead of the user argument.
        initOriginData();
    }
}
