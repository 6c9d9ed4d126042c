/*
 * Lists the names of TeacherSurvey attachments, one inflated row per item. Taps are reported to an
 * OnItemClickListener with the row view and its position. The list given to the constructor is
 * kept as is and only read.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.TeacherSurvey;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;

/**
 * The survey's own attachment files, one row with its name each; a tap reports the row.
 */
public class SurveyAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<TeacherSurvey.AttachmentsBean> attachments;
    private OnItemClickListener listener;

    public SurveyAttachmentAdapter(Context context, ArrayList<TeacherSurvey.AttachmentsBean> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate with the constructor's context, not the parent's.
        View row = LayoutInflater.from(context).inflate(R.layout.item_survey_attachment, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        // The listener is set once per holder and reads the position at tap time, so it stays
        // right after rebinding. Taps do nothing until a listener is set.
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_attachment_name)).setText(attachments.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // The count comes from the caller's list, so changes to that list show only after the
        // caller notifies the adapter.
        return attachments.size();
    }
}
