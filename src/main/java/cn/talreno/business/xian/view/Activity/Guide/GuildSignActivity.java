/*
 * Last guide screen, reached from GuildMineActivity: tapping the tip image records in
 * SignApplication that guidance is done and closes the screen, which ends the guide.
 */
package cn.talreno.business.xian.view.Activity.Guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;

public class GuildSignActivity extends Activity {

    private ImageView mycouponhelpTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_sign);

        mycouponhelpTip = (ImageView) findViewById(R.id.mycouponhelpTip);
        mycouponhelpTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is where the guide opened by GuildMineActivity marks itself complete.
                SignApplication.getInstance().setGuided(true);
                finish();
            }
        });
    }
}
