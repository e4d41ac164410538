// Stand-in for the outside UI framework com.iss.ua.common: file upload over HTTP.
package com.iss.ua.common.component.fileupload;

import android.os.Handler;
import android.os.Looper;

import com.iss.ua.common.util.log.LogUtil;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one file at a time as a multipart/form-data POST on a background thread and tells the
 * listener the outcome on the main thread.
 */
public class FileUploadManager {

    private static FileUploadManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FileUploadManager getInstance() {
        if (instance == null) {
            instance = new FileUploadManager();
        }
        return instance;
    }

    /**
     * Queues an upload of filePath under fileName (form part "file") to url. type is sent as the
     * form field "type". Each pair of params is
     * sent both as a request header and as a form field. tag and the flag are not used here.
     */
    public void add(Object tag, final String url, final String fileName, final String filePath,
            final int type, boolean flag, final FileUploadListener listener,
            final List<BasicNameValuePair> params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        int code = post(conn, fileName, filePath, type, params);
                        body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                        if (code < 200 || code >= 300) {
                            error = "HTTP " + code;
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                    error = String.valueOf(e.getMessage());
                }
                final String result = body;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (failure == null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(failure);
                        }
                    }
                });
            }
        });
    }

    /** Writes the form and the file; returns the HTTP status. */
    static int post(HttpURLConnection conn, String fileName, String filePath, int type,
            List<BasicNameValuePair> params) throws Exception {
        String boundary = "----ua" + System.currentTimeMillis();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (params != null) {
            for (BasicNameValuePair p : params) {
                conn.setRequestProperty(p.getName(), p.getValue());
            }
        }
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        try {
            writeField(out, boundary, "type", String.valueOf(type));
            if (params != null) {
                for (BasicNameValuePair p : params) {
                    writeField(out, boundary, p.getName(), p.getValue());
                }
            }
            String mime = URLConnection.guessContentTypeFromName(fileName);
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + fileName + "\"\r\nContent-Type: "
                    + (mime != null ? mime : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
            copy(new FileInputStream(filePath), out);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return conn.getResponseCode();
    }

    static void writeField(DataOutputStream out, String boundary, String name, String value)
            throws Exception {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
    }

    static String read(InputStream in) throws Exception {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        return bytes.toString("UTF-8");
    }

    /** Copies in to out, then closes in. */
    static void copy(InputStream in, OutputStream out) throws Exception {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
