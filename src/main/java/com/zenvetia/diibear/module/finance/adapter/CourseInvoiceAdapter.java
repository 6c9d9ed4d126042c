/*
 * Binds invoices to RecyclerView rows that show the number, due date, an amount and a status
 * badge. A fully paid invoice shows its paid amount and a full-paid badge. An invoice with money
 * still owed shows the unpaid balance and a badge that counts days until or since the due date.
 * Day counts come from comparing the due date with today's date, both parsed as midnight in
 * yyyy-MM-dd. Badge drawables and colors are loaded on the first bind and then shared by all rows.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.util.MoneyFormatUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CourseInvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, kept as given; getItemCount treats null as empty.
     */
    private ArrayList<Invoice> invoices;
    private OnItemClickListener itemClickListener;
    private int dueColor = -1;
    private int overDueColor = -1;
    private Drawable dueDrawable;
    private Drawable overDueDrawable;
    private Drawable fullPaidDrawable;

    /**
     * dueDateFormat is used only for day arithmetic, parseFormat reads dates for display, and
     * displayFormat renders them in the pattern the user picked.
     */
    private SimpleDateFormat dueDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat displayFormat;

    public CourseInvoiceAdapter(ArrayList<Invoice> invoices) {
        super();
        // The display pattern is read from preferences only once, here, so a later preference
        // change needs a new adapter.
        displayFormat = new SimpleDateFormat(PrefUtil.getString("date_format_String",
                "yyyy-MM-dd"));
        this.invoices = invoices;
    }

    public final class InvoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_invoice_item_name)
        TextView textInvoiceItemName;
        @BindView(R.id.text_invoice_item_date)
        TextView textInvoiceItemDate;
        @BindView(R.id.text_invoice_item_amount)
        TextView textInvoiceItemAmount;
        @BindView(R.id.text_invoice_item_status)
        TextView textInvoiceItemStatus;
        //左边的，原始可以为0，非0时，显示
        @BindView(R.id.text_invoice_item_unpaid_amount)
        TextView textInvoiceItemUnpaidAmount;

        private OnItemClickListener itemClickListener;

        /**
         * Keeps the listener passed in at creation and makes the whole row clickable.
         */
        public InvoiceHolder(View view, OnItemClickListener itemClickListener) {
            super(view);
            ButterKnife.bind(this, view);

            this.itemClickListener = itemClickListener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(null != itemClickListener) {
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    /**
     * Only holders created after this call receive the new listener.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Each drawable or color is looked up only while it is still unset and is then reused. Themed
     * lookups are used from Lollipop on for drawables and from Marshmallow on for colors.
     */
    private void loadResources(Context context) {
        if(null == dueDrawable) {
            Resources resources = context.getResources();
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due);
            } else {
                dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due, context.getTheme());
            }
        }

        if(null == overDueDrawable) {
            Resources resources = context.getResources();
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                overDueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due);
            } else {
                overDueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due, context.getTheme());
            }
        }

        if(null == fullPaidDrawable) {
            Resources resources = context.getResources();
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid);
            } else {
                fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid, context.getTheme());
            }
        }

        if(dueColor <= 0) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                dueColor = context.getResources().getColor(R.color.color_invoice_due);
            } else {
                dueColor = context.getResources().getColor(R.color.color_invoice_due, context.getTheme());
            }
        }

        if(overDueColor <= 0) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                overDueColor = context.getResources().getColor(R.color.color_invoice_over_due);
            } else {
                overDueColor = context.getResources().getColor(R.color.color_invoice_over_due, context.getTheme());
            }
        }
    }


    @Override
    public int getItemCount() {
        if(null == invoices) {
            return 0;
        }
        return invoices.size();
    }

    /**
     * A balance of zero or less is treated as fully paid. Otherwise, if there is a due date, the
     * status text, badge and unpaid-amount color are chosen from the whole-day distance to the due
     * date.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InvoiceHolder invoiceHolder = (InvoiceHolder) holder;
        Context context = invoiceHolder.itemView.getContext();
        loadResources(context);
        Invoice invoice = invoices.get(position);
        String dueDate = invoice.getDateDue();
        String invoiceName = invoice.getInvoiceNo();
        double totalAmount = invoice.getTotalAmount();
        double paidAmount = invoice.getPaidAmount();
        // The balance arrives as a string; a value that parseDouble cannot read throws and ends
        // this bind.
        double balance = Double.parseDouble(invoice.getBalance());
        invoiceHolder.textInvoiceItemName.setText(invoiceName);
        invoiceHolder.textInvoiceItemDate.setText(dueDate);
        // On a parse failure the raw date set just above stays on screen.
        if (PrefUtil.getInt("date_format", 0) != 0) {
            try {
                Date due = parseFormat.parse(dueDate);
                invoiceHolder.textInvoiceItemDate.setText(displayFormat.format(due));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Shows the total by default; the fully paid branch below replaces it with the paid
        // amount.
        invoiceHolder.textInvoiceItemAmount.setText(MoneyFormatUtil.format(totalAmount));
        Drawable drawable = null;
        if(balance <= 0) { // fullpaid
            invoiceHolder.textInvoiceItemStatus.setText(R.string.txt_invoice_full_paid);
            // Views are recycled, so the unpaid line has to be hidden here and shown again in the
            // other branch.
            invoiceHolder.textInvoiceItemUnpaidAmount.setVisibility(View.GONE);
            invoiceHolder.textInvoiceItemAmount.setText(MoneyFormatUtil.format(paidAmount));
            drawable = fullPaidDrawable;
        } else { // unpaid, due
            invoiceHolder.textInvoiceItemUnpaidAmount.setText(context.getResources()
                    .getString(R.string.txt_invoice_item_unpaid) + " " + MoneyFormatUtil.format(balance));

            // 左边的，原始可以为0，非0时，显示
            invoiceHolder.textInvoiceItemUnpaidAmount.setVisibility(View.VISIBLE);
            // With no due date, the drawable stays null, so the status badge is hidden below.
            if(!TextUtils.isEmpty(dueDate)) {
                long dueMs;
                try {
                    dueMs = dueDateFormat.parse(dueDate).getTime();
                } catch (ParseException e) {
                    // An unreadable due date becomes 0, the epoch, which produces a very large
                    // overdue count.
                    dueMs = 0;
                }

                long nowMs;
                try {
                    // Formatting today and parsing it back drops the time of day, so nowMs is
                    // today's midnight and compares evenly with dueMs.
                    nowMs = dueDateFormat.parse(dueDateFormat.format(new Date())).getTime();
                } catch (ParseException e) {
                    nowMs = 0;
                }

                // DateUtils.DAY_IN_MILLIS is 86,400,000 ms. The quotient is
                // rounded, so a due date two days after today gives 172,800,000 / 86,400,000 = 2
                // even when a daylight-saving change makes the gap an hour shorter or longer.
                long dayOffset = Math.round((dueMs - nowMs) / (double) DateUtils.DAY_IN_MILLIS);
                String name;
                int color;

                // Zero means due today. Negative values are flipped, so a due date of yesterday
                // gives -1, becomes 1, and uses the singular overdue text; two or more days use
                // the plural text.
                if(dayOffset <= 0) {
                    dayOffset *= -1;
                    if(dayOffset < 1) { // due today
                        name = context.getResources().getString(R.string.txt_invoice_due_today);
                        color = dueColor;
                        drawable = dueDrawable;
                    } else if (dayOffset >= 1 && dayOffset < 2) { // overdue x day
                        name = context.getResources().getString(R.string.txt_invoice_overdue, (int) dayOffset);
                        color = overDueColor;
                        drawable = overDueDrawable;
                    } else { // overdue xx days
                        name = context.getResources().getString(R.string.txt_invoice_overdues, (int) dayOffset);
                        color = overDueColor;
                        drawable = overDueDrawable;
                    }
                } else {
                    dayOffset = Math.max(1, dayOffset);

                    // A positive offset of exactly 1 picks the singular due text, and larger
                    // offsets pick the plural one.
                    if(dayOffset == 1) { // x day later due
                        name = context.getResources().getString(R.string.txt_invoice_due, (int) dayOffset);
                    } else { // xx days later due
                        name = context.getResources().getString(R.string.txt_invoice_dues, (int) dayOffset);
                    }
                    color = dueColor;
                    drawable = dueDrawable;
                }
                // The unpaid amount takes the due or overdue color, while the badge takes the
                // matching background.
                invoiceHolder.textInvoiceItemUnpaidAmount.setTextColor(color);
                invoiceHolder.textInvoiceItemStatus.setText(name);
            }
        }

        // A null drawable means neither branch above picked a status, so the badge is hidden.
        if(null == drawable) {
            invoiceHolder.textInvoiceItemStatus.setVisibility(View.GONE);
        } else {
            invoiceHolder.textInvoiceItemStatus.setVisibility(View.VISIBLE);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                invoiceHolder.textInvoiceItemStatus.setBackgroundDrawable(drawable);
            } else {
                invoiceHolder.textInvoiceItemStatus.setBackground(drawable);
            }
        }
    }

    /**
     * Every row uses the same layout and receives the click listener current when it is created.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new InvoiceHolder(inflater.inflate(R.layout.recycler_item_invoice, parent, false), itemClickListener);
    }

    /**
     * The id is the position itself, so ids follow the row order rather than the invoices.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
