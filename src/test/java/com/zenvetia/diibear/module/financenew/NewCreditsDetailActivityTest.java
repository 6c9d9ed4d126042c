/*
 * Opens NewCreditsDetailActivity from a row of server.data, parsed into CreditRsp.ResultsBean and
 * passed under "invoiceVo" the way the credits tab passes it, and checks the header, the record
 * list and PDF downloads. The download helper clicks a row's download link, confirms the
 * AlertDialog, idles the main looper and reads the file path that the PDF viewer intent carries.
 * It resets ShadowDialog after each download so that the next download waits for its own dialog.
 */
package com.zenvetia.diibear.module.financenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewCreditsDetailActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
    }

    /** The detail screen of a seed deposit (type 0) or credit (type 1), passed as the credits tab passes it. */
    private NewCreditsDetailActivity open(String collection, int index, int type) {
        // The collection name and index choose the row; the type is set after parsing and decides
        // the header, 0 giving "Deposit" and 1 giving "Credit note".
        JsonElement row = server.data.getAsJsonArray(collection).get(index);
        CreditRsp.ResultsBean credit = JsonUtil.fromJson(row, CreditRsp.ResultsBean.class);
        credit.setType(type);
        return Robolectric.buildActivity(NewCreditsDetailActivity.class, new Intent().putExtra("invoiceVo", credit)).setup().get();
    }

    /** Taps a row's download and opens the file from the dialog; answers the file the viewer gets. */
    private File download(View row, int id) throws Exception {
        row.findViewById(id).performClick();
        // The instanceof check passes over a latest dialog of another kind, such as a loading
        // dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirm button's queued work so that the viewer start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = Backend.nextStarted();
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());
        // Without this reset, the next download's wait could see this dialog as still the latest.
        ShadowDialog.reset();
        return new File(viewer.getStringExtra("pdf_string_path"));
    }

    @Test
    public void depositShowsItsRecordsAndDownloadsBothPdfs() throws Exception {
        NewCreditsDetailActivity deposit = open("deposits", 1, 0);
        assertEquals("Deposit", ((TextView) deposit.findViewById(R.id.text_time)).getText().toString());
        ListView list = deposit.findViewById(R.id.lv_payment_history);
        // Two rows: the deposit itself at 0 and a payment record at 1.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        // A null convertView makes the adapter build a fresh row.
        View record = list.getAdapter().getView(1, null, list);
        assertEquals("RC-0201", ((TextView) record.findViewById(R.id.text_payment_name)).getText().toString());
        // An offset with no refund: the offset and balance rows show, the refund row does not.
        View first = list.getAdapter().getView(0, null, list);
        // Measures at an exact width of 1000 with an unspecified height (spec 0), then lays out,
        // so the height checks below reflect what is really shown.
        first.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        first.layout(0, 0, 1000, first.getMeasuredHeight());
        assertEquals(View.GONE, first.findViewById(R.id.rl_03).getVisibility());
        assertEquals("$300.00", ((TextView) first.findViewById(R.id.tv_offset_value)).getText().toString());
        assertTrue(first.findViewById(R.id.tv_offset_value).getHeight() > 0);
        assertTrue(first.findViewById(R.id.tv_balance_value).getHeight() > 0);

        // The deposit row's download saves as deposit_502.pdf.
        assertEquals("deposit_502.pdf", download(list.getAdapter().getView(0, null, list), R.id.text_invoice_detail_download).getName());
        assertTrue(download(record, R.id.text_payment_download).length() > 0);
        // The record's download asks the record PDF with type=1 and yields a non-empty file.
        assertTrue(server.received.contains("GET /api/record/801/pdf/?type=1"));
    }

    @Test
    public void creditAsksTheCreditPdf() throws Exception {
        NewCreditsDetailActivity credit = open("credits", 0, 1);
        assertEquals("Credit note", ((TextView) credit.findViewById(R.id.text_time)).getText().toString());
        ListView list = credit.findViewById(R.id.lv_payment_history);
        // Row 0 is read without waiting for records, and the credit's own download saves as
        // credit_601.pdf.
        assertEquals("credit_601.pdf", download(list.getAdapter().getView(0, null, list), R.id.text_invoice_detail_download).getName());
    }
}
