package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the StickyRecyclerHeadersDecoration of timehop's sticky-headers-recyclerview, which
 * no registry here serves: leaves room above the first row of each header group and draws that
 * group's header there, and keeps the header of the topmost visible row pinned at the top until
 * the next group's header pushes it up. Header holders are kept per header id and rebound before
 * every use, so data changes behind notifyDataSetChanged show up.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = startsGroup(position) ? getHeaderView(parent, position).getMeasuredHeight() : 0;
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        View topChild = null;
        int topPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasPosition(position)) {
                continue;
            }
            if (topChild == null) {
                topChild = child;
                topPosition = position;
            } else if (startsGroup(position)) {
                View header = getHeaderView(parent, position);
                drawHeader(canvas, header, left, childTop(child) - header.getMeasuredHeight());
            }
        }
        if (topChild == null) {
            return;
        }
        long topId = adapter.getHeaderId(topPosition);
        if (topId < 0) {
            return;
        }
        // Find where the next group's header starts, before the pinned header is rebound.
        int nextHeaderTop = Integer.MAX_VALUE;
        for (int i = parent.indexOfChild(topChild) + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position) && adapter.getHeaderId(position) != topId) {
                nextHeaderTop = childTop(child) - getHeaderView(parent, position).getMeasuredHeight();
                break;
            }
        }
        View header = getHeaderView(parent, topPosition);
        int height = header.getMeasuredHeight();
        int top = Math.max(parent.getClipToPadding() ? parent.getPaddingTop() : 0,
                childTop(topChild) - height);
        if (nextHeaderTop < top + height) {
            top = nextHeaderTop - height;
        }
        drawHeader(canvas, header, left, top);
    }

    private boolean hasPosition(int position) {
        return position != RecyclerView.NO_POSITION && position < adapter.getItemCount();
    }

    /** True for a row with a header that differs from the previous row's. */
    private boolean startsGroup(int position) {
        if (!hasPosition(position)) {
            return false;
        }
        long id = adapter.getHeaderId(position);
        return id >= 0 && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    private static int childTop(View child) {
        return child.getTop() + Math.round(child.getTranslationY());
    }

    private static void drawHeader(Canvas canvas, View header, int left, int top) {
        canvas.save();
        canvas.translate(left, top);
        header.draw(canvas);
        canvas.restore();
    }

    /** The header for the row at position, bound to it, measured and laid out. */
    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;

        // During the first measure pass the RecyclerView may not have a width yet, but its layout
        // manager already knows the width it is being measured at.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int width = layoutManager != null && layoutManager.getWidth() > 0
                ? layoutManager.getWidth() : parent.getWidth();
        width = Math.max(0, width - parent.getPaddingLeft() - parent.getPaddingRight());
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
