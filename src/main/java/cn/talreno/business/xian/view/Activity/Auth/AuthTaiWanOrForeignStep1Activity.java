/*
 * Gathers name, document number and bank details for a person from area 3 or 4 as a first
 * verification step. The area comes from the person_area extra and decides the analytics event,
 * the document label and which validator checks the number. initView fills the fields from the
 * cached user and asks the presenter for user data, whose callback fills them again from the
 * cache. After a valid submit the presenter saves the data, and OnSetUserInfo opens
 * AuthStep2Activity with the same area.
 */
package cn.talreno.business.xian.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.AuthTaiWanOrForeignStep1Presenter;
import cn.talreno.business.xian.util.ValidateUtil;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Interface.IAuthTaiWanOrForeignStep1View;

import com.umeng.analytics.MobclickAgent;

/**
 * 台湾或者其他的人认证
 */

public class AuthTaiWanOrForeignStep1Activity extends BaseActivity implements IAuthTaiWanOrForeignStep1View{

    private EditText etName;
    private EditText etIdNo;
    private TextView etBank;
    private EditText etSubBank;
    private EditText etBankCarkNo;
    private int mPersonArea;
    private TextView tvIdNo;

    AuthTaiWanOrForeignStep1Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_tai_wan_or_foreign_step1);
        mPresenter = new AuthTaiWanOrForeignStep1Presenter(this);
        // A missing extra defaults to 3, so the screen then behaves as the 台胞证 case.
        mPersonArea = getIntent().getIntExtra("person_area",3);
        if (3 == mPersonArea) {
            MobclickAgent.onEvent(AuthTaiWanOrForeignStep1Activity.this, "auth_tai_wan_step1");
        }
        if (4 == mPersonArea) {
            MobclickAgent.onEvent(AuthTaiWanOrForeignStep1Activity.this, "auth_foreign_step1");
        }
    }

    @Override
    protected void initView() {
        mTitleText.setText("个人基本信息");
        mTitleNext.setText("下一步");
        etName = (EditText) findViewById(R.id.etName);
        tvIdNo = (TextView) findViewById(R.id.tvIdNo);
        etIdNo = (EditText) findViewById(R.id.etIdNo);
        etBank = (EditText) findViewById(R.id.etBank);
        etSubBank = (EditText) findViewById(R.id.etSubBank);
        etBankCarkNo = (EditText) findViewById(R.id.etBankCardNo);

        // For any other area the label keeps the text set in the layout.
        if (4 == mPersonArea) {
            tvIdNo.setText("护照号");
        }else if (3 == mPersonArea) {
            tvIdNo.setText("台胞证");
        }

        // The cached data is filled in at once, so the form is not empty while getUserInfo is in
        // flight.
        initOriginData();//加载原始数据
        mPresenter.getUserInfo();
    }

    private void initOriginData() {
        UserBean user = SignApplication.getInstance().getUserinfo();
        // Fields are filled only when the cached area equals this screen's area. Example: a cached
        // user with area 4 opened here with area 3 leaves the form blank.
        if(user.getPersonArea() == mPersonArea){
            etName.setText(user.getRealname());
            etIdNo.setText(user.getIdnumber());
            etBank.setText(user.getBank());
            etSubBank.setText(user.getSubBank());
            etBankCarkNo.setText(user.getBankNum());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!isFastClick()) {
                    // Checks run in order and only the first failure shows a toast. The document
                    // number is checked only for areas 3 and 4, so for any other area it is never
                    // checked, even when empty.
                    if (StringUtils.isEmpty(etName.getText().toString().trim())) {
                        midToast("请填写姓名");
                    } else if (mPersonArea == 3 && !ValidateUtil.TWPassValid(etIdNo.getText().toString().trim())) {
                        midToast("台胞证格式不正确");
                    } else if (mPersonArea == 4 && !ValidateUtil.ForeignPassValid(etIdNo.getText().toString().trim())) {
                        midToast("外籍护照号效验不通过");
                    } else if (StringUtils.isEmpty(etBank.getText().toString().trim())) {
                        midToast("请填写开户银行");
                    } else if (StringUtils.isEmpty(etSubBank.getText().toString().trim())) {
                        midToast("请填写开户银行支行名称");
                    } else if (StringUtils.isEmpty(etBankCarkNo.getText().toString().trim())) {
                        midToast("请填写开户银行账号");
                    } else {
                        // Every value is trimmed before it is sent, matching the trimmed text the
                        // checks used.
                        mPresenter.setUserInfo(
                                mPersonArea,
                                etName.getText().toString().trim(),
                                etIdNo.getText().toString().trim(),
                                etBank.getText().toString().trim(),
                                etSubBank.getText().toString().trim(),
                                etBankCarkNo.getText().toString().trim());
                    }
                }
            }

        });
    }

    /**
     * Returns "OK" or a message to show. Because matches needs the whole string to match, only
     * exactly 8 or 10 digits pass: "12345678" gives "OK", while "123456789" gives 台胞证格式不正确.
     */
    private String valitionTaiIdNo(String idNo) {
        String did_result = "OK";
        if (StringUtils.isEmpty(idNo)) {
            did_result = "请填写证件号";
        } else {
            if (!idNo.matches("[0-9]{8}|[0-9]{10}"))
                did_result = "台胞证格式不正确";
        }
        return did_result;
    }

    @Override
    public void OnSetUserInfo(UserBean userInfo) {
        Intent intent = new Intent(AuthTaiWanOrForeignStep1Activity.this, AuthStep2Activity.class);
        // The area is passed on so the next step knows which case it is handling.
        intent.putExtra("person_area",mPersonArea);
        startActivity(intent);
        rightInLeftOutAnimation();
    }

    @Override
    public void OnGetUserInfo(UserBean userInfo) {
        // The bean passed in is ignored, and the fields are refilled from the application cache
        // with whatever it holds at this point.
        initOriginData();
    }
}
