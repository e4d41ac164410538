// Stand-in for the outside UI framework com.iss.ua.common: image loading into ImageViews.
package com.iss.ua.common.component.imagecachev2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.iss.ua.common.util.log.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an http(s) URL or a local file path on a background thread, decodes it and sets it on
 * the ImageView on the main thread. Decoded images are kept in a small memory cache. A view
 * that was given another URL meanwhile (a recycled row) keeps the newer one.
 */
public class ImageLoader {

    /** Up to 16 MB of decoded images. */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The URL each view is to show last. Touched on the main thread only. */
    private static final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();

    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadImage(String url, ImageView imageView, int defaultResId) {
        display(url, imageView, defaultResId);
    }

    /**
     * Shows the image at url in imageView; defaultResId (0 for none) is shown while loading and
     * when the image cannot be had.
     */
    public static void display(final String url, final ImageView imageView, final int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            requested.remove(imageView);
            if (defaultResId != 0) {
                imageView.setImageResource(defaultResId);
            }
            return;
        }
        requested.put(imageView, url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (defaultResId != 0) {
            imageView.setImageResource(defaultResId);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            cache.put(url, bitmap);
                        }
                        if (!url.equals(requested.get(imageView))) {
                            return;
                        }
                        requested.remove(imageView);
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else if (defaultResId != 0) {
                            imageView.setImageResource(defaultResId);
                        }
                    }
                });
            }
        });
    }

    /** The decoded image, or null when it cannot be read. */
    static Bitmap decode(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        LogUtil.error("image " + url + " answered " + conn.getResponseCode());
                        return null;
                    }
                    InputStream in = conn.getInputStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } finally {
                    conn.disconnect();
                }
            }
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        }
    }
}
