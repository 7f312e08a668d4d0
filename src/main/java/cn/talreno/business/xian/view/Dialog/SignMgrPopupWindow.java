/*
 * Shows a bottom sheet with one action button and a cancel button, built with the option popup's
 * static helpers. The flag setters only store the operation, position and seal id in fields and
 * relabel the button; the action listener reads those fields at tap time, so the last flag call
 * before the tap decides which callback runs.
 */
package cn.talreno.business.xian.view.Dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 签名管理的底部菜单：先用setDefaultFlag或setDeleteFlag选定操作和印章，再显示；
 * 点操作按钮回调setDefault/delete，点取消回调cancel。
 */
public class SignMgrPopupWindow extends PopupWindow {

    public interface OnClickListener {
        void setDefault(Integer position, Integer sealId);

        void delete(Integer sealId);

        void cancel();
    }

    /**
     * Its label stays empty until one of the flag setters runs.
     */
    private final Button mBtnAction;
    private OnClickListener mListener;
    private boolean mDelete;
    /**
     * Set only by setDefaultFlag; a later setDeleteFlag leaves the old value in place.
     */
    private int mPosition;
    private int mSealId;

    public SignMgrPopupWindow(Activity context) {
        super(context);
        LinearLayout panel = SelectOptionPopupWindow.initSheet(this, context);
        mBtnAction = SelectOptionPopupWindow.addButton(panel, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the callback runs; with no listener set, both buttons
                // only close it.
                dismiss();
                if (mListener != null) {
                    if (mDelete) {
                        mListener.delete(mSealId);
                    } else {
                        mListener.setDefault(mPosition, mSealId);
                    }
                }
            }
        });
        SelectOptionPopupWindow.addButton(panel, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
    }

    public void setDefaultFlag(int position, int sealId) {
        mDelete = false;
        mPosition = position;
        mSealId = sealId;
        mBtnAction.setText("设为默认签名");
    }

    public void setDeleteFlag(int sealId) {
        // Delete mode passes just the seal id, so the stored position does not matter here.
        mDelete = true;
        mSealId = sealId;
        mBtnAction.setText("删除");
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }
}
