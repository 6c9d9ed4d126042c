/*
 * Assigns NewSurveyListActivity's title bar, PtrFrameLayout and RecyclerView fields from views
 * found by id, and clears them again in unbind. Only fields are bound and no listeners are set, so
 * unbinding just nulls the three references.
 */
package com.zenvetia.diibear.module.newsurvey;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Binds NewSurveyListActivity's title bar, pull-to-refresh frame and list.
 */
public class NewSurveyListActivity_ViewBinding implements Unbinder {
    private NewSurveyListActivity target;

    @UiThread
    public NewSurveyListActivity_ViewBinding(NewSurveyListActivity target) {
        // Views are searched from the window's decor view, so the activity's layout must be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewSurveyListActivity_ViewBinding(NewSurveyListActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is absent or the
        // view has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.ptr_layout_teacher = Utils.findRequiredViewAsType(source, R.id.ptr_layout_teacher, "field 'ptr_layout_teacher'", PtrFrameLayout.class);
        target.rv_survey_teacher = Utils.findRequiredViewAsType(source, R.id.rv_survey_teacher, "field 'rv_survey_teacher'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NewSurveyListActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ptr_layout_teacher = null;
        target.rv_survey_teacher = null;
    }
}
