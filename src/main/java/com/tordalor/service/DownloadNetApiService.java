/*
 * Downloads an app package in the background and saves it to disk. onHandleIntent reads the
 * "appUrl" and "versionName" extras, fetches the URL synchronously with OkHttp and streams the
 * body into a file named after the version in the external files dir, or internal storage when
 * that is unavailable. Start, success and failure are each reported by a toast posted to the main
 * thread. On any exception the partial file is deleted.
 */
package com.tordalor.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jsd.lib.utils.StringUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new app package from the "appUrl" extra in the background into the app's
 * external files dir as "{versionName}.apk", then tells the user by a toast.
 */
public class DownloadNetApiService extends IntentService {

    /**
     * IntentService needs this no-argument constructor to be created by the system; the name
     * labels its worker thread.
     */
    public DownloadNetApiService() {
        super("DownloadNetApiService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or blank URL ends the work with no file and no toast.
        String appUrl = intent == null ? null : intent.getStringExtra("appUrl");
        if (StringUtils.isBlank(appUrl)) {
            return;
        }
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File apk = new File(dir, intent.getStringExtra("versionName") + ".apk");
        toast("开始下载新版本");
        try {
            // execute blocks, which is acceptable here because onHandleIntent runs on the
            // service's worker thread.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(appUrl).build()).execute();
            try {
                // A non-success status or missing body is turned into an exception so it reaches
                // the same cleanup and failure toast as a network error.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(apk);
                try {
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    // The file and the response are closed in finally blocks even when the copy
                    // fails midway.
                    out.close();
                }
            } finally {
                response.close();
            }
            toast("新版本下载完成：" + apk.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partial or empty file so a failed download leaves nothing behind.
            apk.delete();
            toast("新版本下载失败");
        }
    }

    /**
     * Toasts must be shown from the main thread; onHandleIntent runs on a worker thread.
     */
    private void toast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
