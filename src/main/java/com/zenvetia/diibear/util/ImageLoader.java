/*
 * Loads images into an ImageView with Glide, bound to the given context's lifecycle. The second
 * form adds drawable resources to show while loading and after a failure.
 */
package com.zenvetia.diibear.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads of a URL or a local path into an ImageView.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * placeholder and error are drawable resource ids.
     */
    public static void loadImage(Context context, String url, ImageView view, int placeholder, int error) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(view);
    }
}
