/*
 * Finds SettingActivity's views in a view tree, stores them and the main green colour in the
 * activity's fields, and sends clicks on eight views to the activity's onClick through one shared
 * debouncing listener. Build it after the activity's content is set, because each lookup fails on
 * a missing id. Call unbind once, when the views go away.
 */
package com.zenvetia.diibear.module.profile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerButton;

/**
 * Binds SettingActivity's views and colour, and sends clicks on its rows, logout and back to
 * onClick.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Only these ids get the click listener. rl_notification and check_notification are bound as
     * fields only, so taps on them never reach onClick through this class.
     */
    private static final int[] CLICK_IDS = {R.id.rl_change_password, R.id.rl_about_us, R.id.rl_suggesstions,
            R.id.btn_logout, R.id.rl_version, R.id.rl_use_agreement, R.id.rl_privacy_policy, R.id.b_back};

    /**
     * Null after unbind, which is how unbind refuses a second call.
     */
    private SettingActivity target;

    private View[] clickViews;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The decor view is the window's root, so any id in the activity's layout can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or its view is not of the given class, and the
        // quoted text names the field in that error.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'txtTitle'", TextView.class);
        target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", CustomerButton.class);
        target.checkNotification = Utils.findRequiredViewAsType(source, R.id.check_notification, "field 'checkNotification'", CheckBox.class);
        target.rl_suggesstions = Utils.findRequiredViewAsType(source, R.id.rl_suggesstions, "field 'rl_suggesstions'", RelativeLayout.class);
        target.rl_about_us = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rl_about_us'", RelativeLayout.class);
        target.rl_notification = Utils.findRequiredViewAsType(source, R.id.rl_notification, "field 'rl_notification'", RelativeLayout.class);
        target.tv_new_message = Utils.findRequiredViewAsType(source, R.id.tv_new_message, "field 'tv_new_message'", TextView.class);
        target.rlUseAgreement = Utils.findRequiredViewAsType(source, R.id.rl_use_agreement, "field 'rlUseAgreement'", RelativeLayout.class);
        target.rlPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy'", RelativeLayout.class);
        target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);

        // One listener serves all eight views. onClick receives the tapped view, so it tells them
        // apart by the view's id.
        DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        };
        clickViews = new View[CLICK_IDS.length];
        for (int i = 0; i < CLICK_IDS.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
            clickViews[i].setOnClickListener(onClick);
        }

        // Read once, as an int colour, from the view tree's context.
        target.colorMainGreen = ContextCompat.getColor(source.getContext(), R.color.main_green);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind stops here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.btn_logout = null;
        target.checkNotification = null;
        target.rl_suggesstions = null;
        target.rl_about_us = null;
        target.rl_notification = null;
        target.tv_new_message = null;
        target.rlUseAgreement = null;
        target.rlPrivacyPolicy = null;
        target.mTvCode = null;
        target.mTvVersion = null;

        // Removing the listeners drops each view's path back to the activity through onClick.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
