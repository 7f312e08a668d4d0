/*
 * Shows the user's consumption (signing) records as a paged list with pull-to-refresh at both ends
 * and keyword search. Pages come from ConsumeRecordPresenter.consumeRecord, and each result is
 * merged into mData by record id, so re-fetched rows replace older copies. mStartIndex holds the
 * last page asked for. It moves forward on pull-up and steps back when a page fails or comes back
 * empty, so the same page is asked for again next time. A search result replaces the whole list.
 * MyAdapter renders mData and shows a single placeholder row while there is nothing to list.
 */
package cn.talreno.business.xian.view.Activity.Bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.ConsumeRecord;
import cn.talreno.business.xian.bean.Bill.RespConsumeRecord;
import cn.talreno.business.xian.presenter.Bill.ConsumeRecordPresenter;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.ImageAlbum.OssKeyImageAlbumActivity;
import cn.talreno.business.xian.view.Interface.IConsumeRecordView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordActivity extends BaseActivity implements
		IConsumeRecordView {

	/**
	 * Merged records in display order. The adapter is given this same list through setmList.
	 */
	private List<ConsumeRecord> mData;
	private MyAdapter mAdapter;
	private PullToRefreshListView mListView;
	/**
	 * Page number, counted from 1. Searches also use it to size their request.
	 */
	private int mStartIndex = 1;
	private int mPageSize = 20;
	ConsumeRecordPresenter mPresenter;
	private EditText mEtSearch;
	private ImageView mIvSearch;
	private SpinKitView mSpinKit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_record);
	}

	@Override
	protected void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// Mode.BOTH enables both the pull-down and the pull-up callbacks below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mIvSearch = (ImageView) findViewById(R.id.iv_search);
		mSpinKit = (SpinKitView) findViewById(R.id.spinKit);
	}

	@Override
	protected void setListener() {
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down always requests page 1 with the current search text. The
						// counter is only raised back to 1 if it had dropped below 1, so pages
						// loaded earlier are kept.
						if (mStartIndex < 1) {
							mStartIndex = 1;
						}
						mPresenter.consumeRecord(mEtSearch.getText().toString(), 1,
								mPageSize);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advances before the request. If that page turns out empty or fails, the
						// result handlers step the counter back.
						mStartIndex++;
						refreshListview();
					}
				});
		
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action triggers a search. Returning false leaves the
				// event to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					 search(v.getText().toString());
				}
				return false;
			}
		});
		mIvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(mEtSearch.getText().toString());
			}
		});
	}

	private void search(String key){
		// Swaps the search icon for the spinner until onSearchRecordSuccess or onSearchRecordError
		// swaps them back.
		mIvSearch.setVisibility(View.GONE);
		mSpinKit.setVisibility(View.VISIBLE);
		if (mStartIndex < 1) {
			mStartIndex = 1;
		}
		// Asks for one page big enough to cover every page loaded so far. For example, with
		// mStartIndex 3 and a page size of 20, it requests page 1 with 60 rows, so the result
		// replaces the list at its current length.
		mPresenter.searchRecord(key, 1,
				mStartIndex * mPageSize);
		// Hides the soft keyboard after a search is started.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
	}
	
	@Override
	protected void initData() {

		// mData and the adapter must exist before the first response can arrive.
		initListView();
		mPresenter = new ConsumeRecordPresenter(this);
		// setRefreshing only shows the header; it does not call the refresh listener, so the first
		// page is asked for here.
		mListView.setRefreshing(false);
		refreshListview();

		mTitleNext.setVisibility(View.INVISIBLE);
		mTitleText.setText("我的消费记录");
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		mData = new ArrayList<ConsumeRecord>();
		mAdapter = new MyAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 刷新列表视图
	 */
	private void refreshListview() {
		mPresenter.consumeRecord(mEtSearch.getText().toString(), mStartIndex,
				mPageSize);
	}

	/**
	 * 刷新或添加所有数据
	 * 
	 * @param data
	 */
	private void updateAndAddData(List<ConsumeRecord> data) {
		// A null page changes nothing. Each record whose id is already listed is replaced in
		// place; any other record is appended through ListUtils.addDistinctEntry.
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				ConsumeRecord doc = data.get(i);
				int index = IsExistData(doc.id);
				if (index == -1) {
					ListUtils.addDistinctEntry(mData, doc);
				} else {
					mData.set(index, doc);
				}
			}
		}
	}

	/**
	 * 判断数据是否已经存在，存在则返回索引值,不存在则返回-1
	 * 
	 * @param id
	 *            记录id
	 * @return 索引值或-1
	 */
	private int IsExistData(int id) {
		// Linear scan that returns the first position with a matching id and skips null entries.
		// For example, with ids [7, 9] and id 9, it returns 1.
		int ret = -1;
		for (int i = 0; i < mData.size(); i++) {
			ConsumeRecord rec = mData.get(i);
			if (rec != null && rec.id == id) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	@Override
	public void onConsumeRecordSuccess(RespConsumeRecord resp) {

		hideProgressDialog();
		updateAndAddData(resp.data);
		mAdapter.notifyDataSetChanged();
		// Handing the adapter mData turns it from the "loading" state into the list or the
		// empty-list message.
		mAdapter.setmList(mData);

		// An empty page undoes the pull-up increment. For example, at page 4 with no rows, the
		// counter goes back to 3, so the next pull-up asks for page 4 again.
		if (resp.data.size() <= 0 && mStartIndex > 0) {
			mStartIndex--;
		}
		mListView.onRefreshComplete();
	}

	@Override
	public void onConsumeRecordError(BaseResponse baseResponse) {
		hideProgressDialog();
		midToast(baseResponse.msg);
		if (mStartIndex > 0){
			mStartIndex--;
		}
		mListView.onRefreshComplete();
	}

	@Override
	public void onSearchRecordSuccess(RespConsumeRecord resp) {
		mIvSearch.setVisibility(View.VISIBLE);
		mSpinKit.setVisibility(View.GONE);
		hideProgressDialog();
		// Clears the list first so only the rows matching the search are shown.
		mData.clear();
		updateAndAddData(resp.data);
		mAdapter.notifyDataSetChanged();
		mAdapter.setmList(mData);

		if (resp.data.size() <= 0 && mStartIndex > 0) {
			mStartIndex--;
		}
		mListView.onRefreshComplete();
	}

	@Override
	public void onSearchRecordError(BaseResponse baseResponse) {
		mIvSearch.setVisibility(View.VISIBLE);
		mSpinKit.setVisibility(View.GONE);
		hideProgressDialog();
		midToast(baseResponse.msg);
		if (mStartIndex > 0){
			mStartIndex--;
		}
		mListView.onRefreshComplete();
	}

	/**
	 * Reads the activity's list only after setmList has been called. Until then mList is null and
	 * the "loading" tip is shown.
	 */
	public class MyAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		List<ConsumeRecord> mList;

		public MyAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public List<ConsumeRecord> getmList() {
			return mList;
		}

		public void setmList(List<ConsumeRecord> mList) {
			this.mList = mList;
		}

		@Override
		public int getCount() {
			// Returns 1 when the list is null or empty, so that one row can carry the tip text.
			return mList != null && mList.size() > 0 ? mList.size() : 1;
		}

		@Override
		public Object getItem(int position) {
			// Rows are looked up straight from mList in getView, so getItem and getItemId are not
			// used for lookups.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler holder;
			// Inflates a row and caches its views in a ViewHodler tag the first time; recycled
			// rows reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.listview_consume_record, null);
				holder = new ViewHodler();
				holder.mLlContent = (LinearLayout) convertView
						.findViewById(R.id.ll_content);
				holder.mTvSignDate = (TextView) convertView
						.findViewById(R.id.tv_signdate);
				holder.mTvType = (TextView) convertView
						.findViewById(R.id.tv_type);
				holder.mTvDocName = (TextView) convertView
						.findViewById(R.id.tv_doc_name);
				holder.mTvAccountName = (TextView) convertView
						.findViewById(R.id.tv_account_name);
				holder.mRlIntroduction = (RelativeLayout) convertView
						.findViewById(R.id.rlIntroduction);
				holder.mTvTip = (TextView) convertView.findViewById(R.id.tv_tip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			// Placeholder row: null means still loading, and an empty list means there are no
			// records.
			if (mList == null || mList.size() == 0) {
				holder.mLlContent.setVisibility(View.GONE);
				holder.mRlIntroduction.setVisibility(View.VISIBLE);
				if (mList == null){
					holder.mTvTip.setText("加载中...");
				} else if (mList.size() == 0){
					holder.mTvTip.setText("您还没有签署记录");
				}
			} else {
				final ConsumeRecord record = mList.get(position);
				holder.mLlContent.setVisibility(View.VISIBLE);
				holder.mRlIntroduction.setVisibility(View.GONE);
				// A missing nested field (menu, account or file name) throws and stops filling the
				// row, and the rest of that row keeps whatever text it already had.
				try {
					holder.mTvSignDate.setText("签署日期:" +
					DateUtil.DateToString(new Date(record.signDate)));
					holder.mTvType.setText(record.menuConsumeRecord.accountMenu.menu.name);
					holder.mTvDocName.setText(Html.fromHtml(record.fileName));
					holder.mTvAccountName.setText(Html.fromHtml(record.account.name));
				} catch (Exception e) {
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only records with a non-empty uploadUrl open the image album. The url is
						// passed as doc_osskey and the file name as title.
						if (!StringUtils.isEmpty(record.uploadUrl)) {
							Intent intent = new Intent(
									ConsumeRecordActivity.this,
									OssKeyImageAlbumActivity.class);
							intent.putExtra(
									"doc_osskey",
									record.uploadUrl);
							intent.putExtra(
									"title",
									record.fileName);
							startActivity(intent);
							rightInLeftOutAnimation();
						}
					}
				});
			}

			return convertView;
		}
	}

	/**
	 * Holds the row views found once at inflation, so later getView calls skip findViewById.
	 */
	public class ViewHodler {
		public LinearLayout mLlContent;
		public TextView mTvSignDate;
		public TextView mTvType;
		public TextView mTvDocName;
		public TextView mTvAccountName;
		public RelativeLayout mRlIntroduction;
		public TextView mTvTip;
	}

}
