/*
 * Binds DetaiGiroActivity's annotated view fields to views found under a source view and routes
 * btn_update and btn_cancel clicks to the activity's click method. The constructor performs every
 * lookup at once, so a missing id or a wrong view type fails during construction, before the
 * activity uses any field. unbind clears all fields and both click listeners so no view stays
 * referenced.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class DetaiGiroActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as its guard, so a second unbind call returns immediately.
     */
    private DetaiGiroActivity activity;

    /**
     * The two clickable views are kept here as well, so unbind can still detach their listeners
     * after it has nulled the activity's fields.
     */
    private View updateView;
    private View cancelView;

    /**
     * Looks up every id under the activity's decor view, so each one must exist somewhere in its
     * window.
     */
    @UiThread
    public DetaiGiroActivity_ViewBinding(DetaiGiroActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DetaiGiroActivity_ViewBinding(final DetaiGiroActivity activity, View source) {
        this.activity = activity;
        activity.tv01 = Utils.findRequiredViewAsType(source, R.id.tv01, "field 'tv01'", TextView.class);
        activity.tv02 = Utils.findRequiredViewAsType(source, R.id.tv02, "field 'tv02'", TextView.class);
        activity.tv03 = Utils.findRequiredViewAsType(source, R.id.tv03, "field 'tv03'", TextView.class);
        activity.tv04 = Utils.findRequiredViewAsType(source, R.id.tv04, "field 'tv04'", TextView.class);
        activity.tv05 = Utils.findRequiredViewAsType(source, R.id.tv05, "field 'tv05'", TextView.class);

        activity.tv06 = Utils.findRequiredViewAsType(source, R.id.tv06, "field 'tv06'", TextView.class);
        activity.tv07 = Utils.findRequiredViewAsType(source, R.id.tv07, "field 'tv07'", TextView.class);
        activity.tv08 = Utils.findRequiredViewAsType(source, R.id.tv08, "field 'tv08'", TextView.class);
        activity.tv09 = Utils.findRequiredViewAsType(source, R.id.tv09, "field 'tv09'", TextView.class);
        activity.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);

        activity.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
        activity.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", TextView.class);
        activity.total_name = Utils.findRequiredViewAsType(source, R.id.total_name, "field 'total_name'", TextView.class);
        activity.is_add_iv = Utils.findRequiredViewAsType(source, R.id.is_add_iv, "field 'is_add_iv'", ImageView.class);
        // The clickable views are found as plain Views first, so one lookup both fills the typed
        // field and receives the listener. The description string names the field and the method
        // for the error message.
        View view = Utils.findRequiredView(source, R.id.btn_update, "field 'btn_update' and method 'click'");
        activity.btn_update = Utils.castView(view, R.id.btn_update, "field 'btn_update'", TextView.class);
        updateView = view;
        // Butter Knife's debouncing listener ignores further clicks that arrive in quick
        // succession, so a rapid double tap does not open two popups or post two requests.
        updateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.click(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'click'");
        activity.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", TextView.class);
        cancelView = view;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.click(view);
            }
        });
        activity.text_find_tips = Utils.findRequiredViewAsType(source, R.id.text_find_tips, "field 'text_find_tips'", TextView.class);
        activity.text_find_password_username_hint = Utils.findRequiredViewAsType(source, R.id.text_find_password_username_hint, "field 'text_find_password_username_hint'", TextView.class);
        activity.son_title = Utils.findRequiredViewAsType(source, R.id.son_title, "field 'son_title'", TextView.class);
    }

    /**
     * Clears every field assigned in the constructor, in the same set. A field added to the
     * constructor needs a matching null here.
     */
    @Override
    public void unbind() {
        DetaiGiroActivity target = this.activity;
        if (target == null) {
            return;
        }
        this.activity = null;
        target.tv01 = null;
        target.tv02 = null;
        target.tv03 = null;
        target.tv04 = null;
        target.tv05 = null;
        target.tv06 = null;
        target.tv07 = null;
        target.tv08 = null;
        target.tv09 = null;
        target.tv10 = null;
        target.tv11 = null;
        target.tv12 = null;
        target.total_name = null;
        target.is_add_iv = null;
        target.btn_update = null;
        target.btn_cancel = null;
        target.text_find_tips = null;
        target.text_find_password_username_hint = null;
        target.son_title = null;

        // Detaching the listeners stops them from holding the activity through their references to
        // it.
        updateView.setOnClickListener(null);
        updateView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
