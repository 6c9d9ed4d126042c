/*
 * Lists image folders (ImageGroup) in a RecyclerView, one item_image_group row per folder. Each
 * row shows the folder name, how many images it holds and a cover picture taken from the group's
 * top image path. The constructor replaces a null list with an empty one, so counting and binding
 * can use groups directly. The Context given there goes to every FolderViewHolder for loading
 * images.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.ImageGroup;
import com.zenvetia.diibear.util.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder>{
    private Context context;
    private ArrayList<ImageGroup> groups = new ArrayList();

    public FolderAdapter(Context context, ArrayList<ImageGroup> groups) {
        this.context = context;
        // Reassigning the parameter before storing it means this.groups is never null after
        // construction.
        if (groups == null) {
            groups = new ArrayList<>();
        }
        this.groups = groups;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder viewHolder, int position) {
        ImageGroup group = groups.get(position);
        viewHolder.bind(group);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_image_group, viewGroup, false);
        return new FolderViewHolder(context, itemView);
    }

    @Override
    public int getItemCount() {
        if (groups != null) {
            return groups.size();
        } else {
            return 0;
        }
    }


    public class FolderViewHolder extends RecyclerView.ViewHolder{
        private Context context;
        private CustomerTextView nameView;
        private CustomerTextView countView;
        private ImageView imageView;

        public FolderViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.imageView = itemView.findViewById(R.id.iv_goup);
            this.nameView = itemView.findViewById(R.id.tv_group_name);
            this.countView = itemView.findViewById(R.id.tv_group_count);
        }

        public void bind (ImageGroup group) {
            nameView.setText(group.getFolderName());
            // Appending an empty string turns the count into text before it reaches setText.
            countView.setText(group.getImageCounts() + "");
            // The cover image is loaded with the application context rather than the holder's
            // context.
            ImageLoader.loadImage(
                    context.getApplicationContext(),
                    group.getTopImagePath(),
                    imageView);
        }
    }
}
