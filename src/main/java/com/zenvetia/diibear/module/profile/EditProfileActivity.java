/*
 * Loads the signed-in guardian's profile into four text boxes and, on save, posts their trimmed
 * values as JSON to the same profile path. The server's reply, not the boxes, then updates
 * AppGlobals.UserManager and its database row before the screen closes. Both requests build their
 * path with profileUrl, and the loading view covers only the save.
 */
package com.zenvetia.diibear.module.profile;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtil;

import java.sql.SQLException;

/**
 * The guardian's name, contact, email and address, as /api/guardian/profile/{id}/ has them; saving
 * posts them there and keeps them on the signed-in guardian.
 */
public class EditProfileActivity extends BaseActivity {
    private EditText etName;
    private EditText etContact;
    private EditText etEmail;
    private EditText etAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    private String profileUrl() {
        // Guardian id 42 gives /api/guardian/profile/42/, and %1$d needs getGuardianId to return
        // an integer type.
        return String.format("/api/guardian/profile/%1$d/", AppGlobals.UserManager.getGuardianId());
    }

    @Override
    protected void initData() {
        etName = findViewById(R.id.et_name);
        etContact = findViewById(R.id.et_contact);
        etEmail = findViewById(R.id.et_email);
        etAddress = findViewById(R.id.et_address);
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        // A failed load leaves the boxes empty, and saving then posts empty strings.
        HttpClient.get(profileUrl(), this, new HttpClient.ResponseCallback<NetworkBean.UserInfo>() {
            @Override
            public NetworkBean.UserInfo parseResponse(String response) {
                return JsonUtil.fromJson(response, NetworkBean.UserInfo.class);
            }

            @Override
            public void onSuccess(NetworkBean.UserInfo info) {
                etName.setText(info.name);
                etContact.setText(info.contact_no);
                etEmail.setText(info.email);
                etAddress.setText(info.address);
            }
        });
    }

    private void save() {
        // Each value is trimmed, so a value with spaces at its edges is sent without them.
        final JsonObject profile = new JsonObject();
        profile.addProperty("name", etName.getText().toString().trim());
        profile.addProperty("contact_no", etContact.getText().toString().trim());
        profile.addProperty("email", etEmail.getText().toString().trim());
        profile.addProperty("address", etAddress.getText().toString().trim());
        HttpClient.postJson(profileUrl(), profile, this, new HttpClient.ResponseCallback<NetworkBean.UserInfo>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NetworkBean.UserInfo parseResponse(String response) {
                return JsonUtil.fromJson(response, NetworkBean.UserInfo.class);
            }

            @Override
            public void onSuccess(NetworkBean.UserInfo info) {
                // Copied from the reply so the app keeps what the server stored, before updateUser
                // writes the same object.
                AppGlobals.UserManager.setFullName(info.name);
                AppGlobals.UserManager.setContact_no(info.contact_no);
                AppGlobals.UserManager.setEmail(info.email);
                AppGlobals.UserManager.setAddress(info.address);
                try {
                    // A database failure is only printed: the toast and finish still run, with the
                    // in-memory guardian updated and its stored row left as before.
                    database.updateUser(AppGlobals.UserManager);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                showToast(R.string.profile_saved);
                finish();
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                // Base failure handling runs first, and the screen stays open so the edit can be
                // tried again.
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
