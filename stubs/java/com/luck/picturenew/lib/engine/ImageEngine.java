package com.luck.picturenew.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the PictureSelector image picker ("picturenew"), whose device gallery can't be had
 * here: the loader the app supplies; the stand-in gallery calls it with each image's absolute file
 * path to show the thumbnails.
 */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
