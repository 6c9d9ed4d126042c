/*
 * Signs a guardian in, or skips the form when an earlier sign-in left autoLogin on, a token kept
 * and a user in the database. initData makes that check. The login button's onClick posts the form
 * and parses the JSON reply into a UserBean and its ChildBean list. It saves them through
 * database.saveUser, then writes the token, password, autoLogin flag and currency symbol to the
 * preferences. Both paths end in enter, which fills AppGlobals and replaces this screen with
 * MainActivity. The preferences are written only after the database save succeeds, so a failed
 * save leaves the stored session keys as they were.
 */
package com.zenvetia.diibear.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.collection.ArrayMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.MainActivity;
import com.zenvetia.diibear.util.PrefUtil;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The launcher: a guardian signs in with account and password. The token, the password and the
 * autoLogin flag go to the preferences, the guardian and the children to the database and
 * AppGlobals, then the home opens. With autoLogin set and a token kept, it goes straight on.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // The quick path needs all three: the flag, a non-empty token and a stored user. If any is
        // missing, the login form stays. A database error is only logged, so the form stays then
        // too.
        String token = PrefUtil.getString("Properties_token");
        if (PrefUtil.getBoolean("autoLogin", false) && !TextUtils.isEmpty(token)) {
            try {
                UserBean user = database.getUser();
                if (user != null) {
                    enter(token, user);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btn_login)
    void onClick(View v) {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed. An empty account or password stops here, before any request.
        String account = etAccount.getText().toString().trim();
        final String password = etPassword.getText().toString();
        if (account.isEmpty() || password.isEmpty()) {
            showToast(R.string.login_empty);
            return;
        }
        ArrayMap<String, String> form = new ArrayMap<>();
        form.put("username", account);
        form.put("password", password);
        HttpClient.post("/api/app/login/", form, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onStart() {
                // showLoading here is paired with hideLoading in onFinish.
                showLoading();
            }

            @Override
            public JsonObject parseResponse(String response) {
                return JsonParser.parseString(response).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject answer) {
                // Every field is read with get(...).getAs..., so a missing or JSON-null field in
                // "user" or in a child throws instead of giving a default.
                JsonObject guardian = answer.getAsJsonObject("user");
                UserBean user = new UserBean();
                user.setUserId(guardian.get("user_id").getAsLong());
                user.setGuardianId(guardian.get("id").getAsLong());
                user.setFullName(guardian.get("name").getAsString());
                user.setEmail(guardian.get("email").getAsString());
                user.setContact_no(guardian.get("contact_no").getAsString());
                user.setAddress(guardian.get("address").getAsString());
                user.setAvatar(guardian.get("avatar").getAsString());
                List<ChildBean> children = new ArrayList<>();
                for (JsonElement element : answer.getAsJsonArray("children")) {
                    JsonObject item = element.getAsJsonObject();
                    ChildBean child = new ChildBean();
                    child.setId(item.get("id").getAsLong());
                    child.setFullname(item.get("name").getAsString());
                    child.setAvatar(item.get("avatar").getAsString());
                    child.setSchoolCount(item.get("school_count").getAsInt());
                    children.add(child);
                }
                String token = answer.get("token").getAsString();
                try {
                    // The bean returned by saveUser replaces the parsed one. enter reads
                    // getChildren() from it, so the children reach AppGlobals through the saved
                    // bean, not through the local list.
                    user = database.saveUser(user, children);
                } catch (SQLException e) {
                    showToast(String.valueOf(e.getMessage()));
                    return;
                }
                // The token is stored before enter so that the next launch's initData finds it.
                PrefUtil.putString("Properties_token", token);
                PrefUtil.putString("Properties_password", password);
                PrefUtil.putBoolean("autoLogin", true);
                PrefUtil.putString("currency_symbol", answer.get("currency_symbol").getAsString());
                enter(token, user);
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);
                showToast(message);
            }

            @Override
            public void onFailure(IOException e, String message) {
                super.onFailure(e, message);
                showToast(message);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /** Makes the guardian and the first child current and opens the home. */
    private void enter(String token, UserBean user) {
        AppGlobals.token = token;
        AppGlobals.UserManager = user;
        // The first child given by the children's iterator becomes current. For example, with
        // children [A, B] it is A; with no children currentChild is null.
        AppGlobals.currentChild = user.getChildren().isEmpty() ? null : user.getChildren().iterator().next();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so Back from the home does not return to it.
        finish();
    }
}
