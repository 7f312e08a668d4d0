/*
 * Reuses the ID-card screen of AuthIdCardStep1Activity as a read-only "安全信息" page filled from a
 * PersonTask extra, where the back arrow is hidden and the back key does nothing. Its only exit is
 * the parent's submit flow: OnSetUserInfo opens the first face-recognition step and finishes this
 * screen.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;

import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;

import org.json.JSONObject;

/**
 * 以只读方式显示传入的身份信息，实名认证成功后进入人脸识别第一步
 */
public class SignPwdAndQuestionActivity extends AuthIdCardStep1Activity
{

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initData()
  {
    super.initData();
    mTitlePrev.setVisibility(View.INVISIBLE);
    mTitleText.setText("安全信息");
    // TYPE_NULL stops the soft keyboard from opening, so both fields stay read-only.
    mEtIdNo.setInputType(InputType.TYPE_NULL);
    mEtName.setInputType(InputType.TYPE_NULL);
    // The launching intent must carry a PersonTask under "person"; it is dereferenced without a
    // null check.
    PersonTask person = (PersonTask)getIntent().getSerializableExtra("person");
    mEtIdNo.setText(person.getStrPersonId());
    Log.d(TAG, "person.getStrPersonId()" + person.getStrPersonId());
    mEtName.setText(person.getStrPersonName());
    Log.d(TAG, " person.getStrPersonName()" + person.getStrPersonName());
  }

  /**
   * The empty body swallows the back key, so together with the hidden back arrow the user can't
   * leave this page.
   */
  @Override
  public void onBackPressed()
  {
  }

  @Override
  public void OnGetUserinfo(UserBean user)
  {

  }

  @Override
  public void OnSetUserInfo(JSONObject json)
  {
    midToast("实名认证成功");
    Intent intent = new Intent(SignPwdAndQuestionActivity.this, FaceStep1Activity.class);
    // CLEAR_TOP removes any activities above an existing FaceStep1Activity in the task. finish()
    // also removes this screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("doFinish", true);
    startActivity(intent);
    finish();
    rightInLeftOutAnimation();
  }
}
