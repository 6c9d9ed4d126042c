package com.zenvetia.diibear.module.newsurvey.widget;

import android.content.Context;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.newsurvey.adapter.MultiChoiceAdapter;

/**
 * A multiple-choice question answered once per post: a row of check boxes, one per option, for
 * each post.
 */
public class NewSurveyMultiChoiceItem extends SurveyQuestionView {

    public NewSurveyMultiChoiceItem(Context context) {
        super(context);
    }

    @Override
    protected void showAnswer() {
        addPostRows(new MultiChoiceAdapter(R.layout.item_new_multi_choice, detail.getOptions(), detail.getPosts(), readOnly, getContext()));
    }

    /** The index of the first post with a box checked, or -1 when no post has one. */
    public int indexOfFirstAnsweredPost() {
        for (int i = 0; i < detail.getPosts().size(); i++) {
            if (anyChecked(detail.getPosts().get(i).getMuiti())) {
                return i;
            }
        }
        return -1;
    }

    /** A required question needs a box checked for every post. */
    @Override
    public boolean isValid() {
        for (int i = 0; detail.isRequired() && i < detail.getPosts().size(); i++) {
            if (!anyChecked(detail.getPosts().get(i).getMuiti())) {
                return false;
            }
        }
        return true;
    }
}
