/*
 * Settings screen: toggles the notification preference, shows version text, opens about, change
 * password and the two policy pages, and checks the server for an update. The update check
 * compares the server's newest version with the installed version code, and if the server's is
 * higher it shows a reused dialog that can open the Play Store listing. Logout goes through a
 * confirm dialog. It sends a logout request, then fetches the FCM token and asks the server to
 * unregister it. In both the token success and failure branches it clears the stored session,
 * posts LogoutEvent and opens login. initData reads two intent flags that change the version text
 * and hide the policy rows.
 */
package com.zenvetia.diibear.module.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.LogoutEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.UpdateVersion;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.AboutActivity;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.module.home.newfacdback.FeedBackAddActivity;
import com.zenvetia.diibear.module.login.LoginActivity;
import com.zenvetia.diibear.util.AnalyticsUtils;
import com.zenvetia.diibear.util.AppInfoUtil;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.view.CustomerButton;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView txtTitle;
    @BindView(R.id.btn_logout)
    CustomerButton btn_logout;
    @BindView(R.id.check_notification)
    CheckBox checkNotification;
    @BindView(R.id.rl_suggesstions)
    RelativeLayout rl_suggesstions;
    @BindView(R.id.rl_about_us)
    RelativeLayout rl_about_us;
    @BindView(R.id.rl_notification)
    RelativeLayout rl_notification;
    @BindView(R.id.tv_new_message)
    TextView tv_new_message;
    @BindView(R.id.rl_use_agreement)
    RelativeLayout rlUseAgreement;
    @BindView(R.id.rl_privacy_policy)
    RelativeLayout rlPrivacyPolicy;

    // =======update dialog
    private AlertDialog updateDialog;
    /**
     * Built on the first call to showNotificationDialog and reused after that.
     */
    private AlertDialog notificationDialog;
    private View updateView;

    /**
     * Read from intent extras in initData. fromWonderlit changes the version text, and fromEreach
     * hides the agreement and privacy rows.
     */
    private boolean fromWonderlit = false, fromEreach = false;

    @BindColor(R.color.main_green)
    int colorMainGreen;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    /**
     * Created on the first logout tap and shown again on later taps.
     */
    private androidx.appcompat.app.AlertDialog logoutDialog;

    /**
     * Posts an empty JSON body to the logout endpoint. The reply is not parsed and the callback
     * changes no state, so clearing the local session is left to unregisterPushAndLogout.
     */
    private void logout() {
        HttpClient.postJson("/api/app/logout/", new JsonObject(), this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public Object parseResponse(String responseStr) {
                return null;
            }

            @Override
            public void onSuccess(Object response) {
            }
        });
    }

    /**
     * Returns 0 when the package lookup throws; checkForUpdate treats 0 as unknown and then offers
     * no update.
     */
    private int getVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Asks the server for the latest version of the fixed package name. Loading shows in onStart
     * and hides in onFinish.
     */
    private void checkForUpdate() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("bag_name", "com.mengqi.diibear.leclare");
        HttpClient.get("/api/android/last_version_history/", params, this, new HttpClient.ResponseCallback<UpdateVersion>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String data) {
                super.onFailure(errorCode, errorMsg, data);
            }

            @Override
            public void onStart() {
                super.onStart();
                SettingActivity.this.showLoading();
            }

            @Override
            public UpdateVersion parseResponse(String responseStr) {
                return JsonUtil.fromJson(responseStr, UpdateVersion.class);
            }

            @Override
            public void onSuccess(UpdateVersion response) {
                // An update is offered only for status 1 with data, a known installed code and a
                // larger server version. For example, server "42" against an installed 41 shows
                // the dialog, while 41 or 40 does nothing.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    if (getVersionCode(context) != 0 && Integer.parseInt(response.getData().getVersion()) > getVersionCode(context)) {
                        showUpdateDialog(response.getData().getUpdate_content(), response.getData().isForce_update());
                        // showUpdateDialog has just created updateDialog if it was missing, so it
                        // is non-null here, and the isShowing check avoids showing a dialog that
                        // is already on screen.
                        if (!updateDialog.isShowing())
                            updateDialog.show();
                    }
                }
            }

        });
    }

    /**
     * Confirming runs logout first, which only sends its request, and then
     * unregisterPushAndLogout, which clears the session and navigates. The cancel button has no
     * listener and just dismisses.
     */
    private void createLogoutDialog() {
        logoutDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(R.string.if_sure_log_out)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                        unregisterPushAndLogout();
                    }
                })
                .create();
    }

    /**
     * The view and dialog are built once and reused. Later calls only replace the text, whether
     * the update is forced and the button listeners. Both buttons dismiss, and only text_ok leads
     * anywhere; a forced update shows only text_ok.
     */
    private void showUpdateDialog(String content, boolean forceUpdate) {
        if (updateView == null) {
            updateView = LayoutInflater.from(this).inflate(R.layout.layout_update_pop, null);
        }
        if (updateDialog == null) {
            updateDialog = new AlertDialog.Builder(this).setView(updateView).create();
        }
        TextView text_ok = updateView.findViewById(R.id.text_ok);
        TextView text_cancel = updateView.findViewById(R.id.text_cancel);
        TextView text_content = updateView.findViewById(R.id.text_content);
        text_content.setText(content);
        // A forced update offers no cancel, and back or a tap outside does not close it.
        text_cancel.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        updateDialog.setCancelable(!forceUpdate);
        // A new listener is built on each call and replaces the earlier one on both buttons. It
        // dismisses first, so cancel only closes the dialog, and ok closes it before opening the
        // store.
        final View.OnClickListener listener = v -> {
            updateDialog.dismiss();
            switch (v.getId()) {
                case R.id.text_ok:
                    // The intent is pinned to the Play Store package, so it is tried only when
                    // that package is installed; otherwise a toast asks the user to install it.
                    if (isPackageInstalled("com.android.vending")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mengqi.diibear.leclare"));
                            intent.setPackage("com.android.vending");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("Please make sure you have Google Play Store installed");

                        }
                    } else {
                        showToast("Please make sure you have Google Play Store installed");

                    }
                    break;

            }
        };
        text_ok.setOnClickListener(listener);
        text_cancel.setOnClickListener(listener);
    }

    /**
     * The buttons are cross-labelled: positive carries the cancel label and negative the ok label.
     * Cancel re-checks the box, which fires the checkbox listener with true and stores
     * enableNotification=true. Ok tracks the analytics event and stores false, leaving the box
     * unchecked. The dialog is not cancelable, so back or an outside tap cannot leave the box
     * unchecked while the preference is still true.
     */
    private void showNotificationDialog() {
        if (notificationDialog == null) {
            notificationDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(R.string.prompt_to_turn_off_notificaiton)
                    .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkNotification.setChecked(true);
                        }
                    })
                    .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsUtils.trackNotificationOff();
                            PrefUtil.putBoolean("enableNotification", false);
                        }
                    })
                    .create();
        }
        if (!notificationDialog.isShowing()) {
            notificationDialog.show();
        }
    }

    /**
     * The thread only starts the token request. Task listeners added without an executor are
     * called on the main thread, so the preference writes, database delete, event and navigation
     * below run there.
     */
    private void unregisterPushAndLogout() {
        new Thread(
                new Runnable() {
                    public void run() {

                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                // Without a token there is nothing to unregister, so the same
                                // local clearing and navigation as the success path run at once
                                // and no server call is made. Both branches also blank
                                // Properties_password, which the profile screen's logout leaves in
                                // place.
                                if (!task.isSuccessful()) {
                                    Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                                    PrefUtil.putBoolean("autoLogin", false);
                                    PrefUtil.putString("Properties_token", "");
                                    AppGlobals.token = "";
                                    AppGlobals.UserManager = null;
                                    AppGlobals.currentChild = null;
                                    database.deleteUserAndChildren();
                                    PrefUtil.putString("Properties_password", "");
                                    postEvent(new LogoutEvent());
                                    startActivity(new Intent(context, LoginActivity.class));
                                    finish();
                                    return;
                                }
                                // Get new FCM registration token
                                String deviceId = task.getResult();
                                // The token is sent to the unregister endpoint as device_id,
                                // together with fixed app fields.
                                JsonObject params = new JsonObject();
                                params.addProperty("push_service", "GFCM");
                                params.addProperty("app_name", "diibear");
                                params.addProperty("app_type", 1);
                                params.addProperty("device_id", deviceId);
                                params.addProperty("language", 1);
                                params.addProperty(" version_name", 1);
                                params.addProperty(" version_code", 4.7);
                                LogUtil.debug("zkf params  :" + params.toString());
                                HttpClient.postJson("/api/android/unregister/", params, this, new HttpClient.ResponseCallback<Object>() {

                                    // Clearing and navigation sit in onFinish rather than onSuccess,
                                    // so they do not depend on the unregister reply being parsed.
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        PrefUtil.putBoolean("autoLogin", false);
                                        PrefUtil.putString("Properties_token", "");
                                        AppGlobals.token = "";
                                        AppGlobals.UserManager = null;
                                        AppGlobals.currentChild = null;
                                        database.deleteUserAndChildren();
                                        PrefUtil.putString("Properties_password", "");
                                        postEvent(new LogoutEvent());
                                        startActivity(new Intent(context, LoginActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public Object parseResponse(String responseStr) {
                                        return null;
                                    }

                                    @Override
                                    public void onSuccess(Object response) {

                                    }
                                });
                            }
                        });
                    }
                }
        ).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binds this class's @BindView, @BindColor and @OnClick members to the
        // inflated layout.
        ButterKnife.bind(this);

    }

    /**
     * Any exception from the lookup, such as a package that is not installed, counts as not
     * installed.
     */
    protected final boolean isPackageInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void initData() {
        this.fromWonderlit = getIntent().getBooleanExtra("isFromWonderlit", false);
        this.fromEreach = getIntent().getBooleanExtra("isFromEreach", false);
        // The box is set from enableNotification (true when never stored) before its listener is
        // attached, so restoring the saved state does not open the turn-off dialog.
        checkNotification.setChecked(PrefUtil.getBoolean("enableNotification", true));
        checkNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PrefUtil.putBoolean("enableNotification", true);
            } else {
                // Unchecking does not store false yet; the user's choice in the dialog decides.
                showNotificationDialog();
            }
        });
        if (fromWonderlit) {
            mTvVersion.setText(R.string.string_wonder_app_version);
        } else {
            // The version text is formatted from new_string_about with the version name and then
            // the version code.
            mTvVersion.setText(String.format(getResources().getString(R.string.new_string_about), AppInfoUtil.getVersionName(context), AppInfoUtil.getVersionCode(context)));
        }

        // The suggestions row is hidden whatever the intent flags are.
        rl_suggesstions.setVisibility(View.GONE);

        // The rows are made visible first and hidden only when fromEreach is set, so the result
        // does not depend on the layout's default.
        rlUseAgreement.setVisibility(View.VISIBLE);
        rlPrivacyPolicy.setVisibility(View.VISIBLE);
        if (fromEreach) {
            rlUseAgreement.setVisibility(View.GONE);
            rlPrivacyPolicy.setVisibility(View.GONE);
        }

        // The new-message marker follows the gwdiibearupdate preference, which is false when
        // unset.
        if (PrefUtil.getBoolean("gwdiibearupdate", false)) {
            tv_new_message.setVisibility(View.VISIBLE);
        } else {
            tv_new_message.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.rl_change_password, R.id.rl_about_us, R.id.rl_suggesstions,
            R.id.btn_logout, R.id.rl_version, R.id.rl_use_agreement, R.id.rl_privacy_policy, R.id.b_back})
    void onClick(View v) {
        Class<?> cls = null;
        switch (v.getId()) {
            case R.id.btn_logout:
                // The confirm dialog is built on first use and reused after that.
                if (null == logoutDialog) {
                    createLogoutDialog();
                }
                logoutDialog.show();
                break;
            case R.id.rl_about_us:
                cls = AboutActivity.class;
                break;
            case R.id.rl_change_password:
                cls = ChangePasswordActivity.class;
                break;
            case R.id.rl_suggesstions:
                cls = FeedBackAddActivity.class;
                break;
            case R.id.rl_version:
                // Runs the server update check, which shows loading until the request finishes.
                checkForUpdate();
                break;
            case R.id.rl_use_agreement:
                // Both policy rows open bundled asset pages in MainWebActivity and pass the path
                // under the url key.
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/www/yonghu.html");
                startActivityWithBundle(MainWebActivity.class, bundle);
                break;
            case R.id.rl_privacy_policy:
                Bundle privacyBundle = new Bundle();
                privacyBundle.putString("url", "file:///android_asset/www/xieyi.html");
                startActivityWithBundle(MainWebActivity.class, privacyBundle);
                break;
            case R.id.b_back:
                finish();
                break;
        }
        // Only about, change password and suggestions set cls; the other cases act in place.
        if (null != cls) {
            startActivity(new Intent(this, cls));
        }
    }
}
