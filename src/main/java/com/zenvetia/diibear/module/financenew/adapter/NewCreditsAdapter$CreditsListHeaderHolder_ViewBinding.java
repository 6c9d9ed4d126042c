/*
 * Binds the header holder's text_head field to the R.id.text_head view found inside the given
 * source view. unbind later nulls that field and the stored target, so the holder stops referring
 * to the view.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class NewCreditsAdapter$CreditsListHeaderHolder_ViewBinding implements Unbinder {
  private NewCreditsAdapter.CreditsListHeaderHolder target;

  @UiThread
  public NewCreditsAdapter$CreditsListHeaderHolder_ViewBinding(
      NewCreditsAdapter.CreditsListHeaderHolder target, View source) {
    this.target = target;
    target.text_head = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_head, "field 'text_head'", CustomerTextView.class);
  }

  @Override
  public void unbind() {
    NewCreditsAdapter.CreditsListHeaderHolder target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_head = null;
  }
}
