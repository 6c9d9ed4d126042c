/*
 * Wires DetaiGiroChildAndSiblingGiroActivity to its layout. The constructor looks up each required
 * view in source by id and stores it in the activity's package-visible fields. It also attaches
 * debounced click listeners to btn_update and btn_cancel, and both forward to target.click(v). The
 * one-argument constructor uses the window's decor view as source, so it must run after the
 * activity's content view is set. unbind() undoes only the listener wiring and is guarded, so a
 * second call does nothing.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

public class DetaiGiroChildAndSiblingGiroActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the "already unbound" marker: unbind sets it to null on its first run and then
     * returns early on any later call.
     */
    private DetaiGiroChildAndSiblingGiroActivity target;

    /**
     * The two clickable views are kept here so unbind can still remove their listeners after
     * target has been cleared.
     */
    private View viewBtnCancel;
    private View viewBtnUpdate;
    @UiThread
    public DetaiGiroChildAndSiblingGiroActivity_ViewBinding(DetaiGiroChildAndSiblingGiroActivity target) {
        // getDecorView covers the whole window, so every id below is searched across the
        // activity's full view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetaiGiroChildAndSiblingGiroActivity_ViewBinding(final DetaiGiroChildAndSiblingGiroActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws IllegalStateException naming the field if the id is
        // missing from source or the view has the wrong type. A layout without one of these ids
        // therefore fails here instead of leaving a null field.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", CommonTitleBar.class);
        target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv01, "field 'tv01'", TextView.class);
        target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv02, "field 'tv02'", TextView.class);
        target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv03, "field 'tv03'", TextView.class);
        target.tv04 = Utils.findRequiredViewAsType(source, R.id.tv04, "field 'tv04'", TextView.class);
        target.tv05 = Utils.findRequiredViewAsType(source, R.id.tv05, "field 'tv05'", TextView.class);
        target.tv06 = Utils.findRequiredViewAsType(source, R.id.tv06, "field 'tv06'", TextView.class);
        target.tv07 = Utils.findRequiredViewAsType(source, R.id.tv07, "field 'tv07'", TextView.class);
        target.tv08 = Utils.findRequiredViewAsType(source, R.id.tv08, "field 'tv08'", TextView.class);
        target.tv09 = Utils.findRequiredViewAsType(source, R.id.tv09, "field 'tv09'", TextView.class);
        target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
        target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", TextView.class);
        target.tv13 = Utils.findRequiredViewAsType(source, R.id.tv13, "field 'tv13'", TextView.class);
        target.tv14 = Utils.findRequiredViewAsType(source, R.id.tv14, "field 'tv14'", TextView.class);
        target.tv15 = Utils.findRequiredViewAsType(source, R.id.tv15, "field 'tv15'", TextView.class);
        target.total_name = Utils.findRequiredViewAsType(source, R.id.total_name, "field 'total_name'", TextView.class);
        target.is_add_iv = Utils.findRequiredViewAsType(source, R.id.is_add_iv, "field 'is_add_iv'", ImageView.class);
        // v_12_line is fetched as a plain View, so any view class in the layout is accepted for
        // it.
        target.v_12_line = Utils.findRequiredView(source,R.id.v_12_line, "field 'v_12_line'");
        target.tv_12_title = Utils.findRequiredViewAsType(source, R.id.tv_12_title, "field 'tv_12_title'", CustomerTextView.class);
        target.ll_11 = Utils.findRequiredViewAsType(source, R.id.ll_11, "field 'll_11'", LinearLayout.class);
        target.ll_12 = Utils.findRequiredViewAsType(source, R.id.ll_12, "field 'll_12'", LinearLayout.class);
        // The view is looked up once, then cast for the field and also kept in viewBtnUpdate so
        // unbind can reach it.
        view = Utils.findRequiredView(source, R.id.btn_update, "field 'btn_update' and method 'click'");
        target.btn_update = Utils.castView(view, R.id.btn_update, "field 'btn_update'", TextView.class);
        viewBtnUpdate = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap calls click once. The same View is passed on so click can switch
        // on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'click'");
        target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", TextView.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.text_find_tips = Utils.findRequiredViewAsType(source, R.id.text_find_tips, "field 'text_find_tips'", TextView.class);
        target.son_title = Utils.findRequiredViewAsType(source, R.id.son_title, "field 'son_title'", TextView.class);
        target.text_find_password_username_hint = Utils.findRequiredViewAsType(source, R.id.text_find_password_username_hint, "field 'text_find_password_username_hint'", TextView.class);
    }

    @Override
    public void unbind() {
        // The early return makes a repeated unbind harmless, because the listeners were already
        // cleared on the first call.
        if (target == null) {
            return;
        }
        target = null;
        // Only the listeners are removed here. The view fields assigned on target in the
        // constructor stay set.
        viewBtnUpdate.setOnClickListener(null);
        viewBtnUpdate = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
    }

}
