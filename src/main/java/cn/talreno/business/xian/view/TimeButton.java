/*
 * Installs itself as the real click listener and keeps the caller's listener in a field through
 * the overridden setOnClickListener. On each click it runs the caller's listener first, then
 * starts a countdown with one-second ticks that disables the button and rewrites its label. reset
 * cancels the timer, re-enables the button and restores the before-text; the timer's own finish
 * calls it as well, so both paths end in the same state.
 */
package cn.talreno.business.xian.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码的倒计时按钮：点击时先执行调用方的OnClickListener，若之后mEnable仍为true则开始倒计时，
 * 倒计时期间按钮不可点，显示"N秒后"+textAfter；结束或reset后恢复为textBefore。
 */
public class TimeButton extends Button implements View.OnClickListener {

    public interface FinishListener {
        void onFinish();
    }

    /**
     * Default length is 60,000 ms, one minute.
     */
    private long mLength = 60 * 1000;
    private String mTextBefore = "";
    private String mTextAfter = "";
    private boolean mEnable = true;
    private OnClickListener mOnClickListener;
    private FinishListener mFinishListener;
    private CountDownTimer mTimer;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes to the superclass because the override only stores into mOnClickListener; calling
        // it here would leave the view without a click listener.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        // The caller's listener runs first, so it can call setmEnable(false) and keep this click
        // from starting the countdown.
        if (mEnable) {
            setEnabled(false);
            mTimer = new CountDownTimer(mLength, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the remainder, e.g. 59,400 ms left shows 59.
                    setText(millisUntilFinished / 1000 + "秒后" + mTextAfter);
                }

                @Override
                public void onFinish() {
                    // reset runs before the finish callback, so the listener sees the button
                    // enabled again with its before-text.
                    reset();
                    if (mFinishListener != null) {
                        mFinishListener.onFinish();
                    }
                }
            }.start();
        }
    }

    /** 停止倒计时并恢复初始文字 */
    public void reset() {
        // Cancelling the pending timer stops a later tick from overwriting the restored text.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        setEnabled(true);
        setText(mTextBefore);
    }

    public TimeButton setTextAfter(String textAfter) {
        mTextAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        mTextBefore = textBefore;
        // Also shows the text immediately, not only after the next reset.
        setText(textBefore);
        return this;
    }

    /** 倒计时时长(毫秒) */
    public TimeButton setLenght(long length) {
        mLength = length;
        return this;
    }

    /** 为false时点击不开始倒计时 */
    public void setmEnable(boolean enable) {
        mEnable = enable;
    }

    public void setOnFinishListener(FinishListener listener) {
        mFinishListener = listener;
    }
}
