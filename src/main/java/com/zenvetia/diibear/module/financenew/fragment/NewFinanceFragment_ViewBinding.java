/*
 * Wires an inflated fragment layout into the fragment's fields in the constructor, and undoes that
 * wiring in unbind. Every lookup goes through the ButterKnife Utils helpers. These throw when an
 * id is missing or the view has another type, and the quoted description goes into the error
 * message. Both clickable views forward to the same target.onClick, which must tell them apart by
 * view id. The constructor must run before the fragment touches any bound field. After unbind
 * those fields are null again.
 */
package com.zenvetia.diibear.module.financenew.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

/**
 * Binds NewFinanceFragment's views by resource id and routes the e-giro setup and reset-password
 * clicks to target.onClick. The target and those two click views are kept, so unbind can clear
 * the fields and detach the listeners.
 */
public class NewFinanceFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks the binding as already unbound.
   */
  private NewFinanceFragment target;

  private View egiroSetupView;

  private View resetPasswordView;

  @UiThread
  public NewFinanceFragment_ViewBinding(final NewFinanceFragment target, View view) {
    this.target = target;

    // The description string is used only in the exception raised when lv_invoice is absent or is
    // not a RecyclerView.
    target.ptrInvoice = Utils.findRequiredViewAsType(view, R.id.lv_invoice, "field 'ptrInvoice'", RecyclerView.class);
    target.textTotalAmount = Utils.findRequiredViewAsType(view, R.id.text_total_amount, "field 'textTotalAmount'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refresh'", TwinklingRefreshLayout.class);
    target.textNoData = Utils.findRequiredViewAsType(view, R.id.text_no_data, "field 'textNoData'", TextView.class);
    target.tv_finance_low = Utils.findRequiredViewAsType(view, R.id.tv_finance_low, "field 'tv_finance_low'", TextView.class);
    target.tv_finance_middle = Utils.findRequiredViewAsType(view, R.id.tv_finance_middle, "field 'tv_finance_middle'", TextView.class);
    target.tv_finance_high = Utils.findRequiredViewAsType(view, R.id.tv_finance_high, "field 'tv_finance_high'", TextView.class);
    target.title_bar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.ll_title = Utils.findRequiredViewAsType(view, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    // Bound as a plain View with no cast, so a view of any type under this id is accepted.
    target.ll_view_boreder = Utils.findRequiredView(view, R.id.ll_view_boreder, "field 'll_view_boreder'");
    target.ll_pay_number = Utils.findRequiredViewAsType(view, R.id.ll_pay_number, "field 'll_pay_number'", LinearLayout.class);
    View clickView;
    clickView = Utils.findRequiredView(view, R.id.egiro_setup, "field 'egiro_setup' and method 'onClick'");
    // castView reuses the view found just above, so the field and the click listener refer to the
    // same view object.
    target.egiro_setup = Utils.castView(clickView, R.id.egiro_setup, "field 'egiro_setup'", CustomerTextView.class);
    egiroSetupView = clickView;
    // The debouncing listener drops a click that arrives right after another debounced click, so a
    // quick double tap reaches onClick once.
    egiroSetupView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.btn_reset_password, "field 'btn_reset_password' and method 'onClick'");
    target.btn_reset_password = Utils.castView(clickView, R.id.btn_reset_password, "field 'btn_reset_password'", TextView.class);
    resetPasswordView = clickView;
    resetPasswordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.lsh_name = Utils.findRequiredViewAsType(view, R.id.lsh_name, "field 'lsh_name'", TextView.class);
    target.lsh_invoice = Utils.findRequiredViewAsType(view, R.id.lsh_invoice, "field 'lsh_invoice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewFinanceFragment target = this.target;
    // A second call finds target already null and returns before touching the click views again.
    if (target == null) {
      return;
    }
    // Cleared before the fields are nulled, so any later unbind call stops at the null check
    // above.
    this.target = null;

    target.ptrInvoice = null;
    target.textTotalAmount = null;
    target.refresh = null;
    target.textNoData = null;
    target.tv_finance_low = null;
    target.tv_finance_middle = null;
    target.tv_finance_high = null;
    target.title_bar = null;
    target.ll_title = null;
    target.ll_view_boreder = null;
    target.ll_pay_number = null;
    target.egiro_setup = null;
    target.btn_reset_password = null;
    target.lsh_name = null;
    target.lsh_invoice = null;

    // Listeners are cleared before the fields are nulled.
    egiroSetupView.setOnClickListener(null);
    egiroSetupView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
  }

}
