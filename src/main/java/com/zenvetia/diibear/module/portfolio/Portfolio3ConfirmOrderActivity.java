/*
 * Loads the portfolio whose id comes in the "id" extra, fills the content and price texts, and
 * only then enables the order button. A tap posts an empty form to the portfolio's order path and
 * shows the new order's id. The loading view spans that post, and errors from either request are
 * shown as messages.
 */
package com.zenvetia.diibear.module.portfolio;

import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.MoneyFormatUtil;
import com.zenvetia.diibear.util.PrefUtil;

/**
 * Orders a printed copy of the portfolio of the "id" extra: shows what is printed and its price,
 * and places the order. No payment is taken here; the order is placed unpaid.
 */
public class Portfolio3ConfirmOrderActivity extends BaseActivity {
    private int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio_order;
    }

    @Override
    protected void initData() {
        // A missing extra leaves -1, so the requests go to /api/portfolio/-1/.
        id = getIntent().getIntExtra("id", -1);
        final TextView order = findViewById(R.id.tv_order);
        // Kept disabled until the portfolio loads, so a failed load never allows an order.
        order.setEnabled(false);
        order.setOnClickListener(v -> placeOrder());
        HttpClient.get("/api/portfolio/" + id + "/", this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String response) {
                return JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("data");
            }

            // The price text gets the image count and the currency symbol joined with the
            // formatted print_price.
            @Override
            public void onSuccess(JsonObject portfolio) {
                ((TextView) findViewById(R.id.tv_content)).setText(portfolio.get("content").getAsString());
                ((TextView) findViewById(R.id.tv_price)).setText(getString(R.string.portfolio_print_price,
                        portfolio.getAsJsonArray("images").size(),
                        PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(portfolio.get("print_price").getAsDouble())));
                order.setEnabled(true);
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        });
    }

    private void placeOrder() {
        // The body is empty; the id in the path is all the order carries.
        HttpClient.post("/api/portfolio/" + id + "/order/", new ArrayMap<String, String>(), this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public JsonObject parseResponse(String response) {
                return JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("order");
            }

            @Override
            public void onSuccess(JsonObject order) {
                // Disabled again after success so this screen cannot place a second order; after
                // an error the button stays enabled for a retry.
                findViewById(R.id.tv_order).setEnabled(false);
                ((TextView) findViewById(R.id.tv_result)).setText(getString(R.string.portfolio_order_placed, order.get("id").getAsInt()));
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        });
    }
}
