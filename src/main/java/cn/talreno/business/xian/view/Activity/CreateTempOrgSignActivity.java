package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.presenter.CreateTempOrgSignPresenter;
import cn.talreno.business.xian.view.Interface.ICreateTempOrgSignView;

/**
 * Screen for generating an organisation template seal: shape (round with star or oval), the
 * horizontal text and the bottom text. "预览" requests a preview, the title-bar button a saved seal.
 */
public class CreateTempOrgSignActivity extends BaseActivity implements ICreateTempOrgSignView {
    private static final String STAR = "star";
    private static final String OVAL = "oval";

    private RadioGroup mRgTemplate;
    private EditText mEtTypeName;
    private EditText mEtRune;
    private Button mBtPreview;
    private ImageView mCreatedSeal;
    private ProgressBar mProgressLoading2;
    /**
     * Default shape until the RadioGroup changes it. Any choice other than rb_oval maps to STAR.
     */
    private String mTemplateName = STAR;
    /**
     * Seal colour code sent to the server: 1 red.
     */
    private int mColor = 1;

    CreateTempOrgSignPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_temp_org_sign);
        mPresenter = new CreateTempOrgSignPresenter(this);
    }

    @Override
    protected void initView() {
        mTitleText.setText("模板印章");
        mTitleNext.setText("创建");
        mRgTemplate = (RadioGroup) findViewById(R.id.rg_template);
        mEtTypeName = (EditText) findViewById(R.id.et_type_name);
        mEtRune = (EditText) findViewById(R.id.et_rune);
        mBtPreview = (Button) findViewById(R.id.bt_preview);
        mCreatedSeal = (ImageView) findViewById(R.id.created_seal);
        mProgressLoading2 = (ProgressBar) findViewById(R.id.progressLoading2);
    }

    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSave 1 asks for the seal to be saved; onCreateTempSealSuccess then closes.
                createTempSeal(1);
            }
        });
        mBtPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSave 0 only asks for a preview; nothing is stored.
                createTempSeal(0);
            }
        });
        mRgTemplate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every shape change requests a new preview with the current texts.
                mTemplateName = checkedId == R.id.rb_oval ? OVAL : STAR;
                createTempSeal(0);
            }
        });
    }

    @Override
    protected void initData() {
        // A preview is requested as soon as the screen opens, using whatever the text fields hold
        // then.
        createTempSeal(0);
    }

    /**
     * 获取模板印章 (the seal of the logged-in organisation, so the email is empty)
     */
    private void createTempSeal(int isSave) {
        // The image stays hidden and the spinner shown until the success or error callback
        // arrives.
        mCreatedSeal.setVisibility(View.GONE);
        mProgressLoading2.setVisibility(View.VISIBLE);
        mPresenter.createTempSeal("", mTemplateName, isSave, mEtTypeName.getText().toString().trim(),
                mEtRune.getText().toString().trim(), mColor);
    }

    /**
     * @param key    印章图片的key
     * @param isSave 是否保存
     * @param sealId 印章id
     */
    @Override
    public void onCreateTempSealSuccess(String key, int isSave, int sealId) {
        mProgressLoading2.setVisibility(View.GONE);
        mCreatedSeal.setVisibility(View.VISIBLE);
        // After a save the returned image is not loaded, because the screen closes.
        if (isSave == 1) {
            // SignPrepareActivity reloads the user info (and so the new default seal) on RESULT_OK.
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            SignApplication.getInstance().loadImage(key, mCreatedSeal);
        }
    }

    @Override
    public void onCreateTempSealError(BaseResponse baseResponse) {
        // On error the previous image is shown again. No message is given here.
        mProgressLoading2.setVisibility(View.GONE);
        mCreatedSeal.setVisibility(View.VISIBLE);
    }
}
