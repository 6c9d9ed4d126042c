/*
 * Binds portfolio summary entries into a grid of cards through the project's GRecyclerViewAdapter.
 * Each card shows a square first photo, the owner's avatar, a title, the owner's name and a
 * year-term label, and all items share one layout. Items are read with getItem and cast to
 * Portfolio2.NgportfoliosEntity, so the adapter's data must hold only that type.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.model.Portfolio2;
import com.zenvetia.diibear.util.ImageLoader;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.RatioImageView;
import com.zenvetia.diibear.view.grecyclerview.GRecyclerViewAdapter;
import com.zenvetia.diibear.view.grecyclerview.GRecyclerViewHolder;

public class Portfolio2Adapter extends GRecyclerViewAdapter {

    private Context context;

    public Portfolio2Adapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindItem(GRecyclerViewHolder holder, int position) {
        Portfolio2.NgportfoliosEntity entry = (Portfolio2.NgportfoliosEntity) this.getItem(position);
        RatioImageView imageView = (RatioImageView) holder.getView(R.id.imageView);
        CircleImageView avatar = (CircleImageView) holder.getView(R.id.avatar);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvTerm = (TextView) holder.getView(R.id.tv_term);

        // getOwnerUrl is used as-is to build the string, so a null owner URL cannot be handled
        // here.
        StringBuilder sb = new StringBuilder(entry.getOwnerUrl());
        // relative avatar paths are prefixed with the server base URL
        if (!sb.toString().contains("http")) {
            sb.insert(0, ApiConfig.BASE_URL);
        }
        // A 1:1 ratio makes every cover image square, whatever the photo's own proportions are.
        imageView.setRatio(1, 1);
        // Only the first photo is shown, so each entry needs at least one photo or get(0) throws.
        ImageLoader.loadImage(context, entry.getPhotos().get(0), imageView);
        ImageLoader.loadImage(context, sb.toString(), avatar,
                R.drawable.default_user_avatar, R.drawable.default_user_avatar);
        String title = entry.getTitle();
        // A missing or empty title falls back to the generic portfolio title.
        tvTitle.setText(TextUtils.isEmpty(title) ? context.getString(R.string.title_portfolio) : title);

        tvName.setText(entry.getOwnerName());
        // Year and term are joined with a hyphen, so year Y and term T show as "Y-T".
        tvTerm.setText(entry.getYear() + "-" + entry.getTerm());
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_portfolio_2};
    }

    @Override
    public int getItemViewType(int position) {
        // Every item uses view type 0, the single layout listed in getItemLayouts.
        return 0;
    }

}
