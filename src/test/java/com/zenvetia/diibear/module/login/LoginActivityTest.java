/*
 * Tests login against the backend server. An empty password is refused with a toast at once, and a
 * wrong one after the server answers. A correct login fills AppGlobals and the stored preferences
 * and starts MainActivity, whose list entries open other screens. A kept token with autoLogin on
 * skips the form, while autoLogin off keeps it open.
 */
package com.zenvetia.diibear.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.home.MainActivity;
import com.zenvetia.diibear.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // No sign-in here: each test starts logged out.
        Backend.start();
    }

    @Test
    public void refusesEmptyAndWrongThenLogsInToTheHome() throws Exception {
        // The empty-password toast is asserted without waiting, so that refusal happens on the tap
        // itself. The wrong-password toast below needs a wait for the server's answer.
        LoginActivity empty = Backend.logIn("alex.tan@example.com", "");
        assertEquals("Please enter your account and password", ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.isFinishing());

        LoginActivity wrong = Backend.logIn("alex.tan@example.com", "nope");
        Backend.await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!wrong.isFinishing());

        Intent home = Backend.signIn();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Alex Tan", AppGlobals.UserManager.getFullName());
        assertEquals(3, AppGlobals.UserManager.getChildren().size());
        assertEquals("Mia Tan", AppGlobals.currentChild.getFullname());
        // autoLogin and the stored token are what the second test relies on to skip the form.
        assertTrue(PrefUtil.getBoolean("autoLogin", false));
        assertEquals(AppGlobals.token, PrefUtil.getString("Properties_token"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ListView entries = main.findViewById(R.id.list_home);
        assertEquals("Air quality", entries.getAdapter().getItem(0));
        assertEquals("My profile", entries.getAdapter().getItem(1));
        // Item 1, "My profile", is clicked with a null view and must start ProfilePicUpActivity.
        entries.performItemClick(null, 1, 1);
        assertEquals("com.zenvetia.diibear.module.profile.ProfilePicUpActivity", Backend.nextStarted().getComponent().getClassName());
    }

    @Test
    public void autoLoginWithAKeptTokenGoesStraightToTheHome() throws Exception {
        Backend.signIn();
        // Clearing the user and token leaves only the stored preferences. The login screen must
        // then finish itself, start MainActivity and restore both from them.
        AppGlobals.UserManager = null;
        AppGlobals.token = "";

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        assertEquals("Alex Tan", AppGlobals.UserManager.getFullName());
        assertEquals(PrefUtil.getString("Properties_token"), AppGlobals.token);

        // With autoLogin off the kept token is not used: the form stays open and nothing is
        // started.
        PrefUtil.putBoolean("autoLogin", false);
        assertTrue(!Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
        assertNull(Backend.nextStarted());
    }
}
