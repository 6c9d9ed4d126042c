/*
 * Opens portfolios from the list screen against the local backend and follows each action on the
 * detail screen: the image viewer and its download, the PDF view and share, reuse of the
 * downloaded PDF, and ordering a printed copy. Each test starts from openFromList, which waits for
 * the list to load, lays it out so its rows exist, taps one and builds the detail from the intent
 * it started. Screens started after background work are taken with awaitStarted, the others with
 * Backend.nextStarted. The server's request log and stored orders show what was sent.
 */
package com.zenvetia.diibear.module.portfolio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.module.home.SchoolDetailPhotoActivity;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.view.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {
    /**
     * Set fresh by each setUp; tests add portfolios to its data and read its orders and request
     * log.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        // FileProvider keeps each authority's folders in a static cache; each test has new folders.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so it is opened by reflection and its map cleared through
        // it.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Measures with unspecified size, then lays out at 480 by 4000 so rows are attached and
        // can be tapped by child index.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Polls until an activity start is recorded, for starts that come after a download or other
     * background step, then takes it.
     */
    private static Intent awaitStarted() throws InterruptedException {
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Backend.nextStarted();
    }

    private PortfolioDetailActivity openFromList(int position) throws Exception {
        // Two rows are expected when a test adds no portfolios.
        return openFromList(2, position);
    }

    /** The portfolio list of count rows, as the home's entry opens it, and the detail its row at position opens. */
    private PortfolioDetailActivity openFromList(int count, int position) throws Exception {
        PortfolioListActivity list = Robolectric.buildActivity(PortfolioListActivity.class).setup().get();
        // The adapter fills asynchronously, so this waits for the exact count; paging that loses
        // or repeats rows never reaches it and fails here.
        Backend.await(() -> ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter().getItemCount() == count);
        RecyclerView rows = laidOut(list, R.id.rv_list);
        assertEquals(count, rows.getAdapter().getItemCount());
        rows.getChildAt(position).performClick();
        Intent detail = Backend.nextStarted();
        // The detail screen is built from the Portfolio passed as a serializable extra.
        assertTrue(detail.getSerializableExtra("portfolio") instanceof Portfolio);
        return Robolectric.buildActivity(PortfolioDetailActivity.class, detail).setup().get();
    }

    @Test
    public void listShowsEveryPageAndItsTwelfthOpens() throws Exception {
        // Adds ten copies of the second portfolio with ids 40 to 49, giving 12 rows in all, so the
        // twelfth row, index 11, must carry id 49.
        for (int id = 40; id < 50; id++) {
            JsonObject more = server.data.getAsJsonArray("portfolios").get(1).getAsJsonObject().deepCopy();
            more.addProperty("id", id);
            more.addProperty("content", "Portfolio " + id);
            server.data.getAsJsonArray("portfolios").add(more);
        }
        PortfolioDetailActivity detail = openFromList(12, 11);
        assertEquals(49, ((Portfolio) detail.getIntent().getSerializableExtra("portfolio")).getId());
    }

    @Test
    public void listOpensAPortfolioWithItsImagesInThePhotoViewer() throws Exception {
        PortfolioDetailActivity detail = openFromList(1);
        assertEquals("Portfolio", text(detail, R.id.t_service));
        assertEquals("The school", text(detail, R.id.tv_publish_by));
        assertEquals("2026-09-04", text(detail, R.id.tv_date));
        RecyclerView images = laidOut(detail, R.id.rv_list);
        assertEquals(2, images.getAdapter().getItemCount());

        // Tapping the second of the two images opens the viewer at "2 / 2"; the download is
        // checked through its toast and a non-empty saved file.
        images.getChildAt(1).performClick();
        Intent viewer = Backend.nextStarted();
        assertEquals(SchoolDetailPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        SchoolDetailPhotoActivity photos = Robolectric.buildActivity(SchoolDetailPhotoActivity.class, viewer).setup().get();
        assertEquals("2 / 2", ((TitleBar) photos.findViewById(R.id.title_bar)).getTitle());
        photos.findViewById(R.id.iv_download).performClick();
        Backend.await(() -> photos.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(AppConfig.DOWNLOAD_DIR, "portfolio_32_p2.png").length() > 0);
    }

    @Test
    public void portfolioPdfDownloadsOpensAndShares() throws Exception {
        PortfolioDetailActivity detail = openFromList(0);
        assertEquals("Ms Lim", text(detail, R.id.tv_publish_by));
        assertEquals(3, laidOut(detail, R.id.rv_list).getAdapter().getItemCount());

        // The PDF screen starts the viewer only after its download, so the start is awaited; the
        // viewer's path must hold a file beginning with the PDF header.
        detail.mRecyclerView.getChildAt(0).performClick();
        Intent pdfIntent = Backend.nextStarted();
        assertEquals(PortfolioPdfActivity.class.getName(), pdfIntent.getComponent().getClassName());
        Robolectric.buildActivity(PortfolioPdfActivity.class, pdfIntent).setup();
        Intent viewer = awaitStarted();
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());
        File pdf = new File(viewer.getStringExtra("pdf_string_path"));
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));

        shadowOf(Looper.getMainLooper()).idle();
        // The favourite checkbox starts a chooser whose wrapped intent sends the PDF; the shared
        // copy in the app's external files folder must match it byte for byte.
        detail.cbFavourite.performClick();
        Intent share = awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File copy = new File(detail.getExternalFilesDir(null), stream.getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void aPrintedCopyIsOrderedAndLeftUnpaid() throws Exception {
        PortfolioDetailActivity detail = openFromList(0);
        detail.tvBuy.performClick();
        Intent orderIntent = Backend.nextStarted();
        // The order screen gets portfolio id 31 and enables ordering once its price has loaded.
        assertEquals(31, orderIntent.getIntExtra("id", -1));
        Portfolio3ConfirmOrderActivity order = Robolectric.buildActivity(Portfolio3ConfirmOrderActivity.class, orderIntent).setup().get();
        Backend.await(() -> order.findViewById(R.id.tv_order).isEnabled());
        assertEquals("3 pages, $35.00", text(order, R.id.tv_price));

        order.findViewById(R.id.tv_order).performClick();
        Backend.await(() -> text(order, R.id.tv_result).startsWith("Order 9001 placed"));
        JsonObject placed = server.data.getAsJsonArray("portfolio_orders").get(0).getAsJsonObject();
        // Placing the order leaves it unpaid on the server and tied to portfolio 31.
        assertEquals("unpaid", placed.get("status").getAsString());
        assertEquals(31, placed.get("portfolio").getAsInt());
    }

    @Test
    public void thePdfIsNamedAfterTheChildAndSharedAgainWithoutDownloading() throws Exception {
        PortfolioDetailActivity detail = openFromList(0);
        String url = ((Portfolio) detail.getIntent().getSerializableExtra("portfolio")).getPdf();
        detail.cbFavourite.performClick();
        awaitStarted();
        // The file name is the child id 11, then the last 20 characters of the PDF URL, then
        // ".pdf".
        File pdf = new File(AppConfig.DOWNLOAD_DIR, "11" + url.substring(url.length() - 20) + ".pdf");
        assertTrue(pdf.exists());

        // The request count is taken before the second share; an unchanged count shows the
        // existing file was shared without a download, and that share starts at once, so
        // nextStarted is enough.
        int requests = server.received.size();
        shadowOf(Looper.getMainLooper()).idle();
        detail.cbFavourite.performClick();
        assertEquals(Intent.ACTION_SEND, ((Intent) Backend.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(requests, server.received.size());
    }
}
