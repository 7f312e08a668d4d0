/*
 * Lets the user pick one of five seal templates and a pen colour, and previews the seal by asking
 * the presenter to generate it with isSave 0 on every change; the title button saves it with
 * isSave 1. mTemplateName and mPenColor hold the current choice and are sent with every request.
 * Results come back through onCreateTempSealSuccess or onCreateTempSealError, and both swap the
 * progress bar back for the seal image. setListener depends on the views found in initView, and
 * initData may hide the fourth template depending on the length of the signed-in user's real name.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.presenter.CreateTempPersonSignPresenter;
import cn.talreno.business.xian.view.Interface.ICreateTempPersonSignView;

import java.util.ArrayList;
import java.util.List;

public class CreateTempPersonSignActivity extends BaseActivity implements ICreateTempPersonSignView {
    /**
     * Template keys sent to the presenter; each template image's click handler stores one of these
     * in mTemplateName.
     */
    private static final String FZKC = "fzkc";
    private static final String HYLSF = "hylsf";
    private static final String RECTANGLE = "rectangle";
    private static final String SQUARE = "square";
    private static final String YYGXSF = "yygxsf";


    private ImageView mIvFzkc;
    private ImageView mIvHylsf;
    private ImageView mIvRectangle;
    private ImageView mIvSquare;

    /**
     * Check marks over each template image; only the mark for the current template is visible, and
     * setSelector drives this through mListIv.
     */
    private ImageView mCkFzkc;
    private ImageView mCkHylsf;
    private ImageView mCkRectangle;
    private ImageView mCkSquare;
    private ImageView mIvYygxsf;
    private ImageView mCkYygxsf;
    private TextView tvYygxsf;


    private ImageView mCreatedSeal;
    private ProgressBar mProgressLoading2;
    /**
     * Check marks in template order, so a list index doubles as the template index passed to
     * setSelector: 0 fzkc, 1 hylsf, 2 rectangle, 3 square, 4 yygxsf.
     */
    private List<ImageView> mListIv = new ArrayList<>();
    /**
     * Null until a template is clicked; the performClick on the first template in setListener
     * fills it with FZKC, so pen and save clicks have a template to send.
     */
    private String mTemplateName;
    /**
     * Pen colour code sent with every request: ivred sets 1, ivblue 2 and ivblack 3. It starts at
     * 1 to match the red swatch that initView enlarges.
     */
    private int mPenColor = 1;
    private ImageView ivred, ivblack;
    private ImageView ivblue;

    /**
     * Swatch edge lengths read from string resources; LayoutParams take them as pixels, and a
     * resource that is not an integer makes parseInt throw during initView.
     */
    private int mUncheckSize;
    private int mCheckedSize;

    CreateTempPersonSignPresenter mPresenter;
    private RelativeLayout rlTemp4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_temp_person_sign);
        mPresenter = new CreateTempPersonSignPresenter(this);
    }

    @Override
    protected void initView() {
        mTitleText.setText("模板印章");
        mTitleNext.setText("创建");
        mIvFzkc = (ImageView) findViewById(R.id.iv_fzkc);
        mIvHylsf = (ImageView) findViewById(R.id.iv_hylsf);
        mIvRectangle = (ImageView) findViewById(R.id.iv_rectangle);
        mIvSquare = (ImageView) findViewById(R.id.iv_square);
        mIvYygxsf = (ImageView) findViewById(R.id.iv_yygxsf);

        mCkFzkc = (ImageView) findViewById(R.id.ck_fzkc);
        mCkHylsf = (ImageView) findViewById(R.id.ck_hylsf);
        mCkRectangle = (ImageView) findViewById(R.id.ck_rectangle);
        mCkSquare = (ImageView) findViewById(R.id.ck_square);
        mCkYygxsf = (ImageView) findViewById(R.id.ck_yygxsf);
        mCreatedSeal = (ImageView) findViewById(R.id.created_seal);
        tvYygxsf = (TextView) findViewById(R.id.tv_temp5);

        mProgressLoading2 = (ProgressBar) findViewById(R.id.progressLoading2);
        ivblack = (ImageView) findViewById(R.id.ivblack);
        ivred = (ImageView) findViewById(R.id.ivred);
        ivblue = (ImageView) findViewById(R.id.ivblue);
        // 获取选中与未选中时的尺寸
        mUncheckSize = Integer.parseInt(getString(R.string.temp_uncheck_size).toString());
        mCheckedSize = Integer.parseInt(getString(R.string.temp_checked_size).toString());

        // 初始化选择控件的状态
        setViewSize(ivred, mCheckedSize, mCheckedSize);

        // The add order must match the indices used by the setSelector calls in setListener.
        mListIv.add(mCkFzkc);
        mListIv.add(mCkHylsf);
        mListIv.add(mCkRectangle);
        mListIv.add(mCkSquare);
        mListIv.add(mCkYygxsf);
      // Looked up here so that initData can hide it.
      rlTemp4  = (RelativeLayout) findViewById(R.id.rl_temp4);

    }



    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSave 1 asks the presenter to keep the seal; onCreateTempSealSuccess then
                // returns to the caller instead of showing a preview.
                createTempSeal(mTemplateName,1,mPenColor);
            }
        });
        mIvFzkc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every template click follows the same three steps: show its check mark, remember
                // its key, then request an unsaved preview with the current pen colour.
                setSelector(0);
                mTemplateName = FZKC;
                createTempSeal(mTemplateName,0,mPenColor);
            }
        });
        // Selects the first template by default by running the handler above, so mTemplateName has
        // a value and the first preview is requested.
        mIvFzkc.performClick();
        mIvHylsf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelector(1);
                mTemplateName = HYLSF;
                createTempSeal(mTemplateName,0,mPenColor);
            }
        });
        mIvRectangle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelector(2);
                mTemplateName = RECTANGLE;
                createTempSeal(mTemplateName,0,mPenColor);
            }
        });
        mIvSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelector(3);
                mTemplateName = SQUARE;
                createTempSeal(mTemplateName,0,mPenColor);
            }
        });
        mIvYygxsf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelector(4);
                mTemplateName = YYGXSF;
                createTempSeal(mTemplateName,0,mPenColor);
            }
        });
        ivblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A colour change keeps the current template and renders the preview again; the
                // swatches are then resized so that only the chosen one uses mCheckedSize.
                mPenColor = 3;
                createTempSeal(mTemplateName,0,mPenColor);

                // 设置笔的选择状态
                setViewSize(ivblack, mCheckedSize, mCheckedSize);
                setViewSize(ivred, mUncheckSize, mUncheckSize);
                setViewSize(ivblue, mUncheckSize, mUncheckSize);

            }
        });
        ivred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPenColor = 1;
                createTempSeal(mTemplateName,0,mPenColor);
                // 设置笔的选择状态
                setViewSize(ivred, mCheckedSize, mCheckedSize);
                setViewSize(ivblack, mUncheckSize, mUncheckSize);
                setViewSize(ivblue, mUncheckSize, mUncheckSize);
            }
        });
        ivblue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPenColor = 2;
                createTempSeal(mTemplateName,0,mPenColor);
                // 设置笔的选择状态
                setViewSize(ivblue, mCheckedSize, mCheckedSize);
                setViewSize(ivred, mUncheckSize, mUncheckSize);
                setViewSize(ivblack, mUncheckSize, mUncheckSize);
            }
        });
        // Runs the first template's handler again once all listeners are attached.
        mIvFzkc.performClick();

    }

    @Override
    protected void initData() {
        // Reads the signed-in user's real name; an empty or null name leaves every template
        // visible.
        String username = SignApplication.getInstance().getUserinfo().getRealname();
        if (!StringUtils.isEmpty(username)) {
            Integer len = username.length();
            // Example: a five-character name matches and hides rlTemp4, while a seven-character
            // name matches no case and changes nothing.
            if (len > 18 || len == 5 || len == 6
                    || len == 10 || len == 12 || len == 13
                    | len == 17 || len == 18) {
                // 姓名为这些长度时隐藏模板4
                rlTemp4.setVisibility(View.GONE);
                // With rlTemp4 gone, the fifth template's caption is relabelled as template 4.
                tvYygxsf.setText("模板4");
            }
        }
    }


    /**
     * 获取签署模板印章
     *
     * @param templateName
     */
    private void createTempSeal(final String templateName, final int isSave, final int penColor) {
        // Hides the seal image and shows the spinner until one of the two presenter callbacks
        // swaps them back.
        mCreatedSeal.setVisibility(View.GONE);
        mProgressLoading2.setVisibility(View.VISIBLE);
        mPresenter.createTempSeal("", templateName, isSave, "", "",penColor);
    }


    /**
     * 设置选择的效果
     *
     * @param index 选择的index
     */
    public void setSelector(int index) {
        // An index outside 0 to 4 hides every check mark.
        for (int i = 0; i < mListIv.size(); i++) {
            if (index == i) {
                mListIv.get(i).setVisibility(View.VISIBLE);
            } else {
                mListIv.get(i).setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置控件的大小
     *
     * @param view   需要设置的控件
     * @param width  宽度
     * @param height 高度
     */
    private void setViewSize(View view, int width, int height) {
        // The cast requires the view's parent to be a LinearLayout, because other layout params
        // types throw ClassCastException; setLayoutParams is called afterwards so that the new
        // size takes effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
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
        // isSave echoes the value sent with the request: 1 ends the screen with result code 120
        // and an empty Intent, and any other value loads the returned image key into the preview.
        if (isSave == 1) {
            Intent intent = new Intent();
            setResult(120, intent);
            finish();
        } else {
            SignApplication.getInstance().loadImage(key, mCreatedSeal);
        }
    }

    @Override
    public void onCreateTempSealError(BaseResponse baseResponse) {
        // No message is shown; the seal view comes back with whatever image it held before the
        // request.
        mProgressLoading2.setVisibility(View.GONE);
        mCreatedSeal.setVisibility(View.VISIBLE);
    }

}
