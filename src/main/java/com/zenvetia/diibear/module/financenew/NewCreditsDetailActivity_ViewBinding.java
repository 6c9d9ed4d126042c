/*
 * Binds NewCreditsDetailActivity's title bar and list view under a root view, by default the
 * window's decor view, and throws at bind time if either id is missing or has the wrong type.
 * unbind nulls both fields and does nothing when called again.
 */
package com.zenvetia.diibear.module.financenew;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class NewCreditsDetailActivity_ViewBinding implements Unbinder {
    private NewCreditsDetailActivity target;

    @UiThread
    public NewCreditsDetailActivity_ViewBinding(NewCreditsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewCreditsDetailActivity_ViewBinding(NewCreditsDetailActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.lvInvoice = Utils.findRequiredViewAsType(source, R.id.lv_payment_history, "field 'lvInvoice'", ListView.class);
    }

    @Override
    public void unbind() {
        NewCreditsDetailActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.titleBar = null;
        target.lvInvoice = null;
    }
}
