/*
 * Fills the view fields of SurveyTeacherHolder by looking up nine ids in the row view and casting
 * each view to its declared type. ButterKnife.bind in the holder's constructor creates this class
 * and runs its constructor.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class NewSurveyTeacherAdapter$SurveyTeacherHolder_ViewBinding implements Unbinder {
    @UiThread
    public NewSurveyTeacherAdapter$SurveyTeacherHolder_ViewBinding(NewSurveyTeacherAdapter.SurveyTeacherHolder target, View source) {
        // findRequiredViewAsType throws if an id is missing from the layout or has the wrong type.
        // The quoted field name appears in that error message.
        target.img_avatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", CircleImageView.class);
        target.img_split_line = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_split_line, "field 'img_split_line'", ImageView.class);
        target.text_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", CustomerTextView.class);
        target.text_survey_date = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_survey_date, "field 'text_survey_date'", CustomerTextView.class);
        target.text_survey_status = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_survey_status, "field 'text_survey_status'", CustomerTextView.class);
        target.text_survey_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_survey_title, "field 'text_survey_title'", CustomerTextView.class);
        target.text_survey_description = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_survey_description, "field 'text_survey_description'", CustomerTextView.class);
        target.survery_kind = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.survery_kind, "field 'survery_kind'", CustomerTextView.class);
        target.text_create_date = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_create_date, "field 'text_create_date'", CustomerTextView.class);
    }

    /**
     * Clears nothing, so the holder keeps its view references after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
