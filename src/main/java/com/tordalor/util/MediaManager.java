package com.tordalor.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * One shared MediaPlayer for voice messages: one sound at a time, paused and resumed with the chat
 * screen.
 */
public class MediaManager {

    /**
     * Static state shared by all callers: one player, one listener and one pause flag.
     */
    private static MediaPlayer mPlayer;
    private static boolean isPause;
    private static MediaPlayer.OnCompletionListener mListener;

    /**
     * Plays the file; onCompletion is called when it ends (or fails to play).
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletion) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            // reset() stops the previous sound without calling its completion listener, then
            // replaces that listener.
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Stored before setDataSource so that release() can still report this sound.
            mListener = onCompletion;
            mPlayer.setOnCompletionListener(onCompletion);
            mPlayer.setDataSource(filePath);
            // prepare() blocks the calling thread until the file is ready.
            mPlayer.prepare();
            mPlayer.start();
            isPause = false;
        } catch (Exception e) {
            e.printStackTrace();
            // Lets the caller stop its playing animation.
            onCompletion.onCompletion(mPlayer);
        }
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            // Marks playback as resumable; resume() acts only when this flag is set.
            isPause = true;
        }
    }

    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    /**
     * Stops playback; a sound cut off here still reports completion, so its bubble stops playing.
     */
    public static void release() {
        if (mPlayer != null) {
            if (mListener != null && (isPause || mPlayer.isPlaying())) {
                mListener.onCompletion(mPlayer);
            }
            mPlayer.release();
            // Nulled so the next playSound builds a new player.
            mPlayer = null;
        }
        mListener = null;
        isPause = false;
    }
}
