/*
 * Plays a video preview with the player's height set to four thirds of the screen width, which
 * gives a 3:4 portrait frame. The player is bound to the inherited videoView field after the
 * layout is set.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.tordalor.R;

import jsd.lib.widget.video.PreviewVideoActivity;

/**
 * 用户详情--(视频预览)
 */
public class AtyMyPriViewVideo extends PreviewVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_my_priview_video);

        videoView = (VideoView) findViewById(R.id.videoView);
        //获取屏幕宽度
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The cast needs the player's parent in this layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // Integer maths with the multiply first: a screen 1080 pixels wide gives 4320 / 3 = 1440
        // pixels high.
        layoutParams.height = width * 4/3;
        videoView.setLayoutParams(layoutParams);

    }
}
