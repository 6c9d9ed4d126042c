/*
 * Fills each of the InvoiceHolder's six text view fields by looking up its id in the row view and
 * checking that the view is a TextView.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public final class NewRefundAdapter$InvoiceHolder_ViewBinding implements Unbinder {
  @UiThread
  public NewRefundAdapter$InvoiceHolder_ViewBinding(NewRefundAdapter.InvoiceHolder target,
      View source) {
    // A view that is missing or of another type throws, and the quoted field description appears
    // in the message.
    target.textInvoiceItemName = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_name, "field 'textInvoiceItemName'", TextView.class);
    target.textInvoiceItemDate = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_date, "field 'textInvoiceItemDate'", TextView.class);
    target.textInvoiceItemStatus = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_status, "field 'textInvoiceItemStatus'", TextView.class);
    target.textInvoiceItemAmount = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_amount, "field 'textInvoiceItemAmount'", TextView.class);
    target.textInvoiceItemUnpaidAmount = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_unpaid_amount, "field 'textInvoiceItemUnpaidAmount'", TextView.class);
    target.text_invoice_child_name = Utils.findRequiredViewAsType(source, R.id.text_invoice_child_name, "field 'text_invoice_child_name'", TextView.class);
  }

  /**
   * Nothing is cleared here, so the holder keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
