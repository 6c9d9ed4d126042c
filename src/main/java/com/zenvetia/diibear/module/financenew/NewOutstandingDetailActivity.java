/*
 * Shows one invoice passed in the invoiceVo extra, with its line items, receipts, subsidies and
 * proof-of-payment option, and lets the parent pay it. Each onResume builds a fresh
 * NewReceiptAdapter. loadInvoiceDetail then fills in the paid state, the amounts and the epayments
 * list, which updatePayButton turns into the pay button's visibility, while loadReceiptItems fills
 * in the receipts and the subsidy footer. The pay button picks one method from the epayments text
 * and posts to the invoice's get_epayment_credentials endpoint. The three PAYNOW methods poll
 * through their own Handler while the server answers status 2, and the CURLEC method opens
 * Razorpay Checkout, whose result comes back through this activity's listener methods.
 */
package com.zenvetia.diibear.module.financenew;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.razorpay.Checkout;
import com.razorpay.ExternalWalletListener;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Finance;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.model.MonsterPayment;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.model.ProofBean;
import com.zenvetia.diibear.model.Receipt;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.DBSActivity;
import com.zenvetia.diibear.module.finance.Dialog.ButtomDialogView;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.module.finance.bean.PaymentStatus;
import com.zenvetia.diibear.module.financenew.adapter.NewReceiptAdapter;
import com.zenvetia.diibear.module.financenew.adapter.FinanceSubsidyAdapter;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.util.FileUtil;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOutstandingDetailActivity extends BaseActivity implements PaymentResultWithDataListener, ExternalWalletListener {
    /**
     * Read from the invoiceVo extra in initData. Every method that builds an invoice URL
     * dereferences it, so those calls are reached only after the null check in onResume.
     */
    private Invoice invoice;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.lv_invoice)
    ListView lvInvoice;
    @BindView(R.id.webView1)
    WebView webView1;
    @BindView(R.id.tv_pay)
    TextView tv_pay;

    private NewReceiptAdapter receiptAdapter;//发票
    private FinanceSubsidyAdapter subsidyAdapter;
    private ArrayList<Receipt> receipts;//收据
    /**
     * The epayments array from the invoice detail, kept as its JSON text, for example ["DBS
     * PAYNOW"]. Methods are found with String.contains on this text. Before the detail loads it is
     * null, and the pay button's click listener then returns without doing anything.
     */
    private String paymentMethods;
    private Context context;
    /**
     * Once set to true, it stays true for the life of the activity. updatePayButton only ORs the
     * server flag into it, refreshPay sets it, and onResume does not reset it.
     */
    private boolean paid;
    /**
     * When true, the pay button first shows a consent dialog, and the payment is dispatched only
     * from its positive button. It changes only when a detail response carries the
     * has_giro_collected key.
     */
    private boolean hasGiroCollected;

    /**
     * Message codes shared by the four payment handlers: 1 counts a retry and asks the server
     * again, 2 clears retryCount, 4 cancels the loading dialog, and 5 shows it. The Handler is
     * created with the activity, so these run on the thread that builds the activity.
     */
    private Handler curlecHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1://delay retry
                    retryCount += 1;
                    requestCurlecPayment();
                    break;
                case 2://fail and done
                    retryCount = 0;
                    break;
                case 4:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;
                case 5:
                    showLoading();
                    break;
            }
        }
    };


    /**
     * retryCount is shared by all four payment handlers. It returns to 0 through message 2 and
     * through the explicit reset before each pay-button request, so every payment starts with the
     * loading dialog and all its polls.
     */
    private int retryCount = 0;
    /**
     * Same codes as curlecHandler, plus 3, which shows the install-payment toast. Messages 1 to 5
     * are driven by requestOcbcPayment's poll.
     */
    private Handler ocbcHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1://delay retry
                    retryCount += 1;
                    requestOcbcPayment();
                    break;
                case 2://fail and done
                    retryCount = 0;
                    break;
                case 3:
                    Toast.makeText(context, getString(R.string.txt_install_payment_ocbc), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;
                case 5:
                    showLoading();
                    break;
            }
        }
    };

    /**
     * Drives the poll for requestDbsPayment with the same codes: 1 asks again after the delay, 4
     * and 2 end a poll that ran out of attempts.
     */
    private Handler dbsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1://delay retry
                    retryCount += 1;
                    requestDbsPayment();
                    break;
                case 2://fail and done
                    retryCount = 0;
                    break;
                case 4:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;
                case 5:
                    showLoading();
                    break;
            }
        }
    };

    /**
     * Drives the poll for requestUobPayment with the same codes as dbsHandler.
     */
    private Handler uobHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1://delay retry
                    retryCount += 1;
                    requestUobPayment();
                    break;
                case 2://fail and done
                    retryCount = 0;
                    break;
                case 4:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;
                case 5:
                    showLoading();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_invoice_detail;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(getResources().getString(R.string.order_detail));
        Intent intent = getIntent();
        // Without the invoiceVo extra, invoice stays null and loadInvoiceDetail and
        // loadReceiptItems are skipped on resume.
        if (intent.hasExtra("invoiceVo")) {
            invoice = intent.getParcelableExtra("invoiceVo");
        }
        // Kept as a field so the anonymous HTTP callbacks and listeners can build toasts, intents
        // and inflaters. updatePayButton also casts it back to an Activity.
        context = this;
    }

    /**
     * 弹出下载文件的对话框
     *
     * @param file
     */
    private void showDownloadDialog(final File file) {
        // Built after a successful download. Opening the file re-checks that it exists, so a file
        // removed meanwhile closes the dialog without opening anything.
        new AlertDialog.Builder(this)
                .setMessage(R.string.download_success)
                .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        try {
                            if (FileUtil.exists(file.getAbsolutePath())) {
                                // PdfActivity is given the absolute path under the pdf_string_path
                                // extra, not a URI.
                                Intent intent = new Intent(context, PdfActivity.class);
                                intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                startActivity(intent);
                            }
                        } catch (ActivityNotFoundException e) {
                            showToast(R.string.open_file);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * 下载pdf文件
     *
     * @param urlPdf      服务端地址
     * @param saveFileStr 保存的文件名
     */
    private void downloadPdf(String urlPdf, String saveFileStr) {
        // Saves into AppConfig.DOWNLOAD_DIR under saveFileStr. The callback hides the loading
        // dialog whichever way the download ends, then either offers to open the file or shows the
        // failure toast.
        HttpClient.download(urlPdf, AppConfig.DOWNLOAD_DIR, saveFileStr, new HttpClient.HttpDownloadCallback() {
            @Override
            public void onDownloaded(boolean isSuccess, File outputFile) {
                hideLoading();
                if (isSuccess) {
                    showDownloadDialog(outputFile);
                } else {
                    showToast(R.string.toast_download_fail);
                }
            }
        });
    }

    /*--curlec--*/
    private void requestCurlecPayment() {
        // An invoice without a positive id asks the server for nothing. No loading dialog is shown
        // then, because the check comes before message 5.
        if (invoice.getId() <= 0) {
            return;
        }
        // Only the first attempt shows the dialog. Here retryCount is set to 0 by the pay button,
        // and Curlec never schedules a retry.
        if (retryCount == 0)
            curlecHandler.sendEmptyMessage(5);
        // For invoice id 42 this formats to /api/invoice/42/get_epayment_credentials/. All six
        // payment requests share this path and differ only in the epayment parameter.
        final String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());
        ArrayMap<String, String> param = new ArrayMap<>();

        param.put("epayment", "CURLEC");
        LogUtil.debug("wbt url:" + url);
        HttpClient.post(url, param, this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);

            }

            @Override
            public void onFinish() {
                // Curlec is not polled, so the dialog closes with its one answer, whatever it is.
                hideLoading();
            }

            @Override
            public OcbcPay parseResponse(String jsonData) {
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                return JsonUtil.fromJson(jsonObject, OcbcPay.class);
            }

            @Override
            public void onSuccess(OcbcPay ocbcPay) {
                LogUtil.debug("wbt count:" + retryCount);
                // Status 1 means the credentials are ready. The dialog is cancelled before
                // Checkout opens so it cannot sit over the payment sheet.
                if (ocbcPay != null && ocbcPay.getStatus() == 1) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });

                    final Activity activity = NewOutstandingDetailActivity.this;
                    final Checkout checkout = new Checkout();

                    // With no data object, nothing opens, and the loading dialog has already been
                    // cancelled above.
                    if (ocbcPay.getData() != null) {

                        // The key id comes from the server response with each request; it is not
                        // stored in the app.
                        checkout.setKeyID(ocbcPay.getData().getKey());
                        try {
                            JSONObject options = new JSONObject();
                            options.put("name", ocbcPay.getData().getName());
                            options.put("description", ocbcPay.getData().getDescription());
                            options.put("image", ocbcPay.getData().getImage());
                            options.put("order_id", ocbcPay.getData().getOrder_id());
                            options.put("currency", ocbcPay.getData().getCurrency());
                            options.put("amount", ocbcPay.getData().getAmount());
                            options.put("prefill.email", ocbcPay.getData().getPrefill().getEmail());
                            options.put("prefill.contact", ocbcPay.getData().getPrefill().getContact());
                            // This retry object is passed to Checkout inside the options. It is
                            // separate from retryCount and the handler polls, which Curlec does
                            // not use.
                            JSONObject retry = new JSONObject();
                            retry.put("enabled", true);
                            retry.put("max_count", 4);
                            options.put("retry", retry);
                            // The activity is passed as the Checkout host. Because it implements
                            // PaymentResultWithDataListener and ExternalWalletListener, the
                            // outcome arrives in onPaymentSuccess, onPaymentError or
                            // onExternalWalletSelected below. Any exception while building the
                            // options is only logged.
                            checkout.open(activity, options);
                        } catch (Exception e) {
                            Log.e("curlec", "Error in starting Razorpay Checkout", e);
                        }
                    }
                } else if (ocbcPay != null && (ocbcPay.getStatus() == -2 || ocbcPay.getStatus() == -1) ) {
                    Toast.makeText(context, ocbcPay.getError_message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*--dbs--*/
    private void requestDbsPayment() {
        // Same guard as requestCurlecPayment. This method is also re-entered from dbsHandler
        // message 1, with retryCount already raised.
        if (invoice.getId() <= 0) {
            return;
        }
        if (retryCount == 0)
            dbsHandler.sendEmptyMessage(5);
        final String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());
        ArrayMap<String, String> param = new ArrayMap<>();

        param.put("epayment", "DBS PAYNOW");
        LogUtil.debug("wbt url:" + url);
        HttpClient.post(url, param, this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);

            }

            @Override
            public void onFinish() {
                // A failed request schedules no further poll, so the dialog closes here.
                if (!isSuccess()) {
                    hideLoading();
                }
            }

            @Override
            public OcbcPay parseResponse(String jsonData) {
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                return JsonUtil.fromJson(jsonObject, OcbcPay.class);
            }

            @Override
            public void onSuccess(OcbcPay ocbcPay) {
                LogUtil.debug("wbt count:" + retryCount);
                // Status 1 opens DBSActivity with the response's data object under the ocbcPay
                // extra. The same screen serves all three PAYNOW methods.
                if (ocbcPay != null && ocbcPay.getStatus() == 1) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });

                    Intent intent = new Intent(context, DBSActivity.class);
                    intent.putExtra("ocbcPay", ocbcPay.getData());
                    startActivity(intent);
                } else if (ocbcPay != null && ocbcPay.getStatus() == 2) {
                    if (retryCount < 4) {
                        dbsHandler.sendEmptyMessageDelayed(1, 3000);
                    } else {
                        dbsHandler.sendEmptyMessage(4);
                        dbsHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    /*--ocbc--*/
    private void requestOcbcPayment() {
        // Same poll as requestDbsPayment, with epayment OCBC PAYNOW and ocbcHandler as the timer.
        if (invoice.getId() <= 0) {
            return;
        }
        if (retryCount == 0)
            ocbcHandler.sendEmptyMessage(5);
        final String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());
        ArrayMap<String, String> param = new ArrayMap<>();

        param.put("epayment", "OCBC PAYNOW");
        LogUtil.debug("wbt url:" + url);
        HttpClient.post(url, param, this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);

            }

            @Override
            public void onFinish() {
                // A failed request schedules no further poll, so the dialog closes here.
                if (!isSuccess()) {
                    hideLoading();
                }
            }

            @Override
            public OcbcPay parseResponse(String jsonData) {
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                return JsonUtil.fromJson(jsonObject, OcbcPay.class);
            }

            @Override
            public void onSuccess(OcbcPay ocbcPay) {
                LogUtil.debug("wbt count:" + retryCount);
                if (ocbcPay != null && ocbcPay.getStatus() == 1) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });

                    // Success here also opens DBSActivity, with the same extra name as the DBS and
                    // UOB flows.
                    Intent intent = new Intent(context, DBSActivity.class);
                    intent.putExtra("ocbcPay", ocbcPay.getData());
                    startActivity(intent);
                } else if (ocbcPay != null && ocbcPay.getStatus() == 2) {
                    // Same five-request limit as the DBS poll. The retries go through ocbcHandler,
                    // so this poll can be cleared apart from the others in onDestroy.
                    if (retryCount < 4) {
                        ocbcHandler.sendEmptyMessageDelayed(1, 3000);
                    } else {
                        ocbcHandler.sendEmptyMessage(4);
                        ocbcHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    /**
     * Fetches /api/invoice/{id}/ and does all its work inside parseResponse. That work sets the
     * proof id, the giro flag and the payment methods, starts loadProofSetting, and hands the paid
     * state to updatePayButton.
     */
    private void loadInvoiceDetail() {
        long invoice_id = invoice.getId();
        if (invoice_id <= 0) {
            return;
        }
        final String url = String.format("/api/invoice/%1$d/", invoice_id);
        Log.e("hqn", url);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<String>() {

            @Override
            public void onStart() {
                // This dialog and the one from loadReceiptItems are both shown on each resume,
                // since the two requests start together.
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public String parseResponse(String jsonData) {
                Log.e("hqn", "receipt2>" + jsonData);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonData);
                    PaymentStatus paymentStatus = new PaymentStatus();
                    // A missing key, or a null proof_id (no proof uploaded), reads as not paid, no
                    // amount and proof id 0, so the proof settings and the pay button still load.
                    paymentStatus.setPaid(jsonObject.optBoolean("paid"));
                    paymentStatus.setPaidAmount(jsonObject.optString("paid_amount", null));
                    paymentStatus.setTotalAmount(jsonObject.optString("total_amount", null));
                    receiptAdapter.setProofId(jsonObject.optInt("proof_id"));
                    // getBoolean is used only after has() succeeds. A response without the key
                    // keeps the value from an earlier load, or false on the first one.
                    if (jsonObject.has("has_giro_collected"))
                        hasGiroCollected = jsonObject.getBoolean("has_giro_collected");
                    // Started from inside the detail parse, so the proof setting is asked for
                    // again on every resume. It is asked for only when the body is a JSON object.
                    loadProofSetting();

                    // getJSONArray throws when epayments is missing or not an array. The catch
                    // then skips updatePayButton, so the pay button stays hidden as onResume left
                    // it, and paymentMethods keeps its old value.
                    JSONArray epaymentArr = jsonObject.getJSONArray("epayments");
                    // The array is stored as text, so a later contains("DBS PAYNOW") matches the
                    // quoted element inside it.
                    paymentMethods = epaymentArr.toString();

                    Log.e("hqn", "isPaid>" + paymentStatus.isPaid());
                    updatePayButton(paymentStatus, paymentMethods);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // All the work is done in parseResponse, so onSuccess always receives null.
                return null;
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    /**
     * Asks the finance settings endpoint whether parents may upload proof of payment, and passes
     * the answer to receiptAdapter. The request body is an empty map. Only the headers carry data.
     */
    private void loadProofSetting() {
        final ArrayMap<String, String> param = new ArrayMap<>();
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            // The cookie for the full endpoint URL is sent as a header. If reading it throws, the
            // request still goes out without the header.
            headers.put("Cookie", HttpClient.getCookie(context, ApiConfig.BASE_URL + "/api/finance/app/payment_methods_and_finance_setting/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.post("/api/finance/app/payment_methods_and_finance_setting/", headers, param, this, new HttpClient.ResponseCallback<ProofBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public ProofBean parseResponse(String jsonData) {
                // A body without allow_parent_upload_proof_of_payment gives null, so onSuccess
                // leaves the adapter's proof setting unchanged.
                if (new JsonParser().parse(jsonData).getAsJsonObject().has("allow_parent_upload_proof_of_payment")) {
                    ProofBean proofBean = JsonUtil.fromJson(jsonData, ProofBean.class);
                    if (proofBean != null) {
                        return proofBean;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(ProofBean proofBean) {

                if (proofBean != null) {
                    // setShowProof alone does not redraw the list, so the adapter is notified
                    // right after it.
                    receiptAdapter.setShowProof(proofBean.isAllow_parent_upload_proof_of_payment());
                    receiptAdapter.notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * Unlike the PAYNOW methods, this has no id guard, no loading dialog and no poll. One answer
     * either opens the web page or does nothing.
     */
    private void requestKipPayment() {
        final String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());
        ArrayMap<String, String> param = new ArrayMap<>();

        param.put("epayment", "KIPLEPAY");
        HttpClient.post(url, param, this, new HttpClient.ResponseCallback<KipPayment>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public KipPayment parseResponse(String jsonData) {
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                return JsonUtil.fromJson(jsonObject, KipPayment.class);
            }

            @Override
            public void onSuccess(KipPayment kipPayment) {
                // MainWebActivity receives the merchant_url under html and the InfoBean as a
                // parcelable under infoBean. A response without info opens nothing and shows
                // nothing.
                if (kipPayment != null && kipPayment.getInfo() != null) {
                    String merchant_url = kipPayment.getMerchant_url();
                    KipPayment.InfoBean infoBean = kipPayment.getInfo();
                    Bundle bundle = new Bundle();
                    bundle.putString("html", merchant_url);
                    bundle.putParcelable("infoBean", infoBean);
                    startActivityWithBundle(MainWebActivity.class, bundle);
                }

            }
        });
    }

    /**
     * One request with its own loading dialog. The dialog is shown in onStart and hidden in
     * onFinish, so it does not use retryCount or a handler.
     */
    private void requestMonsterPayment() {
        final String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());
        ArrayMap<String, String> param = new ArrayMap<>();

        param.put("epayment", "REVENUE MONSTER");
        HttpClient.post(url, param, this, new HttpClient.ResponseCallback<MonsterPayment>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public MonsterPayment parseResponse(String jsonData) {
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                return JsonUtil.fromJson(jsonObject, MonsterPayment.class);
            }

            @Override
            public void onSuccess(MonsterPayment monsterPayment) {
                // Any code other than SUCCESS, including a null body, shows the failure message
                // and opens nothing.
                if (monsterPayment == null || !"SUCCESS".equals(monsterPayment.getCode())) {
                    showMessage("The request failed");
                    return;
                }
                if (monsterPayment != null && monsterPayment.getItem() != null) {
                    String url = monsterPayment.getItem().getUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("html", url);
                    // MainWebActivity receives the item url under "html".
                    startActivityWithBundle(MainWebActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Same poll as requestDbsPayment, with epayment UOB PAYNOW and uobHandler as the timer.
     */
    private void requestUobPayment() {
        if (invoice.getId() <= 0) {
            return;
        }
        if (retryCount == 0)
            uobHandler.sendEmptyMessage(5);
        final String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());
        ArrayMap<String, String> param = new ArrayMap<>();

        param.put("epayment", "UOB PAYNOW");
        LogUtil.debug("wbt url:" + url);
        HttpClient.post(url, param, this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);

            }

            @Override
            public void onFinish() {
                // A failed request schedules no further poll, so the dialog closes here.
                if (!isSuccess()) {
                    hideLoading();
                }
            }

            @Override
            public OcbcPay parseResponse(String jsonData) {
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                return JsonUtil.fromJson(jsonObject, OcbcPay.class);
            }

            @Override
            public void onSuccess(OcbcPay ocbcPay) {
                LogUtil.debug("wbt count:" + retryCount);
                if (ocbcPay != null && ocbcPay.getStatus() == 1) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });

                    // As in the DBS and OCBC flows, status 1 opens DBSActivity with the response
                    // data.
                    Intent intent = new Intent(context, DBSActivity.class);
                    intent.putExtra("ocbcPay", ocbcPay.getData());
                    startActivity(intent);
                } else if (ocbcPay != null && ocbcPay.getStatus() == 2) {
                    // Same limit as the DBS poll: status 2 is retried after 3000 ms while
                    // retryCount is below 4, so at most five requests are made.
                    if (retryCount < 4) {
                        uobHandler.sendEmptyMessageDelayed(1, 3000);
                    } else {
                        uobHandler.sendEmptyMessage(4);
                        uobHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    /**
     * 获取收据数据
     */
    private void loadReceiptItems() {
        // Fetches /api/invoice/{id}/detail/ and fills the receipts, line items and subsidies shown
        // by receiptAdapter and the footer list.
        final String url = String.format("/api/invoice/%1$d/detail/", invoice.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<Finance>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public Finance parseResponse(String jsonData) {
                LogUtil.debug("Receipt detail:" + jsonData);
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                // A body without results is treated as empty, and onSuccess returns at once,
                // leaving the list as onResume built it.
                if (jsonObject.has("results")) {
                    Finance finance = JsonUtil.fromJson(jsonData, Finance.class);
                    if (finance != null) {
                        return finance;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Finance data) {
                if (data == null) {
                    return;
                }
                if (data.getResults() != null && data.getResults().size() > 0) {
                    // receipts is the same list that was handed to receiptAdapter in onResume, so
                    // adding to it changes the adapter's rows. onResume replaces the list each
                    // time, which keeps repeated resumes from doubling the receipts.
                    receipts.addAll(data.getResults());
                }
                if (data.getItem_list() != null) {
                    receiptAdapter.setItemList(data.getItem_list());
                }

                //subsidy
                if (data.getSubsidy_list() != null && !data.getSubsidy_list().isEmpty()) {
                    // subsidyAdapter survives onResume, so the footer view is inflated and added
                    // to lvInvoice only once per activity. Later loads reach only the update block
                    // below.
                    if (subsidyAdapter == null) {
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_new_item_invoice_payment_end_view, null);
                        RecyclerView rv_pay_list = view.findViewById(R.id.rv_pay_list);
                        subsidyAdapter = new FinanceSubsidyAdapter(R.layout.item_subsidy_new_receipt_list, data.getSubsidy_list(), context);
                        rv_pay_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        rv_pay_list.setAdapter(subsidyAdapter);
                        lvInvoice.addFooterView(view);
                    }
                }

                // This also runs on the first load, right after the adapter was built with the
                // same list. On later loads it swaps in the new subsidy list without adding a
                // second footer.
                if (data.getSubsidy_list() != null && subsidyAdapter != null) {
                    subsidyAdapter.setSubsidyList(data.getSubsidy_list());
                    subsidyAdapter.filter("");
                    subsidyAdapter.notifyDataSetChanged();
                }
                // Every load that returns data ends by refreshing the receipt list.
                receiptAdapter.setListTitle("");
                receiptAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 下载账单的pdf文件
     */
    private void downloadInvoicePdf(long invoiceId) {
        // Reached when a row tagged with an Invoice is clicked. The server answers with a pdf URL,
        // which downloadPdf then fetches.
        final String url = String.format("/api/invoice/%1$d/pdf/", invoiceId);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                // The dialog is left alone when the request was cancelled.
                if (!isCanceled()) {
                    hideLoading();
                }
            }

            @Override
            public String parseResponse(String jsonData) {
                LogUtil.debug(jsonData);
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                // A body without a pdf field gives null, which onSuccess treats as a failed
                // download.
                if (jsonObject.has("pdf")) {
                    return jsonObject.get("pdf").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String data) {
                // The value must be non-empty, start with http and end with .pdf. A relative path
                // such as /media/a.pdf fails the http test, and a URL ending in .PDF fails the
                // case-sensitive suffix test. Either way it shows the failure toast.
                if (!TextUtils.isEmpty(data) && data.endsWith(".pdf") && data.startsWith("http")) {
                    downloadPdf(data, FileUtil.getFileName(data));
                } else {
                    showToast(R.string.toast_download_fail);
                    // setSuccess(false) marks this callback as failed even though the HTTP request
                    // itself succeeded.
                    setSuccess(false);
                }
            }
        });
    }

    /**
     * 下载收据的pdf文件
     *
     * @param receiptId
     */
    private void downloadReceiptPdf(long receiptId) {
        // Receipts are fetched by student, so nothing is requested when no child is selected or
        // the child's id is not positive.
        ChildBean currentChild = AppGlobals.currentChild;
        if (currentChild == null) {
            return;
        }
        long studentId = currentChild.getId();
        if (studentId <= 0) {
            return;
        }
        // For student 7 and receipt 15 this formats to /api/student/7/receipt_detail/?id=15.
        final String url = String.format("/api/student/%1$d/receipt_detail/?id=%2$d", studentId, receiptId);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                if (!isCanceled()) {
                    hideLoading();
                }
            }

            @Override
            public String parseResponse(String jsonData) {
                LogUtil.debug("receipt>" + jsonData);
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                if (jsonObject.has("pdf")) {
                    return jsonObject.get("pdf").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data) && data.endsWith(".pdf") && data.startsWith("http")) {
                    downloadPdf(data, FileUtil.getFileName(data));
                } else {
                    showToast(R.string.toast_download_fail);
                    setSuccess(false);
                }
            }
        });
    }

    /**
     * Everything runs through runOnUiThread, because loadInvoiceDetail calls this from
     * parseResponse. That way the views change on the main thread whichever thread the parse runs
     * on.
     */
    private void updatePayButton(final PaymentStatus paymentStatus, final String paymentMethods) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ORing keeps a paid state that refreshPay set earlier, even if the server still
                // reports the invoice as unpaid.
                paid = paid || paymentStatus.isPaid();
                Log.e("hqn", "pay disenable tv_pay.setVisibility(View.GONE)");
                // The button starts hidden, so every early exit below leaves it hidden.
                tv_pay.setVisibility(View.GONE);
                try {
                    // The amounts arrive as strings. A value that Double.parseDouble rejects is
                    // caught and logged, and because the paid amount is parsed first, a bad paid
                    // amount also leaves the total unchanged.
                    if (paymentStatus != null && paymentStatus.getPaidAmount() != null) {
                        invoice.setPaidAmount(Double.parseDouble(paymentStatus.getPaidAmount()));
                    }
                    if (paymentStatus != null && paymentStatus.getTotalAmount() != null) {
                        invoice.setTotalAmount(Double.parseDouble(paymentStatus.getTotalAmount()));
                    }
                } catch (Exception e) {
                    Log.e("hqn", "pay error " + e.getMessage());
                }
                // The adapter holds the same invoice object, so the new amounts show after this
                // refresh.
                receiptAdapter.notifyDataSetChanged();
                // An empty epayments text keeps the button hidden.
                if (TextUtils.isEmpty(paymentMethods)) {
                    return;
                }
                // This list must name the same methods the pay button dispatches on. A method
                // shown here but not handled in the click listener leaves a visible button that
                // does nothing. Visibility follows the paid field, which the server's paid flag and
                // refreshPay set.
                if (paymentMethods.contains("EGHLMY") || paymentMethods.contains("OCBC PAYNOW") || paymentMethods.contains("KIPLEPAY") || paymentMethods.contains("REVENUE MONSTER") || paymentMethods.contains("DBS PAYNOW") || paymentMethods.contains("CURLEC") || paymentMethods.contains("UOB PAYNOW")) {
                    if (paid) {
                        tv_pay.setVisibility(View.GONE);
                    } else {
                        tv_pay.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_pay.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called by Checkout when the user chooses an external wallet. It only shows a message and
     * starts no further request.
     */
    @Override
    public void onExternalWalletSelected(String walletName, PaymentData paymentData) {
        showMessage("External Wallet Selected");

    }

    /**
     * A failed Checkout payment only shows a message. retryCount and the handlers are not touched.
     */
    @Override
    public void onPaymentError(int code, String description, PaymentData paymentData) {
        showMessage("Payment Failed");
    }

    /**
     * Success only shows a message here. The invoice's paid state is reloaded when onResume runs
     * again.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        showMessage("Payment Successful");
    }

    /**
     * Everything is rebuilt on each resume, so coming back from DBSActivity, MainWebActivity or
     * Checkout reloads the paid state and the receipts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The button is hidden until updatePayButton decides again, so it is never left showing
        // from an earlier state.
        tv_pay.setVisibility(View.GONE);
        receipts = new ArrayList<>();
        // Rows carry their model under R.id.tag_obj. An Invoice tag downloads the invoice PDF, a
        // Receipt tag downloads that receipt's PDF, and any other tag or no tag does nothing. The
        // local invoice here is the tagged one, not the field.
        receiptAdapter = new NewReceiptAdapter(receipts, invoice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_obj);
                if (tag != null) {
                    if (tag instanceof Invoice) {
                        Invoice invoice = (Invoice) tag;
                        downloadInvoicePdf(invoice.getId());
                    } else if (tag instanceof Receipt) {
                        Receipt receipt = (Receipt) tag;
                        downloadReceiptPdf(receipt.getId());
                    }
                }
            }
        }, this);
        lvInvoice.setAdapter(receiptAdapter);
        // With no invoice extra, the adapter shows an empty list and no request is made.
        if (invoice != null) {
            loadInvoiceDetail();
            loadReceiptItems();
        }

        // The listener is set again on each resume. It reads paymentMethods when clicked, so it
        // always uses the latest detail load.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(paymentMethods)) {
                    return;
                }
                // With giro collected, the payment is dispatched only after the user confirms. The
                // negative button just closes the dialog.
                if (hasGiroCollected) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewOutstandingDetailActivity.this);
                    builder.setMessage(R.string.consent_tips5);
                    builder.setPositiveButton(
                            R.string.consent_tips6,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    LogUtil.debug("wbt payType:" + paymentMethods);
                                    // The checks run in a fixed order and the first match wins.
                                    // For example, text holding both "DBS PAYNOW" and "UOB PAYNOW"
                                    // starts the DBS flow. EGHLMY goes to ButtomDialogView with
                                    // the invoice id, not to a credentials request.
                                    if (paymentMethods.contains("EGHLMY")) {//eghl
                                        LogUtil.debug("wbt show dialog");
                                        //底部弹窗
                                        View layout_bottom = getLayoutInflater().inflate(R.layout.dialog_pay_bottom, null);

                                        ButtomDialogView menuView = new ButtomDialogView(context, layout_bottom, true, true, invoice.getId());
                                        menuView.show();
                                    } else if (paymentMethods.contains("OCBC")) {
                                        LogUtil.debug("wbt getEpayment");
                                        retryCount = 0;
                                        requestOcbcPayment();
                                    } else if (paymentMethods.contains("KIPLEPAY")) {
                                        requestKipPayment();
                                    } else if (paymentMethods.contains("REVENUE MONSTER")) {
                                        requestMonsterPayment();
                                    } else if (paymentMethods.contains("REVENUE MONSTER")) {
                                        requestMonsterPayment();
                                    } else if (paymentMethods.contains("DBS PAYNOW")) {
                                        retryCount = 0;
                                        requestDbsPayment();
                                    } else if (paymentMethods.contains("CURLEC")) {
                                        // Checkout is preloaded before the credentials request, so
                                        // it is ready by the time the server answers status 1.
                                        Checkout.preload(getApplicationContext());
                                        retryCount = 0;
                                        requestCurlecPayment();
                                    } else if (paymentMethods.contains("UOB PAYNOW")) {
                                        retryCount = 0;
                                        requestUobPayment();
                                    }
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(
                            R.string.consent_tips7,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();

                } else {
                    // Same dispatch as the consent dialog's positive button, run at once because
                    // no consent is needed.
                    LogUtil.debug("wbt payType:" + paymentMethods);
                    if (paymentMethods.contains("EGHLMY")) {//eghl
                        LogUtil.debug("wbt show dialog");
                        //底部弹窗
                        View layout_bottom = getLayoutInflater().inflate(R.layout.dialog_pay_bottom, null);

                        ButtomDialogView menuView = new ButtomDialogView(context, layout_bottom, true, true, invoice.getId());
                        menuView.show();
                    } else if (paymentMethods.contains("OCBC")) {
                        LogUtil.debug("wbt getEpayment");
                        retryCount = 0;
                        requestOcbcPayment();
                    } else if (paymentMethods.contains("KIPLEPAY")) {
                        requestKipPayment();
                    } else if (paymentMethods.contains("REVENUE MONSTER")) {
                        requestMonsterPayment();
                    } else if (paymentMethods.contains("REVENUE MONSTER")) {
                        requestMonsterPayment();
                    } else if (paymentMethods.contains("DBS PAYNOW")) {
                        retryCount = 0;
                        requestDbsPayment();
                    } else if (paymentMethods.contains("CURLEC")) {
                        Checkout.preload(getApplicationContext());
                        retryCount = 0;
                        requestCurlecPayment();
                    } else if (paymentMethods.contains("UOB PAYNOW")) {
                        retryCount = 0;
                        requestUobPayment();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A poll still waiting in a handler would otherwise ask again for a closed screen.
        curlecHandler.removeCallbacksAndMessages(null);
        ocbcHandler.removeCallbacksAndMessages(null);
        dbsHandler.removeCallbacksAndMessages(null);
        uobHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. It hides the pay button and sets paid, and since paid is only
     * ever ORed afterwards, later detail loads keep the button hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPay(RefreshPayEvent refreshPayEvent) {
        tv_pay.setVisibility(View.GONE);
        paid = true;
    }
}
