/*
 * Runs the inherited first face-verification step with an "entrance" extra of "template" in its
 * own intent, and hides the inherited change button.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.os.Bundle;
import android.view.View;

import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;

/**
 * 个人认证
 */
public class TempAuthActivity extends FaceStep1Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is written after super.onCreate, so only code that reads getIntent() later
        // sees it.
        getIntent().putExtra("entrance", "template");
    }

    @Override
    protected void initView() {
        super.initView();
        mBtnChange.setVisibility(View.INVISIBLE);
    }

}
