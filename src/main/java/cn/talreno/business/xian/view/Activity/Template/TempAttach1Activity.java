/*
 * Acts as the hub for filling a template, showing an expandable list with one group per top-level
 * input info and one child row per stored values map of a table group. A non-table group header
 * opens Standard2ContractActivity. "Add" on an editable table opens TempAddActivity, and tapping a
 * row opens TempEditActivity with that row index. Each of these returns the whole template as a
 * result, and that template replaces mTemplate. A long press on an editable row offers deletion.
 * "Next" turns the template into JSON and asks TempAttach1Presenter for a PDF; on success the
 * screen moves to SignPrepareDraftActivity.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.business.xian.presenter.Template.TempAttach1Presenter;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareDraftActivity;
import cn.talreno.business.xian.view.Interface.ITempAttach1View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TempAttach1Activity extends BaseActivity implements ITempAttach1View {

    /**
     * One request code is shared by all three sub-screens; onActivityResult does not tell them
     * apart.
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * Item id of the only context menu entry, "delete".
     */
    public static final int DEL = Menu.FIRST;

    private Template mTemplate;
    private ExpandableListView mListView;
    private MyExpandableListViewAdapter mAdapter;
    /**
     * The row list whose context menu was opened last. It is set in onCreateContextMenu and read
     * in onContextItemSelected.
     */
    private List<HashMap> listValues = null;
    /**
     * Index of that row inside listValues, stored alongside it so the delete knows which entry to
     * remove.
     */
    private int mCurrentChildPosition=-1;//当前数据list上下文菜单的条目位置


    TempAttach1Presenter mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_attach1);
        // This copy is replaced wholesale whenever a sub-screen returns OK.
        mTemplate = (Template) getIntent().getSerializableExtra("template");
        mPresenter = new TempAttach1Presenter(this);
    }

    @Override
    protected void initView() {
        mTitleText.setText(mTemplate.name);
        mListView = (ExpandableListView) findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject mJsonData = listTempLateInfoToJson(mTemplate.infos);
                // A null result means the conversion threw, for example on missing childrens or
                // values.
                if (mJsonData == null) {
                    midToast("合同数据有误，请检查后重试");
                    return;
                }
                // Unlike StandardContractActivity, this progress dialog can be cancelled.
                showProgressDialog("正在生成合同",true);
                mPresenter.SaveTemplatePdf(mTemplate.id,mJsonData.toString());
                Log.d(TAG, mJsonData.toString());
            }
        });
    }

    @Override
    protected void initData() {
        mTitleNext.setText("下一步");
        // Leaf values are reset before the adapter first reads the template.
        initInputInfoData(mTemplate.infos);

        mAdapter = new MyExpandableListViewAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setGroupIndicator(null);
        expaned();
    }

    private void expaned(){
        // Right after setAdapter every group is collapsed, so the flat item count equals the group
        // count and every group gets expanded.
        int count = mListView.getCount();
        for (int i=0; i<count; i++){
            mListView.expandGroup(i);
        }
    }
    /**
     * 列表
     *
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        private Context context;
        public MyExpandableListViewAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            // The adapter reads mTemplate at call time instead of keeping its own list, so
            // notifyDataSetChanged shows a template replaced in onActivityResult.
            return mTemplate.infos.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with null or empty values shows no rows.
            return  !ListUtils.isEmpty(mTemplate.infos.get(groupPosition).values) ? mTemplate.infos.get(groupPosition).values.size() : 0;
        }

        @Override
        public TemplateInputInfo getGroup(int groupPosition) {
            return mTemplate.infos.get(groupPosition);
        }

        @Override
        public HashMap getChild(int groupPosition, int childPosition) {
            return !ListUtils.isEmpty(mTemplate.infos.get(groupPosition).values) ? mTemplate.infos.get(groupPosition).values.get(childPosition):null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inflater = TempAttach1Activity.this.getLayoutInflater();
            inflater = LayoutInflater.from(context);
            // A new group view is inflated on every call, so listeners set on one group never stay
            // on a view shown for another.
            View itemView = inflater.inflate(R.layout.expendlist_group, null);
            TextView txt = (TextView) itemView.findViewById(R.id.txt);
            TextView tvAdd =  (TextView) itemView.findViewById(R.id.tvAdd);
            RelativeLayout rl_content =(RelativeLayout) itemView.findViewById(R.id.rl_content);
            txt.setText(getGroup(groupPosition).alt);
            // Only non-table groups open the field form when their header is tapped.
            if(!getGroup(groupPosition).isTable){
                rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TempAttach1Activity.this, Standard2ContractActivity.class);
                        intent.putExtra("template",mTemplate);
                        intent.putExtra("key",getGroup(groupPosition).key);
                        startActivityForResult(intent,REQUEST_CODE);
                        rightInLeftOutAnimation();
                    }
                });
            }
            // The add button appears only for table groups without preset rows
            // (childHasInitValue), so tables with preset rows cannot grow.
            if (getGroup(groupPosition).isTable && !getGroup(groupPosition).childHasInitValue) {
                tvAdd.setVisibility(View.VISIBLE);
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TempAttach1Activity.this, TempAddActivity.class);
                        intent.putExtra("template",mTemplate);
                        intent.putExtra("key",getGroup(groupPosition).key);
                        startActivityForResult(intent,REQUEST_CODE);
                        rightInLeftOutAnimation();
                    }
                });
            }
            return itemView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ItemHolder item = null;
            if (convertView == null) {
                TempAttach1Activity.this.getLayoutInflater();
                convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_item, null);
                item = new ItemHolder();
                item.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                item.txt = (TextView) convertView.findViewById(R.id.txt);
                convertView.setTag(item);
            } else {
                item = (ItemHolder) convertView.getTag();
            }

            // A row is labelled by its value for the group's first child key, the same field add()
            // requires. Example: first child key "name" and row {name:"Li", phone:""} give the
            // label "Li".
            String key = getGroup(groupPosition).childrens.get(0).key;
            item.txt.setText((String) getChild(groupPosition, childPosition).get(key));
            item.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TempAttach1Activity.this, TempEditActivity.class);
                    intent.putExtra("template",mTemplate);
                    intent.putExtra("key",getGroup(groupPosition).key);
                    intent.putExtra("row", childPosition);
                    startActivityForResult(intent,REQUEST_CODE);
                    rightInLeftOutAnimation();
                }
            });
            // Row views are recycled, so a listener is set in both branches. Rows of preset tables
            // get an empty menu instead of keeping a delete listener from a reused view.
            if(!getGroup(groupPosition).childHasInitValue){
                item.rl_content.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                        // This is the group's own values list, so removing from it changes
                        // mTemplate directly.
                        listValues = getGroup(groupPosition).values;
                        mCurrentChildPosition = childPosition;
                        contextMenu.setHeaderTitle("选择操作");
                        contextMenu.add(0, DEL, 0, "删除");
                    }
                });
            }else{
                item.rl_content.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    }
                });
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    class GroupHolder {

    }

    class ItemHolder {
        public TextView txt;
        public RelativeLayout rl_content;
    }

    /**
     * 转json
     */
    public JSONObject listTempLateInfoToJson(List<TemplateInputInfo> info) {
        JSONObject jsonObj = new JSONObject();
        try {
            for (int i = 0; i < info.size(); i++) {
                TemplateInputInfo templateInput = info.get(i);
                if (!templateInput.isTable) {
                    JSONObject childJsonObj = new JSONObject();
                    for (int j = 0; j < templateInput.childrens.size(); j++) {
                        childJsonObj.put(templateInput.childrens.get(j).key, getValue(templateInput.childrens.get(j)));
                    }
                    jsonObj.put(templateInput.key, childJsonObj);
                } else {
                    JSONArray array = new JSONArray();
                    for (int j = 0; j < templateInput.values.size(); j++) {
                        JSONObject childJsonObj = new JSONObject();
                        HashMap<String,String> tempMap = templateInput.values.get(j);
                        Iterator iter = tempMap.entrySet().iterator();
                        while (iter.hasNext()){
                            Map.Entry entry = (Map.Entry) iter.next();
                            // Concatenation with "" turns each key and value into a String; a null
                            // value becomes the text "null".
                            childJsonObj.put(entry.getKey()+"",entry.getValue() + "");
                        }
                        array.put(childJsonObj);
                    }
                    jsonObj.put(templateInput.key, array);
                }

            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
        return jsonObj;
    }

    public static String getValue(TemplateInputInfo input) {
        // Maps a null value to "", so built JSON and row maps never hold null from a field.
        return input.value == null ? "" : input.value;
    }

    /**
     * Leaf entries at this level have their value reset to "" before the list is shown.
     */
    public void initInputInfoData(List<TemplateInputInfo> info) {
        for (int i = 0; i < info.size(); i++) {
            TemplateInputInfo templateInput = info.get(i);
            if (templateInput.isleaf) {
                templateInput.value = ("");
            } else {
                listTempLateInfoToJson(templateInput.childrens);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results replace the template; a cancelled sub-screen leaves the current data as
        // it was.
        if (resultCode == Activity.RESULT_OK ) {
            mTemplate = (Template)data.getSerializableExtra("template");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveTemplatePdfError(BaseResponse response){
        hideProgressDialog();
        if(response.errShow){
            midToast(response.msg);
        }
    }

    @Override
    public void onSaveTemplatePdfSuccess(int docId, String url) {
        hideProgressDialog();
        //合同对象
        DocumentBean document = new DocumentBean();
        document.docId = docId;
        document.docName = mTemplate.name;
        document.docType = EnumDocumentType.Draft;
        Intent intent = new Intent(this, SignPrepareDraftActivity.class);
        intent.putExtra("doc_type", document.docType);
        intent.putExtra("doc_all_info", document);
        rightInLeftOutAnimation();
        startActivity(intent);
        finish();
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The index is checked against the current size, so a stale position that is now past the
        // end removes nothing. Since DEL is the only menu item, any selection deletes.
        if(!ListUtils.isEmpty(listValues)&& mCurrentChildPosition < listValues.size() ){
            listValues.remove(mCurrentChildPosition);
        }
        mAdapter.notifyDataSetChanged();
        return super.onContextItemSelected(item);
    }
}
