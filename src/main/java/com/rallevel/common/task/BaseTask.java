/*
 * Runs one server request per start call. On the caller's thread, start reports onStart to the
 * callback on the main thread, serializes the first parameter and reads the url and token. A new
 * named thread then POSTs the body and parses the answer, and the main-thread handler delivers it
 * to whatever callback is set at that moment. Subclasses fix the area, the op and the result
 * class, which is used both for the single data object and for each dataList element. Calling stop
 * before the answer arrives suppresses onResult, but the request itself keeps running.
 */
package com.rallevel.common.task;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.common.Constants;
import com.rallevel.common.cache.UserCache;
import com.rallevel.common.callback.DataCallback;

/**
 * Common supertype of the *Task classes.
 * POSTs the request entity as JSON to the server and hands the parsed answer to the callback on
 * the main thread; a null answer means the server could not be reached or answered garbage.
 */
public abstract class BaseTask<P, R> {

    protected final Context context;
    protected final int op;
    private final String area;
    private final Class<R> type;
    /**
     * Bound to the main looper, so onStart and onResult both run on the UI thread whatever thread
     * calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DataCallback<R> callback;

    protected BaseTask(Context context, DataCallback<R> callback, int op, String area, Class<R> type) {
        this.context = context;
        this.callback = callback;
        this.op = op;
        this.area = area;
        this.type = type;
    }

    /** api/{area}/{op}, relative to the server url. */
    protected String path(int op) {
        // For area "user" and op 3 this gives "api/user/3", which start appends directly to
        // Constants.serverUrl.
        return "api/" + area + "/" + op;
    }

    public void start(P... params) {
        // When called on the main thread, onStart runs before start returns; from any other thread
        // it is posted and may run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyStart();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyStart();
                }
            });
        }
        // Only the first parameter is sent; with no parameters, or a null first one, the body is
        // the empty object "{}".
        final String body = params == null || params.length == 0 || params[0] == null
                ? "{}" : JSON.toJSONString(params[0]);
        final String url = Constants.serverUrl(context) + path(op);
        // The url and token are read here, before the thread starts, so a later token change does
        // not affect this request.
        final String token = UserCache.getToken(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResultEntityV2<R> result = parse(post(url, token, body));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read only at delivery time, so calling stop() at any point
                        // before this drops the result.
                        DataCallback<R> cb = callback;
                        if (cb != null) {
                            cb.onResult(result);
                        }
                    }
                });
            }
        }, "task-" + area + "-" + op).start();
    }

    /** Drops the callback: no onResult after this. */
    public void stop() {
        callback = null;
    }

    private void notifyStart() {
        DataCallback<R> cb = callback;
        if (cb != null) {
            cb.onStart();
        }
    }

    private static String post(String url, String token, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect, thirty to read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // Without a token, the request goes out without the header.
            if (token != null) {
                conn.setRequestProperty("PT-Rest-Token", token);
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // A status of 400 or above reads the error stream, so a server error body carrying
            // rcode and msg is still parsed rather than lost.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Collects every chunk and decodes the whole body as UTF-8 at once, so a multi-byte
            // character split across two buffers is not damaged.
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private ResultEntityV2<R> parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(text);
            // An answer without rcode is treated like no answer, so callers can tell a malformed
            // reply from a failure the server reports.
            if (json == null || !json.containsKey("rcode")) {
                return null;
            }
            ResultEntityV2<R> result = new ResultEntityV2<R>();
            result.rcode = json.getIntValue("rcode");
            result.msg = json.getString("msg");
            // getInteger leaves totalSize null when the key is missing.
            result.totalSize = json.getInteger("totalSize");
            JSONObject data = json.getJSONObject("data");
            if (data != null) {
                // Both data and dataList are converted to R, and either may stay null.
                result.data = data.toJavaObject(type);
            }
            JSONArray list = json.getJSONArray("dataList");
            if (list != null) {
                result.dataList = list.toJavaList(type);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
