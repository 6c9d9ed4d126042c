/*
 * Loads one proof by its "id" and shows its image and creation date under the title from "name".
 * Its change button, unless hide_action is set, only works after the proof has loaded. It then
 * opens ProofActivity for the proof's invoice and amount, and closes this screen.
 */
package com.zenvetia.diibear.module.finance;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.ImageLoader;
import com.zenvetia.diibear.view.TitleBar;

/**
 * Shows an uploaded proof of payment, the proof "id": its image and when it was sent. Its change
 * action uploads another one for the same invoice; "hide_action" hides it.
 */
public class ProofModifyActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_proof_modify;
    }

    @Override
    protected void initData() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getIntent().getStringExtra("name"));
        final View change = findViewById(R.id.btn_change);
        // The button is visible by default when the extra is absent.
        change.setVisibility(getIntent().getBooleanExtra("hide_action", false) ? View.GONE : View.VISIBLE);
        HttpClient.get(String.format("/api/proof/%1$d/", getIntent().getIntExtra("id", 0)), this,
                new HttpClient.ResponseCallback<JsonObject>() {
                    @Override
                    public JsonObject parseResponse(String response) {
                        // Takes the data object directly. The reply's other fields are not read.
                        return JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("data");
                    }

                    @Override
                    public void onSuccess(final JsonObject proof) {
                        ImageLoader.loadImage(ProofModifyActivity.this, proof.get("image").getAsString(), findViewById(R.id.iv_proof));
                        ((TextView) findViewById(R.id.tv_date)).setText(proof.get("date_created").getAsString());
                        // The listener is attached only here, so a tap before the proof loads does
                        // nothing.
                        change.setOnClickListener(v -> {
                            startActivity(new Intent(ProofModifyActivity.this, ProofActivity.class)
                                    .putExtra("id", proof.get("invoice").getAsInt())
                                    .putExtra("student_id", getIntent().getIntExtra("student_id", 0))
                                    .putExtra("name", getIntent().getStringExtra("name"))
                                    .putExtra("amount", proof.get("amount").getAsString()));
                            // Finishing here means back from the new upload screen skips this one.
                            finish();
                        });
                    }
                });
    }
}
