/*
 * Feeds a ListView with one credit record's summary as a header row, followed by one row per
 * refund or receipt in its details list. getCount adds one to the list size, and getItemViewType
 * gives position 0 its own layout. getView binds the header from the CreditRsp.ResultsBean and
 * each later row from the list entry at position minus one. Views are inflated once and reused
 * through a holder stored under R.id.tag_holder, and the status backgrounds are loaded on the
 * first bind and then kept. Each download link gets the same click listener, with its record
 * attached under R.id.tag_obj.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.model.CreditsDetails;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.ViewUtil;
import com.zenvetia.diibear.util.MoneyFormatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CreditAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports only the header row.
     */
    private ArrayList<CreditsDetails> credits;
    /**
     * Source of every header field; when it is null the header layout is returned without any
     * binding.
     */
    private CreditRsp.ResultsBean credit;
    /**
     * Shared by the header and all detail rows; when null, download links get neither a listener
     * nor a tag.
     */
    private final View.OnClickListener clickListener;
    /**
     * Filled lazily by loadStatusDrawables and kept for the adapter's lifetime, so each drawable
     * is fetched once rather than once per row.
     */
    private Drawable dueDrawable;
    private Drawable overdueDrawable;
    private Drawable fullPaidDrawable;
    /**
     * Reads created dates as year-month-day text; text that does not match throws, and the caller
     * then keeps the raw string.
     */
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The preferred pattern is read once here, so changing the preference later does not affect an
     * adapter that already exists.
     */
    private SimpleDateFormat displayFormat = new SimpleDateFormat(PrefUtil.getString("date_format_String", "yyyy-MM-dd"));

    /**
     * Keeps the references as given, with no copy, so later changes to the list are seen on the
     * next bind.
     */
    public CreditAdapter(ArrayList<CreditsDetails> credits, CreditRsp.ResultsBean credit, View.OnClickListener clickListener) {
        this.credits = credits;
        this.credit = credit;
        this.clickListener = clickListener;
    }

    /**
     * Each drawable is fetched only while its field is null, so after the first getView this does
     * nothing. On API 21 and later the theme-aware overload is used; older versions only have the
     * one-argument form.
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
    public CreditsDetails getItem(int position) {
        // Takes an index into the details list, not an adapter position; getView passes position
        // minus one, because position 0 is the header.
        return credits.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable per record.
        return position;
    }

    @Override
    public int getCount() {
        // One header row plus one row per detail: three details give 4 rows, and a null list gives
        // the header alone.
        return credits == null ? 1 : (1 + credits.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0); every other position is a detail row (type 1).
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types give ListView separate recycle pools, so a convertView has the same
        // layout and holder class as the row it is reused for, and the casts below hold.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Context context = parent.getContext();
        View view = convertView;
        // Child views are looked up only when a row is first inflated; a recycled view already
        // carries its holder.
        if (convertView == null) {
            int resource = type == 0 ? R.layout.layout_item_credits_first_view : R.layout.layout_item_invoice_payment_history;
            view = LayoutInflater.from(context).inflate(resource, parent, false);
            if (type == 0) {
                CreditHeaderHolder holder = new CreditHeaderHolder();
                holder.labelView = ViewUtil.findView(view, R.id.text_invoice_detail_type);
                holder.nameView = ViewUtil.findView(view, R.id.text_invoice_detail_name);
                holder.downloadView = ViewUtil.findView(view, R.id.text_invoice_detail_download);
                holder.dateView = ViewUtil.findView(view, R.id.text_invoice_detail_date);
                holder.totalView = ViewUtil.findView(view, R.id.text_invoice_detail_total);
                holder.offsetTagView = ViewUtil.findView(view, R.id.tv_offset_tag);
                holder.refundTagView = ViewUtil.findView(view, R.id.tv_refund_tag);
                holder.balanceTagView = ViewUtil.findView(view, R.id.tv_balance_tag);
                holder.offsetValueView = ViewUtil.findView(view, R.id.tv_offset_value);
                holder.refundValueView = ViewUtil.findView(view, R.id.tv_refund_value);
                holder.balanceValueView = ViewUtil.findView(view, R.id.tv_balance_value);
                holder.statusView = ViewUtil.findView(view, R.id.text_invoice_detail_status);
                view.setTag(R.id.tag_holder, holder);
            } else {
                CreditItemHolder holder = new CreditItemHolder();
                holder.labelView = ViewUtil.findView(view, R.id.text_payment_index);
                holder.nameView = ViewUtil.findView(view, R.id.text_payment_name);
                holder.downloadView = ViewUtil.findView(view, R.id.text_payment_download);
                holder.dateView = ViewUtil.findView(view, R.id.text_payment_date);
                holder.amountView = ViewUtil.findView(view, R.id.text_payment_amount);
                view.setTag(R.id.tag_holder, holder);
            }
        }

        // Runs on every bind but loads only on the first, taking resources and theme from the
        // parent's context.
        loadStatusDrawables(context);

        if (type == 0) {
            if (credit != null) {
                final CreditHeaderHolder holder = (CreditHeaderHolder) view.getTag(R.id.tag_holder);

                // Type 0 is labelled as a deposit note. Otherwise the number's prefix chooses the
                // label: ADV, AV or OVP gives advance payment, and anything else gives credit
                // note. An empty number leaves the label text unchanged.
                if (credit.getType()==0){
                    holder.labelView.setText(R.string.txt_despoit_note);
                }else {
                    if (!TextUtils.isEmpty(credit.getCredit_no())){
                        if (credit.getCredit_no().startsWith("ADV")||credit.getCredit_no().startsWith("AV")||credit.getCredit_no().startsWith("OVP")){
                            holder.labelView.setText(R.string.txt_advance_payment);
                        }else {
                            holder.labelView.setText(R.string.txt_credit_note);
                        }
                    }
                }

                holder.nameView.setText(credit.getCredit_no());
                if (this.clickListener != null) {
                    // The record rides on the download view's tag, so the shared listener can read
                    // it from the view it receives.
                    holder.downloadView.setTag(R.id.tag_obj, this.credit);
                    holder.downloadView.setOnClickListener(this.clickListener);
                }
                // The raw string is set first, so if the conversion below fails the row still
                // shows the value as received.
                holder.dateView.setText(credit.getDate_created());
                // A date_format of 0 keeps the raw text; any other value parses it as
                // year-month-day and re-emits it in the saved pattern.
                if (PrefUtil.getInt("date_format", 0) != 0) {
                    try {
                        Date originalDate = parseFormat.parse(credit.getDate_created());
                        String date = displayFormat.format(originalDate);
                        holder.dateView.setText(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The total arrives as text; a null or non-numeric value throws here, and the
                // header cannot be bound.
                double totalDouble = Double.parseDouble(credit.getTotal_amount());

                holder.totalView.setText( MoneyFormatUtil.format(totalDouble));
                Drawable drawable = null;

                // Statuses 0 to 5 and any unknown code get the fully paid background; only 6,
                // unpaid, gets the due background.
                switch (credit.getStatus()){
                    case 0:
                        holder.statusView.setText(R.string.txt_credits_fully_offset);
                        drawable = fullPaidDrawable;
                        break;
                    case 1:
                        holder.statusView.setText(R.string.txt_credits_fully_refund);
                        drawable = fullPaidDrawable;
                        break;
                    case 2:
                        holder.statusView.setText(R.string.txt_credits_fully_offset_refund);
                        drawable = fullPaidDrawable;
                        break;
                    case 3:
                        holder.statusView.setText(R.string.txt_credits_partially_paid_offset);
                        drawable = fullPaidDrawable;
                        break;
                    case 4:
                        holder.statusView.setText(R.string.txt_credits_partially_offset);
                        drawable = fullPaidDrawable;
                        break;
                    case 5:
                        holder.statusView.setText(R.string.txt_credits_partially_paid);
                        drawable = fullPaidDrawable;
                        break;
                    case 6:
                        holder.statusView.setText(R.string.txt_credits_unpaid);
                        drawable = dueDrawable;
                        break;
                    default:
                        holder.statusView.setText(R.string.txt_credits_fully_offset);
                        drawable = fullPaidDrawable;
                        break;
                }

                // Offset and refund are shown as received, without formatting, and only when they
                // parse above zero. Otherwise their tag is set INVISIBLE, which hides it but keeps
                // its space. Both strings must be numeric, or parseDouble throws.
                if (Double.parseDouble(credit.getOffset())>0){
                    holder.offsetValueView.setText(credit.getOffset());
                }else {
                    holder.offsetTagView.setVisibility(View.INVISIBLE);
                }

                if (Double.parseDouble(credit.getRefund())>0){
                    holder.refundValueView.setText(credit.getRefund());
                }else {
                    holder.refundTagView.setVisibility(View.INVISIBLE);
                }

                // The balance is shown as received, with no formatting and no zero check.
                holder.balanceValueView.setText(credit.getBalance());

                // A null drawable hides the status with GONE, so it takes no space; otherwise the
                // status is shown on that background.
                if (drawable == null) {
                    holder.statusView.setVisibility(View.GONE);
                } else {
                    holder.statusView.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        holder.statusView.setBackgroundDrawable(drawable);
                    } else {
                        holder.statusView.setBackground(drawable);
                    }
                }

            }

        } else {
            // Detail rows start at position 1, so subtracting one maps position 1 to list index 0.
            // The label number, index + 1, therefore equals the position.
            int index = position;
            if (index > 0) {
                index--;
            }
            CreditsDetails details = getItem(index);
            final CreditItemHolder holder = (CreditItemHolder) view.getTag(R.id.tag_holder);

            if (this.clickListener != null) {
                holder.downloadView.setTag(R.id.tag_obj, details);
                holder.downloadView.setOnClickListener(this.clickListener);
            }

            // Type 0 entries are refunds and show their refund number; any other type is shown as
            // a receipt with its receipt number.
            if (details.getType()==0){
                holder.labelView.setText(context.getResources().getString(R.string.txt_refund) + "#" + (index + 1));
                holder.nameView.setText(details.getRefund_no());
            }else {
                holder.labelView.setText(context.getResources().getString(R.string.txt_receipt) + "#" + (index + 1));
                holder.nameView.setText(details.getReceipt_no());
            }

            holder.amountView.setText(details.getTotal_amount());
            holder.dateView.setText(details.getDate_created());
            // Same conversion as the header date: the raw text stays unless date_format is
            // non-zero and parsing succeeds.
            if (PrefUtil.getInt("date_format", 0) != 0) {
                try {
                    Date originalDate = parseFormat.parse(details.getDate_created());
                    String date = displayFormat.format(originalDate);
                    holder.dateView.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return view;
    }

    /**
     * Holder for the detail row layout. The offset, refund and balance fields are declared here,
     * but only the header binding fills and reads them.
     */
    static class CreditItemHolder {
        TextView labelView;
        TextView nameView;
        TextView downloadView;
        TextView dateView;
        TextView amountView;
        TextView offsetTagView;
        TextView refundTagView;
        TextView balanceTagView;
        TextView offsetValueView;
        TextView refundValueView;
        TextView balanceValueView;
    }

    /**
     * Holder for the header; extending the item holder lets it share the label, name, download,
     * date and amount-section fields.
     */
    static class CreditHeaderHolder extends CreditItemHolder {
        TextView statusView;
        TextView totalView;
    }
}
