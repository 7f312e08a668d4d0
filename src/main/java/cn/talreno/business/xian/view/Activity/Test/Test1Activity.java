/*
 * A test screen whose initView opens the certification-choice dialog with the face option hidden,
 * and whose dialog callbacks open the bank authentication screen, the first ID-card step or the
 * first face step. Each of those three choices starts the new screen and then calls
 * finishRightOutAnimation. Two private routines work alongside: fun2 moves the stored failure
 * statistics back a day, adds two counts and saves them, and fun1 uploads a few bytes to object
 * storage and downloads them again by the key the upload returns.
 */
package cn.talreno.business.xian.view.Activity.Test;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.LocalStorage.JunYuStatistics;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.view.Activity.Auth.AuthBankActivity;
import cn.talreno.business.xian.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;
import cn.talreno.business.xian.view.Dialog.SelectCertificationDialog;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;

import java.sql.Date;

public class Test1Activity extends BaseActivity implements SelectCertificationDialog.OnSelectCertificationListener {
    /**
     * Set on the UI thread from the upload's success callback, then read by the download thread
     * started right after.
     */
    public String osskey;
    SelectCertificationDialog dialog=null;//选择认证方式Dialog
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test1);
    }

    private void fun2() {
        JunYuStatistics junYuStatistics= JunYuStatistics.getInstance();
        // 86400000 ms is 24 × 60 × 60 × 1000, so the stored date is exactly one day before now.
        junYuStatistics.setDate(new Date(System.currentTimeMillis()-86400000));
        Log.d(TAG,DateUtil.DateToString(junYuStatistics.getDate()));
        junYuStatistics.addCount();
        junYuStatistics.addCount();
        midToast(""+junYuStatistics.arriveMaxFailureCount());
        // Saving comes after both addCount calls so the stored record includes them.
        junYuStatistics.save2Preferences();
    }

    @Override
    protected void initView() {
        dialog =new SelectCertificationDialog(this);
        // The face row is hidden before show, so the dialog only offers the remaining options.
        dialog.mTvFace.setVisibility(View.GONE);
        dialog.show();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
    showProgressDialog("sfs",true);
    }

    private void fun1() {
        //图片测试
        byte[] bytes = new byte[]{1, 2, 3};
        SignApplication.getInstance().OssDoUploadData(bytes, new SaveCallback() {
            @Override
            public void onSuccess(final String s) {
                // The key is stored and the toast shown through runOnUiThread, keeping UI work on
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        osskey = s;
                        midToast("osskey=" + s);
                        // ossDownOSSData returns the bytes directly, so it waits for the download;
                        // a separate thread keeps that wait off the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                byte[] b = SignApplication.getInstance().ossDownOSSData(osskey);
                                Log.d(TAG, "b.toString()=" + b.toString());
                            }
                        }).start();
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onFailure(String s, final OSSException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                    }
                });

            }
        });
    }

    @Override
    public void chooseFace() {

    }

    @Override
    public void chooseBank() {
        Intent intent=new Intent(this, AuthBankActivity.class);
        startActivity(intent);
        finishRightOutAnimation();
    }

    @Override
    public void chooseIdCard() {
        Intent intent=new Intent(this, AuthIdCardStep1Activity.class);
        startActivity(intent);
        finishRightOutAnimation();
    }

    @Override
    public void chooseRetry() {
        Intent intent=new Intent(this, FaceStep1Activity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing FaceStep1Activity in
        // the task instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishRightOutAnimation();
    }

    @Override
    public void chooseCancel() {

    }
}
