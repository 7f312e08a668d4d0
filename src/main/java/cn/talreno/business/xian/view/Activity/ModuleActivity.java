/*
 * Shows an entry-choice screen with three tiles that open the document, enterprise and template
 * screens, sending first-time users to a guide and marking the document tab as selected on resume.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;
import cn.talreno.business.xian.view.Activity.Guide.GuildDocumentActivity;
import cn.talreno.business.xian.view.Activity.Template.TempFileActivity;

public class ModuleActivity extends BaseActivity implements View.OnClickListener {
    private View mLlSeal;
    private View mLlTemplate;
    private View mLlBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
    }

    /**
     * The guide is launched before the views are bound, and binding still goes on underneath it.
     */
    protected void initView() {
        boolean isSoupon = SignApplication.getInstance().activityIsGuided();
        if (!isSoupon) {
            Intent intent = new Intent(this, GuildDocumentActivity.class);
            startActivity(intent);
        }
        mLlSeal = findViewById(R.id.llSeal);
        mLlBusiness = findViewById(R.id.llBusiness);
        mLlTemplate = findViewById(R.id.llTemplate);
    }

    @Override
    protected void setListener() {
        mLlSeal.setOnClickListener(this);
        mLlBusiness.setOnClickListener(this);
        mLlTemplate.setOnClickListener(this);
    }

    /**
     * Hides both title-bar buttons, so this screen offers no back or next action in its title.
     */
    @Override
    protected void initData() {
        mTitleNext.setVisibility(View.INVISIBLE);
        mTitleText.setText("入口选择");
        mTitlePrev.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTabDocument.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // The intent starts as DocumentRootActivity, so the seal tile and any unlisted id both
        // open that screen.
        Intent intent = new Intent(this, DocumentRootActivity.class);
        switch (v.getId()) {
            case R.id.llSeal:
                intent.setClass(ModuleActivity.this, DocumentRootActivity.class);
                break;
            case R.id.llBusiness:
                intent.setClass(ModuleActivity.this, EntRootActivity.class);
                break;
            case R.id.llTemplate:
                intent.setClass(ModuleActivity.this, TempFileActivity.class);
                break;
        }
        startActivity(intent);
        rightInLeftOutAnimation();
    }
}
