/*
 * Binds a list of TeacherSurvey records to rows of list_item_new_survey. Each row shows the
 * author's name and avatar, the title, description, due date and publish date, a status badge, and
 * a kind label. onCreateViewHolder builds a SurveyTeacherHolder, whose fields ButterKnife fills,
 * and hands it the current click listener. onBindViewHolder then rewrites every field from the
 * survey at that position. A tap reports the row's layout position to the listener.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.TeacherSurvey;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 老师的新调查表
 */
public class NewSurveyTeacherAdapter extends RecyclerView.Adapter<NewSurveyTeacherAdapter.SurveyTeacherHolder> {
    /**
     * Copied into each holder when the holder is created. Call setItemClickListener before rows
     * are created, or earlier holders keep a null listener and ignore taps.
     */
    private OnItemClickListener itemClickListener;
    private ArrayList<TeacherSurvey> surveys = new ArrayList<>();
    /**
     * Parses only the first ten characters of the publish date. It is static, so all adapter
     * instances share it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * The display pattern is read once, from the date_format_String preference, when the class is
     * first loaded. The default is yyyy-MM-dd. A later change to the preference takes effect only
     * in a new process.
     */
    private static SimpleDateFormat displayDateFormat = new SimpleDateFormat(PrefUtil.getString("date_format_String", "yyyy-MM-dd"));
    private int orangeColor;
    private int grayColor;

    /**
     * Holds the caller's list rather than a copy, so the caller's changes show after a notify
     * call. The list must not be null, because getItemCount reads its size.
     */
    public NewSurveyTeacherAdapter(ArrayList<TeacherSurvey> surveys) {
        this.surveys = surveys;
    }

    @Override
    public void onBindViewHolder(SurveyTeacherHolder holder, int position) {
        TeacherSurvey survey = surveys.get(position);
        Context context = holder.itemView.getContext();

        // Each text is set in both branches, so a reused row never shows the previous survey's
        // value.
        if (!TextUtils.isEmpty(survey.getAuthorName())) {
            holder.text_name.setText(survey.getAuthorName());
        } else {
            holder.text_name.setText("");
        }

        if (!TextUtils.isEmpty(survey.getAuthorUrl())) {
            // Caches the avatar on disk and shows parent_head if loading fails.
            RequestOptions options = new RequestOptions().centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.parent_head);
            Glide.with(context).load(survey.getAuthorUrl()).apply(options).into(holder.img_avatar);
        } else {
            // A recycled row drops the earlier survey's avatar, loaded or still loading.
            Glide.with(context).clear(holder.img_avatar);
            holder.img_avatar.setImageResource(R.drawable.parent_head);
        }

        if (!TextUtils.isEmpty(survey.getDescription())) {
            holder.text_survey_description.setText(survey.getDescription());
        } else {
            holder.text_survey_description.setText("");
        }

        // A non-empty due date is shown after the expiry label. An empty one hides the view and
        // frees its space.
        if (!TextUtils.isEmpty(survey.getDue_date())) {
            holder.text_survey_date.setVisibility(View.VISIBLE);
            holder.text_survey_date.setText(context.getResources().getString(R.string.survery_expire_data) + survey.getDue_date());
        } else {
            holder.text_survey_date.setVisibility(View.GONE);
        }

        // A missing or unreadable publish date leaves the line empty.
        holder.text_create_date.setText("");
        try {
            if (!TextUtils.isEmpty(survey.getPublishDate())) {
                try {
                    // Only the first ten characters, the yyyy-MM-dd part, are parsed, so a value
                    // shaped like yyyy-MM-ddTHH:mm:ssZ is cut to its date. A shorter or malformed
                    // string throws, is caught, and the create date stays empty.
                    Date date = dateFormat.parse(survey.getPublishDate().substring(0, 10));
                    holder.text_create_date.setText(context.getResources().getString(R.string.survery_creatw_data) + displayDateFormat.format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The status view's background must be a GradientDrawable, or this cast throws. Its fill
        // is reset to white on every bind, and then the border colour is set by status.
        GradientDrawable bgShape = (GradientDrawable) holder.text_survey_status.getBackground();
        bgShape.setColor(Color.parseColor("#ffffff"));

        // Filled wins over expired, which wins over pending. A survey that is both filled and
        // expired shows the filled label in green.
        if (survey.isFilled()) {
            if (orangeColor == 0) {
                orangeColor = context.getResources().getColor(R.color.color_f96f14);
            }

            // The dp1 dimension is truncated to whole pixels for the border width.
            bgShape.setStroke((int) context.getResources().getDimension(R.dimen.dp1), Color.parseColor("#4BC47C"));

            holder.text_survey_status.setText(R.string.survey_status_write);
            holder.text_survey_status.setTextColor(Color.parseColor("#4BC47C"));
        } else if (survey.isExpire()) {
            // Read from resources at the first expired or pending row and reused afterwards. Zero
            // means it has not been loaded yet.
            if (grayColor == 0) {
                grayColor = context.getResources().getColor(R.color.color_999999);
            }
            bgShape.setStroke((int) context.getResources().getDimension(R.dimen.dp1), Color.parseColor("#999999"));
            holder.text_survey_status.setText(R.string.history_status_out);
            holder.text_survey_status.setTextColor(grayColor);
        } else {
            if (grayColor == 0) {
                grayColor = context.getResources().getColor(R.color.color_999999);
            }
            bgShape.setStroke((int) context.getResources().getDimension(R.dimen.dp1), Color.parseColor("#f96f14"));
            //  需要填写的调查表字符串
            holder.text_survey_status.setText(R.string.survey_status_not_write);
            holder.text_survey_status.setTextColor(Color.parseColor("#f96f14"));
        }

        if (!TextUtils.isEmpty(survey.getTitle())) {
            holder.text_survey_title.setText(survey.getTitle());
        } else {
            holder.text_survey_title.setText("");
        }

        // Kind 0 shows the survey label. Any other value shows the consent label.
        if (survey.getKind() == 0) {
            holder.survery_kind.setText(R.string.title_survey_type);
        } else {
            holder.survery_kind.setText(R.string.title_consent_type);
        }
    }

    @Override
    public NewSurveyTeacherAdapter.SurveyTeacherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must contain every id the holder's fields bind, or the binding throws while
        // the holder is built.
        return new SurveyTeacherHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_new_survey, parent, false), itemClickListener);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }

    /**
     * The holder is its own item-view click handler. Its fields are package-visible so the
     * generated binding class can assign them.
     */
    public static class SurveyTeacherHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_avatar)
        CircleImageView img_avatar;
        @BindView(R.id.img_split_line)
        ImageView img_split_line;
        @BindView(R.id.text_name)
        CustomerTextView text_name;
        @BindView(R.id.text_survey_date)
        CustomerTextView text_survey_date;
        @BindView(R.id.text_survey_status)
        CustomerTextView text_survey_status;
        @BindView(R.id.text_survey_title)
        CustomerTextView text_survey_title;
        @BindView(R.id.text_survey_description)
        CustomerTextView text_survey_description;
        @BindView(R.id.survery_kind)
        CustomerTextView survery_kind;
        @BindView(R.id.text_create_date)
        CustomerTextView text_create_date;

        private OnItemClickListener listener;
        public SurveyTeacherHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // Binds the fields before anything reads them. onBindViewHolder relies on all nine
            // being set.
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener the tap does nothing. Otherwise the position passed on is the
            // layout position at the moment of the tap.
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
