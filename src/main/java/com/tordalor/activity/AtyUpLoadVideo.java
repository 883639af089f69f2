/*
 * Video upload screen. Tapping the thumbnail checks free storage and runtime permissions, then
 * opens the recorder for a result. The returned file and a frame taken from it are uploaded
 * together, and the server URLs are sorted into videoPath and imgPath. Complete posts the caption
 * with both URLs for the stored user. After an upload returns data, videoUri holds the local path,
 * so the thumbnail tap opens a preview instead of recording again. On destroy the recording's
 * directory is deleted, so the local video and frame last only as long as the screen.
 */
package com.tordalor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.FilePath;
import com.tordalor.bean.User;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.utils.FileUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;
import jsd.lib.widget.video.RecordVideoActivity;

public class AtyUpLoadVideo extends MyBaseActivity implements View.OnClickListener {
    private EditText etThinking;
    private TextView tvLenth;
    private ImageView imgVideo;
    private Button btnComplete;

    private User mUser;
    /**
     * Request code for the recorder result handled in onActivityResult.
     */
    private static final int REQ_CODE = 110;
    /**
     * Server URLs from the last upload; complete() refuses to post unless both are set.
     */
    private String videoPath;
    private String imgPath;
    /**
     * The recorded file returned by the recorder. Its parent directory also receives the preview
     * frame and is deleted in onDestroy.
     */
    private File file;
    /**
     * Local path of the last uploaded recording. While it is null, tapping the thumbnail starts a
     * new recording.
     */
    private String videoUri;


    /**
     * Request code for the runtime permission request, checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Permissions needed before recording: camera, microphone and external storage write.
     */
    private String[] VIDEO_PERMISSION = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 未授予的权限
     */
    private List<String> NO_VIDEO_PERMISSION = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.aty_upload_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();
    }

    private void initViews() {
        etThinking = (EditText) $(R.id.etThinking);
        tvLenth = (TextView) $(R.id.tvLenth);
        imgVideo = (ImageView) $(R.id.imgVideo);
        btnComplete = (Button) $(R.id.btnComplete);

        etThinking.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();
                tvLenth.setText("" + (150 - length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgVideo.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
    }

    private void initTitle() {
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("上传视频");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgVideo:
                video();
                break;
            case R.id.btnComplete:
                complete();
                break;
        }
    }

    private void complete() {
        // Posting needs both URLs from a finished upload; after that the caption must be
        // non-blank. On success the screen closes.
        if (videoPath == null || imgPath == null) {
            showToast("请先拍摄视频");
            return;
        }
        String content = etThinking.getText().toString().trim();
        if (StringUtils.isBlank(content)) {
            showToast("说点啥呗~");
        } else {
            ApiFactory.getApi(this).UpVideo(new ApiRequestCallBack<Void>() {
                @Override
                public void onResponse(Result<Void> result) {
                    showToast("上传成功，待审核");
                    AtyUpLoadVideo.this.finish();
                }

                @Override
                public void onStart(String requestUrl) {
                    super.onStart(requestUrl);
                    AtyUpLoadVideo.this.showLoadDialog();
                }

                @Override
                public void onComplete(String response, Exception el) {
                    super.onComplete(response, el);
                    AtyUpLoadVideo.this.dismissLoadDialog();
                }
            }, this, mUser.getId(), content, imgPath, videoPath);
        }
    }

    private void video() {
        if (videoUri == null) {
            // Requires at least 5 * 1024 * 1024 = 5,242,880 bytes free on external storage before
            // recording.
            if (getFreeSpace() < 5 * 1024 * 1024) {
                showToast("剩余空间不够充足，请清理一下再试一次");
            } else {
                checkCameraPermission();
            }
        } else {
            Intent intent = new Intent(AtyUpLoadVideo.this, AtyMyPriViewVideo.class);
            intent.putExtra("path", videoUri);
            startActivity(intent);
        }
    }

    private void checkCameraPermission() {
        // Cleared on each check, so permissions granted since an earlier tap are not requested
        // again.
        NO_VIDEO_PERMISSION.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < VIDEO_PERMISSION.length; i++) {
                if (ActivityCompat.checkSelfPermission(AtyUpLoadVideo.this, VIDEO_PERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {
                    NO_VIDEO_PERMISSION.add(VIDEO_PERMISSION[i]);
                }
            }
            if (NO_VIDEO_PERMISSION.size() == 0) {
                recordVideo();
            } else {
                // Requests only the missing permissions. Recording then starts from
                // onRequestPermissionsResult if all are granted.
                ActivityCompat.requestPermissions(AtyUpLoadVideo.this, NO_VIDEO_PERMISSION.toArray(new String[NO_VIDEO_PERMISSION.size()]), REQUEST_CAMERA);
            }
        } else {
            // Below Android 6.0, permissions are granted at install time, so recording starts
            // directly.
            recordVideo();
        }
    }

    private void recordVideo() {
        Intent openCameraIntent = new Intent(AtyUpLoadVideo.this, RecordVideoActivity.class);
        startActivityForResult(openCameraIntent, REQ_CODE);
    }

    /**
     * Free space is block size times available blocks; 4096 bytes × 1,000 blocks = 4,096,000
     * bytes, which is below the 5 MB limit in video(). The long getters exist from API 18. Older
     * versions use the int getters, whose values are widened into the long variables before
     * multiplying.
     */
    public long getFreeSpace() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
            availableBlocks = stat.getAvailableBlocks();
        }
        LogUtils.e("totalSpace：" + blockSize * totalBlocks + "..." + "availableSpace：" + blockSize * availableBlocks);
        return blockSize * availableBlocks;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Recording starts only if every result is granted. An empty result array, as happens
            // when the request is cancelled, leaves allGranted false.
            boolean allGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                } else {
                    allGranted = true;
                }
            }
            if (allGranted) {
                recordVideo();
            } else {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Deletes the whole directory holding the recording, which also removes the preview image
        // saved beside it.
        if (file != null) {
            String parent = file.getParent();
            FileUtils.deleteDir(new File(parent));
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            LogUtils.e("1");
            if (requestCode == REQ_CODE) {
                LogUtils.e("2");
                if (data != null) {
                    LogUtils.e("3");
                    ArrayList<File> files = new ArrayList<>();

                    // The recorder returns the video as a serialized File under this extra key. It
                    // is kept in the field so onDestroy can delete its directory.
                    file = (File) data.getSerializableExtra("RecordVideoActivity_file_path");
                    files.add(file);
                    // A frame is taken only from a non-empty file. For an empty file only the
                    // video is uploaded, so imgPath stays null and complete() refuses to post.
                    if (file.length() != 0) {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(file.getPath());
                        Bitmap bitmap = media.getFrameAtTime();
                        File previewFile = null;
                        try {
                            media.release();
                            // The frame is saved as priview.jpeg next to the video, so onDestroy
                            // removes both together. If saving throws, only the video is uploaded.
                            previewFile = FileUtils.saveBitmap(bitmap, file.getParent(), "priview.jpeg");
                            files.add(previewFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Clears the previous upload's URLs and passes a null path with the add-video
                    // icon, so a new recording never posts with older URLs.
                    videoPath = null;
                    imgPath = null;
                    Glider.load(this, imgPath, imgVideo, R.mipmap.ic_add_video, R.mipmap.ic_add_video);

                    ApiFactory.getApi(this).upLoadFile(new ApiRequestCallBack<List<FilePath>>() {
                        @Override
                        public void onResponse(Result<List<FilePath>> result) {
                            List<FilePath> data = result.getData();
                            if (data != null) {
                                // Each returned URL ending in .mp4 becomes videoPath and any other
                                // becomes imgPath. If several URLs are of one kind, the last one
                                // wins.
                                for (int i = 0; i < data.size(); i++) {
                                    String url = data.get(i).getUrl();
                                    if (url.endsWith(".mp4")) {
                                        videoPath = url;
                                    } else {
                                        imgPath = url;
                                    }
                                }
                                // videoUri is set only when data arrives, and from then on
                                // thumbnail taps open the preview of this local file.
                                videoUri = file.getPath();
                            }
                            // Loads the uploaded frame URL into the thumbnail, with the add-video
                            // icon as both fallback resources.
                            Glider.load(AtyUpLoadVideo.this, imgPath, imgVideo, R.mipmap.ic_add_video, R.mipmap.ic_add_video);
                        }

                        @Override
                        public void onStart(String requestUrl) {
                            super.onStart(requestUrl);
                            AtyUpLoadVideo.this.showLoadDialog();
                        }

                        @Override
                        public void onComplete(String response, Exception el) {
                            super.onComplete(response, el);
                            AtyUpLoadVideo.this.dismissLoadDialog();
                        }
                    }, this, files);
                }
            }
        }
    }
}
