/*
 * Edits a reminder schedule made of a weekday set and a time of day, then saves it through
 * SettingNotificationPresenter. initView seeds currentHour and currentMinute from the "time" extra
 * or the clock, then fills and positions two cyclic wheels holding hours "0".."23" and minutes
 * "00".."59". Wheel changes keep those two fields current. The week row hands the week string to
 * WeekPicketActivity, and onActivityResult writes its reply into tvWeekValue and tvWeekTranslate.
 * Save sends the week and hour:minute to the presenter, whose callbacks either show an error toast
 * or, after a user-info reload, return both values to the caller and finish.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.AlertSet;
import cn.talreno.business.xian.presenter.SettingNotificationPresenter;
import cn.talreno.business.xian.util.wheel.widget.adapters.AbstractWheelTextAdapter;
import cn.talreno.business.xian.util.wheel.widget.views.OnWheelChangedListener;
import cn.talreno.business.xian.util.wheel.widget.views.WheelView;
import cn.talreno.business.xian.view.Interface.ISettingNotificationView;

import java.util.ArrayList;
import java.util.Calendar;

public class WheelWeekTimePickerActivity extends BaseActivity implements ISettingNotificationView
{


    /**
     * Request code that ties startActivityForResult on the week row to the check in
     * onActivityResult.
     */
    static final int WEEK_PICKET=201;
    RelativeLayout rlWeekPicker;
    TextView tvWeekValue;
    TextView   tvWeekTranslate;

    /************************************* 两个滚动列表 ****************************************/
    private WheelView wvHour;
    private WheelView wvMinute;

    private CalendarTextAdapter mHourAdapter;
    private CalendarTextAdapter mMinuteAdapter;

    private ArrayList<String> arry_hours = new ArrayList<String>();
    private ArrayList<String> arry_minutes = new ArrayList<String>();

    /**
     * Text sizes for the selected item and for all other items, shared by both adapters and by
     * setTextviewSize.
     */
    private int maxTextSize = 24;
    private int minTextSize = 14;

    /**
     * These hold the selected wheel texts, not indexes. getSelectedTime joins them, and getIndex
     * looks them up, so they must match the exact form stored in arry_hours and arry_minutes.
     */
    private String currentHour;
    private String currentMinute;


    SettingNotificationPresenter  mPresent;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_week_time_picker);
        mPresent = new SettingNotificationPresenter(this);
    }

    private void GetExtra()
    {
        String _weekTime = getIntent().getStringExtra("time");
        // A value with exactly one colon, such as "7:30", is taken as hour and minute. Anything
        // else, including null, falls back to the device's current time.
        if(!StringUtils.isEmpty(_weekTime)&&_weekTime.split(":").length==2)
        {
          String[] arr =	_weekTime.split(":");
            // The parts are used as given: a form like "07" or "7:5" matches no list entry, so
            // getIndex puts that wheel on item 0.
            currentHour = arr[0];
            currentMinute = arr[1];
        }
        else
        {
            // The fallback hour is left unpadded, as in arry_hours, so 9:05 gives "9".
            Calendar c = Calendar.getInstance();
            // The fallback minute is zero-padded to match arry_minutes. For example, 9:05 gives
            // "05", so the wheel opens on that minute.
            currentHour = c.get(Calendar.HOUR_OF_DAY)+"";
            currentMinute = (c.get(Calendar.MINUTE) < 10 ? "0" : "") + c.get(Calendar.MINUTE);
        }


        // The week string is shown as received, with its AlertSet.Translate form beside it, and a
        // missing extra passes null to both.
        String _weekDate= getIntent().getStringExtra("week");
        tvWeekValue.setText(_weekDate);
        tvWeekTranslate.setText(AlertSet.Translate(_weekDate));

    }



    @Override
    protected void initView() {
        mTitleNext.setText("存储");
        mTitleText.setText("消息通知");

        rlWeekPicker=(RelativeLayout)findViewById(R.id.rlWeekPicker);
        tvWeekValue=(TextView)findViewById(R.id.tvWeekValue);
        tvWeekTranslate=(TextView)findViewById(R.id.tvWeekTranslate);

        // Must follow the findViewById calls above, since GetExtra writes tvWeekValue and
        // tvWeekTranslate. It must also precede the adapters, which look up currentHour and
        // currentMinute.
        GetExtra();

        wvHour = (WheelView) findViewById(R.id.wv_birth_year);
        wvMinute = (WheelView) findViewById(R.id.wv_birth_month);

        InitHours();
        // The same index goes to the adapter as its current item and to the wheel, so the enlarged
        // text and the shown position agree at start.
        mHourAdapter = new CalendarTextAdapter(this, arry_hours,getIndex(currentHour,arry_hours), maxTextSize, minTextSize);
        wvHour.setVisibleItems(5);
        wvHour.setViewAdapter(mHourAdapter);
        wvHour.setCurrentItem(getIndex(currentHour,arry_hours));


        initMinutes();
        mMinuteAdapter = new CalendarTextAdapter(this, arry_minutes, getIndex(currentMinute,arry_minutes), maxTextSize, minTextSize);
        Log.d("picker_debug"," currentMinute="+currentMinute);
        Log.d("picker_debug"," getIndex(currentMinute,arry_minutes)="+getIndex(currentMinute,arry_minutes));
        wvMinute.setVisibleItems(5);
        wvMinute.setViewAdapter(mMinuteAdapter);
        wvMinute.setCurrentItem(getIndex(currentMinute,arry_minutes));

        // Cyclic wheels let the hour roll from 23 to 0 and the minute from 59 to 00.
        wvHour.setCyclic(true);
        wvMinute.setCyclic(true);
    }

    @Override
    protected void setListener() {

        wvHour.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {

                Log.d("picker_debug", "oldValue=" + oldValue + " newValue=" + newValue);
                // Reads the item text at the wheel's current position instead of using newValue,
                // so currentHour always holds an entry of arry_hours.
                currentHour = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                // Then re-sizes the adapter's text views so only the matching one uses
                // maxTextSize.
                setTextviewSize(currentHour, mHourAdapter);

            }
        });

        wvMinute.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                Log.d("picker_debug", "oldValue=" + oldValue + " newValue=" + newValue);
                // Same pattern as the hour wheel, which keeps currentMinute in its two-digit form.
                currentMinute = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentMinute, mMinuteAdapter);

            }
        });


        mTitleNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Saves only when BaseActivity.isFastClick() returns false.
                if(!BaseActivity.isFastClick())
                {
                    String WeekValue="";
                    // An empty week field is sent as "" rather than as its CharSequence, so the
                    // presenter always receives a String.
                    if(!StringUtils.isEmpty(tvWeekValue.getText()))
                     WeekValue=tvWeekValue.getText().toString();
                     // The outcome arrives later through onSetAlertSuccess or onSetAlertError.
                     mPresent.setAlertDateAndTime(WeekValue,getSelectedTime());
                }
            }
        });

        rlWeekPicker.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
              // Passes the current week text so that WeekPicketActivity opens with those days
              // marked.
              Intent intent = new Intent(WheelWeekTimePickerActivity.this,WeekPicketActivity.class);
                intent.putExtra("week",tvWeekValue.getText());
                startActivityForResult(intent, WEEK_PICKET);
                rightInLeftOutAnimation();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any reply to this request that carries data overwrites both
        // week fields, and a selection with no days comes back as "".
        if (requestCode == WEEK_PICKET && data != null)
        {
            String week=null;
            String weekTranslate=null;
            week=data.getStringExtra("week");
            weekTranslate=data.getStringExtra("weekTranslate");
            tvWeekValue.setText(week);
            tvWeekTranslate.setText(weekTranslate);

        }
    }

    /*********************************
     * **************  滚动adapter **************
     ********************************/
    private class CalendarTextAdapter extends AbstractWheelTextAdapter
    {
        ArrayList<String> list;

        /**
         * Rows use item_birth_year with their text placed in R.id.tempValue, and currentItem,
         * maxsize and minsize are passed to the base class.
         */
        protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize)
        {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent)
        {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount()
        {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index)
        {
            // The text is the list entry itself, which lets setTextviewSize compare it directly
            // with currentHour or currentMinute.
            return "" + list.get(index);
        }
    }

    /**
     * Appends "0".."23" without clearing first, so each call adds another 24 entries; initView
     * calls it once.
     */
    public void InitHours()
    {
        for (int i = 0; i < 24; i++)
        {
            arry_hours.add(i + "");
        }
    }

    public void initMinutes()
    {
        for (int i = 0; i < 60; i++)   //60分钟
        {

            // Minutes below 10 get a leading zero, giving "00".."59", the form that
            // getSelectedTime returns.
            if (i >= 0 && i < 10)
            {
                arry_minutes.add("0" + i);
            } else
            {
                arry_minutes.add("" + i);
            }
        }
    }

    /**
     * Sizes every text view the adapter reports through getTestViews by exact text match, and each
     * one must be a TextView for the cast.
     */
    public void setTextviewSize(String curriteItemText, CalendarTextAdapter adapter)
    {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++)
        {
            TextView textvew = (TextView) arrayList.get(i);
            String currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText))
            {
                textvew.setTextSize(maxTextSize);
            } else
            {
                textvew.setTextSize(minTextSize);
            }
        }
    }

    /**
     * Returns the first index whose entry equals str, or 0 when none does, so an unknown value
     * selects the first item. str must be non-null.
     */
    public int getIndex(String str, ArrayList<String> list)
    {
        int num = 0;
        for (int i = 0; i < list.size(); i++)
        {
            if (str.equals(list.get(i)))
            {
                num = i;
                break;
            }
        }
        return num;
    }

    /**
     * For example, hour "7" and minute "05" give "7:05".
     */
    String getSelectedTime()
    {
        return currentHour + ":" + currentMinute;
    }


    @Override
    public void onSetAlertSuccess()
    {
       // A successful save triggers a user-info reload, and the screen closes only when
       // OnGetUserinfo is called back.
       mPresent.GetUserinfo();
    }

    @Override
    public void onSetAlertError()
    {
            midToast("保存失败");
    }
    @Override
    public void OnGetUserinfo()
    {
        // Returns the saved time and the week text to the caller with RESULT_OK, under the same
        // extra names this screen reads when opened.
        Intent intent = new Intent();
        intent.putExtra("time",getSelectedTime());
        intent.putExtra("week",tvWeekValue.getText());
        setResult(RESULT_OK, intent);

        finish();
    }
}
