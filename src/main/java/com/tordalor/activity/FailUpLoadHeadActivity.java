/*
 * Lets the user pick one image with the photo selector or take one with the system camera, uploads
 * it, and then submits the returned file URL as the user's avatar. A click starts one of the two
 * pickers. Both report back through onActivityResult, which refills mLocalPath and calls
 * upLoadFile. A successful upload chains into upAvatar, which finishes the page. mLocalPath and
 * tempFile carry state from a picker launch to its result. When the page is destroyed, onDestroy
 * opens AtySignIn unless the SIGN_IN extra was "1".
 */
package com.tordalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.FilePath;
import com.tordalor.bean.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.photoselector.PhotoSelectorUtils;
import jsd.lib.photoselector.utils.FileUtils;
import jsd.lib.utils.SpUtils;

/**
 * 上传头像
 */

public class FailUpLoadHeadActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Request code for the camera intent, so that onActivityResult can tell a camera result apart
     * from PhotoSelectorUtils.TACK_PHOTO_REQUEST.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * Paths of the images to upload. The list goes to the selector and is cleared and refilled in
     * onActivityResult before each upload, so only the latest choice is sent.
     */
    private ArrayList<String> mLocalPath = new ArrayList<String>();
    /**
     * Assigned in showCameraAction before the camera starts, and read back in onActivityResult to
     * find the photo the camera wrote.
     */
    private File tempFile;//拍照的图片文件
    private ImageView imgHead;
    /**
     * Intent extra keys a caller uses to pass the current avatar URL and the sign-in flag.
     */
    public static final String AVATAR = "avatar";
    public static final String SIGN_IN = "sign_in";
    private String mAvatar;
    private User mUser;
    private String mSignIn;

    @Override
    public int getLayout() {
        return R.layout.aty_fail_upload_head;
    }

    /**
     * 未带登录标记 "1" 时，关闭页面后打开登录页
     */
    @Override
    protected void onDestroy() {
        if (!"1".equals(mSignIn)) {
            startActivity(new Intent(this, AtySignIn.class));
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        // The stored user must be loaded before any upload, because upAvatar sends mUser.getId().
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        // initIntent runs before initViews because initViews reads mAvatar to show the current
        // avatar.
        initTittle();
        initViews();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mAvatar = intent.getStringExtra(AVATAR);
        mSignIn = intent.getStringExtra(SIGN_IN);
    }

    private void initViews() {
        tvRight.setOnClickListener(this);
        imgHead = (ImageView) $(R.id.imgHead);
        $(R.id.btnFile).setOnClickListener(this);
        $(R.id.btnPic).setOnClickListener(this);
        // Shows the current avatar cropped to a circle, with the user mipmap as placeholder and
        // error image.
        Glider.loadCircle(this, mAvatar,
                imgHead, R.mipmap.user, R.mipmap.user);

    }

    private void initTittle() {
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("上传头像");
        setRightContext("跳过");
        setRightColor(R.color.txtcolor_drak);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tvRight is the "跳过" label set in initTittle. Finishing here ends up in onDestroy,
            // which decides whether the sign-in page opens.
            case R.id.tvRight:
                finish();
                break;

            case R.id.btnFile:// 文件选择
                // Selected paths come back through onActivityResult under
                // PhotoSelectorUtils.TACK_PHOTO_REQUEST.
                PhotoSelectorUtils.singlePhotoSelector(this, mLocalPath);
                break;
            case R.id.btnPic:// 拍摄照片
                showCameraAction();
                break;

            default:
                break;
        }
    }

    /*选择拍摄照片*/
    private void showCameraAction() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no installed app handles ACTION_IMAGE_CAPTURE, and
        // startActivityForResult would then throw ActivityNotFoundException.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) { // 有系统应用响应拍照请求
            // The target file is created before launch so EXTRA_OUTPUT can tell the camera where
            // to write the full-size photo.
            tempFile = FileUtils.createTmpFile(this, "/ImageSelector/Pictures");
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(tempFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA
                && resultCode == Activity.RESULT_OK) {
            // The upload starts only if the camera actually produced the file at tempFile.
            if (tempFile != null && tempFile.exists()) {
                // Replaces any earlier selection so that exactly the new photo is uploaded.
                mLocalPath.clear();
                mLocalPath.add(tempFile.getPath());
                upLoadFile();// 上传文件
            }
        } else if (requestCode == PhotoSelectorUtils.TACK_PHOTO_REQUEST &&
                resultCode == Activity.RESULT_OK) {//系统相册，回调
            // The selector returns its chosen paths under the "select_result" key.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            mLocalPath.clear();
            mLocalPath.addAll(pathList);
            upLoadFile();
        }

    }

    /**
     * 上传文件
     */
    private void upLoadFile() {
        // Paths whose files no longer exist are skipped, so the request carries only existing
        // files.
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < mLocalPath.size(); i++) {
            File file = new File(mLocalPath.get(i));
            if (file.exists()) {
                files.add(file);
            }
        }

        // The load dialog is shown in onStart and dismissed in onComplete. A failure only shows a
        // toast. A response passes the first returned URL on to upAvatar.
        ApiFactory.getApi(this).upLoadFile(new ApiRequestCallBack<List<FilePath>>() {
                                               @Override
                                               public void onResponse(Result<List<FilePath>> result) {

                                                   // Only the first FilePath entry is used, matching
                                                   // the single image chosen above.
                                                   FilePath filePath = result.getData().get(0);
                                                   final String url = filePath.getUrl();
                                                   upAvatar(url);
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
                                           }

                , this, files);
    }

    private void upAvatar(String url) {
        // The second request binds the uploaded URL to the current user id. On response the page
        // shows a toast and finishes, which leads to onDestroy.
        ApiFactory.getApi(this).UpAvatar(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                showToast("上传头像成功，等待审核");
                finish();
            }
        }, this, mUser.getId(), url);

    }


}
