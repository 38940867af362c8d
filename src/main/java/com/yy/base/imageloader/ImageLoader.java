/*
 * Loads an image from a URL into an ImageView. The download and decode run on YYTaskExecutor's
 * single worker thread, and only setImageBitmap is posted back to the main thread.
 */
package com.yy.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

    /**
     * Reads and decodes the url on the worker thread, then sets the bitmap on the main thread.
     */
    public static void loadImage(final ImageView view, final String url) {
        // A missing view or a null or empty url returns at once, with no task queued.
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        YYTaskExecutor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                YYTaskExecutor.postToMainThread(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                // A bad URL, a read error or a decode exception is only logged, and the view keeps
                // whatever it showed before.
                MLog.error("ImageLoader", "loadImage fail url:%s, %s", url, e);
            }
        });
    }
}
