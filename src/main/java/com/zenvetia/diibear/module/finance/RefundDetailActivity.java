/*
 * Shows one refund record passed in the launching intent under "item". It fills the text views
 * with the record's fields and lists its credit notes, if there are any. Tapping the download view
 * asks the server for the record's PDF link, and a usable link is handed to openPdf. openPdf opens
 * a cached copy from the download folder if one exists; otherwise it shows a progress dialog, and
 * downloadPdf fetches the file on a worker thread. When the download callback fires, the file is
 * opened on the UI thread. The progressDialog field is shared by openPdf, downloadPdf and the
 * download callback, so openPdf must create it before downloadPdf runs.
 */
package com.zenvetia.diibear.module.finance;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.model.RefundListBean;
import com.zenvetia.diibear.model.giro.RefundPdfBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.financenew.adapter.CreditNoteAdapter;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtil;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.NetworkUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtil;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.File;
import java.io.IOException;

public class RefundDetailActivity extends BaseActivity {
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.text_invoice_detail_type)
    CustomerTextView textInvoiceDetailType;
    @BindView(R.id.text_invoice_detail_name)
    CustomerTextView textInvoiceDetailName;
    @BindView(R.id.text_invoice_detail_type_date)
    CustomerTextView textInvoiceDetailTypeDate;
    @BindView(R.id.text_invoice_detail_name_date)
    CustomerTextView textInvoiceDetailNameDate;
    @BindView(R.id.text_invoice_detail_date_title)
    CustomerTextView textInvoiceDetailDateTitle;
    @BindView(R.id.text_invoice_detail_date)
    CustomerTextView textInvoiceDetailDate;
    @BindView(R.id.rl_invoice_detail)
    RelativeLayout rlInvoiceDetail;
    @BindView(R.id.text_invoice_detail_date_title_account)
    CustomerTextView textInvoiceDetailDateTitleAccount;
    @BindView(R.id.text_invoice_detail_date_account)
    CustomerTextView textInvoiceDetailDateAccount;
    @BindView(R.id.text_invoice_detail_date_title_ref)
    CustomerTextView textInvoiceDetailDateTitleRef;
    @BindView(R.id.text_invoice_detail_date_ref)
    CustomerTextView textInvoiceDetailDateRef;
    @BindView(R.id.text_invoice_detail_total)
    CustomerTextView textInvoiceDetailTotal;
    @BindView(R.id.text_invoice_detail_total_title)
    CustomerTextView textInvoiceDetailTotalTitle;
    @BindView(R.id.rv_pay_list)
    RecyclerView rv_pay_list;
    /**
     * Record shown on this screen, read once in initData; it stays null when the intent has no
     * "item" extra, and then the detail views stay unfilled and the download tap returns at once.
     */
    private RefundListBean.DataBean.ResultsBean refundItem;
    /**
     * Built anew for each download in openPdf; it is dismissed by downloadPdf when there is no
     * network or the download throws, or by the download callback on success.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    protected void initData() {
        refundItem = (RefundListBean.DataBean.ResultsBean) getIntent().getSerializableExtra("item");
        if (refundItem != null) {
            textInvoiceDetailName.setText(refundItem.getRefund_no());
            textInvoiceDetailNameDate.setText(refundItem.getDate_generated());
            textInvoiceDetailDate.setText(refundItem.getPayment_method());
            textInvoiceDetailDateAccount.setText(refundItem.getReceiving_account());
            textInvoiceDetailDateRef.setText(refundItem.getPayment_reference());
            // The amount is appended straight after the stored currency symbol, with no space or
            // extra formatting.
            textInvoiceDetailTotal.setText(PrefUtil.getString("currency_symbol") + refundItem.getTotal_amount());
            textInvoiceDetailTypeDate.setText(refundItem.getStudent_name());
            // The adapter and layout manager are attached only when there is at least one credit
            // note; with a null or empty list the RecyclerView gets no adapter and shows nothing.
            if (refundItem.getCredit_notes() != null && !refundItem.getCredit_notes().isEmpty()) {
                CreditNoteAdapter creditNoteAdapter = new CreditNoteAdapter(
                        R.layout.item_subsidy_new_receipt_list,
                        refundItem.getCredit_notes(),
                        context
                );
                LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                rv_pay_list.setLayoutManager(manager);
                rv_pay_list.setAdapter(creditNoteAdapter);
            }
        }
        if (null != AppGlobals.UserManager) {
            // The student-name row is hidden only when the user has exactly one child; with no
            // user, no children list, zero children or several children it stays visible.
            if (null != AppGlobals.UserManager.getChildren() && AppGlobals.UserManager.getChildren().size() == 1) {
                textInvoiceDetailTypeDate.setVisibility(View.GONE);
            }
        }
        setServiceText();
    }


    /**
     * Routes both bound clicks by view id: back closes the screen, and download starts the PDF
     * request.
     */
    @OnClick({R.id.b_back, R.id.text_invoice_detail_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.text_invoice_detail_download:
                fetchRefundPdf();
                break;
        }
    }

    private void fetchRefundPdf() {
        if (refundItem == null) {
            return;
        }
        // %1$d writes the record id in decimal, so id 42 gives "/api/record/42/pdf/?type=0".
        String url = String.format("/api/record/%1$d/pdf/?type=0", refundItem.getId());
        HttpClient.get(url, new ArrayMap<String,String>(), this, new HttpClient.ResponseCallback<RefundPdfBean>() {
            @Override
            public void onStart() {
                // The loading indicator is shown before the request starts and hidden after it
                // ends, so it spans the whole request whatever the outcome.
                showLoading();
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public RefundPdfBean parseResponse(String json) {
                return JsonUtil.fromJson(json, RefundPdfBean.class);
            }

            @Override
            public void onSuccess(RefundPdfBean refundPdfBean) {
                // Only status 1 with a non-empty pdf link leads to opening; a null parse result,
                // any other status or an empty link is ignored without a message.
                if (refundPdfBean != null && refundPdfBean.getStatus() == 1 && !TextUtils.isEmpty(refundPdfBean.getPdf())) {
                    RefundDetailActivity.this.openPdf(refundPdfBean.getPdf());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Opens the file if it is already cached, otherwise downloads it first
    private void openPdf(String downloadUrl){
        Message message = new Message();
        message.setUrl(downloadUrl);
        // The file is cached under the URL's file name, so ".../r42.pdf" is looked up as r42.pdf
        // in the download folder.
        String filePath = AppConfig.DOWNLOAD_DIR + FileUtil.getFileName(message.getUrl());

        File file = new File(filePath);
        // A cached PDF goes to PdfActivity with its absolute path under "pdf_string_path"; any
        // other file type is passed to FileUtil.openFile, and a missing handler activity becomes a
        // toast instead of a crash.
        if(file.exists()){
            try {
                if(FileUtil.isPdf(file.getAbsolutePath())){
                    Intent intent = new Intent(context, PdfActivity.class);
                    intent.putExtra("pdf_string_path",file.getAbsolutePath());
                    startActivity(intent);
                }else{
                    FileUtil.openFile(context,file);
                }

            }catch (ActivityNotFoundException e)
            {
                ToastUtil.show(R.string.toast_unable_to_open_file);
            }
        }else{
            // The dialog is handed on to FileDownloader.download, and touching outside it does
            // nothing, so it stays up until one of the dismiss calls in downloadPdf or the
            // callback closes it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Saved under the name the cache lookup above uses.
            downloadPdf(message.getUrl(), AppConfig.DOWNLOAD_DIR,filePath, new FileDownloader.DownloadCallback() {
                @Override
                public void onDownloaded(final File file) {
                    // The open step is posted through a view to the UI thread, because this
                    // callback is reached from the download running on the worker thread that
                    // downloadPdf starts.
                    progressDialog.dismiss();
                    message.setUri(filePath);
                    textInvoiceDetailName.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(FileUtil.isPdf(file.getAbsolutePath())){
                                    Intent intent = new Intent(context, PdfActivity.class);
                                    intent.putExtra("pdf_string_path",file.getAbsolutePath());
                                    startActivity(intent);
                                }else{
                                    FileUtil.openFile(context,file);
                                }
                            }catch (ActivityNotFoundException e)
                            {
                                ToastUtil.show(R.string.toast_unable_to_open_file);
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Requires progressDialog to be set already, since both the no-network path and the failure
     * path dismiss it.
     */
    private void downloadPdf(String fileUrl, String dirPath, String filePath, FileDownloader.DownloadCallback callback) {
        // Without a network connection, nothing is scheduled: the progress dialog closes and only
        // a toast is shown.
        if (!NetworkUtil.isNetworkAvailable()) {
            progressDialog.dismiss();
            ToastUtil.show(R.string.open_network);
            return;
        }
        // The network transfer runs on the ThreadUtils executor to keep it off the UI thread; an
        // IOException is answered by posting the dismiss and a failure toast back to the UI
        // thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.debug("commbook fileurl:" + fileUrl);
                    FileDownloader.download(fileUrl, dirPath,filePath,progressDialog,callback);
                } catch (IOException e) {

                    textInvoiceDetailName.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            ToastUtil.show(R.string.toast_download_fail);
                        }
                    });

                }
            }
        });

    }

    /**
     * Sets the header title to a fixed string resource; initData calls it after the record fields
     * are filled.
     */
    protected void setServiceText() {
        tService.setText(getResources().getString(R.string.finace_back_has_bac_detail));
    }
}
