/*
 * Wires the views of DetaiManualGiroActivity's layout into that activity's fields and sends clicks
 * on three buttons to its click(View) method. The constructor looks up each view by id under one
 * root view. It keeps the clickable views so that unbind() can later detach their listeners.
 * unbind() may run only once, and afterwards every field it bound on the activity is null.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class DetaiManualGiroActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(). A null here is how a second unbind() call is detected.
   */
  private DetaiManualGiroActivity target;

  /**
   * The three clickable views are kept here, apart from the activity's fields, because btn_email
   * and btn_down have no field on the activity and unbind() still needs all three to remove their
   * listeners.
   */
  private View viewBtnCancel;

  private View viewBtnEmail;

  private View viewBtnDown;

  /**
   * Binds against the activity's window decor view, so the content view must already be set when
   * this runs or the required lookups below fail.
   */
  @UiThread
  public DetaiManualGiroActivity_ViewBinding(DetaiManualGiroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetaiManualGiroActivity_ViewBinding(final DetaiManualGiroActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing under source or the view is not
    // of the given class. The quoted text only names the field in that error message.
    target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv01, "field 'tv01'", TextView.class);
    target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv02, "field 'tv02'", TextView.class);
    target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv03, "field 'tv03'", TextView.class);
    target.tv04 = Utils.findRequiredViewAsType(source, R.id.tv04, "field 'tv04'", TextView.class);
    target.tv05 = Utils.findRequiredViewAsType(source, R.id.tv05, "field 'tv05'", TextView.class);
    target.tv06 = Utils.findRequiredViewAsType(source, R.id.tv06, "field 'tv06'", TextView.class);
    target.tv07 = Utils.findRequiredViewAsType(source, R.id.tv07, "field 'tv07'", TextView.class);
    target.tv08 = Utils.findRequiredViewAsType(source, R.id.tv08, "field 'tv08'", TextView.class);
    target.tv09 = Utils.findRequiredViewAsType(source, R.id.tv09, "field 'tv09'", TextView.class);
    target.total_name = Utils.findRequiredViewAsType(source, R.id.total_name, "field 'total_name'", TextView.class);
    target.is_add_iv = Utils.findRequiredViewAsType(source, R.id.is_add_iv, "field 'is_add_iv'", ImageView.class);
    target.maunaul_tips = Utils.findRequiredViewAsType(source, R.id.maunaul_tips, "field 'maunaul_tips'", TextView.class);
    // btn_cancel is both a field and a click target, so it is found untyped first, then cast into
    // the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'click'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", TextView.class);
    viewBtnCancel = view;
    // All three listeners call the same target.click(v), so the activity must tell the buttons
    // apart by v's id. DebouncingOnClickListener drops a click that arrives before the previous
    // debounced click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.giro_point = Utils.findRequiredViewAsType(source, R.id.giro_point, "field 'giro_point'", LinearLayout.class);
    target.text_find_tips = Utils.findRequiredViewAsType(source, R.id.text_find_tips, "field 'text_find_tips'", TextView.class);
    target.text_find_password_username_hint = Utils.findRequiredViewAsType(source, R.id.text_find_password_username_hint, "field 'text_find_password_username_hint'", TextView.class);
    target.son_title = Utils.findRequiredViewAsType(source, R.id.son_title, "field 'son_title'", TextView.class);
    // btn_email and btn_down are bound for clicks only; the activity stores no reference to
    // either.
    view = Utils.findRequiredView(source, R.id.btn_email, "method 'click'");
    viewBtnEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "method 'click'");
    viewBtnDown = view;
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
    DetaiManualGiroActivity target = this.target;
    // Clearing target before anything else makes a repeat call throw here instead of touching the
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv01 = null;
    target.tv02 = null;
    target.tv03 = null;
    target.tv04 = null;
    target.tv05 = null;
    target.tv06 = null;
    target.tv07 = null;
    target.tv08 = null;
    target.tv09 = null;
    target.total_name = null;
    target.is_add_iv = null;
    target.maunaul_tips = null;
    target.btn_cancel = null;
    target.giro_point = null;
    target.text_find_tips = null;
    target.text_find_password_username_hint = null;
    target.son_title = null;

    // Removing each listener drops the anonymous listener's hold on the activity through target.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnEmail.setOnClickListener(null);
    viewBtnEmail = null;
    viewBtnDown.setOnClickListener(null);
    viewBtnDown = null;
  }
}
