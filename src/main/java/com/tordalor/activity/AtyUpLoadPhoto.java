/*
 * Photo upload screen with a caption. Photos picked through the selector come back in
 * onActivityResult and are uploaded at once as files. The returned server URLs are kept in
 * filePaths, while the local paths fill the preview grid. Tapping complete posts the caption and
 * the comma-joined URLs for the stored user. The "photo_type" extra sets the title, the notice
 * text, the grid tag option and the flag sent with the post. initIntentTitle must run before
 * initViews, because the view setup reads mType.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.FilePath;
import com.tordalor.bean.PhotoDetails;
import com.tordalor.bean.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.photoselector.PhotoSelectorAdapter;
import jsd.lib.photoselector.PhotoSelectorUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class AtyUpLoadPhoto extends MyBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the photo type. Types "1" and "2" have fixed titles and notices; any
     * other value is shown as the title itself.
     */
    public static final String TYPE="photo_type";
    private EditText etThinking;
    private TextView tvLenth;
    private RecyclerView gvPhoto;

    private Button btnComplete;


    private PhotoSelectorAdapter photoSelectorAdapter;

    /**
     * Local paths handed to the adapter. The code clears and refills this list in place and then
     * calls notifyDataSetChanged, rather than giving the adapter a new list.
     */
    private ArrayList<String> pics = new ArrayList<>();

    private User mUser;
    /**
     * Results of the last file upload. complete() builds the post from these URLs, not from pics.
     */
    private ArrayList<FilePath> filePaths=new ArrayList<>();
    private TextView tvSummary;
    private String mType;

    @Override
    public int getLayout() {
        return R.layout.aty_upload_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentTitle();
        initViews();
    }

    private void initViews() {
        etThinking = (EditText)$(R.id.etThinking);
        tvLenth = (TextView)$(R.id.tvLenth);
        gvPhoto = (RecyclerView) $(R.id.gvPhoto);
        tvSummary= (TextView) $(R.id.tvSummary);
        btnComplete = (Button)$(R.id.btnComplete);

        if ("1".equals(mType)) {
            tvSummary.setText("照片大小不得大于2M\n每天上传一张私密照可得5秀币，10张封顶\n禁止上传淫秽色情及非自拍图片，一经发现将扣除收益直至封停账号");
        } else if ("2".equals(mType)) {
            tvSummary.setText("照片大小不得大于2M\n每天上传一张公开照可得5秀币，10张封顶\n禁止上传淫秽色情及非自拍图片，一经发现将扣除收益直至封停账号");
        }else{
            // For a type other than 1 or 2, the notice keeps its layout text and the title repeats
            // the type. A missing extra gives the title "null".
            setTitle(""+mType);
        }

        photoSelectorAdapter = new PhotoSelectorAdapter(this, pics);
        // Only type 1 turns on the adapter's isShowTag option.
        if ("1".equals(mType)) {
            photoSelectorAdapter.isShowTag(true);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gvPhoto.setLayoutManager(gridLayoutManager);
        gvPhoto.setAdapter(photoSelectorAdapter);

        etThinking.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();
                // Shows how many of 150 characters remain; 20 typed characters show 130.
                tvLenth.setText("" + (150 - length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnComplete.setOnClickListener(this);

    }

    private void initIntentTitle() {
        mType = getIntent().getStringExtra(TYPE);
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        if ("1".equals(mType)) {
            setTitle("上传私密照");
        } else if ("2".equals(mType)) {
            setTitle("上传公开照");
        }else{
            setTitle(""+mType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnComplete:
                complete();
                break;
        }
    }

    private void complete() {
        String title = etThinking.getText().toString().trim();
        // The checks run in order: a blank caption first, then no uploaded photos. Each failing
        // check shows a toast and sends nothing.
        if (StringUtils.isBlank(title)) {
            showToast("写下此刻的想法");
        } else {
            if (filePaths.isEmpty()) {
                showToast("请选择照片上传");
            } else {
                String path = "";
                // Appends each URL with a comma and then drops the last character, so URLs a and b
                // become "a,b," and then "a,b". The empty check above keeps substring from getting
                // a -1 end index.
                for (int i = 0; i < filePaths.size(); i++) {
                    FilePath filePath = filePaths.get(i);
                    path += filePath.getUrl() + ",";
                }
                path = path.substring(0, path.length() - 1);
                LogUtils.e(path);
                // Posts the user id, caption, joined URLs and 1 for type "1" or 0 for any other
                // type. On success it sets RESULT_OK for the caller and closes. The loading dialog
                // spans the request.
                ApiFactory.getApi(this).UpPhoto(new ApiRequestCallBack<List<PhotoDetails>>() {
                    @Override
                    public void onResponse(Result<List<PhotoDetails>> result) {
                        showToast("上传成功");
                        setResult(RESULT_OK);
                        AtyUpLoadPhoto.this.finish();
                    }

                    @Override
                    public void onStart(String requestUrl) {
                        super.onStart(requestUrl);
                        AtyUpLoadPhoto.this.showLoadDialog();
                    }

                    @Override
                    public void onComplete(String response, Exception el) {
                        super.onComplete(response, el);
                        AtyUpLoadPhoto.this.dismissLoadDialog();
                    }
                }, this, mUser.getId(), title, path,("1".equals(mType))?1:0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new selection replaces the old one. Both lists are emptied and the grid refreshed
        // before the upload, so until the upload returns data the grid stays empty and complete()
        // refuses to post.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoSelectorUtils.TACK_PHOTO_REQUEST) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                pics.clear();
                filePaths.clear();
                photoSelectorAdapter.notifyDataSetChanged();
                upLoadPic(pathList);
            }
        }
    }

    private void upLoadPic(final List<String> pathList) {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            String path = pathList.get(i);
            final File file = new File(path);
            // Missing files are removed from pathList itself, so only existing files are uploaded
            // and later shown. For [a missing, b], the loop removes a and steps back to -1, and
            // the increment brings it to index 0, which now holds b.
            if (!file.exists()) {
                pathList.remove(i);
                // stay on this index, the next entry has shifted into it
                i--;
            } else {
                files.add(file);
            }
        }
        LogUtils.e(files.size());
        ApiFactory.getApi(this).upLoadFile(new ApiRequestCallBack<List<FilePath>>() {
            @Override
            public void onResponse(Result<List<FilePath>> result) {
                // When data returns, the URL list is replaced and the remaining local paths are
                // appended to the grid. Without data, both lists stay empty.
                List<FilePath> data = result.getData();
                if (data != null) {
                    filePaths.clear();
                    filePaths.addAll(data);
                    pics.addAll(pathList);
                    photoSelectorAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                AtyUpLoadPhoto.this.showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                AtyUpLoadPhoto.this.dismissLoadDialog();
            }
        }, this, files);
    }
}
