/*
 * Binds the views of DetaiManualChildAndSiblingGiroActivity's layout into that activity's fields
 * and routes clicks on three buttons to its click(View) method; unbind later reverses all of it.
 * The constructor has to run after the activity's content view is set, because every lookup
 * searches the given root view and fails on an absent id. unbind may run once: afterwards the
 * activity reference and the three button references are null, and a second call throws.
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
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

public class DetaiManualChildAndSiblingGiroActivity_ViewBinding implements Unbinder {
  /**
   * Holds the target between construction and unbind; unbind sets it back to null, and that null
   * is what marks the binding as cleared.
   */
  private DetaiManualChildAndSiblingGiroActivity activity;

  /**
   * The three button views are kept only so that unbind can detach their listeners; btn_email and
   * btn_down have no field of their own in the activity.
   */
  private View btnCancelView;

  private View btnEmailView;

  private View btnDownView;

  @UiThread
  public DetaiManualChildAndSiblingGiroActivity_ViewBinding(
      DetaiManualChildAndSiblingGiroActivity activity) {
    // Uses the window's decor view as the lookup root, so a view with a matching id anywhere in
    // the activity's window is found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DetaiManualChildAndSiblingGiroActivity_ViewBinding(
      final DetaiManualChildAndSiblingGiroActivity target, View source) {
    this.activity = target;

    // Each findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
    // id is absent or the view is not of the given class. A layout that drops an id therefore
    // fails here at bind time rather than later through a null field.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", CommonTitleBar.class);
    target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv01, "field 'tv01'", TextView.class);
    target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv02, "field 'tv02'", TextView.class);
    target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv03, "field 'tv03'", TextView.class);
    target.tv04 = Utils.findRequiredViewAsType(source, R.id.tv04, "field 'tv04'", TextView.class);
    target.tv05 = Utils.findRequiredViewAsType(source, R.id.tv05, "field 'tv05'", TextView.class);
    target.tv06 = Utils.findRequiredViewAsType(source, R.id.tv06, "field 'tv06'", TextView.class);
    target.tv07 = Utils.findRequiredViewAsType(source, R.id.tv07, "field 'tv07'", TextView.class);
    target.tv08 = Utils.findRequiredViewAsType(source, R.id.tv08, "field 'tv08'", TextView.class);
    target.tv09 = Utils.findRequiredViewAsType(source, R.id.tv09, "field 'tv09'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
    target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", TextView.class);
    target.total_name =  Utils.findRequiredViewAsType(source, R.id.total_name, "field 'total_name'", TextView.class);
    target.is_add_iv =  Utils.findRequiredViewAsType(source, R.id.is_add_iv, "field 'is_add_iv'", ImageView.class);
    // Bound as a plain View with no type check, since any view with that id will do.
    target.v_12_line = Utils.findRequiredView(source, R.id.v_12_line, "field 'v_12_line'");
    target.tv_12_title = Utils.findRequiredViewAsType(source, R.id.tv_12_title, "field 'tv_12_title'",CustomerTextView.class);
    target.ll_11 = Utils.findRequiredViewAsType(source, R.id.ll_11, "field 'll_11'",LinearLayout.class);
    target.ll_12 = Utils.findRequiredViewAsType(source, R.id.ll_12, "field 'll_12'",LinearLayout.class);
    target.maunaul_tips = Utils.findRequiredViewAsType(source, R.id.maunaul_tips, "field 'maunaul_tips'",TextView.class);
    // btn_cancel is looked up once and serves both as a typed field and as a click source;
    // castView applies the same type check as the other lookups.
    View view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'click'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", TextView.class);
    btnCancelView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches click only once.
    btnCancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.giro_point = Utils.findRequiredViewAsType(source, R.id.giro_point, "field 'giro_point'",LinearLayout.class);
    target.text_find_tips = Utils.findRequiredViewAsType(source, R.id.text_find_tips, "field 'text_find_tips'",TextView.class);
    target.text_find_password_username_hint = Utils.findRequiredViewAsType(source, R.id.text_find_password_username_hint, "field 'text_find_password_username_hint'",TextView.class);
    target.son_title = Utils.findRequiredViewAsType(source, R.id.son_title, "field 'son_title'",TextView.class);
    // Only the click is wired for btn_email and btn_down. All three buttons share click, which has
    // to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_email, "method 'click'");
    btnEmailView = view;
    btnEmailView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "method 'click'");
    btnDownView = view;
    btnDownView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetaiManualChildAndSiblingGiroActivity target = activity;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.title_bar = null;
    target.tv01 = null;
    target.tv02 = null;
    target.tv03 = null;
    target.tv04 = null;
    target.tv05 = null;
    target.tv06 = null;
    target.tv07 = null;
    target.tv08 = null;
    target.tv09 = null;
    target.tv11 = null;
    target.tv12 = null;
    target.total_name = null;
    target.is_add_iv = null;
    target.v_12_line = null;
    target.tv_12_title = null;
    target.ll_11 = null;
    target.ll_12 = null;
    target.maunaul_tips = null;
    target.btn_cancel = null;
    target.giro_point = null;
    target.text_find_tips = null;
    target.text_find_password_username_hint = null;
    target.son_title = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners, which hold the target.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnEmailView.setOnClickListener(null);
    btnEmailView = null;
    btnDownView.setOnClickListener(null);
    btnDownView = null;
  }
}
