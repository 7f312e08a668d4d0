/*
 * Edits the fields of one non-table group of a template, chosen by the "key" extra, and reuses
 * StandardContractActivity's form building. Its rendering override only builds views for the leaf
 * children of the matching group. Both title buttons send the edited template back as an OK result
 * instead of generating a PDF. TempAttach1Activity starts this screen for result and reads the
 * "template" extra back in onActivityResult.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;

public class Standard2ContractActivity extends StandardContractActivity {
    /**
     * Key of the group to edit; it is null when the launcher passes no "key" extra, as
     * TempCategoryActivity does.
     */
    private String key;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra("key");
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleNext.setText("保存");
        // The title buttons are both wired to save and return, so leaving through the back arrow
        // also keeps the edits.
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAndResult();
            }
        });
        mTitlePrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAndResult();
            }
        });
    }

    /**
     * Serializable extras are copied between activities, so the caller only sees the edits by
     * taking the template out of this result intent. It then replaces its own copy with that
     * template.
     */
    private void finishAndResult() {
        Intent mIntent = new Intent(Standard2ContractActivity.this,TempAttach1Activity.class);
        mIntent.putExtra("template",mTemplate);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(Activity.RESULT_OK, mIntent);
        finish();
        finishRightOutAnimation();
    }

    @Override
    protected void rendererContract() {
        if (mTemplate.infos != null) {
            int length = mTemplate.infos.size();
            for (int i = 0; i < length; i++) {
                TemplateInputInfo mInputInfo = mTemplate.infos.get(i);
                if(!StringUtils.isEquals(mInputInfo.key,key)){
                    continue;
                }
                if (mInputInfo.childrens != null) {
                    for (int j = 0; j < mInputInfo.childrens.size(); j++) {
                        TemplateInputInfo childrensItem = mInputInfo.childrens.get(j);
                        //TODO 测试使用
                        if(SignApplication.getInstance().isDebug()){
                            testData(childrensItem);
                        }
                        if (childrensItem.isleaf) {
                            if (childrensItem.type.equals("String")) {
                                mContent.addView(TempAccountActivity.InitEditText(this, childrensItem,mTemplate,false,"",false));
                                mContent.addView(TempAccountActivity.InitLine(this, true));
                            } else if (childrensItem.type.equals("file")) {
                                mContent.addView(TempAccountActivity.InitUploadFileView(this, childrensItem));
                            } else if (childrensItem.type.equals("Date")) {
                                mContent.addView(TempAccountActivity.InitDateView(this, childrensItem,datePicker,mTemplate));
                                mContent.addView(TempAccountActivity.InitLine(this, true));
                                Log.i("devtag","add View date");
                            }
                        }
                    }
                }
            }
        }
    }

}
