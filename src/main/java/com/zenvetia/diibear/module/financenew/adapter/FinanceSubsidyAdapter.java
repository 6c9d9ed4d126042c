/*
 * Binds subsidy entries to rows showing a description and the received amount over the receivable
 * amount, each after the stored currency symbol.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Finance;
import com.zenvetia.diibear.util.MoneyFormatUtil;
import com.zenvetia.diibear.util.PrefUtil;

import java.util.List;

public class FinanceSubsidyAdapter extends BaseQuickAdapter<Finance.SubsidyListBean, BaseViewHolder> {

    public FinanceSubsidyAdapter(int layoutResId, @Nullable List<Finance.SubsidyListBean> data, Context context) {
        super(layoutResId, data);
    }

    /**
     * Both amounts are strings parsed with Double.valueOf, so a received 10 and a receivable 25
     * give the formatted 10, a slash, then the formatted 25, each after the symbol.
     */
    @Override
    protected void convert(BaseViewHolder helper, Finance.SubsidyListBean item) {
        ((TextView) helper.getView(R.id.tv_name)).setText( item.getDescription());
        ((TextView) helper.getView(R.id.tv_amounr)).setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(Double.valueOf(item.getReceived()))+"/"+
                PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(Double.valueOf(item.getReceivable()))
        );
    }
    /**
     * Replaces the whole list through BaseQuickAdapter.setNewData, which refreshes the shown rows.
     */
    public void setSubsidyList(List<Finance.SubsidyListBean> subsidyList) {
        setNewData(subsidyList);
    }

    public void filter(String text) {
    }

}
