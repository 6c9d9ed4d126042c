/*
 * Drives the refund screens against the seeded backend after a sign-in. It covers the refund
 * detail and its PDF download, the refund account form's checks and save, and the finance screen's
 * refund tab listing the saved account. Server effects are read from server.received, the request
 * lines the server logged, and from server.data, its live seed.
 */
package com.zenvetia.diibear.module.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.model.RefundListBean;
import com.zenvetia.diibear.module.financenew.MutiChildFinanceActivity;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RefundActivitiesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
    }

    @Test
    public void refundShowsItsCreditNotesAndOpensItsPdfFromTheCacheTheSecondTime() throws Exception {
        // The third refund of the seed is parsed into the bean that the detail screen reads from
        // its "item" extra.
        RefundListBean.DataBean.ResultsBean item = JsonUtil.fromJson(server.data.getAsJsonArray("refunds").get(2),
                RefundListBean.DataBean.ResultsBean.class);
        RefundDetailActivity refund = Robolectric.buildActivity(RefundDetailActivity.class, new Intent().putExtra("item", item)).setup().get();
        assertEquals("RF-0003", ((TextView) refund.findViewById(R.id.text_invoice_detail_name)).getText().toString());
        assertEquals("$60.00", ((TextView) refund.findViewById(R.id.text_invoice_detail_total)).getText().toString());
        assertEquals(1, ((RecyclerView) refund.findViewById(R.id.rv_pay_list)).getAdapter().getItemCount());

        // The first download goes to the server and opens PdfActivity. nextStarted then takes that
        // start off the queue, so the await after the second click passes only on a new start.
        refund.findViewById(R.id.text_invoice_detail_download).performClick();
        Backend.await(() -> shadowOf(refund).peekNextStartedActivity() != null);
        assertEquals(PdfActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        // Counts file requests after the first download; an equal count after the second click
        // shows that the file came from the cache without a request.
        long downloads = server.received.stream().filter(r -> r.startsWith("GET /files/")).count();
        shadowOf(Looper.getMainLooper()).idle();
        refund.findViewById(R.id.text_invoice_detail_download).performClick();
        Backend.await(() -> shadowOf(refund).peekNextStartedActivity() != null);
        assertEquals(downloads, server.received.stream().filter(r -> r.startsWith("GET /files/")).count());
        // The latest dialog is not left showing after the cached open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refundAccountRefusesEmptyAndWrongLengthThenSavesForTheChild() throws Exception {
        // Picks the child with id 12, whose key the saved account is filed under in
        // refund_accounts.
        for (ChildBean child : AppGlobals.UserManager.getChildren()) {
            if (child.getId() == 12) {
                AppGlobals.currentChild = child;
            }
        }
        RefundSaveActivity form = Robolectric.buildActivity(RefundSaveActivity.class).setup().get();
        // The form asks for the bank choices when it starts. Waiting for that request and then for
        // the latest dialog to close lets the choices arrive before any click.
        Backend.await(() -> server.received.stream().anyMatch(r -> r.contains("bank_pay_method/choices")));
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With every field empty, the click sends no save request.
        form.btnNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.received.stream().anyMatch(r -> r.startsWith("POST /api/finance/student/refund/account/")));

        // Opens the bank picker. Its NumberPicker is set to 0, the first bank listed, and button1,
        // the positive button, confirms the choice, which the assert shows as DBS.
        form.etMethod.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).setValue(0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("DBS", form.etMethod.getText().toString());
        ((EditText) form.findViewById(R.id.at_relationship)).setText("Alex Tan");
        ((EditText) form.findViewById(R.id.at_ic_num_et)).setText("12345");
        // A five-digit account raises an error dialog and still sends no POST.
        form.btnNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(server.received.stream().anyMatch(r -> r.startsWith("POST /api/finance/student/refund/account/")));

        ((EditText) form.findViewById(R.id.at_ic_num_et)).setText("0123456789");
        // With a ten-digit account the form posts and finishes, and the server stores the account
        // under the child's id.
        form.btnNext.performClick();
        Backend.await(form::isFinishing);
        assertEquals("0123456789", server.data.getAsJsonObject("refund_accounts").getAsJsonObject("12").get("account").getAsString());

        MutiChildFinanceActivity finance = Robolectric.buildActivity(MutiChildFinanceActivity.class).setup().get();
        finance.findViewById(R.id.tv_refund).performClick();
        // The refund tab adds a third fragment, which holds the account list.
        Backend.await(() -> finance.getSupportFragmentManager().getFragments().size() == 3);
        RecyclerView accounts = finance.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.more_pay);
        Backend.await(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 3);
        // Measure and layout create the rows so that getChildAt can reach them; row 1 shows the
        // saved bank and account.
        accounts.measure(0, 0);
        accounts.layout(0, 0, 1000, 1000);
        assertEquals("-DBS-0123456789", ((TextView) accounts.getChildAt(1).findViewById(R.id.tv_finance_middle)).getText().toString());
    }

    @Test
    public void refundAccountShowsEachErrorInItsTurn() throws Exception {
        // Any child will do here, since the checks stop before a save.
        AppGlobals.currentChild = AppGlobals.UserManager.getChildren().iterator().next();
        // editing an account whose bank the school no longer lists
        RefundSaveActivity form = Robolectric.buildActivity(RefundSaveActivity.class, new Intent().putExtra("isedit", true)
                .putExtra("bank_name", "HSBC").putExtra("receive", "Alex Tan").putExtra("account", "12345")).setup().get();
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The bank is the first check to fail, so its message is shown before the account's.
        form.btnNext.performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please choose a bank", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        form.etMethod.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the picker's current value without setting it, so a listed bank is chosen. The
        // next check to fail is then the five-digit account, with refund_tips_bank_num.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.btnNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.refund_tips_bank_num),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
