/*
 * Gives subclasses a ProgressBar with id progressLoading that fills on a timer. startProgress
 * resets and shows the bar and posts a Runnable that reposts itself every 100 ms. stopProgress
 * resets and hides the bar and drops the Handler, so the next tick finds it null and stops
 * posting.
 */
package cn.talreno.business.xian.view.Activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import cn.talreno.business.xian.R;

public class ProgressActivity extends  BaseActivity{
    protected ProgressBar mProgressLoadDoc;
    private Handler mProgressSignHandler;
    private Runnable mRunProgress;

    /**
     * Switches between the two bars on each tick. It starts false, so the first tick advances the
     * secondary bar.
     */
    private boolean bFirst = false;

    @Override
    protected void initView() {
        mProgressLoadDoc = (ProgressBar) findViewById(R.id.progressLoading);
        initProgress();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    protected void initProgress() {
        if(mProgressLoadDoc != null){
            Log.i(TAG,"初始化进度条");
            setProgress(mProgressLoadDoc.getProgress() * 100);
            setSecondaryProgress(mProgressLoadDoc.getSecondaryProgress()*100);
        }
    }

    protected void startProgress(final int step) {
        if(mProgressLoadDoc != null){
            Log.i(TAG,"启动进度条");
            mProgressLoadDoc.setProgress(0);
            mProgressLoadDoc.setSecondaryProgress(2);
            mProgressLoadDoc.setVisibility(View.VISIBLE);
            mProgressSignHandler = new Handler();
            mRunProgress = new Runnable(){
                @Override
                public void run() {
                    // Each tick advances only one bar, so each bar gains step every 200 ms. With
                    // step 5, the secondary goes from 2 to 7 at 100 ms and the primary from 0 to 5
                    // at 200 ms.
                    if(bFirst){
                        bFirst = false;
                        mProgressLoadDoc.incrementProgressBy(step);
                    }else{
                        bFirst = true;
                        mProgressLoadDoc.incrementSecondaryProgressBy(step);
                    }
                    if(mProgressSignHandler != null){
                        mProgressSignHandler.postDelayed(mRunProgress, 100);
                    }
                }
            };

            mProgressSignHandler.postDelayed(mRunProgress, 100);
        }
    }

    protected void stopProgress() {
        if(mProgressLoadDoc != null && mRunProgress != null && mProgressSignHandler != null){
            Log.i(TAG,"停止进度条");
            mProgressLoadDoc.setProgress(0);
            mProgressLoadDoc.setSecondaryProgress(10);
            mProgressLoadDoc.setVisibility(View.INVISIBLE);
            // Clearing the handler stops the runnable from rescheduling itself
            mProgressSignHandler = null;
        }
    }
}
