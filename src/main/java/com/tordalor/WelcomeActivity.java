package com.tordalor;

import android.app.Activity;
import android.content.Intent;

import com.tordalor.activity.AtyGuide;

import jsd.lib.base.BaseAtyWelcome;
import jsd.lib.utils.SpUtils;

/**
 * Launcher splash: the guide on first use, then the main screen when a user is saved, else the
 * login/register choice.
 */
public class WelcomeActivity extends BaseAtyWelcome {

    /**
     * Opens only the guide; the guide itself moves on through startMain and finishes.
     */
    @Override
    protected void start2Guide() {
        startActivity(new Intent(this, AtyGuide.class));
    }

    @Override
    protected void start2Main() {
        startMain(this);
    }

    @Override
    public int getDrawableId() {
        return R.mipmap.bg_title;
    }

    /**
     * Opens MainActivity when "userinfo" holds a user, otherwise LoginRegisterActivity; the caller
     * finishes itself. Also used by the guide screen.
     */
    public static void startMain(Activity activity) {
        // Only presence is checked. Any object saved under "userinfo" counts as a logged-in user,
        // whatever its fields hold.
        if (SpUtils.getObjFromSp(activity, "userinfo") != null) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LoginRegisterActivity.class));
        }
    }
}
