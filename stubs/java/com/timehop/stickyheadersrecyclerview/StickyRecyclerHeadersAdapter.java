package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the StickyRecyclerHeadersAdapter of timehop's sticky-headers-recyclerview, which no
 * registry here serves: what an adapter tells StickyRecyclerHeadersDecoration about its headers.
 * Rows with the same header id share one header; a negative id means the row has none.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
