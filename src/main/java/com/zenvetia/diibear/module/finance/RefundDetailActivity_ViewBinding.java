/*
 * Binds RefundDetailActivity's annotated view fields to the views with matching ids under a root
 * view, and wires the back and download views to the activity's onClick. The one-argument
 * constructor uses the window's decor view as the root, so the activity's content must already be
 * set. Each lookup is required: a missing id or a view of the wrong type fails with an error
 * naming the field or method. unbind clears every field and both listeners and marks the binding
 * as used, so a second call throws IllegalStateException.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class RefundDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeat unbind is
   * detected.
   */
  private RefundDetailActivity target;

  /**
   * Kept only so unbind can detach its click listener later.
   */
  private View backView;

  private View downloadView;

  @UiThread
  public RefundDetailActivity_ViewBinding(RefundDetailActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundDetailActivity_ViewBinding(final RefundDetailActivity target, View source) {
    this.target = target;

    // Reused for the two click targets in turn.
    View view;
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.textInvoiceDetailType = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_type, "field 'textInvoiceDetailType'", CustomerTextView.class);
    target.textInvoiceDetailName = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_name, "field 'textInvoiceDetailName'", CustomerTextView.class);
    target.textInvoiceDetailTypeDate = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_type_date, "field 'textInvoiceDetailTypeDate'", CustomerTextView.class);
    target.textInvoiceDetailNameDate = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_name_date, "field 'textInvoiceDetailNameDate'", CustomerTextView.class);
    target.textInvoiceDetailDateTitle = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_date_title, "field 'textInvoiceDetailDateTitle'", CustomerTextView.class);
    target.textInvoiceDetailDate = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_date, "field 'textInvoiceDetailDate'", CustomerTextView.class);
    target.rlInvoiceDetail = Utils.findRequiredViewAsType(source, R.id.rl_invoice_detail, "field 'rlInvoiceDetail'", RelativeLayout.class);
    target.textInvoiceDetailDateTitleAccount = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_date_title_account, "field 'textInvoiceDetailDateTitleAccount'", CustomerTextView.class);
    target.textInvoiceDetailDateAccount = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_date_account, "field 'textInvoiceDetailDateAccount'", CustomerTextView.class);
    target.textInvoiceDetailDateTitleRef = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_date_title_ref, "field 'textInvoiceDetailDateTitleRef'", CustomerTextView.class);
    target.textInvoiceDetailDateRef = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_date_ref, "field 'textInvoiceDetailDateRef'", CustomerTextView.class);
    target.textInvoiceDetailTotal = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_total, "field 'textInvoiceDetailTotal'", CustomerTextView.class);
    target.textInvoiceDetailTotalTitle = Utils.findRequiredViewAsType(source, R.id.text_invoice_detail_total_title, "field 'textInvoiceDetailTotalTitle'", CustomerTextView.class);
    target.rv_pay_list = Utils.findRequiredViewAsType(source, R.id.rv_pay_list, "field 'rv_pay_list'", RecyclerView.class);
    // The "method 'onClick'" text names the handler in the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backView = view;
    // Debouncing drops a second click that arrives before the first one is handled, so a quick
    // double tap on download starts one request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_invoice_detail_download, "method 'onClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the guard above even if clearing the
    // fields below were to fail.
    this.target = null;

    target.tService = null;
    target.textInvoiceDetailType = null;
    target.textInvoiceDetailName = null;
    target.textInvoiceDetailTypeDate = null;
    target.textInvoiceDetailNameDate = null;
    target.textInvoiceDetailDateTitle = null;
    target.textInvoiceDetailDate = null;
    target.rlInvoiceDetail = null;
    target.textInvoiceDetailDateTitleAccount = null;
    target.textInvoiceDetailDateAccount = null;
    target.textInvoiceDetailDateTitleRef = null;
    target.textInvoiceDetailDateRef = null;
    target.textInvoiceDetailTotal = null;
    target.textInvoiceDetailTotalTitle = null;
    target.rv_pay_list = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // back into the activity.
    backView.setOnClickListener(null);
    backView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
