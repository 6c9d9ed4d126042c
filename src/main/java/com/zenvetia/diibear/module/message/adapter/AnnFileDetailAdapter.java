/*
 * Shows a list of announcement attachments in a RecyclerView, one item_ann_h_file row per
 * Common.AnnAttachment. onCreateViewHolder passes each new holder whatever listener is set at that
 * moment, so setItemClickListener has to be called before rows are created for their clicks to
 * reach it. For each row, bind chooses one of two displays. If FileUtil.isImage accepts the
 * attachment URL, the row shows an image preview loaded through ImageLoader. Otherwise it shows
 * the file name and an upper-cased extension label.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.util.FileUtil;
import com.zenvetia.diibear.util.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;

public class AnnFileDetailAdapter  extends RecyclerView.Adapter<AnnFileDetailAdapter.ViewHolder>{
    private Context context;
    /**
     * Replaced by the constructor's list, which is kept as the same reference, so changes the
     * caller makes to that list show up at the next bind or count.
     */
    private ArrayList<Common.AnnAttachment> attachments = new ArrayList<>();
    private OnItemClickListener listener;


    public AnnFileDetailAdapter(Context context, ArrayList<Common.AnnAttachment> attachments) {
        this.context = context;
        this.attachments = attachments;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Common.AnnAttachment attachment = attachments.get(position);
        viewHolder.bind(attachment);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_ann_h_file, viewGroup, false);
        // The listener is copied into the holder here, so a listener set later does not reach
        // holders that already exist.
        return new ViewHolder(context, itemView, listener);
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so an empty list simply yields 0.
        if (attachments.size() != 0) {
            return attachments.size();
        } else {
            return 0;
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View rootView;
        private CustomerTextView nameView;
        private ImageView imageView;
        private CustomerTextView fileTypeView;
        private OnItemClickListener listener;

        public ViewHolder(Context context, View rootView, OnItemClickListener listener) {
            super(rootView);
            // This writes the adapter's own context field, not a holder field, and bind reads that
            // shared adapter context when it loads images.
            AnnFileDetailAdapter.this.context = context;
            this.rootView = rootView;
            this.nameView = rootView.findViewById(R.id.tv_attachment_name);
            this.imageView = rootView.findViewById(R.id.iv_pic);
            this.fileTypeView = rootView.findViewById(R.id.tv_attachment_file);
            this.listener = listener;
            this.rootView.setOnClickListener(this);
        }

        public void bind (Common.AnnAttachment attachment) {
            // All three views get their visibility set on both paths because holders are recycled.
            // A holder that last showed an image must hide it again when it is reused for a
            // non-image file, and the reverse.
            if (FileUtil.isImage(attachment.getUrl())) {
                imageView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.GONE);
                fileTypeView.setVisibility(View.GONE);
                ImageLoader.loadImage(context, attachment.getUrl(), imageView);
            } else {
                imageView.setVisibility(View.GONE);
                nameView.setVisibility(View.VISIBLE);
                fileTypeView.setVisibility(View.VISIBLE);
                nameView.setText(attachment.getName());
                try {
                    // The label is the text after the last dot, upper-cased: "report.final.pdf"
                    // gives "PDF". With no dot, lastIndexOf returns -1, the start becomes 0, and
                    // "README" shows as "README". A null name throws here and is caught, which
                    // leaves the previous label text on the recycled view.
                    fileTypeView.setText(attachment.getName().substring(attachment.getName().lastIndexOf(".") + 1, attachment.getName().length()).toUpperCase());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The layout position is the row's current place in the adapter, which callers can
                // use to index the attachments list.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
