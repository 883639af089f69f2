package jsd.lib.widget.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the video at the "path" extra (file path or url) in a loop. Subclasses set their layout in
 * onCreate and assign {@link #videoView}; playback is set up after onCreate.
 */
public abstract class PreviewVideoActivity extends Activity {

    protected VideoView videoView;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This runs after onCreate, so the subclass has assigned videoView by the time it is used
        // here.
        super.onPostCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        // Without the "path" extra there is nothing to play and the screen closes.
        if (path == null) {
            finish();
            return;
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set once prepared, because the MediaPlayer is only handed over at
                // that point.
                mp.setLooping(true);
            }
        });
        videoView.setVideoPath(path);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback stops before super.onDestroy so the player is released while the view still
        // exists.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
