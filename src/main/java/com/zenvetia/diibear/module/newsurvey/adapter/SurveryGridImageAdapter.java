/*
 * Shows a list of LocalMedia as a grid of images, loaded by path with ImageLoader, each with a
 * delete button. Clicks are wired once per holder in onCreateViewHolder. They report the holder's
 * position at tap time to the OnPictureActionListener, so a recycled holder reports its current
 * item. The setters only store values and call no notify method, so their changes show at the next
 * bind.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of an attachment question in a grid: a tap previews one, the corner button deletes
 * it (not in fill mode, where the images are the answer already given).
 */
public class SurveryGridImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list starts empty, so getItemCount is 0 before setList. setList keeps the caller's list
     * itself, not a copy.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private OnPictureActionListener listener;
    private boolean fillMode;
    /**
     * 0 means unset, and the layout's own size is kept.
     */
    private int itemWidth;

    public interface OnPictureActionListener {
        void onDelete(int position);

        void onPreview(int position);
    }

    public void setOnPictureActionListener(OnPictureActionListener listener) {
        this.listener = listener;
    }

    public void setFillMode(boolean fillMode) {
        this.fillMode = fillMode;
    }

    /** The side of each square image, in pixels. */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_survey_grid_image, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
        };
        cell.findViewById(R.id.iv_picture).setOnClickListener(v -> {
            if (listener != null) {
                // getBindingAdapterPosition can be NO_POSITION (-1) while a removed item's view is
                // still shown; the listener receives that value as is.
                listener.onPreview(holder.getBindingAdapterPosition());
            }
        });
        cell.findViewById(R.id.iv_delete).setOnClickListener(v -> {
            if (listener != null) {
                // Only the position is reported; removing the item from the list is left to the
                // listener.
                listener.onDelete(holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView picture = holder.itemView.findViewById(R.id.iv_picture);
        if (itemWidth > 0) {
            // Setting both sides to itemWidth makes the cell square; 300 gives 300×300.
            picture.getLayoutParams().width = itemWidth;
            picture.getLayoutParams().height = itemWidth;
        }
        ImageLoader.loadImage(holder.itemView.getContext(), list.get(position).getPath(), picture);
        // Visibility is set on every bind because holders are reused. A holder bound in one mode
        // would otherwise keep that mode's button state.
        holder.itemView.findViewById(R.id.iv_delete).setVisibility(fillMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
