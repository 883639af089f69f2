/*
 * Lets a user reset a password by phone. One click requests an SMS code and starts a countdown on
 * the code button; another click validates phone, code and new password and sends them to
 * searchpw. The countdown is a Runnable that reposts itself on mHandler once a second and uses
 * mSecond as shared state. onDestroy removes it so it cannot run after the screen is gone. Each
 * getter returns the trimmed field text, or an empty string before the views are bound.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.StringUtils;

public class AtyForgetPsw extends MyBaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private EditText etNewPsw;
    private TextView tvGetCode;
    private Button btnComplete;
    /**
     * Seconds left in the resend countdown. It is reset to 60 when it reaches 0, so the next
     * request starts a full countdown.
     */
    private int mSecond = 60;
    private Handler mHandler = new Handler();
    /**
     * Each run takes one second off and shows it. The first run is posted with no delay, so the
     * label shows 59 at once. About 59 seconds later it returns to the code prompt and the button
     * is re-enabled.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mSecond--;
            tvGetCode.setText(mSecond + "秒");
            if (mSecond == 0) {
                mSecond = 60;
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.aty_forget_psw;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
        initViews();
    }

    public String getPhone() {
        return etPhone != null ? etPhone.getText().toString().trim() : "";
    }

    public String getCode() {
        return etCode != null ? etCode.getText().toString().trim() : "";
    }

    public String getNewPsw() {
        return etNewPsw != null ? etNewPsw.getText().toString().trim() : "";
    }

    private void initViews() {
        etPhone = (EditText) $(R.id.etPhone);
        etCode = (EditText) $(R.id.etCode);
        etNewPsw = (EditText) $(R.id.etNewPsw);
        tvGetCode = (TextView) $(R.id.tvGetCode);
        btnComplete = (Button) $(R.id.btnComplete);

        tvGetCode.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
    }

    private void initTitle() {
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("密码找回");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetCode://获取验证码
                getSmsCode();
                break;
            case R.id.btnComplete://完成
                complete();
                break;
            default:
                break;
        }
    }

    private void complete() {
        // Checks run in order and stop at the first failure, so only one toast appears. For
        // example, a bad phone is reported even when the code is also empty.
        if (!StringUtils.isMobile(getPhone())) {
            showToast("请填写正确的电话号码");
        } else if (StringUtils.isBlank(getCode())) {
            showToast("验证码不能为空");
        } else if (getNewPsw().length() < 6 || getNewPsw().length() > 16) {
            showToast("请输入6-16位密码");
        } else {//发送重置密码请求
            ApiFactory.getApi(this).searchpw(new ApiRequestCallBack<Void>() {
                @Override
                public void onResponse(Result<Void> result) {
                    showToast("设置成功");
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
                    showToast("设置失败");
                }
            }, this, getPhone(), getNewPsw(), getCode());
        }
    }

    // 获取短信验证码
    private void getSmsCode() {
        if (!StringUtils.isMobile(getPhone())) {
            showToast("请填写正确的电话号码");
        } else {//发送验证码请求
            ApiFactory.getApi(this).getSmsVcode(new ApiRequestCallBack<Void>() {
                @Override
                public void onResponse(Result<Void> result) {
                    showToast("验证码发送成功");
                }

                @Override
                public void onStart(String requestUrl) {
                    super.onStart(requestUrl);
                    // The button is disabled and the countdown starts as soon as the request
                    // begins, before any reply, so a failed send still waits out the countdown.
                    tvGetCode.setEnabled(false);
                    mHandler.post(mRunnable);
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
                    showToast("验证码发送失败");
                }
            }, this, getPhone(), "0");
        }
    }
}
