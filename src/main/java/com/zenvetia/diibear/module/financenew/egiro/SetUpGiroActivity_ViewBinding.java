/*
 * Wires the views of SetUpGiroActivity's layout into its fields and sends clicks on six views to
 * its single click(View) method. The constructor resolves every id under one root view and keeps
 * each clickable view so that unbind() can detach its listener. Four of the clickable views are
 * also stored on the activity. The two empty-state views are bound for clicks alone. unbind() may
 * run only once, and afterwards every field it bound on the activity is null.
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

public class SetUpGiroActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() relies on this to reject a second call.
   */
  private SetUpGiroActivity target;

  /**
   * One field for each clickable view, held here so unbind() can clear listeners even on views the
   * activity never stores.
   */
  private View viewRefund;

  private View viewBtnResetPassword;

  private View viewCdarefund;

  private View viewBtnCdaresetPassword;

  private View viewSetupnocdaempty;

  private View viewSetupcdaempty;

  /**
   * Uses the activity's decor view as the search root, so setContentView must have run first or
   * the required lookups throw.
   */
  @UiThread
  public SetUpGiroActivity_ViewBinding(SetUpGiroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUpGiroActivity_ViewBinding(final SetUpGiroActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes these lookups throw at once, so the layout
    // must contain every id below.
    target.has_cda = Utils.findRequiredViewAsType(source, R.id.has_cda, "field 'has_cda'", LinearLayout.class);
    target.no_fill = Utils.findRequiredViewAsType(source, R.id.no_fill, "field 'no_fill'", TextView.class);
    target.tv_finance_middle = Utils.findRequiredViewAsType(source, R.id.tv_finance_middle, "field 'tv_finance_middle'", TextView.class);
    // refund is needed both as a TextView field and as a click target, hence the untyped lookup
    // followed by castView.
    view = Utils.findRequiredView(source, R.id.refund, "field 'refund' and method 'click'");
    target.refund = Utils.castView(view, R.id.refund, "field 'refund'", TextView.class);
    viewRefund = view;
    // All six listeners forward to the same target.click(v), which must branch on v's id. The
    // debouncing wrapper ignores a click that comes before the previous debounced click was
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btn_reset_password' and method 'click'");
    target.btn_reset_password = Utils.castView(view, R.id.btn_reset_password, "field 'btn_reset_password'", TextView.class);
    viewBtnResetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.is_add_iv = Utils.findRequiredViewAsType(source, R.id.is_add_iv, "field 'is_add_iv'", ImageView.class);
    target.nocda_fill = Utils.findRequiredViewAsType(source, R.id.nocda_fill, "field 'nocda_fill'", TextView.class);
    target.tv_cdafinance_middle = Utils.findRequiredViewAsType(source, R.id.tv_cdafinance_middle, "field 'tv_cdafinance_middle'", TextView.class);
    // cdarefund and btn_cdareset_password repeat the field-plus-click pattern used for refund and
    // btn_reset_password.
    view = Utils.findRequiredView(source, R.id.cdarefund, "field 'cdarefund' and method 'click'");
    target.cdarefund = Utils.castView(view, R.id.cdarefund, "field 'cdarefund'", TextView.class);
    viewCdarefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cdareset_password, "field 'btn_cdareset_password' and method 'click'");
    target.btn_cdareset_password = Utils.castView(view, R.id.btn_cdareset_password, "field 'btn_cdareset_password'", TextView.class);
    viewBtnCdaresetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.is_cda_iv = Utils.findRequiredViewAsType(source, R.id.is_cda_iv, "field 'is_cda_iv'", ImageView.class);
    // setupnocdaempty and setupcdaempty are only click targets, so no field on the activity is
    // assigned.
    view = Utils.findRequiredView(source, R.id.setupnocdaempty, "method 'click'");
    viewSetupnocdaempty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setupcdaempty, "method 'click'");
    viewSetupcdaempty = view;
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
    SetUpGiroActivity target = this.target;
    // Nulling target first means a second unbind() fails here rather than clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.has_cda = null;
    target.no_fill = null;
    target.tv_finance_middle = null;
    target.refund = null;
    target.btn_reset_password = null;
    target.is_add_iv = null;
    target.nocda_fill = null;
    target.tv_cdafinance_middle = null;
    target.cdarefund = null;
    target.btn_cdareset_password = null;
    target.is_cda_iv = null;

    // Detaching the listeners releases each view's hold on the activity through the anonymous
    // classes.
    viewRefund.setOnClickListener(null);
    viewRefund = null;
    viewBtnResetPassword.setOnClickListener(null);
    viewBtnResetPassword = null;
    viewCdarefund.setOnClickListener(null);
    viewCdarefund = null;
    viewBtnCdaresetPassword.setOnClickListener(null);
    viewBtnCdaresetPassword = null;
    viewSetupnocdaempty.setOnClickListener(null);
    viewSetupnocdaempty = null;
    viewSetupcdaempty.setOnClickListener(null);
    viewSetupcdaempty = null;
  }
}
