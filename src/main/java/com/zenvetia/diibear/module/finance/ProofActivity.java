/*
 * Lets the guardian pick one image as proof of payment and post it for an invoice. initData shows
 * the title and balance, and wires the image view to open the gallery and the upload button to
 * upload(). onActivityResult stores the chosen path and shows a preview. upload() sends the image
 * with the student id while a loading dialog covers the request.
 */
package com.zenvetia.diibear.module.finance;

import android.content.Intent;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.ImageLoader;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.engine.ImageEngineFactory;
import com.zenvetia.diibear.view.TitleBar;

import java.util.List;

/**
 * Uploads a proof of payment for an invoice: the guardian picks an image from the gallery and
 * sends it. Extras: the invoice "id", its "student_id", the title "name" and the balance "amount".
 */
public class ProofActivity extends BaseActivity {
    /**
     * Request code used both to launch the gallery and in onActivityResult. The two must match, or
     * the pick is never seen.
     */
    private static final int PICK_IMAGE = 188;
    /**
     * Null until an image is chosen. upload refuses to send without it.
     */
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_proof;
    }

    @Override
    protected void initData() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getIntent().getStringExtra("name"));
        // Some callers pass the shown balance with its symbol, others the bare number.
        String amount = getIntent().getStringExtra("amount");
        String symbol = PrefUtil.getString("currency_symbol");
        ((TextView) findViewById(R.id.tv_amount)).setText(amount.startsWith(symbol) ? amount : symbol + amount);
        findViewById(R.id.iv_proof).setOnClickListener(v -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngineFactory.getInstance())
                .maxSelectNum(1)
                .selectionMode(1)
                .forResult(PICK_IMAGE));
        findViewById(R.id.btn_upload).setOnClickListener(v -> upload());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled pick leave any earlier choice in place.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            // Only the first item is used. maxSelectNum(1) allows no more than one.
            if (!picked.isEmpty()) {
                imagePath = picked.get(0).getPath();
                ImageLoader.loadImage(this, imagePath, findViewById(R.id.iv_proof));
            }
        }
    }

    private void upload() {
        if (imagePath == null) {
            showToast(R.string.proof_choose_image);
            return;
        }
        ArrayMap<String, String> form = new ArrayMap<>();
        // A missing extra sends 0, here and for the invoice id below.
        form.put("student", String.valueOf(getIntent().getIntExtra("student_id", 0)));
        form.put("file", imagePath);
        // The invoice id fills the path, so id 7 gives /api/invoice/7/proof/.
        HttpClient.post(String.format("/api/invoice/%1$d/proof/", getIntent().getIntExtra("id", 0)), form, this,
                new HttpClient.ResponseCallback<Object>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        showToast(R.string.proof_uploaded);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String body) {
                        super.onFailure(statusCode, message, body);
                        // Shows the server's message after the base handling in super.
                        showToast(message);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading dialog that onStart opened.
                        hideLoading();
                    }
                });
    }
}
