/*
 * Offers two entries for the template passed in the intent. "Contract info" opens
 * Standard2ContractActivity and "attachment info" opens TempAttach1Activity, both with the same
 * template and without waiting for a result.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.view.Activity.BaseActivity;

/**
 * 合同信息分类
 */
public class TempCategoryActivity extends BaseActivity {
    View rlContractInfo;
    View rlAttachInfo;

    private Template template;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_category);
    }

    @Override
    protected void initView() {
        rlContractInfo = findViewById(R.id.rlContractInfo);
        rlAttachInfo = findViewById(R.id.rlAttachInfo);
    }

    @Override
    protected void setListener(){
        rlContractInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "key" extra is passed here, so Standard2ContractActivity runs with a null
                // key.
                Intent intent = new Intent(TempCategoryActivity.this, Standard2ContractActivity.class);
                intent.putExtra("template",template);
                startActivity(intent);
            }
        });
        rlAttachInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TempCategoryActivity.this, TempAttach1Activity.class);
                intent.putExtra("template",template);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(){
        // The listeners read this field when tapped, not when they are set, so they see the
        // template whether initData runs before or after setListener.
        template  = (Template) getIntent().getSerializableExtra("template");
        mTitleText.setText("合同信息");

    }

}
