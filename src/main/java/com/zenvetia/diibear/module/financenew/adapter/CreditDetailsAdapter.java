/*
 * Fills a list for one credit: row 0 is a summary header built from a CreditRsp.ResultsBean, and
 * each later row shows one CreditsDetails entry, with the list position shifted by one to skip the
 * header. getView inflates one of two layouts by view type, keeps the found views in a holder
 * stored under R.id.tag_holder, and then binds data into that holder. Currency text takes its
 * symbol from the "currency_symbol" preference, and dates can be reformatted through the two
 * SimpleDateFormat fields. Download views in both kinds of row share one click listener, and each
 * carries its own bean under R.id.tag_obj.
 */
package com.zenvetia.diibear.module.financenew.adapter;

import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.LOLLIPOP;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.model.CreditsDetails;
import com.zenvetia.diibear.util.MoneyFormatUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.ViewUtil;
import com.zenvetia.diibear.view.CustomerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CreditDetailsAdapter extends BaseAdapter {

    /**
     * Detail rows; may be null, in which case only the header row is counted.
     */
    private ArrayList<CreditsDetails> items;
    /**
     * Source of the header row; when null, the header view is returned without any data bound.
     */
    private CreditRsp.ResultsBean credit;
    /**
     * Shared by every download view; when null, no download click is wired up and the header's
     * download text is left as it is.
     */
    private final View.OnClickListener clickListener;
    // UI date format in settings
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The display pattern is read from preferences once, when the adapter is built, so a later
     * change to "date_format_String" is not seen by this instance; parseFormat expects stored
     * dates in yyyy-MM-dd form.
     */
    private SimpleDateFormat displayFormat = new SimpleDateFormat(PrefUtil.getString("date_format_String", "yyyy-MM-dd"));

    public CreditDetailsAdapter(ArrayList<CreditsDetails> _items, CreditRsp.ResultsBean _credit, View.OnClickListener listener) {
        items = _items;
        credit = _credit;
        clickListener = listener;
    }

    @Override
    public CreditsDetails getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One row more than the detail list, for the header: four details give five rows, and a null
     * list still gives one.
     */
    @Override
    public int getCount() {
        //Extra item view for Total view
        return items == null ? 1 : items.size() + 1;
    }

    /**
     * Two view types make ListView hand back a convertView only of the same type, so the holder
     * cast in getView matches the inflated layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Position 0 is the header (type 0); every other position is a detail row (type 1).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        Context c = parent.getContext();

        View v = convertView;

        // Views and their holder are looked up only for a new row; a recycled convertView already
        // carries its holder under R.id.tag_holder.
        if (v == null) {
            v = LayoutInflater.from(c).inflate((viewType == 0) ?
                            R.layout.layout_new_item_credits_first_view :
                            R.layout.layout_new_citem_invoice_payment_history,
                    parent, false);

            if (viewType == 0) {
                final InvoiceViewHolder holder = new InvoiceViewHolder();
                holder.typeView = ViewUtil.findView(v, R.id.text_invoice_detail_type);
                holder.nameView = ViewUtil.findView(v, R.id.text_invoice_detail_name);
                holder.downloadView = ViewUtil.findView(v, R.id.text_invoice_detail_download);
                holder.dateView = ViewUtil.findView(v, R.id.text_invoice_detail_date);
                holder.totalView = ViewUtil.findView(v, R.id.text_invoice_detail_total);
                holder.childNameView = ViewUtil.findView(v, R.id.child_name);
                holder.refundLayout = ViewUtil.findView(v, R.id.rl_03);
                holder.offsetTagView = ViewUtil.findView(v, R.id.tv_offset_tag);
                holder.refundTagView = ViewUtil.findView(v, R.id.tv_refund_tag);
                holder.balanceTagView = ViewUtil.findView(v, R.id.tv_balance_tag);
                holder.offsetValueView = ViewUtil.findView(v, R.id.tv_offset_value);
                holder.refundValueView = ViewUtil.findView(v, R.id.tv_refund_value);
                holder.balanceValueView = ViewUtil.findView(v, R.id.tv_balance_value);
                holder.statusView = ViewUtil.findView(v, R.id.text_invoice_detail_status);
                v.setTag(R.id.tag_holder, holder);
            } else {
                final DetailViewHolder holder = new DetailViewHolder();
                holder.typeView = ViewUtil.findView(v, R.id.text_payment_index);
                holder.nameView = ViewUtil.findView(v, R.id.text_payment_name);
                holder.downloadView = ViewUtil.findView(v, R.id.text_payment_download);
                holder.dateView = ViewUtil.findView(v, R.id.text_payment_date);
                holder.amountView = ViewUtil.findView(v, R.id.text_payment_amount);
                v.setTag(R.id.tag_holder, holder);
            }
        }

        // Runs on every call but loads each drawable only on first use, since each load is guarded
        // by a null check.
        loadStatusDrawables(c);

        if (viewType == 0) {
            if (credit != null) {
                final InvoiceViewHolder holder = (InvoiceViewHolder) v.getTag(R.id.tag_holder);

                // The balance is shown as its raw string after the currency symbol, without
                // MoneyFormatUtil.
                holder.typeView.setText(PrefUtil.getString("currency_symbol") + credit.getBalance());
                holder.childNameView.setText(credit.getStudent_name());

                // With exactly one child on the account, the child name set just above is cleared
                // to empty.
                if (AppGlobals.UserManager != null && AppGlobals.UserManager.getChildren() != null
                        && AppGlobals.UserManager.getChildren().size() == 1) {
                    holder.childNameView.setText("");
                }

                holder.nameView.setText(credit.getCredit_no());
                // The credit is put on the download view so the shared listener can read which
                // credit was tapped.
                if (clickListener != null) {
                    holder.downloadView.setTag(R.id.tag_obj, credit);
                    holder.downloadView.setOnClickListener(clickListener);

                    // Substrings are tested in order DEP, then ADV or OVP, then CN, so a number
                    // holding both ADV and CN gets tips18; a number with none of them keeps the
                    // text the view already had.
                    if (credit.getCredit_no().contains("DEP")) {
                        holder.downloadView.setText(R.string.finace_pay_total_tips19);
                    } else if (credit.getCredit_no().contains("ADV") || credit.getCredit_no().contains("OVP")) {
                        holder.downloadView.setText(R.string.finace_pay_total_tips18);
                    } else if (credit.getCredit_no().contains("CN")) {
                        holder.downloadView.setText(R.string.finace_pay_total_tips17);
                    }
                }
                // The raw date is set first so that it stays on screen when the preference is 0 or
                // parsing fails; a nonzero "date_format" reparses it as yyyy-MM-dd and rewrites it
                // with displayFormat.
                holder.dateView.setText(credit.getDate_created());
                if (PrefUtil.getInt("date_format",0) != 0) {
                    try {
                        Date origin = parseFormat.parse(credit.getDate_created());
                        holder.dateView.setText(displayFormat.format(origin));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // The total arrives as a string and must parse as a double before MoneyFormatUtil
                // formats it.
                double totalAmount = Double.parseDouble(credit.getTotal_amount());
                holder.totalView.setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(totalAmount));

                // Green text and the full-paid drawable are the defaults; only status 6 switches
                // to yellow and the due drawable, and unknown codes read as fully offset, like 0.
                holder.statusView.setTextColor(Color.parseColor("#4bc47c"));
                Drawable statusDrawable = fullPaidDrawable;

                switch (credit.getStatus()) {
                    case 0:
                        holder.statusView.setText(R.string.txt_credits_fully_offset);
                        break;
                    case 1:
                        holder.statusView.setText(R.string.txt_credits_fully_refund);
                        break;
                    case 2:
                        holder.statusView.setText(R.string.txt_credits_fully_offset_refund);
                        break;
                    case 3:
                        holder.statusView.setText(R.string.txt_credits_partially_paid_offset);
                        break;
                    case 4:
                        holder.statusView.setText(R.string.txt_credits_partially_offset);
                        break;
                    case 5:
                        holder.statusView.setText(R.string.txt_credits_partially_paid);
                        break;
                    case 6:
                        holder.statusView.setText(R.string.txt_credits_unpaid);
                        holder.statusView.setTextColor(Color.parseColor("#FFCC00"));
                        statusDrawable = dueDrawable;
                        break;
                    default:
                        holder.statusView.setText(R.string.txt_credits_fully_offset);
                        break;
                }
                // Offset and refund strings must parse as doubles; a zero offset hides only its
                // label with INVISIBLE, which keeps its space, while a zero refund removes the
                // whole refund row with GONE.
                if (Double.parseDouble(credit.getOffset()) > 0) {
                    holder.offsetValueView.setText(PrefUtil.getString("currency_symbol") + credit.getOffset());
                } else {
                    holder.offsetTagView.setVisibility(View.INVISIBLE);
                }

                if (Double.parseDouble(credit.getRefund()) > 0) {
                    holder.refundValueView.setText(PrefUtil.getString("currency_symbol") + credit.getRefund());
                } else {
                    holder.refundLayout.setVisibility(View.GONE);
                }

                holder.balanceValueView.setText(PrefUtil.getString("currency_symbol") + credit.getBalance());

                if (statusDrawable == null) {
                    holder.statusView.setVisibility(View.GONE);
                } else {
                    holder.statusView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Positions are shifted by one for the header, so position 3 reads items[2].
            CreditsDetails detail = getItem(position > 0 ? position - 1 : position);


            DetailViewHolder holder = (DetailViewHolder) v.getTag(R.id.tag_holder);

            // The detail is stored on the download view so the shared listener can tell which
            // entry was tapped.
            if (clickListener != null) {
                holder.downloadView.setTag(R.id.tag_obj, detail);
                holder.downloadView.setOnClickListener(clickListener);
            }
            // Type 0 entries are shown by their refund number, and any other type by its receipt
            // number.
            if (detail.getType() == 0) {
                holder.nameView.setText(detail.getRefund_no());
            } else {
                holder.nameView.setText(detail.getReceipt_no());
            }

            // The amount is shown as its raw string, without MoneyFormatUtil.
            holder.amountView.setText(PrefUtil.getString("currency_symbol") + detail.getTotal_amount());

            holder.dateView.setText(detail.getDate_created());
            // Same date handling as the header: the raw text stays when the preference is zero or
            // parsing fails.
            if (PrefUtil.getInt("date_format",0) != 0) {
                try {
                    Date origin = parseFormat.parse(detail.getDate_created());
                    holder.dateView.setText(displayFormat.format(origin));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        return v;
    }

    /**
     * Loaded lazily by loadStatusDrawables and kept for the adapter's lifetime.
     */
    private Drawable dueDrawable;
    private Drawable overdueDrawable;
    private Drawable fullPaidDrawable;

    private void loadStatusDrawables(Context c) {
        if (dueDrawable == null) {
            Resources res = c.getResources();
            // getDrawable(int, Theme) exists only from API 21, so older versions use the
            // one-argument form; the same split repeats for each of the three drawables.
            if (SDK_INT < LOLLIPOP) {
                dueDrawable = res.getDrawable(R.drawable.bg_invoice_status_due);
            }
            else {
                dueDrawable = res.getDrawable(R.drawable.bg_invoice_status_due, c.getTheme());
            }
        }

        if (overdueDrawable == null) {
            Resources res = c.getResources();
            if (SDK_INT < LOLLIPOP) {
                overdueDrawable = res.getDrawable(R.drawable.bg_invoice_status_over_due);
            }
            else {
                overdueDrawable = res.getDrawable(R.drawable.bg_invoice_status_over_due, c.getTheme());
            }
        }

        if (fullPaidDrawable == null) {
            Resources res = c.getResources();
            if (SDK_INT < LOLLIPOP) {
                fullPaidDrawable = res.getDrawable(R.drawable.bg_invoice_status_full_paid);
            }
            else {
                fullPaidDrawable = res.getDrawable(R.drawable.bg_invoice_status_full_paid, c.getTheme());
            }
        }
    }

    /**
     * Views of a detail row; detail rows fill only the first five, and the header holder inherits
     * every field.
     */
    static class DetailViewHolder {
        TextView typeView;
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
     * Header-row holder that adds the total, status, child name and refund row to the inherited
     * fields.
     */
    static class InvoiceViewHolder extends DetailViewHolder {
        TextView totalView;
        TextView statusView;
        CustomerTextView childNameView;
        RelativeLayout refundLayout;

    }
}
