/*
 * Application subclass that, when the process starts, stores itself in two static fields and
 * initialises the ShareSDK and JPush SDKs. getLocalVersionCode reads the installed versionCode
 * from the package manager. The static logout method depends on the static context set in
 * onCreate, so it must not run before onCreate has finished.
 */
package com.tordalor.appcontext;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.tordalor.WelcomeActivity;

import jsd.lib.base.BaseApplication;
import jsd.lib.utils.SpUtils;

public class AppContext extends BaseApplication {
    public static Context context;
    public static AppContext appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a static field so that logout, which is static and takes no arguments, has a
        // Context to stop push and start an activity with.
        context = this;
        appContext = this;

        /**
         * 分享sdk initialization
         */
        ShareSDK.initSDK(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

    }


    public int getLocalVersionCode() {
        // Stays 0 if the package lookup throws, so callers get 0 instead of an exception.
        int versionCode = 0;
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * logout the current user
     */
    public static void logout() {
        // Steps run in this order: the activity manager call, stopping push, writing null under
        // the userinfo key, and finally launching WelcomeActivity.
        getActivityManager().popAllActivityExceptOne(null);
        JPushInterface.stopPush(context);
        SpUtils.saveObj2SP(context, null, "userinfo");
        Intent intent = new Intent(context, WelcomeActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK here because the activity is started from an
        // application Context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
