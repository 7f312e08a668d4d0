/*
 * Offers face, bank card and ID card choices plus retry and cancel, and forwards each tap to the
 * host before dismissing. The host context must implement OnSelectCertificationListener. The cast
 * runs after the click handlers are attached, which works because the handlers only read listener
 * when clicked. Back presses are ignored, so one of the five buttons is the built-in way out.
 */
package cn.talreno.business.xian.view.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import cn.talreno.business.xian.R;

public class SelectCertificationDialog extends BaseDialog {

    /**
     * These are public, so code that holds the dialog can reach the three option views directly,
     * e.g. to change their visibility.
     */
    public View mTvFace;
    public View mTvBank;
    public View mTvIdCard;

    private Button mBtnReTry;
    private Button mBtnCancel;

    OnSelectCertificationListener listener;

    public interface OnSelectCertificationListener  {
        void chooseFace();
        void chooseBank();
        void chooseIdCard();
        void chooseRetry();
        void chooseCancel();
    }

    public SelectCertificationDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_select_certification);

        initView();
        initListenter();
        initData();
        try {
            listener = (OnSelectCertificationListener) context;
        } catch (ClassCastException e) {
            // A failed cast is rethrown with the interface's canonical name, so the log names the
            // interface that is required.
            throw new ClassCastException(context.toString() + "must implement " + OnSelectCertificationListener.class.getCanonicalName());
        }
    }

    private void initView() {
        mTvFace = findViewById(R.id.tv_face);
        mTvBank = findViewById(R.id.tv_bank);
        mTvIdCard = findViewById(R.id.tv_idcard);

        mBtnReTry = ((Button) findViewById(R.id.btn_retry));
        mBtnCancel = ((Button) findViewById(R.id.btn_cancel));
    }

    private void initListenter() {
        mTvFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is called before dismiss(), so it runs while the dialog is still
                // showing. All five buttons use the same order.
                listener.chooseFace();
                dismiss();
            }
        });
        mTvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.chooseBank();
                dismiss();
            }
        });
        mTvIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.chooseIdCard();
                dismiss();
            }
        });
        mBtnReTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.chooseRetry();
                dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.chooseCancel();
                dismiss();
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onBackPressed() {

    }
}
