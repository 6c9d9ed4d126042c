/*
 * Binds NewRefundFragment's view fields by id when constructed, and forwards clicks on
 * rl_guide_page_logo to target.onClick through a debouncing listener. The fragment itself is not
 * kept, so unbind can only detach that click listener, and the bound fields keep their views. Each
 * lookup throws with the quoted description when an id is missing or the view has the wrong type.
 */
package com.zenvetia.diibear.module.financenew.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

public class NewRefundFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can remove its listener; it is null after unbind.
   */
  private View guidePageLogoView;

  @UiThread
  public NewRefundFragment_ViewBinding(final NewRefundFragment target, View view) {
    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.textTotalAmount = Utils.findRequiredViewAsType(view, R.id.text_total_amount, "field 'textTotalAmount'", CustomerTextView.class);
    target.ivGuidePageLogo = Utils.findRequiredViewAsType(view, R.id.iv_guide_page_logo, "field 'ivGuidePageLogo'", ImageView.class);
    target.textInvoiceItemName = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_name, "field 'textInvoiceItemName'", CustomerTextView.class);
    target.textInvoiceItemAmount = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_amount, "field 'textInvoiceItemAmount'", CustomerTextView.class);
    target.llOutstandingTitle = Utils.findRequiredViewAsType(view, R.id.ll_outstanding_title, "field 'llOutstandingTitle'", LinearLayout.class);
    target.ptrInvoice = Utils.findRequiredViewAsType(view, R.id.lv_invoice, "field 'ptrInvoice'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.textNoData = Utils.findRequiredViewAsType(view, R.id.text_no_data, "field 'textNoData'", CustomerTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.more_pay, "field 'mRecyclerView'", RecyclerView.class);
    View clickView;
    // This view has no field on the fragment; it is looked up only to attach the onClick listener.
    clickView = Utils.findRequiredView(view, R.id.rl_guide_page_logo, "method 'onClick'");
    guidePageLogoView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    guidePageLogoView.setOnClickListener(null);
    guidePageLogoView = null;
  }

}
