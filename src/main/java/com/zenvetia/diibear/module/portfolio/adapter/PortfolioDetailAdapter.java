/*
 * Adapts an array of image addresses to a vertical list. Each image loads into the iv_page view of
 * the PDF page item layout, and taps are reported through the optional OnItemClickListener.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.ImageLoader;
import com.zenvetia.diibear.view.OnItemClickListener;

/**
 * A portfolio's images, one under the other; a tap reports the image's position.
 */
public class PortfolioDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String[] images;
    private OnItemClickListener listener;

    public PortfolioDetailAdapter(Context context, String[] images) {
        this.context = context;
        // A null array becomes empty, so the list shows no rows instead of failing.
        this.images = images == null ? new String[0] : images;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_resource_pdf_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageLoader.loadImage(context, images[position], holder.itemView.findViewById(R.id.iv_page));
        // The position and the listener are read at tap time, so a recycled row reports its
        // current position and a listener set later still gets taps. The position is -1 when the
        // row has left the adapter.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }
}
