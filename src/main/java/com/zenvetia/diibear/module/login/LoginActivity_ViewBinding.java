/*
 * Wires LoginActivity's views from the layout. The two EditText fields are looked up by id and
 * assigned into the activity. The login button gets a debouncing listener that forwards to
 * onClick. unbind undoes this and may run only once; a second call throws.
 */
package com.zenvetia.diibear.module.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

/**
 * Binds LoginActivity's two fields and sends clicks on the login button to its onClick.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View loginView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // The one-argument form searches the window's decor view, so the activity's content view
        // must already be set when binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        // The description string names the method in the error thrown when the button's id is
        // absent from the layout.
        loginView = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Clearing target first makes a second unbind fail at once instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAccount = null;
        target.etPassword = null;

        // Removing the listener stops the button from reaching the activity after unbinding.
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
