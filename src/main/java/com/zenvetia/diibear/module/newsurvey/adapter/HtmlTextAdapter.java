/*
 * Shows each survey option as one list row, with the option's name read as HTML so that markup in
 * the name appears as styled text.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.content.Context;
import android.text.Html;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;

import java.util.List;

public class HtmlTextAdapter extends BaseQuickAdapter<SurveyWriteDetail.Option, BaseViewHolder> {

    /**
     * 构造方法
     * @param layoutResId 布局id
     * @param data 选项集合
     * @param context 上下文
     */
    public HtmlTextAdapter(int layoutResId, @Nullable List<SurveyWriteDetail.Option> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SurveyWriteDetail.Option item) {
        // The layout passed to the constructor must contain tv_blog_content, because each row
        // writes its parsed text into that view.
        holder.setText(R.id.tv_blog_content, Html.fromHtml(item.getName()));
    }
}
