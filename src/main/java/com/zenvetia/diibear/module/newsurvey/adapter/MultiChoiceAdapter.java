package com.zenvetia.diibear.module.newsurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;

import java.util.List;

/**
 * Each row holds independent check boxes in a LinearLayout, one per entry of the stored option
 * list. The filled layout is cached on the row item.
 */
public class MultiChoiceAdapter extends BaseQuickAdapter<SurveyWriteDetail.Option, BaseViewHolder> {

    private Context context;
    private List<SurveyWriteDetail.Option> optionList;
    private boolean readOnly;

    /**
     *
     * @param layoutId   子布局的id
     * @param options   带有数据的数组
     * @param posts      the rows, one per post
     * @param readOnly   显示状态
     */
    public MultiChoiceAdapter(int layoutId, @Nullable List<SurveyWriteDetail.Option> options, List<SurveyWriteDetail.Option> posts, boolean readOnly, Context context) {
        // The rows come from the posts argument; the field optionList holds the options
        // argument, which supplies the boxes.
        super(layoutId, posts);
        this.context = context;
        this.optionList = options;
        this.readOnly = readOnly;
    }

    @Override
    protected void convert(BaseViewHolder holder, SurveyWriteDetail.Option item) {
        // Each holder stays bound to one row, because its layout carries boxes built for that row.
        holder.setIsRecyclable(false);

        // 设置改选项的名字
        holder.setText(R.id.teacher_name, item.getName());

        //获取子布局
        LinearLayout group = holder.getView(R.id.ll_multi_option);
        if (item.getMuiti() == null) {
            for (int index = 0; index < optionList.size(); index++) {
                SurveyWriteDetail.Option option = optionList.get(index);
                final CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.layout_new_multi_choice_option, group, false);
                checkBox.setId(View.generateViewId());

                try {
                    if (readOnly) {
                        // Read-only mode disables every box, so posted answers are shown but
                        // cannot be changed.
                        checkBox.setEnabled(false);

                    }

                    // 如果之前被选中,就打上后勾
                    if (option.getPost_checked().get(holder.getLayoutPosition())) {
                        checkBox.setChecked(true);
                    }
                } catch (Exception e) {
                    // A missing flag for this row position is caught here, and the box stays
                    // unchecked.
                    e.printStackTrace();
                }

                //添加子控件到辅助控件中
                checkBox.setPadding(16, 40, 16, 20);
                group.addView(checkBox);
            }
            item.setMuiti(group);
        } else if (item.getMuiti() != group) {
            // Moves all cached boxes into this row's layout, keeping their checked state. The loop
            // ends once the old layout is empty; a row bound again to its own layout keeps it.
            do {
                try {
                    // 取出childView
                    final CheckBox checkBox = (CheckBox) item.getMuiti().getChildAt(0);
                    LinearLayout parent = (LinearLayout) checkBox.getParent();
                    if (parent != null) {
                        parent.removeView(checkBox);
                    }
                    group.addView(checkBox);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (item.getMuiti().getChildCount() > 0);

            item.setMuiti(group);
        }
    }

}
