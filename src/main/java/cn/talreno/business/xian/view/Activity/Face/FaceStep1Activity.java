/*
 * Runs the first screen of the face-based real-name check. It tags its own launch Intent with
 * entrance "auth". The start button forwards that same Intent, with a fresh empty PersonTask, to
 * PictureUploadActivity, so later steps can tell the auth path from the template path. The change
 * button offers other certification methods through a SelectCertificationDialog built on first
 * use, and choosing bank there opens AuthBankActivity. A relaunch carrying DO_FINISH makes this
 * screen close itself in onStart, which is how a successful check unwinds the flow.
 */
package cn.talreno.business.xian.view.Activity.Face;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.PageChangeAnim;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.view.Activity.Auth.AuthBankActivity;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.Face.junYu.PictureUploadActivity;
import cn.talreno.business.xian.view.Dialog.SelectCertificationDialog;
import cn.talreno.network.enums.EnumFaceSolution;

import com.umeng.analytics.MobclickAgent;

public class FaceStep1Activity extends BaseActivity implements SelectCertificationDialog.OnSelectCertificationListener {

    protected Button mBtnChange;

    /**
     * 为 true 时，本页在 onStart 中直接关闭
     */
    public static final String DO_FINISH = "doFinish";

    /**
     * Created on the first tap of the change button and reused afterwards; chooseBank dismisses
     * it, so it relies on that tap having happened first.
     */
    private SelectCertificationDialog popupWindow = null;

    /**
     * No other value is assigned to this private field in this class, so the start button's check
     * passes on each tap.
     */
    private EnumFaceSolution mFaceSolution = EnumFaceSolution.YiTu;

    private Button mBtnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_recognition_step1);
        // Later steps reuse this Intent through getIntent().setClass, so the extra travels with it
        // and selects their auth branches; a relaunch with a fresh Intent gets the extra again
        // here.
        getIntent().putExtra("entrance", "auth");

        MobclickAgent.onEvent(this, "face_junyu_step1");
    }

    @Override
    protected void initView() {
        mBtnStart = (Button) findViewById(R.id.btn_start);
        mBtnChange = (Button) findViewById(R.id.btnChange);
    }

    @Override
    protected void setListener() {
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFaceSolution == EnumFaceSolution.YiTu) {
                    //开始面试，自拍
                    Intent intent = getIntent().setClass(FaceStep1Activity.this, PictureUploadActivity.class);
                    PersonTask person = new PersonTask();
                    intent.putExtra("person", person);
                    startActivity(intent);
                    PageChangeAnim.FadeInFadeOut(FaceStep1Activity.this);
                }
            }
        });

        mBtnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    popupWindow = new SelectCertificationDialog(FaceStep1Activity.this);
                }
                popupWindow.show();
            }
        });
    }

    @Override
    protected void initData() {
        mTitleText.setText("身份证识别");
        mTitleNext.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // WaitJunYuAllCompareActivity relaunches this screen with FLAG_ACTIVITY_CLEAR_TOP and
        // DO_FINISH set, so the screens above it are cleared and the new instance closes at once,
        // leaving no face screens on the back stack.
        boolean doFinish = getIntent().getBooleanExtra(DO_FINISH, false);
        if (doFinish) {
            finish();
        }
    }

    @Override
    public void chooseIdCard() {
    }

    @Override
    public void chooseFace() {
    }

    @Override
    public void chooseRetry() {
    }

    @Override
    public void chooseCancel() {
    }

    @Override
    public void chooseBank() {
        Intent intent = new Intent(this,AuthBankActivity.class);
        startActivity(intent);
        rightInLeftOutAnimation();
        popupWindow.dismiss();
    }
}
