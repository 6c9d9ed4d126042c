/*
 * Shows a list of image paths in a RecyclerView, one item_image row per path, each loaded through
 * ImageLoader with the Context given at construction. A null list is replaced by an empty one, so
 * counting and binding work on images directly.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.ImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder>{
    private Context context;
    private ArrayList<String> images = new ArrayList<>();

    public ImageAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        // After this substitution this.images is never null, so the other methods can index it
        // without a check.
        if (images == null) {
            images = new ArrayList<>();
        }
        this.images = images;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int position) {
        String path = images.get(position);
        viewHolder.bind(path);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_image, viewGroup, false);
        // Every holder gets the adapter's constructor Context rather than the parent view's
        // context.
        return new ImageViewHolder(context, itemView);
    }

    @Override
    public int getItemCount() {
        if (images != null) {
            return images.size();
        } else {
            return 0;
        }
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder{
        private Context context;
        private ImageView imageView;

        public ImageViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.imageView = itemView.findViewById(R.id.iv_item_image);
        }

        public void bind (String path) {

            // The path is handed to ImageLoader as given, whether it is a local file path or a
            // URL.
            ImageLoader.loadImage(
                    context,
                    path,
                    imageView);
        }
    }
}
