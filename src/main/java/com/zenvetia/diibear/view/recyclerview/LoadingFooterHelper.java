package com.zenvetia.diibear.view.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The footer state of a list whose adapter is a LoadMoreAdapterWrapper. Other lists have none and
 * read as Normal.
 */
public class LoadingFooterHelper {

    public static LoadingFooter.State getState(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter instanceof LoadMoreAdapterWrapper && ((LoadMoreAdapterWrapper) adapter).footer != null) {
            return ((LoadMoreAdapterWrapper) adapter).footer.getState();
        }
        return LoadingFooter.State.Normal;
    }

    /**
     * Shows the footer in state once the list holds at least a page of rows; onRetry is the
     * footer's click while it shows a network error.
     */
    public static void setState(Context context, RecyclerView list, int pageSize, LoadingFooter.State state,
                                View.OnClickListener onRetry) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (!(adapter instanceof LoadMoreAdapterWrapper)) {
            return;
        }
        LoadMoreAdapterWrapper wrapper = (LoadMoreAdapterWrapper) adapter;
        if (wrapper.inner.getItemCount() < pageSize) {
            return;
        }
        if (wrapper.footer == null) {
            wrapper.footer = new LoadingFooter(context);
        }
        wrapper.footer.setState(state);
        wrapper.footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? onRetry : null);
        wrapper.notifyDataSetChanged();
    }
}
