package com.zenvetia.diibear.module.newassessment.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MonentItem;

/**
 * What the moment list's copy-and-translate popup acts on: the list's adapter, the popup while it
 * shows, and its two actions. No translation service is in this code, so a translation shows the
 * caption and comments as they are, under the translation label.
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

    void showTranslation(String caption, String comments, TextView target) {
        String text = TextUtils.isEmpty(comments) ? caption : caption + "\n" + comments;
        target.setText(target.getContext().getString(R.string.translation_completed, text));
    }
}
