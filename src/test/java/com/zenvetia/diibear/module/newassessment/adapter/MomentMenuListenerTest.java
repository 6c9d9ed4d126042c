/*
 * A Robolectric test of the moment list's long-press popup. It builds a BaseQuickAdapter over two
 * moments and a MomentMenuHandler around it. It wires a hand-made two-item menu to
 * MomentMenuListener, with the same tags a long press would set. Copy puts the tagged text view's
 * text on the clipboard and dismisses the popup. Translation dismisses it, posts to the translate
 * endpoint and writes "Translation: " followed by the first photo's caption and comments into the
 * text view.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import static com.zenvetia.diibear.ListHost.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.ListHost;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MonentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

/** The moment list's copy-and-translate popup. */
@RunWith(RobolectricTestRunner.class)
public class MomentMenuListenerTest {

    @Test
    public void popupCopiesTheTextAndTranslatesTheFirstPhoto() throws Exception {
        // Translation goes through the backend, so the server is started and signed into. The
        // server's request log is kept for the last assertion.
        BackendServer server = Backend.start();
        Backend.signIn();
        Activity activity = ListHost.activity();
        // Moment 1 has two photos. Only the first photo's caption and comments are expected in the
        // translated text; moment 0 has none.
        List<MonentItem> moments = json("[{'caption':'Art day'},{'caption':'Garden walk','monentPhotos':[{'caption':'Planting seeds','comments':'Leo watered the beans'},"
                + "{'caption':'Second photo','comments':'-'}]}]", new TypeToken<List<MonentItem>>() {}.getType());
        // the moment list's adapter, as the list screen would hold it
        BaseQuickAdapter<MonentItem, BaseViewHolder> adapter = new BaseQuickAdapter<MonentItem, BaseViewHolder>(android.R.layout.simple_list_item_1, moments) {
            @Override
            protected void convert(BaseViewHolder helper, MonentItem item) {
                helper.setText(android.R.id.text1, item.getCaption());
            }
        };
        // The listener reaches the moment list only through the handler it is given.
        MomentMenuHandler handler = new MomentMenuHandler(adapter);
        TextView content = new TextView(activity);
        content.setText("Garden walk");

        // the popup of a long press on moment 1's text: copy carries the text view, translation also the position
        TextView copy = new TextView(activity);
        copy.setId(R.id.text_msg_menu_copy);
        copy.setTag(R.id.tag, content);
        TextView translate = new TextView(activity);
        translate.setId(R.id.text_msg_menu_translation);
        translate.setTag(R.id.tag, content);
        // Position 1 selects the "Garden walk" moment, the only one with photos.
        translate.setTag(R.id.tag_view, 1);
        LinearLayout menu = new LinearLayout(activity);
        menu.addView(copy);
        menu.addView(translate);
        MomentMenuListener listener = new MomentMenuListener(handler);
        copy.setOnClickListener(listener);
        translate.setOnClickListener(listener);
        // The popup is assigned straight to the handler's field, which is where the listener
        // dismisses it.
        handler.popupWindow = new PopupWindow(menu, 400, 200);
        // The anchor view must be in the activity's window before showAtLocation; idling lets the
        // popup actually show.
        activity.setContentView(content);
        handler.popupWindow.showAtLocation(content, Gravity.CENTER, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Garden walk", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copy also dismisses the popup, which is why it is shown again before the translation
        // tap.
        assertFalse(handler.popupWindow.isShowing());

        handler.popupWindow.showAtLocation(content, Gravity.CENTER, 0, 0);
        translate.performClick();
        assertFalse(handler.popupWindow.isShowing());
        // The translation arrives asynchronously, so the test polls for the expected text before
        // checking that the server saw the POST.
        Backend.await(() -> content.getText().toString().equals("Translation: Planting seeds\nLeo watered the beans"));
        assertTrue(server.received.contains("POST /api/translate/"));
    }
}
