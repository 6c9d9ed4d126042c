/*
 * Wires UploadPortfolioActivity for ButterKnife: binds the ivUpload field and sends clicks on it,
 * on the cancel text and on the upload text to the activity's onClick through debouncing
 * listeners. unbind clears the field and the three listeners, and throws if it is called twice.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

/**
 * Binds UploadPortfolioActivity's preview and sends clicks on it, cancel and upload to its onClick.
 */
public class UploadPortfolioActivity_ViewBinding implements Unbinder {
    private UploadPortfolioActivity target;

    private View[] clickViews;

    @UiThread
    public UploadPortfolioActivity_ViewBinding(UploadPortfolioActivity target) {
        // The decor view is the source, so the layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadPortfolioActivity_ViewBinding(final UploadPortfolioActivity target, View source) {
        this.target = target;

        target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload' and method 'onClick'", ImageView.class);
        // The preview is both a bound field and a click view; cancel and upload are found only to
        // take clicks.
        clickViews = new View[]{
                target.ivUpload,
                Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'"),
                Utils.findRequiredView(source, R.id.tv_upload, "method 'onClick'")};
        for (View view : clickViews) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        UploadPortfolioActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail the check above.
        this.target = null;

        target.ivUpload = null;

        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
