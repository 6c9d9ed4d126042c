/*
 * Adapts the image picker's ImageEngine to the app's Glide-based ImageLoader and hands out one
 * shared instance.
 */
package com.zenvetia.diibear.util.engine;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picturenew.lib.engine.ImageEngine;
import com.zenvetia.diibear.util.ImageLoader;

/**
 * The image picker's thumbnails, loaded through the app's ImageLoader.
 */
public class ImageEngineFactory {
    /**
     * Holds no state, so a single engine serves every picker.
     */
    private static final ImageEngine engine = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            ImageLoader.loadImage(context, url, imageView);
        }
    };

    public static ImageEngine getInstance() {
        return engine;
    }
}
