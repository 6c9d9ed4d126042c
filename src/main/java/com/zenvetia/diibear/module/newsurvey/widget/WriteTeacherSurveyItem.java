/*
 * Shows a free-text survey answer: showAnswer adds one text box to answerLayout filled with the
 * stored answer, and getAnswer and isValid read that box, so they need showAnswer to have run
 * first.
 */
package com.zenvetia.diibear.module.newsurvey.widget;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text question: one text box.
 */
public class WriteTeacherSurveyItem extends SurveyQuestionView {
    private EditText edit;

    public WriteTeacherSurveyItem(Context context) {
        super(context);
    }

    @Override
    protected void showAnswer() {
        edit = new AppCompatEditText(getContext());
        edit.setText(detail.getAnswer());
        edit.setEnabled(!readOnly);
        answerLayout.addView(edit);
    }

    /** What is typed, never null. */
    public String getAnswer() {
        return edit.getText().toString();
    }

    @Override
    public boolean isValid() {
        // Text made only of whitespace fails a required question.
        return !detail.isRequired() || !getAnswer().trim().isEmpty();
    }
}
