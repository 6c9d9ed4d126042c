/*
 * Shows the current child's outstanding invoices as a paged list with a total and three due-amount
 * figures, and offers bulk e-payment and GIRO setup. onResume, refreshData and pull-to-refresh
 * reset pageIndex to 1 and call loadInvoices, while load-more raises pageIndex first. The response
 * parser stores the totals, the count and the batch flag in fields, and onSuccess writes those
 * fields to the views and merges the page into the invoices list that BillingsAdapter was built
 * on. The bulk-payment button opens a popup that fills bulkPayments and turns a tapped entry into
 * a credentials request that opens a web screen. GIRO settings, loaded once in initData, reveal
 * egiro_setup, and studentId from RecordKey events decides whether that button asks for a child
 * first.
 */
package com.zenvetia.diibear.module.financenew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.AllPayListBean;
import com.zenvetia.diibear.model.AllPayMenthod;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.model.LshInvoice;
import com.zenvetia.diibear.model.giro.IsUseGIRO;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.module.financenew.NewOutstandingDetailActivity;
import com.zenvetia.diibear.module.financenew.adapter.BillingsAdapter;
import com.zenvetia.diibear.module.financenew.adapter.BillingsChoiceAdapter;
import com.zenvetia.diibear.module.financenew.adapter.ChildNameAdapter;
import com.zenvetia.diibear.module.financenew.adapter.RecordKey;
import com.zenvetia.diibear.module.financenew.egiro.SetUpGiroActivity;
import com.zenvetia.diibear.util.AnalyticsUtils;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.MoneyFormatUtil;
import com.zenvetia.diibear.util.NetworkUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.ToastUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.recyclerview.EndlessScrollListener;
import com.zenvetia.diibear.view.recyclerview.LoadMoreAdapterWrapper;
import com.zenvetia.diibear.view.recyclerview.LoadingFooter;
import com.zenvetia.diibear.view.recyclerview.LoadingFooterHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFinanceFragment extends BaseFragment {

    @BindView(R.id.ll_title)
    LinearLayout ll_title;

    @BindView(R.id.ll_view_boreder)
    View ll_view_boreder;

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    @BindView(R.id.ptr_invoice)
    RecyclerView ptrInvoice;

    @BindView(R.id.textTotalAmount)
    TextView textTotalAmount;

    @BindView(R.id.text_no_data)
    TextView textNoData;

    @BindView(R.id.tv_finance_high)
    TextView tv_finance_high;

    @BindView(R.id.tv_finance_middle)
    TextView tv_finance_middle;

    @BindView(R.id.tv_finance_low)
    TextView tv_finance_low;

    /**
     * Despite its name, this button is shown only when the last invoice response had
     * allow_batch_payment true, and a tap opens the bulk-payment popup.
     */
    @BindView(R.id.btn_reset_password)
    TextView btn_reset_password;

    @BindView(R.id.ll_pay_number)
    LinearLayout ll_pay_number;

    @BindView(R.id.lsh_invoice)
    RecyclerView lsh_invoice;

    /**
     * Built in initList on the invoices list object. The code therefore only clears and appends
     * that list and never replaces it, and it calls notifyDataSetChanged after each change.
     */
    private BillingsAdapter invoiceAdapter;

    @BindView(R.id.lsh_name)
    TextView lsh_name;

    /**
     * Made visible only by loadGiroSettings, and only when at least one GIRO mode is enabled; a
     * tap leads to SetUpGiroActivity either directly or through the child popup.
     */
    @BindView(R.id.egiro_setup)
    CustomerTextView egiro_setup;

    /**
     * A 1-based page sent as "page". Load-more raises it before the request. Refresh and resume
     * reset it to 1. A failure or an empty later page lowers it again, so the next load-more asks
     * for the same page.
     */
    private int pageIndex = 1;
    /**
     * Set in parseResponse through MoneyFormatUtil and shown after the stored currency symbol; it
     * falls back to "0.00" when the key is absent.
     */
    private String totalOutstanding = "0.00";
    /**
     * The server "count". Load-more stops once invoices.size() reaches it: with count 25 and 10
     * rows per page, pages 1 to 3 give 10, 20 and 25 rows, and after that 25 >= 25 ends loading.
     */
    private int totalCount = 0;
    private ArrayList<Invoice> invoices = new ArrayList<>();
    /**
     * Read only by endlessScrollListener to choose between loading the next page and showing the
     * end footer.
     */
    private boolean hasMore = true;
    /**
     * Tells the callbacks which gesture to end. True means pull-to-refresh, so finishRefreshing is
     * called; false means load-more, so finishLoadmore is called.
     */
    private boolean isRefreshing = true;
    /**
     * Kept as strings by parseResponse; onSuccess parses them back to double so it can format them
     * with exactly two decimals.
     */
    private String due30Amount, due60Amount, due60mAmount;
    /**
     * Stays -1 until a RecordKey event arrives. When it is not -1, requests carry a "student"
     * parameter and the GIRO button goes straight to setup.
     */
    private long studentId = -1;
    /**
     * Copied from UserManager in initData; it is the data source of the child-picking GIRO popup.
     */
    private ArrayList<ChildBean> children = new ArrayList<>();
    /**
     * BillingsChoiceAdapter is built on this list, so clear plus addAll in loadBulkPayments
     * updates the popup rows in place.
     */
    private ArrayList<AllPayListBean.DataBean.ResultsBean> bulkPayments = new ArrayList<>();
    private List<LshInvoice> lshInvoices = new ArrayList<>();
    /**
     * Assigned only when the settings response enables some GIRO mode. It is then passed as the
     * "isusegiro" extra to SetUpGiroActivity.
     */
    private IsUseGIRO giroSettings;

    /**
     * Updated only when the response contains the key, so a response without it keeps the previous
     * visibility of the batch button.
     */
    private boolean allowBatchPayment;

    public NewFinanceFragment() {
    }

    EndlessScrollListener endlessScrollListener = new EndlessScrollListener() {

        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);
            // isLoadingMore is set by pull-to-refresh and cleared in onFinish and in both failure
            // callbacks. This keeps a scroll-triggered load from overlapping a running refresh.
            if (isLoadingMore) {
                return;
            }
            LoadingFooter.State state = LoadingFooterHelper.getState(ptrInvoice);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            if (hasMore) {
                // Everything the server counted is already loaded, so no further page is
                // requested.
                if (invoices.size() >= totalCount) {
                    return;
                }
                pageIndex++;
                loadInvoices();
                invoiceAdapter.notifyDataSetChanged();
            } else {
                LoadingFooterHelper.setState(context, ptrInvoice, 10, LoadingFooter.State.TheEnd, null);
            }
        }
    };
    private boolean isLoadingMore;

    /**
     * Fetches one page of 10 invoices for pageIndex. The parser stores totals and flags in fields,
     * and onSuccess shows them and merges the rows. Both failure callbacks and onFinish end
     * whichever refresh gesture is active.
     */
    private void loadInvoices() {
        // A missing network shows a toast. A missing current child or an id of zero or less
        // returns silently. In all three cases no request is made and no callback runs.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(R.string.open_network);
            return;
        }
        ChildBean currentChild = AppGlobals.currentChild;
        if (currentChild == null) {
            return;
        }
        final long childId = currentChild.getId();
        if (childId <= 0) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(pageIndex));
        // The page size of 10 is what makes the totalCount check in load-more line up with the
        // pages.
        params.put("size", String.valueOf(10));
        // The value sent is the current child's id, not studentId; studentId only decides whether
        // the parameter is added at all.
        if (studentId != -1){
            params.put("student", String.valueOf(childId));
        }

        HttpClient.get("/api/invoice/", params, this, new HttpClient.ResponseCallback<ArrayList<Invoice>>() {
            @Override
            public void onFinish() {
                // onFinish ends both gestures whatever the mode. After the mode-specific branch it
                // also unconditionally finishes load-more and re-enables refresh, then clears
                // isLoadingMore.
                hideLoading();
                if (isRefreshing) {
                    refresh.finishRefreshing();
                    refresh.setEnableLoadmore(true);
                } else {
                    refresh.finishLoadmore();
                    refresh.setEnableRefresh(true);
                }
                refresh.finishLoadmore();
                refresh.setEnableRefresh(true);
                isLoadingMore = false;
            }

            @Override
            public void onFailure(IOException e, String msg) {
                super.onFailure(e, msg);
                // As for an error answer: the failed page is requested again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // Ends the gesture that started the request, so the refresh layout does not stay
                // stuck in its spinning state after an IO failure.
                if (isRefreshing) {
                    refresh.finishRefreshing();
                    refresh.setEnableLoadmore(true);
                } else {
                    refresh.finishLoadmore();
                    refresh.setEnableRefresh(true);
                }
                isLoadingMore = false;
            }

            @Override
            public void onFailure(int code, String message, String body) {
                super.onFailure(code, message, body);
                // Same step back as for an IO failure. If page 3 answers with an HTTP error,
                // pageIndex returns to 2 and the next load-more asks for page 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (isRefreshing) {
                    refresh.finishRefreshing();
                    refresh.setEnableLoadmore(true);
                } else {
                    refresh.finishLoadmore();
                    refresh.setEnableRefresh(true);
                }
                isLoadingMore = false;
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public ArrayList<Invoice> parseResponse(String json) {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();
                ArrayList<Invoice> invoices = new ArrayList<>();
                // The three amounts are reset first, then each branch sets either the server
                // number or "0.00", so no value survives from an earlier response.
                due30Amount = "0.0";
                due60Amount = "0.0";
                due60mAmount = "0.0";

                if (jsonObject.has("due_30")) {
                    // String.valueOf(double) gives text like "12.5" for 12.5; onSuccess later
                    // formats it as "12.50".
                    due30Amount = String.valueOf(jsonObject.get("due_30").getAsDouble());
                } else {
                    due30Amount = "0.00";
                }

                if (jsonObject.has("due_60")) {
                    due60Amount = String.valueOf(jsonObject.get("due_60").getAsDouble());
                } else {
                    due60Amount = "0.00";
                }
                if (jsonObject.has("due_60m")) {
                    due60mAmount = String.valueOf(jsonObject.get("due_60m").getAsDouble());
                } else {
                    due60mAmount = "0.00";
                }
                if (jsonObject.has("results")) {
                    // Each element is mapped with JsonUtil and null results are skipped, so a page
                    // can hold fewer than 10 rows even when more remain.
                    JsonArray jsonArray = jsonObject.get("results").getAsJsonArray();
                    for (JsonElement element : jsonArray) {
                        Invoice invoice = JsonUtil.fromJson(element, Invoice.class);
                        if (invoice != null) {
                            invoices.add(invoice);
                        }
                    }
                }

                // Updated only when present; otherwise the previous count is kept, which
                // pull-to-refresh has reset to 0.
                if (jsonObject.has("count")) {
                    totalCount = jsonObject.get("count").getAsInt();
                }

                if (jsonObject.has("allow_batch_payment")) {
                    allowBatchPayment = jsonObject.get("allow_batch_payment").getAsBoolean();
                }

                if (jsonObject.has("total_amount_outsanding")) {
                    totalOutstanding = MoneyFormatUtil.format(jsonObject.get("total_amount_outsanding").getAsDouble());
                } else {
                    totalOutstanding = "0.00";
                }
                LogUtil.debug(json);
                return invoices;
            }

            @Override
            public void onSuccess(ArrayList<Invoice> invoices) {
                // The currency symbol is read from preferences on every success and placed
                // directly before the formatted amount.
                textTotalAmount.setText(PrefUtil.getString("currency_symbol") + totalOutstanding);
                try {
                    // DecimalFormat("0.00") always gives two decimals and no grouping, so 1234.5
                    // becomes "1234.50". The field due_60m goes to the high view, due_60 to the
                    // middle view and due_30 to the low view.
                    tv_finance_high.setText(PrefUtil.getString("currency_symbol") + new DecimalFormat("0.00").format(Double.parseDouble(due60mAmount)));
                    tv_finance_middle.setText(PrefUtil.getString("currency_symbol") + new DecimalFormat("0.00").format(Double.parseDouble(due60Amount)));
                    tv_finance_low.setText(PrefUtil.getString("currency_symbol")   + new DecimalFormat("0.00").format(Double.parseDouble(due30Amount)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                 if (allowBatchPayment) {
                    btn_reset_password.setVisibility(View.VISIBLE);
                } else {
                    btn_reset_password.setVisibility(View.GONE);
                }
                // A non-empty page 1 replaces the whole list, while later pages are appended after
                // the rows already shown.
                if (invoices != null && invoices.size() > 0) {
                    if (pageIndex == 1) {
                        NewFinanceFragment.this.invoices.clear();
                    }
                    NewFinanceFragment.this.invoices.addAll(invoices);
                    if (isRefreshing) {
                        refresh.finishRefreshing();
                        refresh.setEnableLoadmore(true);
                    } else {
                        refresh.finishLoadmore();
                        refresh.setEnableRefresh(true);
                    }
                    invoiceAdapter.notifyDataSetChanged();
                    textNoData.setVisibility(View.GONE);
                } else {
                    // A first page without invoices clears the list and shows the no-data text.
                    if (pageIndex == 1) {
                        NewFinanceFragment.this.invoices.clear();
                        invoiceAdapter.notifyDataSetChanged();
                        textNoData.setVisibility(View.VISIBLE);
                    }
                    // An empty later page means no new rows, so pageIndex steps back and the next
                    // load-more retries the same page number.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            }
        });
    }

    /**
     * Fetches the bulk-payment entries for the popup and refreshes the adapter passed in. It uses
     * the same network and child preconditions and the same "student" rule as loadInvoices.
     */
    private void loadBulkPayments(final BillingsChoiceAdapter chioceAdapter) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(R.string.open_network);
            return;
        }
        ChildBean currentChild = AppGlobals.currentChild;
        if (currentChild == null) {
            return;
        }
        final long childId = currentChild.getId();
        if (childId <= 0) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        if (studentId != -1){
            params.put("student", String.valueOf(childId));
        }

        HttpClient.get("/api/invoice/bulk_epayment_list/", params, this, new HttpClient.ResponseCallback<AllPayListBean>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailure(IOException e, String msg) {
                super.onFailure(e, msg);
            }

            @Override
            public void onFailure(int code, String message, String body) {
                super.onFailure(code, message, body);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public AllPayListBean parseResponse(String json) {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();
                return JsonUtil.fromJson(jsonObject, AllPayListBean.class);
            }

            @Override
            public void onSuccess(AllPayListBean allPayListBean) {
                // Only status 1 with non-null data and results replaces bulkPayments. Any other
                // answer leaves the popup showing what it held before.
                if (allPayListBean != null && allPayListBean.getStatus() == 1) {
                    if (allPayListBean != null && allPayListBean.getData() != null && allPayListBean.getData().getResults() != null) {
                        bulkPayments.clear();
                        bulkPayments.addAll(allPayListBean.getData().getResults());
                        chioceAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Runs once from initData without a network check or a loading indicator; it only ever reveals
     * egiro_setup and never hides it.
     */
    private void loadGiroSettings() {
        HttpClient.get("/api/finance/student_giro_accounts/app_settings_info/", this, new HttpClient.ResponseCallback<IsUseGIRO>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public IsUseGIRO parseResponse(String response) {
                return JsonUtil.fromJson(response, IsUseGIRO.class);
            }

            @Override
            public void onSuccess(IsUseGIRO giroData) {
                // Any one of the four flags is enough. The response is also kept in
                // AppGlobals.isUseGiro for use outside this fragment.
                if (giroData != null && giroData.getStatus() == 1 && giroData.getData() != null && (giroData.getData().isEgiro_enable() || giroData.getData().isEgiro_cda_enable() || giroData.getData().isManual_giro_enable() || giroData.getData().isManual_giro_cda_enable())) {
                    giroSettings = giroData;
                    AppGlobals.isUseGiro = giroData;
                    // The response may arrive after the fragment has been detached, and touching
                    // views then is skipped while the fields are still stored.
                    if (isAdded()) {
                        egiro_setup.setText(R.string.egiro_tips);
                        egiro_setup.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Posts the chosen bulk-payment id and, for a KIPLEPAY answer with credentials, opens
     * MainWebActivity on the merchant URL. The method uses the same network and child guards as
     * the list requests.
     */
    private void requestBulkCredentials(int bill_from) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(R.string.open_network);
            return;
        }
        ChildBean currentChild = AppGlobals.currentChild;
        if (currentChild == null) {
            return;
        }
        final long childId = currentChild.getId();
        if (childId <= 0) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // "student" is sent when a child is chosen (studentId is not -1), as in the list requests;
        // bill_from is the id of the bulk-payment entry the user chose.
        if (studentId != -1){
            jsonObject.addProperty("student", String.valueOf(childId));
        }
        jsonObject.addProperty("bill_from", bill_from);
        HttpClient.postJson("/api/invoice/bulk_epayment_credentials/", jsonObject, this, new HttpClient.ResponseCallback<AllPayMenthod>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public AllPayMenthod parseResponse(String json) {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();
                return JsonUtil.fromJson(jsonObject, AllPayMenthod.class);
            }

            @Override
            public void onSuccess(AllPayMenthod allPayMenthod) {
                // Status 1 is handled only when the epayment equals "KIPLEPAY" and credentials
                // with info exist; other epayment values do nothing. Status 0 shows the server
                // message.
                if (allPayMenthod.getStatus() == 1) {
                    if (allPayMenthod.getData() != null) {
                        // The constant is written first, so a null epayment just fails the
                        // comparison instead of throwing.
                        if ("KIPLEPAY".equals(allPayMenthod.getData().getEpayment())) {
                            if (allPayMenthod.getData().getCredentials() != null && allPayMenthod.getData().getCredentials().getInfo() != null) {
                                String merchant_url = allPayMenthod.getData().getCredentials().getMerchant_url();
                                KipPayment.InfoBean infoBean = allPayMenthod.getData().getCredentials().getInfo();
                                Bundle bundle = new Bundle();
                                // The web screen receives the merchant URL under "html" and the
                                // payment info as the "infoBean" parcelable.
                                bundle.putString("html", merchant_url);
                                bundle.putParcelable("infoBean", infoBean);
                                openActivity(MainWebActivity.class, bundle);
                            }
                        }
                    }
                } else if (allPayMenthod.getStatus() == 0) {
                    showMessage(allPayMenthod.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message, String body) {
                super.onFailure(code, message, body);
                // HTTP errors show their message to the user in addition to the default failure
                // handling.
                showMessage(message);
            }
        });
    }

    /**
     * Opens a centered, focusable popup that lists bulk-payment entries. It dims the activity
     * while shown and starts loading the entries after the popup appears.
     */
    private void showMorePayPopup() {
        final View popView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_morebillings_pop, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup normally. Outside touches on this
        // focusable popup dismiss it, which in turn restores the alpha.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The window is dimmed to 70% alpha. The dismiss listener sets it back to 1, so every way
        // of closing the popup undoes the dim.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final TextView tv_agree = popView.findViewById(R.id.tv_agree);
        final ImageView iv_qrdcode = popView.findViewById(R.id.iv_oc_code);
        final RecyclerView more_pay = popView.findViewById(R.id.more_pay);
        more_pay.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter shares bulkPayments. Until loadBulkPayments answers, the popup shows
        // whatever the list held from its last successful load.
        final BillingsChoiceAdapter choiceAdapter = new BillingsChoiceAdapter(bulkPayments);
        more_pay.setAdapter(choiceAdapter);
        choiceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AllPayListBean.DataBean.ResultsBean resultsBean = bulkPayments.get(position);
                // Entries without e-payment ignore taps and the popup stays open. An available
                // entry sends its id as bill_from and closes the popup.
                if (resultsBean.isEpayment_available()) {
                    requestBulkCredentials(resultsBean.getId());
                    popupWindow.dismiss();
                }
            }
        });
        loadBulkPayments(choiceAdapter);
        tv_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Lets the user pick a child for GIRO setup. It uses the same dimmed, centered popup setup as
     * the payment popup and lists the children copied in initData.
     */
    private void showMoreGiroPopup() {
        final View popView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_moregiro_pop, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final TextView tv_agree = popView.findViewById(R.id.tv_agree);
        final ImageView iv_qrdcode = popView.findViewById(R.id.iv_oc_code);
        final RecyclerView more_pay = popView.findViewById(R.id.more_pay);
        more_pay.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ChildNameAdapter childNameAdapter = new ChildNameAdapter(children);
        more_pay.setAdapter(childNameAdapter);
        childNameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap opens setup for that child with "ismore" true. The popup is not
                // dismissed, so the user can return to it and pick another child.
                Intent intent = new Intent(getActivity(), SetUpGiroActivity.class);
                intent.putExtra("childbean", (Parcelable) children.get(position));
                intent.putExtra("ismore", true);
                if (giroSettings != null) {
                    intent.putExtra("isusegiro", giroSettings);
                }
                getActivity().startActivity(intent);
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_outstanding_newfinance;
    }

    /**
     * Sets up the invoice list and the pull-to-refresh listener. Both gesture paths feed
     * loadInvoices through the shared pageIndex and isRefreshing fields.
     */
    protected void initList() {
        ptrInvoice.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        invoiceAdapter = new BillingsAdapter(invoices);
        ptrInvoice.setNestedScrollingEnabled(false);
        ptrInvoice.setFocusable(false);
        ptrInvoice.setAdapter(invoiceAdapter);
        invoiceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, NewOutstandingDetailActivity.class);
                intent.putExtra("invoiceVo", (Parcelable) invoices.get(position));
                startActivity(intent);
            }
        });
        LoadMoreAdapterWrapper loadMoreAdapterWrapper = new LoadMoreAdapterWrapper(invoiceAdapter);
        refresh.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Marking load-more mode makes the callbacks finish load-more instead of refresh.
                isRefreshing = false;
                // With every counted invoice shown, the gesture is ended at once and refresh is
                // re-enabled without any request.
                if (invoices.size() >= totalCount) {
                    refresh.finishLoadmore();
                    refresh.setEnableRefresh(true);
                    return;
                }
                pageIndex++;
                loadInvoices();
                invoiceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefreshing = true;
                // isLoadingMore blocks scroll-triggered loads until this request ends. totalCount
                // is reset to 0 so the count comes fresh from page 1.
                isLoadingMore = true;
                pageIndex = 1;
                totalCount = 0;
                loadInvoices();
                invoiceAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        initList();
        AnalyticsUtils.trackScreen();

        if (AppGlobals.UserManager != null) {
            if (AppGlobals.UserManager.getChildren() != null) {
                // Children are appended one by one from UserManager; a null manager or a null
                // child list leaves the list empty.
                for (ChildBean childBean : AppGlobals.UserManager.getChildren()) {
                    children.add(childBean);
                }
            }
        }
        loadGiroSettings();
    }

    @Override
    public void refreshData() {
        pageIndex = 1;
        invoices.clear();
        loadInvoices();
        invoiceAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread. It only records the chosen record id and does not reload, so
     * it affects later requests and taps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllChildChangedEvent(RecordKey event) {
        if (event != null) {
            studentId = event.getRecordId();
        }
    }

    @OnClick({
            R.id.btn_reset_password, R.id.egiro_setup
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_password:
                showMorePayPopup();
                break;
            case R.id.egiro_setup:
                // Without a chosen student and with a child count other than 1 (for example 0 or
                // 2), the picker popup opens. Otherwise setup starts directly without a child
                // extra.
                if (studentId == -1 && children.size() != 1) {
                    showMoreGiroPopup();
                } else {
                    Intent intent = new Intent(context, SetUpGiroActivity.class);
                    if (giroSettings != null) {
                        intent.putExtra("isusegiro", giroSettings);
                    }
                    startActivity(intent);
                }
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        title_bar.setVisibility(View.GONE);
        pageIndex = 1;
        loadInvoices();
        invoiceAdapter.notifyDataSetChanged();
    }
}
