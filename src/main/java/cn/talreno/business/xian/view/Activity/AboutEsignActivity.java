/*
 * An about screen: it shows the version string returned by TimevaleComm and turns four rows into
 * navigation. The help, feedback and agreement rows each start their own activity and then play
 * the right-in, left-out transition. The version-update row opens no screen and asks UpdateManager
 * to check for a new version instead. Views are looked up in initView and their listeners are
 * attached in setListener, so the lookups must run before the listeners are set.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.UpdateManager;
import cn.talreno.business.xian.util.signpad.TimevaleComm;

public class AboutEsignActivity extends BaseActivity {

    private TextView mVersion;
    private RelativeLayout rlHelp;
    private RelativeLayout rlFeedback;
    private RelativeLayout rlVersionUpdate;

    private TextView tv_agreement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_esign);
    }

    @Override
    protected void initView() {
        rlHelp = (RelativeLayout) findViewById(R.id.rlHelp);
        rlFeedback = (RelativeLayout) findViewById(R.id.rlFeedBack);
        rlVersionUpdate = (RelativeLayout) findViewById(R.id.rlVersionUpdate);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        mVersion = (TextView) findViewById(R.id.tvVersion);
        // The label is filled once, when the views are bound, and is not refreshed later in this
        // screen's lifetime.
        mVersion.setText(TimevaleComm.getVersion());

        // The title bar views come from BaseActivity; the right-hand button is hidden because this
        // screen has no next action.
        mTitleText.setText("关于");
        mTitleNext.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener()
    {
        rlHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutEsignActivity.this,HelpActivity.class);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });

        rlFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutEsignActivity.this,FeedbackActivity.class);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });

        rlVersionUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new UpdateManager is built for each tap, with this activity as its context,
                // and checkUpdate is called with the flags true and false.
                UpdateManager update = new UpdateManager(AboutEsignActivity.this);
                update.checkUpdate(true,false);

            }
        });
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutEsignActivity.this,AgreementActivity.class);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });
    }

    /**
     * Left empty because all content is set up in initView.
     */
    @Override
    protected void initData()
    {

    }

}
