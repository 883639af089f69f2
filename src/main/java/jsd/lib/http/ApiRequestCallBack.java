package jsd.lib.http;

import jsd.lib.utils.LogUtils;

/**
 * Callback for one API request; only onResponse must be overridden, the other hooks default to
 * logging or nothing.
 */
public abstract class ApiRequestCallBack<T> {
    public abstract void onResponse(Result<T> response);

    public void onError(Exception e) {
    }

    public void onStart(String url) {
        LogUtils.e(url);
    }

    /**
     * Exactly one of response or e is expected; a null response logs the exception instead.
     */
    public void onComplete(String response, Exception e) {
        if (response != null) {
            LogUtils.e(response);
        } else {
            LogUtils.x(e);
        }
    }
}
