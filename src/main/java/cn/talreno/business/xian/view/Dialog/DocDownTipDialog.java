/*
 * Shows a tip with an email, a web address and optional name, address and postcode lines, plus a
 * confirm button that reports closing to the host. The host context must implement
 * DocDownTipDialogListener. The constructor binds the views and the click handler first, then
 * casts the context, and throws ClassCastException if it doesn't fit. Back presses are ignored, so
 * confirm is the only built-in way out.
 */
package cn.talreno.business.xian.view.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.business.xian.R;

public class DocDownTipDialog extends BaseDialog {

    private LinearLayout mLlEmail;

    private TextView mTvEmail;
    private TextView mTvWebUrl;
    private TextView mTvName;
    private TextView mTvPostcode;
    private TextView mTvAddress;

    private Button mBtnConfirm;

    private DocDownTipDialogListener mListener;

    public DocDownTipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_doc_down_tip);

        initView();
        initListenter();
        initData();
        try {
            mListener = (DocDownTipDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement DocDownTipDialogListener");
        }
    }

    private void initView() {
        mLlEmail = ((LinearLayout) findViewById(R.id.ll_email));
        mTvEmail = ((TextView) findViewById(R.id.tv_email));
        mTvWebUrl = ((TextView) findViewById(R.id.tv_web_url));
        mTvName = ((TextView) findViewById(R.id.tv_name));
        mTvAddress = ((TextView) findViewById(R.id.tv_address));
        mTvPostcode = ((TextView) findViewById(R.id.tv_postcode));

        mBtnConfirm = ((Button) findViewById(R.id.btConfirm));
    }

    private void initListenter() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses hide() rather than dismiss(), so the same instance can be shown again with
                // its texts intact. The host is notified after the window is hidden.
                DocDownTipDialog.this.hide();
                if (null != mListener) {
                    mListener.onDocDownTipDialogHide();
                }
            }
        });
    }

    private void initData() {
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Setters write straight into views bound in the constructor, so they work before or after
     * show().
     */
    public void setEmail(String value) {
        mTvEmail.setText(value);
    }

    public void setWebUrl(String value) {
        mTvWebUrl.setText(value);
    }

    @Deprecated
    public void setName(String value) {
        // Adds a fixed label in front of the value, e.g. setName("A") shows "姓名：A".
        mTvName.setText("姓名：" + value);
    }

    @Deprecated
    public void setAddress(String value) {
        mTvAddress.setText("地址：" + value);
    }

    @Deprecated
    public void setPostCode(String value) {
        mTvPostcode.setText("邮编：" + value);
    }

    public interface DocDownTipDialogListener {
        void onDocDownTipDialogHide();
    }
}
