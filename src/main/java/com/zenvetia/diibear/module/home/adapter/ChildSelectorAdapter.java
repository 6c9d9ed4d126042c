/*
 * Adapts a list of children to simple one-line rows showing each full name; item ids are the
 * children's ids.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvetia.diibear.db.bean.ChildBean;

import java.util.ArrayList;

/**
 * The rows of the child picker: each child's name, in the list's order.
 */
public class ChildSelectorAdapter extends BaseAdapter {
    private final ArrayList<ChildBean> children;

    public ChildSelectorAdapter(ArrayList<ChildBean> children) {
        this.children = children;
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public ChildBean getItem(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the child's own id, so a click listener's id argument identifies the
        // child.
        return children.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only new ones are inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getFullname());
        // The row layout's root is a TextView, so the name is set on the row itself.
        return convertView;
    }
}
