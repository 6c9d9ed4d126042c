/*
 * Shows a resource's pages as a list of images, loading each URL into the row's iv_page view.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.ImageLoader;

import java.util.List;

/**
 * The pages of a resource, one image per URL, one under the other.
 */
public class ResourcePdfAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context context;

    public ResourcePdfAdapter(int layoutResId, List<String> images, Context context) {
        super(layoutResId, images);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        // Each row gets its image from its URL through the shared ImageLoader.
        ImageLoader.loadImage(context, url, helper.getView(R.id.iv_page));
    }
}
