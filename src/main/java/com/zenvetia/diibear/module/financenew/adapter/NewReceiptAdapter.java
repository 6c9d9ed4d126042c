/*
 * Fills a ListView with one invoice header row followed by one row per receipt. getView picks the
 * layout by view type, builds a holder once per inflated view, and then binds either the invoice
 * totals, due status, item list and proof section, or a single receipt. The setters for items,
 * list title, proof id and proof flag only store values that the next header bind reads, so
 * callers should set them before refreshing the list. Download buttons on every row share one
 * click listener, which tells them apart by the invoice or receipt stored under the tag_obj tag.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Finance;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.model.Receipt;
import com.zenvetia.diibear.module.finance.ProofActivity;
import com.zenvetia.diibear.module.finance.ProofModifyActivity;
import com.zenvetia.diibear.util.MoneyFormatUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.ViewUtil;
import com.zenvetia.diibear.view.CustomerTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Position 0 is always the header; any position n above zero shows receipts.get(n - 1).
 */
public class NewReceiptAdapter extends BaseAdapter {
    /**
     * Shared by the header and every receipt row's download view; when null, no download click is
     * wired at all.
     */
    private final View.OnClickListener clickListener;
    private ArrayList<Receipt> receipts;
    private Invoice invoice;
    /**
     * Status backgrounds, loaded on the first getView and then kept for the adapter's lifetime.
     */
    private Drawable overDueDrawable;
    private Drawable fullPaidDrawable;
    private Drawable dueDrawable;
    /**
     * Used only for the due status; both the due date and today go through it, so each sits at
     * midnight of its day.
     */
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Line items for the header's nested list; an empty or null list leaves that list's visibility
     * as it was.
     */
    private List<Finance.ItemListBean> itemList = new ArrayList<>();
    /**
     * Filter handed to FinanceItemAdapter on each header bind.
     */
    private String listTitle = "";
    /**
     * 0 means no proof yet; any other value is an existing proof's id and switches the header to
     * the modify path.
     */
    private int proofId = 0;
    private boolean showProof = false;
    /**
     * parseFormat reads stored dates; displayFormat takes its pattern from the date_format_String
     * preference once, at construction, so a later change to that preference needs a new adapter.
     */
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
    private  SimpleDateFormat displayFormat = new SimpleDateFormat(PrefUtil.getString("date_format_String", "yyyy-MM-dd"));

    /**
     * receipts may be null, which leaves only the header row; a null invoice leaves the header
     * unbound.
     */
    public NewReceiptAdapter(ArrayList<Receipt> receipts, Invoice invoice, View.OnClickListener listener, Context context) {
        this.receipts = receipts;
        this.invoice = invoice;
        this.clickListener = listener;
    }

    /**
     * Each drawable is fetched only while its field is null, so repeated calls from getView do
     * nothing after the first; on API 21 and later the theme is passed so theme attributes inside
     * the drawable resolve.
     */
    private void loadStatusDrawables(Context context) {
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
    }

    @Override
    public Receipt getItem(int position) {
        // Indexes receipts directly, without the header offset, so getView subtracts one before
        // calling; getItem(0) is the first receipt, not the invoice.
        return receipts.get(position);
    }

    public void setItemList(List<Finance.ItemListBean> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // One extra slot for the header, which shows even with null receipts; e.g. three receipts
        // give a count of 4.
        return receipts == null ? 1 : receipts.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int pos = position;
        int type = getItemViewType(pos);
        View itemView = convertView;
        Context context = parent.getContext();
        // A view is inflated only when no convertView is offered; since getViewTypeCount is 2, a
        // recycled view always has the requested type, so the holder cast below matches its
        // layout.
        if (itemView == null) {
            int layoutId;
            if (type == 0) {
                layoutId = R.layout.layout_new_item_invoice_payment_first_view;
                itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
                // The header holder reuses the base fields for index, name, download and date with
                // different view ids; its amountView and proofView stay null.
                ReceiptInvoiceHolder holder = new ReceiptInvoiceHolder();
                holder.indexView = ViewUtil.findView(itemView, R.id.text_invoice_detail_type);
                holder.childNameView = ViewUtil.findView(itemView, R.id.child_name);
                holder.proofTitleView = ViewUtil.findView(itemView, R.id.text_proof_info_title);
                holder.downloadLinkView = ViewUtil.findView(itemView, R.id.text_payment_detail_download);
                holder.nameView = ViewUtil.findView(itemView, R.id.text_invoice_detail_name);
                holder.downloadView = ViewUtil.findView(itemView, R.id.text_invoice_detail_download);
                holder.dateView = ViewUtil.findView(itemView, R.id.text_invoice_detail_date);
                holder.dueDateView = ViewUtil.findView(itemView, R.id.text_invoice_detail_due);
                holder.totalView = ViewUtil.findView(itemView, R.id.text_invoice_detail_total);
                holder.paidView = ViewUtil.findView(itemView, R.id.text_invoice_detail_paid);
                holder.balanceView = ViewUtil.findView(itemView, R.id.text_invoice_detail_balance);
                holder.statusView = ViewUtil.findView(itemView, R.id.text_invoice_detail_status);
                holder.paymentList = ViewUtil.findView(itemView, R.id.rv_pay_list);
                holder.paymentListTitle = ViewUtil.findView(itemView, R.id.pay_list_ctv);
                holder.titleView = ViewUtil.findView(itemView, R.id.tv_title);
                holder.proofInfoView = ViewUtil.findView(itemView, R.id.text_proof_info);
                holder.proofLinkView = ViewUtil.findView(itemView, R.id.text_proof);
                holder.proofInfoLayout = ViewUtil.findView(itemView, R.id.rl_proof_info);
                itemView.setTag(R.id.tag_holder, holder);
            } else {
                layoutId = R.layout.layout_new_item_invoice_payment_history;
                itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
                ReceiptPaymentHolder holder = new ReceiptPaymentHolder();
                holder.indexView = ViewUtil.findView(itemView, R.id.text_payment_index);
                holder.nameView = ViewUtil.findView(itemView, R.id.text_payment_name);
                holder.downloadView = ViewUtil.findView(itemView, R.id.text_payment_download);
                holder.dateView = ViewUtil.findView(itemView, R.id.text_payment_date);
                holder.amountView = ViewUtil.findView(itemView, R.id.text_payment_amount);
                holder.proofView = ViewUtil.findView(itemView, R.id.text_proof);
                itemView.setTag(R.id.tag_holder, holder);
            }
        }

        // Runs on every bind but loads only drawables that are still missing.
        loadStatusDrawables(context);

        if (type == 0) {
            // Bind header.
            if (invoice != null) {
                ReceiptInvoiceHolder holder = (ReceiptInvoiceHolder) itemView.getTag(R.id.tag_holder);
                // The header title shows only when at least one receipt exists.
                if (receipts != null && receipts.size() > 0) {
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }
                holder.nameView.setText(invoice.getInvoiceNo());
                if (clickListener != null) {
                    holder.downloadView.setTag(R.id.tag_obj, invoice);
                    holder.downloadView.setOnClickListener(clickListener);
                }
                // The raw date is set first, so if parsing fails the unparsed text stays visible;
                // reformatting happens only when the date_format preference is nonzero.
                holder.dateView.setText(invoice.getDateCreated());
                if (PrefUtil.getInt("date_format", 0) != 0) {
                    try {
                        Date date = parseFormat.parse(invoice.getDateCreated());
                        holder.dateView.setText(displayFormat.format(date));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                double total = invoice.getTotalAmount();
                double paidAmount = invoice.getPaidAmount();
                // The balance arrives as a string; a value Double.parseDouble cannot read throws
                // out of getView.
                double balance = Double.parseDouble(invoice.getBalance());

                // Same pattern as the created date: raw text first, then reformatted when the
                // preference asks for it.
                holder.dueDateView.setText(invoice.getDateDue());
                if (PrefUtil.getInt("date_format", 0) != 0) {
                    try {
                        Date date = parseFormat.parse(invoice.getDateDue());
                        holder.dueDateView.setText(displayFormat.format(date));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // In the header the index view shows the invoice total, prefixed with the currency
                // symbol.
                holder.indexView.setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(total));
                holder.childNameView.setText(invoice.getStudentName());
                // With exactly one child in the user's children list the name is cleared; a null
                // manager, a null list or any other size keeps the student name.
                if (AppGlobals.UserManager != null && AppGlobals.UserManager.getChildren() != null && AppGlobals.UserManager.getChildren().size() == 1) {
                    holder.childNameView.setText("");
                }
                holder.totalView.setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(total));
                holder.paidView.setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(paidAmount));
                holder.balanceView.setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(balance));

                // statusBg stays null when the balance is positive but the due date is empty,
                // which hides the status view below.
                Drawable statusBg = null;
                String status = "";

                // A zero or negative balance counts as fully paid, e.g. a balance of 0 or -20.
                if (balance <= 0) {
                    // 已全额支付(fully paid).
                    holder.statusView.setText(R.string.txt_invoice_full_paid);
                    statusBg = fullPaidDrawable;
                } else {
                    // 已创建(created) or 已部分支付(partially paid) or 已过期(Overdue).
                    String dateDue = invoice.getDateDue();

                    // Refresh.
                    holder.balanceView.setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(balance));
                    holder.balanceView.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(dateDue)) {
                        long dueTime;
                        try {
                            // An unparseable due date becomes time 0, which gives a large negative
                            // day count and so an overdue status.
                            dueTime = isoDateFormat.parse(dateDue).getTime();
                        } catch (ParseException e) {
                            dueTime = 0L;
                        }

                        long todayTime;
                        try {
                            // Formatting today and parsing it back drops the time of day, so the
                            // difference comes out in whole days.
                            todayTime = isoDateFormat.parse(isoDateFormat.format(new Date())).getTime();
                        } catch (ParseException e) {
                            todayTime = 0L;
                        }

                        // Example: a due date three days after today gives 259200000 / 86400000 =
                        // 3, which selects the plural "due" string with 3. A due date one day
                        // before today gives -1, which becomes overdue by 1. Rounded, as a
                        // daylight-saving change between the two days adds or takes an hour.
                        long days = Math.round((dueTime - todayTime) / (24 * 60 * 60 * 1000.0));
                        // This branch covers three cases after the sign flip: 0 is due today, 1
                        // uses the singular overdue string, and 2 or more use the plural one; e.g.
                        // -5 becomes 5 and shows txt_invoice_overdues with 5.
                        if (days <= 0) {
                            days = days * -1;
                            if (days < 1) {
                                status = context.getResources().getString(R.string.txt_invoice_due_today);
                                statusBg = dueDrawable;
                            } else {
                                if (days >= 1 && days < 2) {
                                    status = context.getResources().getString(R.string.txt_invoice_overdue, (int) days);
                                } else {
                                    status = context.getResources().getString(R.string.txt_invoice_overdues, (int) days);
                                }

                                statusBg = overDueDrawable;
                            }
                        } else {
                            days = Math.max(1L, days);
                            // A positive count of exactly 1 uses the singular due string; any
                            // larger count uses the plural one. Both use the due background.
                            if (days == 1) {
                                status = context.getResources().getString(R.string.txt_invoice_due, (int) days);
                            } else {
                                status = context.getResources().getString(R.string.txt_invoice_dues, (int) days);
                            }

                            statusBg = dueDrawable;
                        }
                        // The fully paid branch sets its own text from a resource, because status
                        // stays empty there.
                        holder.statusView.setText(status);
                    }
                }

                if (statusBg == null) {
                    holder.statusView.setVisibility(View.GONE);
                } else {
                    holder.statusView.setBackground(statusBg);
                    holder.statusView.setVisibility(View.VISIBLE);
                }
                // A new FinanceItemAdapter and layout manager are built on every header bind,
                // filtered by listTitle; the separate list title view is hidden whenever the list
                // is shown.
                if (itemList != null && !itemList.isEmpty()) {
                    holder.paymentListTitle.setVisibility(View.GONE);
                    holder.paymentList.setVisibility(View.VISIBLE);
                    FinanceItemAdapter adapter = new FinanceItemAdapter(R.layout.item_new_receipt_list, itemList, context);
                    adapter.filter(listTitle);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    holder.paymentList.setLayoutManager(layoutManager);
                    holder.paymentList.setAdapter(adapter);
                }

                // The proof section appears only when showProof is set and the balance is
                // positive; a fully paid invoice hides it even with showProof on.
                if (showProof) {
                    // With no proof yet, the upload link shows and the download link hides;
                    // otherwise it is the reverse, each with its own texts.
                    if (proofId == 0) {
                        holder.proofTitleView.setText(R.string.finace_pay_total_tips23);
                        holder.proofInfoView.setText(R.string.finace_pay_total_tips24);
                        holder.proofLinkView.setText(R.string.finace_pay_total_tips25);
                        holder.proofLinkView.setVisibility(View.VISIBLE);
                        holder.downloadLinkView.setVisibility(View.GONE);
                        holder.proofLinkView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // proofId is read at tap time, not bind time, so a setProofId call
                                // after this bind changes which screen opens.
                                if (proofId == 0) {
                                    Intent intent = new Intent(context, ProofActivity.class);
                                    intent.putExtra("id", invoice.getId());
                                    intent.putExtra("student_id", invoice.getStudent());
                                    intent.putExtra("name", holder.proofLinkView.getText().toString());
                                    // The amount extra is the balance text with the currency
                                    // symbol removed, leaving MoneyFormatUtil's formatted number.
                                    intent.putExtra("amount", holder.balanceView.getText().toString().replace(PrefUtil.getString("currency_symbol"), ""));
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, ProofModifyActivity.class);
                                    intent.putExtra("id", proofId);
                                    intent.putExtra("name", holder.proofLinkView.getText().toString());
                                    intent.putExtra("student_id", invoice.getStudent());
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        holder.proofTitleView.setText(R.string.finace_pay_total_tips26);
                        holder.proofInfoView.setText(R.string.finace_pay_total_tips27);
                        holder.proofLinkView.setVisibility(View.GONE);
                        holder.downloadLinkView.setVisibility(View.VISIBLE);
                        // Same two targets as the upload link; on the modify path the name extra
                        // comes from the download link's own text.
                        holder.downloadLinkView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (proofId == 0) {
                                    Intent intent = new Intent(context, ProofActivity.class);
                                    intent.putExtra("id", invoice.getId());
                                    intent.putExtra("student_id", invoice.getStudent());
                                    intent.putExtra("name", holder.proofLinkView.getText().toString());
                                    intent.putExtra("amount", holder.balanceView.getText().toString().replace(PrefUtil.getString("currency_symbol"), ""));
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, ProofModifyActivity.class);
                                    intent.putExtra("id", proofId);
                                    intent.putExtra("name", holder.downloadLinkView.getText().toString());
                                    intent.putExtra("student_id", invoice.getStudent());
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }

                    if (balance <= 0) {
                        holder.proofInfoLayout.setVisibility(View.GONE);
                    } else {
                        holder.proofInfoLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The whole proof section is hidden when showProof is false.
                    holder.proofInfoLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Bind each payment.
            pos = position;
            // Only positions above zero reach this branch, so the header offset is always
            // subtracted; e.g. position 1 binds receipts.get(0).
            if (position > 0) {
                pos -= 1;
            }
            Receipt receipt = getItem(pos);
            ReceiptPaymentHolder holder = (ReceiptPaymentHolder) itemView.getTag(R.id.tag_holder);
            if (clickListener != null) {
                // The receipt travels in the tag so the shared listener knows which receipt was
                // tapped.
                holder.downloadView.setTag(R.id.tag_obj, receipt);
                holder.downloadView.setOnClickListener(clickListener);
            }
            holder.nameView.setText(receipt.getReceiptNo());
            // The payment is shown as returned, with the currency symbol in front but not passed
            // through MoneyFormatUtil.
            holder.amountView.setText(PrefUtil.getString("currency_symbol") + receipt.getPayment());
            holder.dateView.setText(receipt.getDateCreated());
            if (PrefUtil.getInt("date_format", 0) != 0) {
                try {
                    Date date = parseFormat.parse(receipt.getDateCreated());
                    holder.dateView.setText(displayFormat.format(date));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            // A proof id of 0 hides the proof link; any other id opens ProofModifyActivity for
            // that proof with hide_action set to true.
            if (receipt.getProof_id() == 0) {
                holder.proofView.setVisibility(View.GONE);
            } else {
                holder.proofView.setVisibility(View.VISIBLE);
                holder.proofView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProofModifyActivity.class);
                        intent.putExtra("id", receipt.getProof_id());
                        intent.putExtra("hide_action", true);
                        intent.putExtra("name", holder.proofView.getText().toString());
                        intent.putExtra("student_id", receipt.getStudent());
                        context.startActivity(intent);
                    }
                });
            }

        }
        return itemView;
    }

    /**
     * Each of these setters only stores its value, which takes effect on the next header bind that
     * the caller must trigger.
     */
    public void setProofId(int proofId) {
        this.proofId = proofId;
    }

    public void setShowProof(boolean showProof) {
        this.showProof = showProof;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so the header is id 0.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0; type 1 is every receipt row.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep ListView from handing a receipt row's view to the header, or the reverse.
        return 2;
    }

    /**
     * Views of one receipt row, stored under R.id.tag_holder so the view lookups happen only at
     * inflation.
     */
    static class ReceiptPaymentHolder {
        TextView indexView;
        TextView nameView;
        TextView downloadView;
        TextView dateView;
        TextView amountView;
        TextView proofView;
    }

    /**
     * Extends the row holder so the header keeps the base field names, pointed at its own view
     * ids.
     */
    static class ReceiptInvoiceHolder extends ReceiptPaymentHolder {
        TextView totalView;
        TextView paidView;
        TextView balanceView;
        TextView statusView;
        TextView dueDateView;
        RecyclerView paymentList;
        CustomerTextView paymentListTitle;
        CustomerTextView titleView;
        CustomerTextView proofInfoView;
        TextView proofLinkView;
        RelativeLayout proofInfoLayout;
        CustomerTextView childNameView;
        TextView proofTitleView;
        TextView downloadLinkView;
    }
}
