package com.zenvetia.diibear.module.financenew.egiro;

import android.view.View;
import android.widget.PopupWindow;

class SubmitGiroChildAndSiblingGiroActivity$4 implements View.OnClickListener {
    PopupWindow popupWindow;
    SubmitGiroChildAndSiblingGiroActivity$4() {
    }

    /**
     * popupWindow must be assigned before a click arrives, since the constructor leaves it null.
     */
    @Override
    public void onClick(View view) {
      this.popupWindow.dismiss();
    }
  }
