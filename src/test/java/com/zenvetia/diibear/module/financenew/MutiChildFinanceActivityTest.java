/*
 * Builds MutiChildFinanceActivity after starting the test server and signing in, then checks its
 * bills, credits and refunds tabs, which the tests reach as fragments 0, 1 and 2 of the support
 * fragment manager. Helpers read a tab's list size and text views, ask the server's request log
 * whether a request went out, and pick a child from the title-bar popup. Several tests change
 * shared state partway through, such as ApiConfig.BASE_URL, server.data or the shadow network
 * state, and then wait through Backend.await for the screen to reload from it.
 */
package com.zenvetia.diibear.module.financenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MutiChildFinanceActivityTest {
    /**
     * Holds the request log (received) and the data (data) that the tests read and change while
     * the activity runs.
     */
    private BackendServer server;
    /**
     * Built fresh in setUp, so each test begins with the activity's first automatic load.
     */
    private MutiChildFinanceActivity finance;

    @Before
    public void setUp() throws Exception {
        // The server must be up and the user signed in before setup(), because the first lists
        // load without any further action.
        server = Backend.start();
        Backend.signIn();
        finance = Robolectric.buildActivity(MutiChildFinanceActivity.class).setup().get();
    }

    /**
     * Index follows the order in which fragments were added; the refunds fragment exists only
     * after tv_refund is clicked, and get throws if fewer fragments are present.
     */
    private View page(int index) {
        Fragment fragment = finance.getSupportFragmentManager().getFragments().get(index);
        return fragment.getView();
    }

    /**
     * Counts adapter items rather than laid-out children, so no measure or layout is needed.
     */
    private int rows(int page, int list) {
        RecyclerView rows = page(page).findViewById(list);
        return rows.getAdapter().getItemCount();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the stand-in received a request starting with start and holding part. */
    private boolean asked(String start, String part) {
        // The start fixes method and path, for example "GET /api/invoice/?" with part "page=1"; an
        // empty part matches any request with that start, since contains("") is true.
        return server.received.stream().anyMatch(r -> r.startsWith(start) && r.contains(part));
    }

    /** An address where nothing listens: a request to it fails before reaching a server. */
    private static final String NO_SERVER = "http://127.0.0.1:1";

    /** Pulls a page's list down: the spinner shows and the page's refresh listener runs. */
    private SwipeRefreshLayout pull(View page) throws Exception {
        SwipeRefreshLayout layout = page.findViewById(R.id.refresh);
        // setRefreshing(true) alone does not notify the listener, so the private listener field is
        // read by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Returned so a caller can check whether the page turned the spinner off again.
        return layout;
    }

    private ListView childList() {
        // Takes the most recent popup, which is the child selector only if nothing else popped up
        // after the title-bar click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.list_child_selector);
    }

    private void pickChild(String name) {
        finance.findViewById(R.id.rel_layout_title_bar).performClick();
        ListView children = childList();
        for (int i = 0; i < children.getAdapter().getCount(); i++) {
            if (name.equals(((ChildBean) children.getAdapter().getItem(i)).getFullname())) {
                // Clicks with a null view and uses the position as the row id; an exact full-name
                // match is required, otherwise an AssertionError names the missing child.
                children.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no child " + name);
    }

    @Test
    public void billsTabShowsAllChildrensInvoicesTotalsAndPages() throws Exception {
        assertEquals("All children", text(finance.getWindow().getDecorView(), R.id.text_title_child_name));
        // The first page holds 10 invoices and is requested with page=1.
        Backend.await(() -> rows(0, R.id.lv_invoice) == 10);
        assertEquals("$2170.00", text(page(0), R.id.text_total_amount));
        assertTrue(asked("GET /api/invoice/?", "page=1"));

        // a next page that does not reach the server is asked for again by the next load-more
        ApiConfig.BASE_URL = NO_SERVER;
        ((TwinklingRefreshLayout) page(0).findViewById(R.id.refreshLayout)).startLoadMore();
        // The loading dialog closing marks the end of the failed request.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ApiConfig.BASE_URL = server.url();
        ((TwinklingRefreshLayout) page(0).findViewById(R.id.refreshLayout)).startLoadMore();
        // Worked count: 10 first-page rows plus 5 from the retried second page gives 15, so the
        // failed page was not skipped.
        Backend.await(() -> rows(0, R.id.lv_invoice) == 15);
        ((TwinklingRefreshLayout) page(0).findViewById(R.id.refreshLayout)).startRefresh();
        // A refresh replaces the list with the first page instead of adding to it, so the count
        // drops back to 10.
        Backend.await(() -> rows(0, R.id.lv_invoice) == 10);
    }

    @Test
    public void pickingAChildReloadsTheTabsForIt() throws Exception {
        // Waits for the first load so that the pick does not race it.
        Backend.await(() -> rows(0, R.id.lv_invoice) == 10);
        pickChild("Zoe Tan");
        // This child has no invoices: the no-data view shows, the list is empty and the request
        // carried student=13.
        Backend.await(() -> page(0).findViewById(R.id.text_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(0, R.id.lv_invoice));
        assertTrue(asked("GET /api/invoice/?", "student=13"));

        pickChild("Leo Tan");
        // The second child has 2 invoices totalling $300.00.
        Backend.await(() -> rows(0, R.id.lv_invoice) == 2);
        assertEquals("$300.00", text(page(0), R.id.text_total_amount));
        // the picked child comes next after "All children", which stays first and is never saved
        assertEquals("All children", ((ChildBean) childList().getAdapter().getItem(0)).getFullname());
        assertEquals("Leo Tan", ((ChildBean) childList().getAdapter().getItem(1)).getFullname());
        // The saved child order is read back from preferences here.
        assertFalse(PrefUtil.getString("childLocalIndex").contains("-1"));
        // Picking "All children" again brings back the full 10-row first page.
        pickChild("All children");
        Backend.await(() -> rows(0, R.id.lv_invoice) == 10);
    }

    @Test
    public void bulkPayPopupListsTheBulkEntriesAndOpensThePaymentPage() throws Exception {
        // The bulk-pay trigger has id btn_reset_password; the click waits until the tab shows it.
        Backend.await(() -> page(0).findViewById(R.id.btn_reset_password).getVisibility() == View.VISIBLE);
        page(0).findViewById(R.id.btn_reset_password).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView entries = popup.getContentView().findViewById(R.id.more_pay);
        Backend.await(() -> entries.getAdapter().getItemCount() == 2);
        // RecyclerView children exist only after measure and layout; without them getChildAt(0)
        // returns null.
        entries.measure(0, 0);
        entries.layout(0, 0, 1000, 2000);
        entries.getChildAt(0).performClick();
        // The empty part matches any POST to the bulk credentials path.
        Backend.await(() -> asked("POST /api/invoice/bulk_epayment_credentials/", ""));
        // Accepts either the activity finishing or a started activity, and then expects the web
        // page activity.
        Backend.await(() -> finance.isFinishing() || shadowOf(finance).peekNextStartedActivity() != null);
        assertEquals("com.zenvetia.diibear.module.home.MainWebActivity", Backend.nextStarted().getComponent().getClassName());
    }

    @Test
    public void creditsTabShowsDepositsFirstThenCreditsWithBothTotals() throws Exception {
        // Worked total: the two sub-totals $700.00 + $30.00 make the $730.00 header.
        Backend.await(() -> rows(1, R.id.lv_invoice) == 4);
        assertEquals("$730.00", text(page(1), R.id.text_total_amount));
        assertEquals("$700.00", text(page(1), R.id.tv_finance_low));
        assertEquals("$30.00", text(page(1), R.id.tv_finance_middle));
        RecyclerView rows = page(1).findViewById(R.id.lv_invoice);
        rows.measure(0, 0);
        // A 4000-pixel height lays out all four rows, so getChildAt(2) is not null.
        rows.layout(0, 0, 1000, 4000);
        // Deposits come first (rows 0 and 1) and credits after them (from row 2).
        assertEquals("DEP-0001", text(rows.getChildAt(0), R.id.text_invoice_item_name));
        assertEquals("CN-0001", text(rows.getChildAt(2), R.id.text_invoice_item_name));

        pickChild("Zoe Tan");
        // Waits on both the empty list and the reset sub-total, so the check cannot pass between
        // the two updates.
        Backend.await(() -> rows(1, R.id.lv_invoice) == 0 && text(page(1), R.id.tv_finance_low).equals("$0.00"));
        assertEquals("$0.00", text(page(1), R.id.tv_finance_middle));
    }

    @Test
    public void creditsTabLoadsTheNextPageAtTheEndAndAPullWithoutNetworkEnds() throws Exception {
        Backend.await(() -> rows(1, R.id.lv_invoice) == 4);
        JsonArray credits = server.data.getAsJsonArray("credits");
        for (int i = 0; i < 11; i++) {
            // deepCopy keeps the first credit unchanged while each copy gets its own id, 700 to
            // 710.
            JsonObject credit = credits.get(0).getAsJsonObject().deepCopy();
            credit.addProperty("id", 700 + i);
            credits.add(credit);
        }
        pull(page(1));
        // After the pull the first page shows 12 rows, fewer than the 4 + 11 = 15 that now exist.
        Backend.await(() -> rows(1, R.id.lv_invoice) == 12);
        RecyclerView rows = page(1).findViewById(R.id.lv_invoice);
        rows.measure(0, 0);
        // A 300-pixel height shows only a few rows; scrolling far past the end triggers loading
        // the next page.
        rows.layout(0, 0, 1000, 300);
        rows.scrollBy(0, 100000);
        // 15 rows means the second page brought in the rest.
        Backend.await(() -> rows(1, R.id.lv_invoice) == 15);
        assertTrue(asked("GET /api/credit/?", "page=2"));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        // Checked right after the pull: the page turns the spinner off at once instead of waiting
        // on a request.
        assertFalse(pull(page(1)).isRefreshing());
    }

    @Test
    public void refundsTabFollowsAChildPickedBeforeItOpens() throws Exception {
        Backend.await(() -> rows(0, R.id.lv_invoice) == 10);
        pickChild("Leo Tan");
        finance.findViewById(R.id.tv_refund).performClick();
        Backend.await(() -> rows(2, R.id.lv_invoice) == 4);
        // The refund list takes the child as student_id, unlike the invoice list's student
        // parameter.
        assertTrue(asked("GET /api/finance/app/student/refund/list/?", "student_id=12"));
        RecyclerView accounts = page(2).findViewById(R.id.more_pay);
        // The account adapter can still be null while loading, so it is checked first; a single
        // child shows 1 account.
        Backend.await(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 1);
    }

    @Test
    public void refundsTabShowsTheListPageByPageAndTheRefundAccounts() throws Exception {
        finance.findViewById(R.id.tv_refund).performClick();
        // Idling the main looper runs the pending fragment transaction that adds the refunds page.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the fragment count and a non-null view before rows(), which would otherwise
        // throw.
        Backend.await(() -> finance.getSupportFragmentManager().getFragments().size() == 3 && page(2) != null
                && rows(2, R.id.lv_invoice) == 10);
        RecyclerView accounts = page(2).findViewById(R.id.more_pay);
        // With "All children" selected the refunds page lists 3 accounts, against 1 for a single
        // child.
        Backend.await(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.ll_outstanding_title).getVisibility());

        RecyclerView refunds = page(2).findViewById(R.id.lv_invoice);
        refunds.measure(0, 0);
        // The short layout and long scroll reach the list's end, which asks for page=2 and raises
        // the count from 10 to 12.
        refunds.layout(0, 0, 1000, 300);
        refunds.scrollBy(0, 100000);
        Backend.await(() -> rows(2, R.id.lv_invoice) == 12);
        assertTrue(asked("GET /api/finance/app/student/refund/list/?", "page=2"));
    }
}
