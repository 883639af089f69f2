/*
 * Runs a verification screen built around one photo and one recorded video. It first loads the
 * user's existing record from the server and shows its photo, video thumbnail and status badges.
 * The user can then pick a photo or record a video, and each is uploaded so the returned URLs land
 * in photoPath, videoPath and videoImg. The title bar's right button submits those three URLs
 * together. Recording follows a fixed chain: free-space check, runtime permission request,
 * RecordVideoActivity, then onActivityResult grabs a frame as a preview JPEG and uploads it with
 * the video.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.FilePath;
import com.tordalor.bean.User;
import com.tordalor.bean.VideoPass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.photopreview.ActivityPhotoPreView;
import jsd.lib.photoselector.PhotoSelectorUtils;
import jsd.lib.utils.FileUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;
import jsd.lib.widget.video.RecordVideoActivity;

/**
 * 视频认证
 *
 */

public class VideoAuthenActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult to
     * restart recording once permissions are granted.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Request code for RecordVideoActivity, matched in onActivityResult to tell a recorded video
     * apart from a photo-selector result.
     */
    private static final int REQ_CODE = 110;
    private ImageView imgPhoto;
    private ImageView imgVideo;
    private ImageView imgReVideo;
    private User mUser;
    private VideoPass mVideoPass;
    private ImageView imgRePhoto;
    private ImageView imgPhotoIsPass;
    private ImageView imgVideoIsPass;
    /**
     * Remote URLs, null until setUp copies them from the server record or an upload callback sets
     * them; submit sends nothing unless all three are non-null.
     */
    private String photoPath;
    private String videoPath;
    private String videoImg;
    /**
     * Paths returned by the photo selector; the list is handed to singlePhotoSelector and refilled
     * in onActivityResult before upLoadFile reads it.
     */
    private ArrayList<String> mLocalPath = new ArrayList<>();
    /**
     * Local file of the video recorded in this session; video() opens the preview only when it is
     * set, so a video known only from the server record does not open the preview here.
     */
    private File file;
    private TextView tvDesc;
    /**
     * Permissions needed to record; checkCameraPermission requests only the ones not yet granted,
     * collecting them in NO_VIDEO_PERMISSION.
     */
    private String[] VIDEO_PERMISSION = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<String> NO_VIDEO_PERMISSION = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_video_authen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initTitleIntent loads mUser, which initData needs for the user id, and
        // initViews binds the views that setUp writes to when the response arrives.
        initTitleIntent();
        initViews();
        initData();
    }

    private void initData() {
        // Fetches the verification record for the current user id; a loading dialog is shown on
        // start and dismissed on complete, and the response is stored and rendered through setUp.
        ApiFactory.getApi(this).videopass(new ApiRequestCallBack<VideoPass>() {
            @Override
            public void onResponse(Result<VideoPass> result) {
                mVideoPass = result.getData();
                setUp();
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
            }
        }, this, mUser.getId());
    }

    /**
     * Does nothing when no record came back; otherwise it sets the description first and then,
     * only if all three media URLs are non-blank, the media and badges.
     */
    private void setUp() {
        LogUtils.e(mVideoPass);
        if (mVideoPass != null) {

            String pass_status = mVideoPass.getPass_status();
            // The description is hidden for status "2"; for any other status it shows the server's
            // desc only when the user's sex is "2".
            if ("2".equals(pass_status)) {
                LogUtils.e("。。。");
                tvDesc.setVisibility(View.GONE);
            } else {
                LogUtils.e(mUser.getSex());
                if ("2".equals(mUser.getSex())) {
                    String desc = mVideoPass.getDesc();
                    LogUtils.e(desc);
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(desc);
                }else{
                    tvDesc.setVisibility(View.GONE);
                }
            }

            String pass_img = mVideoPass.getPass_img();
            String pass_video = mVideoPass.getPass_video();
            String video_img = mVideoPass.getVideo_img();
            // Copying the server URLs into the path fields lets submit resend an unchanged record
            // without a new upload.
            if (!StringUtils.isBlank(pass_img) && !StringUtils.isBlank(pass_video) && !StringUtils.isBlank(video_img)) {
                photoPath = pass_img;
                videoPath = pass_video;
                videoImg = video_img;
                Glider.load(this, photoPath, imgPhoto, R.mipmap.chat_zhanwei_pic, R.mipmap.chat_zhanwei_pic);
                Glider.load(this, videoImg, imgVideo, R.mipmap.chat_zhanwei_pic, R.mipmap.chat_zhanwei_pic);

                // Status "0" hides both badges and shows the upload button; "1" shows the passing
                // icon and hides upload; "3" shows the unpass icon, both retake buttons and
                // upload; any other value shows the passed icon and hides upload.
                if (!"0".equals(pass_status)) {
                    imgPhotoIsPass.setVisibility(View.VISIBLE);
                    imgVideoIsPass.setVisibility(View.VISIBLE);
                    if ("1".equals(pass_status)) {
                        imgVideoIsPass.setImageResource(R.mipmap.passing_video);
                        imgPhotoIsPass.setImageResource(R.mipmap.passing_video);
                        tvRight.setVisibility(View.GONE);
                    } else if ("3".equals(pass_status)) {
                        imgVideoIsPass.setImageResource(R.mipmap.unpass_video);
                        imgPhotoIsPass.setImageResource(R.mipmap.unpass_video);
                        imgRePhoto.setVisibility(View.VISIBLE);
                        imgReVideo.setVisibility(View.VISIBLE);
                        imgPhotoIsPass.setVisibility(View.VISIBLE);
                        imgVideoIsPass.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.VISIBLE);
                    } else {
                        imgVideoIsPass.setImageResource(R.mipmap.passed_video);
                        imgPhotoIsPass.setImageResource(R.mipmap.passed_video);
                        tvRight.setVisibility(View.GONE);
                    }
                } else {
                    imgPhotoIsPass.setVisibility(View.GONE);
                    imgVideoIsPass.setVisibility(View.GONE);
                    tvRight.setVisibility(View.VISIBLE);
                }

            }

        }

    }

    /**
     * The badge views get this listener too, but onClick has no case for their ids, so tapping
     * them falls to the default branch.
     */
    private void initViews() {
        imgPhoto = (ImageView) $(R.id.imgPhoto);
        imgVideo = (ImageView) $(R.id.imgVideo);
        imgReVideo = (ImageView) $(R.id.imgReVideo);
        imgRePhoto = (ImageView) $(R.id.imgRePhoto);
        imgPhotoIsPass = (ImageView) $(R.id.imgPhotoIsPass);
        imgVideoIsPass = (ImageView) $(R.id.imgVideoIsPass);
        tvDesc = (TextView) $(R.id.tvDesc);

        imgPhoto.setOnClickListener(this);
        imgVideo.setOnClickListener(this);
        imgRePhoto.setOnClickListener(this);
        imgReVideo.setOnClickListener(this);
        imgPhotoIsPass.setOnClickListener(this);
        imgVideoIsPass.setOnClickListener(this);
    }


    private void initTitleIntent() {
        // The user object is read from shared preferences under "userinfo"; the right title button
        // labelled for upload calls submit.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        showTitle();
        setTitle("视频认证");
        setImgBackRes(R.mipmap.ic_back);
        setRightContext("上传");
        setRightColor(R.color.main);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Returns silently if any of the three URLs is missing; on success it toasts and closes the
     * screen, and on error it only toasts.
     */
    private void submit() {
        if (photoPath == null || videoPath == null || videoImg == null) {
            return;
        }

        ApiFactory.getApi(this).submitpass(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                showToast("提交审核成功");
                finish();

            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showToast("上传失败");
            }
        }, this, mUser.getId(), photoPath, videoPath, videoImg);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgPhoto:
                takePhoto();
                break;
            case R.id.imgRePhoto:
                rePhoto();
                break;
            case R.id.imgVideo:
                video();
                break;
            case R.id.imgReVideo:
                reVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Retaking always records anew: 5 * 1024 * 1024 = 5,242,880 bytes of free external storage are
     * required, otherwise a toast asks the user to free space.
     */
    private void reVideo() {
        if (getFreeSpace() < 5 * 1024 * 1024) {
            showToast("剩余空间不够充足，请清理一下再试一次");
        } else {
            checkCameraPermission();
        }
    }

    private void rePhoto() {
        PhotoSelectorUtils.singlePhotoSelector(this, mLocalPath);
    }

    /**
     * With no video URL or thumbnail yet this behaves like reVideo; once both exist it opens
     * AtyMyPriViewVideo with the local file path instead of recording.
     */
    private void video() {
        if (videoImg == null || videoPath == null) {
            if (getFreeSpace() < 5 * 1024 * 1024) {
                showToast("剩余空间不够充足，请清理一下再试一次");
            } else {
                checkCameraPermission();
            }
        } else {
            if (file != null) {
                Intent intent = new Intent(this, AtyMyPriViewVideo.class);
                intent.putExtra("path", file.getPath());
                startActivity(intent);
            }
        }

    }

    private void checkCameraPermission() {
        // Cleared on each call so permissions collected by an earlier check are not requested
        // again after being granted.
        NO_VIDEO_PERMISSION.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < VIDEO_PERMISSION.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, VIDEO_PERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {
                    NO_VIDEO_PERMISSION.add(VIDEO_PERMISSION[i]);
                }
            }
            if (NO_VIDEO_PERMISSION.size() == 0) {
                recordVideo();
            } else {
                ActivityCompat.requestPermissions(this, NO_VIDEO_PERMISSION.toArray(new String[NO_VIDEO_PERMISSION.size()]), REQUEST_CAMERA);
            }
        } else {
            recordVideo();
        }
    }

    private void recordVideo() {
        Intent intent = new Intent(this, RecordVideoActivity.class);
        startActivityForResult(intent, REQ_CODE);
    }

    /**
     * Returns available bytes as availableBlocks * blockSize, e.g. 1,000 blocks of 4,096 bytes
     * give 4,096,000, which is under the 5 MB threshold used by the callers.
     */
    public long getFreeSpace() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        long availableBlocks;
        // The long getters exist from API 18; older devices use the int getters, whose values are
        // widened into the long locals so the product is computed in long.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
            availableBlocks = stat.getAvailableBlocks();
        }
        LogUtils.e("totalSpace：" + totalBlocks * blockSize + "...availableSpace：" + availableBlocks * blockSize);
        return availableBlocks * blockSize;
    }

    /**
     * An existing photo URL opens the preview at index 0 instead of the selector; to replace the
     * photo the user taps the retake button, which always opens the selector.
     */
    private void takePhoto() {
        if (photoPath != null) {
            Intent intent = new Intent(this, ActivityPhotoPreView.class);
            ArrayList<String> urls = new ArrayList<>();
            urls.add(photoPath);
            intent.putExtra("index", 0);
            intent.putExtra("photoUrls", urls);
            startActivity(intent);
        } else {
            PhotoSelectorUtils.singlePhotoSelector(this, mLocalPath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // flag ends true only if every entry is granted, since the loop stops at the first denial;
        // an empty grantResults array leaves it false and shows the failure toast.
        if (requestCode == REQUEST_CAMERA) {
            boolean flag = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                recordVideo();
            } else {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo result replaces mLocalPath with the selection and uploads it at once.
        if (requestCode == PhotoSelectorUtils.TACK_PHOTO_REQUEST && resultCode == RESULT_OK) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            mLocalPath.clear();
            mLocalPath.addAll(pathList);
            upLoadFile();
        } else if (resultCode == RESULT_OK && requestCode == REQ_CODE) {
            if (data != null) {
                // The recorded file comes back as a serializable extra; the upload list holds the
                // video and then, if the file is non-empty, a preview frame.
                file = (File) data.getSerializableExtra("RecordVideoActivity_file_path");
                List<File> files = new ArrayList<>();
                files.add(file);

                if (file.length() != 0) {
                    // getFrameAtTime with no arguments returns a representative frame, saved as
                    // "priview.jpeg" beside the video; if saving throws, only the video is
                    // uploaded.
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(file.getPath());
                    Bitmap bitmap = media.getFrameAtTime();
                    try {
                        media.release();
                        File bitmapFile = FileUtils.saveBitmap(bitmap, file.getParent(), "priview.jpeg");
                        files.add(bitmapFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Clearing the old URLs keeps submit from sending the previous video while this
                // upload is pending or after it fails; the thumbnail returns to the add-video
                // placeholder and the badge is hidden.
                videoPath = null;
                videoImg = null;
                Glider.load(this, videoImg, imgVideo, R.mipmap.ic_add_video, R.mipmap.ic_add_video);
                imgVideoIsPass.setVisibility(View.GONE);

                ApiFactory.getApi(this).upLoadFile(new ApiRequestCallBack<List<FilePath>>() {
                    @Override
                    public void onResponse(Result<List<FilePath>> result) {
                        // Each returned URL ending in ".mp4" becomes videoPath and any other
                        // becomes videoImg, so the result order does not matter; if no frame was
                        // uploaded, videoImg stays null and submit will not send.
                        List<FilePath> data = result.getData();
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                String url = data.get(i).getUrl();
                                if (url.endsWith(".mp4")) {
                                    videoPath = url;
                                } else {
                                    videoImg = url;
                                }
                            }
                            imgReVideo.setVisibility(View.VISIBLE);
                        }
                        Glider.load(VideoAuthenActivity.this, videoImg, imgVideo, R.mipmap.ic_add_video, R.mipmap.ic_add_video);
                    }

                    @Override
                    public void onStart(String requestUrl) {
                        super.onStart(requestUrl);
                        showLoadDialog();
                    }

                    @Override
                    public void onComplete(String response, Exception el) {
                        super.onComplete(response, el);
                        dismissLoadDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        showToast("上传失败");
                    }

                }, this, files);

            }

        }


    }


    /**
     * Only selected paths that exist on disk are uploaded; the first returned URL becomes
     * photoPath, the retake button appears and the badge is hidden because the new photo has no
     * status yet.
     */
    private void upLoadFile() {
        List<File> files = new ArrayList<>();

        for (int i = 0; i < mLocalPath.size(); i++) {
            File file = new File(mLocalPath.get(i));
            if (file.exists()) {
                files.add(file);
            }
        }

        ApiFactory.getApi(this).upLoadFile(new ApiRequestCallBack<List<FilePath>>() {
            @Override
            public void onResponse(Result<List<FilePath>> result) {
                FilePath filePath = result.getData().get(0);
                photoPath = filePath.getUrl();
                imgRePhoto.setVisibility(View.VISIBLE);
                imgPhotoIsPass.setVisibility(View.GONE);
                Glider.load(VideoAuthenActivity.this, photoPath, imgPhoto, R.mipmap.chat_zhanwei_pic, R.mipmap.chat_zhanwei_pic);

            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showToast("上传头像失败");
            }
        }, this, files);

    }
}
