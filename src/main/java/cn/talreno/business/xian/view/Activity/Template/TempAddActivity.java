/*
 * Adds new rows to a table group of the template, reusing TempEditActivity's form for the group
 * named by key. "Continue" stores the row and clears the form for the next one, while "save"
 * stores the row and returns. The back arrow and the system back return without adding a row.
 * Every return path goes through onBackPressed, which hands the updated template to
 * TempAttach1Activity as an OK result.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;

import java.util.HashMap;

public class TempAddActivity extends TempEditActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        // Shows the continue and save buttons that are used only when adding rows.
        ll_btn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add()) {
                    midToast("添加成功");
                    reset();
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add()) {
                    reset();
                    onBackPressed();
                }
            }
        });
        mTitlePrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The form is cleared before the result is sent.
        reset();
        Intent mIntent = new Intent(TempAddActivity.this, TempAttach1Activity.class);
        mIntent.putExtra("template", mTemplate);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(Activity.RESULT_OK, mIntent);
        finish();
        finishRightOutAnimation();
    }

    /**
     * Builds one row map from the group's children, storing "" for null values through getValue,
     * and appends it to values. Only the first child is required: if it is empty, a toast is shown
     * and false is returned without adding anything. Example: children name="Li" and phone=null
     * give {name:"Li", phone:""}.
     */
    private boolean add() {
        // A new map is created on each call because values keeps the reference; reusing one map
        // would change rows added earlier.
        map = new HashMap<String, String>();
        for (int i = 0; i < inputInfo.childrens.size(); i++) {
            TemplateInputInfo childrensItem = inputInfo.childrens.get(i);
            if (i == 0 && StringUtils.isEmpty(childrensItem.value)) {
                midToast(childrensItem.alt + "必填");
                return false;
            }
            map.put(childrensItem.key, TempAttach1Activity.getValue(childrensItem));
        }
        inputInfo.values.add(map);

        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        // This screen has its own save buttons, so the title "next" is hidden.
        mTitleNext.setVisibility(View.INVISIBLE);

    }

    @Override
    public void setData() {
    }
    @Override
    public void setTitle() {
        if (mTemplate.infos != null) {
            int length = mTemplate.infos.size();
            for (int i = 0; i < length; i++) {
                TemplateInputInfo mInputInfo = mTemplate.infos.get(i);
                if (StringUtils.isEquals(mInputInfo.key, key)) {
                    mTitleText.setText(mInputInfo.alt);
                }
            }
        }
    }
}
