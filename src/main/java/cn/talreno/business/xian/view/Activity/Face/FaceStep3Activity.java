/*
 * Confirms the name and ID number for the face check before the selfie step. The start button
 * validates both fields and, except on the template path, requires them to match the logged-in
 * user's stored values. It then writes them into the PersonTask carried in the launch Intent and
 * forwards that same Intent to SelfieActivity. The back key does nothing, so the title bar's close
 * button is the way out; it returns to TempAccountActivity or FaceStep1Activity depending on the
 * entrance extra set by an earlier screen. initData prefills both fields from the PersonTask when
 * one is present.
 */
package cn.talreno.business.xian.view.Activity.Face;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.util.IDNumberValidate;
import cn.talreno.business.xian.util.PageChangeAnim;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.Face.junYu.SelfieActivity;
import cn.talreno.business.xian.view.Activity.Template.TempAccountActivity;

public class FaceStep3Activity extends BaseActivity {
    private Button mBtnStart;
    private EditText mEtName;
    private EditText mEtIdNo;
//    在关闭系统之前，先检查跳转之前是否为模板页
    String mEntrance;

    /**
     * The empty body swallows the back key, so the user cannot step back into the earlier capture
     * screens and must either continue or press close.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_recognition_step3);
        mEntrance = getIntent().getStringExtra("entrance");
    }

    @Override
    protected void initView() {
        mBtnStart = (Button) findViewById(R.id.btn_start);
        mEtName = (EditText) findViewById(R.id.etName);
        mEtIdNo = (EditText) findViewById(R.id.etIdNo);
    }
    @Override
    protected void setListener() {
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick reports as rapid repeats are ignored, so a double tap does
                // not start SelfieActivity twice.
                if(!isFastClick()) {
                    if (StringUtils.isEmpty(mEtName.getText().toString())) {
                        midToast("姓名不能为空");
                        return;
                    }

                    if (StringUtils.isEmpty(mEtIdNo.getText().toString())) {
                        midToast("身份证号不能为空");
                        return;
                    } else {
                        // A non-empty result from IsValidate is treated as the error text: it is
                        // shown, and focus moves back to the ID field; an empty result lets the
                        // flow go on.
                        IDNumberValidate valid = new IDNumberValidate();
                        String result = valid.IsValidate(mEtIdNo.getText().toString());
                        if (!StringUtils.isEmpty(result)) {
                            midToast(result);
                            mEtIdNo.requestFocus();
                            return;
                        }
                    }
                    UserBean user = SignApplication.getInstance().getUserinfo();
                    // The entered values must match the logged-in user's stored real name and ID,
                    // compared after trimming. An empty stored value skips its check; the template
                    // path verifies a party of the contract, not the user, and skips both checks.
                    if (!"template".equals(mEntrance) && !StringUtils.isEmpty(user.getRealname().trim())
                            && !StringUtils.isEquals(user.getRealname().trim(), mEtName.getText().toString().trim())) {
                        midToast("请使用本人身份信息进行实名认证");
                        return;
                    }
                    if (!"template".equals(mEntrance) && !StringUtils.isEmpty(user.getIdnumber().trim())
                            && !StringUtils.isEquals(user.getIdnumber().trim(), mEtIdNo.getText().toString().trim())) {
                        midToast("请使用本人身份信息进行实名认证");
                        return;
                    }
                    Intent intent = getIntent();
                    // The PersonTask comes from the Intent built by earlier screens. The typed
                    // values are stored untrimmed, although the ownership checks above compared
                    // trimmed text.
                    PersonTask person = (PersonTask) intent.getSerializableExtra("person");
                    person.setStrPersonName(mEtName.getText().toString());
                    person.setStrPersonId(mEtIdNo.getText().toString());
                    intent.putExtra("person", person);
                    // Retargeting the same Intent keeps entrance, and on the template path the
                    // template extras, for the screens after the selfie.
                    intent.setClass(FaceStep3Activity.this, SelfieActivity.class);
                    startActivity(intent);
                    PageChangeAnim.FadeInFadeOut(FaceStep3Activity.this);
                }
            }
        });

//       判断关闭是否有模板页关闭
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the template path the current Intent, with its template extras, goes back to
                // TempAccountActivity, and FLAG_ACTIVITY_CLEAR_TOP removes the face screens above
                // it.
                if ("template".equals(mEntrance)) {
                    Intent intent = getIntent();
                    intent.setClass(FaceStep3Activity.this, TempAccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finishRightOutAnimation();
                    finish();
                }else if ("auth".equals(mEntrance)){
                    Intent intent = new Intent(FaceStep3Activity.this,FaceStep1Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finishRightOutAnimation();
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mTitlePrev.setVisibility(View.INVISIBLE);
        mTitleNext.setText("关闭");
        // When no earlier screen supplied a PersonTask this is null and both fields start blank.
        PersonTask person = (PersonTask) getIntent().getSerializableExtra("person");
        if (person != null) {
            mEtName.setText(person.getStrPersonName());
            mEtIdNo.setText(person.getStrPersonId());
        }

        mTitleText.setText("身份信息确认");

    }

}
