/*
 * A bottom sheet that offers eGHL payment for one invoice. Its pay view posts the EGHLMY request
 * for that invoice's credentials. On success with a merchant URL, it opens MainWebActivity on that
 * URL. Its cancel view closes the sheet. The caller supplies the layout, which must contain
 * tv_cancel and tv_pay_eghl.
 */
package com.zenvetia.diibear.module.finance.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.util.JsonUtil;

/**
 * The eGHL (EGHLMY) payment sheet at the bottom of the screen: "Pay" asks the server for the
 * invoice's eGHL credentials and opens the payment page; "Cancel" closes it.
 */
public class ButtomDialogView extends Dialog {

    /**
     * cancelable lets the back key close the sheet; backCancelable lets a tap outside it do so.
     */
    public ButtomDialogView(final Context context, View view, boolean cancelable, boolean backCancelable, final int invoiceId) {
        super(context);
        setContentView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(backCancelable);
        // Anchors the sheet to the bottom edge, full width and as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancel only closes the sheet and sends no request.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_pay_eghl).setOnClickListener(v -> {
            ArrayMap<String, String> param = new ArrayMap<>();
            param.put("epayment", "EGHLMY");
            // invoiceId fills the %1$d, so invoice 42 posts to
            // /api/invoice/42/get_epayment_credentials/.
            HttpClient.post(String.format("/api/invoice/%1$d/get_epayment_credentials/", invoiceId), param, context,
                    new HttpClient.ResponseCallback<KipPayment>() {
                        @Override
                        public KipPayment parseResponse(String response) {
                            return JsonUtil.fromJson(JsonParser.parseString(response), KipPayment.class);
                        }

                        @Override
                        public void onSuccess(KipPayment credentials) {
                            // Without a merchant URL nothing opens, but the sheet still closes
                            // below.
                            if (credentials != null && credentials.getMerchant_url() != null) {
                                context.startActivity(new Intent(context, MainWebActivity.class)
                                        .putExtra("html", credentials.getMerchant_url()));
                            }
                            // Runs whether or not the page was opened, so every successful reply
                            // closes the sheet.
                            dismiss();
                        }
                    });
        });
    }
}
