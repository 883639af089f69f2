/*
 * Binds a phone number to the cached account in two steps: request an SMS code, then verify it and
 * pass the phone and code to AtyBindPhonePsw. mHandler and mRunnable drive a 60-second countdown
 * on tvGetCode. The countdown starts when the SMS request begins and is reset early if the server
 * says the phone is already bound. onDestroy removes any pending tick. The cached "userinfo" user
 * decides whether a masked, already-bound number is shown.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.User;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyBindPhone extends MyBaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private Button btnBind;
    private TextView tvPhone;

    /**
     * Seconds left in the countdown; it goes back to 60 whenever the countdown stops, so the next
     * request starts with a full count.
     */
    private int mSecond = 60;
    private Handler mHandler = new Handler();
    /**
     * Each run decrements the count, shows it and reposts itself after 1000 ms. At 0 it restores
     * the label and re-enables the button. The first run happens at once, so the first label shown
     * is 59秒.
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
        return R.layout.aty_bind_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();
    }

    private void initTitle() {
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("绑定手机");
    }

    private void initViews() {
        User mUser = (User) SpUtils.getObjFromSp(this, "userinfo");

        etPhone = (EditText) $(R.id.etPhone);
        etCode = (EditText) $(R.id.etCode);
        tvGetCode = (TextView) $(R.id.tvGetCode);
        btnBind = (Button) $(R.id.btnBind);
        tvPhone = (TextView) $(R.id.tvPhone);

        String user_login = mUser.getUser_login();
        // A login that passes StringUtils.isMobile counts as an already-bound phone.
        if (StringUtils.isMobile(user_login)){
            tvPhone.setVisibility(View.VISIBLE);
            // Masks the middle four digits: 12345678901 becomes 123****8901.
            user_login = user_login.substring(0, 3) + "****" + user_login.substring(7);
            tvPhone.setText("您已绑定了手机"+ user_login);
        }else {
            tvPhone.setVisibility(View.GONE);
        }


        tvGetCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops ticks from touching views after the activity is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetCode:
                getSmsCode();
                break;
            case R.id.btnBind:
                checkCode();
                break;
        }
    }

    /**
     * Both fields must be non-blank, and the code itself is checked only by the server. In the
     * response callback, the phone and code are forwarded to AtyBindPhonePsw and this screen
     * closes.
     */
    private void checkCode() {

        final String phone = etPhone.getText().toString().trim();
        final String code = etCode.getText().toString().trim();

        if (StringUtils.isBlank(phone) || StringUtils.isBlank(code)) {
            showToast("手机号或者验证码不能为空");
            return;
        }

        ApiFactory.getApi(this).checkcode(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                Intent intent = new Intent(AtyBindPhone.this, AtyBindPhonePsw.class);
                intent.putExtra(AtyBindPhonePsw.PHONE, phone);
                intent.putExtra(AtyBindPhonePsw.CODE, code);
                startActivity(intent);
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
        }, this, phone, code);
    }

    private void getSmsCode() {
        String phone = etPhone.getText().toString().trim();
        // The SMS request is sent only for a number that passes StringUtils.isMobile.
        if (!StringUtils.isMobile(phone)) {
            showToast("请填写正确的电话号码");
            return;
        }

        ApiFactory.getApi(this).getSmsVcode(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                showToast("验证码发送成功");

            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
                // The button is disabled and the countdown starts when the request begins, before
                // any reply arrives.
                tvGetCode.setEnabled(false);
                mHandler.post(mRunnable);
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
                // A null response (the request failed) skips parsing.
                if (response == null) return;
                try {
                    LogUtils.e(response);
                    // The raw response is parsed for its msg field. If the message is 该手机已绑定账号,
                    // the countdown is cancelled and the button is restored at once.
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    if ("该手机已绑定账号".equals(msg)) {
                        mHandler.removeCallbacks(mRunnable);
                        mSecond = 60;
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setEnabled(true);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and the countdown keeps running.
                    LogUtils.x(e);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showToast("验证码发送失败");
            }
        }, this, phone, "1");
    }


}
