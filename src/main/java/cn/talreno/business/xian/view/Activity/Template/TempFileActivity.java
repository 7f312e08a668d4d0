/*
 * Lists the templates fetched by TemplateFilePresenter in a pull-to-refresh list and opens
 * TempContractActivity for a tapped template. Paging is offset based: mStartIndex and mPageSize
 * are passed to the presenter, which reports back through onGetTemplatePageSuccess or
 * onGetTemplatePageError. Pulling down restarts at offset 0 and pulling up advances by one page.
 * Each result is merged by template id into mPage.templates, which MyAdapter reads directly. A
 * page is also requested from initView and on every onStart, at the current offset.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.bean.Template.TemplatePage;
import cn.talreno.business.xian.presenter.Template.TemplateFilePresenter;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Interface.ITemplateFileView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class TempFileActivity extends BaseActivity implements ITemplateFileView {

    private PullToRefreshListView mListview;
    private MyAdapter mAdapter;
    private TemplatePage mPage = new TemplatePage();

    private TemplateFilePresenter mPresenter;
    /**
     * mStartIndex is the offset of the last requested page; it moves back when a request fails or
     * returns nothing, so the next pull-up asks for the same page again.
     */
    private int mStartIndex = 0, mPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_file);
        mPresenter = new TemplateFilePresenter(this);
    }

    @Override
    protected void initView() {
        mListview = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down and pull-up, which map to the two callbacks of the
        // OnRefreshListener2 set in setListener.
        mListview.setMode(PullToRefreshBase.Mode.BOTH);
        initListView();

        mPresenter.getTemplatePage(mStartIndex, mPageSize);
        mTitleText.setText("模板");
        mTitleNext.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        mListview.getRefreshableView().setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the Template from the adapter at the clicked position and passes it on as
                // the template extra.
                Template temp = (Template) parent.getAdapter().getItem(position);
                Intent i = new Intent(TempFileActivity.this, TempContractActivity.class);
                i.putExtra("template", temp);
                startActivity(i);
                rightInLeftOutAnimation();
            }
        });
        mListview.getRefreshableView().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {

            }
        });
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets only the offset; the list is not cleared, so refetched templates replace
                // entries by id and entries not returned stay.
                mStartIndex = 0;
                refreshListview();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // For example, from offset 10 a pull-up requests offset 20 with the page size of
                // 10.
                mStartIndex = mStartIndex + mPageSize;
                mPresenter.getTemplatePage(mStartIndex, mPageSize);
            }
        });
    }

    @Override
    protected void initData() {


    }

    private void initListView() {
        mAdapter = new MyAdapter(this);
        mListview.setAdapter(mAdapter);
    }

    private void refreshListview() {
        mPresenter.getTemplatePage(mStartIndex, mPageSize);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetches the page at the current offset each time the activity starts, for example on
        // returning from TempContractActivity.
        refreshListview();
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // Reads mPage.templates live, so notifyDataSetChanged after a merge is enough to show
            // new rows.
            return mPage.templates.size();
        }

        public Object getItem(int arg0) {
            // Out-of-range positions yield null instead of throwing.
            return mPage.templates != null
                    && mPage.templates.size() > arg0 ? mPage.templates.get(arg0) : null;
        }

        public long getItemId(int arg0) {
            // Every item reports id 0; the click handler uses position and getItem, not the id.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder n_holder = null;
            // A new row view is inflated only when none is recycled; the holder stored in its tag
            // saves repeating findViewById.
            if (convertView == null) {
                n_holder = new ViewHolder();
                convertView = this.mInflater.inflate(R.layout.listview_template_file, null);
                n_holder.tvname = (TextView) convertView.findViewById(R.id.tvname);

                convertView.setTag(n_holder);
            } else {
                n_holder = (ViewHolder) convertView.getTag();
            }
            Template temp = mPage.templates.get(position);
            n_holder.tvname.setText(temp.name);

            return convertView;
        }

        public final class ViewHolder {
            public TextView tvname;

        }
    }

    /**
     * For each fetched template, replaces the entry with the same id in place or else appends it
     * through addDistinctEntry, so a page fetched twice does not add duplicate rows.
     */
    private void updateAndAddData(List<Template> docList) {
        for (int i = 0; i < docList.size(); i++) {
            Template doc = docList.get(i);
            int index = IsExistData(doc.id);
            if (index == -1) {
                ListUtils.addDistinctEntry(mPage.templates, doc);
            } else {
                mPage.templates.set(index, doc);
            }
        }
    }

    /**
     * Linear search by id that skips null entries; returns the index of the first match or -1.
     */
    private int IsExistData(int id) {
        for (int i = 0; i < mPage.templates.size(); i++) {
            Template tmp = mPage.templates.get(i);
            if (tmp != null && tmp.id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * On error the offset is moved back one page and the refresh indicator is stopped.
     */
    @Override
    public void onGetTemplatePageError(JSONObject json) {
        // The guard keeps the offset from going below 0: at offset 0 it stays 0, and at 20 it
        // becomes 10.
        if (mStartIndex >= mPageSize) {
            mStartIndex -= mPageSize;
        }
        mListview.onRefreshComplete();
    }

    @Override
    public void onGetTemplatePageSuccess(TemplatePage page) {
        updateAndAddData(page.templates);
        mAdapter.notifyDataSetChanged();

        // An empty page steps the offset back; from 20 an empty result leaves 10, so the next
        // pull-up asks for 20 again.
        if (page.templates.size() <= 0) {
            mStartIndex -= mPageSize;
        }
        // Stops the pull indicator for either direction; without it the list would stay in the
        // refreshing state.
        mListview.onRefreshComplete();
    }
}
