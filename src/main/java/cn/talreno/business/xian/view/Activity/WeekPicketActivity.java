/*
 * Lets the user pick any set of weekdays, numbered 1 to 7, and returns the choice to the calling
 * screen. Each row's ImageView mark holds the selection state through its visibility, where
 * VISIBLE means chosen. initView finds the views and then seeds the marks from the comma-separated
 * "week" extra. Each row click flips one mark. The title-bar back button reads the marks back into
 * a string, attaches it with its AlertSet.Translate form as the result, and finishes.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.AlertSet;

import java.util.ArrayList;

public class WeekPicketActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Marks ivWeek1..ivWeek7 hold the selection state for days 1..7, and rlWeek1..rlWeek7 are the
     * matching clickable rows, paired by number in onClick.
     */
    ImageView ivWeek1,ivWeek2,ivWeek3,ivWeek4,ivWeek5,ivWeek6,ivWeek7;
    RelativeLayout rlWeek1,rlWeek2,rlWeek3,rlWeek4,rlWeek5,rlWeek6,rlWeek7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_picket);
    }

    @Override
    protected void initView() {

        mTitleText.setText("消息通知");
        mTitleNext.setVisibility(View.INVISIBLE);
        ivWeek1=(ImageView)findViewById(R.id.ivWeek1);
        ivWeek2=(ImageView)findViewById(R.id.ivWeek2);
        ivWeek3=(ImageView)findViewById(R.id.ivWeek3);
        ivWeek4=(ImageView)findViewById(R.id.ivWeek4);
        ivWeek5=(ImageView)findViewById(R.id.ivWeek5);
        ivWeek6=(ImageView)findViewById(R.id.ivWeek6);
        ivWeek7=(ImageView)findViewById(R.id.ivWeek7);
        rlWeek1=(RelativeLayout)findViewById(R.id.rlWeek1);
        rlWeek2=(RelativeLayout)findViewById(R.id.rlWeek2);
        rlWeek3=(RelativeLayout)findViewById(R.id.rlWeek3);
        rlWeek4=(RelativeLayout)findViewById(R.id.rlWeek4);
        rlWeek5=(RelativeLayout)findViewById(R.id.rlWeek5);
        rlWeek6=(RelativeLayout)findViewById(R.id.rlWeek6);
        rlWeek7=(RelativeLayout)findViewById(R.id.rlWeek7);

        // Runs only after every view is bound, since InitDate sets the visibility of all seven
        // marks.
        InitDate();
    }

    private void InitDate()
    {
        // Expected as day numbers joined by commas, such as "1,3,5". A null or empty extra takes
        // the else branch and clears every mark.
        String _weekDate= getIntent().getStringExtra("week");
        if(!StringUtils.isEmpty(_weekDate))
        {

            // The split is on bare commas with no trimming, so "1, 3" yields " 3", which matches
            // no day and leaves mark 3 hidden.
            String[] arr =   _weekDate.split(",");

            // Each day is tested on its own against the whole array, so the order and any
            // duplicates in the extra do not matter.
            if(contains(arr,"1"))
            {
                ivWeek1.setVisibility(View.VISIBLE);
            }
            else
            {
                ivWeek1.setVisibility(View.INVISIBLE);
            }

            if(contains(arr,"2"))
            {
                ivWeek2.setVisibility(View.VISIBLE);
            }
            else
            {
                ivWeek2.setVisibility(View.INVISIBLE);
            }

            if(contains(arr,"3"))
            {
                ivWeek3.setVisibility(View.VISIBLE);
            }
            else
            {
                ivWeek3.setVisibility(View.INVISIBLE);
            }

            if(contains(arr,"4"))
            {
                ivWeek4.setVisibility(View.VISIBLE);
            }
            else
            {
                ivWeek4.setVisibility(View.INVISIBLE);
            }

            if(contains(arr,"5"))
            {
                ivWeek5.setVisibility(View.VISIBLE);
            }
            else
            {
                ivWeek5.setVisibility(View.INVISIBLE);
            }

            if(contains(arr,"6"))
            {
                ivWeek6.setVisibility(View.VISIBLE);
            }
            else
            {
                ivWeek6.setVisibility(View.INVISIBLE);
            }

            if(contains(arr,"7"))
            {
                ivWeek7.setVisibility(View.VISIBLE);
            }
            else
            {
                ivWeek7.setVisibility(View.INVISIBLE);
            }

        }
        else
        {
            // Marks are set to INVISIBLE, the state that toggle reads as unselected.
            ivWeek1.setVisibility(View.INVISIBLE);
            ivWeek2.setVisibility(View.INVISIBLE);
            ivWeek3.setVisibility(View.INVISIBLE);
            ivWeek4.setVisibility(View.INVISIBLE);
            ivWeek5.setVisibility(View.INVISIBLE);
            ivWeek6.setVisibility(View.INVISIBLE);
            ivWeek7.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setListener() {
        rlWeek1.setOnClickListener(this);
        rlWeek2.setOnClickListener(this);
        rlWeek3.setOnClickListener(this);
        rlWeek4.setOnClickListener(this);
        rlWeek5.setOnClickListener(this);
        rlWeek6.setOnClickListener(this);
        rlWeek7.setOnClickListener(this);

        // Back in the title bar doubles as confirm: leaving this way returns RESULT_OK with the
        // current marks, even if none changed.
        mTitlePrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
               String value= getSelectValue();
                intent.putExtra("week",value);
                // Both the raw string and its translated form go back, so the caller can store one
                // and display the other.
                intent.putExtra("weekTranslate",AlertSet.Translate(value));
                setResult(RESULT_OK, intent);
                finish();
                finishRightOutAnimation();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Row ids map one-to-one to marks. A click on any other view falls to default and changes
        // nothing.
        switch (v.getId())
        {
            case R.id.rlWeek1:
                toggle(ivWeek1);
                break;
            case R.id.rlWeek2:
                toggle(ivWeek2);
                break;
            case R.id.rlWeek3:
                toggle(ivWeek3);
                break;
            case R.id.rlWeek4:
                toggle(ivWeek4);
                break;
            case R.id.rlWeek5:
                toggle(ivWeek5);
                break;
            case R.id.rlWeek6:
                toggle(ivWeek6);
                break;
            case R.id.rlWeek7:
                toggle(ivWeek7);
                break;
            default:
                break;
        }//end switch
    }
    private void toggle(View view)
    {
        // Only INVISIBLE counts as unselected. Any other state, including GONE, is flipped to
        // INVISIBLE.
        if(view.getVisibility()==View.INVISIBLE)
        {
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setVisibility(View.INVISIBLE);
        }
    }
    //获取选择数据
    private String getSelectValue()
    {
        // Collects the visible marks in day order 1 to 7, whatever the order of the incoming
        // extra. For example, an extra of "5,1,5" comes back as "1,5".
        ArrayList<String> list =new ArrayList<String>();
        if(ivWeek1.getVisibility()==View.VISIBLE){
            list.add("1");
        }
        if(ivWeek2.getVisibility()==View.VISIBLE){
            list.add("2");
        }
        if(ivWeek3.getVisibility()==View.VISIBLE){
            list.add("3");
        }
        if(ivWeek4.getVisibility()==View.VISIBLE){
            list.add("4");
        }
        if(ivWeek5.getVisibility()==View.VISIBLE){
            list.add("5");
        }
        if(ivWeek6.getVisibility()==View.VISIBLE){
            list.add("6");
        }
        if(ivWeek7.getVisibility()==View.VISIBLE){
            list.add("7");
        }
        // TextUtils.join on an empty list gives "", so clearing every mark returns an empty string
        // rather than null.
        return TextUtils.join(",", list);
    }

    /**
     * Does a linear scan for an exact string match. A null array returns false, and value must be
     * non-null because equals is called on it.
     */
    public boolean contains(String[]arr,String value)
    {
        boolean exist = false;
        if(arr!=null)
        {
            for(int i=0;i<arr.length;i++)
            {
                if(value.equals(arr[i])){
                    exist = true;
                    break;
                }
            }

        }
        return exist;

    }
}
