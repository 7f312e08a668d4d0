/*
 * Shows the signed-in user's real-name details from the user cached in SignApplication, read once
 * in initView. A userType of "2" picks the organisation panel, and any other value picks the
 * personal panel. certifymark then sets the review-status row and the title button, and every text
 * field in both panels is filled from the same user. The title button opens RegionActivity to
 * apply again. The mobile and email rows open a bind screen or a change screen depending on
 * whether the row shows any text.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.ShowUserInfoPresenter;
import cn.talreno.business.xian.view.Activity.dummy.DocumentShowActivity;
import cn.talreno.business.xian.view.Interface.IShowUserInfoView;

public class ShowUserInfoActivity extends BaseActivity implements IShowUserInfoView {


    /**
     * 显示被拒绝原因
     */
    RelativeLayout mRlReason;
    /**
     * 认证结果
     */
    TextView mAuthResult;
    /**
     * Created in onCreate with this activity as its view.
     */
    ShowUserInfoPresenter mPresenter;
    /**
     * 姓名
     */
    TextView etName;

    /**
     * 身份证号码
     */
    TextView etIdNo;
    /**
     * 手机号码
     */
    private TextView etMobile;

    /**
     * 电子邮箱
     */
    private TextView etEmail;
    /**
     * 机构信息
     */
    LinearLayout llOrganize;
    TextView etOrganizeName;
    TextView etOrganRegCode;
    TextView etOrganLegalName;

    /**个人信息*/
    LinearLayout llPerson;

    /**
     * A snapshot taken in initView; the fields show these values and are not refreshed in this
     * class.
     */
    UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_info);
        mPresenter = new ShowUserInfoPresenter(this);

    }

    @Override
    protected void initView() {
        mTitleText.setText("实名信息");

        mRlReason = (RelativeLayout) findViewById(R.id.rlResion);
        mAuthResult = (TextView) findViewById(R.id.tvAuthResult);

        llPerson = (LinearLayout)findViewById(R.id.llPerson);
        etName = (TextView) findViewById(R.id.etName);
        etIdNo = (TextView) findViewById(R.id.etIdNo);
        etMobile = (TextView) findViewById(R.id.etMobile);
        etEmail = (TextView) findViewById(R.id.etEmail);

        llOrganize = (LinearLayout) findViewById(R.id.llOrganize);
        etOrganizeName = (TextView) findViewById(R.id.etOrganizeName);
        etOrganRegCode = (TextView) findViewById(R.id.etOrganRegCode);
        etOrganLegalName = (TextView) findViewById(R.id.etOrganLegalName);

        user = SignApplication.getInstance().getUserinfo();

        //判断是否是机构用户，默认是个人用户
        if ("2".equals(user.getUserType())) {//机构
            llOrganize.setVisibility(View.VISIBLE);
            llPerson.setVisibility(View.GONE);
        } else {
            llPerson.setVisibility(View.VISIBLE);
            llOrganize.setVisibility(View.GONE);
        }


        if (user != null) {
            // "9" only hides the title button; "2" or "12" hides it and shows the reason row with
            // "未审核"; "3" or "13" shows the reason row with "审核未通过" and relabels the button "重新申请".
            // Any other value leaves these views as laid out.
            if (user.getCertifymark().equals("9") || user.getCertifymark().equals("2") || user.getCertifymark().equals("12")
                    || user.getCertifymark().equals("3") || user.getCertifymark().equals("13")) {
                mTitleText.setText("实名信息");
                if (user.getCertifymark().equals("9")) {
                    mTitleNext.setVisibility(View.INVISIBLE);
                } else if (user.getCertifymark().equals("2") || user.getCertifymark().equals("12")) {
                    mTitleNext.setVisibility(View.INVISIBLE);
                    mAuthResult.setText("未审核");
                    mRlReason.setVisibility(View.VISIBLE);
                } else {
                    mRlReason.setVisibility(View.VISIBLE);
                    mAuthResult.setText("审核未通过");
                    mTitleNext.setText("重新申请");
                }
            }
        }

        // Both panels are filled whichever one is visible; the organisation name reuses the
        // personal real name field.
        etName.setText(user.getRealname());
        etIdNo.setText(user.getIdnumber());
        etMobile.setText(user.getMobile());//手机号码
        etEmail.setText(user.getEmail());
        etOrganizeName.setText(user.getRealname());//名称
        etOrganRegCode.setText(user.getRegCode());//营业执照
        etOrganLegalName.setText(user.getLegalName());//法人名称

    }

    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//重新申请
                // Taps that isFastClick reports as too quick are dropped, so rapid taps do not
                // open RegionActivity twice.
                if (!isFastClick()) {
                    Intent intent = new Intent(ShowUserInfoActivity.this, RegionActivity.class);
                    intent.putExtra("ShowSkip", false);
                    startActivity(intent);
                }
            }
        });
        // 手机号、邮箱行：未绑定时绑定，已绑定时更换
        View.OnClickListener bind = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current text picks the target: an empty row opens DoBindActivity, and
                // a filled one opens BindEmailMobileActivity. For example, an empty email row
                // opens DoBindActivity with "email".
                Intent intent = new Intent(ShowUserInfoActivity.this, StringUtils.isEmpty(((TextView) v).getText().toString())
                        ? DoBindActivity.class : BindEmailMobileActivity.class);
                // The clicked view is matched by reference: etEmail gives "email", and any other
                // view, here etMobile, gives "mobile". "add_or_edit" is always "add".
                intent.putExtra("email_or_mobile", v == etEmail ? "email" : "mobile");
                intent.putExtra("add_or_edit", "add");
                startActivity(intent);
            }
        };
        etMobile.setOnClickListener(bind);
        etEmail.setOnClickListener(bind);

    }

    @Override
    protected void initData() {

    }


    /**
     * @param ossKey 文件名地址
     * @param ivView     存放图片控件
     */
    private void setViewInfo(final String ossKey, View ivView) {
        // With an empty key nothing is loaded and no click handler is attached, so the view stays
        // inert.
        if (!StringUtils.isEmpty(ossKey)) {
            SignApplication.getInstance().loadImage(ossKey, ivView);
            ivView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(ShowUserInfoActivity.this, DocumentShowActivity.class);
                    mIntent.putExtra("image_file_review", "oss://" + ossKey);
                    mIntent.putExtra("doc_read_only", true);
                    startActivity(mIntent);
                }
            });
        }

    }



}
