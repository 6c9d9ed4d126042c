/*
 * Draws one row per post, and each row holds a RadioGroup with one RadioButton for every entry in
 * optionList. The first bind of a row item inflates the buttons and stores the group on that item.
 * Later binds to a different group move those same buttons across, so their checked state and
 * listeners are kept. Options that need a remark open a PurchaseApplyDialog through
 * showRemarkDialog, which stores the typed remark on the row item. Choosing a plain option clears
 * that remark. In read-only mode every button is disabled except a checked remark option, which
 * stays tappable so the saved remark can be shown.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.module.newsurvey.widget.PurchaseApplyDialog;
import com.zenvetia.diibear.util.StringUtils;

import java.util.List;

public class NewSingleChoiceAdapter extends BaseQuickAdapter<SurveyWriteDetail.Option, BaseViewHolder> {

    /**
     * Used for resource strings and toasts. Button inflation uses mContext from the base adapter
     * instead.
     */
    private Context context;
    /**
     * The same option objects serve every row. Each option's post_checked and post_remark lists
     * are indexed by row position.
     */
    private List<SurveyWriteDetail.Option> optionList;
    private boolean readOnly;

    /**
     * 构造方法
     *
     * @param layoutId   子布局的id
     * @param options    带有数据的数组
     * @param posts      the rows, one per post
     * @param readOnly   显示状态
     */
    public NewSingleChoiceAdapter(int layoutId, @Nullable List<SurveyWriteDetail.Option> options, List<SurveyWriteDetail.Option> posts, boolean readOnly, Context context) {
        // The rows come from the posts argument. The field optionList holds the options
        // argument, which supplies the buttons shown in every row.
        super(layoutId, posts);
        this.context = context;
        this.optionList = options;
        this.readOnly = readOnly;
    }

    /**
     * Prefills the dialog from postRemarks, the saved remark for this post, when read-only.
     * Otherwise it uses the remark already typed for this row item. The prompt comes from the
     * tapped option.
     */
    private void showRemarkDialog(SurveyWriteDetail.Option option, String postRemarks, SurveyWriteDetail.Option item) {
        PurchaseApplyDialog dialog = new PurchaseApplyDialog(mContext);
        dialog.setTitleText("");
        dialog.setInputType(-1);
        dialog.setRemarkTitle(option.getRemark_title());
        dialog.setRemark(readOnly ? postRemarks : item.getOption_answer_remark());
        dialog.setCancelText(mContext.getResources().getString(R.string.cancel));
        dialog.setConfirmText(mContext.getResources().getString(R.string.yes));
        dialog.setDialogCancelable(false);

        dialog.setRemarkDialogListener(new PurchaseApplyDialog.RemarkDialogListener() {
            @Override
            public void onConfirm() {
                // An empty remark shows a hint toast and keeps the dialog open, so a remark option
                // cannot be confirmed blank. This holds in read-only mode too.
                if (StringUtils.isEmpty(dialog.getRemark())) {
                    Toast.makeText(context, context.getResources().getString(R.string.string_beizhu_hint), Toast.LENGTH_SHORT).show();
                    return;
                }

                item.setOption_answer_remark(dialog.getRemark());
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                // When editable, cancelling undoes the choice. It clears the remark button's label
                // and check, clears the whole group, and empties the stored remark. In read-only
                // mode cancel only closes the dialog.
                if (!readOnly) {
                    if (item.getChoiceRemark() != null) {
                        item.getChoiceRemark().setText("");
                        item.getChoiceRemark().setChecked(false);
                        ((RadioGroup) item.getChoiceRemark().getParent()).clearCheck();
                    }
                    item.setOption_answer_remark("");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void convert(BaseViewHolder holder, SurveyWriteDetail.Option item) {
        // Keeps RecyclerView from recycling this holder, so the views it holds stay with it.
        holder.setIsRecyclable(false);

        // 设置改选项的名字
        holder.setText(R.id.teacher_name, item.getName());
        //获取子布局
        RadioGroup group = holder.getView(R.id.rg_single_option);
        // A null group means this item has never been bound, so the buttons are built now. On
        // every later bind they are reused.
        if (item.getRadioGroup() == null) {
            for (int index = 0; index < optionList.size(); index++) {
                SurveyWriteDetail.Option option = optionList.get(index);
                final RadioButton radio = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.layout_new_single_choice_option, group, false);
                // Gives each button a distinct id so the RadioGroup can track which one is
                // checked.
                radio.setId(View.generateViewId());

                try {
                    if (readOnly) {
                        // post_checked.get(row) says whether the post in this row chose this
                        // option. For example, in row 2 an option with post_checked [false, false,
                        // true] starts checked. An index past the end throws and is caught,
                        // leaving the button unchecked.
                        if (option.isRemark_is_required() && option.isShow_remark() && option.getPost_checked().get(holder.getLayoutPosition())) {
                            // A checked remark option stays enabled in read-only mode and is
                            // relabelled, so tapping it shows the saved remark.
                            radio.setEnabled(true);
                            radio.setText(context.getResources().getString(R.string.string_beizhu_newlook));
                        } else {
                            radio.setEnabled(false);
                        }
                    }

                    // 如果之前被选中,就打上后勾
                    if (option.getPost_checked().get(holder.getLayoutPosition())) {
                        radio.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //设置响应
                if (option.isRemark_is_required() && option.isShow_remark()) {
                    radio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Records this button as the row's remark choice, so that cancel
                                // or a later plain choice can reset its label.
                                radio.setText(context.getResources().getString(R.string.string_beizhu_newlook));
                                item.setChoiceRemark(radio);
                                // The tapped option gives the dialog its prompt; the row item keeps
                                // the remark and is reset on cancel.
                                showRemarkDialog(option, readOnly ? option.getPost_remark().get(holder.getLayoutPosition()) : "",
                                        item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    radio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 清空选择时为了防止点击后有残留的备注
                            try {
                                if (item.getChoiceRemark() != null) {
                                    item.getChoiceRemark().setText("");
                                }
                                item.setOption_answer_remark("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Padding values are in pixels, not dp.
                radio.setPadding(16, 40, 16, 0);
                group.addView(radio);
            }

            // Stores the group on the item, so the next bind of this item moves these buttons
            // instead of inflating new ones.
            item.setRadioGroup(group);
        } else if (item.getRadioGroup() != group) {
            // Moves every child from the cached group into this row's group. Each removeView
            // shrinks the old group, and the loop ends once the old group is empty. A row bound
            // again to its own group keeps it.
            do {
                try {
                    // 取出childView
                    final RadioButton radio = (RadioButton) item.getRadioGroup().getChildAt(0);
                    // With three buttons the loop runs three times. It always takes index 0,
                    // because each removal shifts the remaining children down.
                    RadioGroup parent = (RadioGroup) radio.getParent();
                    if (parent != null) {
                        parent.removeView(radio);
                    }
                    group.addView(radio);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (item.getRadioGroup().getChildCount() > 0);

            // Records the new group, so binding this row again to the same group skips the move.
            item.setRadioGroup(group);
        }
    }
}
