/*
 * Opens a contract preview through the inherited image album screen, reading the template from the
 * intent and making the title "next" button visible. Tapping "next" passes the same template on to
 * TempAttach1Activity and finishes this screen, so back navigation skips the preview.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.view.Activity.ImageAlbum.OssKeyImageAlbumActivity;

/**
 * 合同预览
 */
public class ContractPreviewActivity extends OssKeyImageAlbumActivity {

    Template template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The template is not shown here; it is only kept so it can be handed to the next screen.
        template = (Template) getIntent().getSerializableExtra("template");
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleNext.setVisibility(View.VISIBLE);
    }
    @Override
    protected void setListener(){
        super.setListener();
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContractPreviewActivity.this,TempAttach1Activity.class);
                intent.putExtra("template",template);
                startActivity(intent);
                rightInLeftOutAnimation();
                // Finishing after starting the next screen removes the preview from the back
                // stack.
                finish();
            }
        });
    }

}
