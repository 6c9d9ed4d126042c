/*
 * Shows invoices in a RecyclerView, one row per invoice, with its number, child name, due date,
 * amount and a coloured status label. onCreateViewHolder inflates a row and hands it the click
 * listener held at that moment. onBindViewHolder fills the row: it loads status styles from the
 * row's context, formats the date by a user preference, then chooses paid, due soon, due today or
 * overdue from the balance and the day count to the due date. A GIRO flag on the invoice overrides
 * the status text last, and taps are reported with the row's layout position.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.util.MoneyFormatUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BillingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read when holders are created, not when a row is tapped, so it must be set before rows are
     * first created to reach them.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Backing list, kept by reference; a null list gives zero rows.
     */
    private ArrayList<Invoice> invoices;

    /**
     * All three backgrounds load the same drawable resource, so the states differ by text colour,
     * not by label background.
     */
    private Drawable paidBackground;
    private Drawable dueSoonBackground;
    private Drawable overdueBackground;

    /**
     * Both start at -1 so the <= 0 checks in initStatusStyles load them on the first bind.
     */
    private int dueSoonColor = -1;
    private int overdueColor = -1;


    /**
     * Loads each background or colour that is not set yet, using the theme-aware resource calls on
     * API levels that have them (21 for drawables, 23 for colours) and the older calls below those
     * levels.
     */
    private void initStatusStyles(Context context){
        if (dueSoonBackground == null){
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT < 21) {
                dueSoonBackground = res.getDrawable(R.drawable.bg_invoice_status_white);
            } else {
                dueSoonBackground = res.getDrawable(R.drawable.bg_invoice_status_white, context.getTheme());
            }
        }
        if (overdueBackground == null){
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT < 21) {
                overdueBackground = res.getDrawable(R.drawable.bg_invoice_status_white);
            } else {
                overdueBackground = res.getDrawable(R.drawable.bg_invoice_status_white, context.getTheme());
            }
        }
        if (paidBackground == null){
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT < 21) {
                paidBackground = res.getDrawable(R.drawable.bg_invoice_status_white);
            } else {
                paidBackground = res.getDrawable(R.drawable.bg_invoice_status_white, context.getTheme());
            }
        }
        if (dueSoonColor <= 0){
            if (Build.VERSION.SDK_INT < 23) {
                dueSoonColor = context.getResources().getColor(R.color.color_read);
            } else {
                dueSoonColor = context.getResources().getColor(R.color.color_read, context.getTheme());
            }
        }
        if (overdueColor <= 0){
            if (Build.VERSION.SDK_INT < 23) {
                overdueColor = context.getResources().getColor(R.color.color_read);
            } else {
                overdueColor = context.getResources().getColor(R.color.color_read, context.getTheme());
            }
        }
    }

    /**
     * Both use yyyy-MM-dd in the default locale and time zone, the form invoice due dates are
     * expected in; SimpleDateFormat keeps internal state, so these must be used from one thread
     * only, as RecyclerView binding on the UI thread does.
     */
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat isoDateParser = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The pattern is read from preferences once, when the adapter is built, so a later preference
     * change needs a new adapter to take effect.
     */
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat(PrefUtil.getString("date_format_String", "yyyy-MM-dd"));
    public BillingsAdapter(ArrayList<Invoice> invoices){
        this.invoices = invoices;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        if (invoices == null){
            return 0;
        }
        return invoices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from onCreateViewHolder, which always returns an InvoiceHolder, so
        // this cast holds.
        InvoiceHolder holder = (InvoiceHolder) viewHolder;
        Context context = holder.itemView.getContext();

        initStatusStyles(context);

        Invoice invoice = invoices.get(position);
        Drawable bg = null;
        String dateDue = invoice.getDateDue();
        String invoiceNo = invoice.getInvoiceNo();
        double totalAmount = invoice.getTotalAmount();
        double paidAmount = invoice.getPaidAmount();
        // The balance arrives as a string; a null or non-numeric value makes parseDouble throw,
        // and binding of the row stops there.
        double balance = Double.parseDouble(invoice.getBalance());

        holder.textInvoiceItemName.setText(invoiceNo);
        holder.textInvoiceItemDate.setText(dateDue);
        holder.text_invoice_child_name.setText(invoice.getStudentName());
        // With exactly one child, the invoice-number view is hidden but keeps its space, and the
        // child-name slot shows the invoice number instead.
        if(AppGlobals.UserManager != null&& AppGlobals.UserManager.getChildren()!=null&&AppGlobals.UserManager.getChildren().size()==1){
            holder.textInvoiceItemName.setVisibility(View.INVISIBLE);
            holder.text_invoice_child_name.setText(invoiceNo);
        }
        // A non-zero date_format preference switches the date to the user's pattern; if the due
        // date does not parse as yyyy-MM-dd, the trace is printed and the raw string set above
        // stays.
        if (PrefUtil.getInt("date_format",0)!=0){
            try {
                Date date = isoDateParser.parse(dateDue);
                dateDue = displayDateFormat.format(date);
                holder.textInvoiceItemDate.setText(dateDue);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The default amount text is the label, currency symbol and total at 12sp; the paid branch
        // below replaces it with the paid amount at 18sp.
        holder.textInvoiceItemAmount.setText(context.getResources().getString(R.string.finace_pay_total_tips16)+" "+PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(totalAmount));
        holder.textInvoiceItemAmount.setTextSize(12);
        // A zero or negative balance counts as fully paid, and the unpaid line is hidden.
        if (balance <= 0){ // Fully Paid
                holder.textInvoiceItemStatus.setText(R.string.txt_invoice_full_paid);
                holder.textInvoiceItemUnpaidAmount.setVisibility(View.GONE);
                holder.textInvoiceItemAmount.setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(paidAmount));
                holder.textInvoiceItemAmount.setTextSize(18);

            holder.textInvoiceItemStatus.setTextColor(Color.parseColor("#4bc47c"));
                bg = paidBackground;
        }else { // Has remaining balance
            String dueDate = invoice.getDateDue();
            holder.textInvoiceItemUnpaidAmount.setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(balance));
            holder.textInvoiceItemUnpaidAmount.setVisibility(View.VISIBLE);

            // With an empty due date, no status text or background is chosen, so bg stays null and
            // the status view is hidden further down.
            if (!TextUtils.isEmpty(dueDate)) {
                long dueTime = 0;
                try {
                    // A date that fails to parse leaves dueTime at 0, the epoch, which makes the
                    // day difference large and negative and selects the overdue branch.
                    dueTime = isoDateFormat.parse(dueDate).getTime();
                } catch (ParseException ignored) {
                }
                long currentTime = 0;
                try {
                    // Today is formatted and parsed back to drop the time of day, so both values
                    // are local midnights and their difference is a whole number of days.
                    String dateString = isoDateFormat.format(new Date());
                    currentTime = isoDateFormat.parse(dateString).getTime();
                } catch (ParseException ignored) {
                }
                // Integer division truncates toward zero: a due date three days ahead gives 3,
                // today gives 0, and two days ago gives -2.
                long timeDif = (dueTime - currentTime) / DateUtils.DAY_IN_MILLIS;

                // Due Soon
                if (timeDif > 0){
                    // Here timeDif is already at least 1, so totalDue equals it; 1 picks the
                    // singular string and 3 picks txt_invoice_dues with 3.
                    long totalDue = Math.max(1, timeDif);
                    String statusText;
                    if (totalDue == 1){
                        statusText = context.getResources().getString(R.string.txt_invoice_due, (int) totalDue);
                    }else{
                        statusText = context.getResources().getString(R.string.txt_invoice_dues, (int) totalDue);
                    }
                    holder.textInvoiceItemUnpaidAmount.setTextColor(dueSoonColor);
                    holder.textInvoiceItemStatus.setText(statusText);
                    holder.textInvoiceItemStatus.setTextColor(Color.parseColor("#F8BF1A"));
                    bg = dueSoonBackground;
                }else{  // Overdue
                    String statusText;
                    // Negated so the count reads as days late: 0 means due today, 1 uses the
                    // singular overdue string, and 2 or more use the plural.
                    timeDif *= -1;
                    if (timeDif < 1){
                        statusText = context.getResources().getString(R.string.txt_invoice_due_today);
                        holder.textInvoiceItemUnpaidAmount.setTextColor(dueSoonColor);
                        bg = dueSoonBackground;
                        holder.textInvoiceItemStatus.setTextColor(Color.parseColor("#F8BF1A"));
                    }else{
                        if (timeDif >= 1 && timeDif < 2)
                            statusText = context.getResources().getString(R.string.txt_invoice_overdue, (int) timeDif);
                        else
                            statusText = context.getResources().getString(R.string.txt_invoice_overdues, (int) timeDif);

                        holder.textInvoiceItemUnpaidAmount.setTextColor(overdueColor);
                        bg = overdueBackground;
                        holder.textInvoiceItemStatus.setTextColor(Color.parseColor("#EC221F"));
                    }
                    holder.textInvoiceItemStatus.setText(statusText);
                }
            }
        }

        // bg is null only when a balance is owed and the due date is empty.
        if (bg == null) holder.textInvoiceItemStatus.setVisibility(View.GONE);
        else{
            holder.textInvoiceItemStatus.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT < 21) {
                holder.textInvoiceItemStatus.setBackgroundDrawable(bg);
            } else {
                holder.textInvoiceItemStatus.setBackground(bg);
            }
        }

        // Runs last, so for an invoice with GIRO collected the status text becomes the fixed GIRO
        // label in amber, replacing whatever the branches above set, while the background and
        // visibility from above stay as they are.
        if (invoice.isHas_giro_collected()){
            holder.textInvoiceItemStatus.setText("GIRO Processing");
            holder.textInvoiceItemStatus.setTextColor(Color.parseColor("#F8BF1A"));
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the list order rather than the invoice.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.recycler_item_billings, viewGroup, false);
        // The listener is passed at creation, so a later setOnItemClickListener affects only
        // holders created afterwards.
        return new InvoiceHolder(view, itemClickListener);
    }

    public final class InvoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.text_invoice_item_name) TextView textInvoiceItemName;
        @BindView(R.id.text_invoice_child_name) TextView text_invoice_child_name;
        @BindView(R.id.text_invoice_item_date) TextView textInvoiceItemDate;
        @BindView(R.id.text_invoice_item_status) TextView textInvoiceItemStatus;
        @BindView(R.id.text_invoice_item_amount) TextView textInvoiceItemAmount;
        @BindView(R.id.text_invoice_item_unpaid_amount) TextView textInvoiceItemUnpaidAmount;

        private OnItemClickListener listener;
        public InvoiceHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the position in the current layout; with no listener the tap is ignored.
            if (listener != null)
                listener.onItemClick(view, getLayoutPosition());
        }
    }

}
