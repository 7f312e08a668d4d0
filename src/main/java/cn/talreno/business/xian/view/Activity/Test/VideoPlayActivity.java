/*
 * Test screen that plays the file named by the "videoPath" extra in a VideoView with standard
 * media controls.
 */
package cn.talreno.business.xian.view.Activity.Test;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.view.Activity.BaseActivity;

/**
 * Test screen: plays the video file given in the "videoPath" extra.
 */
public class VideoPlayActivity extends BaseActivity {
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
    }

    @Override
    protected void initView() {
        mVideoView = (VideoView) findViewById(R.id.videoView);
        // The controller is attached in initView, before initData starts playback.
        mVideoView.setMediaController(new MediaController(this));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        String videoPath = getIntent().getStringExtra("videoPath");
        // A missing or empty extra shows a toast and leaves the view idle without calling
        // setVideoPath.
        if (StringUtils.isEmpty(videoPath)) {
            midToast("没有可播放的视频");
            return;
        }
        mVideoView.setVideoPath(videoPath);
        mVideoView.start();
    }
}
