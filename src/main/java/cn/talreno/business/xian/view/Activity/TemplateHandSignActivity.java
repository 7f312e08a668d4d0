/*
 * Hand-signature screen for template signing. The title back button and the hardware back key both
 * open the same confirmation dialog instead of leaving at once. Choosing "放弃" returns to
 * TempFileActivity with CLEAR_TOP, and choosing "取消" only closes the dialog.
 */
package cn.talreno.business.xian.view.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talreno.business.xian.view.Activity.Template.TempFileActivity;

public class TemplateHandSignActivity extends HandSignActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Runs after super.setListener so that it replaces the parent's listener on the title back
        // button.
        mTitlePrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveUp();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the screen directly; it only asks for
        // confirmation.
        giveUp();
    }

    private void giveUp() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).
                setMessage("确定放弃签署吗").
                setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(TemplateHandSignActivity.this, TempFileActivity.class);
                        // CLEAR_TOP brings an existing TempFileActivity back to the front and
                        // removes the activities above it, this one included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).
                create();
        alertDialog.show();
    }

}
