/*
 * Shows an array of weekly-update image URLs in a RecyclerView, one item_weekly_update_image row
 * per URL. The Context given to the constructor is passed to every holder, and bind loads through
 * its application context. The click listener is read when each holder is created. It has to be
 * set before the RecyclerView builds rows, and a click reports the layout position, which indexes
 * imageUrls.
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
import com.zenvetia.diibear.view.OnItemClickListener;

public class WeeklyUpdateDetailAdapter extends RecyclerView.Adapter<WeeklyUpdateDetailAdapter.ViewHolder>{
    private Context context;
    /**
     * The array is kept as given. Its length is the item count, and a bind position indexes it
     * directly.
     */
    private String[] imageUrls;
    private OnItemClickListener listener;

    public WeeklyUpdateDetailAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String imageUrl = imageUrls[position];
        viewHolder.bind(imageUrl);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_weekly_update_image, viewGroup, false);
        // Each holder takes the listener held right now, so later calls to setItemClickListener
        // leave existing holders unchanged.
        return new ViewHolder(context, itemView, listener);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Either branch yields the array length, so an empty array gives 0 rows.
        if (imageUrls.length != 0) {
            return imageUrls.length;
        } else {
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        private View rootView;
        private ImageView imageView;

        private OnItemClickListener listener;

        public ViewHolder(Context context, View rootView, OnItemClickListener listener) {
            super(rootView);
            this.context = context;
            this.rootView = rootView;
            this.imageView = rootView.findViewById(R.id.iv_weekly_update_img);
            this.listener = listener;
            // The entire row is the click target, not just the image inside it.
            this.rootView.setOnClickListener(this);
        }

        public void bind (String imageUrl) {
            // Images load with the application context rather than the holder's own context.
            ImageLoader.loadImage(this.context.getApplicationContext(), imageUrl, imageView);


        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The layout position sent to the listener is the row's index in imageUrls at
                // click time.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
