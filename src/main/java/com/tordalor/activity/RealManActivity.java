/*
 * Entry screen for 真人认证 that offers two routes: tapping llPhone opens AtyBindPhone, and tapping
 * llVideo opens VideoAuthenActivity. This page only starts the chosen screen and keeps no state of
 * its own.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalor.R;
import com.tordalor.base.MyBaseActivity;

/**
 * 真人认证入口
 */
public class RealManActivity extends MyBaseActivity implements View.OnClickListener {
    @Override
    public int getLayout() {
        return R.layout.activity_real_man;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleIntent();
        initViews();
    }

    private void initViews() {
        $(R.id.llPhone).setOnClickListener(this);
        // Both rows share this activity as their click listener, so onClick tells them apart by
        // view id.
        $(R.id.llVideo).setOnClickListener(this);
    }

    private void initTitleIntent() {
        showTitle();
        setTitle("真人认证");
        setImgBackRes(R.mipmap.ic_back);
    }

    @Override
    public void onClick(View v) {
        // The chosen screen is started on top of this one, which stays on the back stack.
        switch (v.getId()) {
            case R.id.llPhone:
                startActivity(new Intent(this, AtyBindPhone.class));
                break;
            case R.id.llVideo:
                startActivity(new Intent(this, VideoAuthenActivity.class));
                break;
        }
    }
}
