/*
 * Base screen for paging through images by URL: it loads the album layout and binds an
 * AlbumViewPager to an adapter over a list of URLs. Subclasses fill that list and refresh the
 * adapter.
 */
package cn.talreno.business.xian.view.Activity.ImageAlbum;

import android.os.Bundle;
import android.view.View;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.view.Activity.ProgressActivity;
import cn.talreno.business.xian.view.AlbumViewPager;

import java.util.ArrayList;
import java.util.List;

public class BaseImageAlbumActivity extends ProgressActivity {

    /**
     * In the subclasses, position i holds the URL for page i+1, and an empty string marks a page
     * that is not loaded yet.
     */
    protected List<String>                       mUrls;
    protected AlbumViewPager.ViewPagerAdapter    mAdapter;
    protected AlbumViewPager                     mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_image_album);
    }

    @Override
    protected void initView() {
        mViewPager = (AlbumViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        mUrls = new ArrayList<>();
        // The adapter is an inner class of the pager, so it is created through this pager
        // instance, which initView must already have set.
        mAdapter = mViewPager.new ViewPagerAdapter(mUrls);
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mTitleNext.setVisibility(View.INVISIBLE);
    }
}
