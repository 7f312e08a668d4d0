/*
 * Shows a modal progress dialog when the button is tapped and animates it from a background thread
 * while a second thread simulates a signing request that answers after 15 seconds. The two threads
 * share signeResult: while it is -1 the progress thread advances the bar slowly and holds it at
 * 90, and once the simulated request sets it, the bar runs quickly to its maximum, pauses, and the
 * dialog is dismissed on the UI thread. The label under the bar shows how many of DOC_COUNT
 * documents the current progress corresponds to.
 */
package cn.talreno.business.xian.view.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.view.Dialog.SignProgressDialog;

public class TestImageLoadActivity extends BaseActivity {

    private ImageView image;
    private Button BtnProgress;

    /**
     * Sets the pace of the waiting phase: each step sleeps SIGNED_TIME / 100, that is 100 ms, so
     * reaching the 90% hold takes about 9 s.
     */
    private float SIGNED_TIME = 10000;
    /**
     * Number of documents the progress range is split into for the "(n/5)" label.
     */
    private int DOC_COUNT = 5;
    private int signeResult = -1;//签署结果,-1等待结果(模拟接口请求)，0成功，1失败
    private SignProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_image_load);

        BtnProgress=(Button)findViewById(R.id.BtnProgress);
    }

    @Override
    protected void initView() {
        image = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // 直接调用进度条, 下载进度DEMO
        BtnProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared result so the new run starts in the slow waiting phase rather
                // than jumping straight to the finish.
                signeResult=-1;
                showSignedProgress();
            }
        });
    }

    /**
     * 批量签署直接调用同步方法
     */
    public void showSignedProgress(){

        if (mProgressDialog == null) {
            dialog = new SignProgressDialog(this);
            dialog.setProgressText("待签署文件("+0 + "/" + DOC_COUNT+")");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();

        //进度条
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 如果对话框显示，则更新进度
                while (!TestImageLoadActivity.this.isFinishing()&& dialog.isShowing()){
                    try {
                        if (signeResult==-1){//请求还未返回
                            // Reaching 90 takes roughly 9 s, well before the simulated reply at 15
                            // s, so the bar normally sits at the hold.
                            Thread.sleep((int)(SIGNED_TIME / 100));

                            // 最高只能显示90%。不然一进来就是100%的结果，先出现90%再到100%。
                            if (dialog.progressBar.getProgress() >= 90){
                                // Skips the increment, so the bar stays at 90 and the loop polls
                                // every 100 ms until the simulated request sets a result.
                                continue;// 重新循环
                            }
                        }else if (signeResult==1){//验证失败
                            // Once a result exists, steps are only 10 ms apart, so going from 90
                            // to 100 takes about 0.1 s.
                            Thread.sleep(10);
                        }else if (signeResult==0){//验证成功
                            // 直接显示100%的结果
                            Thread.sleep(10);
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    int progress;

                    // 每次让进度条的当前值加1
                    try {
                        //think update progress view every time
                        progress = dialog.progressBar.getProgress() + 1;

                        // With a maximum of 100 and DOC_COUNT 5 each document spans 20 steps, so
                        // progress 45 gives 45 / 20 = 2 and the label reads (2/5).
                        int currentDoc=(progress/(dialog.progressBar.getMax()/DOC_COUNT));
                        final String docStr="待签署文件("+currentDoc+"/"+DOC_COUNT+")";
                        dialog.setProgressText(docStr);
                        // 设置进度条当前值
                        final int finalProgress = progress;

                        // The bar is updated on the UI thread; the loop reads the value back at
                        // the start of its next step to compute the following increment.
                        TestImageLoadActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dialog.progressBar.setProgress(finalProgress);
                            }
                        });
                        // Keeps looping until the incremented value reaches the bar's maximum.
                        if (progress < dialog.progressBar.getMax()) {
                            continue;// 重新循环
                        }

                        //到达最大进度，签约完成关闭进度条
                        try {
                            // 视觉上停顿400ms
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        TestImageLoadActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Dismissing also ends the while condition, and resetting the bar
                                // to 0 lets the next tap start from the beginning.
                                dialog.dismiss();
                                dialog.progressBar.setProgress(0);
                                if (signeResult==1){//验证失败
                                }else if (signeResult==0){//验证成功
                                }
                            }
                        });
                        break;// 结束循环

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();

        //模拟请求
        Thread etrThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(15*1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Always reports failure; this moves the progress thread out of the 90% hold into
                // the fast finishing phase.
                signeResult=1;
            }
        });
        etrThread.start();


    }
}
