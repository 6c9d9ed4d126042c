/*
 * Sets a course credits header holder's text_head from its item view and clears it on unbind. The
 * holder passes its own root view as the source.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

/**
 * Binds the text of a course credits header.
 */
public class CourseICreditsAdapter$CreditsListHeaderHolder_ViewBinding implements Unbinder {
    private CourseICreditsAdapter.CreditsListHeaderHolder target;

    @UiThread
    public CourseICreditsAdapter$CreditsListHeaderHolder_ViewBinding(CourseICreditsAdapter.CreditsListHeaderHolder target, View source) {
        this.target = target;
        // Throws if the item layout has no text_head view, or if that view is not a
        // CustomerTextView.
        target.text_head = Utils.findRequiredViewAsType(source, R.id.text_head, "field 'text_head'", CustomerTextView.class);
    }

    @Override
    public void unbind() {
        CourseICreditsAdapter.CreditsListHeaderHolder target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text_head = null;
    }
}
