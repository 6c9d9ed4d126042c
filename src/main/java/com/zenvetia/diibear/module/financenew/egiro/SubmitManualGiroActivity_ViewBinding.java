/*
 * Connects SubmitManualGiroActivity's annotated fields and click handler to the views in its
 * layout and disconnects them again. The constructor resolves each view by id, assigns it to the
 * activity, and attaches debounced click listeners to the bank field and the submit button. unbind
 * nulls those fields and listeners and may run only once.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class SubmitManualGiroActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind uses null to detect a second call.
     */
    private SubmitManualGiroActivity target;

    /**
     * Both clickable views are kept so unbind can remove their listeners.
     */
    private View viewEtParentName;

    private View viewBtnResetPassword;

    @UiThread
    public SubmitManualGiroActivity_ViewBinding(SubmitManualGiroActivity target) {
        // Uses the window's decor view as the root, so any view in the activity can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubmitManualGiroActivity_ViewBinding(final SubmitManualGiroActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, so
        // layout changes fail at bind time.
        target.tv_profile_name = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tv_profile_name'", TextView.class);
        target.tv_profile_tel = Utils.findRequiredViewAsType(source, R.id.tv_profile_tel, "field 'tv_profile_tel'", TextView.class);
        target.tv_dda_tel = Utils.findRequiredViewAsType(source, R.id.tv_dda_tel, "field 'tv_dda_tel'", TextView.class);
        target.tv_1profile_name = Utils.findRequiredViewAsType(source, R.id.tv_1profile_name, "field 'tv_1profile_name'", AppCompatEditText.class);
        target.tv_1profile_tel = Utils.findRequiredViewAsType(source, R.id.tv_1profile_tel, "field 'tv_1profile_tel'", AppCompatEditText.class);
        target.tv_profile_email = Utils.findRequiredViewAsType(source, R.id.tv_profile_email, "field 'tv_profile_email'", AppCompatEditText.class);
        // A single lookup serves both the field assignment and the click binding.
        View view = Utils.findRequiredView(source, R.id.et_parent_name, "field 'et_parent_name' and method 'click'");
        target.et_parent_name = Utils.castView(view, R.id.et_parent_name, "field 'et_parent_name'", AppCompatTextView.class);
        viewEtParentName = view;
        // The debouncing listener drops rapid repeat taps, so a double tap on submit does not send
        // two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", AppCompatEditText.class);
        target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", AppCompatEditText.class);
        View btnResetPassword = Utils.findRequiredView(source, R.id.btn_reset_password, "method 'click'");
        viewBtnResetPassword = btnResetPassword;
        btnResetPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitManualGiroActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_profile_name = null;
        target.tv_profile_tel = null;
        target.tv_dda_tel = null;
        target.tv_1profile_name = null;
        target.tv_1profile_tel = null;
        target.tv_profile_email = null;
        target.et_parent_name = null;
        target.et_email = null;
        target.et_contact = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // listeners.
        this.viewEtParentName.setOnClickListener(null);
        this.viewEtParentName = null;
        this.viewBtnResetPassword.setOnClickListener(null);
        this.viewBtnResetPassword = null;
    }
}
