/*
 * Shows a multiple-choice survey question as check boxes in answerLayout, one per option. Each box
 * is checked from its option's stored answer and locked when readOnly. getCheckedOptionIdList
 * reads the choices back, and isValid builds on it.
 */
package com.zenvetia.diibear.module.newsurvey.widget;

import android.content.Context;
import android.text.Html;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;

import java.util.ArrayList;

/**
 * A multiple-choice question: one check box per option.
 */
public class WriteTeacherSurveyMultiChoiceItem extends SurveyQuestionView {

    public WriteTeacherSurveyMultiChoiceItem(Context context) {
        super(context);
    }

    @Override
    protected void showAnswer() {
        for (SurveyWriteDetail.Option option : detail.getOptions()) {
            CheckBox box = new AppCompatCheckBox(getContext());
            box.setText(Html.fromHtml(String.valueOf(option.getName())));
            box.setChecked(option.isAnswer());
            box.setEnabled(!readOnly);
            // The option rides on the box's tag so getCheckedOptionIdList can map a checked box
            // back to its id.
            box.setTag(option);
            answerLayout.addView(box);
        }
    }

    /** The ids of the checked options, in option order. */
    public ArrayList<Integer> getCheckedOptionIdList() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < answerLayout.getChildCount(); i++) {
            // Each child is cast to CheckBox, so answerLayout must hold only the boxes added by
            // showAnswer.
            CheckBox box = (CheckBox) answerLayout.getChildAt(i);
            if (box.isChecked()) {
                ids.add(((SurveyWriteDetail.Option) box.getTag()).getId());
            }
        }
        return ids;
    }

    @Override
    public boolean isValid() {
        return !detail.isRequired() || !getCheckedOptionIdList().isEmpty();
    }
}
