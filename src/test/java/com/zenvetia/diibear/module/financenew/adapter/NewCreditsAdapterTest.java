/*
 * Checks two finance list adapters under Robolectric. It asserts which header id NewCreditsAdapter
 * gives a credit row before and after setBalance, and that the invoice header from
 * NewReceiptAdapter shows its status badge, visible and with a background.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.ListHost;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewCreditsAdapterTest {

    /**
     * Builds a row from JSON holding only credit_no, which is "DEP-1" for type 0 and "CN-1" for
     * any other type. Type and head total are then set through setters, so the grouping inputs do
     * not depend on JSON parsing.
     */
    private static CreditRsp.ResultsBean row(int type, long total) {
        JsonObject json = new JsonObject();
        json.addProperty("credit_no", type == 0 ? "DEP-1" : "CN-1");
        CreditRsp.ResultsBean row = JsonUtil.fromJson(json, CreditRsp.ResultsBean.class);
        row.setType(type);
        row.setHeadType(total);
        return row;
    }

    @Test
    public void rowsGroupByTheirTotalOnceEitherTotalIsSetElseByKind() {
        NewCreditsAdapter adapter = new NewCreditsAdapter(Arrays.asList(row(0, 0), row(1, 30)));
        // Before any balance is set, the second row (type 1, head total 30) is expected under
        // header id 1, its type, not 30.
        assertEquals(1, adapter.getHeaderId(1));
        // After setBalance(0, 30) the expected ids become the head totals: 30 for the second row
        // and 0 for the first.
        adapter.setBalance(0, 30);
        assertEquals(30, adapter.getHeaderId(1));
        assertEquals(0, adapter.getHeaderId(0));
    }

    @Test
    public void invoiceDetailHeaderShowsItsStatusOnItsBadge() {
        Invoice invoice = ListHost.json("{'invoice_no':'INV-1','date_due':'2024-01-01','total_amount':100,'paid_amount':0,'balance':'100'}", Invoice.class);
        Activity activity = ListHost.activity();
        // Position 0 of an adapter with an empty row list is built as the header, with a real
        // ListView as parent so the layout inflates against a parent.
        View head = new NewReceiptAdapter(new ArrayList<>(), invoice, null, activity).getView(0, null, new ListView(activity));
        assertEquals(View.VISIBLE, head.findViewById(R.id.text_invoice_detail_status).getVisibility());
        assertNotNull(head.findViewById(R.id.text_invoice_detail_status).getBackground());
    }
}
