package com.zenvetia.diibear.module.newsurvey.widget;

import android.content.Context;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.newsurvey.adapter.NewSingleChoiceAdapter;

/**
 * A single-choice question answered once per post: a row of radio buttons, one per option, for
 * each post.
 */
public class NewSurveySingleChoiceItem extends SurveyQuestionView {

    public NewSurveySingleChoiceItem(Context context) {
        super(context);
    }

    @Override
    protected void showAnswer() {
        addPostRows(new NewSingleChoiceAdapter(R.layout.item_new_single_choice, detail.getOptions(), detail.getPosts(), readOnly, getContext()));
    }

    /** The index of the first post with a choice, or -1 when no post has one. */
    public int indexOfFirstAnsweredPost() {
        for (int i = 0; i < detail.getPosts().size(); i++) {
            if (anyChecked(detail.getPosts().get(i).getRadioGroup())) {
                return i;
            }
        }
        return -1;
    }

    /** A required question needs a choice for every post. */
    @Override
    public boolean isValid() {
        for (int i = 0; detail.isRequired() && i < detail.getPosts().size(); i++) {
            if (!anyChecked(detail.getPosts().get(i).getRadioGroup())) {
                return false;
            }
        }
        return true;
    }
}
