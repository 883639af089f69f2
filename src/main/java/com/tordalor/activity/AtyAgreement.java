/*
 * Shows the agreement layout under the title bar, with a back icon and the title 用户协议.
 */
package com.tordalor.activity;

import android.os.Bundle;

import com.tordalor.R;
import com.tordalor.base.MyBaseActivity;

/**
 * User agreement text (string resource agreement) in a scrolling page.
 */
public class AtyAgreement extends MyBaseActivity {

    @Override
    public int getLayout() {
        return R.layout.aty_agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is made visible before its icon and text are set, in the same order AtyH5
        // uses.
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("用户协议");
    }
}
