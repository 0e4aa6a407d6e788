package com.facebook.adx.commons.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads ad images into ImageViews: from memory when held, otherwise downloaded on a background
 * thread and kept in memory. Call DisplayImage on the main thread.
 */
public class ImageLoader {
    private static ImageLoader sInstance;

    private final LruCache<String, Bitmap> memoryCache = new LruCache<>(20);
    /** The address each view waits for; touched on the main thread only. */
    private final Map<ImageView, String> waiting = new WeakHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    /**
     * Images are kept in memory only, so the context is not needed.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    /**
     * A null or empty url, or a failed download, leaves the view as it is. A later call for the
     * same view wins over a download still running for an earlier url.
     */
    public void DisplayImage(final String url, final ImageView imageView) {
        waiting.remove(imageView);
        if (url == null || url.isEmpty()) {
            return;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        waiting.put(imageView, url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap downloaded = download(url);
                if (downloaded == null) {
                    return;
                }
                memoryCache.put(url, downloaded);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(waiting.get(imageView))) {
                            waiting.remove(imageView);
                            imageView.setImageBitmap(downloaded);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
