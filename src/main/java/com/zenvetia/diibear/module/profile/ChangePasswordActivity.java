/*
 * Checks that both password fields hold text and posts them as JSON to /api/app/change_password/,
 * showing the loading view during the request. On success the new password is saved in the
 * "Properties_password" preference and the screen closes; on failure the server's message is
 * shown.
 */
package com.zenvetia.diibear.module.profile;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.PrefUtil;

/**
 * Changes the guardian's password: the old one and the new one are posted, and the next login
 * takes the new one.
 */
public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initData() {
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        String oldPassword = ((EditText) findViewById(R.id.et_old_password)).getText().toString();
        final String newPassword = ((EditText) findViewById(R.id.et_new_password)).getText().toString();
        // Nothing is trimmed, so a password made of spaces passes this check.
        if (oldPassword.isEmpty() || newPassword.isEmpty()) {
            showToast(R.string.password_empty);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("old_password", oldPassword);
        body.addProperty("new_password", newPassword);
        HttpClient.postJson("/api/app/change_password/", body, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Object result) {
                // Stored only after the server accepts, so a failed change leaves the saved
                // password as it was.
                PrefUtil.putString("Properties_password", newPassword);
                showToast(R.string.password_changed);
                finish();
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                // Runs the base failure handling first, then shows the message.
                super.onFailure(statusCode, message, body);
                showToast(message);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
}
