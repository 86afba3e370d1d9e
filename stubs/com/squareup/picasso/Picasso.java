// Stand-in for Picasso: get() the instance, load(url) a request, into(target) loads into a Target,
// cancelRequest(target) cancels. The image is read through java.net on a background thread, decoded
// with BitmapFactory, resized, and handed to the target on the main thread. Nothing is cached, so
// the cache policies change nothing: every load downloads.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.IdentityHashMap;
import java.util.Map;

public class Picasso {

    public enum LoadedFrom { NETWORK }

    private static Picasso instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The latest request of each target, touched on the main thread only.
    private final Map<Target, RequestCreator> pending = new IdentityHashMap<>();

    public static synchronized Picasso get() {
        if (instance == null) instance = new Picasso();
        return instance;
    }

    /**
     * A blank URL is not rejected here, as Picasso's load rejects it with
     * IllegalArgumentException; its download fails and reaches onBitmapFailed.
     */
    public RequestCreator load(String url) {
        return new RequestCreator(url);
    }

    public void cancelRequest(Target target) {
        pending.remove(target);
    }

    public class RequestCreator {
        private final String url;
        private int width;
        private int height;

        RequestCreator(String url) {
            this.url = url;
        }

        public RequestCreator networkPolicy(NetworkPolicy policy, NetworkPolicy... more) {
            return this;
        }

        public RequestCreator memoryPolicy(MemoryPolicy policy, MemoryPolicy... more) {
            return this;
        }

        /** A size of 0 on one side keeps the aspect ratio. */
        public RequestCreator resize(int targetWidth, int targetHeight) {
            width = targetWidth;
            height = targetHeight;
            return this;
        }

        /**
         * No main-thread check, unlike Picasso's into, and pending holds the target strongly until
         * delivery, where Picasso keeps only a weak reference.
         */
        public void into(Target target) {
            pending.put(target, this);
            target.onPrepareLoad(null);
            new Thread(() -> {
                Bitmap bitmap = null;
                Exception error = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) throw new IOException("Cannot decode " + url);
                    bitmap = resize(bitmap);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                mainHandler.post(() -> {
                    // Dropped when cancelled or replaced by a later request for the target.
                    if (pending.get(target) != this) return;
                    pending.remove(target);
                    if (failure != null) target.onBitmapFailed(failure, null);
                    else target.onBitmapLoaded(result, LoadedFrom.NETWORK);
                });
            }, "picasso-load").start();
        }

        private Bitmap resize(Bitmap source) {
            // Both sides 0 means no resize here; Picasso's resize throws on that and on negatives.
            if (width <= 0 && height <= 0) return source;
            int w = width > 0 ? width
                    : Math.max(1, Math.round((float) source.getWidth() * height / source.getHeight()));
            int h = height > 0 ? height
                    : Math.max(1, Math.round((float) source.getHeight() * width / source.getWidth()));
            return Bitmap.createScaledBitmap(source, w, h, true);
        }
    }
}
