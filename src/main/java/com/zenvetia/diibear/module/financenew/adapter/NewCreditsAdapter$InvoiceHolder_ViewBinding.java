/*
 * Looks up six TextViews by id inside the row's source view and assigns each one to the matching
 * InvoiceHolder field. findRequiredViewAsType fails if an id is missing or points to a view of
 * another type. unbind clears the same six fields and the target reference, and can run only once
 * per binding.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenvetia.diibear.R;

public final class NewCreditsAdapter$InvoiceHolder_ViewBinding implements Unbinder {
  private NewCreditsAdapter.InvoiceHolder target;

  @UiThread
  public NewCreditsAdapter$InvoiceHolder_ViewBinding(NewCreditsAdapter.InvoiceHolder target,
                                                     View source) {
    this.target = target;
    target.textInvoiceItemName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_invoice_item_name, "field 'textInvoiceItemName'", TextView.class);
    target.text_invoice_child_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_invoice_child_name, "field 'text_invoice_child_name'", TextView.class);
    target.textInvoiceItemDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_invoice_item_date, "field 'textInvoiceItemDate'", TextView.class);
    target.textInvoiceItemStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_invoice_item_status, "field 'textInvoiceItemStatus'", TextView.class);
    target.textInvoiceItemAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_invoice_item_amount, "field 'textInvoiceItemAmount'", TextView.class);
    target.textInvoiceItemUnpaidAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_invoice_item_unpaid_amount, "field 'textInvoiceItemUnpaidAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    NewCreditsAdapter.InvoiceHolder target = this.target;
    // The target reference is dropped before the fields are cleared, so a repeated unbind throws
    // instead of touching a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must mirror the constructor: a field bound there but left out here keeps its view
    // after unbind.
    target.textInvoiceItemName = null;
    target.text_invoice_child_name = null;
    target.textInvoiceItemDate = null;
    target.textInvoiceItemStatus = null;
    target.textInvoiceItemAmount = null;
    target.textInvoiceItemUnpaidAmount = null;
  }
}
