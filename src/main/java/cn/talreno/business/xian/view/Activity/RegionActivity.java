/*
 * Lets the user pick a region for real-name verification and routes to the matching first step.
 * The mainland row opens FaceStep1Activity, and the other four rows open one of two auth screens,
 * each tagged with a person_area code. The ShowSkip extra, which defaults to true when absent,
 * sets up the title bar. With skip on, the right title button reads skip, the back button is
 * hidden, and both the skip button and the back key raise a confirmation dialog. With skip off,
 * the back button shows and back behaves normally.
 */
package cn.talreno.business.xian.view.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.view.Activity.Auth.AuthGangAoStep1Activity;
import cn.talreno.business.xian.view.Activity.Auth.AuthTaiWanOrForeignStep1Activity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;

public class RegionActivity extends BaseActivity {

    RelativeLayout rlChinese;
    RelativeLayout rlHongKong;
    RelativeLayout rlAoMen;
    RelativeLayout rlTaiWang;
    RelativeLayout rlForeign;

    /**
     * A boxed Boolean read in onCreate. initView and onBackPressed both unbox it, so it must be
     * set before either runs, because unboxing a null throws.
     */
    Boolean mShowSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        mShowSkip = getIntent().getBooleanExtra("ShowSkip", true);
    }

    @Override
    protected void initView() {
        rlChinese = (RelativeLayout) findViewById(R.id.rlChinese);
        rlHongKong = (RelativeLayout) findViewById(R.id.rlHongKong);
        rlAoMen = (RelativeLayout) findViewById(R.id.rlAoMen);
        rlTaiWang = (RelativeLayout) findViewById(R.id.rlTaiWang);
        rlForeign = (RelativeLayout) findViewById(R.id.rlForeign);

        mTitleText.setText("实名认证");
        if(mShowSkip){
            mTitleNext.setText("跳过");
            mTitlePrev.setVisibility(View.INVISIBLE);
        }else{
            mTitlePrev.setVisibility(View.VISIBLE);
            mTitleNext.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setListener() {
        rlChinese.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegionActivity.this, FaceStep1Activity.class);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });

        rlHongKong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegionActivity.this, AuthGangAoStep1Activity.class);
                // The person_area code tells the target screen which region was chosen. Codes 1
                // and 2 share AuthGangAoStep1Activity, and codes 3 and 4 share
                // AuthTaiWanOrForeignStep1Activity.
                intent.putExtra("person_area", 1);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });

        rlAoMen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegionActivity.this, AuthGangAoStep1Activity.class);
                intent.putExtra("person_area", 2);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });

        rlTaiWang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegionActivity.this, AuthTaiWanOrForeignStep1Activity.class);
                intent.putExtra("person_area", 3);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });

        rlForeign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegionActivity.this, AuthTaiWanOrForeignStep1Activity.class);
                intent.putExtra("person_area", 4);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });

        mTitleNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skip button reaches the same dialog as the back key by calling
                // onBackPressed. A tap goes through only when isFastClick returns false.
                if (!isFastClick()) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // With skip enabled, back never leaves the screen directly. The positive button's handler
        // is empty, so choosing it only closes the dialog and keeps the user here. The negative
        // button opens MineActivity and finishes this screen.
        if( mShowSkip) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage("只有实名用户才能在线签名")
                    .setPositiveButton("继续实名认证", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton("跳过实名认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(RegionActivity.this, MineActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so returning from
                            // MineActivity does not land back on region selection.
                            finish();
                            finishRightOutAnimation();
                        }
                    }).create();
            alertDialog.show();
        } else{
            super.onBackPressed();
        }
    }
}
