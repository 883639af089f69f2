// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry): a GET that downloads
// a file with okhttp3 and reports to a FileCallBack on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url);
        }
    }

    public static class RequestCall {
        private final String url;

        RequestCall(String url) {
            this.url = url;
        }

        /**
         * Downloads in the background; the callback hears the saved file or the error on the main thread.
         */
        public void execute(final FileCallBack callback) {
            final Call call;
            try {
                call = CLIENT.newCall(new Request.Builder().url(url).build());
            } catch (final IllegalArgumentException e) {
                // A malformed or null URL never reaches the network.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, e, 0);
                    }
                });
                return;
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    error(call, e, callback);
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, code: " + response.code());
                        }
                        final File file = callback.saveFile(response);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file, 0);
                            }
                        });
                    } catch (IOException e) {
                        error(call, e, callback);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static void error(final Call call, final Exception e, final FileCallBack callback) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, 0);
                }
            });
        }
    }
}
