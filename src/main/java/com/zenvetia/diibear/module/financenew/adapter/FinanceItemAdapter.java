/*
 * Binds finance line items to rows showing a description and a signed amount with two decimals
 * after the stored currency symbol.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Finance;
import com.zenvetia.diibear.util.PrefUtil;

import java.text.DecimalFormat;
import java.util.List;

public class FinanceItemAdapter extends BaseQuickAdapter<Finance.ItemListBean, BaseViewHolder> {

    public FinanceItemAdapter(int layoutResId, @Nullable List<Finance.ItemListBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Finance.ItemListBean item) {
        ((TextView) helper.getView(R.id.tv_name)).setText( item.getDescription());

        // A negative amount puts the minus sign before the currency symbol, so -12.5 becomes "-",
        // then the symbol, then "12.50", while 7 becomes the symbol and "7.00"; any error is only
        // logged, and the amount view keeps its earlier text.
        try {
            if (item.getAmount() < 0.0) {
                ((TextView) helper.getView(R.id.tv_amounr)).setText("-"+
                        PrefUtil.getString("currency_symbol") + new DecimalFormat("0.00").format(item.getAmount() * -1.0d));
            }
            else {
                ((TextView) helper.getView(R.id.tv_amounr)).setText(
                        PrefUtil.getString("currency_symbol") + new DecimalFormat("0.00").format(item.getAmount()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void filter(String text) {
    }

}
