/*
 * Collects a feedback text from the signed-in user and submits it with the user's id, closing the
 * screen on success. initTitle loads the stored user before any click can reach commit, which
 * reads its id.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.User;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class AtyFeedBack extends MyBaseActivity implements View.OnClickListener{
    private EditText etContent;
    private User mUser;

    @Override
    public int getLayout() {
        return R.layout.aty_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();
    }

    private void initViews() {
        etContent = (EditText) $(R.id.etContent);
        Button btnCommit = (Button) $(R.id.btnCommit);
        btnCommit.setOnClickListener(this);
    }

    private void initTitle() {
        // Loaded once here; commit reads mUser.getId() for the request.
        mUser = (User)SpUtils.getObjFromSp(this, "userinfo");
        showTitle();
        setTitle("意见反馈");
        setImgBackRes(R.mipmap.ic_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCommit:
                commit();
                break;
        }
    }

    private void commit() {
        String content = etContent.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as blank and is rejected with
        // a toast instead of being sent.
        if (StringUtils.isBlank(content)) {
            showToast("请输入反馈内容");
        } else {
            ApiFactory.getApi(this).feedback(new ApiRequestCallBack<Void>() {
                @Override
                public void onResponse(Result<Void> result) {
                    showToast("提交成功");
                    // The screen closes only in onResponse, after the server has accepted the
                    // feedback.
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
            }, this, mUser.getId(), content);
        }
    }
}
