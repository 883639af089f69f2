/*
 * Records a video from the default camera while its preview shows in a SurfaceView, then hands the
 * saved file back to the caller. The camera follows the surface: it is opened and previewing after
 * surfaceCreated and freed in surfaceDestroyed. The one button starts a MediaRecorder when none
 * exists and stops it otherwise. Each recorder works on an unlocked camera, so releaseRecorder
 * locks the camera again, and onPause drops a recording in progress and deletes its file.
 */
package jsd.lib.widget.video;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

import jsd.lib.baseandroid.R;

/**
 * Records a video with the back camera into an mp4 file. 录制 starts, 停止 ends the recording and
 * returns the file (a java.io.File) as the Serializable extra {@link #FILE_PATH}.
 */
public class RecordVideoActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Key of the result extra; its value is the File object itself, stored as a Serializable, not
     * a path string.
     */
    private static final String FILE_PATH = "RecordVideoActivity_file_path";

    private SurfaceHolder holder;
    private Button btnRecord;
    private Camera camera;
    private MediaRecorder recorder;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_record_video);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        btnRecord = (Button) findViewById(R.id.btnRecord);

        holder = surfaceView.getHolder();
        holder.addCallback(this);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recorder doubles as the recording flag: it is non-null only while a recording
                // runs, since every failure, stop and pause path nulls it through releaseRecorder.
                if (recorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // Any failure here, a busy camera included, is caught; release frees whatever was
            // opened and leaves camera null, so a later startRecord refuses with the same toast.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            release();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        release();
    }

    private void startRecord() {
        if (camera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // Files go to the app's external movies folder, or to the internal cache when
        // getExternalFilesDir returns null; the timestamp in the name keeps each recording in its
        // own file.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            // The camera has to be unlocked before MediaRecorder can use it; releaseRecorder locks
            // it again so that this activity keeps the preview.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // The 480p profile is used when the device has it, otherwise the lowest one; the
            // orientation hint of 90 matches the portrait preview rotation set on the camera.
            recorder.setProfile(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.get(CamcorderProfile.QUALITY_480P)
                    : CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            recorder.setOrientationHint(90);
            recorder.setOutputFile(file.getPath());
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.prepare();
            recorder.start();
            btnRecord.setText("停止");
        } catch (Exception e) {
            releaseRecorder();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet (stopped right after starting).
            ok = false;
        }
        // The recorder is released in both outcomes, before the file is either returned or
        // deleted.
        releaseRecorder();
        btnRecord.setText("录制");
        if (ok) {
            Intent data = new Intent();
            data.putExtra(FILE_PATH, file);
            setResult(RESULT_OK, data);
            finish();
        } else {
            file.delete();
            Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // lock() runs only when a recorder existed, which pairs it with the unlock done in
            // startRecord; after a failed camera open, camera is null and is left alone.
            recorder.reset();
            recorder.release();
            recorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    private void release() {
        releaseRecorder();
        if (camera != null) {
            // The preview is stopped before release, and camera is nulled so that startRecord and
            // releaseRecorder see that no camera is held.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recorder != null) {
            // Leaving the screen drops an unfinished recording.
            releaseRecorder();
            btnRecord.setText("录制");
            file.delete();
        }
    }
}
