/*
 * Feeds a ListView with one invoice's summary as a header row, followed by one row per receipt
 * paid against it. Position 0 uses the header layout and is bound from the Invoice, and each later
 * position shows the receipt at position minus one. The header works out a paid, due-today,
 * due-in-days or overdue status from the balance and due date. It also lists invoice items in a
 * nested RecyclerView and, when proof display is on, offers a button that opens a screen to upload
 * or view payment proof. The setters for items, proof id, proof display and currency symbol only
 * store values, which the next getView reads.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Finance;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.model.Receipt;
import com.zenvetia.diibear.module.finance.ProofActivity;
import com.zenvetia.diibear.module.finance.ProofModifyActivity;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.ViewUtil;
import com.zenvetia.diibear.util.MoneyFormatUtil;
import com.zenvetia.diibear.view.CustomerTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceiptAdapter extends BaseAdapter {
    /**
     * May be null; the list then holds only the header, and the header's title is hidden.
     */
    private ArrayList<Receipt> receipts;
    /**
     * Header source; when it is null the header layout is returned without binding.
     */
    private Invoice invoice;
    private final View.OnClickListener clickListener;
    private Drawable dueDrawable;
    private Drawable overdueDrawable;
    private Drawable fullPaidDrawable;
    /**
     * Parses the due date and also truncates today to midnight, so the two can be compared as
     * whole days.
     */
    private SimpleDateFormat dueDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Invoice lines for the nested list; a null or empty list hides that list and its title.
     */
    private List<Finance.ItemListBean> itemList = new ArrayList<>();
    /**
     * Prefixed to the total, paid and balance amounts and passed to the nested item adapter; since
     * it is empty by default, amounts show bare.
     */
    private String currencySymbol="";
    /**
     * Zero means no proof is on file, so the header button offers an upload; any other value is
     * the proof that the button opens.
     */
    private int proofId=0;

    /**
     * Off by default, which keeps the proof section hidden.
     */
    private boolean showProof=false;

    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The preferred pattern is read once at construction, so changing the preference later does
     * not reach this adapter.
     */
    private SimpleDateFormat displayFormat = new SimpleDateFormat(PrefUtil.getString("date_format_String", "yyyy-MM-dd"));

    /**
     * The list and invoice are kept by reference, not copied, so changes to them are seen on the
     * next bind.
     */
    public ReceiptAdapter(ArrayList<Receipt> receipts, Invoice invoice, View.OnClickListener clickListener, Context context) {
        this.receipts = receipts;
        this.invoice = invoice;
        this.clickListener = clickListener;
    }

    /**
     * Loads each status background only while its field is null, using the theme-aware overload on
     * API 21 and later. After the first getView it does nothing.
     */
    private void loadStatusDrawables(Context context) {
        if (dueDrawable == null) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due);
            } else {
                dueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_due, context.getTheme());
            }
        }
        if (overdueDrawable == null) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                overdueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due);
            } else {
                overdueDrawable = resources.getDrawable(R.drawable.bg_invoice_status_over_due, context.getTheme());
            }
        }
        if (fullPaidDrawable == null) {
            Resources resources = context.getResources();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid);
            } else {
                fullPaidDrawable = resources.getDrawable(R.drawable.bg_invoice_status_full_paid, context.getTheme());
            }
        }
    }

    @Override
    public Receipt getItem(int position) {
        // Takes an index into the receipt list, not an adapter position; getView subtracts one to
        // skip the header.
        return receipts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only stored; the next header bind builds a new item adapter from it.
     */
    public void setItemList(List<Finance.ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public void setProofId(int proofId) {
        // Read when the header binds, to choose its texts, and again when the proof button is
        // clicked, because the listener reads the field at that moment.
        this.proofId = proofId;
    }

    @Override
    public int getCount() {
        // One header row plus one per receipt: two receipts give 3 rows, and a null list gives the
        // header alone.
        return receipts == null ? 1 : (1 + receipts.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0) and all others are payment rows (type 1); the two
        // pools keep each recycled view's holder cast valid.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final Context context = parent.getContext();
        View view = convertView;
        // Child views are looked up only when a row is first inflated; a recycled view already
        // carries its holder under R.id.tag_holder.
        if (convertView == null) {
            int resource = type == 0 ? R.layout.layout_item_invoice_payment_first_view : R.layout.layout_item_invoice_payment_history;
            view = LayoutInflater.from(context).inflate(resource, parent, false);
            if (type == 0) {
                InvoiceHolder holder = new InvoiceHolder();
                holder.labelView = ViewUtil.findView(view, R.id.text_invoice_detail_type);
                holder.nameView = ViewUtil.findView(view, R.id.text_invoice_detail_name);
                holder.downloadView = ViewUtil.findView(view, R.id.text_invoice_detail_download);
                holder.dateView = ViewUtil.findView(view, R.id.text_invoice_detail_date);
                holder.dueView = ViewUtil.findView(view, R.id.text_invoice_detail_due);
                holder.totalView = ViewUtil.findView(view, R.id.text_invoice_detail_total);
                holder.paidView = ViewUtil.findView(view, R.id.text_invoice_detail_paid);
                holder.balanceView = ViewUtil.findView(view, R.id.text_invoice_detail_balance);
                holder.statusView = ViewUtil.findView(view, R.id.text_invoice_detail_status);
                holder.paymentListView = ViewUtil.findView(view, R.id.rv_pay_list);
                holder.paymentListTitleView = ViewUtil.findView(view, R.id.pay_list_ctv);
                holder.titleView = ViewUtil.findView(view, R.id.tv_title);
                holder.proofInfoView = ViewUtil.findView(view, R.id.text_proof_info);
                holder.proofButton = ViewUtil.findView(view, R.id.text_proof);
                holder.proofInfoLayout = ViewUtil.findView(view,R.id.rl_proof_info);

                view.setTag(R.id.tag_holder, holder);
            } else {
                PaymentHolder holder = new PaymentHolder();
                holder.labelView = ViewUtil.findView(view, R.id.text_payment_index);
                holder.nameView = ViewUtil.findView(view, R.id.text_payment_name);
                holder.downloadView = ViewUtil.findView(view, R.id.text_payment_download);
                holder.dateView = ViewUtil.findView(view, R.id.text_payment_date);
                holder.amountView = ViewUtil.findView(view, R.id.text_payment_amount);
                holder.proofView = ViewUtil.findView(view, R.id.text_proof);
                view.setTag(R.id.tag_holder, holder);
            }
        }

        loadStatusDrawables(context);

        if (type == 0) {
            if (invoice != null) {
                final InvoiceHolder holder = (InvoiceHolder) view.getTag(R.id.tag_holder);
                // The header's title is shown only when at least one receipt row follows it.
                if (receipts != null && receipts.size() > 0) {
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }

                holder.labelView.setText(R.string.account_num);
                holder.nameView.setText(invoice.getInvoiceNo());
                if (this.clickListener != null) {
                    // The invoice rides on the download view's tag, so the shared listener can
                    // read it from the clicked view.
                    holder.downloadView.setTag(R.id.tag_obj, this.invoice);
                    holder.downloadView.setOnClickListener(this.clickListener);
                }
                // The raw date is set first, so a failed conversion below still leaves the value
                // as received.
                holder.dateView.setText(invoice.getDateCreated());
                if (PrefUtil.getInt("date_format", 0) != 0) {
                    try {
                        Date originalDate = parseFormat.parse(invoice.getDateCreated());
                        String date = displayFormat.format(originalDate);
                        holder.dateView.setText(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Total and paid arrive as numbers, but the balance arrives as text and must
                // parse, or parseDouble throws and the header cannot be bound.
                double totalDouble = invoice.getTotalAmount();
                double paidDouble = invoice.getPaidAmount();
                double balanceDouble = Double.parseDouble(invoice.getBalance());

                // The due date follows the same rule as the created date: raw text unless
                // date_format is non-zero and parsing succeeds.
                holder.dueView.setText(invoice.getDateDue());

                if (PrefUtil.getInt("date_format", 0) != 0) {
                    try {
                        Date originalDate = parseFormat.parse(invoice.getDateDue());
                        String date = displayFormat.format(originalDate);
                        holder.dueView.setText(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                holder.totalView.setText(currencySymbol+ MoneyFormatUtil.format(totalDouble));
                holder.paidView.setText(currencySymbol+ MoneyFormatUtil.format(paidDouble));
                holder.balanceView.setText(currencySymbol+ MoneyFormatUtil.format(balanceDouble));
                Drawable drawable = null;
                // A balance at or below zero counts as fully paid whatever the due date; only a
                // positive balance looks at the due date.
                if (balanceDouble <= 0) {
                    holder.statusView.setText(R.string.txt_invoice_full_paid);
                    drawable = fullPaidDrawable;
                }
                else {
                    String dueDate = invoice.getDateDue();
                    holder.balanceView.setText(currencySymbol+ MoneyFormatUtil.format(balanceDouble));
                    holder.balanceView.setVisibility(View.VISIBLE);

                    // With no due date, the status text is left unset and the drawable stays null.
                    if (!TextUtils.isEmpty(dueDate)) {
                        long dueDateDay = 0;
                        try {
                            // If the due date cannot be parsed, the value stays 0, the epoch. It
                            // then lies far in the past, and the status comes out overdue by many
                            // days.
                            dueDateDay= dueDateFormat.parse(dueDate).getTime();
                        } catch (ParseException e) {
                        }

                        long nowDay = 0;
                        try {
                            // Formatting today and parsing it back drops the time of day. Both
                            // values then sit at midnight, and their difference is a whole number
                            // of days, give or take a daylight-saving hour.
                            String nowDate = dueDateFormat.format(new Date());
                            nowDay = dueDateFormat.parse(nowDate).getTime();
                        } catch (ParseException e1) {
                        }

                        // whole days between today and the due date, rounded over a
                        // daylight-saving hour
                        long dueDays = Math.round((dueDateDay - nowDay) / (double) DateUtils.DAY_IN_MILLIS);
                        // Worked cases: due in three days gives 3 and the plural due text, and
                        // tomorrow gives 1 and the singular one. Today gives 0 and the due-today
                        // text. Two days past gives -2, which is flipped to 2 and shown with the
                        // plural overdue text.
                        String text;
                        if (dueDays <= 0) {
                            // The sign is flipped so the overdue strings receive a positive day
                            // count.
                            dueDays *= -1;
                            if (dueDays < 1) {
                                //due today
                                text = context.getResources().getString(R.string.txt_invoice_due_today);
                                drawable = dueDrawable;
                            } else if (dueDays >= 1 && dueDays < 2) {
                                //overdue
                                text = context.getResources().getString(R.string.txt_invoice_overdue, (int) dueDays);
                                drawable = overdueDrawable;
                            } else {
                                //overdue
                                text = context.getResources().getString(R.string.txt_invoice_overdues, (int) dueDays);
                                drawable = overdueDrawable;
                            }

                        } else {
                            //due
                            dueDays = Math.max(1, dueDays);
                            // Exactly one day uses the singular string; more than one uses the
                            // plural.
                            if (dueDays == 1) {
                                text = context.getResources().getString(R.string.txt_invoice_due, (int) dueDays);
                            } else {
                                text = context.getResources().getString(R.string.txt_invoice_dues, (int) dueDays);
                            }
                            drawable = dueDrawable;
                        }

                        holder.statusView.setText(text);
                    }
                }

                // The drawable is the status's background. A balance above zero with no due date
                // leaves it null, and the status is hidden.
                if (drawable == null) {
                    holder.statusView.setVisibility(View.GONE);
                } else {
                    holder.statusView.setBackground(drawable);
                    holder.statusView.setVisibility(View.VISIBLE);
                }

                // A new item adapter and layout manager are built on every header bind, so the
                // nested list shows whichever itemList was set most recently.
                if (itemList != null && !itemList.isEmpty()) {
                    holder.paymentListTitleView.setVisibility(View.VISIBLE);
                    holder.paymentListView.setVisibility(View.VISIBLE);
                    ReceiptItemAdapter receiptItemAdapter = new ReceiptItemAdapter(R.layout.item_receipt_list, itemList,context);

                    receiptItemAdapter.setCurrencySymbol(currencySymbol);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    holder.paymentListView.setLayoutManager(linearLayoutManager);
                    holder.paymentListView.setAdapter(receiptItemAdapter);
                } else {
                    holder.paymentListTitleView.setVisibility(View.GONE);
                    holder.paymentListView.setVisibility(View.GONE);
                }

                if (showProof){
                    // The texts depend on proofId: 0 offers an upload, and any other value offers
                    // viewing the proof.
                    if (proofId==0){
                        holder.proofInfoView.setText(R.string.upload_proof_of_payment_look_tips_one);
                        holder.proofButton.setText(R.string.upload_proof_of_payment);
                    }else {
                        holder.proofInfoView.setText(R.string.upload_proof_of_payment_look_tips_two);
                        holder.proofButton.setText(R.string.upload_proof_of_payment_look);
                    }
                    // The section is hidden once the balance is zero or less, though the button
                    // still receives its listener below.
                    if (balanceDouble<=0){
                        holder.proofInfoLayout.setVisibility(View.GONE);
                    }else {
                        holder.proofInfoLayout.setVisibility(View.VISIBLE);
                    }

                    // A new listener is created on each bind and captures this header's holder and
                    // context.
                    holder.proofButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (proofId==0){
                                // The upload screen receives the invoice and student ids, the
                                // button's current text under name, and the balance text, currency
                                // symbol included, under amount.
                                Intent intent = new Intent(context, ProofActivity.class);
                                intent.putExtra("id",invoice.getId());
                                intent.putExtra("student_id",invoice.getStudent());
                                intent.putExtra("name",holder.proofButton.getText().toString());
                                intent.putExtra("amount",holder.balanceView.getText().toString());
                                context.startActivity(intent);
                            }else {
                                // An existing proof is opened by its proof id instead, and no
                                // amount is passed.
                                Intent intent = new Intent(context, ProofModifyActivity.class);
                                intent.putExtra("id",proofId);
                                intent.putExtra("name",holder.proofButton.getText().toString());
                                intent.putExtra("student_id",invoice.getStudent());
                                context.startActivity(intent);
                            }
                        }
                    });
                }else {
                    // With proof display off, the whole proof section is hidden whatever proofId
                    // holds.
                    holder.proofInfoLayout.setVisibility(View.GONE);
                }
            }

        } else {
            // Payment rows start at position 1, so position 1 maps to receipt index 0 and is
            // labelled Payment#1.
            int index = position;
            if (index > 0) {
                index--;
            }
            final Receipt receipt = getItem(index);
            final PaymentHolder holder = (PaymentHolder) view.getTag(R.id.tag_holder);
            if (this.clickListener != null) {
                holder.downloadView.setTag(R.id.tag_obj, receipt);
                holder.downloadView.setOnClickListener(this.clickListener);
            }
            holder.labelView.setText("Payment#" + (index + 1));
            holder.nameView.setText(receipt.getReceiptNo());
            // The payment is shown as received, with no currency symbol or formatting.
            holder.amountView.setText(receipt.getPayment());
            holder.dateView.setText(receipt.getDateCreated());
            if (PrefUtil.getInt("date_format", 0) != 0) {
                try {
                    Date originalDate = parseFormat.parse(receipt.getDateCreated());
                    String date = displayFormat.format(originalDate);
                    holder.dateView.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A proof id of 0 hides the proof link. Otherwise the link opens that proof with
            // hide_action set to true, passing the receipt's own student.
            if (receipt.getProof_id()==0) {
                holder.proofView.setVisibility(View.GONE);
            }else {
                holder.proofView.setVisibility(View.VISIBLE);

                holder.proofView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProofModifyActivity.class);
                        intent.putExtra("id",receipt.getProof_id());
                        intent.putExtra("hide_action",true);
                        intent.putExtra("name",holder.proofView.getText().toString());
                        intent.putExtra("student_id",receipt.getStudent());
                        context.startActivity(intent);
                    }
                });
            }
        }
        return view;
    }

    /**
     * Only stored; read when the header is next bound.
     */
    public void setShowProof(boolean showProof) {
        this.showProof = showProof;
    }

    public void setCurrencySymbol(String currencySymbol) {
        // Stored for the next header bind. Because it is joined with string concatenation, a null
        // here would put the text null before each amount.
        this.currencySymbol = currencySymbol;
    }

    /**
     * Holder for the payment row layout; proofView is the per-receipt proof link.
     */
    static class PaymentHolder {
        TextView labelView;
        TextView nameView;
        TextView downloadView;
        TextView dateView;
        TextView amountView;
        TextView proofView;
    }

    /**
     * Holder for the header; it extends the payment holder to share the label, name, download and
     * date fields, and adds the amounts, status, nested list and proof section.
     */
    static class InvoiceHolder extends PaymentHolder {
        TextView statusView;
        TextView dueView;
        TextView totalView;
        TextView paidView;
        TextView balanceView;
        RecyclerView paymentListView;
        CustomerTextView paymentListTitleView;
        CustomerTextView titleView;

        CustomerTextView proofInfoView;
        TextView proofButton;
        RelativeLayout proofInfoLayout;
    }
}
