/*
 * Feeds a list of portfolios to a RecyclerView, one card per item showing the publisher, avatar,
 * cover image, content text, publish date and a fixed type label. A null list is replaced by an
 * empty one, so the count is never taken from null. The click listener is handed to each
 * ViewHolder when it is created, and each holder reports taps with its layout position. Dates are
 * shown as the first ten characters of the publish time unless the user has picked a date format.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.util.ImageLoader;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PortfolioAdapter extends RecyclerView.Adapter<PortfolioAdapter.ViewHolder> {
    private ArrayList<Portfolio> portfolios = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;
    /**
     * Parses the date part of the publish time, which is assumed to be in yyyy-MM-dd form.
     */
    private SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The display pattern is read from preferences once, when the adapter is constructed, so a
     * pattern changed later only shows up in a new adapter.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat(PrefUtil.getString("date_format_String", "yyyy-MM-dd"));

    public PortfolioAdapter(Context context, ArrayList<Portfolio> portfolios) {
        super();
        this.context = context;
        this.portfolios = portfolios == null ? new ArrayList<Portfolio>() : portfolios;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(this.portfolios.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_portfolio, parent, false);

        // The listener is passed in when the holder is created, so setOnItemClickListener must be
        // called before the list creates its holders, or those holders keep a null listener and
        // ignore clicks.
        return new ViewHolder(context, itemView, listener);
    }

    @Override
    public int getItemCount() {
        return this.portfolios != null ? this.portfolios.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomerTextView tvPublishBy;
        private CustomerTextView tvTime;
        private CustomerTextView tvTitle;
        private ImageView ivContent;
        private ImageView ivAvatar;
        private CustomerTextView tvMsgType;
        private View itemView;
        private Context context;
        private OnItemClickListener listener;

        public ViewHolder(Context context, View itemView, OnItemClickListener listener) {
            super(itemView);
            this.context = context;
            this.itemView = itemView;
            tvPublishBy = itemView.findViewById(R.id.tv_publish_by);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivContent = itemView.findViewById(R.id.iv_content_img);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvTitle = itemView.findViewById(R.id.tv_content_title);
            tvMsgType = itemView.findViewById(R.id.text_msg_type);
            this.listener = listener;
            this.itemView.setOnClickListener(this);
        }

        public void bind(Portfolio portfolio) {
            // Glide crops the avatar to fill the view, shows the default avatar while loading and
            // on error, and caches both the source and the resized image on disk.
            if (!TextUtils.isEmpty(portfolio.getAvatarUrl())) {
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.diibear_avatar)
                        .placeholder(R.drawable.diibear_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).load(portfolio.getAvatarUrl())
                        .apply(requestOptions).into(ivAvatar);
            } else{
                // The default avatar is set explicitly so a recycled card does not keep the
                // previous item's avatar.
                ivAvatar.setImageResource(R.drawable.diibear_avatar);
            }

            if (!TextUtils.isEmpty(portfolio.getFirstImgUrl())) {
                ImageLoader.loadImage(context.getApplicationContext(),
                        portfolio.getFirstImgUrl(), ivContent);
                ivContent.setVisibility(View.VISIBLE);
            } else {
                // Cards without a cover image hide the image view entirely.
                ivContent.setVisibility(View.GONE);
                ivContent.setImageResource(R.drawable.pro_no_image);
            }

            if (portfolio.getPublishedBy() != null && !"".equals(portfolio.getPublishedBy().trim())) {
                tvPublishBy.setText(portfolio.getPublishedBy());
            } else {
                tvPublishBy.setText(R.string.default_publish_by);
            }

            // Keeps only the first ten characters of the publish time, the yyyy-MM-dd part, so
            // publish times shorter than ten characters make substring throw.
            String datetime = portfolio.getPublishTime().substring(0, 10);
            tvTitle.setText(portfolio.getContent());
            tvTime.setText(datetime);
            // A preference index of 0 keeps the raw yyyy-MM-dd text. Any other index reparses the
            // date and shows it in the stored pattern. If parsing fails, the exception is caught
            // and the raw text set above stays.
            int dateformatindex = PrefUtil.getInt("date_format", 0);
            if(dateformatindex != 0) {
                try {
                    Date date = dateParser.parse(datetime);
                    tvTime.setText(dateFormatter.format(date));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tvMsgType.setText(context.getResources().getString(R.string.menu_school_portfolio));
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getLayoutPosition gives the item's position as currently laid out, which is the
                // index the activity uses to look up the tapped item.
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }

}
