/*
 * Wires the six form views of SubmitGiroActivity into its fields and sends clicks on
 * btn_reset_password to its click(View) method. The constructor resolves the views under one root,
 * and unbind() later nulls them and detaches the listener. unbind() may be called only once.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class SubmitGiroActivity_ViewBinding implements Unbinder {
  private SubmitGiroActivity target;

  private View viewBtnResetPassword;

  @UiThread
  public SubmitGiroActivity_ViewBinding(SubmitGiroActivity target) {
    // Searches the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitGiroActivity_ViewBinding(final SubmitGiroActivity target, View source) {
    this.target = target;

    View view;
    target.tv_profile_name = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tv_profile_name'", TextView.class);
    target.tv_profile_tel = Utils.findRequiredViewAsType(source, R.id.tv_profile_tel, "field 'tv_profile_tel'", TextView.class);
    target.tv_dda_tel = Utils.findRequiredViewAsType(source, R.id.tv_dda_tel, "field 'tv_dda_tel'", TextView.class);
    target.tv_1profile_name = Utils.findRequiredViewAsType(source, R.id.tv_1profile_name, "field 'tv_1profile_name'", AppCompatEditText.class);
    target.tv_1profile_tel = Utils.findRequiredViewAsType(source, R.id.tv_1profile_tel, "field 'tv_1profile_tel'", AppCompatEditText.class);
    target.tv_profile_email = Utils.findRequiredViewAsType(source, R.id.tv_profile_email, "field 'tv_profile_email'", AppCompatEditText.class);
    // The button is bound only for clicks, so it is kept here solely to remove its listener on
    // unbind().
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "method 'click'");
    viewBtnResetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitGiroActivity target = this.target;
    // target is cleared first, so a second call throws here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_profile_name = null;
    target.tv_profile_tel = null;
    target.tv_dda_tel = null;
    target.tv_1profile_name = null;
    target.tv_1profile_tel = null;
    target.tv_profile_email = null;

    viewBtnResetPassword.setOnClickListener(null);
    viewBtnResetPassword = null;
  }
}
