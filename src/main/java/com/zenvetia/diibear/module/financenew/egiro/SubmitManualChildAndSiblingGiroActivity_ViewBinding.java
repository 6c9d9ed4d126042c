/*
 * Binds sixteen views of a SubmitManualChildAndSiblingGiroActivity into its fields. It sends taps
 * on et_parent_name and btn_reset_password to the activity's click method, which tells them apart
 * by id. The constructor finds every view under the given root and throws if one is missing or of
 * the wrong class. unbind clears the fields and detaches both listeners, and it may run only once.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

public class SubmitManualChildAndSiblingGiroActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings were already cleared.
   */
  private SubmitManualChildAndSiblingGiroActivity activity;

  /**
   * Holds the et_parent_name view so unbind can remove its listener.
   */
  private View parentNameView;

  /**
   * Holds the button so unbind can remove its listener.
   */
  private View resetPasswordButton;

  @UiThread
  public SubmitManualChildAndSiblingGiroActivity_ViewBinding(SubmitManualChildAndSiblingGiroActivity activity) {
    // Searches the whole window's decor view for the bound ids.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SubmitManualChildAndSiblingGiroActivity_ViewBinding(SubmitManualChildAndSiblingGiroActivity activity,
      View view) {
    this.activity = activity;

    activity.title_bar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'title_bar'", CommonTitleBar.class);
    activity.tv_profile_name = Utils.findRequiredViewAsType(view, R.id.tv_profile_name, "field 'tv_profile_name'", TextView.class);
    activity.tv_profile_tel = Utils.findRequiredViewAsType(view, R.id.tv_profile_tel, "field 'tv_profile_tel'", TextView.class);
    activity.tv_dda_tel = Utils.findRequiredViewAsType(view, R.id.tv_dda_tel, "field 'tv_dda_tel'", TextView.class);
    activity.tv_1profile_name = Utils.findRequiredViewAsType(view, R.id.tv_1profile_name, "field 'tv_1profile_name'", AppCompatEditText.class);
    activity.tv_1profile_tel = Utils.findRequiredViewAsType(view, R.id.tv_1profile_tel, "field 'tv_1profile_tel'", AppCompatEditText.class);
    activity.tv_profile_email = Utils.findRequiredViewAsType(view, R.id.tv_profile_email, "field 'tv_profile_email'", AppCompatEditText.class);
    // One lookup serves both the field and the click listener. The description names both uses for
    // the error raised when the id is absent.
    View clickTarget = Utils.findRequiredView(view, R.id.et_parent_name, "field 'et_parent_name' and method 'click'");
    // Throws if the view found is not an AppCompatTextView.
    activity.et_parent_name = Utils.castView(clickTarget, R.id.et_parent_name, "field 'et_parent_name'", AppCompatTextView.class);
    // Kept so that unbind can detach this listener after clickTarget is reused below.
    parentNameView = clickTarget;
    // Passes clickedView on, so click can switch on its id and open the bank picker.
    clickTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
    activity.et_email = Utils.findRequiredViewAsType(view, R.id.et_email, "field 'et_email'", AppCompatEditText.class);
    activity.et_contact = Utils.findRequiredViewAsType(view, R.id.et_contact, "field 'et_contact'", AppCompatEditText.class);
    activity.text_find_password_username_hint = Utils.findRequiredViewAsType(view, R.id.text_find_password_username_hint, "field 'text_find_password_username_hint'", TextView.class);
    activity.siblings_content = Utils.findRequiredViewAsType(view, R.id.siblings_content, "field 'siblings_content'", LinearLayout.class);
    activity.siblings_title = Utils.findRequiredViewAsType(view, R.id.siblings_title, "field 'siblings_title'", TextView.class);
    activity.et_401 = Utils.findRequiredViewAsType(view, R.id.et_401, "field 'et_401'", AppCompatEditText.class);
    activity.et_402 = Utils.findRequiredViewAsType(view, R.id.et_402, "field 'et_402'", AppCompatEditText.class);
    activity.son_title = Utils.findRequiredViewAsType(view, R.id.son_title, "field 'son_title'", TextView.class);
    // clickTarget now points to the button. The earlier view is still held by parentNameView.
    clickTarget = Utils.findRequiredView(view, R.id.btn_reset_password, "method 'click'");
    // Kept separately from parentNameView, so both listeners can be removed in unbind.
    resetPasswordButton = clickTarget;
    // Same target as the other listener. click decides between picker and submit by the view's id.
    clickTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitManualChildAndSiblingGiroActivity activity = this.activity;
    // A second unbind fails here instead of dereferencing the already cleared view fields below.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the activity's fields so the check above catches any repeated call.
    this.activity = null;

    activity.title_bar = null;
    activity.tv_profile_name = null;
    activity.tv_profile_tel = null;
    activity.tv_dda_tel = null;
    activity.tv_1profile_name = null;
    activity.tv_1profile_tel = null;
    activity.tv_profile_email = null;
    activity.et_parent_name = null;
    activity.et_email = null;
    activity.et_contact = null;
    activity.text_find_password_username_hint = null;
    activity.siblings_content = null;
    activity.siblings_title = null;
    activity.et_401 = null;
    activity.et_402 = null;
    activity.son_title = null;

    // Both listeners are removed so that taps after unbind cannot reach click, which reads fields
    // now set to null.
    parentNameView.setOnClickListener(null);
    parentNameView = null;

    resetPasswordButton.setOnClickListener(null);
    resetPasswordButton = null;
  }
}
