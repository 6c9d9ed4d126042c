/*
 * Lists WeeklyUpdate entries, each showing the publisher's avatar and name, a title, a publish
 * date and the first content image. bind gives each field a fallback: the diibear avatar drawable
 * when there is no avatar URL, the default_publish_by string when the submitter is blank, and
 * empty time text when there is no share date. The date is first formatted with
 * DateUtil.formatDate. If DateUtil.isValidDate accepts it, the date is then parsed as yyyy-MM-dd
 * and shown in the pattern from the date_format_String preference, which replaces the earlier
 * text. Each holder keeps the click listener that was set when it was created.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.WeeklyUpdate;
import com.zenvetia.diibear.util.DateUtil;
import com.zenvetia.diibear.util.ImageLoader;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeeklyUpdateAdapter extends RecyclerView.Adapter<WeeklyUpdateAdapter.ViewHolder>{
    private Context context;
    private OnItemClickListener listener;
    private ArrayList<WeeklyUpdate> updates = new ArrayList<>();
    /**
     * Parses share dates in their stored yyyy-MM-dd form. displayDateFormat then renders them in
     * the user's preferred pattern, which is read once when the adapter is constructed.
     */
    private SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat(
            PrefUtil.getString("date_format_String", "yyyy-MM-dd"));

    public WeeklyUpdateAdapter(Context context, ArrayList<WeeklyUpdate> updates) {
        this.context = context;
        // A null list becomes an empty one, so this.updates is never null once the constructor
        // returns.
        if (updates == null) {
            updates = new ArrayList<>();
        }
        this.updates = updates;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        WeeklyUpdate weeklyUpdate = updates.get(position);
        viewHolder.bind(weeklyUpdate);
    }

    @Override
    public WeeklyUpdateAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_weekly_update, viewGroup, false);
        // The listener is copied into the holder here, so setItemClickListener has to be called
        // before rows are created.
        return new ViewHolder(context, itemView, listener);
    }

    @Override
    public int getItemCount() {
        if (updates != null) {
            return updates.size();
        } else {
            return 0;
        }
    }
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        private View rootView;
        private ImageView avatarView;
        private CustomerTextView publisherView;
        private CustomerTextView timeView;
        private ImageView contentImageView;
        private CustomerTextView titleView;

        private OnItemClickListener listener;

        public ViewHolder(Context context, View rootView, OnItemClickListener listener) {
            super(rootView);
            this.context = context;
            this.rootView = rootView;
            this.avatarView = rootView.findViewById(R.id.iv_avatar);
            this.publisherView = rootView.findViewById(R.id.tv_name);
            this.timeView = rootView.findViewById(R.id.tv_time);
            this.contentImageView = rootView.findViewById(R.id.iv_content_img);
            this.titleView = rootView.findViewById(R.id.tv_weekly_update_title);
            this.listener = listener;
            this.rootView.setOnClickListener(this);
        }

        public void bind (WeeklyUpdate weeklyUpdate) {
            String publisherHeaderUrl = weeklyUpdate.getSubmit_by_url();
            // With a URL, the avatar is center-cropped, shows the default avatar while loading or
            // on error, and caches all versions on disk. Without a URL, clear cancels any pending
            // Glide request on this recycled view first, so an earlier load for another item
            // cannot finish later and replace the default avatar.
            if (!TextUtils.isEmpty(publisherHeaderUrl)) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.diibear_avatar)
                        .placeholder(R.drawable.diibear_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).load(publisherHeaderUrl).apply(options)
                        .into(avatarView);
            } else {
                Glide.with(context).clear(avatarView);
                avatarView.setImageResource(R.drawable.diibear_avatar);
            }
            titleView.setText(weeklyUpdate.getTitle());
            String publishTime = weeklyUpdate.getShare_date();
            String displayTime;
            // An empty or null share date leaves the time view blank instead of calling
            // DateUtil.formatDate.
            if (!TextUtils.isEmpty(publishTime)) {
                displayTime = DateUtil.formatDate(publishTime);
            } else {
                displayTime = "";
            }
            timeView.setText(displayTime);
            try {
                // For text that DateUtil.isValidDate accepts, the date is parsed as yyyy-MM-dd and
                // reformatted. With the preference set to dd/MM/yyyy, for example, it is shown day
                // first. If parsing fails, the view keeps the DateUtil.formatDate text.
                if (!TextUtils.isEmpty(publishTime) && DateUtil.isValidDate(publishTime)) {
                    try {
                        Date date = defaultDateFormat.parse(publishTime);
                        Log.v("publishTime", publishTime);
                        timeView.setText(displayDateFormat.format(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or whitespace-only submitter falls back to the default_publish_by string
            // resource.
            if (weeklyUpdate.getSubmit_by() != null && !"".equals(weeklyUpdate.getSubmit_by().trim())) {
                publisherView.setText(weeklyUpdate.getSubmit_by());
            } else {
                publisherView.setText(R.string.default_publish_by);
            }
            // The first image URL is always passed to ImageLoader, even when it is empty.
            ImageLoader.loadImage(context, weeklyUpdate.getFirst_url(), contentImageView);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The reported layout position indexes the updates list held by the adapter.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
