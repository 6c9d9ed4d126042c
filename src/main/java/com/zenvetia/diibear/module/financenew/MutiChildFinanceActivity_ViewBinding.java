/*
 * Connects MutiChildFinanceActivity to its layout. The constructor looks up each view by id under
 * a root view, stores it in the activity's field and routes taps on the billing, credit and refund
 * buttons to the activity's onClick. unbind clears those fields and detaches the listeners. The
 * binding keeps its own references to the three buttons, so it can still remove their listeners
 * after the activity's fields are nulled.
 */
package com.zenvetia.diibear.module.financenew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.FinaceAllChildrenTitleBar;
import com.zenvetia.diibear.view.PagerSlidingTabStrip;

public class MutiChildFinanceActivity_ViewBinding implements Unbinder {
    private MutiChildFinanceActivity target;

    @UiThread
    public MutiChildFinanceActivity_ViewBinding(MutiChildFinanceActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MutiChildFinanceActivity_ViewBinding(MutiChildFinanceActivity target, View source) {
        this.target = target;

        // Each required lookup throws when the id is absent or the view has a different type, so a
        // layout change fails here at bind time.
        target.tab_strip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tab_strip'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", FinaceAllChildrenTitleBar.class);
        View view = Utils.findRequiredView(source, R.id.tv_billing, "field 'tv_billing' and method 'onClick'");
        target.tv_billing = Utils.castView(view, R.id.tv_billing, "field 'tv_billing'", TextView.class);
        billingView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_credit, "field 'tv_credit' and method 'onClick'");
        target.tv_credit = Utils.castView(view, R.id.tv_credit, "field 'tv_credit'", TextView.class);
        creditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refund, "field 'tv_refund' and method 'onClick'");
        target.tv_refund = Utils.castView(view, R.id.tv_refund, "field 'tv_refund'", TextView.class);
        refundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.new_tab = Utils.findRequiredViewAsType(source, R.id.new_tab, "field 'new_tab'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MutiChildFinanceActivity target = this.target;
        // A second unbind returns here, because target was cleared on the first.
        if (target == null) {
            return;
        }
        this.target = null;

        target.tab_strip = null;
        target.mViewPager = null;
        target.title_bar = null;
        target.tv_billing = null;
        target.tv_credit = null;
        target.tv_refund = null;
        target.new_tab = null;

        // Listeners are removed through the binding's own references, since the activity's fields
        // were nulled just above.
        billingView.setOnClickListener(null);
        billingView = null;
        creditView.setOnClickListener(null);
        creditView = null;
        refundView.setOnClickListener(null);
        refundView = null;
    }

    private View billingView, creditView, refundView;
}
