package com.zenvetia.diibear.module.financenew.adapter;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewCreditsAdapterTest {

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
        assertEquals(1, adapter.getHeaderId(1));
        adapter.setBalance(0, 30);
        assertEquals(30, adapter.getHeaderId(1));
        assertEquals(0, adapter.getHeaderId(0));
    }
}
