/*
 * Pages document images in a ViewPager and lays placed seals over them. The inner adapter builds
 * each page as a FrameLayout holding a zoomable MatrixImageView. It then adds a 40dp image for
 * each seal whose pageNum matches the position, using the seal's x and y as pixel margins. Because
 * getItemPosition answers POSITION_NONE, notifyDataSetChanged rebuilds every page, which is how
 * new URLs or seals become visible. setPrimaryItem records the page in front for getPrimaryItem.
 */
package cn.talreno.business.xian.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.SealSignBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档页图片的翻页控件。每页是一个可缩放的MatrixImageView(id为R.id.image)，已盖的印章按坐标叠在页上。
 */
public class AlbumViewPager extends ViewPager {

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false lets the child keep the gesture instead of the pager starting a
            // swipe.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 双指缩放时ViewPager可能取不到手指序号
            return false;
        }
    }

    /**
     * 地址为空的页先显示空白(等待加载)；本地路径、带协议的地址直接加载，其余当作OSS key交给SignApplication
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<String> mUrls;
        private List<SealSignBean> mSealSignBeans = new ArrayList<SealSignBean>();
        /**
         * This flag is read only when a page is built, so a change applies only to pages
         * instantiated afterwards.
         */
        private boolean mCanZoom = true;
        private View mPrimaryItem;

        /**
         * As a non-static inner class the adapter must be created through an AlbumViewPager
         * instance, whose context it uses for every view.
         */
        public ViewPagerAdapter(List<String> urls) {
            mUrls = urls;
        }

        public void setUrls(List<String> urls) {
            mUrls = urls;
        }

        public String getItemUrl(int position) {
            return mUrls.get(position);
        }

        public void setCanZoom(boolean canZoom) {
            mCanZoom = canZoom;
        }

        public void setmSealSignBean(List<SealSignBean> sealSignBeans) {
            mSealSignBeans = sealSignBeans;
        }

        /** 当前显示的页 */
        public View getPrimaryItem() {
            return mPrimaryItem;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mUrls == null ? 0 : mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /** 数据变化后重建所有页，使新地址和印章显示出来 */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(getContext());
            MatrixImageView image = new MatrixImageView(getContext(), null);
            image.setId(R.id.image);
            image.setCanZoom(mCanZoom);
            page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            displayImage(mUrls.get(position), image);
            int sealSize = ScreenUtils.dpToPxInt(getContext(), 40);
            for (SealSignBean seal : mSealSignBeans) {
                if (seal.pageNum == position) {
                    ImageView sealView = new ImageView(getContext());
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(sealSize, sealSize);
                    // Coordinates are truncated to whole pixels; for example, x of 120.7 becomes a
                    // left margin of 120.
                    lp.leftMargin = (int) seal.x;
                    lp.topMargin = (int) seal.y;
                    page.addView(sealView, lp);
                    // A local copy of the seal image is preferred over its server key.
                    displayImage(StringUtils.isEmpty(seal.sealLocalPath) ? seal.sealKey : seal.sealLocalPath, sealView);
                }
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mPrimaryItem = (View) object;
        }

        private void displayImage(String url, ImageView view) {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            boolean local = url.contains("://");
            if (!local && new File(url).exists()) {
                url = "file://" + url;
                local = true;
            }
            SignApplication.getInstance().loadImage(url, view, local);
        }
    }
}
