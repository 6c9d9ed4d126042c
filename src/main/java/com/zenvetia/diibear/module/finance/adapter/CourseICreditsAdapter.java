/*
 * Binds a list of credit records to RecyclerView rows showing the credit number, due date, balance
 * and a status label, plus sticky section headers that show a deposit or payment total. The caller
 * passes the list in, and the adapter keeps that same list rather than a copy. The caller should
 * register the click listener before rows are created, and calls setTotals to supply the two sums;
 * that call changes the header text and also switches which field rows are grouped by. Status
 * drawables and colors are loaded on first bind from the row's context and then reused for every
 * row. Due dates arrive as yyyy-MM-dd and are shown in a user-chosen pattern when a preference
 * flag is set.
 */
package com.zenvetia.diibear.module.finance.adapter;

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

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseICreditsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<CourseICreditsAdapter.CreditsListHeaderHolder> {

    /**
     * The same list object the caller passed in; changes the caller makes to it show up here after
     * a notify call.
     */
    private List<CreditRsp.ResultsBean> credits = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private int dueColor = -1;
    private int overDueColor = -1;
    private Drawable dueDrawable;
    private Drawable overDueDrawable;
    private Drawable fullPaidDrawable;
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
    private double paymentTotal = 0; // 普通payment
    private double depositTotal = 0;
    /**
     * dateFormat parses incoming yyyy-MM-dd dates and displayDateFormat renders them in the user's
     * chosen pattern.
     */
    private SimpleDateFormat dateFormat, displayDateFormat;

    public CourseICreditsAdapter(List<CreditRsp.ResultsBean> credits) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The display pattern is read from preferences only once, here, so a later preference
        // change only affects adapters built after it.
        displayDateFormat = new SimpleDateFormat(PrefUtil.getString("date_format_String",
                "yyyy-MM-dd"));
        this.credits = credits;
    }

    /**
     * Holds the single label of a sticky section header; the library calls the header methods
     * below to create and fill it.
     */
    static class CreditsListHeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_head)
        CustomerTextView text_head;

        public CreditsListHeaderHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public long getHeaderId(int position) {

        // Rows that return the same id share one sticky header. While both totals are zero, rows
        // are grouped by getType; once setTotals stores a nonzero total, they are grouped by
        // getHeadType.
        if (depositTotal == 0 && paymentTotal == 0) {
            if (credits.size() > 0) {
                return credits.get(position).getType();
            }
        } else {
            if (credits.size() > 0) {
                return credits.get(position).getHeadType();
            }
        }
        // Reached only when the list is empty, so an empty list reports header id 0.
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(CreditsListHeaderHolder headerHolder, int position) {

        // The label is chosen from getType of the row the library passes in. Type 0 shows the
        // deposit total and any other type shows the payment total, both with two decimals, so
        // 1234.5 becomes 1234.50.
        if (credits.size() > 0) {
            Context context = headerHolder.itemView.getContext();
            int type = credits.get(position).getType();
            try {
                if (type == 0) {
                    headerHolder.text_head.setText(String.format(context.getResources().
                            getString(R.string.finance_all_desposit), String.valueOf(new
                            DecimalFormat("0.00").format(depositTotal))));
                } else {
                    headerHolder.text_head.setText(String.format(context.getResources().
                            getString(R.string.finance_all_payment), String.valueOf(new
                            DecimalFormat("0.00").format(paymentTotal))));
                }
            } catch (Exception e) {
                // If formatting the string resource fails, the trace is printed and the header
                // keeps whatever text it had before.
                e.printStackTrace();
            }

        }

    }

    @Override
    public CreditsListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_credits_finance, parent, false);
        return new CreditsListHeaderHolder(view);
    }

    /**
     * Row holder whose click listener is captured at construction time, so each holder keeps the
     * listener that was current when it was created.
     */
    public final class InvoiceHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {

        @BindView(R.id.text_invoice_item_name)
        TextView textInvoiceItemName;
        @BindView(R.id.text_invoice_item_date)
        TextView textInvoiceItemDate;
        @BindView(R.id.text_invoice_item_amount)
        TextView textInvoiceItemAmount;
        @BindView(R.id.text_invoice_item_status)
        TextView textInvoiceItemStatus;

        private OnItemClickListener itemClickListener;

        public InvoiceHolder(View view, OnItemClickListener itemClickListener) {
            super(view);
            ButterKnife.bind(this, view);

            this.itemClickListener = itemClickListener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (null != itemClickListener) {
                // Reports the position as currently laid out on screen, which can differ from the
                // adapter position while updates are being animated.
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    /**
     * Only holders created after this call get the new listener, because onCreateViewHolder hands
     * over the field's value at that moment.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



    /**
     * Fills each cached drawable or color only while it is still unset, so the resource lookups
     * happen on the first bind and later binds reuse the cached values. Themed drawable lookups
     * are used from Lollipop on, and themed color lookups from Marshmallow on.
     */
    private void loadResources(Context context) {
        if (null == dueDrawable) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due);
            } else {
                dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due,
                        context.getTheme());
            }
        }

        if (null == overDueDrawable) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                overDueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due);
            } else {
                overDueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due,
                        context.getTheme());
            }
        }

        if (null == fullPaidDrawable) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid);
            } else {
                fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid,
                        context.getTheme());
            }
        }

        // The colors start at -1, so this test is true on the first call.
        if (dueColor <= 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                dueColor = context.getResources().getColor(R.color.color_invoice_due);
            } else {
                dueColor = context.getResources().getColor(R.color.color_invoice_due,
                        context.getTheme());
            }
        }

        if (overDueColor <= 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                overDueColor = context.getResources().getColor(R.color.color_invoice_over_due);
            } else {
                overDueColor = context.getResources().getColor(R.color.color_invoice_over_due,
                        context.getTheme());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (null == credits) {
            return 0;
        }
        return credits.size();
    }


    /**
     * notifyDataSetChanged makes the view rebind every row and header and ask for header ids
     * again, so the new totals and the new grouping show at once.
     */
    public void setTotals(double depositTotal, double paymentTotal) {

        this.depositTotal = depositTotal;
        this.paymentTotal = paymentTotal;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates InvoiceHolder rows.
        InvoiceHolder invoiceHolder = (InvoiceHolder) holder;
        loadResources(invoiceHolder.itemView.getContext());
        CreditRsp.ResultsBean credits_item = credits.get(position);

        String dueDate = credits_item.getDate_due();
        String invoiceName = credits_item.getCredit_no();
        invoiceHolder.textInvoiceItemName.setText(invoiceName);
        // The raw date string is set first, so if the reformatting below fails the row still shows
        // the unformatted date.
        invoiceHolder.textInvoiceItemDate.setText(dueDate);

        // 日期格式跟着系统设置的格式走
        if (PrefUtil.getInt("date_format", 0) != 0) {
            // Parsing expects yyyy-MM-dd; any exception is printed and the raw text set above
            // stays.
            try {
                Date due = dateFormat.parse(dueDate);
                invoiceHolder.textInvoiceItemDate.setText(displayDateFormat.format(due));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The balance value goes straight to the view with no formatting here.
        invoiceHolder.textInvoiceItemAmount.setText(credits_item.getBalance());
        Drawable drawable = null;


        // Status codes 0 to 5 and any unknown code get the full-paid background; only code 6,
        // unpaid, gets the due background. An unknown code shows the same text as code 0.
        switch (credits_item.getStatus()) {

            case 0:

                invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_credits_fully_offset);
                drawable = fullPaidDrawable;
                break;
            case 1:

                invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_credits_fully_refund);
                drawable = fullPaidDrawable;
                break;
            case 2:

                invoiceHolder.textInvoiceItemStatus.setText(R.string
                        .txt_credits_fully_offset_refund);
                drawable = fullPaidDrawable;
                break;
            case 3:

                invoiceHolder.textInvoiceItemStatus.setText(R.string
                        .txt_credits_partially_paid_offset);
                drawable = fullPaidDrawable;
                break;
            case 4:

                invoiceHolder.textInvoiceItemStatus.setText(R.string
                        .txt_credits_partially_offset);
                drawable = fullPaidDrawable;
                break;
            case 5:

                invoiceHolder.textInvoiceItemStatus.setText(R.string
                        .txt_credits_partially_paid);
                drawable = fullPaidDrawable;
                break;
            case 6:

                invoiceHolder.textInvoiceItemStatus.setText(R.string
                        .txt_credits_unpaid);
                drawable = dueDrawable;
                break;
            default:
                invoiceHolder.textInvoiceItemStatus.setText(R.string
                        .txt_credits_fully_offset);
                drawable = fullPaidDrawable;
                break;
        }


        // Older releases use the deprecated setter and newer ones use setBackground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            invoiceHolder.textInvoiceItemStatus.setBackgroundDrawable(drawable);
        } else {
            invoiceHolder.textInvoiceItemStatus.setBackground(drawable);
        }

    }

    /**
     * viewType is ignored, so every row uses the same layout and receives the click listener
     * current at creation.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new InvoiceHolder(inflater.inflate(R.layout.recycler_item_credits,
                parent, false), itemClickListener);
    }

    /**
     * The id is the position itself, so ids follow the row order rather than the records.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
