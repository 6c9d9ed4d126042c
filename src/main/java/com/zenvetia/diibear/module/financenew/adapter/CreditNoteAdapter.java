/*
 * Binds each credit note to a row showing its credit number and its amount, placed after the
 * stored currency symbol and formatted by MoneyFormatUtil.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.RefundListBean;
import com.zenvetia.diibear.util.MoneyFormatUtil;
import com.zenvetia.diibear.util.PrefUtil;

import java.util.List;

public class CreditNoteAdapter extends BaseQuickAdapter<RefundListBean.DataBean.ResultsBean.CreditNotesBean, BaseViewHolder> {

    public CreditNoteAdapter(int layoutResId, @Nullable List<RefundListBean.DataBean.ResultsBean.CreditNotesBean> data, Context context) {
        super(layoutResId, data);
    }

    /**
     * The amount string is parsed with Double.valueOf before formatting, so it must hold a number.
     */
    @Override
    protected void convert(BaseViewHolder helper, RefundListBean.DataBean.ResultsBean.CreditNotesBean item) {
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getCredit_no());
        ((TextView) helper.getView(R.id.tv_amounr)).setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(Double.valueOf(item.getAmount())
        ));
    }
}
