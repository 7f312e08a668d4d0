/*
 * Builds a title-less dialog with a title label, one text field and a row of cancel and confirm
 * buttons of equal width. Each button closes the dialog before calling the optional listener, and
 * confirm passes the entered text with surrounding whitespace removed. setTitle is redirected to
 * the label inside the content.
 */
package cn.talreno.business.xian.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入一段文字的确认框(如退回理由)，控件在代码中生成；setTitle设置框内标题。
 * 确定时把输入内容交给onConfirm。
 */
public class TextViewDialog extends Dialog {

    /**
     * onCancel comes only from the cancel button; closing the dialog with Back or an outside tap
     * calls neither method.
     */
    public interface onClick {
        void onCancel();

        void onConfirm(String value);
    }

    private final TextView mTitle;
    private final EditText mEtValue;
    private onClick mListener;

    public TextViewDialog(Activity context) {
        super(context);
        // Must precede setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mEtValue = new EditText(context);
        mEtValue.setHint("请输入");
        content.addView(mTitle);
        content.addView(mEtValue, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    // Trimmed before handing over: "  reason " arrives as "reason", and input of
                    // only spaces arrives as an empty string.
                    mListener.onConfirm(mEtValue.getText().toString().trim());
                }
            }
        });
        // Width 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        setContentView(content);
    }

    /**
     * Overridden so the text lands in the content label instead of the window title, which was
     * removed in the constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setOnClickListener(onClick listener) {
        mListener = listener;
    }
}
