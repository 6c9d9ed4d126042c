package com.zenvetia.diibear.module.newassessment.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MonentItem;

/**
 * What the moment list's copy-and-translate popup acts on: the list's adapter, the popup while it
 * shows, and its two actions. A translation is asked of the school's server and shown under the
 * translation label.
 */
public class MomentMenuHandler {
    final BaseQuickAdapter<MonentItem, ?> adapter;
    PopupWindow popupWindow;

    public MomentMenuHandler(BaseQuickAdapter<MonentItem, ?> adapter) {
        this.adapter = adapter;
    }

    /** Puts the text of view, a TextView, on the clipboard. */
    void copyText(View view) {
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextView) view).getText()));
    }

    void showTranslation(String caption, String comments, final TextView target) {
        JsonObject params = new JsonObject();
        params.addProperty("text", TextUtils.isEmpty(comments) ? caption : caption + "\n" + comments);
        HttpClient.postJson("/api/translate/", params, target.getContext(), new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                return JsonParser.parseString(response).getAsJsonObject().get("data").getAsString();
            }

            @Override
            public void onSuccess(String translation) {
                target.setText(target.getContext().getString(R.string.translation_completed, translation));
            }
        });
    }
}
