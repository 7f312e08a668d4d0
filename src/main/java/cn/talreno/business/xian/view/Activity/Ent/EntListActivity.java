/*
 * Shows a paged, pull-to-refresh list of enterprises for the document type passed in the launching
 * intent, and keeps the rows in one in-memory list keyed by enterprise id. Each request goes
 * through EntListPresenter, and its result comes back through onGetEntListSuccess or
 * onGetEntListError. Pulling up advances the page index; pulling down reloads from index 0. The
 * callbacks end the refresh animation and step the index back when a page fails or comes back
 * empty. A tap on a row opens EntDocListActivity for that enterprise, and a banner prompts
 * real-name certification while the user is unverified.
 */
package cn.talreno.business.xian.view.Activity.Ent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.Enterprise;
import cn.talreno.business.xian.bean.Enterprise.EnterpriseList;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.EntListPresenter;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;
import cn.talreno.business.xian.view.Interface.IEntListView;
import cn.talreno.network.enums.EnumEntDocType;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class EntListActivity extends BaseActivity implements IEntListView {
    private PullToRefreshListView mListview;
    private MyAdapter mAdapter;
    private List<Enterprise> mData;
    private EnumEntDocType mDocType;
    private RelativeLayout mRlIntroduction;
    private RelativeLayout tip_certification;
    private Button btnCertification;
    EntListPresenter mPresenter;


    /**
     * Zero-based page index sent with each request. It goes up on pull-up and comes back down when
     * that page fails or is empty, but never below 0.
     */
    private int mStartIndex = 0;
    private int mPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_list);
    }

    @Override
    protected void initView() {
        mListview = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        mListview.setMode(PullToRefreshBase.Mode.BOTH);

        mRlIntroduction = (RelativeLayout) findViewById(R.id.rlIntroduction);
        tip_certification = (RelativeLayout) findViewById(R.id.tip_certification);
        btnCertification = (Button) findViewById(R.id.btnCertification);

        // Creates mData and the adapter. updateAndAddData and every adapter method read mData, so
        // it must exist before any list response is handled.
        initListView();
    }

    @Override
    protected void setListener() {
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // One request for the first page, as large as every page loaded so far.
                mPresenter.getEntList(mDocType, 0, (mStartIndex + 1) * mPageSize);
                // Also refreshes the certification banner when the user pulls down.
                getUserinfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index moves forward before the request. The callbacks undo it if the page
                // fails or is empty, so after page 0 a pull-up asks for page 1, and an empty reply
                // puts the index back to 0.
                mStartIndex++;
                refreshListview();

            }

        });

        btnCertification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntListActivity.this, FaceStep1Activity.class);
                startActivity(intent);
                rightInLeftOutAnimation();

            }
        });
    }

    /**
     * Only asks for fresh user info while the cached user is not real-name verified. Once
     * verified, the banner keeps its last visibility.
     */
    private void getUserinfo() {
        if (!SignApplication.getInstance().getUserinfo().isRealName()) {
            mPresenter.getUserInfo();
        }
    }

    @Override
    protected void initData() {
        mPresenter = new EntListPresenter(this);
        // The caller must supply "doc_type" (EntRootActivity does), because getText on the next
        // line dereferences it.
        mDocType = (EnumEntDocType) getIntent().getSerializableExtra("doc_type");
        mTitleText.setText(mDocType.getText());
        mTitleNext.setVisibility(View.INVISIBLE);
        // Either list callback hides this dialog.
        showProgressDialog("正在加载...", true);
        refreshListview();
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserinfo();
    }

    private void refreshListview() {
        mPresenter.getEntList(mDocType, mStartIndex, mPageSize);
        getUserinfo();
    }

    private void initListView() {
        mData = new ArrayList<Enterprise>();
        mAdapter = new EntListActivity.MyAdapter(this);
        mListview.setAdapter(mAdapter);

    }

    @Override
    public void onGetEntListError(BaseResponse baseResponse) {
        hideProgressDialog();
        midToast(baseResponse.msg);
        mListview.onRefreshComplete();
        // Rolling back makes the next pull-up retry the same page instead of skipping it.
        if (mStartIndex > 0) {
            mStartIndex--;
        }
        mListview.onRefreshComplete();
    }


    @Override
    public void OnGetUserInfo(UserBean user) {
        // Visibility follows the application-wide flag, not the user passed in.
        if (!SignApplication.getInstance().isRealNameOk()) {
            tip_certification.setVisibility(View.VISIBLE);
        } else {
            tip_certification.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnGetUserInfoError(BaseResponse base) {

    }

    @Override
    public void onGetEntListSuccess(EnterpriseList entList) {
        hideProgressDialog();
        mListview.onRefreshComplete();
        // Runs before the rollback below, so it sees the index the page was requested with.
        showIntroduction(entList.data);
        updateAndAddData(entList.data);
        mAdapter.notifyDataSetChanged();
        // An empty page means there is nothing further. Stepping back makes the next pull-up ask
        // for the same index again.
        if (entList.data.size() <= 0) {
            if (mStartIndex > 0) {
                mStartIndex--;
            }
        }
        mListview.onRefreshComplete();
    }


    /**
     * Merges a page into mData: an entry whose id is already present replaces that row in place,
     * and the others are appended, keeping existing order. For example, mData [A,B] plus page
     * [B',C] gives [A,B',C]. A null list changes nothing.
     */
    private void updateAndAddData(List<Enterprise> docList) {
        if (docList != null) {
            for (int i = 0; i < docList.size(); i++) {
                Enterprise ent = docList.get(i);
                int index = IsExistData(ent.id);
                if (index == -1) {
                    ListUtils.addDistinctEntry(mData, ent);
                } else {
                    mData.set(index, ent);
                }
            }
        }
    }

    /**
     * Linear scan that skips null rows and returns the first index whose id matches, or -1 when
     * none does.
     */
    private int IsExistData(String doc_id) {
        int ret = -1;
        for (int i = 0; i < mData.size(); i++) {
            Enterprise ent = mData.get(i);
            if (ent != null) {
                if (StringUtils.isEquals(ent.id, doc_id)) {
                    return i;
                }
            }
        }
        return ret;
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {

            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end yield null instead of throwing.
            return mData != null && mData.size() > position ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int arg0) {

            return 1L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Final so the click listener below captures this row's enterprise.
            final Enterprise enterprise = mData.get(position);
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.listview_ent_item, null);
                //获取其他控件对象
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                //把holder存进convertView
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();//直接利用以前的
            }
            // Rebound on every call so that a recycled view opens the enterprise it now shows, not
            // the one it was inflated for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the launching intent, so "doc_type" travels to EntDocListActivity
                    // along with "entId".
                    Intent intent = getIntent();
                    intent.setClass(EntListActivity.this, EntDocListActivity.class);
                    intent.putExtra("entId", enterprise.id);
                    startActivity(intent);
                    rightInLeftOutAnimation();
                }
            });

            //赋值
            holder.tvName.setText(enterprise.name);
            return convertView;
        }
    }

    public final class ViewHolder {
        TextView tvName;
    }


    /**
     * The introduction replaces the list only when page 0 returns an empty, non-null list. A null
     * list, or an empty later page (index 2 returning nothing), keeps the list visible.
     */
    private void showIntroduction(List<Enterprise> list) {
        if (mStartIndex <= 0 && list != null && list.size() <= 0) {
            mRlIntroduction.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.INVISIBLE);
        } else {
            mRlIntroduction.setVisibility(View.INVISIBLE);
            mListview.setVisibility(View.VISIBLE);
        }
    }

}
