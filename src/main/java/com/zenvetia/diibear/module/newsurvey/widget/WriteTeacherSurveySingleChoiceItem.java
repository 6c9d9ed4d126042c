/*
 * Shows a single-choice survey question as radio buttons in one RadioGroup, which keeps at most
 * one of them checked. Remarks live on the option objects: a click clears every other option's
 * remark, and an option whose remark is both shown and required opens askRemark's dialog.
 * Confirming stores the typed remark in the option and in its label; cancelling wipes it and
 * unchecks the whole group. getCheckedOptionId and isValid read the pick back through the radio
 * tags.
 */
package com.zenvetia.diibear.module.newsurvey.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;

/**
 * A single-choice question: one radio button per option. Picking an option that asks for a remark
 * opens the remark dialog; cancelling it takes the pick back.
 */
public class WriteTeacherSurveySingleChoiceItem extends SurveyQuestionView {
    /**
     * Set by showAnswer; getCheckedOptionId and the cancel path both need it to exist.
     */
    private RadioGroup group;

    public WriteTeacherSurveySingleChoiceItem(Context context) {
        super(context);
    }

    @Override
    protected void showAnswer() {
        group = new RadioGroup(getContext());
        for (final SurveyWriteDetail.Option option : detail.getOptions()) {
            final RadioButton radio = new AppCompatRadioButton(getContext());
            radio.setText(label(option));
            radio.setChecked(option.isAnswer());
            radio.setEnabled(!readOnly);
            radio.setTag(option);
            radio.setOnClickListener(v -> {
                // Only the other options are cleared, so the clicked option keeps its remark and
                // the dialog opens with it filled in.
                for (SurveyWriteDetail.Option other : detail.getOptions()) {
                    if (other != option) {
                        other.setOption_answer_remark("");
                    }
                }
                if (option.isShow_remark() && option.isRemark_is_required()) {
                    askRemark(option, radio);
                }
            });
            group.addView(radio);
        }
        answerLayout.addView(group);
    }

    private CharSequence label(SurveyWriteDetail.Option option) {
        CharSequence name = Html.fromHtml(String.valueOf(option.getName()));
        // With a remark the label reads name (remark): name Other and remark tea give Other (tea).
        if (TextUtils.isEmpty(option.getOption_answer_remark())) {
            return name;
        }
        return TextUtils.concat(name, " (", option.getOption_answer_remark(), ")");
    }

    private void askRemark(final SurveyWriteDetail.Option option, final RadioButton radio) {
        final PurchaseApplyDialog dialog = new PurchaseApplyDialog(getContext());
        dialog.setTitleText("");
        dialog.setRemarkTitle(option.getRemark_title());
        dialog.setRemark(option.getOption_answer_remark());
        dialog.setCancelText(getResources().getString(R.string.cancel));
        dialog.setConfirmText(getResources().getString(R.string.yes));
        dialog.setDialogCancelable(false);
        dialog.setRemarkDialogListener(new PurchaseApplyDialog.RemarkDialogListener() {
            @Override
            public void onConfirm() {
                // An empty remark shows a hint toast and leaves the dialog open, so a required
                // remark cannot be confirmed blank.
                if (TextUtils.isEmpty(dialog.getRemark())) {
                    Toast.makeText(getContext(), R.string.string_beizhu_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                option.setOption_answer_remark(dialog.getRemark());
                radio.setText(label(option));
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                // Cancel takes the pick back: the remark and label are cleared, then clearCheck
                // unchecks every radio in the group.
                option.setOption_answer_remark("");
                radio.setText(label(option));
                group.clearCheck();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The id of the picked option, or -1 when none is picked. */
    public int getCheckedOptionId() {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radio = (RadioButton) group.getChildAt(i);
            if (radio.isChecked()) {
                return ((SurveyWriteDetail.Option) radio.getTag()).getId();
            }
        }
        // -1 stands for no pick, so isValid counts only ids of zero or more as answered.
        return -1;
    }

    @Override
    public boolean isValid() {
        return !detail.isRequired() || getCheckedOptionId() >= 0;
    }
}
