/*
 * Shows the detail screen for an enterprise document passed in the launching intent: its type,
 * creation date, a horizontal strip of page thumbnails, and the accounts that signed it. initData
 * reads the document, strips unsigned signer entries, binds both adapters, then asks the presenter
 * for thumbnail URLs. onGetEntImageByPdfSuccess appends those URLs to mImageKeys, the same list
 * the thumbnail adapter holds, and refreshes the strip. Tapping a thumbnail opens the album
 * activity at that index. SignerAdapter reads mEntDoc directly and shows or hides ll_bar depending
 * on whether any signer entries remain.
 */
package cn.talreno.business.xian.view.Activity.Ent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.view.HorizontalListView;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EntDoc;
import cn.talreno.business.xian.bean.Enterprise.EntDocImages;
import cn.talreno.business.xian.presenter.EntDocDetailPresenter;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.ImageAlbum.EntDocImageAlbumActivity;
import cn.talreno.business.xian.view.Interface.IEntDocDetailView;
import cn.talreno.network.enums.Enterprise.EnumImageSize;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EntDocDetailActivity extends BaseActivity implements IEntDocDetailView {

    TextView mTvName;
    TextView mTvTime;
    /**
     * Toggled from SignerAdapter.getCount: visible only while the document has at least one signer
     * entry.
     */
    private LinearLayout ll_bar ;
    HorizontalListViewAdapter mDocImgAdapter;
    private HorizontalListView mLvDocImgs;
    private ListView mLvSigner;
    /**
     * Built once in initUILImageOption and shared by every thumbnail load, so it must exist before
     * the strip's first getView.
     */
    DisplayImageOptions mDisplayImageOptions;
    private SignerAdapter mSignerAdapter;
    private EntDoc mEntDoc;
    EntDocDetailPresenter mPresenter;

    /**
     * This exact list object is given to HorizontalListViewAdapter, so appending here changes the
     * adapter's data; the strip redraws only after notifyDataSetChanged.
     */
    private List<String> mImageKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here because initView looks up its views by id, and initData
        // then uses those views.
        setContentView(R.layout.activity_ent_doc_detail);
    }

    @Override
    protected void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mLvDocImgs = (HorizontalListView) findViewById(R.id.lv_doc_imgs);
        mLvSigner = (ListView) findViewById(R.id.lv_signer);
        ll_bar = (LinearLayout) findViewById(R.id.ll_bar) ;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        mPresenter = new EntDocDetailPresenter(this);
        // The intent must carry a serializable EntDoc under "doc"; the lines below dereference it
        // without a null check.
        mEntDoc = (EntDoc) getIntent().getSerializableExtra("doc");
        // Runs before SignerAdapter exists, so the signer list only ever holds signed entries. The
        // removal is in place, and the same trimmed object is later sent to the album activity.
        removeNotSigned();
        initUILImageOption();
        mTvName.setText(mEntDoc.docType);
        // createTime is treated as epoch milliseconds and formatted as a Chinese-style
        // year/month/day date.
        mTvTime.setText(DateUtil.DateToString(new Date(mEntDoc.createTime),"yyyy年MM月dd日"));
        // The adapter starts with the still-empty key list; thumbnails appear only after the
        // presenter callback fills it.
        mDocImgAdapter = new HorizontalListViewAdapter(this, mImageKeys);
        mLvDocImgs.setAdapter(mDocImgAdapter);
        mDocImgAdapter.notifyDataSetChanged();

        mSignerAdapter = new SignerAdapter(this);
        mLvSigner.setAdapter(mSignerAdapter);
        mSignerAdapter.notifyDataSetChanged();

        mTitleNext.setVisibility(View.INVISIBLE);
        mTitleText.setText("文件详情");
        // Asks for thumbnail-size images of the document's ossKey with the selector "1-5". The
        // result arrives in onGetEntImageByPdfSuccess or onGetEntImageByPdfError.
        mPresenter.getEntImageByPdf(mEntDoc.ossKey, "1-5", EnumImageSize.Thumb);
    }

    /**
     * Uses an explicit Iterator so entries can be removed mid-traversal without a
     * ConcurrentModificationException. For example, [A signed, B unsigned, C signed] becomes [A,
     * C].
     */
    private void removeNotSigned() {
        if (mEntDoc != null && mEntDoc.accountDocRs != null) {
            Iterator<EntDoc.AccountDocRs> it = mEntDoc.accountDocRs.iterator();
            while(it.hasNext()){
                EntDoc.AccountDocRs item = it.next();
                if (!item.isSigned) {
                    it.remove();
                }
            }
        }
    }

    void initUILImageOption() {
        // resetViewBeforeLoading clears a recycled ImageView so it does not show the previous
        // thumbnail while the new one loads. Bitmaps are cached in memory and on disk.
        mDisplayImageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(
                true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .considerExifParams(true).build();
    }

    @Override
    public void onGetEntImageByPdfSuccess(EntDocImages docImages) {
        // Each success appends rather than replaces, so repeated callbacks accumulate URLs in the
        // shared list.
        for (EntDocImages.Key item : docImages.keys) {
            mImageKeys.add(item.imageUrl);
        }

        // Passes the same list the adapter already holds; the notify call is what triggers the
        // redraw.
        mDocImgAdapter.setImgs(mImageKeys);
        mDocImgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetEntImageByPdfError(BaseResponse baseResponse) {}

    /**
     * Cached as the convertView tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView image;
    }

    public class HorizontalListViewAdapter extends BaseAdapter {
        private List<String> imgs;

        /**
         * Stores the reference as given; later changes to the caller's list show up here.
         */
        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public HorizontalListViewAdapter(Context applicationContext,
                                         List<String> imgs) {
            this.mContext = applicationContext;
            mInflater = LayoutInflater.from(mContext);
            this.imgs = imgs;
        }

        private Context mContext;
        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            return imgs != null ? imgs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the URL; nothing here relies on the item object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // Safe only for position < imgs.size(). When imgs is null, getCount returns 0, so this
            // is never reached.
            String img = imgs.get(position);

            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.listview_ent_doc_detail_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener's three callbacks are empty, so load failures leave the view blank with
            // no further handling.
            ImageLoader.getInstance().displayImage(img, holder.image,
                    mDisplayImageOptions, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {

                        }
                    });

            // The listener is re-set on every bind, so a recycled view opens the page for its
            // current position rather than a stale one.
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EntDocDetailActivity.this, EntDocImageAlbumActivity.class);
                    intent.putExtra("doc", mEntDoc);
                    // The thumbnail's index in the strip is sent as the page to open in the album.
                    intent.putExtra("specifiedPage", position);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    public class SignerHodler {
        public TextView tvName;
        public TextView tvSigned;
        public TextView tvSignTime;
    }

    /**
     * Has no list of its own; every call reads mEntDoc.accountDocRs, which removeNotSigned has
     * already filtered.
     */
    public class SignerAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;

        public SignerAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Besides counting, this syncs ll_bar. With two entries the bar becomes VISIBLE and 2
            // is returned; with an empty or null list the bar becomes GONE and 0 is returned.
            int count = 0;
            if (mEntDoc != null && mEntDoc.accountDocRs != null) {
                if(mEntDoc.accountDocRs.size() > 0){
                    if(ll_bar.getVisibility() == View.GONE){
                        ll_bar.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(ll_bar.getVisibility() == View.VISIBLE){
                        ll_bar.setVisibility(View.GONE);
                    }
                }
                count = mEntDoc.accountDocRs.size();
            }else{
             if(ll_bar.getVisibility() == View.VISIBLE){
                 ll_bar.setVisibility(View.GONE);
             }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions or a missing list yield null instead of throwing.
            if (mEntDoc != null && mEntDoc.accountDocRs != null && position < mEntDoc.accountDocRs.size()) {
                return mEntDoc.accountDocRs.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            // All rows share id 0; the ListView never uses the ids here.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SignerHodler hodler = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.lv_ent_doc_detail_signer_item, null);
                hodler = new SignerHodler();
                hodler.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                hodler.tvSigned = (TextView)convertView.findViewById(R.id.tv_signed);
                hodler.tvSignTime = (TextView)convertView.findViewById(R.id.signTime);
                convertView.setTag(hodler);
            } else {
                hodler = (SignerHodler) convertView.getTag();
            }
            // Non-null here because the ListView only asks for positions below getCount.
            EntDoc.AccountDocRs docRs = (EntDoc.AccountDocRs) getItem(position);
            hodler.tvName.setText(docRs.account.name);
            // After removeNotSigned every remaining entry has isSigned true, so the unsigned label
            // and blank time apply only if the list changes afterwards.
            hodler.tvSigned.setText(docRs.isSigned ? "已签署" : "未签署");
            if(docRs.isSigned){
                hodler.tvSignTime.setText(docRs.signTime);
            }else {
                // Clears any sign time left on a recycled row.
                hodler.tvSignTime.setText("");
            }
            return convertView;
        }
    }

}
