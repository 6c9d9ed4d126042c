/*
 * Lists children in a BaseQuickAdapter, one finace_more_child row per ChildBean, showing only that
 * child's full name.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;

import java.util.List;

public class ChildNameAdapter extends BaseQuickAdapter<ChildBean, BaseViewHolder> {
    public ChildNameAdapter(@Nullable List<ChildBean> data) {
        super(R.layout.finace_more_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildBean item) {
        // The full name is the only field of the ChildBean that reaches the row.
        helper.setText(R.id.text_invoice_item_name, item.getFullname());
    }
}
