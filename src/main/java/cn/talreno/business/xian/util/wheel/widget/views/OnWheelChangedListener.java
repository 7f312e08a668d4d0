/*
 * Callback receiving the wheel plus its old and new item index.
 */
package cn.talreno.business.xian.util.wheel.widget.views;

/**
 * 滚轮当前项改变时回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
