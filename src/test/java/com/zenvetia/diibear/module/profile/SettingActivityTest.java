package com.zenvetia.diibear.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.home.AboutActivity;
import com.zenvetia.diibear.module.home.MainActivity;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.module.login.LoginActivity;
import com.zenvetia.diibear.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private BackendServer server;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void turningNotificationsOffAsksFirst() {
        settings.checkNotification.setChecked(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefUtil.getBoolean("enableNotification", true));
    }

    @Test
    public void newerVersionOffersTheUpdateWhichNeedsThePlayStore() throws Exception {
        assertEquals("4.7 (47)", settings.mTvVersion.getText().toString());
        settings.findViewById(R.id.rl_version).performClick();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text_content) != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("Bills can now be paid with PayNow.", ((TextView) update.findViewById(R.id.text_content)).getText().toString());
        update.findViewById(R.id.text_ok).performClick();
        assertEquals("Please make sure you have Google Play Store installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForcedUpdateOffersNoWayToSkipIt() throws Exception {
        server.data.getAsJsonObject("app_versions").getAsJsonObject("com.mengqi.diibear.leclare").addProperty("force_update", true);
        settings.findViewById(R.id.rl_version).performClick();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text_content) != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, update.findViewById(R.id.text_cancel).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
    }

    @Test
    public void legalPageAndAboutOpen() throws Exception {
        settings.findViewById(R.id.rl_privacy_policy).performClick();
        Intent page = Backend.nextStarted();
        MainWebActivity web = Robolectric.buildActivity(MainWebActivity.class, page).setup().get();
        assertEquals("file:///android_asset/www/xieyi.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        Backend.await(() -> true);
        settings.findViewById(R.id.rl_about_us).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, Backend.nextStarted()).setup().get();
        assertEquals("DiiBear\nVersion 4.7 (47)", ((TextView) about.findViewById(R.id.tv_about)).getText().toString());
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        settings.findViewById(R.id.rl_change_password).performClick();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, Backend.nextStarted()).setup().get();
        ((EditText) change.findViewById(R.id.et_old_password)).setText("parent123");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("kite-42");
        change.findViewById(R.id.btn_save).performClick();
        Backend.await(change::isFinishing);

        PrefUtil.putBoolean("autoLogin", false);
        LoginActivity old = Backend.logIn("alex.tan@example.com", "parent123");
        Backend.await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        LoginActivity fresh = Backend.logIn("alex.tan@example.com", "kite-42");
        Backend.await(fresh::isFinishing);
    }

    @Test
    public void logoutUnregistersTheDeviceClearsTheSessionClosesOpenScreensAndOpensLogin() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfilePicUpActivity profile = Robolectric.buildActivity(ProfilePicUpActivity.class).setup().get();
        settings.btn_logout.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(settings::isFinishing);
        assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        assertTrue(server.received.contains("POST /api/app/logout/"));
        assertTrue(server.received.contains("POST /api/android/unregister/"));
        assertNull(AppGlobals.UserManager);
        assertEquals("", PrefUtil.getString("Properties_password"));
        assertTrue(home.isFinishing());
        assertTrue(profile.isFinishing());
    }
}
