package com.zenvetia.diibear;

import android.content.Intent;
import android.widget.ListView;

import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.module.home.MainActivity;
import com.zenvetia.diibear.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import backend.BackendServer;

/**
 * The program's start, doing the host's part and no more: it starts the backend stand-in with
 * its seed on the port of the app's base_url, launches LoginActivity under Robolectric, logs in
 * (the seed's guardian, or -Daccount= and -Dpassword=) and prints what the home screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer("stubs/server/seed.json", URI.create(ApiConfig.BASE_URL).getPort());
        System.out.println("Backend stand-in at " + server.url());
        LoginActivity login = Backend.logIn(System.getProperty("account", "alex.tan@example.com"),
                System.getProperty("password", "parent123"));
        try {
            Backend.await(login::isFinishing);
        } finally {
            server.stop();
            if (!login.isFinishing()) {
                System.out.println("Login refused: " + ShadowToast.getTextOfLatestToast());
            }
        }
        Intent home = Backend.nextStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        System.out.println("Logged in as " + AppGlobals.UserManager.getFullName() + "; the home screen shows:");
        ListView entries = main.findViewById(R.id.list_home);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            System.out.println("  " + entries.getAdapter().getItem(i));
        }
    }
}
