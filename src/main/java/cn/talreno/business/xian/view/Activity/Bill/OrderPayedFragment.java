/*
 * Shows a pageable list of orders, either paid or unpaid depending on a flag passed through
 * newInstance and read back in onCreate. initData creates an OrderPresenter and asks for the first
 * page. The presenter answers through the IOrderPayedView callbacks, which merge returned orders
 * into mOrders by id and refresh the adapter. Pull-up asks for the next page by raising
 * mStartIndex, and an empty or failed answer steps it back. On the unpaid list a long-press menu
 * sends a delete request whose success callback removes the row at the same position.
 */
package cn.talreno.business.xian.view.Activity.Bill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.Order;
import cn.talreno.business.xian.bean.Bill.RespOrders;
import cn.talreno.business.xian.presenter.Bill.OrderPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.util.alipay.AliPayUtil;
import cn.talreno.business.xian.view.Activity.BaseFragment;
import cn.talreno.business.xian.view.Interface.IOrderPayedView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * 待支付 和 已支付的订单列表界面
 */
public class OrderPayedFragment extends BaseFragment implements IOrderPayedView {


    /**
     * Argument key for the paid flag: newInstance writes it and onCreate reads it.
     */
    private static final String IS_PAY = "isPay";
    private boolean mIsPayed;// 是否已支付界面
    private PullToRefreshListView mListView;
    AliPayUtil mAliPayUtil;


    /**
     * Creating the fragment through this factory keeps the flag in the arguments Bundle, which
     * Android restores when it recreates the fragment.
     */
    public static OrderPayedFragment newInstance(boolean param1) {
        OrderPayedFragment fragment = new OrderPayedFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_PAY, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all setup must
     * come from the arguments.
     */
    public OrderPayedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mIsPayed keeps its default false, so the fragment acts as the unpaid
        // list.
        if (getArguments() != null) {
            mIsPayed = getArguments().getBoolean(IS_PAY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_order_payed, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // getView() returns the view built in onCreateView, so this lookup only works after that
        // call.
        mListView = (PullToRefreshListView) getView().findViewById(R.id.listView);
    }

    /**
     * One-based page index for pull-up paging. For example, at 3 a pull-up asks for page 4; if
     * that page returns no orders, onOrdersSuccess lowers it back to 3, so the next pull-up asks
     * for page 4 again.
     */
    private int mStartIndex = 1;
    private int mPageSize = 20;
    @Override
    protected void setListener() {
        super.setListener();

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always asks for page 1. Its orders are merged by id, so rows already
                // loaded are updated in place rather than duplicated.
                mPresenter.orders(mIsPayed,1,mPageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mStartIndex ++;
                mPresenter.orders(mIsPayed,mStartIndex,mPageSize);
            }
        });
        // Only the unpaid list registers for the long-press menu, so delete is offered nowhere
        // else. The inner ListView from getRefreshableView is what receives the long press.
        if (!mIsPayed )
            registerForContextMenu(mListView.getRefreshableView());

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's adapter, which counts the refresh header in its
                // positions, so no offset is applied here, unlike in the context menu.
                Order order = (Order) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_id", order.id);
                startActivity(intent);
                mListener.startActivityAnim();
            }
        });
    }

    /**
     * Created in initData; refresh, delete and paging requests all go through this one presenter.
     */
    OrderPresenter mPresenter;
    private MyAdapter adapter;
    @Override
    protected void initData() {
        super.initData();
        mAliPayUtil = new AliPayUtil(getActivity());
        mPresenter = new OrderPresenter(this);
        // The adapter is created once and bound to mOrders; later calls reuse it, so orders
        // already loaded stay in the list.
        if (adapter == null) {
            adapter = new MyAdapter(getActivity(), mOrders);
            mListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // This progress indicator stays up until onOrdersSuccess or onOrdersError stops it.
        if (mListener != null)
            mListener.onStartProgress("加载中...");
        // The first load uses mStartIndex, which starts at 1, the page pull-down refresh asks for.
        mPresenter.orders(mIsPayed,mStartIndex,mPageSize);
    }
    /**
     * Menu item id that onContextItemSelected matches on.
     */
    public static final int DEL = 101;
    // add context menu


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        menu.add(0, DEL, 0, "删除");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        Log.d(getClass().getSimpleName(),"onContextItemSelected");
        AdapterView.AdapterContextMenuInfo info = null;
        try
        {
            info = (AdapterView.AdapterContextMenuInfo) item
                    .getMenuInfo();
            if (info != null)
            {
                // 列表有下拉刷新头部，位置需减一
                int pos = info.position - 1;
                // The header-adjusted pos indexes the raw order list. It is also sent with the
                // delete request and comes back in onDeleteOrderSuccess to remove that same row.
                Order order = (Order) adapter.getItem(pos);
                if (order != null)
                {

                    switch (item.getItemId())
                    {
                        case DEL:
                            // The paid flag is checked again, so a delete request is only sent
                            // from the unpaid list.
                            if (!mIsPayed) {
                                // delete
                                mListener.onStartProgress("删除中...");

                                mPresenter.deleteOrder(order.id, pos);
                            }
                            break;
                        default:
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception from the cast or lookup, such as a position outside the list, is
            // printed, and the event still goes on to super.
            ex.printStackTrace();
        }

        // The result of super is returned whether or not a delete was sent.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time if the host activity does not implement the listener, because
            // the list and its callbacks call it.
            mListener = (OnOrderPayedFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnOrderPayedFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so that presenter callbacks arriving after detach skip their null-checked
        // progress calls.
        mListener = null;
    }
    private OnOrderPayedFragmentListener mListener;
    @Override
    public void onLogin() {

    }

    @Override
    public void onOrdersSuccess(RespOrders orders) {
        // Ends the pull animation first, whether this answer came from pull-down, pull-up or the
        // first load.
        mListView.onRefreshComplete();
        if (mListener != null)
            mListener.onStopProgress();
        updateAndAddData(orders.datas);
        // The adapter already holds mOrders, so this rebinds the same list before the redraw.
        adapter.setList(mOrders);
        adapter.notifyDataSetChanged();
        // An empty page means the index raised by pull-up pointed past the last page, so it is
        // stepped back.
        if (orders.datas.size() <=0 && mStartIndex > 0)
            mStartIndex --;

    }
    /**
     * 如果为唯一 则添加该数据进入list 如果不是唯一则更新list的数据
     *
     * @param list
     */
    private void updateAndAddData(List<Order> list) {
        // A null page leaves the list unchanged. An order whose id already exists replaces that
        // entry at the same index; any other order is appended unless the list already contains an
        // equal entry. So a refreshed first page updates rows without reordering them.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Order bill = list.get(i);
                int index = IsExistData(bill.id);
                if (index == -1) {
                    ListUtils.addDistinctEntry(mOrders, bill);
                } else {
                    mOrders.set(index, bill);
                }
            }
        }
    }

    /**
     * Linear scan that returns the index of the first non-null order with a matching id, or -1
     * when none matches.
     */
    private int IsExistData(String id) {

        int ret = -1;
        for (int i = 0; i < mOrders.size(); i++) {
            Order bill = mOrders.get(i);
            if ( bill != null && StringUtils.isEquals(bill.id, id))
                return i;
        }

        return ret;
    }

    /**
     * Backing list shared with the adapter; merges and deletes both change this one list.
     */
    private List<Order> mOrders = new ArrayList<Order>();

    @Override
    public void onOrdersError(BaseResponse response) {
        mListView.onRefreshComplete();
        if (mListener != null)
            mListener.onStopProgress();
        // A failed page request undoes the raise made by pull-up, so the same page is asked for
        // again next time.
        if (mStartIndex > 0)
            mStartIndex --;
    }

    @Override
    public void onDeleteOrderError(BaseResponse response, int pos) {
        // On failure the row stays in the list; only the progress indicator is stopped.
        SignApplication.getInstance().midToast("订单删除失败");
        if (mListener != null)
            mListener.onStopProgress();
    }

    @Override
    public void onDeleteOrderSuccess(BaseResponse response, int pos) {
        if (mListener != null)
            mListener.onStopProgress();
        // pos is the header-adjusted index from onContextItemSelected; deleteItem ignores it if it
        // is past the end of the list.
        adapter.deleteItem(pos);
    }

    @Override
    public void onShowMessage(String message) {

    }

    /**
     * Caches the row's child views in the row tag, so recycled rows skip the findViewById calls.
     */
    public class ViewHolder {
        LinearLayout mLlContent;
        TextView mTvCreateTime;
        TextView mTvName;
        TextView mTvTotalCount;
        RelativeLayout mRlCenter;
        TextView mTvSignedCount;
        TextView mTvTotalPrice;
        RelativeLayout mRlPay;
        Button mBtnPay;
    }

    /**
     * Binds orders to rows. It reads the fragment's mIsPayed, getActivity() and mListener, so it
     * is an inner class.
     */
    public class MyAdapter extends BaseAdapter {

        private final Context context;
        private LayoutInflater inflater;
        private List<Order> list;

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged.
         */
        public void setList(List<Order> list) {
            this.list = list;
        }

        public MyAdapter(Context context, List<Order> list) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        /**
         * Out-of-range positions are ignored; a valid one is removed and the list redrawn at once.
         */
        public void deleteItem(int position) {
            if (list != null && list.size() > position) {
                list.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change when rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_order_pay, null);
                holder.mLlContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
                holder.mTvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
                holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.mTvTotalCount = (TextView) convertView.findViewById(R.id.tv_total_count);
                holder.mRlCenter = (RelativeLayout) convertView.findViewById(R.id.rl_center);
                holder.mTvSignedCount = (TextView) convertView.findViewById(R.id.tv_signed_count);
                holder.mTvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
                holder.mRlPay = (RelativeLayout) convertView.findViewById(R.id.rl_pay);
                holder.mBtnPay = (Button) convertView.findViewById(R.id.btn_pay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Order order = list.get(position);
            // createTime is taken as epoch milliseconds through the java.sql.Date(long)
            // constructor, then formatted to minutes.
            holder.mTvCreateTime.setText("订单创建日期：" + DateUtil.DateToString(new Date(order.createTime), "yyyy-MM-dd HH:mm"));
            Log.d(OrderPayedFragment.class.getSimpleName(),"order.createTime=" + order.createTime);
            holder.mTvName.setText(order.menu.name);
            holder.mTvTotalCount.setText(Common.formatSignCount(order.totalSignNum));
            // Paid rows show the center block and hide the pay area. Unpaid rows keep the center
            // block's space (INVISIBLE) but show the pay button.
            if (mIsPayed) {
                holder.mRlCenter.setVisibility(View.VISIBLE);
                holder.mRlPay.setVisibility(View.GONE);
            } else {
                holder.mRlCenter.setVisibility(View.INVISIBLE);
                holder.mRlPay.setVisibility(View.VISIBLE);
            }
            // Concatenating with an empty string passes a String, so a number is never taken by
            // setText as a resource id.
            holder.mTvSignedCount.setText("" +order.used);
            holder.mTvTotalPrice.setText("" +order.price);

            // The listener is reset on every bind, so a recycled row always pays for the order it
            // is showing now.
            holder.mBtnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderRechargeActivity.class);
                    // The key must match OrderRechargeActivity.INTENT_ORDER, which reads the order
                    // back with getSerializableExtra.
                    intent.putExtra("order", order);
                    startActivity(intent);
                    mListener.startActivityAnim();
                }
            });
            holder.mLlContent.setFocusable(false);
            return convertView;
        }
    }

    /**
     * Callbacks the host activity supplies: the progress indicator and the transition animation
     * run after starting another activity.
     */
    public interface OnOrderPayedFragmentListener {
        public void onStartProgress(String message);

        public void startActivityAnim();

        public void onStopProgress();

    }
}
