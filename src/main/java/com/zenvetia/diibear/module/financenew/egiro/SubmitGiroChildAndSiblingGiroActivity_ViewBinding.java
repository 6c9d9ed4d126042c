/*
 * Looks up the views of a SubmitGiroChildAndSiblingGiroActivity screen, stores them in the
 * activity's fields, and sends taps on btn_reset_password to the activity's click method. The
 * constructor does all the wiring in one pass, and unbind undoes it. Between the two calls, the
 * activity reference held here marks the bindings as live. unbind may run only once per binding.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

public class SubmitGiroChildAndSiblingGiroActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses a null value to detect a second call.
   */
  private SubmitGiroChildAndSiblingGiroActivity activity;

  /**
   * Held only so unbind can remove the listener set on this view.
   */
  private View resetPasswordButton;

  @UiThread
  public SubmitGiroChildAndSiblingGiroActivity_ViewBinding(SubmitGiroChildAndSiblingGiroActivity activity) {
    // Searches the window's decor view, so any view in the activity's content can be found by id.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SubmitGiroChildAndSiblingGiroActivity_ViewBinding(SubmitGiroChildAndSiblingGiroActivity activity,
      View view) {
    this.activity = activity;

    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // text names the field in that error.
    activity.title_bar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'title_bar'", CommonTitleBar.class);
    activity.tv_profile_name = Utils.findRequiredViewAsType(view, R.id.tv_profile_name, "field 'tv_profile_name'", TextView.class);
    activity.tv_profile_tel = Utils.findRequiredViewAsType(view, R.id.tv_profile_tel, "field 'tv_profile_tel'", TextView.class);
    activity.tv_dda_tel = Utils.findRequiredViewAsType(view, R.id.tv_dda_tel, "field 'tv_dda_tel'", TextView.class);
    activity.tv_1profile_name = Utils.findRequiredViewAsType(view, R.id.tv_1profile_name, "field 'tv_1profile_name'", AppCompatEditText.class);
    activity.tv_1profile_tel = Utils.findRequiredViewAsType(view, R.id.tv_1profile_tel, "field 'tv_1profile_tel'", AppCompatEditText.class);
    activity.tv_profile_email = Utils.findRequiredViewAsType(view, R.id.tv_profile_email, "field 'tv_profile_email'", AppCompatEditText.class);
    activity.text_find_tips = Utils.findRequiredViewAsType(view, R.id.text_find_tips, "field 'text_find_tips'", TextView.class);
    activity.siblings_content = Utils.findRequiredViewAsType(view, R.id.siblings_content, "field 'siblings_content'", LinearLayout.class);
    activity.siblings_title = Utils.findRequiredViewAsType(view, R.id.siblings_title, "field 'siblings_title'", TextView.class);
    activity.et_401 = Utils.findRequiredViewAsType(view, R.id.et_401, "field 'et_401'", AppCompatEditText.class);
    activity.et_402 = Utils.findRequiredViewAsType(view, R.id.et_402, "field 'et_402'", AppCompatEditText.class);
    // The view is not cast or stored on the activity, because only its click listener is needed.
    resetPasswordButton = Utils.findRequiredView(view, R.id.btn_reset_password, "method 'click'");
    // Butter Knife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap calls click once.
    resetPasswordButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitGiroChildAndSiblingGiroActivity activity = this.activity;
    // A second unbind fails fast here instead of clearing fields that are already null.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind reaches the check above.
    this.activity = null;

    activity.title_bar = null;
    activity.tv_profile_name = null;
    activity.tv_profile_tel = null;
    activity.tv_dda_tel = null;
    activity.tv_1profile_name = null;
    activity.tv_1profile_tel = null;
    activity.tv_profile_email = null;
    activity.text_find_tips = null;
    activity.siblings_content = null;
    activity.siblings_title = null;
    activity.et_401 = null;
    activity.et_402 = null;

    // Detaching the listener keeps a later tap from calling click on an activity whose fields are
    // now null.
    resetPasswordButton.setOnClickListener(null);
    resetPasswordButton = null;
  }
}
