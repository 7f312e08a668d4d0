/*
 * Builds a full-screen popup with a dimmed area that closes it and a white panel at the bottom
 * holding full-width buttons stacked in order. initSheet configures the popup and returns the
 * panel, and addButton appends one button to it. The constructor uses the two helpers for three
 * caller-handled options plus a cancel button. The signature-management menu reuses both static
 * helpers to build its own sheet.
 */
package cn.talreno.business.xian.view.Dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.talreno.business.xian.R;

/**
 * 底部弹出的三选项菜单(控件在代码中生成)，选项id为R.id.btn_option1~3，点击交给调用方的itemsOnClick；
 * 点取消或菜单上方的暗色区域关闭。
 */
public class SelectOptionPopupWindow extends PopupWindow {

    /**
     * Public fields; the fixed ids let one shared listener tell the three options apart through
     * v.getId().
     */
    public Button btn_option1;
    public Button btn_option2;
    public Button btn_option3;

    public SelectOptionPopupWindow(Activity context, View.OnClickListener itemsOnClick, String option1, String option2, String option3) {
        super(context);
        LinearLayout panel = initSheet(this, context);
        btn_option1 = addButton(panel, option1, itemsOnClick);
        btn_option1.setId(R.id.btn_option1);
        btn_option2 = addButton(panel, option2, itemsOnClick);
        btn_option2.setId(R.id.btn_option2);
        btn_option3 = addButton(panel, option3, itemsOnClick);
        btn_option3.setId(R.id.btn_option3);
        // Cancel gets no id and its own listener, so itemsOnClick never receives it.
        addButton(panel, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 全屏半透明背景加底部白色面板，返回面板供添加按钮 */
    static LinearLayout initSheet(final PopupWindow popup, Activity context) {
        LinearLayout root = new LinearLayout(context);
        // Bottom gravity pushes the panel to the bottom edge, leaving everything above it as the
        // dim backdrop.
        root.setGravity(Gravity.BOTTOM);
        final LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        root.addView(panel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes only on finger-up above the panel's top edge; e.g. with the panel top at
                // 1500 px, an up at y 900 closes and an up at y 1600 does not.
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < panel.getTop()) {
                    popup.dismiss();
                }
                // Returning true claims the gesture from its down event, which is what lets the
                // later up event reach this listener.
                return true;
            }
        });
        popup.setContentView(root);
        popup.setWidth(LayoutParams.MATCH_PARENT);
        popup.setHeight(LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.AnimBottom);
        // The popup fills the screen, so this translucent black background is what shows above the
        // panel.
        popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        return panel;
    }

    /**
     * Each call appends below the previous button, so buttons appear in call order.
     */
    static Button addButton(LinearLayout panel, String text, View.OnClickListener listener) {
        Button button = new Button(panel.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        panel.addView(button, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return button;
    }
}
