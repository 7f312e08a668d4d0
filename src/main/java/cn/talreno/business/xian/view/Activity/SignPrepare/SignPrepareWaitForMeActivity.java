/*
 * Shows a document waiting for the current user to act on. When mDocument exists, initView locks
 * the editing controls, shows recipients and the sign log, and leaves a single bottom button, "退回"
 * (send back). Tapping that button opens a text dialog. Confirming sends the document back to its
 * sender through the presenter, with the entered text. Cancelling does nothing.
 */
package cn.talreno.business.xian.view.Activity.SignPrepare;

import android.os.Bundle;
import android.view.View;

import cn.talreno.business.xian.view.Dialog.TextViewDialog;

/**
 * 待我处理的文档
 */
public class SignPrepareWaitForMeActivity extends SignPrepareActivity {

    /**
     * Dialog whose confirmed text becomes the send-back reason; built in initView.
     */
    TextViewDialog textViewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // With no document the layout changes are skipped, but the dialog below is still built.
        if (mDocument != null) {
            mSenderView.LlSender.setVisibility(View.GONE);
            mTitleNext.setVisibility(View.VISIBLE);
            //此处可查看
            mLvSignLog.setVisibility(View.VISIBLE);
            mIvAddSigner.setVisibility(View.GONE);
            mBtAddSigner.setVisibility(View.GONE);
            mDocRecipients.setVisibility(View.VISIBLE);
            mRgSignType.setVisibility(View.GONE);
            mDocName.setEnabled(false);
            mBottomBar.setVisibility(View.VISIBLE);
            mBtnBottomLeft.setVisibility(View.GONE);
            mBtnBottomRight.setVisibility(View.VISIBLE);
            mBtnBottomRight.setText("退回");

        }
        // Built outside the null check because setListener uses textViewDialog without checking
        // it.
        textViewDialog = new TextViewDialog(this);
        textViewDialog.setTitle("此文件将退回到发起人");
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBtnBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewDialog.show();

            }
        });
        textViewDialog.setOnClickListener(new TextViewDialog.onClick() {
            // Confirming passes the document id and the dialog's text to sendBack; mDocument must
            // be non-null by then.
            @Override
            public void onConfirm(String value) {
                //退回
                mPresenter.sendBack(mDocument.docId, value);

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
