/*
 * Records a voice clip while the button is held, driven entirely by its own touch events. Down
 * creates and starts a MediaRecorder writing to a new timestamped file. Move switches between send
 * and cancel by finger height, and up or a system cancel stops and releases the recorder. A
 * recording under one second, a failed stop or a cancel deletes the file; otherwise the listener
 * receives the length in seconds and the path. mRecorder being non-null is the only marker that a
 * recording is in progress.
 */
package com.tordalor.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

/**
 * Hold to record a voice message, release to send it, slide up to cancel. The recording goes to
 * an AMR file under the app's external files dir "voice", reported with its length in seconds.
 */
public class AudioRecordButton extends Button {

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";
    /**
     * Moving the finger this far above the button turns release into cancel.
     */
    private static final int CANCEL_DISTANCE = 50;

    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    /**
     * Set on each move while recording and read on release; reset at every start.
     */
    private boolean isWantCancel;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML-inflation constructor exists, so the button is created from a layout.
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // Without a running recorder, for example after a failed start, moves leave the
                // text alone.
                if (mRecorder != null) {
                    // getY is relative to the button's top in pixels, so negative values lie above
                    // it: y = -60 turns release into cancel, while y = -30 still sends.
                    isWantCancel = event.getY() < -CANCEL_DISTANCE;
                    setText(isWantCancel ? TEXT_CANCEL : TEXT_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                stopRecord(isWantCancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken over by a parent or the system always discards the clip.
                stopRecord(true);
                break;
        }
        // Returning true for every action, down included, is what makes the later move and up
        // events arrive here.
        return true;
    }

    private void startRecord() {
        File base = getContext().getExternalFilesDir(null);
        if (base == null) {
            // No external storage: keep the recording in internal storage.
            base = getContext().getFilesDir();
        }
        File dir = new File(base, "voice");
        dir.mkdirs();
        // The millisecond clock gives each recording its own file name.
        mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        isWantCancel = false;
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare, then
            // start.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            setText(TEXT_RECORDING);
        } catch (Exception e) {
            e.printStackTrace();
            // Leaves mRecorder null, so the matching up event only resets the text.
            releaseRecorder();
            Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord(boolean cancel) {
        setText(TEXT_NORMAL);
        if (mRecorder == null) {
            return;
        }
        // Length is measured before stop; 800 ms gives 0.8 seconds and is rejected below as too
        // short.
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet.
            cancel = true;
        }
        // Released before the listener runs, so the file is closed when it is handed over.
        releaseRecorder();
        if (!cancel && seconds < 1) {
            Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
            cancel = true;
        }
        if (cancel) {
            new File(mFilePath).delete();
        } else if (mListener != null) {
            mListener.onFinished(seconds, mFilePath);
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }
}
