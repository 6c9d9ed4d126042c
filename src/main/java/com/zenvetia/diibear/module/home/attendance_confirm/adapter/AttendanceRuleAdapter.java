/*
 * Fills attendance rows with each record kind's title and its dates joined into one line.
 */
package com.zenvetia.diibear.module.home.attendance_confirm.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.AttenanceRuleListModel;

import java.util.List;

/**
 * The rows of the attendance month: each kind of record with its dates.
 */
public class AttendanceRuleAdapter extends BaseQuickAdapter<AttenanceRuleListModel, BaseViewHolder> {

    /**
     * The context argument is accepted but not stored.
     */
    public AttendanceRuleAdapter(int layoutResId, List<AttenanceRuleListModel> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttenanceRuleListModel item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // Dates are joined with a comma and space, e.g. "1 Mar" and "4 Mar" show "1 Mar, 4 Mar".
        helper.setText(R.id.tv_dates, TextUtils.join(", ", item.getDates()));
    }
}
