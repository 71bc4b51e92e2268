/*
 * Loads an image path into an ImageView through the xUtils image loader, held in a single shared
 * instance; one overload defers the load through the view's queue, and the other binds at once
 * with options from the caller.
 */
package me.nereo.multi_image_selector.adapter;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PicManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static PicManager picManager = new PicManager();
    private PicManager() {
    }

    public static PicManager getInstance() {
        return picManager;
    }

    public void bind(final ImageView image, final String path) {
        // Deferred to the view's message queue so the load runs after layout
        image.post(new Runnable() {
            @Override
            public void run() {
                x.image().bind(image, path);
            }
        });
    }

    /**
     * Unlike the two-argument form, this binds at once on the calling thread instead of posting.
     */
    public void bind(ImageView image, String path, ImageOptions options) {
        x.image().bind(image, path, options);
    }
}
