/*
 * Shows a menu of buttons that each open a feature screen, and handles two round trips that return
 * through onActivityResult. The share button opens a system content chooser under request code
 * 114, and the returned content URI is logged as a path and passed to Common.shareUri. The
 * short-video button starts ShortVideoActivity under REQUEST_CODE_VEDIO, and the returned
 * videoPath extra is forwarded to VideoPlayActivity. initView looks up the buttons and setListener
 * wires them, so those fields stay null until initView has run. shareText is a standalone static
 * helper that builds its own send chooser.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.CameraUtil;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.short_video.ShortVideoActivity;
import cn.talreno.business.xian.util.zxing.CaptureActivity;
import cn.talreno.business.xian.view.Activity.Test.ExpandActivity;
import cn.talreno.business.xian.view.Activity.Test.VideoPlayActivity;

public class NewTechnologyActivity extends BaseActivity
{
    /**
     * Request code for the short-video round trip, which onActivityResult matches to read the
     * videoPath extra. It differs from the 114 used by the file chooser, which keeps the two
     * results apart.
     */
    public final static int REQUEST_CODE_VEDIO   = 111;
    private Button         bt_test,bt_share,bt_short_video,bt_barcode,bt_sign,bt_imageTest,bt_junyu_face;

    private Button         bt_play;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_technology);
    }

    @Override
    protected void initView()
    {
        // setListener dereferences these fields, so it needs initView to have filled them first,
        // or attaching a listener throws a NullPointerException.
        bt_test = (Button) findViewById(R.id.bt_test);
        bt_share = (Button) findViewById(R.id.bt_share);
        bt_short_video = (Button) findViewById(R.id.bt_short_video);
        bt_barcode = (Button) findViewById(R.id.bt_barcode);
        bt_sign = (Button) findViewById(R.id.bt_sign);
        bt_imageTest = (Button) findViewById(R.id.bt_imageTest);
        bt_junyu_face = (Button) findViewById(R.id.bt_junyu_face);
        bt_play = (Button) findViewById(R.id.bt_play);

    }

    @Override
    protected void setListener()
    {
        bt_test.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewTechnologyActivity.this, ExpandActivity.class);
                NewTechnologyActivity.this.startActivity(intent);
            }
        });
        
        bt_share.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                showFileChooser();
            }
        });
        bt_short_video.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewTechnologyActivity.this,ShortVideoActivity.class);
                // Started for a result so the recorded clip comes back through onActivityResult
                // under REQUEST_CODE_VEDIO rather than being lost.
                startActivityForResult(intent, REQUEST_CODE_VEDIO);
            }
        });
        bt_barcode.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewTechnologyActivity.this,CaptureActivity.class);
                startActivity(intent);
            }
        });
        bt_imageTest.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewTechnologyActivity.this,TestImageLoadActivity.class);
                startActivity(intent);
            }
        });
        bt_junyu_face.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
            }
        });
        bt_play.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewTechnologyActivity.this,VideoPlayActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData()
    {
    }
    
    public static void shareText(Context context, String subject, String content)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("application/*");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(sharingIntent, subject));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes, so nothing is shared or
        // played unless resultCode is RESULT_OK.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 114)
            {
                // The resolved file path is only logged. Sharing uses the original content URI and
                // passes the fixed display name 001.pdf, whatever file was picked.
                String filePath = CameraUtil.getPath(NewTechnologyActivity.this, data.getData());
                Log.d("devtag", "filePath="+filePath);
                Common.shareUri(this, "001.pdf", data.getData());
            }else if(requestCode == REQUEST_CODE_VEDIO){
                // The result intent from ShortVideoActivity is expected to carry the recording
                // location under videoPath, which is copied under the same key into the player
                // intent.
                String videoPath = data.getStringExtra("videoPath");
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("videoPath", videoPath);
                startActivity(intent);
            }
        }
    }
    private void showFileChooser() {
        // Accepts any MIME type, and CATEGORY_OPENABLE limits the offer to content that can be
        // opened as a stream. The chooser's result arrives in onActivityResult under code 114.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*"); 
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // If no app can handle the request, startActivityForResult throws
        // ActivityNotFoundException, and a short toast asking the user to install a file manager
        // is shown instead.
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "请选择一个要上传的文件"), 
                    114);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "请安装文件管理器",
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    
}
