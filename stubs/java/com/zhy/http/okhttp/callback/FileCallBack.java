// Stand-in for okhttputils' FileCallBack (com.zhy.http.okhttp, not served by any registry).
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives a downloaded file saved as destFileDir/destFileName; all callbacks run on the main thread.
 */
public abstract class FileCallBack {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    /**
     * Download progress: progress is the share of total bytes written so far (total is -1 when the
     * server does not say).
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * Writes the response body to the destination file (called on the download thread).
     */
    public File saveFile(Response response) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long written = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                written += n;
                // An unknown length (-1) reports 0 here; okhttputils divides by total regardless,
                // giving a negative share.
                final float progress = total > 0 ? written * 1f / total : 0f;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, 0);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
