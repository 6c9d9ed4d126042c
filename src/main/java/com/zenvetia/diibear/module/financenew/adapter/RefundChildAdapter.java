/*
 * Binds one row per refund entry: status 1 shows the filled-in payment line and a refund button,
 * and any other status shows the not-filled marker and a reset button. Taps on both buttons reach
 * the BaseQuickAdapter item child click listener. When the account has exactly one child, the
 * name, the image and the not-filled marker are hidden after the status branch, which overrides
 * it.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.RefundIsNewShowBean;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.List;

public class RefundChildAdapter extends BaseQuickAdapter<RefundIsNewShowBean.DataBean.ResultsBean, BaseViewHolder> {

    public RefundChildAdapter(@Nullable List<RefundIsNewShowBean.DataBean.ResultsBean> data) {
        super(R.layout.refund_more_child, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final RefundIsNewShowBean.DataBean.ResultsBean item) {

        helper.setText(R.id.total_name, item.getName());
        CustomerTextView name = helper.getView(R.id.total_name);

        ImageView image = helper.getView(R.id.is_add_iv);
        TextView no_fill = helper.getView(R.id.no_fill);
        TextView payMethod = helper.getView(R.id.tv_finance_middle);
        TextView refund = helper.getView(R.id.refund);
        TextView reset = helper.getView(R.id.btn_reset_password);

        // Both branches set all five views, so a recycled row does not keep the visibility of the
        // other status.
        if (item.getStatus() == 1) {
            image.setVisibility(View.VISIBLE);
            no_fill.setVisibility(View.GONE);
            payMethod.setVisibility(View.VISIBLE);
            refund.setVisibility(View.VISIBLE);
            reset.setVisibility(View.GONE);
            // Without an account object, the line is left empty.
            if (item.getAccountX() != null) {
                // The payment line joins method, bank and account with hyphens, giving
                // "method-bank-account".
                payMethod.setText(item.getAccountX().getPay_method() + "-" + item.getAccountX().getBank() + "-" + item.getAccountX().getAccount());
            } else {
                payMethod.setText("");
            }
        } else {

            image.setVisibility(View.GONE);
            no_fill.setVisibility(View.VISIBLE);
            payMethod.setVisibility(View.GONE);
            refund.setVisibility(View.GONE);
            reset.setVisibility(View.VISIBLE);
        }

        // Registered on every bind so the adapter's item child click listener receives taps on the
        // refund and reset buttons.
        helper.addOnClickListener(R.id.refund);
        helper.addOnClickListener(R.id.btn_reset_password);
        // Runs after the status branch so that, with exactly one child, it overrides the image and
        // no_fill visibility set there.
        if (AppGlobals.UserManager != null && AppGlobals.UserManager.getChildren() != null
                && AppGlobals.UserManager.getChildren().size() == 1) {
            name.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            no_fill.setVisibility(View.GONE);
        }



    }

}
