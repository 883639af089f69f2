package jsd.lib.utils;

import android.content.Context;

/**
 * Screen metrics.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
