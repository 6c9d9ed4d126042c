/*
 * Sets the fragment's six view fields from its inflated layout by resource id and clears them
 * again on unbind; each lookup fails at once if the view is absent or of another type.
 */
package com.zenvetia.diibear.module.financenew.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class NewCreditsFragment_ViewBinding implements Unbinder {
    private NewCreditsFragment target;

    @UiThread
    public NewCreditsFragment_ViewBinding(NewCreditsFragment target, View source) {
        this.target = target;

        // The quoted field name is what the failure message reports for a missing or mistyped
        // view.
        target.ptrInvoice = Utils.findRequiredViewAsType(source, R.id.lv_invoice, "field 'ptrInvoice'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.textNoData = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'textNoData'", TextView.class);
        target.text_total_amount = Utils.findRequiredViewAsType(source, R.id.text_total_amount, "field 'text_total_amount'", CustomerTextView.class);
        target.tv_finance_low = Utils.findRequiredViewAsType(source, R.id.tv_finance_low, "field 'tv_finance_low'", TextView.class);
        target.tv_finance_middle = Utils.findRequiredViewAsType(source, R.id.tv_finance_middle, "field 'tv_finance_middle'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields, so a second unbind finds null and returns
        // without doing anything.
        NewCreditsFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        // Nulling the view fields stops the fragment from keeping its old views alive after they
        // are unbound.
        target.ptrInvoice = null;
        target.refresh = null;
        target.textNoData = null;
        target.text_total_amount = null;
        target.tv_finance_low = null;
        target.tv_finance_middle = null;
    }

}
