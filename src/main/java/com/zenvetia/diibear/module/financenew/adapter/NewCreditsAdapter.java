/*
 * Shows a list of credit records as RecyclerView rows, with sticky section headers whose grouping
 * depends on two balances supplied from outside. The constructor keeps the caller's list as it is.
 * setBalance stores the balances and redraws every row, which changes what getHeaderId returns for
 * the same items. Each row is an InvoiceHolder whose clicks go to the listener that was set before
 * the row was created. onBindViewHolder fills the row's texts from the item, the shared user data
 * and stored preferences, after loadResources has cached the status drawables.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewCreditsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<NewCreditsAdapter.CreditsListHeaderHolder> {

    /**
     * loadResources reads a colour again whenever its stored value is zero or below, which
     * includes this starting -1.
     */
    private int dueColor = -1;
    private int overDueColor = -1;

    /**
     * Each drawable is filled on the first bind that finds it null, using that bind's context and
     * theme.
     */
    private Drawable dueDrawable;
    private Drawable overDueDrawable;
    private Drawable paidDrawable;

    private OnItemClickListener itemClickListener;
    /**
     * The constructor replaces this list with the caller's own. getItemCount treats null as empty,
     * but getHeaderId and onBindViewHolder read the list directly and expect it to be non-null.
     */
    private List<CreditRsp.ResultsBean> items = new ArrayList<>();
    /**
     * Both balances stay 0 until setBalance is called. While both are 0, headers group items by
     * getType instead of getHeadType.
     */
    private double balance;
    private double newBalance;

    /**
     * The list is stored by reference, so changes the caller later makes to it appear on the next
     * refresh.
     */
    public NewCreditsAdapter(List<CreditRsp.ResultsBean> items) {
        new SimpleDateFormat("yyyy-MM-dd");
        balance = 0;
        new SimpleDateFormat("yyyy-MM-dd");
        new SimpleDateFormat(PrefUtil.getString("date_format_String","yyyy-MM-dd"));
        this.items = items;
    }

    /**
     * The themed getDrawable is used from Lollipop on and the older call before that. The themed
     * getColor is used from Marshmallow on.
     */
    private void loadResources(Context context) {
        if (null == dueDrawable) {
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                dueDrawable = res.getDrawable(R.drawable.bg_invoice_status_due);
            } else {
                dueDrawable = res.getDrawable(R.drawable.bg_invoice_status_due, context.getTheme());
            }
        }

        if (null == overDueDrawable) {
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                overDueDrawable = res.getDrawable(R.drawable.bg_invoice_status_over_due);
            } else {
                overDueDrawable = res.getDrawable(R.drawable.bg_invoice_status_over_due, context.getTheme());
            }
        }

        if (null == paidDrawable) {
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                paidDrawable = res.getDrawable(R.drawable.bg_invoice_status_full_paid);
            } else {
                paidDrawable = res.getDrawable(R.drawable.bg_invoice_status_full_paid, context.getTheme());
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

    /**
     * The grouping key depends on the balances: a non-zero one groups by getHeadType, and zero
     * groups by getType. Returns 0 when the list is empty.
     */
    @Override
    public long getHeaderId(int position) {

        // Example: with balance 0 and newBalance 12.5 the first branch runs, so an item whose head
        // type is 2 gets header id 2. With both balances at 0, that item's getType decides its
        // header instead.
        if(balance != 0 || newBalance != 0){
            if (items.size() > 0) {
                return items.get(position).getHeadType();
            }
        }else{
            if (items.size() > 0) {
                return items.get(position).getType();
            }
        }
        // Reached only when the list is empty, so position is not used to index the list then.
        return 0;
    }

    @Override
    public CreditsListHeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // The header view is inflated without being attached; false leaves attaching to the code
        // that displays the header.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_new_credits_finance, viewGroup, false);
        return new CreditsListHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(CreditsListHeaderHolder creditsListHeaderHolder, int position) {

    }

    /**
     * Only holders created after this call receive the listener, because onCreateViewHolder hands
     * the current value to each new InvoiceHolder.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class CreditsListHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_head)
        CustomerTextView text_head;

        public CreditsListHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public final class InvoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.text_invoice_item_name)
        TextView textInvoiceItemName;
        @BindView(R.id.text_invoice_child_name)
        TextView text_invoice_child_name;
        @BindView(R.id.text_invoice_item_date)
        TextView textInvoiceItemDate;
        @BindView(R.id.text_invoice_item_status)
        TextView textInvoiceItemStatus;
        @BindView(R.id.text_invoice_item_amount)
        TextView textInvoiceItemAmount;
        @BindView(R.id.text_invoice_item_unpaid_amount)
        TextView textInvoiceItemUnpaidAmount;


        private OnItemClickListener listener;

        public InvoiceHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With a null listener a click does nothing. getLayoutPosition gives the row's
            // position as last laid out, which can differ from the adapter position while an
            // update is pending.
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // viewType is ignored, so every row gets the same layout and holder type.
        return new InvoiceHolder(inflater.inflate(R.layout.recycler_item_new_credits, viewGroup, false), itemClickListener);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when rows before it are
        // inserted or removed.
        return position;
    }

    /**
     * Both balances are stored. They change the header grouping, so the whole list is refreshed.
     */
    public void setBalance(double financeBalance,double financeNewBalance){
        this.balance = financeBalance;
        this.newBalance = financeNewBalance;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever builds InvoiceHolder instances.
        InvoiceHolder holder = (InvoiceHolder) viewHolder;
        Context context = holder.itemView.getContext();
        // This runs on every bind. The drawables are loaded only while null; the colours are read
        // again whenever their stored value is zero or below.
        loadResources(context);

        CreditRsp.ResultsBean item = items.get(position);
        // creditNumber must not be null, because the contains checks below call methods on it.
        String  creditNumber = item.getCredit_no();

        //发票编号
        holder.textInvoiceItemName.setText(creditNumber);
        holder.text_invoice_child_name.setText(item.getStudent_name());

        //如果只有一个孩子就隐藏 发票号
        if (AppGlobals.UserManager != null) {
            if (AppGlobals.UserManager.getChildren() != null) {
                if (AppGlobals.UserManager.getChildren().size() == 1) {
                    holder.textInvoiceItemName.setVisibility(View.INVISIBLE);
                    holder.text_invoice_child_name.setText(creditNumber);
                }
            }
        }

        // Checks run in this order and the first match wins. A number containing both "DEP" and
        // "CN" gets the deposit text. If nothing matches, the view is cleared.
        if (creditNumber.contains("DEP")){
            holder.textInvoiceItemDate.setText(R.string.finace_pay_total_tips19);
        }else if (creditNumber.contains("ADV") || creditNumber.contains("OVP")){
            holder.textInvoiceItemDate.setText(R.string.finace_pay_total_tips18);
        }else if (creditNumber.contains("CN")){
            holder.textInvoiceItemDate.setText(R.string.finace_pay_total_tips17);
        }else {
            holder.textInvoiceItemDate.setText("");
        }
        // The total line is the label, one space, the currency symbol from preferences and the
        // total amount. The unpaid line below shows only the symbol and the balance, with no label
        // or space.
        holder.textInvoiceItemAmount.setText(context.getResources().getString(R.string.finace_pay_total_tips16) + " "+PrefUtil.getString("currency_symbol") + item.getTotal_amount());
        holder.textInvoiceItemUnpaidAmount.setText(PrefUtil.getString("currency_symbol")  + item.getBalance());

        //状态
        holder.textInvoiceItemStatus.setTextColor(Color.parseColor("#4bc47c"));
        switch (item.getStatus()) {
            case 0:
                holder.textInvoiceItemStatus.setText(R.string.txt_credits_fully_offset);
                break;
            case 1:
                holder.textInvoiceItemStatus.setText(R.string.txt_credits_fully_refund);
                break;
            case 2:
                holder.textInvoiceItemStatus.setText(R.string.txt_credits_fully_offset_refund);
                break;
            case 3:
                holder.textInvoiceItemStatus.setText(R.string.txt_credits_partially_paid_offset);
                break;
            case 4:
                holder.textInvoiceItemStatus.setText(R.string.txt_credits_partially_offset);
                break;
            case 5:
                holder.textInvoiceItemStatus.setText(R.string.txt_credits_partially_paid);
                break;
            case 6:
                holder.textInvoiceItemStatus.setText(R.string.txt_credits_unpaid);
                holder.textInvoiceItemStatus.setTextColor(Color.parseColor("#F8BF1A"));
                break;
            // Any status code outside 0 to 6 shows the same text as status 0 and keeps the green
            // colour.
            default:
                holder.textInvoiceItemStatus.setText(R.string.txt_credits_fully_offset);
                break;
        }

    }


}
