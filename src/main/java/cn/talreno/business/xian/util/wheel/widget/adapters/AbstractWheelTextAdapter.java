/*
 * Supplies the item views for a wheel: subclasses give the count and the text for an index, and
 * getItem fills an inflated or reused layout with that text. The text size depends only on whether
 * the index equals the currentIndex fixed at construction, never on the wheel's live position.
 */
package cn.talreno.business.xian.util.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮的文字条目适配器：条目由itemResource布局生成，文字放在itemTextResource指定的TextView
 * (为0时布局本身就是TextView)。初始选中条目用大号字，其余用小号字；生成过的文字控件都记在
 * getTestViews()里，供调用方按选中项调整字号。
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    private final int currentIndex;
    private final int maxsize;
    private final int minsize;
    /**
     * Grows with each distinct TextView and is never cleared here; the contains check keeps a
     * reused view from being added twice.
     */
    private final ArrayList<View> arrayList = new ArrayList<View>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    /** cachedView不为null时复用它 */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (cachedView == null) {
            // attachToRoot is false, so the parent only supplies layout params; WheelView passes
            // null.
            cachedView = inflater.inflate(itemResourceId, parent, false);
        }
        // With 0 the inflated root itself must be a TextView, otherwise the cast throws
        // ClassCastException.
        TextView textView = (TextView) (itemTextResourceId == 0 ? cachedView : cachedView.findViewById(itemTextResourceId));
        if (!arrayList.contains(textView)) {
            arrayList.add(textView);
        }
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentIndex ? maxsize : minsize);
        return cachedView;
    }
}
