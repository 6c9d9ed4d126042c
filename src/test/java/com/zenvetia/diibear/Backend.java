package com.zenvetia.diibear;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.module.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The backend stand-in for tests: a fresh server with the seed for each test, the app pointed at
 * it, and a wait that runs the main looper while the app's requests are answered.
 */
public final class Backend {
    private static BackendServer server;

    public static BackendServer start() throws Exception {
        // ButterKnife's click debounce is a static flag that the next frame turns back on; a test
        // that ended before that frame would leave clicks off for the next one.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        if (server != null) {
            server.stop();
        }
        server = new BackendServer("stubs/server/seed.json", 0);
        ApiConfig.BASE_URL = server.url();
        return server;
    }

    /** Types account and password into a new LoginActivity and taps login. */
    public static LoginActivity logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs the seed's guardian in through the login screen and answers the home it opens. */
    public static Intent signIn() throws InterruptedException {
        LoginActivity login = logIn("alex.tan@example.com", "parent123");
        await(login::isFinishing);
        return nextStarted();
    }

    /** The next activity the app started. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until condition holds, failing after five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
