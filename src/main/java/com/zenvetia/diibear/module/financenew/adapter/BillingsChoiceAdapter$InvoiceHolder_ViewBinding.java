/*
 * Fills the five text view fields of a row holder in the bill choice list from the row's root
 * view. It keeps no reference to the holder, so unbind has nothing to clear.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public final class BillingsChoiceAdapter$InvoiceHolder_ViewBinding implements Unbinder {
  @UiThread
  public BillingsChoiceAdapter$InvoiceHolder_ViewBinding(BillingsChoiceAdapter.InvoiceHolder target,
      View source) {
    // Each lookup throws, naming the field, if the row layout lacks the id or the view is not a
    // TextView, so recycler_more_billings rows must contain all five.
    target.text_invoice_item_name = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_name, "field 'text_invoice_item_name'", TextView.class);
    target.text_invoice_item_date = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_date, "field 'text_invoice_item_date'", TextView.class);
    target.text_invoice_item_unpaid_amount = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_unpaid_amount, "field 'text_invoice_item_unpaid_amount'", TextView.class);
    target.text_no_methed = Utils.findRequiredViewAsType(source, R.id.text_no_methed, "field 'text_no_methed'", TextView.class);
    target.text_invoice_item_amount = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_amount, "field 'text_invoice_item_amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
