package jsd.lib.utils;

import android.util.Log;

/**
 * Debug logging under one tag; set DEBUG false to silence it.
 */
public class LogUtils {
    public static boolean DEBUG = true;
    private static final String TAG = "LogUtils";

    public static void e(Object msg) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void x(Throwable t) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(t), t);
        }
    }
}
