/*
 * Fills AirActivity's view fields from its layout and connects the back button, then clears them
 * all again on unbind. The one-argument constructor looks views up under the window's decor view.
 * The two-argument constructor takes any root view. Both must run on the UI thread before the
 * activity uses the fields.
 */
package com.zenvetia.diibear.module.airquality;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

/**
 * Binds AirActivity's tabs, cursor and pager, and sends clicks on the back button to its click.
 */
public class AirActivity_ViewBinding implements Unbinder {
    private AirActivity target;

    /**
     * Kept so that unbind can remove the click listener it set. The back button has no field of
     * its own on the activity.
     */
    private View backView;

    @UiThread
    public AirActivity_ViewBinding(AirActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AirActivity_ViewBinding(final AirActivity target, View source) {
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.tv_air_in = Utils.findRequiredViewAsType(source, R.id.tv_air_in, "field 'tv_air_in'", TextView.class);
        target.tv_air_out = Utils.findRequiredViewAsType(source, R.id.tv_air_out, "field 'tv_air_out'", TextView.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", LinearLayout.class);
        target.mCursor = Utils.findRequiredViewAsType(source, R.id.cursor, "field 'mCursor'", ImageView.class);
        // The description string goes into the error ButterKnife raises when the layout has no
        // b_back view.
        backView = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
    }

    @Override
    public void unbind() {
        AirActivity target = this.target;
        // A second unbind throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
        target.tv_air_in = null;
        target.tv_air_out = null;
        target.titlebar = null;
        target.mCursor = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
