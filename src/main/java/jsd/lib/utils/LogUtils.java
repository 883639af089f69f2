package jsd.lib.utils;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void x(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
