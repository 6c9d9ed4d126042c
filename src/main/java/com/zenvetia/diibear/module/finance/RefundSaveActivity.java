/*
 * Form for the account that the current child's refund is paid into: a bank picked from a list, a
 * recipient name and an account number, plus a payment method read from etDate. initData starts
 * loading the bank choices; in edit mode ("isedit") it also pre-fills the fields from intent
 * extras. The server response fills two lists: banks holds the names shown in the picker, and
 * appBanks holds entries with their allowed account-number lengths. selectedAppBank comes from the
 * picker or, in edit mode, from matching the pre-filled bank name when the list arrives. Pressing
 * next checks the fields and the account length, then posts the form as JSON. Status 1 closes the
 * screen, and status 0 shows the server's error in a reused dialog.
 */
package com.zenvetia.diibear.module.finance;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RefundStyleBean;
import com.zenvetia.diibear.model.model.RefundSaveBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.util.NetworkUtil;
import com.zenvetia.diibear.view.CustomerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RefundSaveActivity extends BaseActivity {
    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.tv_method)
    AppCompatTextView tvMethod;
    @BindView(R.id.et_method)
    AppCompatTextView etMethod;
    @BindView(R.id.at_name)
    AppCompatTextView atName;
    @BindView(R.id.at_relationship)
    AppCompatEditText atRelationship;
    @BindView(R.id.at_sfz)
    AppCompatTextView atSfz;
    @BindView(R.id.at_ic_num)
    AppCompatTextView atIcNum;
    @BindView(R.id.at_ic_num_et)
    AppCompatEditText atIcNumEt;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Bound to at_ic_date; it is filled from the "refund_style" extra in edit mode and is sent as
     * "pay_method".
     */
    @BindView(R.id.at_ic_date)
    AppCompatTextView etDate;
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private AlertDialog alertDialog;
    /**
     * Bank names shown in the picker; the picker's chosen index is used in appBanks only when both
     * lists have the same size.
     */
    private List<String> banks = new ArrayList<>();
    private List<RefundStyleBean.DataBean.AppBanksBean> appBanks = new ArrayList<>();
    private String selectedBankName;
    /**
     * Stays null until a bank is picked or matched in edit mode; while it is null, any
     * account-number length is accepted.
     */
    private RefundStyleBean.DataBean.AppBanksBean selectedAppBank;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_save;
    }

    @Override
    protected void initData() {
        // The edit-mode match in this request's onSuccess compares against etMethod's text, so it
        // relies on the pre-fill below being in place when the response is handled.
        loadBankChoices();

        if (getIntent().getBooleanExtra("isedit", false)) {
            etDate.setText(getIntent().getStringExtra("refund_style"));
            etMethod.setText(getIntent().getStringExtra("bank_name"));
            atRelationship.setText(getIntent().getStringExtra("receive"));
            atIcNumEt.setText(getIntent().getStringExtra("account"));
        }

        setServiceText();
    }

    protected void setServiceText() {
        // With no current child the header keeps its layout text.
        if (AppGlobals.currentChild == null) return;
        tService.setText(String.format(getResources().getString(R.string.finace_back_set), AppGlobals.currentChild.getFullname()));
    }


    @OnClick({R.id.b_back, R.id.et_method, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.et_method:
                showBankPicker();
                break;
            case R.id.btn_next:
                // Each required field is checked after trimming, and an empty one stops the submit
                // without any message.
                if (TextUtils.isEmpty(etMethod.getText().toString().trim()))
                    return;
                if (TextUtils.isEmpty(atRelationship.getText().toString().trim()))
                    return;
                if (TextUtils.isEmpty(atIcNumEt.getText().toString().trim()))
                    return;

                // The account number length must match one of the selected bank's allowed lengths
                boolean validNum = true;
                // Example: with limits [10, 12], a 10-character account passes and an 11-character
                // one shows the length error; a null or empty limit list accepts any length.
                if (null != selectedAppBank) {
                    List<Integer> lengths = selectedAppBank.getLimit();
                    if (null != lengths && !lengths.isEmpty()) {
                        validNum = false;
                        for (Integer length : lengths) {
                            if (atIcNumEt.getText().toString().trim().length() == length) {
                                validNum = true;
                                break;
                            }
                        }
                    }
                }

                if (!validNum) {
                    showErrorDialog(context.getResources().getString(R.string.refund_tips_bank_num));
                    return;
                }
                submitRefundAccount();
                break;
        }
    }

    private void submitRefundAccount() {
        if (!NetworkUtil.isNetworkAvailable()) {

        } else {
            showLoading();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("pay_method", etDate.getText().toString().trim());
            // Loading was shown before this check, so it is hidden here; with no current child
            // nothing is sent.
            if(AppGlobals.currentChild == null){
                hideLoading();
                return;
            }
            jsonObject.addProperty("student_id", AppGlobals.currentChild.getId());
            jsonObject.addProperty("bank", etMethod.getText().toString().trim());
            jsonObject.addProperty("recipient_name", atRelationship.getText().toString().trim());
            jsonObject.addProperty("account", atIcNumEt.getText().toString().trim());
            ArrayMap<String, String> headers = new ArrayMap<>();
            // The Cookie header is read for the exact endpoint URL; if reading it throws, the
            // error is only printed and the request goes out without a Cookie entry.
            try {
                headers.put("Cookie",
                        HttpClient.getCookie(context,
                                ApiConfig.BASE_URL+"/api/finance/student/refund/account/"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient.postJson("/api/finance/student/refund/account/", headers,
                    jsonObject, this, new HttpClient.ResponseCallback<RefundSaveBean>() {
                        // Hides the loading indicator shown before the request, whatever the
                        // outcome.
                        @Override
                        public void onFinish() {
                            hideLoading();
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
                        public RefundSaveBean parseResponse(String json) {
                            // A parse failure returns null, which onSuccess then ignores.
                            try {
                                return JsonUtil.fromJson(json, RefundSaveBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            }

                        }

                        @Override
                        public void onSuccess(RefundSaveBean refundSaveBean) {
                            // Status 1 closes the form; status 0 shows the server error only if it
                            // is non-empty; any other status or a null bean does nothing.
                            if (refundSaveBean != null && refundSaveBean.getStatus() == 1) {
                                finish();
                            } else if (refundSaveBean != null && refundSaveBean.getStatus() == 0) {
                                if (!TextUtils.isEmpty(refundSaveBean.getError()))
                                    showErrorDialog(refundSaveBean.getError());
                            }
                        }
                    });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadBankChoices() {

        ArrayMap<String, String> params = new ArrayMap<>();

        ArrayMap<String, String> headerParams = new ArrayMap<>();
        try {
            // The cookie lookup uses the same endpoint URL as the request below; on failure the
            // header map stays empty and the request is still sent.
            headerParams.put("Cookie",
                    HttpClient.getCookie(context,
                            ApiConfig.BASE_URL+"/api/finance/student/refund/bank_pay_method/choices/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get("/api/finance/student/refund/bank_pay_method/choices/", headerParams,
                params, this, new HttpClient.ResponseCallback<RefundStyleBean>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public RefundStyleBean parseResponse(String json) {
                        // A bean is built only when the top level is a JSON object with a "data"
                        // key; otherwise null is returned, and onSuccess leaves both lists
                        // unchanged.
                        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                        if (jsonObject.has("data")) {
                            RefundStyleBean refundStyleBean = JsonUtil.fromJson(json, RefundStyleBean.class);
                            if (refundStyleBean != null) return refundStyleBean;
                            return null;
                        }
                        return null;

                    }

                    @Override
                    public void onSuccess(RefundStyleBean refundStyleBean) {
                        // Each list is replaced only when its own part of the response is present,
                        // so banks and appBanks are updated independently and can end up with
                        // different sizes.
                        if (refundStyleBean != null && refundStyleBean.getData() != null && refundStyleBean.getData().getBanks() != null) {
                            banks.clear();
                            banks.addAll(refundStyleBean.getData().getBanks());
                        }
                        if (refundStyleBean != null && refundStyleBean.getData() != null && refundStyleBean.getData().getApp_banks() != null) {
                            appBanks.clear();
                            appBanks.addAll(refundStyleBean.getData().getApp_banks());
                            if (getIntent().getBooleanExtra("isedit", false)) {
                                // The loop does not stop at a match, so if several entries share
                                // the pre-filled name, the last one becomes selectedAppBank.
                                for (RefundStyleBean.DataBean.AppBanksBean item : appBanks) {
                                    if (etMethod.getText().toString().trim().equals(item.getName()))
                                        selectedAppBank = item;
                                }
                            }
                        }
                    }
                });
    }

    private void showBankPicker() {
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(RefundSaveActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // options1 is the chosen index into banks.
                etMethod.setText(banks.get(options1));
                selectedBankName = banks.get(options1);
                // The appBanks entry at the same index is used only when both lists are the same
                // length; otherwise selectedAppBank keeps its previous value, which may be null,
                // and then no length check is applied.
                if(appBanks.size() == banks.size()){
                    selectedAppBank = appBanks.get(options1);
                }
            }
        });

        // The picker uses 20-size text, starts on the first option, has a white title bar with
        // black title and cancel text and a green submit button, and is not in dialog mode.
        OptionsPickerView optionsPickerView
                = optionsPickerBuilder.setContentTextSize(20)
                .setSelectOptions(0)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.main_green_color))
                .setTitleColor(Color.BLACK)
                .isDialog(false)
                .build();
        // The picker is rebuilt from the current banks list on every tap, so a list that arrives
        // later shows on the next opening.
        optionsPickerView.setPicker(banks);
        optionsPickerView.show();

    }

    private void showErrorDialog(String error) {
        // The dialog is built once and reused; each call sets its message to this error.
        if (alertDialog == null)
            alertDialog = new AlertDialog.Builder(this)
                    .setMessage(error)
                    .setPositiveButton(R.string.string_continue_tip22, null)
                    .create();
        alertDialog.setMessage(error);
        if (!alertDialog.isShowing())
            alertDialog.show();
    }
}
