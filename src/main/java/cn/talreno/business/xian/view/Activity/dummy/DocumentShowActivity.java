/*
 * Shows a document's pages as images in a swipeable pager and lets the user drag a seal over a
 * page, then returns the seal id, page-relative coordinates and page number as the activity
 * result. onCreate reads the intent extras. initView wires the views, requests every page image
 * when a document is present, and asks for user info to fill the two seal lists. setListener loads
 * the review images and installs the seal click and drag handlers. Presenter callbacks merge
 * returned page keys into mDocument and refresh the pager adapter. The shared mLoadingImage flag
 * lets only one page request run at a time.
 */
package cn.talreno.business.xian.view.Activity.dummy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.view.HorizontalListView;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.presenter.DocumentPresenter;
import cn.talreno.business.xian.presenter.MinePresenter;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.ProgressActivity;
import cn.talreno.business.xian.view.AlbumViewPager;
import cn.talreno.business.xian.view.Interface.IDocumentView;
import cn.talreno.business.xian.view.Interface.IMineView;
import cn.talreno.business.xian.view.MatrixImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the callback target for both presenters; many of the interface methods below are left
 * empty because this screen only needs page images and the user's seals.
 */
public class DocumentShowActivity extends ProgressActivity implements IDocumentView, IMineView, View.OnClickListener, Animation.AnimationListener {

    protected DocumentBean mDocument;
    protected DocumentPresenter mPresenter;
    /**
     * mFile is only used by the open check in onCreate; mImageReviewFilePath is a single local
     * image shown when no URL list was passed.
     */
    private String mFile, mImageReviewFilePath;
    protected AlbumViewPager mViewPager;
    protected HorizontalListView mLvMySeals, mLvGrantedSeals;
    /**
     * When true, the sign button stays hidden and the seal frame gets no drag handler and is never
     * shown.
     */
    private boolean mReadOnly = false;
    protected ImageView mSealImg;
    private ImageView mSealImgAround;
    protected LinearLayout mLlUserSeals;
    private View mSealFrame;
    /**
     * Stays -1 until getSignPosition runs just before the result is returned.
     */
    protected float mSealX = -1, mSealY = -1;
    protected TextView mTvGrantedSeals;
    /**
     * Evaluated when the activity object is constructed, and reset again in OnGetUserInfo.
     */
    protected int mSelectedSealId = SignApplication.getInstance().getDefaultSeal();
    protected AlbumViewPager.ViewPagerAdapter mAdapter;
    private SealListViewAdapter mMySealsAdapter, mGrantedSealsAdapter;
    /**
     * Both lists are replaced wholesale in OnGetUserInfo, so the adapters are re-pointed there
     * rather than keeping these initial instances.
     */
    private List<SealBean> mMySealBeans = new ArrayList<>(),
            mGrantedSealBeans = new ArrayList<>();
    private MinePresenter mMinePresenter;
    /**
     * Zero-based pager position; the title and the returned page_number add one.
     */
    protected int currentIndex;

    private List<String> mReviewUrlList = new ArrayList<>();

    /**
     * Holds page dimensions from onGetPdfImageAll; the coordinate helpers read it, and
     * getWhiteWithScale dereferences it without a check, so positions can only be computed after
     * that callback.
     */
    protected DocumentPageBean mPageBean;
    private String mImageEmail = "";
    /**
     * Set when a page request starts and cleared by the success and page-number error callbacks;
     * getPageUrl drops requests while it is set instead of queueing them.
     */
    private boolean mLoadingImage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_show);
        mPresenter = new DocumentPresenter(this);
        mMinePresenter = new MinePresenter(this);

        mImageReviewFilePath = getIntent().getStringExtra("image_file_review");
        // The unchecked cast assumes the extra was stored as a serializable list of strings; a
        // missing extra falls back to an empty list just below.
        mReviewUrlList = (List<String>) getIntent().getSerializableExtra("image_file_url_review");
        mImageEmail = getIntent().getStringExtra("image_email");
        if (mReviewUrlList == null) {
            mReviewUrlList = new ArrayList<>();
        }
        mFile = getIntent().getStringExtra("doc_file");
        mDocument = (DocumentBean) getIntent().getExtras().get("doc_all_info");
        mReadOnly = getIntent().getBooleanExtra("doc_read_only", false);
        // Opening is refused only when there is no document bean and both the file path and the
        // review image path are empty.
        if (mDocument == null && (StringUtils.isEmpty(mFile) && StringUtils.isEmpty(mImageReviewFilePath))) {
            midToast("文档信息不完整，无法打开");
            finish();
        }
    }

    /**
     * Case-insensitive extension test; null or empty input returns false.
     */
    private boolean isImageFile(String file) {
        boolean isImageFile = false;
        if (!StringUtils.isEmpty(file)) {
            String lowerFile = file.toLowerCase();
            if (lowerFile.endsWith(".png") || lowerFile.endsWith(".bmp")
                    || lowerFile.endsWith(".jpeg") || lowerFile.endsWith(".jpg")
                    || lowerFile.endsWith(".gif")) {
                isImageFile = true;
            }
        }
        return isImageFile;
    }

    @Override
    protected void initView() {
        super.initView();
        mViewPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        //可拖动的印章框
        mSealFrame = findViewById(R.id.sealImage);
        //已有的印章
        mSealImg = (ImageView) findViewById(R.id.sealImageView);
        //印章外圈
        mSealImgAround = (ImageView) findViewById(R.id.sealImageViewRound);
        //加载动画
        mSealImgAround.startAnimation(AnimationUtils.loadAnimation(this, R.anim.seal_scale));

        //印章列表
        mLlUserSeals = (LinearLayout) findViewById(R.id.ll_user_seals);
        mLvMySeals = (HorizontalListView) findViewById(R.id.listview_my_seals);
        mTvGrantedSeals = (TextView) findViewById(R.id.tv_granted_seals);
        mLvGrantedSeals = (HorizontalListView) findViewById(R.id.lv_granted_seals);

        mMySealsAdapter = new SealListViewAdapter(this, mMySealBeans);
        mGrantedSealsAdapter = new SealListViewAdapter(this, mGrantedSealBeans);

        mLvMySeals.setAdapter(mMySealsAdapter);
        mLvGrantedSeals.setAdapter(mGrantedSealsAdapter);

        // The flag check keeps a repeated initView from firing a second whole-document request
        // while one is outstanding.
        if (mDocument != null && !mLoadingImage) {
            mLoadingImage = true;
            mPresenter.getPdfImageAll(mDocument.docId, mImageEmail, true);
            startProgress(2);
        }

        // The reply arrives in OnGetUserInfo, which fills the seal lists and loads the default
        // seal image.
        mMinePresenter.getUserinfo();

        //默认隐藏
        mTitleNext.setVisibility(View.INVISIBLE);
    }

    /**
     * An empty URL leaves whatever image mSealImg already shows.
     */
    protected void downSealImg(String sealUrl) {
        if (!StringUtils.isEmpty(sealUrl)) {
            SignApplication.getInstance().loadImage(sealUrl, mSealImg);
        }
    }

    /**
     * Builds an inner-class adapter bound to mViewPager and seeded with the review URL list.
     */
    public AlbumViewPager.ViewPagerAdapter initViewPagerAdapter() {
        return mViewPager.new ViewPagerAdapter(mReviewUrlList);
    }

    /**
     * 显示复核图片或者网络获取图片
     */
    void showReviewImage() {
        mViewPager.setOnPageChangeListener(pageChangeListener);
        mAdapter = initViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        if (mReviewUrlList != null && mReviewUrlList.size() > 0) {
            mAdapter.setUrls(mReviewUrlList);
            mAdapter.notifyDataSetChanged();
        } else if (!StringUtils.isEmpty(mImageReviewFilePath)) {
            mReviewUrlList.add(0, mImageReviewFilePath);
            mAdapter.setUrls(mReviewUrlList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts the seal's on-screen centre into page units. Example with density 3: a seal left
     * edge at 300px gives 300+60 = 360; with translation 40, zoom 2 and width scale 1.5, x =
     * (360-40)/2*1.5 = 240. Y subtracts title bar, status bar and translation, adds the scaled
     * blank margin, then is flipped against the pager height so it counts upward from the bottom.
     * Both axes use the width scale.
     */
    protected void getSignPosition() {
        int[] pos = new int[2];

        mSealImg.getLocationOnScreen(pos);
        mSealX = pos[0] + ScreenUtils.dpToPx(this, 20); //width/2
        mSealY = pos[1] + ScreenUtils.dpToPx(this, 20);//height/2

        //这里就直接减最终缩放后的坐标，即用户在屏幕上的坐标点，最后需要根据图片缩放比例折合原始位置
        mSealX = (mSealX - getMtransX()) / getRawScale() * getWidthScale();

        //由于有上下白边，用中间部分的黄色图片计算出来的实际往上的比率
        float getScaleY = mSealY - getResources().getDimension(R.dimen.top_title_height) - getNotificationBarHeight() - getMtransY() + getWhiteWithScale();

        mSealY = (mViewPager.getHeight() - getScaleY / getRawScale()) * getWidthScale();
    }

    /**
     * Vertical blank space around the page image in screen pixels, scaled by zoom. Example: pager
     * height 1600, page height 1200, width scale 1.5 gives 1600-800 = 800, times a raw scale of 1
     * is 800.
     */
    protected float getWhiteWithScale() {
        float getWhip = mViewPager.getHeight() - mPageBean.fPageHeight / getWidthScale();
        return getWhip * getRawScale();
    }

    /**
     * Reads the zoom of the image on the page the pager currently shows, so it needs the adapter
     * to have a primary item.
     */
    protected float getRawScale() {
        // 通过getPrimaryItem获取当前页视图中的图片
        MatrixImageView image = (MatrixImageView) ((AlbumViewPager.ViewPagerAdapter) mViewPager.getAdapter()).getPrimaryItem().findViewById(R.id.image);
        return image.getRawScaleX();
    }

    protected float getMtransX() {
        // 通过getPrimaryItem获取当前页视图中的图片
        MatrixImageView image = (MatrixImageView) ((AlbumViewPager.ViewPagerAdapter) mViewPager.getAdapter()).getPrimaryItem().findViewById(R.id.image);
        // An Android Matrix exposes its nine values in row-major order; MTRANS_X picks the
        // horizontal translation.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    protected float getMtransY() {
        // 通过getPrimaryItem获取当前页视图中的图片
        MatrixImageView image = (MatrixImageView) ((AlbumViewPager.ViewPagerAdapter) mViewPager.getAdapter()).getPrimaryItem().findViewById(R.id.image);
        // Same nine-value read as getMtransX, taking the vertical translation.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    /**
     * Page height per pager pixel; falls back to 1 before any page data has arrived.
     */
    protected float getHeightScale() {
        float heightScale = 1;
        if (mPageBean != null) {
            heightScale = mPageBean.fPageHeight / mViewPager.getHeight();
        }
        return heightScale;
    }

    /**
     * Page width per pager pixel, e.g. a 1620-wide page in a 1080px pager gives 1.5; it is 1 until
     * mPageBean is set.
     */
    protected float getWidthScale() {
        float widScale = 1;
        float widthScale = 1;
        if (mPageBean != null) {
            widthScale = mPageBean.fPageWidth / mViewPager.getWidth();
            widScale = widthScale;
        }
        return widScale;
    }

    @Override
    protected void setListener() {

        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast-click guard stops a double tap from finishing the activity twice.
                if (!BaseActivity.isFastClick()) {
                    getSignPosition();

                    Intent i = new Intent();
                    // The seal id and page number are sent as strings, while the coordinates are
                    // floats.
                    i.putExtra("seal_img_id", mSelectedSealId + "");
                    i.putExtra("seal_img_x", mSealX);
                    i.putExtra("seal_img_y", mSealY);
                    i.putExtra("page_number", String.valueOf(currentIndex + 1));

                    DocumentShowActivity.this.setResult(RESULT_OK, i);
                    DocumentShowActivity.this.finish();
                }
            }
        });

        // The title and pager are set up here, after initView, so the review images are in place
        // before page callbacks refresh the adapter.
        setTitleInfo();
        showReviewImage();

        mLvMySeals.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected id changes even when the seal has no image URL; only the preview is
                // skipped then.
                SealBean seal = mMySealBeans.get(position);
                mSelectedSealId = seal.getId();
                if (seal != null && !StringUtils.isEmpty(seal.getSealurl())) {
                    SignApplication.getInstance().loadImage(seal.getSealurl(), mSealImg);
                }
            }
        });

        mLvGrantedSeals.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SealBean seal = mGrantedSealBeans.get(position);
                mSelectedSealId = seal.getId();
                if (seal != null && !StringUtils.isEmpty(seal.getSealurl())) {
                    SignApplication.getInstance().loadImage(seal.getSealurl(), mSealImg);
                }
            }
        });

        // In read-only mode no touch listener is installed, so the seal frame cannot be moved or
        // tapped.
        if (mReadOnly) {
            //只读时不显示签署按钮
            mTitleNext.setVisibility(View.INVISIBLE);
        } else {
            mTitleNext.setText("签署");
            // 为印章设置触摸监听
            mSealFrame.setOnTouchListener(new View.OnTouchListener() {
                // x and y hold the finger's offset inside the view from ACTION_DOWN, so dragging
                // keeps that same offset under the finger.
                private int mx, my;
                private float x, y;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // 一点按在控件上便会触发，记录点下的坐标
                        case MotionEvent.ACTION_DOWN:
                            // 获取相对自身左上角的x坐标
                            x = event.getX();
                            // 获取相对自身左上角的y坐标
                            y = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 获取滑动距离
                            mx = (int) (event.getRawX() - x);
                            // Raw coordinates are screen-based, so the status bar height is
                            // subtracted to bring y closer to the frame's parent coordinates.
                            my = (int) (event.getRawY() - getNotificationBarHeight() - y);
                            v.layout(mx, my, mx + v.getWidth(), my + v.getHeight());
                            break;
                        case MotionEvent.ACTION_UP:
                            //根据按下到抬起的时间长短来判断这一动作是滑动还是点击
                            long time = event.getEventTime() - event.getDownTime();

                            //如果两个时间差小于150毫秒，就默认这一动作为点击
                            if (time < 150) {
                                toggleLvSeals();
                            }
                            break;
                    }
                    // Returning true consumes every event, which is needed to keep receiving MOVE
                    // and UP after DOWN.
                    return true;
                }
            });
        }
    }

    /**
     * Uses the top of the window's visible display frame as the status bar height.
     */
    public float getNotificationBarHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }

    /**
     * 获取视图在屏幕中的位置
     *
     * @param view
     * @return
     */
    public int[] getViewLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Only GONE counts as hidden; a VISIBLE or INVISIBLE list takes the else branch and is set to
     * GONE with the slide-out animation.
     */
    protected void toggleLvSeals() {
        if (mLlUserSeals.getVisibility() == View.GONE) {
            mLlUserSeals.setVisibility(View.VISIBLE);
            Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
            mLlUserSeals.startAnimation(animationIn);
        } else {
            mLlUserSeals.setVisibility(View.GONE);
            Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
            mLlUserSeals.startAnimation(animationOut);
        }
    }

    /**
     * Keeps a direct list reference that OnGetUserInfo swaps out before calling
     * notifyDataSetChanged.
     */
    public class SealListViewAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<SealBean> seals;

        public SealListViewAdapter(Context context, List<SealBean> seals) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
            this.seals = seals;
        }

        @Override
        public int getCount() {
            return seals.size();
        }

        @Override
        public Object getItem(int pos) {
            // Returns the position rather than the seal; the click handlers index the activity's
            // lists directly.
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The ViewHolder is stored in the row tag so recycled rows skip inflation and the view
            // lookup.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater
                        .inflate(R.layout.listview_document_show, null);
                holder.mImage = (ImageView) convertView
                        .findViewById(R.id.sealImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SealBean seal = seals.get(position);
            // An empty URL only logs, so a recycled row keeps the image it showed before.
            if (!StringUtils.isEmpty(seal.getSealurl())) {
                SignApplication.getInstance().loadImage(seal.getSealurl(), holder.mImage);
            } else {
                Log.d("devlog", "印章sealurl为空");
            }

            return convertView;
        }
    }

    private void setTitleInfo() {
        if (mTitleText != null && mDocument != null) {
            // Produces titles such as "name - (3/12)", using the one-based current page and the
            // total page count.
            mTitleText.setText(mDocument.docName + " - (" + (currentIndex + 1) + "/" + mDocument.totalPages + ")");
        }
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            currentIndex = position;

            if (mAdapter != null) {
                String ossKey = mAdapter.getItemUrl(position);
                if (StringUtils.isEmpty(ossKey)) {
                    getPageUrl(position);
                } else if (position % 5 == 1 && position + 4 < mAdapter.getCount() && StringUtils.isEmpty(mAdapter.getItemUrl(position + 4))) {
                    getPageUrl(position + 4);
                }
            }
            setTitleInfo();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Turns a zero-based index into a one-based range of five pages, clipped to totalPages when
     * that is known. Index 8 with 10 pages requests "9-10"; with totalPages 0 no clipping happens.
     */
    protected void getPageUrl(int index) {
        if (mDocument != null) {
            int from = index + 1;
            int to = from + 4;

            if (to > mDocument.totalPages && mDocument.totalPages > 0) {
                to = mDocument.totalPages;
            }

            if (!mLoadingImage) {
                mLoadingImage = true;
                mPresenter.getPdfImageForPageNumber(mDocument.docId, from + "-" + to, mImageEmail, true);
                startProgress(10);
            }
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onGetPdfImageAll(final DocumentPageBean data) {
        // The flag is cleared before anything else so later page requests are not blocked.
        mLoadingImage = false;
        mPageBean = data;
        if (mDocument != null) {
            mDocument.totalPages = data.totalPages;
            setTitleInfo();

            // Merging, rather than replacing, keeps keys already fetched for other pages.
            mDocument.mergePageImgOssKeyList(data.pageImageOSSKeys);

            // The view updates are posted to the UI thread; the sign button becomes visible here
            // only after the first page data has loaded, and only when not read-only.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopProgress();
                    showSeal();
                    List<String> listImage = mDocument.getPageImgOssKeyList();
                    mAdapter.setUrls(listImage);
                    mAdapter.notifyDataSetChanged();
                    if (mReadOnly) {
                        mTitleNext.setVisibility(View.INVISIBLE);
                    } else {
                        mTitleNext.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 根据图片列表中查找第一个没有oss key的图片下标
     *
     * @param mDocument
     * @return 图片还未获取到的图片下标，0为不需要再次获取
     */
    public int getNeedLoadPageIndex(DocumentBean mDocument) {
        int needPageIndex = 0;

        if (mDocument != null && mDocument.getPageImgOssKeyList() != null) {
            for (int i = 0; i < mDocument.getPageImgOssKeyList().size(); i++) {
                if (StringUtils.isEmpty(mDocument.getPageImgOssKeyList().get(i))) {
                    needPageIndex = i + 1;
                    break;
                }
            }
        }
        Log.d("devlog", "需要加载的页下标" + needPageIndex);
        return needPageIndex;
    }

    private void showSeal() {
        // Shows the seal frame only for an editable document whose isSigned is not 1; nothing here
        // hides it again.
        if (mDocument != null && !mReadOnly && mDocument.isSigned != 1) {
            mSealFrame.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onGetPdfImageForPageNumber(int docId, final DocumentPageBean data, String pageNum) {
        // Cleared before the null check, so an empty result still unlocks further page requests.
        mLoadingImage = false;
        if (data != null) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopProgress();
                    showSeal();
                    if (mDocument != null) {
                        mDocument.totalPages = data.totalPages;
                        setTitleInfo();

                        mDocument.mergePageImgOssKeyList(data.pageImageOSSKeys);
                        List<String> listImage = mDocument.getPageImgOssKeyList();

                        mAdapter.setUrls(listImage);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onGetPdfImageForPageNumberError(BaseResponse baseResp) {
        // Clearing the flag lets a later page selection retry the failed range.
        mLoadingImage = false;
    }

    /**
     * The remaining empty callbacks belong to the two view interfaces; this screen ignores those
     * events.
     */
    @Override
    public void onGetTAInfoError(String username, BaseResponse baseResponse) {
    }

    @Override
    public void onGetTAInfo(UserTABean ta) {
    }

    @Override
    public void onUpdateDocumentNameSuccess(JSONObject resp) {

    }

    @Override
    public void onUpdateDocumentNameError(JSONObject res) {

    }

    @Override
    public void onClick(View v) {
        // Only logs.
        Log.e(TAG, "onClick------------------------------");
    }

    @Override
    public void OnGetUserInfo(UserBean userBean) {
        // Replaces both seal lists and resets the selection to the default seal, so a seal picked
        // before this reply arrives is overridden.
        mMySealBeans = userBean.getPassSeals();
        mGrantedSealBeans = userBean.getGrantedSeals();
        Log.d("devlog", "documentshow默认印章=" + SignApplication.getInstance().getSealUrlDefault());
        Log.d("devlog", "documentshow默认印章=" + SignApplication.getInstance().getDefaultSeal());
        downSealImg(SignApplication.getInstance().getSealUrlDefault());
        mSelectedSealId = SignApplication.getInstance().getDefaultSeal();
        // The adapters still point at the old lists, so they are re-pointed before being notified;
        // the click handlers already read the new fields.
        mMySealsAdapter.seals = mMySealBeans;
        mGrantedSealsAdapter.seals = mGrantedSealBeans;
        mMySealsAdapter.notifyDataSetChanged();
        mGrantedSealsAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnGetUserInfoError(BaseResponse baseResp) {

    }

    @Override
    public void OnDeleteSeal(List<SealBean> sealBeen) {

    }

    @Override
    public void OnSetDefalultSeal(int status, int id) {

    }

    @Override
    public void onFileSave(String json) {

    }

    @Override
    public void onFileSaveError(BaseResponse baseResp) {

    }

    @Override
    public void OnSetHead(UserBean userBean) {

    }

    @Override
    public void onAccountOrderInfoSuccess(RespAccountOrderInfo resp) {
    }


    @Override
    public void onAccountOrderInfoError(BaseResponse baseResp) {

    }

    private class ViewHolder {
        private ImageView mImage;
        private TextView mTitle;
    }
}
