package com.zenvetia.diibear;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.zenvetia.diibear.http.ApiConfig;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The backend stand-in for tests: a fresh server with the seed for each test, the app pointed at
 * it, and a wait that runs the main looper while the app's requests are answered.
 */
public final class Backend {
    private static BackendServer server;

    public static BackendServer start() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = new BackendServer("stubs/server/seed.json", 0);
        ApiConfig.BASE_URL = server.url();
        return server;
    }

    /** Signs the seed's guardian in as a host would, keeping the token the app sends. */
    public static void signIn() throws IOException {
        Request login = new Request.Builder().url(server.url() + "/api/app/login/")
                .post(new FormBody.Builder().add("username", "alex.tan@example.com").add("password", "parent123").build())
                .build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            AppGlobals.token = JsonParser.parseString(response.body().string()).getAsJsonObject().get("token").getAsString();
        }
    }

    /** Runs the main looper until condition holds, failing after five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
