/*
 * Each public method builds an OkHttp request and passes it to send. send calls onStart, queues
 * the call, and on reply parses the body into a Result. deliver then posts the outcome to the main
 * thread. Network failures, parse failures and a code other than 1 all take the same onError path.
 * The base URL is resolved once and shared by every request.
 */
package com.tordalor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tordalor.R;
import com.tordalor.appcontext.AppContext;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.GsonHelper;
import jsd.lib.http.Result;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP layer under NetApi: sends the request with OkHttp in the background, parses the envelope
 * {"code":..,"msg":..,"data":..} and answers the callback on the main thread: onResponse when
 * code is 1, otherwise onError("code:.. msg:.."), then always onComplete with the raw body.
 * The methods return null; the result only reaches the callback.
 */
public class NetHelper {
    /**
     * One client serves every call, so OkHttp can share its connection pool and dispatcher threads
     * across requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Handler on the main looper. deliver posts through it so callbacks can update views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Stays null until setBaseUrl runs or the first request reads api_base_url from resources.
     */
    private static String baseUrl;

    /** Points every request at another server, e.g. a test's stand-in. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    private static String url(String path) {
        // On first use this needs AppContext.context to be set. The path is appended with no
        // separator: a base ending in "/" plus "Appi/Index3_0/upload" gives base +
        // "Appi/Index3_0/upload", so one of the two must supply the slash.
        if (baseUrl == null) {
            baseUrl = AppContext.context.getString(R.string.api_base_url);
        }
        return baseUrl + path;
    }

    /** GET with params as query string; flag is unused. */
    public static <T> Result<T> get(ApiRequestCallBack<T> cb, Context context, String path,
                                    JSONObject params, Type type, boolean flag) {
        // HttpUrl.get throws IllegalArgumentException if base plus path is not a valid http(s)
        // URL. That happens on the caller's thread, before onStart.
        HttpUrl.Builder url = HttpUrl.get(url(path)).newBuilder();
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String key = it.next();
            // params may be empty but not null. optString turns every value into text: numbers
            // with toString, nested objects as JSON, and JSONObject.NULL as "null".
            url.addQueryParameter(key, params.optString(key));
        }
        send(cb, new Request.Builder().url(url.build()).build(), type);
        return null;
    }

    /** POST with params as form body; flag is unused. */
    public static <T> Result<T> post(ApiRequestCallBack<T> cb, Context context, String path,
                                     JSONObject params, Type type, boolean flag) {
        FormBody.Builder body = new FormBody.Builder();
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String key = it.next();
            // FormBody form-encodes each key and value. JSONObject keys are unique, so no field is
            // added twice.
            body.add(key, params.optString(key));
        }
        send(cb, new Request.Builder().url(url(path)).post(body.build()).build(), type);
        return null;
    }

    /** Multipart upload, one part named "file" per file, in list order. */
    public static <T> void postFile(ApiRequestCallBack<T> cb, String path, Context context,
                                    Type type, List<File> files) {
        if (files.isEmpty()) {
            // OkHttp can't build a multipart body without a part: fails as a refused upload would.
            cb.onStart(url(path));
            // body and result are null here, so onComplete receives a null body. Because deliver
            // posts, onError runs after postFile has returned.
            deliver(cb, null, null, new IOException("no file to upload"));
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            // Each part is sent as application/octet-stream whatever its real type. The file is
            // read only when OkHttp writes the body, so a missing file surfaces later through
            // onFailure.
            body.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), file));
        }
        send(cb, new Request.Builder().url(url(path)).post(body.build()).build(), type);
    }

    /** Same plain multipart request as postFile. */
    public static <T> void postFileWithOutRSA(ApiRequestCallBack<T> cb, String path, Context context,
                                              Type type, List<File> files) {
        postFile(cb, path, context, type, files);
    }

    private static <T> void send(final ApiRequestCallBack<T> cb, Request request, final Type type) {
        // Runs on the caller's thread before the call is queued, with the full URL including any
        // query string.
        cb.onStart(request.url().toString());
        // Both callbacks below run on OkHttp's dispatcher threads. They only build values and
        // leave all callback work to deliver.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Wraps the cause so its message starts with "network error". Body and result stay
                // null.
                deliver(cb, null, null, new IOException("network error: " + e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                Result<T> result = null;
                Exception error = null;
                try {
                    // The whole body is read into memory. The HTTP status is not checked, so a
                    // non-JSON error page ends up as a JSONException.
                    body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    result = new Result<>();
                    result.setCode(json.optInt("code"));
                    result.setMsg(json.optString("msg"));
                    // data is skipped when it is missing, JSON null, or the caller asked for Void.
                    // Otherwise its JSON text goes to GsonHelper for the target type. Example:
                    // {"code":1,"msg":"ok","data":null} gives code 1 with null data, and
                    // onResponse still runs.
                    Object data = json.opt("data");
                    if (data != null && data != JSONObject.NULL && type != Void.class) {
                        result.setData(GsonHelper.<T>getBean(data.toString(), type));
                    }
                    // A missing code reads as 0 through optInt. Example: {"code":0,"msg":"no"}
                    // leads to onError with "code:0 msg:no", and deliver drops the Result already
                    // built.
                    if (!result.isSuccess(1)) {
                        error = new Exception("code:" + result.getCode() + " msg:" + result.getMsg());
                    }
                } catch (IOException | JSONException e) {
                    error = e;
                } finally {
                    // Closed in finally so the connection is released even when reading or parsing
                    // throws.
                    response.close();
                }
                deliver(cb, body, result, error);
            }
        });
    }

    private static <T> void deliver(final ApiRequestCallBack<T> cb, final String body,
                                    final Result<T> result, final Exception error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    cb.onResponse(result);
                } else {
                    cb.onError(error);
                }
                // On a network failure the body is null; on success the error passed here is null.
                cb.onComplete(body, error);
            }
        });
    }
}
