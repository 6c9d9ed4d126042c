/*
 * Assigns RefundSaveActivity's eleven form fields from its layout. It sends taps on bBack,
 * etMethod and btnNext to one onClick, which tells them apart by the view passed in. unbind clears
 * every field and the listeners, and may be called only once.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

/**
 * Binds RefundSaveActivity's form, and sends clicks on back, the bank field and next to onClick.
 */
public class RefundSaveActivity_ViewBinding implements Unbinder {
    private RefundSaveActivity target;

    /**
     * The views given the click listener, kept so that unbind detaches the same ones.
     */
    private View[] clickViews;

    @UiThread
    public RefundSaveActivity_ViewBinding(RefundSaveActivity target) {
        // Looks the views up under the window's decor view, so the activity's content must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RefundSaveActivity_ViewBinding(final RefundSaveActivity target, View source) {
        this.target = target;

        target.bBack = Utils.findRequiredViewAsType(source, R.id.b_back, "field 'bBack'", ImageButton.class);
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.tvMethod = Utils.findRequiredViewAsType(source, R.id.tv_method, "field 'tvMethod'", AppCompatTextView.class);
        // etMethod is bound as a text view, not an editable field, and is one of the three click
        // targets.
        target.etMethod = Utils.findRequiredViewAsType(source, R.id.et_method, "field 'etMethod'", AppCompatTextView.class);
        target.atName = Utils.findRequiredViewAsType(source, R.id.at_name, "field 'atName'", AppCompatTextView.class);
        target.atRelationship = Utils.findRequiredViewAsType(source, R.id.at_relationship, "field 'atRelationship'", AppCompatEditText.class);
        target.atSfz = Utils.findRequiredViewAsType(source, R.id.at_sfz, "field 'atSfz'", AppCompatTextView.class);
        target.atIcNum = Utils.findRequiredViewAsType(source, R.id.at_ic_num, "field 'atIcNum'", AppCompatTextView.class);
        target.atIcNumEt = Utils.findRequiredViewAsType(source, R.id.at_ic_num_et, "field 'atIcNumEt'", AppCompatEditText.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
        // etDate is bound to the at_ic_date view.
        target.etDate = Utils.findRequiredViewAsType(source, R.id.at_ic_date, "field 'etDate'", AppCompatTextView.class);

        // One instance serves all three views. As a DebouncingOnClickListener, it drops a tap that
        // comes after another before the next frame.
        DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        };
        // Must come after the fields are assigned, because the array reads them.
        clickViews = new View[]{target.bBack, target.etMethod, target.btnNext};
        for (View view : clickViews) {
            view.setOnClickListener(onClick);
        }
    }

    @Override
    public void unbind() {
        RefundSaveActivity target = this.target;
        // A second unbind throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bBack = null;
        target.tService = null;
        target.tvMethod = null;
        target.etMethod = null;
        target.atName = null;
        target.atRelationship = null;
        target.atSfz = null;
        target.atIcNum = null;
        target.atIcNumEt = null;
        target.btnNext = null;
        target.etDate = null;

        // Uses the same array, so the listeners are removed before clickViews is dropped.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
