package cn.talreno.business.xian.view.Activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.view.Activity.ProgressActivity;
import cn.talreno.business.xian.view.Activity.SignMgrPassFragment;

import java.util.ArrayList;

/**
 * 我的签名
 */
public class SignActivity extends ProgressActivity implements SignMgrPassFragment.OnSignMgrPassListener {
    private ViewPager mViewPager;
    private RadioGroup mRbTag;
    private RadioButton mRbSignPass,mRbSignWait,mRbSignRefuse;

    private ArrayList<SignMgrPassFragment> pageViews;

    /**
     * Adapter over a fixed fragment list; the page count is the list size, so index 0..2 must
     * match the radio buttons.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<SignMgrPassFragment> list;
        public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<SignMgrPassFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
    }

    @Override
    protected void initView() {
        mViewPager = ((ViewPager) findViewById(R.id.pager));
        mRbTag = ((RadioGroup) findViewById(R.id.rg_tag));
        mRbSignPass = ((RadioButton) findViewById(R.id.rb_signPass));
        mRbSignWait = ((RadioButton) findViewById(R.id.rb_signWait));
        mRbSignRefuse = ((RadioButton) findViewById(R.id.rb_signRefuse));
    }

    @Override
    protected void setListener() {
        mRbTag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Button-to-page mapping; must stay in the same order as the cases in
                // onPageSelected and the list built in initPageView.
                if (i == R.id.rb_signPass) {
                    mViewPager.setCurrentItem(0);
                } else if (i == R.id.rb_signWait) {
                    mViewPager.setCurrentItem(1);
                } else if (i == R.id.rb_signRefuse) {
                    mViewPager.setCurrentItem(2);
                }
            }
        });

        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates "create" to the current page's own create button, so pageViews must be
                // built before this is clicked.
                pageViews.get(mViewPager.getCurrentItem()).ivCreateSign.performClick();
            }
        });
    }

    @Override
    protected void initData() {
        // Must run before the adapter is set, since the adapter and both listeners read pageViews.
        initPageView();

        mTitleText.setText("我的签名");
        mTitleNext.setText("创建");
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), pageViews));

        mViewPager.clearAnimation();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Syncs the tab bar with a swipe; checking a button also fires the RadioGroup
                // listener, which sets the same page again.
                switch (i) {
                    case 0:
                        mRbSignPass.setChecked(true);
                        break;
                    case 1:
                        mRbSignWait.setChecked(true);
                        break;
                    case 2:
                        mRbSignRefuse.setChecked(true);
                        break;
                }

                // Reloads a page each time it becomes selected, so switching tabs always refreshes
                // its list.
                pageViews.get(i).refresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    void initPageView() {
        pageViews = new ArrayList<SignMgrPassFragment>();

        // The arguments 1, 2 and 3 pick which list each page shows; list order decides page order
        // 0, 1, 2.
        SignMgrPassFragment passFragment = SignMgrPassFragment.newInstance(1);
        SignMgrPassFragment waitFragment = SignMgrPassFragment.newInstance(2);
        SignMgrPassFragment nopassFragment = SignMgrPassFragment.newInstance(3);

        pageViews.add(passFragment);
        pageViews.add(waitFragment);
        pageViews.add(nopassFragment);
    }

    @Override
    public void onStartProgress() {
        // Shown while a fragment reports work through OnSignMgrPassListener; the second argument
        // is passed through unchanged.
        showProgressDialog("正在创建印章", true);
    }

    @Override
    public void onStopProgress() {
        hideProgressDialog();
    }

    @Override
    public void startActivityAnim() {
        rightInLeftOutAnimation();
    }
}
