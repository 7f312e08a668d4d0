/*
 * Shows a pull-to-refresh, paged list of bill menus and opens a recharge screen for the one the
 * user taps. GoodsPresenter fetches a page and calls back onBillMenusSuccess or onBillMenusError.
 * A successful page is merged into mBillMenus by id, and MyAdapter renders that same list.
 * mStartIndex is the page counter shared by the pull-up handler and both callbacks, which step it
 * back when a page brings nothing. A row's button forwards its menu to one of two recharge
 * activities, chosen by the menu's bill type.
 */
package cn.talreno.business.xian.view.Activity.Bill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.BillMenus;
import cn.talreno.business.xian.bean.Bill.RespBillMenus;
import cn.talreno.business.xian.presenter.Bill.GoodsPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Interface.IGoodsView;
import cn.talreno.network.enums.Bill.EnumBillType;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsActivity extends BaseActivity implements IGoodsView {
    private MyAdapter mAdapter;
    private PullToRefreshListView mListView;
    /**
     * Shared with MyAdapter by reference, so merging into this list and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private List<BillMenus> mBillMenus = new ArrayList<BillMenus>();
    GoodsPresenter mPresenter;
    /**
     * 1-based number of the last page requested by pull-up; the error and empty-page callbacks
     * step it back so the next pull-up asks for the same page again.
     */
    private int mStartIndex = 1;
    private int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Refresh always refetches page 1; because rows are merged by id, re-fetched menus
                // replace their old copies instead of being added twice.
                mPresenter.billMenus(1, mPageSize);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Advance first, then request: from 2 this asks for page 3, and if page 3 comes
                // back empty onBillMenusSuccess returns the counter to 2.
                mStartIndex++;
                mPresenter.billMenus(mStartIndex, mPageSize);

            }
        });
    }

    @Override
    protected void initData() {
        mTitleNext.setVisibility(View.INVISIBLE);
        mTitleText.setText("充值中心");
        mPresenter = new GoodsPresenter(this);
        showProgressDialog("加载中...", true);
        mPresenter.billMenus(mStartIndex, mPageSize);
        // The adapter reads mBillMenus, the list that the success callback fills.
        mAdapter = new MyAdapter(GoodsActivity.this, mBillMenus);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onBillMenusSuccess(RespBillMenus resp) {
        hideProgressDialog();
        mListView.onRefreshComplete();
        // Merges rather than replaces, so earlier pages stay while pull-up adds rows and pull-down
        // refreshes them.
        updateAndAddData(resp.datas);
        mAdapter.setData(mBillMenus);
        mAdapter.notifyDataSetChanged();
        // An empty page means the last request went past the end, so the counter is rolled back;
        // the > 0 check keeps it from going negative.
        if (resp.datas.size() <= 0 && mStartIndex > 0) {
            mStartIndex--;
        }
    }

    @Override
    public void onBillMenusError(BaseResponse baseResp) {
        hideProgressDialog();
        mListView.onRefreshComplete();
        // A failed request undoes the page advance so the same page is retried, again never below
        // zero.
        if (mStartIndex > 0) {
            mStartIndex--;
        }
    }

    /**
     * Merges by id: a menu whose id is already present overwrites that entry in place, otherwise
     * it is added. With ids [A, B] and a page [B', C], B' replaces index 1 and C lands at index 2,
     * giving [A, B', C]. A null list leaves mBillMenus untouched.
     */
    private void updateAndAddData(List<BillMenus> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BillMenus bill = list.get(i);
                int index = IsExistData(bill.id);
                if (index == -1) {
                    ListUtils.addDistinctEntry(mBillMenus, bill);
                } else {
                    mBillMenus.set(index, bill);
                }
            }
        }
    }

    /**
     * 是否存地该数据，若有返回更新下标，否则返回 -1
     */
    private int IsExistData(String id) {
        // Linear scan that returns the first index whose id matches; null entries are skipped, and
        // with no match the result is -1.
        for (int i = 0; i < mBillMenus.size(); i++) {
            BillMenus bill = mBillMenus.get(i);
            if (bill != null && StringUtils.isEquals(bill.id, id))
                return i;
        }
        return -1;
    }

    /**
     * Caches a row's views so getView looks them up only once per inflated row.
     */
    public class ViewHolder {
        public TextView mTvName;
        public TextView mTvTimes;
        public TextView mTvPrice;
        public TextView mTvPrimeCostLabel;
        public TextView mTvPrimeCostValue;
        public TextView mBtnRecharge;
    }

    /**
     * Reads the list it was given directly, so changes made in the activity show after
     * notifyDataSetChanged; getCount and getItem treat a null list as empty.
     */
    public class MyAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<BillMenus> data;

        public MyAdapter(Context context, List<BillMenus> data) {
            this.context = context;
            setData(data);
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<BillMenus> data) {
            this.data = data;
            Log.d(TAG, "data=" + data.size());
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public BillMenus getItem(int position) {
            return data != null ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the row and looks up its child views only for a new row; recycled rows
            // reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_goods, null);
                ViewHolder holder = new ViewHolder();
                holder.mTvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.mTvTimes = (TextView) convertView
                        .findViewById(R.id.tv_times);
                holder.mTvPrice = (TextView) convertView
                        .findViewById(R.id.tv_price);
                holder.mTvPrimeCostLabel = (TextView) convertView.findViewById(R.id.tv_prime_cost_label);
                holder.mTvPrimeCostValue = (TextView) convertView
                        .findViewById(R.id.tv_prime_cost_value);
                holder.mBtnRecharge = (TextView) convertView
                        .findViewById(R.id.btn_recharge);
                convertView.setTag(holder);
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
            }
            final BillMenus bill = getItem(position);
            // Fetched from the tag in both branches, so it is valid whether the row was just
            // inflated or recycled.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The original price label and value are drawn struck through, beside the current
            // price.
            holder.mTvPrimeCostLabel.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTvPrimeCostValue.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTvName.setText(bill.name);
            // Concatenating an empty string turns the value into text before it reaches setText.
            holder.mTvPrice.setText(bill.price + "");
            holder.mTvTimes.setText("可签署次数"  + Common.formatSignCount(bill.totalSignNum) + "次 ");
            holder.mTvPrimeCostValue.setText(bill.rawPrice + "");
            holder.mBtnRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts from the intent that opened this screen, so its extras travel on to
                    // the recharge screen along with the menu.
                    Intent intent = getIntent();
                    Log.d(TAG, "bill.getType() =" + bill.getType());
                    // Standard menus go to RechargeOneActivity and Recharge menus go to
                    // RechargeMoreActivity; other types leave the intent's target class as it was.
                    if (bill.getType() == EnumBillType.Standard) {
                        intent.setClass(GoodsActivity.this, RechargeOneActivity.class);
                    } else if (bill.getType() == EnumBillType.Recharge) {
                        intent.setClass(GoodsActivity.this,RechargeMoreActivity.class);
                    }
                    // Any exception while adding the extra or starting the activity is only
                    // logged, so the tap then has no visible effect.
                    try {
                        intent.putExtra("menu", bill);
                        startActivity(intent);
                        rightInLeftOutAnimation();
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }

                }
            });
            return convertView;
        }
    }
}
