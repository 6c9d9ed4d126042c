/*
 * Binds the detail screen's views to its fields by resource id, either from the window's decor
 * view or from a given root. The submit view also gets a click listener that calls target.click.
 * unbind reverses this: it nulls every bound field and removes the click listener, and a second
 * call throws because the target reference is already cleared.
 */
package com.zenvetia.diibear.module.newsurvey;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

public class NewSurveyTeacherDetailActivity_ViewBinding implements Unbinder {
  private NewSurveyTeacherDetailActivity target;

  private View textSurveySubmitView;

  @UiThread
  public NewSurveyTeacherDetailActivity_ViewBinding(NewSurveyTeacherDetailActivity target) {
    // The window's decor view is used as the root, so any view in the activity's window can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSurveyTeacherDetailActivity_ViewBinding(final NewSurveyTeacherDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.textSurveyTitle = Utils.findRequiredViewAsType(source, R.id.text_survey_title, "field 'textSurveyTitle'", TextView.class);
    target.textSurveyDescription = Utils.findRequiredViewAsType(source, R.id.text_survey_description, "field 'textSurveyDescription'", CustomerTextView.class);
    target.llSurveyDetail = Utils.findRequiredViewAsType(source, R.id.ll_survey_detail, "field 'llSurveyDetail'", LinearLayout.class);
    target.checkAnonymity = Utils.findRequiredViewAsType(source, R.id.check_anonymity, "field 'checkAnonymity'", CheckBox.class);
    // The raw view is kept in textSurveySubmitView so unbind can detach its listener after the
    // field is nulled.
    view = Utils.findRequiredView(source, R.id.text_survey_submit, "field 'textSurveySubmit' and method 'click'");
    target.textSurveySubmit = Utils.castView(view, R.id.text_survey_submit, "field 'textSurveySubmit'", CustomerTextView.class);
    textSurveySubmitView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so click(v) is not run twice for a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rlSurveySubmit = Utils.findRequiredViewAsType(source, R.id.rl_survey_submit, "field 'rlSurveySubmit'", RelativeLayout.class);
    target.rlSurveyDetail = Utils.findRequiredViewAsType(source, R.id.activity_survey_detail, "field 'rlSurveyDetail'", RelativeLayout.class);
    target.scrollQuestion = Utils.findRequiredViewAsType(source, R.id.scroll_question, "field 'scrollQuestion'", ScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSurveyTeacherDetailActivity target = this.target;
    // A null target means unbind has already run, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.textSurveyTitle = null;
    target.textSurveyDescription = null;
    target.llSurveyDetail = null;
    target.checkAnonymity = null;
    target.textSurveySubmit = null;
    target.rlSurveySubmit = null;
    target.rlSurveyDetail = null;
    target.scrollQuestion = null;
    target.mRecyclerView = null;

    // Removing the listener drops its reference to the activity, which the anonymous listener
    // holds through the captured target.
    textSurveySubmitView.setOnClickListener(null);
    textSurveySubmitView = null;
  }
}
