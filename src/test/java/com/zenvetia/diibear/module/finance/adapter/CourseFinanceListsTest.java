/*
 * Hosts each course finance adapter on a plain activity with models built from JSON, and checks
 * rows, labels, colours and what clicks hand on. It covers the course invoice list, the course
 * credit list with sticky headers, the credit detail and the invoice detail. Due dates come from
 * day, so the due and overdue wording does not depend on the date of the run. taps collects what
 * each click listener receives.
 */
package com.zenvetia.diibear.module.finance.adapter;

import static com.zenvetia.diibear.ListHost.json;
import static com.zenvetia.diibear.ListHost.row;
import static com.zenvetia.diibear.ListHost.shown;
import static com.zenvetia.diibear.ListHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.zenvetia.diibear.ListHost;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.model.CreditsDetails;
import com.zenvetia.diibear.model.Finance;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.model.Receipt;
import com.zenvetia.diibear.module.finance.ProofActivity;
import com.zenvetia.diibear.module.finance.ProofModifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The course invoice and credit lists and the credit and invoice details of the course screens. */
@RunWith(RobolectricTestRunner.class)
public class CourseFinanceListsTest {
    /**
     * Each test gets a new activity, because JUnit makes a new instance for each test method.
     */
    private final Activity activity = ListHost.activity();
    private final List<Object> taps = new ArrayList<>();

    /**
     * Gives today plus fromToday days as yyyy-MM-dd; day(-2) is two days ago, which
     * CourseInvoiceAdapter shows as "Overdue by 2 days".
     */
    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(fromToday)));
    }

    private static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void courseInvoicesShowPaidDueAndOverdue() {
        // Worked cases: INV-1 is fully paid with balance 0. INV-2, due in three days, has 80 minus
        // 30, leaving 50 unpaid. INV-3, two days late, has its whole 30 unpaid.
        ArrayList<Invoice> invoices = json("[{'invoice_no':'INV-1','date_due':'" + day(-9) + "','total_amount':120,'paid_amount':120,'balance':'0'},"
                + "{'invoice_no':'INV-2','date_due':'" + day(3) + "','total_amount':80,'paid_amount':30,'balance':'50'},"
                + "{'invoice_no':'INV-3','date_due':'" + day(-2) + "','total_amount':30,'paid_amount':0,'balance':'30'}]",
                new TypeToken<ArrayList<Invoice>>() {}.getType());
        CourseInvoiceAdapter adapter = new CourseInvoiceAdapter(invoices);
        adapter.setItemClickListener((view, position) -> taps.add(position));
        RecyclerView list = ListHost.show(activity, adapter);

        assertEquals("Paid", text(row(list, 0), R.id.text_invoice_item_status));
        assertEquals("120.00", text(row(list, 0), R.id.text_invoice_item_amount));
        // A paid row hides its unpaid line.
        assertFalse(shown(row(list, 0), R.id.text_invoice_item_unpaid_amount));
        assertEquals("Due in 3 days", text(row(list, 1), R.id.text_invoice_item_status));
        assertEquals("Unpaid 50.00", text(row(list, 1), R.id.text_invoice_item_unpaid_amount));
        // The unpaid amount's colour tells due rows from overdue ones.
        assertEquals(activity.getColor(R.color.color_invoice_due), color(row(list, 1), R.id.text_invoice_item_unpaid_amount));
        assertEquals("Overdue by 2 days", text(row(list, 2), R.id.text_invoice_item_status));
        assertEquals(activity.getColor(R.color.color_invoice_over_due), color(row(list, 2), R.id.text_invoice_item_unpaid_amount));
        assertEquals("INV-3", text(row(list, 2), R.id.text_invoice_item_name));

        // The click listener gets the adapter position, here 2.
        row(list, 2).performClick();
        assertEquals(Arrays.asList(2), taps);
    }

    @Test
    public void courseCreditsShowStatusUnderTheirTotals() {
        // Two credits with different headType values, 30 and 12, one of type 0 and one of type 1.
        List<CreditRsp.ResultsBean> credits = json("[{'credit_no':'DEP-1','date_due':'2024-05-01','balance':'30.50','status':0,'type':0,'headType':30},"
                + "{'credit_no':'CN-2','date_due':'2024-05-03','balance':'12.25','status':6,'type':1,'headType':12}]",
                new TypeToken<List<CreditRsp.ResultsBean>>() {}.getType());
        CourseICreditsAdapter adapter = new CourseICreditsAdapter(credits);
        adapter.setItemClickListener((view, position) -> taps.add(position));
        RecyclerView list = ListHost.show(activity, adapter);
        list.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        // The two totals feed the headers. The header of position 0 shows 30.5 as "Deposits:
        // 30.50", and that of position 1 shows 12.25 as "Payments: 12.25".
        adapter.setTotals(30.5, 12.25);

        // For these rows, status 0 reads "Fully offset" and status 6 reads "Unpaid".
        assertEquals("Fully offset", text(row(list, 0), R.id.text_invoice_item_status));
        assertEquals("30.50", text(row(list, 0), R.id.text_invoice_item_amount));
        assertEquals("Unpaid", text(row(list, 1), R.id.text_invoice_item_status));
        assertEquals("CN-2", text(row(list, 1), R.id.text_invoice_item_name));
        // each row starts a group, so the decoration leaves a header's room above both
        assertTrue(list.getLayoutManager().getDecoratedTop(row(list, 1)) < row(list, 1).getTop());
        // The header holder is made and bound directly so that its text can be read for each
        // position.
        CourseICreditsAdapter.CreditsListHeaderHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 0);
        assertEquals("Deposits: 30.50", header.text_head.getText().toString());
        adapter.onBindHeaderViewHolder(header, 1);
        assertEquals("Payments: 12.25", header.text_head.getText().toString());

        row(list, 1).performClick();
        assertEquals(Arrays.asList(1), taps);
    }

    @Test
    public void creditDetailLabelsItsRecordsAndHandsOverWhatToDownload() {
        CreditRsp.ResultsBean credit = json("{'credit_no':'ADV-7','date_created':'2024-05-01','total_amount':'100','offset':'0','refund':'20','balance':'80.00','status':4,'type':1}",
                CreditRsp.ResultsBean.class);
        ArrayList<CreditsDetails> records = json("[{'type':0,'refund_no':'RF-1','total_amount':'20.00','date_created':'2024-05-02'},"
                + "{'type':1,'receipt_no':'RC-2','total_amount':'100.00','date_created':'2024-05-01'}]", new TypeToken<ArrayList<CreditsDetails>>() {}.getType());
        // A ListView adapter where position 0 is the credit itself and the later positions are its
        // records.
        ListView list = new ListView(activity);
        CreditAdapter adapter = new CreditAdapter(records, credit, view -> taps.add(view.getTag(R.id.tag_obj)));
        list.setAdapter(adapter);
        activity.setContentView(list);

        View head = adapter.getView(0, null, list);
        // Credit type 1 reads "Advance payment", and status 4 reads "Partially offset".
        assertEquals("Advance payment", text(head, R.id.text_invoice_detail_type));
        assertEquals("100.00", text(head, R.id.text_invoice_detail_total));
        assertEquals("Partially offset", text(head, R.id.text_invoice_detail_status));
        // With offset "0", the offset tag is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, head.findViewById(R.id.tv_offset_tag).getVisibility());
        assertEquals("20", text(head, R.id.tv_refund_value));
        assertEquals("80.00", text(head, R.id.tv_balance_value));
        View refund = adapter.getView(1, null, list);
        View receipt = adapter.getView(2, null, list);
        // Record type 0 is labelled Refund and type 1 Receipt, each numbered by its place among
        // the records.
        assertEquals("Refund#1 RF-1", text(refund, R.id.text_payment_index) + " " + text(refund, R.id.text_payment_name));
        assertEquals("Receipt#2 RC-2", text(receipt, R.id.text_payment_index) + " " + text(receipt, R.id.text_payment_name));

        head.findViewById(R.id.text_invoice_detail_download).performClick();
        receipt.findViewById(R.id.text_payment_download).performClick();
        // Each download click passes the view's tag_obj to the listener: the credit from the
        // header, and the record from the receipt row.
        assertEquals(Arrays.asList(credit, records.get(1)), taps);
    }

    @Test
    public void invoiceDetailShowsItemsPaymentsAndOpensTheProofScreens() {
        Invoice invoice = json("{'id':31,'student':12,'invoice_no':'INV-31','date_created':'2024-05-01','date_due':'" + day(-1) + "','total_amount':100,'paid_amount':60,'balance':'40'}", Invoice.class);
        Finance detail = json("{'results':[{'id':9,'receipt_no':'RC-9','payment':'60.00','date_created':'2024-05-02','proof_id':5,'student':12}],"
                + "'item_list':[{'description':'Tuition','amount':105},{'description':'Sibling discount','amount':-5}]}", Finance.class);
        ListView list = new ListView(activity);
        // The rows come from the detail's results, the invoice fills the header, and proof screens
        // are started from activity, which is where the test reads them.
        ReceiptAdapter adapter = new ReceiptAdapter(new ArrayList<>(detail.getResults()), invoice, view -> taps.add(view.getTag(R.id.tag_obj)), activity);
        adapter.setItemList(detail.getItem_list());
        adapter.setCurrencySymbol("$");
        adapter.setShowProof(true);
        list.setAdapter(adapter);
        activity.setContentView(list);

        View head = adapter.getView(0, null, list);
        // The header view is laid out at the host's width before its nested item list is read.
        ListHost.layout(head);
        assertEquals("INV-31", text(head, R.id.text_invoice_detail_name));
        // Total 100, paid 60 and balance 40, each with the "$" set by setCurrencySymbol.
        assertEquals("$100.00 $60.00 $40.00", text(head, R.id.text_invoice_detail_total) + " " + text(head, R.id.text_invoice_detail_paid)
                + " " + text(head, R.id.text_invoice_detail_balance));
        // Due yesterday gives the singular "1 day".
        assertEquals("Overdue by 1 day", text(head, R.id.text_invoice_detail_status));
        assertNotNull(head.findViewById(R.id.text_invoice_detail_status).getBackground());
        RecyclerView items = head.findViewById(R.id.rv_pay_list);
        // Item 1 has amount -5, shown with the minus sign before the symbol.
        assertEquals("Sibling discount -$5.00", text(row(items, 1), R.id.tv_name) + " " + text(row(items, 1), R.id.tv_amounr));
        View payment = adapter.getView(1, null, list);
        assertEquals("Payment#1 RC-9 60.00", text(payment, R.id.text_payment_index) + " " + text(payment, R.id.text_payment_name)
                + " " + text(payment, R.id.text_payment_amount));

        head.findViewById(R.id.text_proof).performClick();
        // The header's proof link starts ProofActivity with the invoice id, the student and the
        // balance.
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProofActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(31, upload.getIntExtra("id", 0));
        assertEquals(12, upload.getIntExtra("student_id", 0));
        assertEquals("$40.00", upload.getStringExtra("amount"));
        // A payment with proof_id 5 opens that proof in ProofModifyActivity with hide_action set.
        payment.findViewById(R.id.text_proof).performClick();
        Intent proof = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProofModifyActivity.class.getName(), proof.getComponent().getClassName());
        assertEquals(5, proof.getIntExtra("id", 0));
        assertTrue(proof.getBooleanExtra("hide_action", false));
        payment.findViewById(R.id.text_payment_download).performClick();
        // The proof clicks start screens without reaching the listener, so the download's Receipt
        // is the first tap.
        assertEquals("RC-9", ((Receipt) taps.get(0)).getReceiptNo());
    }
}
