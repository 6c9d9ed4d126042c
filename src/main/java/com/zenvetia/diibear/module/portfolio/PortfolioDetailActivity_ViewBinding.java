/*
 * Wires PortfolioDetailActivity's view fields and clicks for ButterKnife. The constructor finds
 * nine views in the source and stores them on the activity. It then gives four click views one
 * debouncing listener each, and each listener calls the activity's onClick. unbind undoes both
 * steps and works only once: a second call throws IllegalStateException.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

/**
 * Binds PortfolioDetailActivity's fields and sends clicks on back, buy and share to its onClick.
 */
public class PortfolioDetailActivity_ViewBinding implements Unbinder {
    private PortfolioDetailActivity target;

    private View[] clickViews;

    @UiThread
    public PortfolioDetailActivity_ViewBinding(PortfolioDetailActivity target) {
        // Uses the window's decor view as source, so the activity's layout must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PortfolioDetailActivity_ViewBinding(final PortfolioDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is not the given type, and the text
        // names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIV'", ImageView.class);
        target.mPublishByTv = Utils.findRequiredViewAsType(source, R.id.tv_publish_by, "field 'mPublishByTv'", CustomerTextView.class);
        target.mTermTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTermTv'", CustomerTextView.class);
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
        target.ibComment = Utils.findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
        target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare' and method 'onClick'", ImageButton.class);
        target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'", TextView.class);
        // Kept so unbind clears the same four listeners; the two back views are found here only,
        // to take clicks.
        clickViews = new View[]{
                Utils.findRequiredView(source, R.id.b_back, "method 'onClick'"),
                Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'"),
                target.tvBuy,
                target.ibShare};
        for (View view : clickViews) {
            // The debouncing listener turns a quick double tap into one onClick call.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        PortfolioDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields so the check above catches a repeat unbind.
        this.target = null;

        target.mRecyclerView = null;
        target.mAvatarIV = null;
        target.mPublishByTv = null;
        target.mTermTv = null;
        target.tService = null;
        target.cbFavourite = null;
        target.ibComment = null;
        target.ibShare = null;
        target.tvBuy = null;

        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        // Dropping the array lets the views go once the bindings are cleared.
        clickViews = null;
    }
}
