package cn.talreno.business.xian.view.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import cn.talreno.business.xian.enums.EnumDocumentType;

/**
 * Sent-back documents in two tabs, "我退回的" and "被退回的文档"; each tab hosts the usual
 * DocumentManActivity list for its doc_type, with its own title bar hidden ("title" false).
 */
public class DocumentManTabActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();
        addTab(tabHost, EnumDocumentType.ISendBack);
        addTab(tabHost, EnumDocumentType.OtherSendBack);
    }

    private void addTab(TabHost tabHost, EnumDocumentType type) {
        Intent intent = new Intent(this, DocumentManActivity.class);
        intent.putExtra("doc_type", type.value());
        intent.putExtra("title", false);
        // The enum name is the tab tag and its text the label. Tabs appear in addTab order,
        // ISendBack first.
        tabHost.addTab(tabHost.newTabSpec(type.name()).setIndicator(type.text()).setContent(intent));
    }
}
