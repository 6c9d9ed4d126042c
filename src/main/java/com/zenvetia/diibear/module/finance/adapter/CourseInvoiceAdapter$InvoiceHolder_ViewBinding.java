/*
 * Fills a course invoice row holder's five text views (name, date, amount, status and unpaid
 * amount) from the row's view, and sets them to null on unbind. The first four ids match the
 * course credit row.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

/**
 * Binds the five texts of a course invoice row.
 */
public class CourseInvoiceAdapter$InvoiceHolder_ViewBinding implements Unbinder {
    private CourseInvoiceAdapter.InvoiceHolder target;

    @UiThread
    public CourseInvoiceAdapter$InvoiceHolder_ViewBinding(CourseInvoiceAdapter.InvoiceHolder target, View source) {
        // Held until unbind, which then clears it.
        this.target = target;
        target.textInvoiceItemName = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_name, "field 'textInvoiceItemName'", TextView.class);
        target.textInvoiceItemDate = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_date, "field 'textInvoiceItemDate'", TextView.class);
        target.textInvoiceItemAmount = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_amount, "field 'textInvoiceItemAmount'", TextView.class);
        target.textInvoiceItemStatus = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_status, "field 'textInvoiceItemStatus'", TextView.class);
        // The unpaid amount view is the only one a course credit row lacks. A row layout without
        // it makes this lookup throw.
        target.textInvoiceItemUnpaidAmount = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_unpaid_amount, "field 'textInvoiceItemUnpaidAmount'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseInvoiceAdapter.InvoiceHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null before the fields, so a second call fails at the check above.
        this.target = null;

        target.textInvoiceItemName = null;
        target.textInvoiceItemDate = null;
        target.textInvoiceItemAmount = null;
        target.textInvoiceItemStatus = null;
        target.textInvoiceItemUnpaidAmount = null;
    }
}
