/*
 * Previews a document's pages as images, fetching them five at a time through
 * EntDocDetailPresenter. The first five pages load when data is initialised. An empty-string
 * placeholder at the end of mUrls stands for pages not yet fetched, and swiping onto it requests
 * the next batch. Each response writes URLs into mUrls by page number and re-adds the placeholder
 * while pages remain. The first response also jumps to the page given in the intent.
 */
package cn.talreno.business.xian.view.Activity.ImageAlbum;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EntDoc;
import cn.talreno.business.xian.bean.Enterprise.EntDocImages;
import cn.talreno.business.xian.presenter.EntDocDetailPresenter;
import cn.talreno.business.xian.view.Interface.IEntDocDetailView;
import cn.talreno.network.enums.Enterprise.EnumImageSize;

/**
 * 文档图片预览页，按页分批加载
 * 
 */
public class EntDocImageAlbumActivity extends BaseImageAlbumActivity implements IEntDocDetailView {

    public static final String INTENT_DOC                 = "doc";
    public static final String INTENT_SPECIFIED_PAGE      = "specifiedPage";
    /**
     * The number of pages asked for in each request, used to build ranges such as "1-5".
     */
    private final int          mPageSize                  = 5;

    private int                mSpecifiedPage             = 0;

    private EntDocDetailPresenter mPresenter;
    /**
     * Makes the jump to mSpecifiedPage happen on the first response only, not on later batches.
     */
    private boolean            firstLoad                  = true;
    private EntDoc             mDoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(INTENT_SPECIFIED_PAGE)) {
            mSpecifiedPage = getIntent().getIntExtra(INTENT_SPECIFIED_PAGE, 0);
        }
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
                // Only the trailing placeholder triggers a load. For example, with 5 URLs plus a
                // placeholder, position 5 asks for the range "6-10".
                if (position == mUrls.size() - 1 && StringUtils.isEmpty(mUrls.get(position))) {
                    startProgress(10);
                    mPresenter.getEntImageByPdf(mDoc.ossKey, mUrls.size() + "-" + (mUrls.size() + mPageSize - 1), EnumImageSize.Review);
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
        mPresenter = new EntDocDetailPresenter(this);
        mDoc = (EntDoc) getIntent().getSerializableExtra(INTENT_DOC);
        mTitleText.setText(mDoc.docName);

        startProgress(10);
        mPresenter.getEntImageByPdf(mDoc.ossKey, "1-" + mPageSize, EnumImageSize.Review);
    }

    @Override
    public void onGetEntImageByPdfSuccess(EntDocImages docImages) {
        stopProgress();
        for (EntDocImages.Key item : docImages.keys) {
            // page is 1-based. A page whose slot already exists, such as the placeholder, is
            // overwritten in place; other pages are appended.
            if (item.page - 1 < mUrls.size()) {
                mUrls.set(item.page - 1, item.imageUrl);
            } else {
                mUrls.add(item.imageUrl);
            }
        }
        // Adds one placeholder while fewer URLs than pageTotalNum are held, unless the last entry
        // is already empty. For example, with 12 pages: after pages 6-10 the list has 10 entries,
        // so an 11th empty entry is added; after pages 11-12 it holds 12 and none is added.
        if (mUrls.size() < docImages.pageTotalNum
                && (mUrls.isEmpty() || !StringUtils.isEmpty(mUrls.get(mUrls.size() - 1)))) {
            mUrls.add("");
        }
        mAdapter.setUrls(mUrls);
        mAdapter.notifyDataSetChanged();
        if (firstLoad) {
            firstLoad = false;
            if (mSpecifiedPage <= mUrls.size()) {
                mViewPager.setCurrentItem(mSpecifiedPage, false);
            }
        }
    }

    @Override
    public void onGetEntImageByPdfError(BaseResponse baseResponse) {
        stopProgress();
    }
}
