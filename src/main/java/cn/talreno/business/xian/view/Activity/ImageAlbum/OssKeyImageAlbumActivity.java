/*
 * Shows the pages stored under an OSS key one image at a time, at the largest image size. It uses
 * the same trailing-placeholder scheme as the other album screen: the first page loads on start,
 * and landing on the empty last entry requests the next single page. A progress dialog shows while
 * loading, and each success or error response hides it.
 */
package cn.talreno.business.xian.view.Activity.ImageAlbum;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EntDocImages;
import cn.talreno.business.xian.presenter.OssKeyImageAlbumPresenter;
import cn.talreno.business.xian.view.Interface.IOssKeyImageAlbumView;
import cn.talreno.network.enums.Enterprise.EnumImageSize;

import java.util.ArrayList;

/**
 * Description: 精简版的图片查看大图的Activity
 */

public class OssKeyImageAlbumActivity extends BaseImageAlbumActivity implements IOssKeyImageAlbumView {

    public static final String    INTENT_DOC_OSS_KEY = "doc_osskey";
    public static final String    INTENT_DOC_NAME    = "title";

    /**
     * One page per request, so each requested range is a single page such as "2-2".
     */
    private static final int      mPageSize          = 1;

    private OssKeyImageAlbumPresenter mPresenter;

    private String                mOssKey;
    private String                mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
    }


    @Override
    protected void setListener() {
        super.setListener();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "onPageScrolled    position=" + position + "    positionOffset=" + positionOffset + "     positionOffsetPixels="
                                + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected    position=" + position);
                // For example, after page 1 of 3 loads, mUrls is [url1, ""], and selecting
                // position 1 requests the range "2-2".
                if (position == mUrls.size() - 1 && StringUtils.isEmpty(mUrls.get(position))) {
                    showProgressDialog("加载中...", true);
                    mPresenter.getEntImageByPdf(mOssKey, mUrls.size() + "-" + (mUrls.size() + mPageSize - 1), EnumImageSize.Max);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged        state=" + state);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mOssKey = getIntent().getStringExtra(INTENT_DOC_OSS_KEY);
        mTitle = getIntent().getStringExtra(INTENT_DOC_NAME);
        // Replaces the list created in the base class. The adapter keeps that earlier list until
        // onGetEntImageByPdfSuccess passes this one in through setUrls.
        mUrls = new ArrayList<String>();
        mPresenter = new OssKeyImageAlbumPresenter(this);
        mTitleText.setText(mTitle);
        showProgressDialog("加载中...", true);
        mPresenter.getEntImageByPdf(mOssKey, "1-" + mPageSize, EnumImageSize.Max);
    }

    @Override
    public void onGetEntImageByPdfSuccess(EntDocImages docImages) {
        hideProgressDialog();
        for (EntDocImages.Key item : docImages.keys) {
            // page is 1-based, so page 2 fills index 1 and overwrites the placeholder there.
            if (item.page - 1 < mUrls.size()) {
                mUrls.set(item.page - 1, item.imageUrl);
            } else {
                mUrls.add(item.imageUrl);
            }
            // Checked after each key. For a single-key response with page 2 of 3, the list becomes
            // [url1, url2, ""], which keeps a placeholder to trigger the next load.
            if (mUrls.size() < docImages.pageTotalNum) {
                mUrls.add("");
            }
            mAdapter.setUrls(mUrls);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetEntImageByPdfError(BaseResponse baseResponse) {
        hideProgressDialog();
    }
}
