package com.zenvetia.diibear.view.grecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder of GRecyclerViewAdapter: finds the row's views by id.
 */
public class GRecyclerViewHolder extends RecyclerView.ViewHolder {

    public GRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
