/*
 * Fills MainActivity's listHome from the layout and clears it again on unbind.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

/**
 * Binds MainActivity's list of entries.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Without a source view, the binding searches the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // A required lookup: the list_home view must exist in the layout.
        target.listHome = Utils.findRequiredViewAsType(source, R.id.list_home, "field 'listHome'", ListView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listHome = null;
    }
}
