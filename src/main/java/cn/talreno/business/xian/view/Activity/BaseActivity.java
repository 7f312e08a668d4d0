/*
 * Gives every screen a shared lifecycle and shared helpers. It locks the screen to portrait unless
 * the activity requests another orientation, keeps a process-wide foreground flag, and reports
 * resume and pause to Umeng analytics. On the first onStart it binds the shared title-bar and
 * bottom-tab views and then calls the subclass hooks in order: initView, setListener, initData.
 * Subclasses must call setContentView in onCreate so these lookups find their views. It also
 * provides a reusable progress dialog, toasts, slide transitions and the IBaseView callbacks.
 */
package cn.talreno.business.xian.view.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;
import cn.talreno.business.xian.view.Interface.IBaseView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements IBaseView {
    /**
     * Holds the runtime subclass name, so each screen logs under its own name. The Mine tab also
     * uses it to see whether it is already on the Mine screen.
     */
    protected final String TAG = getClass().getSimpleName() + ":devlog";
    /**
     * onStart runs every time the activity becomes visible. This flag makes the view binding and
     * the three hooks run only once per instance, so listeners are not registered again.
     */
    private boolean mInitBaseItem = false;
    protected TextView mTitleText;
    protected TextView mTitleNext;
    protected ImageView mTitlePrev;
    protected ImageView mTitleSetting;
    protected LinearLayout mTitleLlRight;

    protected RadioButton mTabMe, mTabSign, mTabDocument;

    protected ImageView mTitleIvRight;

    protected ProgressBar mProgressBar;

    /**
     * Static, so it is shared by all screens. When moving between screens, Android pauses the old
     * one before resuming the new one, so the flag ends up true while any screen is showing.
     */
    public static boolean isForeground = false;

    /**
     * Static, so a tap on one screen also throttles a tap on another screen within the same
     * second.
     */
    private static long lastClickTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an unspecified orientation is overridden, so an orientation declared for a specific
        // activity is kept.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //锁死竖屏，继承此类的其他页面就不用逐一强制设置
        }
    }

    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 判断是否快速点击,如果是快速点击禁止操作
     */
    public static synchronized boolean isFastClick() {
        // Example: if the last accepted tap was at 10,000 ms, a tap at 10,600 returns true and
        // leaves the timestamp unchanged. A tap at 11,000 is not less than 1000 ms later, so it
        // returns false and becomes the new timestamp. Rejected taps therefore never extend the
        // window.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mInitBaseItem) {
            mInitBaseItem = true;
            initBaseView();
            initView();
            setListener();
            initData();
        }
    }

    /**
     * Each lookup returns null when the current layout lacks that view. The prev button, title and
     * tabs are checked for null below before they are used.
     */
    protected void initBaseView() {
        mTitlePrev = (ImageView) findViewById(R.id.ivHistoryHref);
        mTitleText = (TextView) findViewById(R.id.tvTitleText);
        mTitleNext = (TextView) findViewById(R.id.tvTitleCheckButton);
        mTitleSetting = (ImageView) findViewById(R.id.ivSetting);
        mTitleLlRight = (LinearLayout) findViewById(R.id.ll_right);
        mTitleIvRight = (ImageView) findViewById(R.id.iv_right);

        mTabMe = (RadioButton) findViewById(R.id.main_tab_settings);
        mTabSign = (RadioButton) findViewById(R.id.main_tab_sign);
        mTabDocument = (RadioButton) findViewById(R.id.main_tab_document);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        if (mTitlePrev != null) {
            mTitlePrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        // In debug builds only, tapping the title shows the screen's TAG.
        if (SignApplication.getInstance().isDebug() && mTitleText != null) {
            mTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    midToast(TAG);
                }
            });
        }

        if (mTabMe != null) {
            setRidioButtonSize(mTabMe);
            mTabMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Mine tab opens nothing when the current class name contains
                    // MineActivity. The Sign and Document tabs always start a new activity, even
                    // from their own screen.
                    if (TAG == null || !TAG.contains("MineActivity")) {
                        Intent intent = new Intent(BaseActivity.this, MineActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        if (mTabSign != null) {
            setRidioButtonSize(mTabSign);
            mTabSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BaseActivity.this, SignMainActivity.class);
                    startActivity(intent);
                }
            });
        }
        if (mTabDocument != null) {
            setRidioButtonSize(mTabDocument);
            mTabDocument.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BaseActivity.this, EntRootActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    protected Dialog mProgressDialog;
    private TextView mProgressDialogText;

    /**
     * The dialog is built once and then reused. The cancelable flag is applied only on that first
     * call, and later values are ignored. A null msg keeps the previous text. Any exception while
     * building or showing the dialog is logged, not thrown.
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new Dialog(this, R.style.progress_dialog);
                mProgressDialog.setContentView(R.layout.progress_dialog);
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                mProgressDialogText = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
            }
            if (msg != null) {
                mProgressDialogText.setText(msg);
            }
            mProgressDialog.show();
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    public void hideProgressDialog() {
        try {
            if (mProgressDialog != null) {
                // Dismissing keeps the instance, so the next showProgressDialog call reuses it.
                mProgressDialog.dismiss();
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Sizes the top drawable (index 1 of left, top, right, bottom) to a square whose side is
     * bottom_item_height in pixels. The button must have a top drawable. Passing all four
     * drawables back is what applies the new bounds.
     */
    void setRidioButtonSize(RadioButton button) {
        // 设置图片大小
        Drawable[] drawables = button.getCompoundDrawables();
        float imgWidth = getResources().getDimension(R.dimen.bottom_item_height);
        float imgHeight = getResources().getDimension(R.dimen.bottom_item_height);

        drawables[1].setBounds(0, 0, (int) imgHeight, (int) imgWidth);
        button.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public void midToast(String str) {
        SignApplication.getInstance().midToast(str);
    }

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void initData();


    @Override
    public void onBackPressed() {
        ImageLoader.getInstance().stop();
        super.onBackPressed();
        // Runs after super so the slide-out animation applies to the finishing transition.
        finishRightOutAnimation();
    }

    public void rightInLeftOutAnimation() {
        // Takes effect only when called right after startActivity or finish, as the callers here
        // do.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public void finishRightOutAnimation() {
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public void onShowMessage(String message) {
        midToast(message);

    }

    @Override
    public void onLogin() {
        // Opens the login screen without finishing the current one; only the exit animation is
        // overridden.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finishRightOutAnimation();
    }

    @Override
    protected void onDestroy() {
        Log.d("devlogCache", "BaseActivity.onDestory      保存图片缓存到sqllist");
        super.onDestroy();
    }

    public void HideApp() {
        // Passing true sends the whole task to the background, whether or not this activity is the
        // root of the task.
        moveTaskToBack(true);
    }

    public void showActivityName() {
        if (SignApplication.getInstance().isDebug()) {
            midToast(this.getClass().getSimpleName());
        }
    }
}
