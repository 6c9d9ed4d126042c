/*
 * Shows refunds in a RecyclerView, one row per refund, all in a single layout. onCreateViewHolder
 * inflates the row and gives the holder whichever click listener is set at that moment.
 * onBindViewHolder fills the number, child name, date, amount and a fixed refunded status from the
 * refund at that position. Clicks come back through OnItemClickListener with the holder's layout
 * position.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.RefundListBean;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewRefundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null list gives zero rows; binds read it directly by position.
     */
    private ArrayList<RefundListBean.DataBean.ResultsBean> refunds;
    // for OnItemClickListener
    private OnItemClickListener itemClickListener;
    private Drawable overDueDrawable;
    private Drawable fullPaidDrawable;
    private Drawable dueDrawable;
    /**
     * -1 marks a color not loaded yet; loadResources reloads either color whenever its stored
     * value is zero or negative.
     */
    private int dueColor = -1;
    private int overDueColor = -1;
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public NewRefundAdapter(ArrayList<RefundListBean.DataBean.ResultsBean> refunds) {
        this.refunds = refunds;
    }

    /**
     * Loads each of the three status backgrounds once while null, with the theme on API 21 and
     * later, and loads the two colors with the theme on API 23 and later.
     */
    private void loadResources(Context context) {
        if (dueDrawable == null) {
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                dueDrawable = res.getDrawable(R.drawable.bg_invoice_status_due);
            } else {
                dueDrawable = res.getDrawable(R.drawable.bg_invoice_status_due, context.getTheme());
            }
        }

        if (overDueDrawable == null) {
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                overDueDrawable = res.getDrawable(R.drawable.bg_invoice_status_over_due);
            } else {
                overDueDrawable = res.getDrawable(R.drawable.bg_invoice_status_over_due, context.getTheme());
            }
        }

        if (fullPaidDrawable == null) {
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                fullPaidDrawable = res.getDrawable(R.drawable.bg_invoice_status_full_paid);
            } else {
                fullPaidDrawable = res.getDrawable(R.drawable.bg_invoice_status_full_paid, context.getTheme());
            }
        }

        if (dueColor <= 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                dueColor = context.getResources().getColor(R.color.color_invoice_due);
            } else {
                dueColor = context.getResources().getColor(R.color.color_invoice_due, context.getTheme());
            }
        }

        if (overDueColor <= 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                overDueColor = context.getResources().getColor(R.color.color_invoice_over_due);
            } else {
                overDueColor = context.getResources().getColor(R.color.color_invoice_over_due, context.getTheme());
            }
        }
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return refunds == null ? 0 : refunds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast matches because onCreateViewHolder creates only InvoiceHolder.
        InvoiceHolder holder = (InvoiceHolder) viewHolder;

        Context context = holder.itemView.getContext();
        // Runs on every bind; loading happens only for fields still unset.
        loadResources(context);

        RefundListBean.DataBean.ResultsBean refund = refunds.get(position);
        String time = refund.getDate_generated();
        holder.text_invoice_child_name.setText(refund.getStudent_name());
        String refundNumber = refund.getRefund_no();
        holder.textInvoiceItemName.setText(refundNumber);
        holder.textInvoiceItemDate.setText(time);
        // The refund total goes into the unpaid-amount view as returned, with the currency symbol
        // in front; textInvoiceItemAmount is not set here.
        holder.textInvoiceItemUnpaidAmount.setText(PrefUtil.getString("currency_symbol") + refund.getTotal_amount());

        {
            // Every refund shows the same refunded status string, whatever its data.
            String status = context.getResources().getString(R.string.finace_back_has_back);
            holder.textInvoiceItemStatus.setText(status);
            // With exactly one child, the number view turns INVISIBLE but keeps its space, and the
            // refund number replaces the student name in the child-name view.
            if (AppGlobals.UserManager != null && AppGlobals.UserManager.getChildren() != null && AppGlobals.UserManager.getChildren().size() == 1) {
                holder.textInvoiceItemName.setVisibility(View.INVISIBLE);
                holder.text_invoice_child_name.setText(refundNumber);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.recycler_item_new_refund, viewGroup, false);
        // The listener is captured per holder here, so setItemClickListener must run before rows
        // are created for it to reach them.
        return new InvoiceHolder(view, itemClickListener);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's views, filled by annotation in the constructor, and reports clicks on the
     * whole row.
     */
    public final class InvoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.text_invoice_item_name)
        TextView textInvoiceItemName;
        @BindView(R.id.text_invoice_item_date)
        TextView textInvoiceItemDate;
        @BindView(R.id.text_invoice_item_status)
        TextView textInvoiceItemStatus;
        @BindView(R.id.text_invoice_item_amount)
        TextView textInvoiceItemAmount;
        @BindView(R.id.text_invoice_item_unpaid_amount)
        TextView textInvoiceItemUnpaidAmount;
        @BindView(R.id.text_invoice_child_name)
        TextView text_invoice_child_name;
        private OnItemClickListener clickListener;

        public InvoiceHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // Fills the annotated fields from itemView before the click listener is attached.
            ButterKnife.bind(this, itemView);
            this.clickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getLayoutPosition gives the position as last laid out, which can differ from the
                // adapter position while changes are pending.
                clickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
