/*
 * Keeps a private copy of the rows and leaves the row layouts and the binding to the subclass.
 * onCreateViewHolder inflates getItemLayouts()[viewType] into a GRecyclerViewHolder, and
 * onBindViewHolder hands each position to bindItem, which reads its row through getItem.
 */
package com.zenvetia.diibear.view.grecyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose subclass names its row layouts (getItemLayouts, indexed by
 * getItemViewType) and fills each row in bindItem from getItem.
 */
public abstract class GRecyclerViewAdapter extends RecyclerView.Adapter<GRecyclerViewHolder> {
    private final List<Object> items = new ArrayList<>();

    public abstract void bindItem(GRecyclerViewHolder holder, int position);

    public abstract int[] getItemLayouts();

    /**
     * Replaces every row with a copy of items and then redraws the whole list; a null list throws
     * from addAll.
     */
    public void setItems(List<?> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an index into getItemLayouts. Without a getItemViewType override,
        // RecyclerView passes 0, so the first layout is used.
        return new GRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayouts()[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(GRecyclerViewHolder holder, int position) {
        bindItem(holder, position);
    }
}
