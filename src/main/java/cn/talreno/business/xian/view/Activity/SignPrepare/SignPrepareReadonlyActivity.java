/*
 * Shows a document that can only be viewed. initView hides the sender, add-signer and sign-type
 * controls, shows recipients and the sign log, and locks the name. A document the other side sent
 * back also shows its type and reason. If the current account is its sender, the bottom bar offers
 * "重新签署" (restart signing) and "关闭" (close). A document the user sent back shows only the reason.
 * The lifecycle overrides other than initView just call the parent.
 */
package cn.talreno.business.xian.view.Activity.SignPrepare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.enums.EnumDocumentType;

/**
 * 仅查看的文档
 */
public class SignPrepareReadonlyActivity extends SignPrepareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        mSenderView.LlSender.setVisibility(View.GONE);
        mIvAddSigner.setVisibility(View.GONE);
        mBtAddSigner.setVisibility(View.GONE);
        mDocRecipients.setVisibility(View.VISIBLE);
        mTitleNext.setVisibility(View.INVISIBLE);
        mDocName.setEnabled(false);
        mRgSignType.setVisibility(View.GONE);
        mLvSignLog.setVisibility(View.VISIBLE);

        // mDocument is dereferenced in this branch, so it must be non-null for an OtherSendBack
        // document.
        if (doc_type == EnumDocumentType.OtherSendBack) {
            mTvDocType.setVisibility(View.VISIBLE);
            mTvReason.setVisibility(View.VISIBLE);
            mTvDocType.setText(mDocument.docType.text());
            // The restart and close buttons appear only when the document's senderUUID matches the
            // logged-in account uid.
            if (StringUtils.isEquals(mDocument.senderUUID, SignApplication.getInstance().getUserinfo().getAccountUid())) {
                mBottomBar.setVisibility(View.VISIBLE);
                mBtnBottomLeft.setVisibility(View.VISIBLE);
                mBtnBottomRight.setVisibility(View.VISIBLE);
                mBtnBottomLeft.setText("重新签署");
                mBtnBottomRight.setText("关闭");
                mBtnBottomLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新发起签署
                        Intent intent = new Intent(SignPrepareReadonlyActivity.this, SignPrepareRestartActivity.class);
                        // The restart screen is opened for a result, with the document type's
                        // value as the request code, e.g. a type whose value() is 3 uses request
                        // code 3.
                        intent.putExtra("doc_type", mDocument.docType);
                        intent.putExtra("doc_all_info", mDocument);
                        startActivityForResult(intent, mDocument.docType.value());
                        SignPrepareReadonlyActivity.this.rightInLeftOutAnimation();
                    }
                });
                mBtnBottomRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing is sent right away with no confirmation dialog, unlike the close
                        // button on the waiting-for-others screen.
                        mPresenter.close(mDocument.docId);
                    }
                });
            }
        } else if (doc_type == EnumDocumentType.ISendBack) {
            // For ISendBack only the reason becomes visible; the bottom bar is left as the parent
            // set it.
            mTvReason.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
