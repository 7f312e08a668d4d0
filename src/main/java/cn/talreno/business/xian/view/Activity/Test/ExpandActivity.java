/*
 * Test screen that shows fixed groups and items in an ExpandableListView. The adapter reads GROUPS
 * and ITEMS by position, so ITEMS must hold one row per group. Each row view is inflated fresh by
 * row(), which sets its text on the view with id txt.
 */
package cn.talreno.business.xian.view.Activity.Test;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.view.Activity.BaseActivity;

/**
 * Test screen: an ExpandableListView of fixed sample groups, drawn with the expendlist_group and
 * expendlist_item rows that the template screen uses.
 */
public class ExpandActivity extends BaseActivity {
    private static final String[] GROUPS = {"分组一", "分组二", "分组三"};
    /**
     * The three rows hold two, one and three children, matching GROUPS index for index.
     */
    private static final String[][] ITEMS = {{"条目 1-1", "条目 1-2"}, {"条目 2-1"}, {"条目 3-1", "条目 3-2", "条目 3-3"}};

    private ExpandableListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand);
    }

    @Override
    protected void initView() {
        mListView = (ExpandableListView) findViewById(R.id.elvExpand);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // The adapter is set in initData, after initView has found mListView.
        mListView.setAdapter(new BaseExpandableListAdapter() {
            @Override
            public int getGroupCount() {
                return GROUPS.length;
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // ITEMS[g].length gives the child count, for example 3 for the third group.
                return ITEMS[groupPosition].length;
            }

            @Override
            public String getGroup(int groupPosition) {
                return GROUPS[groupPosition];
            }

            @Override
            public String getChild(int groupPosition, int childPosition) {
                return ITEMS[groupPosition][childPosition];
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                // Child ids are the child position alone, so the first child of every group has id
                // 0.
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                // convertView is not reused; each call inflates a new row.
                return row(R.layout.expendlist_group, getGroup(groupPosition));
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                return row(R.layout.expendlist_item, getChild(groupPosition, childPosition));
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        });
    }

    private View row(int layout, String text) {
        // The row is inflated with no parent, so the layout root's own layout attributes are not
        // applied. Both row layouts must contain a TextView with id txt, or the cast below fails.
        View view = getLayoutInflater().inflate(layout, null);
        ((TextView) view.findViewById(R.id.txt)).setText(text);
        return view;
    }
}
