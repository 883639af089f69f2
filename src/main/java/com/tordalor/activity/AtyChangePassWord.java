/*
 * Changes the cached user's password. Three fields are checked in order, then resetpwd is sent
 * with the user id, the old password, the new password and its repeat. Unlike the other screens
 * here, the response is checked with result.isSuccess(1). On success the screen closes; otherwise
 * the server's message is shown and the fields are kept for another try.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.User;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class AtyChangePassWord extends MyBaseActivity implements View.OnClickListener {

    private EditText etOld;
    private EditText etNewPsw;
    private EditText etNewPswAgain;

    private User mUser;

    @Override
    public int getLayout() {
        return R.layout.aty_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();
    }

    private void initViews() {

        etOld = (EditText) $(R.id.etOld);
        etNewPsw = (EditText) $(R.id.etNewPsw);
        etNewPswAgain = (EditText) $(R.id.etNewPswAgain);
        $(R.id.btnCommit).setOnClickListener(this);
    }

    private void initTitle() {
        // The cached user is loaded here because its id is sent with the request.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");

        showTitle();
        setTitle("修改密码");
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

        // Each check stops at the first failure with its own message.
        String oldpsw = etOld.getText().toString().trim();
        if (StringUtils.isBlank(oldpsw)) {
            showToast("请输入原密码");
            return;
        }
        String newPsw = etNewPsw.getText().toString().trim();
        if (StringUtils.isBlank(newPsw)) {
            showToast("请输入新密码");
            return;
        }

        String newPswAgain = etNewPswAgain.getText().toString().trim();

        // The repeat must be non-blank and equal to the new password; for example "abc" against
        // "abd" is rejected.
        if (StringUtils.isBlank(newPswAgain) || !newPswAgain.equals(newPsw)) {
            showToast("两次输入的新密码不一致");
            return;
        }

        ApiFactory.getApi(this).resetpwd(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                // Only when result.isSuccess(1) holds does the screen close; any other result
                // shows result.getMsg().
                if (result.isSuccess(1)){
                    showToast("密码修改成功");
                    finish();
                }else {
                    showToast(result.getMsg());
                }



            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }

            // The dialog is dismissed on completion whatever the result was.
            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
            }
        }, this, mUser.getId(), oldpsw, newPsw, newPswAgain);

    }
}
