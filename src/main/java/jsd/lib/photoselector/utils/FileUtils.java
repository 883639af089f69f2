package jsd.lib.photoselector.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Files for camera pictures. */
public class FileUtils {

    /**
     * A new, not yet existing JPEG file in dirPath under the app's external files folder (the
     * cache folder when there is no external storage), for the camera to write into.
     */
    public static File createTmpFile(Context context, String dirPath) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available.
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, dirPath);
        // The result is ignored; the folder may already exist.
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Only the name is chosen here; the camera creates the file. The nanoTime suffix separates
        // two names made in the same second.
        return new File(dir, "JPEG_" + time + "_" + System.nanoTime() % 1000 + ".jpg");
    }
}
