/*
 * Runs the combined face comparison and routes the user by its result. initData passes the
 * captured PersonTask and TimeRecord to WaitJunYuAllComparePresenter, along with contact data
 * chosen by the entrance extra. The presenter answers through OnJunYuAllCompareSuccess or
 * OnJunYuAllCompareError. The template path returns to TempAccountActivity either way, filling the
 * verified name and ID into the template on success. The auth path counts failures in
 * JunYuStatistics and, once the limit is reached, offers other certification methods through
 * SelectCertificationDialog, whose choices arrive in the choose methods.
 */
package cn.talreno.business.xian.view.Activity.Face;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.JunYuFace.TimeRecord;
import cn.talreno.business.xian.bean.LocalStorage.JunYuStatistics;
import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.presenter.WaitJunYuAllComparePresenter;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.view.Activity.Auth.AuthBankActivity;
import cn.talreno.business.xian.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.Template.TempAccountActivity;
import cn.talreno.business.xian.view.Dialog.SelectCertificationDialog;
import cn.talreno.business.xian.view.Interface.IWaitJunYuAllCompareView;

import com.umeng.analytics.MobclickAgent;

public class WaitJunYuAllCompareActivity extends BaseActivity implements IWaitJunYuAllCompareView
, SelectCertificationDialog.OnSelectCertificationListener
{
    WaitJunYuAllComparePresenter mPresenter;
    /**
     * Assigned only when the failure limit is reached; the choose methods below are the callbacks
     * of this dialog.
     */
    SelectCertificationDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_jun_yuall_compare);
        mPresenter = new WaitJunYuAllComparePresenter(this);
    }

    @Override
    protected void initView() {
        mTitlePrev.setVisibility(View.INVISIBLE);
        mTitleNext.setVisibility(View.INVISIBLE);
        mTitleText.setText("人脸识别");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        PersonTask person =  (PersonTask) getIntent().getSerializableExtra("person");
        TimeRecord timeRecord = (TimeRecord) getIntent().getSerializableExtra("time_record");

        String entrance = getIntent().getStringExtra("entrance");
        // The template path sends the mobile number from the Intent, an empty email and the
        // template's vipAccountId. The auth path sends the logged-in user's mobile and email with
        // an empty account ID. Any other entrance value starts no comparison, so the screen just
        // keeps waiting.
        if ("template".equals(entrance)) {
            Template template = (Template) getIntent().getSerializableExtra("template");
            String mobile = getIntent().getStringExtra("mobile");
            mPresenter.junYuAllCompare(mobile, "", template.vipAccountId, person, timeRecord);
        } else if ("auth".equals(entrance)) {
            mPresenter.junYuAllCompare(SignApplication.getInstance().getMobile(),
                                       SignApplication.getInstance().getUserinfo().getEmail(),
                                       "",
                                       person,
                                       timeRecord);
        }
    }

    @Override
    public void onShowMessage(String msg) {

    }

    @Override
    public void onLogin() {

    }

    @Override
    public void OnJunYuAllCompareError(BaseResponse resp) {
        String entrance = getIntent().getStringExtra("entrance");
        String showMsg;
        // The default text is also used when the server message is the literal word null in any
        // letter case; for example "NULL" shows "实名认证失败,请重试".
        if (!StringUtils.isEmpty(resp.msg) && !"null".equalsIgnoreCase(resp.msg)) {
            showMsg = resp.msg;
        } else {
            showMsg = "实名认证失败,请重试";
        }
        if ("template".equals(entrance)) {
            AlertDialog alertDialog = new AlertDialog.Builder(WaitJunYuAllCompareActivity.this)
                    .setMessage(showMsg)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Returning with the current Intent keeps the template extras, and
                            // FLAG_ACTIVITY_CLEAR_TOP drops the face screens above
                            // TempAccountActivity; template failures are never added to the
                            // failure count.
                            Intent intent = getIntent();
                            intent.setClass(WaitJunYuAllCompareActivity.this, TempAccountActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            finishRightOutAnimation();
                        }
                    })
                    .create();
            alertDialog.show();
        } else {
            // Each failure outside the template path raises the count and saves it through
            // save2Preferences before the limit is checked, so this failure already counts toward
            // the limit.
            JunYuStatistics s = JunYuStatistics.getInstance();
            s.addCount();
            s.save2Preferences();
            // At the limit the face entry is hidden in the selection dialog and the retry dialog
            // below is skipped, so the user has to choose another route there.
            if (s.arriveMaxFailureCount()) {
                dialog = new SelectCertificationDialog(this);
                dialog.mTvFace.setVisibility(View.GONE);
                dialog.show();
                return;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(WaitJunYuAllCompareActivity.this)
                    .setMessage(showMsg)
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(WaitJunYuAllCompareActivity.this, FaceStep1Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            finishRightOutAnimation();
                        }
                    })
                    .create();
            // The dialog is not cancelable and the key listener consumes the back and search keys,
            // so the retry button is the only way out; it clears back to FaceStep1Activity for a
            // new attempt.
            alertDialog.setCancelable(false);
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(
                    DialogInterface dialogInterface,
                    int keyCode,
                    KeyEvent keyEvent
                ) {
                    if(keyCode==KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    if(keyCode==KeyEvent.KEYCODE_BACK){
                        return true;
                    }
                    return false;
                }
            });

            alertDialog.show();
        }
    }

    @Override
    public void OnJunYuAllCompareSuccess(String accountId) {
        //实名认证成功
        MobclickAgent.onEvent(this, "face_junyu_step4");
        String entrance = getIntent().getStringExtra("entrance");
        // On the template path the verified name and ID go into the party's account node, and the
        // template goes back to TempAccountActivity, as on the error path.
        if ("template".equals(entrance)) {
            Intent intent = getIntent();
            Template template = (Template) intent.getSerializableExtra("template");
            PersonTask person = (PersonTask) intent.getSerializableExtra("person");
            // The account extra names the node in template.infos that belongs to the party being
            // verified; its name and idNo children receive the values taken from the PersonTask.
            TemplateInputInfo account = TempAccountActivity.getTemplateInputByKey(template.infos, intent.getStringExtra("account"));
            TempAccountActivity.setTemplateInputValue(account.childrens, "name", person.getStrPersonName());
            TempAccountActivity.setTemplateInputValue(account.childrens, "idNo", person.getStrPersonId());
            intent.putExtra("template", template);
            intent.setClass(this, TempAccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            finishRightOutAnimation();
        } else if ("auth".equals(entrance)) {
            midToast("实名认证成功");
            Intent intent = new Intent(this, FaceStep1Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // DO_FINISH makes the recreated FaceStep1Activity close itself in onStart, so after a
            // success none of the face screens remain.
            intent.putExtra(FaceStep1Activity.DO_FINISH, true);

            startActivity(intent);
            finish();
            rightInLeftOutAnimation();
        }
    }

    @Override
    public void chooseFace() {

    }

    /**
     * chooseBank and chooseIdCard replace this screen with the chosen method. chooseRetry instead
     * clears back to FaceStep1Activity, like the retry button, and chooseCancel only closes this
     * screen.
     */
    @Override
    public void chooseBank() {
        Intent intent = new Intent(this, AuthBankActivity.class);
        startActivity(intent);
        finishRightOutAnimation();
        finish();
    }

    @Override
    public void chooseIdCard() {
        Intent intent = new Intent(this, AuthIdCardStep1Activity.class);
        startActivity(intent);
        finishRightOutAnimation();
        finish();
    }

    @Override
    public void chooseRetry() {
        Intent intent = new Intent(this, FaceStep1Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishRightOutAnimation();
        finish();
    }

    @Override
    public void chooseCancel() {
        finish();
    }

}
