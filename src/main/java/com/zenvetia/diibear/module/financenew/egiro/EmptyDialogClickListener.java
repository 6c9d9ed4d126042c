/*
 * Dialog click listener whose onClick ignores both the dialog and the pressed button.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
