/*
 * Fills a course credit row holder's name, date, amount and status text views from the row's view,
 * and sets them to null on unbind. It uses the same view ids as the course invoice row, without
 * the unpaid amount.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

/**
 * Binds the four texts of a course credit row.
 */
public class CourseICreditsAdapter$InvoiceHolder_ViewBinding implements Unbinder {
    private CourseICreditsAdapter.InvoiceHolder target;

    @UiThread
    public CourseICreditsAdapter$InvoiceHolder_ViewBinding(CourseICreditsAdapter.InvoiceHolder target, View source) {
        // Kept only so that unbind can reach the holder and detect a repeat call.
        this.target = target;
        // Each lookup throws if its id is missing from the row layout, and the message names the
        // field.
        target.textInvoiceItemName = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_name, "field 'textInvoiceItemName'", TextView.class);
        target.textInvoiceItemDate = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_date, "field 'textInvoiceItemDate'", TextView.class);
        target.textInvoiceItemAmount = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_amount, "field 'textInvoiceItemAmount'", TextView.class);
        target.textInvoiceItemStatus = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_status, "field 'textInvoiceItemStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseICreditsAdapter.InvoiceHolder target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textInvoiceItemName = null;
        target.textInvoiceItemDate = null;
        target.textInvoiceItemAmount = null;
        target.textInvoiceItemStatus = null;
    }
}
