/*
 * Lists bills in a RecyclerView, showing for each one its amount, its bill_from date and the
 * invoice numbers it covers. onCreateViewHolder inflates a row and gives it the click listener
 * held at that time. onBindViewHolder fills the row from the bill at that position and shows
 * either the amount view or the no-method notice, depending on whether e-payment is available. Row
 * taps report the layout position through the listener.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.AllPayListBean;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BillingsChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Copied into holders when they are created, so it must be set before rows are first created.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Kept by reference; a null list yields zero rows.
     */
    private ArrayList<AllPayListBean.DataBean.ResultsBean> bills;

    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat isoDateParser = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat(PrefUtil.getString("date_format_String", "yyyy-MM-dd"));
    public BillingsChoiceAdapter(ArrayList<AllPayListBean.DataBean.ResultsBean> familyPays){
        this.bills = familyPays;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        if (bills == null){
            return 0;
        }
        return bills.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        InvoiceHolder holder = (InvoiceHolder) viewHolder;



        AllPayListBean.DataBean.ResultsBean familyPay = bills.get(position);

        // Exactly one of the two views is visible per row; both branches set both, so a recycled
        // row never keeps the previous bill's state.
        if (familyPay.isEpayment_available()){
            holder.text_invoice_item_amount.setVisibility(View.VISIBLE);
            holder.text_no_methed.setVisibility(View.GONE);
        }else {
            holder.text_invoice_item_amount.setVisibility(View.GONE);
            holder.text_no_methed.setVisibility(View.VISIBLE);
        }

        // The name view shows the currency symbol followed by the bill amount exactly as the bean
        // returns it, with no number formatting.
        holder.text_invoice_item_name.setText(PrefUtil.getString("currency_symbol")+familyPay.getAmount());
        holder.text_invoice_item_date.setText(familyPay.getBill_from());
        List<AllPayListBean.DataBean.ResultsBean.InvoicesBean> invoices = familyPay.getInvoices();
        // Invoice numbers are joined with commas and the trailing comma is removed, so invoices A1
        // and B2 give "A1,B2"; a null or empty list clears the text so a recycled row shows
        // nothing left over.
        if (invoices!=null&&!invoices.isEmpty()){
            StringBuilder sb = new StringBuilder();
            for (AllPayListBean.DataBean.ResultsBean.InvoicesBean invoicesBean : invoices) {
                sb.append(invoicesBean.getInvoice_no()).append(",");
            }
            if (sb.length()>0){
                sb.deleteCharAt(sb.length()-1);
            }
            holder.text_invoice_item_unpaid_amount.setText(sb.toString());
        }else {
            holder.text_invoice_item_unpaid_amount.setText("");
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.recycler_more_billings, viewGroup, false);
        return new InvoiceHolder(view, itemClickListener);
    }

    public final class InvoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.text_invoice_item_name) TextView text_invoice_item_name;
        @BindView(R.id.text_invoice_item_date) TextView text_invoice_item_date;
        @BindView(R.id.text_invoice_item_unpaid_amount) TextView text_invoice_item_unpaid_amount;
        @BindView(R.id.text_no_methed) TextView text_no_methed;
        @BindView(R.id.text_invoice_item_amount) TextView text_invoice_item_amount;

        private OnItemClickListener listener;
        public InvoiceHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null)
                listener.onItemClick(view, getLayoutPosition());
        }
    }

}
