package com.zenvetia.diibear.module.finance.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Finance;
import com.zenvetia.diibear.util.MoneyFormatUtil;

import java.util.List;

/**
 * The lines of an invoice inside its receipt list: each description with its amount after the
 * currency symbol, the minus of a discount before the symbol.
 */
public class ReceiptItemAdapter extends BaseQuickAdapter<Finance.ItemListBean, BaseViewHolder> {
    private String currencySymbol = "";

    public ReceiptItemAdapter(int layoutResId, @Nullable List<Finance.ItemListBean> data, Context context) {
        super(layoutResId, data);
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    @Override
    protected void convert(BaseViewHolder helper, Finance.ItemListBean item) {
        helper.setText(R.id.tv_name, item.getDescription());
        double amount = item.getAmount();
        helper.setText(R.id.tv_amounr, (amount < 0 ? "-" : "") + currencySymbol + MoneyFormatUtil.format(Math.abs(amount)));
    }
}
