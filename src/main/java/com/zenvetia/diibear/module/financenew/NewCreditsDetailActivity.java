/*
 * Shows the records of one credit passed in the intent extra "invoiceVo", titled by the kind of
 * credit its number marks, and lets each row open its PDF. initData sets the title, attaches
 * CreditDetailsAdapter over an initially empty list and starts loadRecords, whose results are
 * appended on success. A tap calls fetchRecordPdf for a record or fetchReceiptPdf for the credit
 * itself. Both ask the server for a PDF address, check it and hand it to downloadPdf, which offers
 * to open the saved file in PdfActivity.
 */
package com.zenvetia.diibear.module.financenew;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.model.CreditsDetails;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.financenew.adapter.CreditDetailsAdapter;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.util.FileUtil;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.util.ArrayList;

public class NewCreditsDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.lv_payment_history)
    ListView lvInvoice;

    private CreditRsp.ResultsBean credit;
    private ArrayList<CreditsDetails> details;
    private CreditDetailsAdapter adapter;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("invoiceVo")) {
            credit = intent.getParcelableExtra("invoiceVo");
            if (credit != null) {
                // The checks run in this order and each is a substring test, so a number
                // containing both DEP and CN gets the DEP title. A number that matches none keeps
                // the layout's title. getCredit_no must be non-null here.
                if (credit.getCredit_no().contains("DEP")) {
                    titleBar.setTitle(R.string.finace_pay_total_tips19);
                } else if (credit.getCredit_no().contains("ADV") || credit.getCredit_no().contains("OVP")) {
                    titleBar.setTitle(R.string.finace_pay_total_tips18);
                } else if (credit.getCredit_no().contains("CN")) {
                    titleBar.setTitle(R.string.finace_pay_total_tips17);
                }
            }
        }
        details = new ArrayList<>();
        // credit is passed even when the extra was absent, in which case it is null.
        adapter = new CreditDetailsAdapter(details, credit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click reads the object stored under R.id.tag_obj; an untagged view or a tag
                // of another type is ignored.
                Object tag = v.getTag(R.id.tag_obj);
                if (tag != null) {
                    if (tag instanceof CreditsDetails) {
                        CreditsDetails item = (CreditsDetails) tag;
                        fetchRecordPdf(item.getId(), item.getType());// 获取下载文件的url   pdf
                    } else if (tag instanceof CreditRsp.ResultsBean) {
                        CreditRsp.ResultsBean credit = (CreditRsp.ResultsBean) tag;
                        // The credit's type picks the endpoint in fetchReceiptPdf.
                        fetchReceiptPdf(credit.getId(),credit.getType());
                    }
                }
            }
        });
        lvInvoice.setAdapter(adapter);
        loadRecords();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_cridit_detail;
    }

    private void loadRecords() {
        // Precondition: credit was set from the intent extra, because getId is called on it
        // directly.
        String url = String.format("/api/record/%1$d/record_list/",credit.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<ArrayList<CreditsDetails>>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public ArrayList<CreditsDetails> parseResponse(String responseBody) {
                LogUtil.debug("Receipt detail:" + responseBody);
                // The body must be a JSON array; each element is mapped to CreditsDetails, and
                // null results are skipped.
                JsonArray jsonArray = new JsonParser().parse(responseBody).getAsJsonArray();
                ArrayList<CreditsDetails> list = new ArrayList<>();
                for (JsonElement jsonElement : jsonArray) {
                    CreditsDetails item = JsonUtil.fromJson(jsonElement, CreditsDetails.class);
                    if (item != null) {
                        list.add(item);
                    }
                }
                return list;
            }

            @Override
            public void onSuccess(ArrayList<CreditsDetails> creditsDetails) {
                // A null or empty result leaves the list and adapter untouched; otherwise the
                // items are appended rather than replacing earlier ones.
                if (creditsDetails != null && creditsDetails.size()>0) {
                    details.addAll(creditsDetails);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void fetchRecordPdf(long id,int type) {
        // Record id 7 with type 2 requests /api/record/7/pdf/?type=2.
        String url = String.format("/api/record/%1$d/pdf/?type=%2$d",id,type);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                // Skips hiding the indicator when the request was canceled.
                if (!isCanceled())
                    hideLoading();
            }

            @Override
            public String parseResponse(String responseBody) {
                LogUtil.debug(responseBody);
                JsonObject jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
                // A missing pdf key yields null, which onSuccess then rejects as empty.
                if (jsonObject.has("pdf")) {
                    return jsonObject.get("pdf").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String data) {
                // Only an absolute http or https address ending in .pdf is downloaded; an empty
                // value or a relative path such as /files/r.pdf shows the failure toast instead.
                if (TextUtils.isEmpty(data) || !data.endsWith(".pdf") || !data.startsWith("http")) {
                    showToast(R.string.toast_download_fail);
                    setSuccess(false);
                    return;
                }
                // The saved file name comes from the address through FileUtil.getFileName.
                downloadPdf(data, FileUtil.getFileName(data));
            }
        });
    }

    private void showOpenFileDialog(final File file) {
        new AlertDialog.Builder(this).setMessage(R.string.download_success)
                .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        try {
                            // The path is checked again on tap, so a file removed after the
                            // download opens nothing.
                            if (FileUtil.exists(file.getAbsolutePath())) {
                                Intent intent = new Intent(context, PdfActivity.class);
                                intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                startActivity(intent);
                            }
                        } catch (ActivityNotFoundException e) {
                            // Reached only if PdfActivity cannot be started.
                            showToast(R.string.open_file);
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).create().show();
    }

    private void downloadPdf(String url, String fileName) {
        // Files go to AppConfig.DOWNLOAD_DIR. The callback hides the loading indicator on either
        // outcome and offers to open the file only when result is true.
        HttpClient.download(url, AppConfig.DOWNLOAD_DIR, fileName, new HttpClient.HttpDownloadCallback() {
            @Override
            public void onDownloaded(boolean result, File file) {
                hideLoading();
                if (result) {
                    showOpenFileDialog(file);
                } else {
                    showToast(R.string.toast_download_fail);
                }
            }
        });
    }

    private void fetchReceiptPdf(long id, int isRefund) {
        String url = String.format("/api/deposit/%1$d/pdf/", id);
        // Type 0 uses the deposit endpoint and any other value uses the credit endpoint; id 42
        // gives /api/deposit/42/pdf/ for type 0 and /api/credit/42/pdf/ for type 1.
        if(isRefund != 0){
            url = String.format("/api/credit/%1$d/pdf/", id);
        }
        HttpClient.get(url, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                if (!isCanceled())
                    hideLoading();
            }

            @Override
            public String parseResponse(String responseBody) {
                LogUtil.debug("receipt>" + responseBody);
                JsonObject jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();
                if (jsonObject.has("pdf")) {
                    return jsonObject.get("pdf").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data) || !data.endsWith(".pdf") || !data.startsWith("http")) {
                    showToast(R.string.toast_download_fail);
                    setSuccess(false);
                    return;
                }
                downloadPdf(data, FileUtil.getFileName(data));
            }
        });
    }
}
