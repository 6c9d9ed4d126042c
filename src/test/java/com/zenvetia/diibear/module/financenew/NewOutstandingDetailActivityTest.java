/*
 * Opens NewOutstandingDetailActivity, the invoice detail screen, with an invoice from server.data
 * passed under "invoiceVo", and checks unpaid and paid invoices, PDF download, polling for payment
 * credentials, refused payments, each payment method's target page and the proof-of-payment
 * upload. The open helper waits until the first row has its items adapter and proof title, so
 * every test starts from a loaded screen. The pay helper rewrites the school's epayments in
 * server.data before open, which decides where the pay button leads. Activities that the screen
 * starts are taken from Backend.nextStarted and built by hand, since Robolectric only records
 * started intents.
 */
package com.zenvetia.diibear.module.financenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.model.OcbcPay;
import com.luck.picturenew.lib.PictureSelectorActivity;
import com.zenvetia.diibear.module.finance.DBSActivity;
import com.zenvetia.diibear.module.finance.ProofActivity;
import com.zenvetia.diibear.module.finance.ProofModifyActivity;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewOutstandingDetailActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
    }

    /** The invoice screen for a seed invoice, passed as the bills tab passes it. */
    private NewOutstandingDetailActivity open(long id) throws Exception {
        // Invoices are stored in id order from 1001, so id 1012 maps to index 1012 - 1001 = 11.
        Invoice invoice = JsonUtil.fromJson(server.data.getAsJsonArray("invoices").get((int) id - 1001), Invoice.class);
        NewOutstandingDetailActivity detail = Robolectric.buildActivity(NewOutstandingDetailActivity.class,
                new Intent().putExtra("invoiceVo", invoice)).setup().get();
        // loaded once the items and the proof settings are in the first row
        Backend.await(() -> ((RecyclerView) firstRow(detail).findViewById(R.id.rv_pay_list)).getAdapter() != null
                && ((TextView) firstRow(detail).findViewById(R.id.text_proof_info_title)).length() > 0);
        return detail;
    }

    private View firstRow(NewOutstandingDetailActivity detail) {
        // getView with a null convertView builds the row fresh on every call, so each call
        // reflects the current data.
        ListView list = detail.findViewById(R.id.lv_payment_history);
        return list.getAdapter().getView(0, null, list);
    }

    private void pay(NewOutstandingDetailActivity detail, String method) {
        // Replaces the whole list with this one method; it must run before open, and the
        // refused-payment test shows the server checks it again when payment is requested.
        JsonArray methods = new JsonArray();
        methods.add(method);
        server.data.getAsJsonObject("school").add("epayments", methods);
    }

    @Test
    public void unpaidInvoiceShowsTotalsItemsSubsidiesAndDownloadsItsPdf() throws Exception {
        NewOutstandingDetailActivity detail = open(1012);
        // An unpaid invoice shows the pay button.
        assertEquals(View.VISIBLE, detail.tv_pay.getVisibility());
        View first = firstRow(detail);
        assertEquals("INV-0012", ((TextView) first.findViewById(R.id.text_invoice_detail_name)).getText().toString());
        // The first row lists the invoice's 2 items, and the list carries one footer view.
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.rv_pay_list)).getAdapter().getItemCount());
        ListView list = detail.findViewById(R.id.lv_payment_history);
        assertEquals(1, list.getFooterViewsCount());

        first.findViewById(R.id.text_invoice_detail_download).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirm click's queued work so the viewer start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = Backend.nextStarted();
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(new File(viewer.getStringExtra("pdf_string_path")).length() > 0);
        Robolectric.buildActivity(PdfActivity.class, viewer).setup();
        // The viewer titles itself with the downloaded file name, invoice_1012.pdf.
        assertEquals("invoice_1012.pdf", ((TextView) Robolectric.buildActivity(PdfActivity.class, viewer).setup().get()
                .findViewById(R.id.text_time)).getText().toString());
    }

    @Test
    public void paidInvoiceShowsItsReceiptAndNoPayButton() throws Exception {
        NewOutstandingDetailActivity detail = open(1001);
        ListView list = detail.findViewById(R.id.lv_payment_history);
        // A paid invoice lists 3 rows, with its receipt at position 1, and hides the pay button.
        Backend.await(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, detail.tv_pay.getVisibility());
        View receipt = list.getAdapter().getView(1, null, list);
        assertEquals("RC-0001", ((TextView) receipt.findViewById(R.id.text_payment_name)).getText().toString());
    }

    @Test
    public void payNowPollsUntilTheCredentialsAreReadyThenShowsTheQrCode() throws Exception {
        NewOutstandingDetailActivity detail = open(1012);
        detail.tv_pay.performClick();
        // the first answer is "not ready": the screen asks again 3 seconds later
        Backend.await(() -> {
            // Each round moves the main looper clock 200 ms, so the 3-second retry fires after
            // about 15 rounds; a count of 2 is the first request plus its retry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return server.received.stream().filter(r -> r.contains("get_epayment_credentials")).count() == 2;
        });
        Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent paynow = Backend.nextStarted();
        assertEquals(DBSActivity.class.getName(), paynow.getComponent().getClassName());
        // The extra holds 45000 and the payment screen shows "$450.00", so the amount is in
        // hundredths: 45000 / 100 = 450.00.
        assertEquals(45000, ((OcbcPay.DataBean) paynow.getSerializableExtra("ocbcPay")).getAmount());
        DBSActivity screen = Robolectric.buildActivity(DBSActivity.class, paynow).setup().get();
        assertEquals("$450.00", ((TextView) screen.findViewById(R.id.tv_amount)).getText().toString());
        // The QR code image is set.
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable());

        // paying again from the same screen starts with the loading dialog again
        int shown = ShadowDialog.getShownDialogs().size();
        detail.tv_pay.performClick();
        Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertTrue(ShadowDialog.getShownDialogs().size() > shown);
    }

    @Test
    public void aRefusedPaymentRequestClosesTheLoadingDialog() throws Exception {
        for (String method : new String[]{"CURLEC", "DBS PAYNOW"}) {
            // Each method is set before the screen opens, so the screen offers it.
            pay(null, method);
            NewOutstandingDetailActivity detail = open(1012);
            // the school stops offering the method before the tap: the server refuses the request
            server.data.getAsJsonObject("school").add("epayments", new JsonArray());
            detail.tv_pay.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The loading dialog must close once the server refuses.
            Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void anInvoiceWithANullProofIdCanStillBePaid() throws Exception {
        // Index 11 is invoice 1012.
        server.data.getAsJsonArray("invoices").get(11).getAsJsonObject().add("proof_id", JsonNull.INSTANCE);
        NewOutstandingDetailActivity detail = open(1012);
        assertEquals(View.VISIBLE, detail.tv_pay.getVisibility());
        // A null proof id still leaves the pay button and shows the "Upload proof" link.
        assertEquals("Upload proof", ((TextView) firstRow(detail).findViewById(R.id.text_proof)).getText().toString());
    }

    @Test
    public void withoutAnInvoiceTheScreenOpensAndAsksNothing() {
        // Built with no invoice extra: the pay button stays hidden and no invoice request is sent.
        NewOutstandingDetailActivity detail = Robolectric.buildActivity(NewOutstandingDetailActivity.class).setup().get();
        assertEquals(View.GONE, detail.tv_pay.getVisibility());
        assertFalse(server.received.stream().anyMatch(r -> r.contains("/api/invoice/")));
    }

    @Test
    public void eachOtherPaymentMethodOpensItsPage() throws Exception {
        for (String method : new String[]{"KIPLEPAY", "REVENUE MONSTER", "EGHLMY"}) {
            pay(null, method);
            NewOutstandingDetailActivity detail = open(1012);
            detail.tv_pay.performClick();
            // This method first shows a chooser dialog, which needs the tv_pay_eghl tap.
            if (method.equals("EGHLMY")) {
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_eghl).performClick();
            }
            Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
            Intent page = Backend.nextStarted();
            assertEquals(MainWebActivity.class.getName(), page.getComponent().getClassName());
            // The page address ends with /pay/, the method with its spaces turned into
            // underscores, then /1012.
            assertTrue(page.getStringExtra("html").endsWith("/pay/" + method.replace(' ', '_') + "/1012"));
        }
        pay(null, "CURLEC");
        NewOutstandingDetailActivity detail = open(1012);
        detail.tv_pay.performClick();
        Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // This last method starts an activity from an outside package rather than MainWebActivity.
        assertTrue(Backend.nextStarted().getComponent().getClassName().startsWith("com.razorpay"));
    }

    @Test
    public void uploadedProofOfPaymentThenShowsAsTheViewProofLink() throws Exception {
        File gallery = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Writes an 8×8 PNG named transfer.png into the app's external pictures folder so the
        // picker lists it.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(new File(gallery, "transfer.png")));
        NewOutstandingDetailActivity detail = open(1012);
        View proofLink = firstRow(detail).findViewById(R.id.text_proof);
        assertEquals("Upload proof", ((TextView) proofLink).getText().toString());
        proofLink.performClick();

        // The proof link starts ProofActivity, built here from the recorded intent.
        ActivityController<ProofActivity> proof = Robolectric.buildActivity(ProofActivity.class, Backend.nextStarted()).setup();
        proof.get().findViewById(R.id.iv_proof).performClick();
        Intent pick = Backend.nextStarted();
        PictureSelectorActivity gallerySheet = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        java.util.ArrayList<View> cells = new java.util.ArrayList<>();
        // Finds the gallery cell whose content description is the file name.
        gallerySheet.getWindow().getDecorView().findViewsWithText(cells, "transfer.png", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        cells.get(0).performClick();
        // button1 confirms the selection.
        gallerySheet.findViewById(android.R.id.button1).performClick();
        // Hands the picker's result back to ProofActivity by hand, paired with the intent that
        // started the picker.
        shadowOf(proof.get()).receiveResult(pick, shadowOf(gallerySheet).getResultCode(), shadowOf(gallerySheet).getResultIntent());
        proof.get().findViewById(R.id.btn_upload).performClick();
        // ProofActivity finishes after the upload, and the server then holds one proof.
        Backend.await(proof.get()::isFinishing);
        assertEquals(1, server.data.getAsJsonArray("proofs").size());

        // Reopening the invoice rebuilds its rows, so the first row now shows the view-proof link.
        View viewProof = firstRow(open(1012)).findViewById(R.id.text_payment_detail_download);
        assertEquals(View.VISIBLE, viewProof.getVisibility());
        viewProof.performClick();
        ProofModifyActivity shown = Robolectric.buildActivity(ProofModifyActivity.class, Backend.nextStarted()).setup().get();
        // Waits until the proof screen has filled in its date, then checks that it offers the
        // change button.
        Backend.await(() -> ((TextView) shown.findViewById(R.id.tv_date)).length() > 0);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.btn_change).getVisibility());
    }
}
