package com.zenvetia.diibear.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's requests to its server. A path is taken relative to ApiConfig.BASE_URL, a full URL as
 * given. Each request carries the session cookie and, once signed in, the token. The callback's
 * hooks run in this order: onStart on the main thread; onResponse and parseResponse on a worker
 * with the raw body; then onSuccess and onFinish on the main thread. An HTTP error answer goes to
 * onFailure(int, String, String), a transport failure to onFailure(IOException, String), each
 * followed by onFinish. Nothing is delivered once the owner (an activity or fragment passed as
 * tag) is gone.
 */
public class HttpClient {
    private static final Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();
    private static final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> kept = new ArrayList<>(loadForRequest(url));
            for (Cookie cookie : cookies) {
                for (int i = kept.size() - 1; i >= 0; i--) {
                    if (kept.get(i).name().equals(cookie.name())) {
                        kept.remove(i);
                    }
                }
                kept.add(cookie);
            }
            cookieStore.put(url.host(), kept);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url.host());
            return cookies == null ? new ArrayList<Cookie>() : cookies;
        }
    }).build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static String url(String path) {
        return path.startsWith("http") ? path : ApiConfig.BASE_URL + path;
    }

    public static <T> void get(String path, Object tag, ResponseCallback<T> callback) {
        get(path, null, null, tag, callback);
    }

    public static <T> void get(String path, ArrayMap<String, String> params, Object tag, ResponseCallback<T> callback) {
        get(path, null, params, tag, callback);
    }

    /** Params are added to any query the path already has. */
    public static <T> void get(String path, ArrayMap<String, String> headers, ArrayMap<String, String> params,
                               Object tag, ResponseCallback<T> callback) {
        HttpUrl.Builder url = HttpUrl.get(url(path)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        send(new Request.Builder().url(url.build()), headers, tag, callback);
    }

    public static <T> void post(String path, ArrayMap<String, String> form, Object tag, ResponseCallback<T> callback) {
        post(path, null, form, tag, callback);
    }

    /**
     * A form post. A value that names an existing file, such as a signature's PNG, is uploaded as
     * that file in a multipart body.
     */
    public static <T> void post(String path, ArrayMap<String, String> headers, ArrayMap<String, String> form,
                                Object tag, ResponseCallback<T> callback) {
        boolean hasFile = false;
        for (String value : form.values()) {
            hasFile |= isFile(value);
        }
        RequestBody body;
        if (hasFile) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (isFile(field.getValue())) {
                    File file = new File(field.getValue());
                    multipart.addFormDataPart(field.getKey(), file.getName(),
                            RequestBody.create(file, MediaType.get("application/octet-stream")));
                } else {
                    multipart.addFormDataPart(field.getKey(), String.valueOf(field.getValue()));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder formBody = new FormBody.Builder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                formBody.add(field.getKey(), String.valueOf(field.getValue()));
            }
            body = formBody.build();
        }
        send(new Request.Builder().url(url(path)).post(body), headers, tag, callback);
    }

    public static <T> void postJson(String path, JsonObject json, Object tag, ResponseCallback<T> callback) {
        postJson(path, null, json, tag, callback);
    }

    public static <T> void postJson(String path, ArrayMap<String, String> headers, JsonObject json,
                                    Object tag, ResponseCallback<T> callback) {
        send(new Request.Builder().url(url(path)).post(RequestBody.create(json.toString(), JSON)), headers, tag, callback);
    }

    /** The Cookie header this client sends to url: "name=value; name2=value2". */
    public static String getCookie(Context context, String url) {
        StringBuilder header = new StringBuilder();
        for (Cookie cookie : client.cookieJar().loadForRequest(HttpUrl.get(url))) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.name()).append('=').append(cookie.value());
        }
        return header.toString();
    }

    /** Saves url to dir/fileName in the background; the callback runs on the main thread. */
    public static void download(final String url, final String dir, final String fileName, final HttpDownloadCallback callback) {
        client.newCall(request(url)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(true, save(response, new File(dir, fileName), null));
                } catch (IOException e) {
                    deliver(false, null);
                }
            }

            private void deliver(final boolean success, final File file) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloaded(success, file);
                    }
                });
            }
        });
    }

    /** Saves url to dir/fileName in the background, reporting progress on the worker thread. */
    public static void download(String url, Object tag, final String dir, final String fileName, final ProgressListener listener) {
        client.newCall(request(url)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, new File(dir, fileName), listener);
                } catch (IOException e) {
                    listener.onFailure(e);
                }
            }
        });
    }

    /** Runs a GET of url on the calling thread, for downloads on a worker. */
    public static Response execute(String url) throws IOException {
        return client.newCall(request(url)).execute();
    }

    /**
     * Writes a successful response's body to file, reporting progress when a listener is given.
     * An HTTP error answer is an IOException.
     */
    public static File save(Response response, File file, ProgressListener listener) throws IOException {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            file.getParentFile().mkdirs();
            long total = body.contentLength();
            long current = 0;
            long start = System.currentTimeMillis();
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (listener != null) {
                        double seconds = Math.max(1, System.currentTimeMillis() - start) / 1000.0;
                        listener.onProgress(current, total, current / seconds, false);
                    }
                }
            }
            if (listener != null) {
                listener.onProgress(current, total < 0 ? current : total, 0, true);
            }
            return file;
        }
    }

    private static Request request(String url) {
        return withSession(new Request.Builder().url(url(url)), null).build();
    }

    private static Request.Builder withSession(Request.Builder request, ArrayMap<String, String> headers) {
        if (!TextUtils.isEmpty(AppGlobals.token)) {
            request.header("Authorization", "Token " + AppGlobals.token);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        return request;
    }

    private static boolean isFile(String value) {
        return value != null && value.startsWith("/") && new File(value).isFile();
    }

    private static <T> void send(Request.Builder builder, ArrayMap<String, String> headers, Object tag,
                                 final ResponseCallback<T> callback) {
        callback.tag = tag;
        final Request request = withSession(builder, headers).build();
        LogUtil.debug(request.method() + " " + request.url());
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        callback.setSuccess(false);
                        finish(callback, new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(e, String.valueOf(e.getMessage()));
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        String body;
                        try (ResponseBody responseBody = response.body()) {
                            body = responseBody.string();
                        } catch (final IOException e) {
                            onFailure(call, e);
                            return;
                        }
                        final int code = response.code();
                        final String text = body;
                        if (!response.isSuccessful()) {
                            callback.setSuccess(false);
                            final String message = errorMessage(text, response.message());
                            finish(callback, new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(code, message, text);
                                }
                            });
                            return;
                        }
                        try {
                            callback.onResponse(text);
                            final T result = callback.parseResponse(text);
                            finish(callback, new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(result);
                                }
                            });
                        } catch (final RuntimeException e) {
                            callback.setSuccess(false);
                            finish(callback, new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(code, String.valueOf(e.getMessage()), text);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /** The message of an error body's "msg", "message", "error" or "detail" key, else fallback. */
    private static String errorMessage(String body, String fallback) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                for (String key : new String[]{"msg", "message", "error", "detail"}) {
                    JsonElement value = json.getAsJsonObject().get(key);
                    if (value != null && value.isJsonPrimitive()) {
                        return value.getAsString();
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: the HTTP reason stands
        }
        return fallback;
    }

    private static void finish(final ResponseCallback<?> callback, final Runnable outcome) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback.isCanceled()) {
                    return;
                }
                outcome.run();
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * The hooks of one request. Every hook but onSuccess has a base form; parseResponse's result,
     * null included, is what onSuccess receives.
     */
    public static abstract class ResponseCallback<T> {
        Object tag;
        private boolean success = true;

        public void onStart() {
        }

        /** The raw body of a successful answer, on the worker thread, before parseResponse. */
        public void onResponse(String response) {
        }

        public T parseResponse(String response) {
            return null;
        }

        public abstract void onSuccess(T result);

        public void onFinish() {
        }

        /** The server answered with an error status; message is taken from the body when it has one. */
        public void onFailure(int statusCode, String message, String body) {
            onError(message);
        }

        /** The request did not reach the server, or its answer could not be read. */
        public void onFailure(IOException e, String message) {
            onError(message);
        }

        /** Both failures end here unless overridden. */
        public void onError(String message) {
            LogUtil.debug("request failed: " + message);
        }

        /** True once the activity or fragment that made the request is gone. */
        public boolean isCanceled() {
            if (tag instanceof Activity) {
                return ((Activity) tag).isFinishing() || ((Activity) tag).isDestroyed();
            }
            if (tag instanceof Fragment) {
                return !((Fragment) tag).isAdded();
            }
            return false;
        }

        /** Whether the request still counts as a success; false after a failure. */
        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    public interface HttpDownloadCallback {
        void onDownloaded(boolean success, File file);
    }

    public interface ProgressListener {
        void onProgress(long currentBytes, long totalBytes, double downloadSpeed, boolean done);

        void onFailure(Exception e);
    }
}
