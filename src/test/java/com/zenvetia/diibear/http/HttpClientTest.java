/*
 * Checks the order in which HttpClient calls a ResponseCallback's hooks against the test backend.
 * A success runs start, then parse on a worker thread, then success and finish. An error answer
 * runs start, then failure with the server's code and message, then finish, with no parse. A
 * failed connection runs the IOException hook. Each test runs the main looper until finish is
 * recorded, then compares the whole hook list.
 */
package com.zenvetia.diibear.http;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import androidx.collection.ArrayMap;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * Holds one entry per hook in call order; each test gets a new list because JUnit makes a new
     * instance for each test method.
     */
    private final List<String> hooks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Gives each test a fresh backend and points ApiConfig.BASE_URL at it, so that paths such
        // as /api/air_quality/ reach it.
        Backend.start();
    }

    /** Records each hook, and whether parseResponse ran off the main thread. */
    private HttpClient.ResponseCallback<String> recorder() {
        return new HttpClient.ResponseCallback<String>() {
            @Override
            public void onStart() {
                hooks.add("start");
            }

            @Override
            public String parseResponse(String response) {
                hooks.add(Looper.myLooper() == Looper.getMainLooper() ? "parse on main" : "parse on worker");
                // The parsed result is "reading" only when the body has a level key, so "success
                // reading" shows that the real answer was parsed.
                return response.contains("\"level\"") ? "reading" : null;
            }

            @Override
            public void onSuccess(String result) {
                hooks.add("success " + result);
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);
                // super runs first, so the entry records isSuccess as it stands after the base
                // handling.
                hooks.add("failure " + statusCode + " " + message + " success=" + isSuccess());
            }

            @Override
            public void onFailure(IOException e, String message) {
                super.onFailure(e, message);
                hooks.add("transport failure success=" + isSuccess());
            }

            @Override
            public void onFinish() {
                hooks.add("finish");
            }
        };
    }

    @Test
    public void successRunsStartParseOnWorkerSuccessFinishInOrderAndSendsTheToken() throws Exception {
        // Logs in first so that the request is authorized; the next test shows the same path
        // answering 401 once AppGlobals.token is emptied.
        Backend.signIn();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("position", "out");
        HttpClient.get("/api/air_quality/", params, null, recorder());
        Backend.await(() -> hooks.contains("finish"));
        assertEquals(List.of("start", "parse on worker", "success reading", "finish"), hooks);
    }

    @Test
    public void errorAnswerReachesFailureWithTheServersMessage() throws Exception {
        ArrayMap<String, String> form = new ArrayMap<>();
        form.put("username", "alex.tan@example.com");
        form.put("password", "wrong");
        HttpClient.post("/api/app/login/", form, null, recorder());
        Backend.await(() -> hooks.contains("finish"));
        assertEquals(List.of("start", "failure 400 Wrong account or password success=false", "finish"), hooks);

        hooks.clear();
        AppGlobals.token = "";
        HttpClient.get("/api/air_quality/?position=in", null, recorder());
        Backend.await(() -> hooks.contains("finish"));
        assertEquals(List.of("start", "failure 401 Please sign in success=false", "finish"), hooks);
    }

    @Test
    public void transportFailureReachesTheIOExceptionHook() throws Exception {
        int closedPort;
        // Port 0 picks a free port, and closing the socket leaves nothing listening there. The
        // request therefore fails before any answer arrives, and parseResponse never runs.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpClient.get("http://127.0.0.1:" + closedPort + "/api/air_quality/", null, recorder());
        Backend.await(() -> hooks.contains("finish"));
        assertEquals(List.of("start", "transport failure success=false", "finish"), hooks);
    }
}
