package com.zenvetia.diibear.module.newsurvey.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetia.diibear.R;

/**
 * A dialog asking for a remark: an optional title, the remark's prompt, a text box and cancel and
 * confirm buttons. The buttons only call the listener; the listener dismisses the dialog.
 */
public class PurchaseApplyDialog extends Dialog {
    private final TextView title;
    private final TextView remarkTitle;
    private final EditText remark;
    private final TextView cancel;
    private final TextView confirm;
    private RemarkDialogListener listener;

    public interface RemarkDialogListener {
        void onConfirm();

        void onCancel();
    }

    public PurchaseApplyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_purchase_apply);
        title = findViewById(R.id.tv_dialog_title);
        remarkTitle = findViewById(R.id.tv_remark_title);
        remark = findViewById(R.id.et_remark);
        cancel = findViewById(R.id.tv_cancel);
        confirm = findViewById(R.id.tv_confirm);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    /** An empty title hides the title line. */
    public void setTitleText(String text) {
        title.setText(text);
        title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** A negative type keeps the text box's default. */
    public void setInputType(int type) {
        if (type >= 0) {
            remark.setInputType(type);
        }
    }

    public void setRemarkTitle(String text) {
        remarkTitle.setText(text);
    }

    public void setRemark(String text) {
        remark.setText(text);
    }

    public String getRemark() {
        return remark.getText().toString().trim();
    }

    public void setCancelText(String text) {
        cancel.setText(text);
    }

    public void setConfirmText(String text) {
        confirm.setText(text);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setRemarkDialogListener(RemarkDialogListener listener) {
        this.listener = listener;
    }
}
