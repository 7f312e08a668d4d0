/*
 * Shows a single guide image; tapping it records in the application-wide SignApplication instance
 * that guidance has been seen, then closes the screen.
 */
package cn.talreno.business.xian.view.Activity.Guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;

public class GuildDocumentActivity extends Activity {

    private ImageView mycouponhelpTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_document);

        mycouponhelpTip = (ImageView) findViewById(R.id.mycouponhelpTip);
        mycouponhelpTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before finish so that it is stored even though this screen then
                // goes away.
                SignApplication.getInstance().setGuided(true);
                finish();
            }
        });
    }
}
