/*
 * Binds the outstanding-detail screen's title bar, list, pay text and web view into the activity's
 * fields, and clears them again on unbind. Unbind works only once; a second call finds no stored
 * target and throws.
 */
package com.zenvetia.diibear.module.financenew;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class NewOutstandingDetailActivity_ViewBinding implements Unbinder {
  private NewOutstandingDetailActivity target;

  @UiThread
  public NewOutstandingDetailActivity_ViewBinding(NewOutstandingDetailActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewOutstandingDetailActivity_ViewBinding(NewOutstandingDetailActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.lvInvoice = Utils.findRequiredViewAsType(source, R.id.lv_payment_history, "field 'lvInvoice'", ListView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.webView1 = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView1'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local so the stored one can be cleared first; that cleared
    // field is what lets a repeated call be detected.
    NewOutstandingDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.lvInvoice = null;
    target.tv_pay = null;
    target.webView1 = null;
  }
}
