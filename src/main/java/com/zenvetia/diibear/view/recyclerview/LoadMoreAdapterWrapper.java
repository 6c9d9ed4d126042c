/*
 * Shows the inner adapter's rows unchanged and, once footer is set, one extra last row that holds
 * that view. Positions below the inner count go to the inner adapter, and the position equal to
 * the inner count is the footer. LoadingFooterHelper creates footer and sets its state. The inner
 * adapter's full-change notices are passed on so that the count is read again.
 */
package com.zenvetia.diibear.view.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter with a LoadingFooter after the rows of the adapter it wraps.
 */
public class LoadMoreAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER = Integer.MIN_VALUE;
    final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    LoadingFooter footer;

    public LoadMoreAdapterWrapper(RecyclerView.Adapter<RecyclerView.ViewHolder> inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 inner rows and a footer, getItemCount is 11 and position 10 gets FOOTER; without
        // a footer, that position is never asked for.
        return position == inner.getItemCount() ? FOOTER : inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }
}
