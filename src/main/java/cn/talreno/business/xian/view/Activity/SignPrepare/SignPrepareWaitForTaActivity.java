/*
 * Shows a document waiting on other signers. When mDocument exists, initView locks the editing
 * controls and shows recipients and the sign log. Only when the current account is the sender does
 * it show the bottom bar with "催签" (remind) and "关闭" (close). Remind calls the presenter at once.
 * Close goes through a confirmation dialog that initDialog prepares.
 */
package cn.talreno.business.xian.view.Activity.SignPrepare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.SignApplication;

/**
 * 待他人处理的文档
 */
public class SignPrepareWaitForTaActivity extends SignPrepareActivity {


    /**
     * Builder for the close confirmation; each show() makes a new dialog from it.
     */
    AlertDialog.Builder dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        if (mDocument != null) {
            mSenderView.LlSender.setVisibility(View.GONE);
            mTitleNext.setVisibility(View.INVISIBLE);
            mIvAddSigner.setVisibility(View.GONE);
            mBtAddSigner.setVisibility(View.GONE);
            mDocRecipients.setVisibility(View.VISIBLE);
            mLvSignLog.setVisibility(View.VISIBLE);
            mRgSignType.setVisibility(View.GONE);
            mDocName.setEnabled(false);
            // Remind and close are offered only when the logged-in account uid equals the
            // document's senderUUID.
            if (StringUtils.isEquals(SignApplication.getInstance().getUserinfo().getAccountUid(), mDocument.senderUUID )) {
                mBottomBar.setVisibility(View.VISIBLE);
                mBtnBottomRight.setVisibility(View.VISIBLE);
                mBtnBottomLeft.setVisibility(View.VISIBLE);
                mBtnBottomLeft.setText("催签");
                mBtnBottomRight.setText("关闭");

            }
        }
        initDialog();
    }

    private void initDialog() {
        dialog = new AlertDialog.Builder(this);
        dialog.setTitle("关闭文件");
        dialog.setMessage("将结束此份文件的签署流程,确定要关闭吗?");
        // The "确定" label is on the negative button and carries the close call; "取消" on the
        // positive button only dismisses.
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.close(mDocument.docId);
            }
        });
        dialog.setPositiveButton("取消", null);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Reminding is sent at once with no confirmation; the listener is set whether or not the
        // button is shown.
        mBtnBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //催签
                mPresenter.remind(mDocument.docId);
            }
        });

        mBtnBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing always asks first; only the dialog's "确定" button calls close with the
                // document id.
                dialog.show();
            }
        });

    }
}
