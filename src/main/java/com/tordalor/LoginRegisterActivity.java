/*
 * Entry screen with two image buttons, one opening registration and one opening login. It stays
 * open beneath them and closes when its FINISH string is posted on the event bus, which both login
 * paths in LoginActivity do after success.
 */
package com.tordalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jsd.lib.base.BaseActivity;
import jsd.lib.utils.EventUtils;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {
    public static final String FINISH = "LoginRegisterActivity_finish";

    public int getLayout() {
        return R.layout.login_register_activity;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from here until onDestroy, so the FINISH post from LoginActivity reaches this
        // activity while it is stopped behind that screen.
        EventUtils.register(this);
        initViews();
    }

    private void initViews() {
        ImageView tvRegister = (ImageView) findViewById(R.id.tvRegister);
        ImageView tvLogin = (ImageView) findViewById(R.id.tvLogin);

        tvRegister.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    public void onEvent(Object o) {
        if (FINISH.equals(o)) {
            finish();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        EventUtils.unregister(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRegister:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tvLogin:
                Intent intent1 = new Intent(this, LoginActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
