/*
 * Supplies BaseAtyGuide with three page images and two indicator dot images. Both exit actions
 * call WelcomeActivity.startMain and then finish, so pressing back from the next screen does not
 * return to the guide.
 */
package com.tordalor.activity;

import com.tordalor.R;
import com.tordalor.WelcomeActivity;

import jsd.lib.base.BaseAtyGuide;

/**
 * First-launch guide pages; 立即体验 and 跳过 both go on like the splash does.
 */
public class AtyGuide extends BaseAtyGuide {

    /**
     * Array order is page order. The first page reuses the splash image bg_title.
     */
    private static final int[] PAGES = {R.mipmap.bg_title, R.mipmap.login_bg, R.mipmap.user};

    @Override
    protected int[] getDrawableIds() {
        return PAGES;
    }

    @Override
    protected int getIndicatorCurrentId() {
        return R.mipmap.sign_sel;
    }

    @Override
    protected int getIndicatorOtherId() {
        return R.mipmap.sign_nor;
    }

    @Override
    protected void lijitiyan() {
        WelcomeActivity.startMain(this);
        finish();
    }

    @Override
    protected void jump() {
        WelcomeActivity.startMain(this);
        finish();
    }
}
