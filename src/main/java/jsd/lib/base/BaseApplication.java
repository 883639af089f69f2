/*
 * Application that keeps one static activity manager and one lazily built media cache proxy. Code
 * elsewhere reaches both through static getters.
 */
package jsd.lib.base;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import jsd.lib.manager.ActivityManager;

/**
 * <p>description：BaseApplication</p>
 */
public class BaseApplication extends Application {

    public BaseApplication()
    {
    }

    /**
     * Stays null until onCreate runs.
     */
    protected static ActivityManager mAtyMagr = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mAtyMagr = ActivityManager.getScreenManager();
    }

    public static ActivityManager getActivityManager() {
        return mAtyMagr;
    }

    public static String getProxyUrl(Context context, String mUrl) {
        // A null URL becomes the string "null" through the concatenation.
        return BaseApplication.getProxy(context).getProxyUrl(mUrl + "");
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The context's application must be a BaseApplication, or this cast throws.
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        // The proxy is built on the first call and the same instance is returned on every later
        // call.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer proxy;

    public HttpProxyCacheServer newProxy() {
        // The cache holds at most 100 files, with a total size cap of 1024³ bytes.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                .maxCacheFilesCount(100)
                .build();
    }
}
