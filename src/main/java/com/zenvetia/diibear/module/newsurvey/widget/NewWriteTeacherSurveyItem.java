/*
 * Builds one row per post into answerLayout: the post's name and an EditText seeded with the
 * post's content. A TextWatcher writes each edit back into the post, so isValid and
 * isAnyPostFilled read the model, not the views. readOnly disables every box.
 */
package com.zenvetia.diibear.module.newsurvey.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;

/**
 * A text question answered once per post: the post's name over a text box. What is typed is kept
 * as the post's content.
 */
public class NewWriteTeacherSurveyItem extends SurveyQuestionView {

    public NewWriteTeacherSurveyItem(Context context) {
        super(context);
    }

    @Override
    protected void showAnswer() {
        // post is final because the watcher below captures it to store edits.
        for (final SurveyWriteDetail.Option post : detail.getPosts()) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_survey_post_text, answerLayout, false);
            ((TextView) row.findViewById(R.id.teacher_name)).setText(post.getName());
            EditText edit = row.findViewById(R.id.et_answer);
            // The seed text is set before the watcher is attached, so it does not trigger
            // afterTextChanged.
            edit.setText(post.getContent());
            edit.setEnabled(!readOnly);
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each change overwrites the content, and clearing the box stores "" rather
                    // than null.
                    post.setContent(s.toString());
                }
            });
            answerLayout.addView(row);
        }
    }

    /** Whether some post has an answer. */
    public boolean isAnyPostFilled() {
        for (SurveyWriteDetail.Option post : detail.getPosts()) {
            // Whitespace-only content counts as empty: "  " does not count, while " a " does.
            if (post.getContent() != null && !post.getContent().trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** A required question needs an answer for every post. */
    @Override
    public boolean isValid() {
        for (SurveyWriteDetail.Option post : detail.getPosts()) {
            // A question that is not required is always valid, and so is one with no posts.
            if (detail.isRequired() && (post.getContent() == null || post.getContent().trim().isEmpty())) {
                return false;
            }
        }
        return true;
    }
}
