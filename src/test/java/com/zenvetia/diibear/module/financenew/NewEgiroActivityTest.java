/*
 * Opens NewEgiroActivity for the signed-in user's first child and checks two server-side effects:
 * cancelling an approved arrangement adds one entry to giro_requests, and submitting the CDA form
 * stores a cda object under key "11". The test reads the activity's view fields directly and idles
 * the main looper between steps so that each click sees the previous step's result.
 */
package com.zenvetia.diibear.module.financenew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.db.bean.ChildBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewEgiroActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
    }

    private static void idle() {
        // Runs queued main-thread work, such as dialogs or view updates posted by the previous
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newEgiroScreenCancelsTheApprovedOneAndSubmitsTheCdaApplication() throws Exception {
        NewEgiroActivity screen = Robolectric.buildActivity(NewEgiroActivity.class, new Intent().putExtra("childbean", mia())).setup().get();
        // The cancel link is checked only after the status text reads "Approved".
        Backend.await(() -> "Approved".equals(screen.tvStatus.getText().toString()));
        assertEquals(View.VISIBLE, screen.tv_apply_cancel.getVisibility());
        screen.tv_apply_cancel.performClick();
        Backend.await(() -> server.data.getAsJsonArray("giro_requests").size() == 1);

        idle();
        screen.tv_cda.performClick();
        // Tapping tv_cda fills the DDA field at once, with no wait.
        assertEquals("CDA0011", screen.tvChildDda.getText().toString());
        idle();
        screen.tv_update_submit.performClick();
        // Waits for the stored status, then checks the parent name saved with the application.
        Backend.await(() -> server.data.getAsJsonObject("giro").getAsJsonObject("11").getAsJsonObject("cda").get("egiro_cda_status") != null);
        assertEquals("Alex Tan", server.data.getAsJsonObject("giro").getAsJsonObject("11").getAsJsonObject("cda").get("cda_parent").getAsString());
    }

    private static ChildBean mia() {
        // Needs signIn from setUp to have filled the children; on an empty collection next()
        // throws NoSuchElementException.
        return AppGlobals.UserManager.getChildren().iterator().next();
    }
}
