/*
 * Tests the resource PDF detail screen against the backend server. open() builds the extras from a
 * seed entry in server.data's "resources" array, with page images and the file addressed under the
 * server's /files/ path. The first test marks a resource read, opens the downloaded PDF in the
 * viewer and shares a copy through FileProvider. The second covers a resource already read, a
 * missing id (-1) and an id the server rejects.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.message.PdfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ResourcePdfDetailActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        // FileProvider keeps each authority's folders in a static cache; each test has new folders.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it must be made accessible; it is static, so it is read with a
        // null receiver.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /** The detail of a seed resource, started as the host's resource list starts it. */
    private ResourcePdfDetailActivity open(int index, int id) {
        // index picks the seed resource and id is passed separately, so a test can send -1 or an
        // id the server does not know. read_ornot is true only when read_by is not empty.
        JsonObject resource = server.data.getAsJsonArray("resources").get(index).getAsJsonObject();
        ArrayList<String> images = new ArrayList<>();
        for (JsonElement page : resource.getAsJsonArray("pages")) {
            images.add(server.url() + "/files/" + page.getAsString());
        }
        Intent intent = new Intent().putExtra("title", resource.get("title").getAsString())
                .putStringArrayListExtra("images", images)
                .putExtra("read_ornot", resource.getAsJsonArray("read_by").size() > 0)
                .putExtra("id", id)
                .putExtra("file_url", server.url() + "/files/" + resource.get("file").getAsString())
                .putExtra("can_download", resource.get("can_download").getAsBoolean());
        return Robolectric.buildActivity(ResourcePdfDetailActivity.class, intent).setup().get();
    }

    @Test
    public void resourceShowsItsPagesIsMarkedReadAndItsPdfOpensAndShares() throws Exception {
        ResourcePdfDetailActivity screen = open(0, 21);
        // Seed resource 0 has two pages, one list item each.
        assertEquals(2, screen.rvPortfolio.getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.read_annoncement), screen.textRead.getText().toString());
        assertEquals(View.VISIBLE, screen.cbFavourite.getVisibility());

        // Tapping the unread badge sends the confirmation. The badge is then expected to become
        // empty and signed-in user 7 to be added to read_by.
        screen.textRead.performClick();
        Backend.await(() -> screen.textRead.getText().length() == 0);
        assertEquals(7, server.data.getAsJsonArray("resources").get(0).getAsJsonObject()
                .getAsJsonArray("read_by").get(0).getAsInt());

        // Layout creates the row views so that row 1 exists to click.
        screen.rvPortfolio.measure(0, 0);
        screen.rvPortfolio.layout(0, 0, 480, 800);
        screen.rvPortfolio.getChildAt(1).performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent viewer = Backend.nextStarted();
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("fromResource", false));
        File pdf = new File(viewer.getStringExtra("pdf_string_path"));
        // Canonical files are compared so that relative paths or links to the same file still
        // match; the download is named term1_newsletter.pdf in AppConfig.DOWNLOAD_DIR.
        assertEquals(new File(AppConfig.DOWNLOAD_DIR, "term1_newsletter.pdf").getCanonicalFile(), pdf.getCanonicalFile());
        // The saved file must begin with the "%PDF" header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));

        // Queued main-thread work from the viewer launch runs before the share tap.
        shadowOf(Looper.getMainLooper()).idle();
        screen.cbFavourite.performClick();
        // The share arrives as a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent chooser = Backend.nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // the provider's address of a copy inside the app's files folder
        assertEquals("com.zenvetia.diibear.avatar.provider", stream.getAuthority());
        assertTrue(stream.getLastPathSegment().startsWith("shareData"));
        // The shared copy is found in the external files folder by the Uri's last segment and must
        // match the downloaded PDF byte for byte.
        File copy = new File(screen.getExternalFilesDir(null), stream.getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void onlyAnUnreadResourceWithAKnownIdIsConfirmedRead() throws Exception {
        // already read: the badge says so and has nothing to tap; it offers no download
        ResourcePdfDetailActivity read = open(1, 22);
        assertEquals(0, read.textRead.getText().length());
        assertFalse(read.textRead.hasOnClickListeners());
        assertEquals(View.GONE, read.cbFavourite.getVisibility());

        // no id: nothing is sent
        open(0, -1).textRead.performClick();
        // Idling lets any request the tap queued be issued before received is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.received.contains("POST /api/resources/hqresource/confirm_resource_read/"));

        // an id the server does not know: the badge stays unread
        ResourcePdfDetailActivity unknown = open(0, 99);
        unknown.textRead.performClick();
        // Waits until the request reaches the server, then idles so the failed answer is handled
        // before the badge and read_by are checked.
        Backend.await(() -> server.received.contains("POST /api/resources/hqresource/confirm_resource_read/"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(unknown.getString(R.string.read_annoncement), unknown.textRead.getText().toString());
        assertEquals(0, server.data.getAsJsonArray("resources").get(0).getAsJsonObject().getAsJsonArray("read_by").size());
    }
}
