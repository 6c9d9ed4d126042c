/*
 * Handles taps on the two items of a message popup menu and passes the work to the shared
 * MomentMenuHandler. Copy passes the tagged content view to the handler. Translation looks up the
 * item by its tagged position and uses that item's first photo's caption and comments. After
 * either tap, the popup is dismissed if the handler holds one.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MonentItem;

class MomentMenuListener implements View.OnClickListener {
	final MomentMenuHandler handler;

	MomentMenuListener(MomentMenuHandler handler) {
		this.handler = handler;
	}

	public void onClick(View view) {
		MonentItem msg;
		switch (view.getId()) {
			case R.id.text_msg_menu_copy:
				handler.copyText((View) view.getTag(R.id.tag));
				break;
			case R.id.text_msg_menu_translation:
				View content = (View)view.getTag(R.id.tag);
				// The R.id.tag_view tag must hold an Integer position, because it is unboxed here
				// before content is checked.
				int position = (Integer)view.getTag(R.id.tag_view);
				if(content !=null){
					msg = handler.adapter.getItem(position);
					// Items without photos get no translation, but the popup is still dismissed.
					if(msg.getMonentPhotos().size() >0){
						handler.showTranslation(msg.getMonentPhotos().get(0).getCaption(),msg.getMonentPhotos().get(0).getComments(), (TextView)content);
					}

				}
				break;
		}

		// This runs for every click, including ids not handled by the switch.
		if (handler.popupWindow != null) {
			handler.popupWindow.dismiss();
		}

	}

}
