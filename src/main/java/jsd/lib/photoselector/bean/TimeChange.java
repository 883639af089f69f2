package jsd.lib.photoselector.bean;

import java.util.Locale;

/** Text for video lengths and file sizes. */
public class TimeChange {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String setTime(long millis) {
        // Whole seconds, with leftover ms dropped: 3725400 ms gives 1:02:05, and 65000 gives
        // 01:05.
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Bytes as "x.xxKB" below one megabyte, else "x.xxMB". */
    public static String bytes2kb(long bytes) {
        // Binary units: 512 bytes gives 0.50KB, and 1572864 gives 1.50MB.
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024f));
    }
}
