/*
 * Drives the GIRO set-up flow under Robolectric, against a backend server started and signed in
 * before each test. setUp(child) opens SetUpGiroActivity with the school's giro_settings taken
 * from server.data. It then waits until both arrangement globals are loaded for that child and
 * each pair of views has settled. Each test clicks through to detail, submit or cancellation
 * screens, takes every started Intent from Backend.nextStarted and builds the next activity from
 * it. It asserts on both the screens and server.data. Some tests change server.data first, for
 * example by removing a child's GIRO record or turning a setting off, before any screen reads it.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.model.giro.IsUseGIRO;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.module.financenew.MutiChildFinanceActivity;
import com.zenvetia.diibear.module.message.PdfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GiroTest {
    /**
     * Backend server for the current test; its data JsonObject holds the seed records read by the
     * helpers and is checked after each request.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Signing in after the server starts loads the user's children, which child() searches.
        server = Backend.start();
        Backend.signIn();
    }

    /**
     * Finds a signed-in child by id with a linear search. It throws AssertionError rather than
     * returning null, so a missing seed child fails here instead of going into an Intent.
     */
    private static ChildBean child(long id) {
        for (ChildBean child : AppGlobals.UserManager.getChildren()) {
            if (child.getId() == id) {
                return child;
            }
        }
        throw new AssertionError("no child " + id);
    }

    private static void idle() {
        // Runs every task queued on the main looper so posted dialogs, toasts and click effects
        // happen before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The set-up screen for a child, once both arrangements are shown. */
    private SetUpGiroActivity setUp(long child) throws Exception {
        // Both globals are cleared because the wait below needs them to become non-null. Values
        // left from an earlier setUp call for another child would otherwise let it pass at once,
        // and the student_id check also ties the CDA bean to this child.
        AppGlobals.noCdaBean = null;
        AppGlobals.haveCdaBean = null;
        // The settings are read from server.data on every call, so a flag a test has just changed
        // reaches this Intent. They are wrapped under a "data" key by BackendServer.ok before
        // being parsed into IsUseGIRO.
        IsUseGIRO settings = JsonUtil.fromJson(BackendServer.ok("data", server.data.getAsJsonObject("school").get("giro_settings")), IsUseGIRO.class);
        SetUpGiroActivity setUp = Robolectric.buildActivity(SetUpGiroActivity.class, new Intent().putExtra("childbean", child(child))
                .putExtra("ismore", true).putExtra("isusegiro", settings)).setup().get();
        // Differing visibilities in each pair (no_fill against refund, nocda_fill against
        // cdarefund) are taken as the sign that both sections have rendered one of their two
        // states.
        Backend.await(() -> AppGlobals.noCdaBean != null && AppGlobals.haveCdaBean != null
                && AppGlobals.haveCdaBean.getData().getStudent_id() == child && setUp.no_fill.getVisibility() != setUp.refund.getVisibility()
                && setUp.nocda_fill.getVisibility() != setUp.cdarefund.getVisibility());
        return setUp;
    }

    private static void chooseItem(int index) {
        // Clicks an item of the newest AlertDialog by index, then idles so the choice's effects
        // run. The list must already hold a child view at that index.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = choice.getListView();
        items.performItemClick(items.getChildAt(index), index, index);
        idle();
    }

    @Test
    public void billsTabGiroEntryOpensSetUpForTheChildPickedInThePopup() throws Exception {
        MutiChildFinanceActivity finance = Robolectric.buildActivity(MutiChildFinanceActivity.class).setup().get();
        View page = finance.getSupportFragmentManager().getFragments().get(0).getView();
        // The GIRO entry on the first fragment's page appears only once its data arrives, so the
        // test waits for it before clicking.
        Backend.await(() -> page.findViewById(R.id.egiro_setup).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.egiro_setup).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView children = popup.getContentView().findViewById(R.id.more_pay);
        // Measuring and laying out the RecyclerView makes it create row views; without this
        // getChildAt returns null. At 600 by 600 there is room for the third row, index 2, which
        // the test expects to be child 13.
        children.measure(0, 0);
        children.layout(0, 0, 600, 600);
        children.getChildAt(2).performClick();
        Intent intent = Backend.nextStarted();
        assertEquals(SetUpGiroActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("ismore", false));

        SetUpGiroActivity setUp = Robolectric.buildActivity(SetUpGiroActivity.class, intent).setup().get();
        // Building the set-up screen from the popup's Intent is expected to make child 13 the
        // current child.
        assertEquals(13, AppGlobals.currentChild.getId());
        Backend.await(() -> setUp.btn_reset_password.getVisibility() == View.VISIBLE && setUp.btn_cdareset_password.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, setUp.refund.getVisibility());
    }

    @Test
    public void eGiroApplicationForAChildWithNoGiroRecordRefusesAnEmptyFieldThenIsSentAndShowsAsSetUp() throws Exception {
        // Removing child 13's GIRO record leaves nothing on file, so the screen offers "Set up
        // GIRO" for both arrangements.
        server.data.getAsJsonObject("giro").remove("13");
        SetUpGiroActivity setUp = setUp(13);
        assertEquals(View.VISIBLE, setUp.btn_cdareset_password.getVisibility());
        assertEquals("Set up GIRO", setUp.btn_reset_password.getText().toString());
        setUp.btn_reset_password.performClick();
        // Item 0 of the choice dialog is expected to lead to the eGIRO form, SubmitGiroActivity.
        chooseItem(0);
        SubmitGiroActivity submit = Robolectric.buildActivity(SubmitGiroActivity.class, Backend.nextStarted()).setup().get();
        assertEquals("DDA0013", submit.tv_dda_tel.getText().toString());
        // A name of only a space is refused the same as an empty one, so blank input counts as
        // empty.
        submit.tv_1profile_name.setText(" ");
        submit.findViewById(R.id.btn_reset_password).performClick();
        idle();
        assertEquals("Please fill in the parent's name", ShadowToast.getTextOfLatestToast());

        submit.tv_1profile_name.setText("Alex Tan");
        submit.findViewById(R.id.btn_reset_password).performClick();
        // Waits until the submit screen finishes, then expects the detail screen to open and the
        // server to store egiro_status 1 under giro, 13, no_cda.
        Backend.await(submit::isFinishing);
        assertEquals(DetaiGiroActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        assertEquals(1, server.data.getAsJsonObject("giro").getAsJsonObject("13").getAsJsonObject("no_cda").get("egiro_status").getAsInt());
        // The set-up screen opened before the submission is expected to refresh by itself and show
        // "Pending Bank Approval" with a "View" button.
        Backend.await(() -> setUp.refund.getVisibility() == View.VISIBLE);
        assertEquals("Pending Bank Approval", setUp.tv_finance_middle.getText().toString());
        assertEquals("View", setUp.refund.getText().toString());
    }

    @Test
    public void eGiroDetailsShowTheArrangementAndAskForCancellation() throws Exception {
        // Child 11's arrangement is expected to be an approved eGIRO showing 1000.00. Tapping
        // cancel must add exactly one entry to giro_requests.
        SetUpGiroActivity setUp = setUp(11);
        setUp.refund.performClick();
        DetaiGiroActivity egiro = Robolectric.buildActivity(DetaiGiroActivity.class, Backend.nextStarted()).setup().get();
        assertEquals("Approved", egiro.total_name.getText().toString());
        assertEquals("1000.00", egiro.tv10.getText().toString());
        egiro.btn_cancel.performClick();
        Backend.await(() -> server.data.getAsJsonArray("giro_requests").size() == 1);

        // Child 12's CDA arrangement is expected to be pending, with a row for Mia Tan and ll_11
        // visible.
        SetUpGiroActivity leo = setUp(12);
        leo.cdarefund.performClick();
        DetaiGiroChildAndSiblingGiroActivity cda = Robolectric.buildActivity(DetaiGiroChildAndSiblingGiroActivity.class, Backend.nextStarted()).setup().get();
        assertEquals("Pending Bank Approval", cda.total_name.getText().toString());
        assertEquals("Mia Tan", cda.tv11.getText().toString());
        assertEquals(View.VISIBLE, cda.ll_11.getVisibility());
    }

    @Test
    public void manualDetailsEmailAndDownloadTheFormAndReapplyOpensTheSubmitScreen() throws Exception {
        // Child 12's own arrangement opens the manual details, with bank OCBC. Emailing the form
        // adds one giro_requests entry.
        SetUpGiroActivity leo = setUp(12);
        leo.refund.performClick();
        DetaiManualGiroActivity manual = Robolectric.buildActivity(DetaiManualGiroActivity.class, Backend.nextStarted()).setup().get();
        assertEquals("OCBC", manual.tv07.getText().toString());
        manual.findViewById(R.id.btn_email).performClick();
        Backend.await(() -> server.data.getAsJsonArray("giro_requests").size() == 1);
        // Idles so the email request's callbacks finish before the network state is changed.
        idle();
        // offline, the tap only tells so and leaves no progress dialog behind
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is kept so it can be restored after the offline tap.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        manual.findViewById(R.id.btn_down).performClick();
        // Whichever dialog is newest, it must not be showing after the offline tap.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(network).setActiveNetworkInfo(online);
        idle();
        manual.findViewById(R.id.btn_down).performClick();
        // The download runs before the viewer starts, so the test waits for a queued activity
        // before asserting it is PdfActivity.
        Backend.await(() -> shadowOf(manual).peekNextStartedActivity() != null);
        assertEquals(PdfActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());

        idle();
        // Cancelling opens a popup: bg_manual picks the manual kind and tv_agree confirms it. The
        // resulting form is expected to hold 555000111 in et_email.
        manual.btn_cancel.performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.bg_manual).performClick();
        types.getContentView().findViewById(R.id.tv_agree).performClick();
        Intent resubmit = Backend.nextStarted();
        assertEquals(SubmitManualGiroActivity.class.getName(), resubmit.getComponent().getClassName());
        SubmitManualGiroActivity form = Robolectric.buildActivity(SubmitManualGiroActivity.class, resubmit).setup().get();
        assertEquals("555000111", form.et_email.getText().toString());

        // Child 11's CDA arrangement is expected to be manual, with bank UOB.
        SetUpGiroActivity mia = setUp(11);
        mia.cdarefund.performClick();
        DetaiManualChildAndSiblingGiroActivity cda = Robolectric.buildActivity(DetaiManualChildAndSiblingGiroActivity.class, Backend.nextStarted()).setup().get();
        assertEquals("UOB", cda.tv07.getText().toString());
    }

    @Test
    public void onlyTheKindsTheSchoolEnablesAreOffered() throws Exception {
        // With eGIRO turned off, the finance screen reloads the settings. The wait makes sure
        // AppGlobals.isUseGiro reflects the change before set-up opens, so the set-up button goes
        // straight to the manual form with no choice dialog.
        server.data.getAsJsonObject("school").getAsJsonObject("giro_settings").addProperty("egiro_enable", false);
        MutiChildFinanceActivity finance = Robolectric.buildActivity(MutiChildFinanceActivity.class).setup().get();
        Backend.await(() -> AppGlobals.isUseGiro != null && !AppGlobals.isUseGiro.getData().isEgiro_enable());
        SetUpGiroActivity setUp = setUp(13);
        setUp.btn_reset_password.performClick();
        assertEquals(SubmitManualGiroActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());

        // With manual GIRO also off, the no_cda section is hidden. The CDA button then leads
        // through two choice dialogs, item 1 and then item 0, to the manual child-and-sibling
        // form.
        server.data.getAsJsonObject("school").getAsJsonObject("giro_settings").addProperty("manual_giro_enable", false);
        SetUpGiroActivity cdaOnly = setUp(13);
        assertEquals(View.GONE, cdaOnly.findViewById(R.id.no_cda).getVisibility());
        cdaOnly.btn_cdareset_password.performClick();
        chooseItem(1);
        chooseItem(0);
        assertEquals(SubmitManualChildAndSiblingGiroActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
    }
}
