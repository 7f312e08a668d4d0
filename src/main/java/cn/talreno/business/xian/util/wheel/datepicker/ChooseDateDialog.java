/*
 * Builds a date dialog entirely in code: three wheels for year (1900–2100), month and day, plus
 * cancel and confirm buttons. Year and month changes both feed one listener that rebuilds the day
 * wheel through updateDays, so the day range always follows the selected month and leap year. On
 * confirm, wheel indexes are turned back into values (year offset by MIN_YEAR, month and day plus
 * one, zero-padded) and passed to the listener before the dialog closes. setDate must place year
 * and month before day, because updateDays replaces the day range.
 */
package cn.talreno.business.xian.util.wheel.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.wheel.widget.adapters.AbstractWheelTextAdapter;
import cn.talreno.business.xian.util.wheel.widget.views.OnWheelChangedListener;
import cn.talreno.business.xian.util.wheel.widget.views.WheelView;

import java.util.Calendar;

/**
 * 年/月/日三个滚轮的日期选择框(控件在代码中生成)。确定时回调两位补零的月、日，如"2020","03","05"。
 */
public class ChooseDateDialog extends Dialog {
    /**
     * Year wheel index i stands for year MIN_YEAR + i, so there are 201 entries; for example,
     * index 120 is 2020.
     */
    private static final int MIN_YEAR = 1900, MAX_YEAR = 2100;

    public interface OnCompleteListener {
        void onSureClick(String year, String month, String day);
    }

    private final WheelView mWvYear, mWvMonth, mWvDay;
    private OnCompleteListener mListener;

    public ChooseDateDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWvYear = new WheelView(context, null);
        mWvMonth = new WheelView(context, null);
        mWvDay = new WheelView(context, null);
        LinearLayout wheels = new LinearLayout(context);
        // Zero width with weight 1 gives the three wheels equal shares of the row; five visible
        // items fix each wheel's measured height.
        for (WheelView wheel : new WheelView[]{mWvYear, mWvMonth, mWvDay}) {
            wheel.setVisibleItems(5);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        mWvYear.setViewAdapter(new NumberAdapter(context, MIN_YEAR, MAX_YEAR));
        mWvMonth.setViewAdapter(new NumberAdapter(context, 1, 12));
        // Month and day wrap around at their ends; year does not, so it stops at 1900 and 2100.
        mWvMonth.setCyclic(true);
        mWvDay.setCyclic(true);
        // Only year and month get this listener, since a day change never alters how many days the
        // month has; WheelView fires it only when the index actually changes.
        OnWheelChangedListener updateDays = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        mWvYear.addChangingListener(updateDays);
        mWvMonth.addChangingListener(updateDays);

        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Indexes are zero-based, so month index 2 becomes "03" and day index 4
                    // becomes "05".
                    mListener.onSureClick(String.valueOf(MIN_YEAR + mWvYear.getCurrentItem()),
                            String.format("%02d", mWvMonth.getCurrentItem() + 1), String.format("%02d", mWvDay.getCurrentItem() + 1));
                }
                dismiss();
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(wheels);
        content.addView(buttons);
        setContentView(content);
        // The day wheel has no adapter until this first call; all wheels start at index 0, i.e.
        // January 1900, giving 31 days.
        updateDays();
    }

    /** month为1-12 */
    public void setDate(int year, int month, int day) {
        // A year outside 1900–2100 is ignored because the year wheel is not cyclic; the cyclic
        // month wheel wraps instead, so month 13 becomes January.
        mWvYear.setCurrentItem(year - MIN_YEAR);
        mWvMonth.setCurrentItem(month - 1);
        // Called directly because the listeners stay silent when year and month indexes did not
        // change; the day is set afterwards so it lands in the new range.
        updateDays();
        // The day wheel is cyclic, so day 31 in a 30-day month wraps to index 0, which is the 1st.
        mWvDay.setCurrentItem(day - 1);
    }

    public void setBirthdayListener(OnCompleteListener listener) {
        mListener = listener;
    }

    /** 按所选年月重设天数，超出时取当月最后一天 */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields so only year, month and day 1 count; month index
        // 0–11 matches Calendar's zero-based months.
        c.clear();
        c.set(MIN_YEAR + mWvYear.getCurrentItem(), mWvMonth.getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the selected day but clamps it; for example, 31 March moved to February 2021 gives
        // days 28 and index min(30, 27) = 27, the 28th.
        int day = Math.min(mWvDay.getCurrentItem(), days - 1);
        mWvDay.setViewAdapter(new NumberAdapter(getContext(), 1, days));
        mWvDay.setCurrentItem(day);
    }

    private static class NumberAdapter extends AbstractWheelTextAdapter {
        private final int mMin, mMax;

        NumberAdapter(android.content.Context context, int min, int max) {
            // Text resource 0 is replaced just below; currentIndex -1 matches no index, so every
            // item gets size 18.
            super(context, R.layout.item_birth_year, 0, -1, 18, 18);
            setItemTextResource(R.id.tempValue);
            mMin = min;
            mMax = max;
        }

        @Override
        public int getItemsCount() {
            // Inclusive range: min 1 and max 12 give 12 items.
            return mMax - mMin + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return String.valueOf(mMin + index);
        }
    }
}
