package com.zenvetia.diibear.module.financenew.egiro;

import android.view.View;
import android.widget.PopupWindow;

/**
 * popupWindow must be assigned before any click, or onClick throws a NullPointerException.
 */
class SubmitManualChildAndSiblingGiroActivity$5 implements View.OnClickListener {
  PopupWindow popupWindow;

  @Override
  public void onClick(View paramView) {
    this.popupWindow.dismiss();
  }
}
