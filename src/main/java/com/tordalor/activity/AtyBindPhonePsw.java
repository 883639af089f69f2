/*
 * Final step of phone binding: the user enters a password twice. wxproving is then sent the cached
 * user's id, the phone and SMS code received from AtyBindPhone, and both passwords. In the
 * response callback, the cached user's login is replaced with the phone and saved back to
 * "userinfo", so AtyBindPhone shows the masked number next time.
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

public class AtyBindPhonePsw extends MyBaseActivity implements View.OnClickListener {


    /**
     * Intent extra keys that AtyBindPhone fills before starting this screen.
     */
    public static final String PHONE = "phone";
    public static final String CODE = "code";
    private EditText etPsw;
    private EditText etPswAgain;

    private String mPhone;
    private String mCode;
    private User mUser;

    @Override
    public int getLayout() {
        return R.layout.aty_bind_phone_psw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();
    }

    private void initViews() {
        etPsw = (EditText) $(R.id.etPsw);
        etPswAgain = (EditText) $(R.id.etPswAgain);
        $(R.id.btnCommit).setOnClickListener(this);
    }

    private void initTitle() {
        // Besides setting the title, this loads the cached user and the intent extras that
        // commit() sends.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        mPhone = getIntent().getStringExtra(PHONE);
        mCode = getIntent().getStringExtra(CODE);
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("绑定手机");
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

        String psw = etPsw.getText().toString().trim();
        String pswAgain = etPswAgain.getText().toString().trim();

        // Blank entries and mismatched entries are rejected with the same message, and no request
        // is sent.
        if (StringUtils.isBlank(psw) || StringUtils.isBlank(pswAgain) || !psw.equals(pswAgain)) {
            showToast("请正确输入密码");
            return;
        }

        ApiFactory.getApi(this).wxproving(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                showToast("绑定成功");
                // Only the cached copy is updated here, by storing the bound phone as the user's
                // login.
                mUser.setUser_login(mPhone);
                SpUtils.saveObj2SP(AtyBindPhonePsw.this, mUser, "userinfo");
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
        }, this, mUser.getId(), mPhone, mCode, psw, pswAgain);

    }
}
