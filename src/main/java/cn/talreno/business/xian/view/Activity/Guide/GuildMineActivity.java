/*
 * First step of a two-screen guide: tapping the tip image opens GuildSignActivity and closes this
 * screen, so pressing back on the next screen does not return here.
 */
package cn.talreno.business.xian.view.Activity.Guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.talreno.business.xian.R;

public class GuildMineActivity extends Activity {

    private ImageView mycouponhelpTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_mine);

        mycouponhelpTip = (ImageView) findViewById(R.id.mycouponhelpTip);
        mycouponhelpTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This step does not set the guided flag; GuildSignActivity sets it when its own
                // image is tapped.
                Intent intent = new Intent(GuildMineActivity.this, GuildSignActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
