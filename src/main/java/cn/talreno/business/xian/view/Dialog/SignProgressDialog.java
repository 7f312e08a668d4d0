/*
 * Builds a title-less dialog with a text label above a full-width horizontal bar, padded 16 dp on
 * every side. Callers set the bar through the public field themselves, and only label updates are
 * routed to the UI thread.
 */
package cn.talreno.business.xian.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 批量签署进度框：文字加横向进度条(0-100)，控件在代码中生成。调用方直接操作progressBar；
 * setProgressText可在后台线程调用。
 */
public class SignProgressDialog extends Dialog {

    public ProgressBar progressBar;
    private final TextView mProgressText;

    public SignProgressDialog(Activity context) {
        super(context);
        // Has to come before setContentView; the platform rejects a feature request after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels, e.g. density 2.0 gives 32; the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        mProgressText = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        content.addView(mProgressText);
        content.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    public void setProgressText(final String text) {
        // Posting through the label runs setText on the UI thread, since views must not be changed
        // from a worker thread.
        mProgressText.post(new Runnable() {
            @Override
            public void run() {
                mProgressText.setText(text);
            }
        });
    }
}
