/*
 * Collects a parent's manual GIRO bank details, checks them and posts them to the finance API.
 * initData fills the form from the serialized bean passed in the launching Intent, then falls back
 * to the logged-in user's profile for blank parent fields. The submit button runs the validation
 * chain in click, and only a fully valid form reaches submitManualGiroDetails. On a response with
 * status 1, the activity writes the submitted values back into the bean, posts an event, opens
 * DetaiManualGiroActivity with the bean and closes itself.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.giro.NoCDABean;
import com.zenvetia.diibear.model.model.NewPasswordBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.financenew.egiro.misc.GiroSubmittedEvent;
import com.zenvetia.diibear.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SubmitManualGiroActivity extends BaseActivity {

    /**
     * Read-only labels showing the student name, IC and transaction code from the bean.
     */
    @BindView(R.id.tv_profile_name)
    TextView tv_profile_name;
    @BindView(R.id.tv_profile_tel)
    TextView tv_profile_tel;
    @BindView(R.id.tv_dda_tel)
    TextView tv_dda_tel;

    /**
     * The field names do not match their content: tv_1profile_name holds the parent name,
     * tv_1profile_tel the parent email and tv_profile_email the parent contact.
     */
    @BindView(R.id.tv_1profile_name)
    AppCompatEditText tv_1profile_name;
    @BindView(R.id.tv_1profile_tel)
    AppCompatEditText tv_1profile_tel;
    @BindView(R.id.tv_profile_email)
    AppCompatEditText tv_profile_email;
    /**
     * Also mismatched: et_parent_name holds the receiving bank code (set only through the picker),
     * et_email the account number and et_contact the account name.
     */
    @BindView(R.id.et_parent_name)
    AppCompatTextView et_parent_name;
    @BindView(R.id.et_email)
    AppCompatEditText et_email;
    @BindView(R.id.et_contact)
    AppCompatEditText et_contact;

    /**
     * Bean from the launching Intent, possibly null; every access is null-guarded through getData
     * and getGiro_dict, and it is updated after a successful submit and forwarded.
     */
    private NoCDABean noCDABean;
    private AlertDialog alertDialog;


    /**
     * Options for the bank picker, rebuilt each time the picker opens.
     */
    private List<String> bankNames = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_submitmanual_giro;
    }

    @Override
    protected void initData() {
        // The form is filled only when both data and giro_dict are non-null, so a bean without
        // giro_dict leaves even the name and IC labels empty.
        noCDABean= (NoCDABean) getIntent().getSerializableExtra("noCDABean");
        if (noCDABean!=null){
            if(noCDABean.getData()!=null ){
                if (noCDABean.getData().getGiro_dict() != null) {
                    tv_profile_name.setText(noCDABean.getData().getName());
                    tv_profile_tel.setText(noCDABean.getData().getIc());
                    tv_dda_tel.setText(noCDABean.getData().getGiro_dict().getTransaction_code());
                    tv_1profile_name.setText(noCDABean.getData().getGiro_dict().getParent());
                    tv_1profile_tel.setText(noCDABean.getData().getGiro_dict().getParent_email());
                    tv_profile_email.setText(noCDABean.getData().getGiro_dict().getParent_contact());
                    et_parent_name.setText(noCDABean.getData().getGiro_dict().getReceiving_bank_code());
                    et_email.setText(noCDABean.getData().getGiro_dict().getReceiving_account_no());
                    et_contact.setText(noCDABean.getData().getGiro_dict().getReceiving_account_name());
                }
            }
        }

        // The profile only fills parent fields that are blank after trimming, so saved GIRO values
        // win; a saved parent of "  " would be replaced by the user's full name.
        if (AppGlobals.UserManager != null){
            if (TextUtils.isEmpty(tv_1profile_name.getText().toString().trim())) {
                tv_1profile_name.setText(AppGlobals.UserManager.getFullName());
            }
            if (TextUtils.isEmpty(tv_1profile_tel.getText().toString().trim())) {
                tv_1profile_tel.setText(AppGlobals.UserManager.getEmail());
            }
            if (TextUtils.isEmpty(tv_profile_email.getText().toString().trim())) {
                tv_profile_email.setText(AppGlobals.UserManager.getContact_no());
            }
        }
    }
    /**
     * Pattern.matches needs the whole string to match, and "+" rejects an empty string: "ABC123"
     * gives true, "12 34" or "12-34" gives false.
     */
    public boolean isAlphanumeric(String toBeChecked) {
        String regex = "^[a-zA-Z0-9]+$";
        if (Pattern.matches(regex, toBeChecked)) {
            return true;
        }
        return false;
    }
    public boolean isPrintableAscii(String toBeChecked) {
        // Accepts one or more letters, digits, whitespace characters or the listed punctuation, so
        // an account name with spaces passes.
        String regex = "^[a-zA-Z0-9\\s!\\#$%&'()*+,.\\/:;<=>?@\\[\\\\\\]^_`{|}~]+$";
        if (Pattern.matches(regex, toBeChecked)) {
            return true;
        }
        return false;
    }
    @OnClick({R.id.et_parent_name, R.id.btn_reset_password})
    void click(View view) {
        switch (view.getId()) {
            case R.id.et_parent_name:
                showBankPicker();
                break;
            case R.id.btn_reset_password:
                // Checks run in this order and stop at the first failure. Emptiness is tested on
                // trimmed text but the two pattern checks use raw text, so an account number of
                // "12345 " passes the empty check and then fails isAlphanumeric.
                if (TextUtils.isEmpty(tv_1profile_name.getText().toString().trim())) {
                    showToast(R.string.egiro_tips59);
                    return;
                }
                if (TextUtils.isEmpty(tv_1profile_tel.getText().toString().trim())) {
                    showToast(R.string.egiro_tips60);
                    return;
                }
                if (TextUtils.isEmpty(tv_profile_email.getText().toString().trim())) {
                    showToast(R.string.egiro_tips61);
                    return;
                }
                if (TextUtils.isEmpty(et_parent_name.getText().toString().trim())) {
                    showToast(R.string.egiro_tips24);
                    return;
                }
                if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
                    showToast(R.string.egiro_tips26);
                    return;
                }
                if (!isAlphanumeric(et_email.getText().toString())){
                    showErrorDialog(R.string.match_tip);
                    return;
                }
                if (TextUtils.isEmpty(et_contact.getText().toString().trim())) {
                    showToast(R.string.egiro_tips28);
                    return;
                }
                if (!isPrintableAscii(et_contact.getText().toString())){
                    showErrorDialog(R.string.match_tip1);
                    return;
                }
                submitManualGiroDetails();
                break;
            default:
                break;
        }
    }


    private void submitManualGiroDetails() {
        // Request body keys mirror the giro_dict fields, and the values are read from the same
        // views and trimmed the same way as in the validation.
        JsonObject jsonObject = new JsonObject();
        // student_id is left out entirely when no child is selected.
        if (AppGlobals.currentChild != null) {
            jsonObject.addProperty("student_id", AppGlobals.currentChild.getId());
        }

        jsonObject.addProperty("parent", tv_1profile_name.getText().toString().trim());
        jsonObject.addProperty("parent_email", tv_1profile_tel.getText().toString().trim());
        jsonObject.addProperty("parent_contact", tv_profile_email.getText().toString().trim());
        jsonObject.addProperty("receiving_bank_code", et_parent_name.getText().toString().trim());
        jsonObject.addProperty("receiving_account_no", et_email.getText().toString().trim());
        jsonObject.addProperty("receiving_account_name", et_contact.getText().toString().trim());
        if (noCDABean !=null){
            if(noCDABean.getData()!=null ){
                if (noCDABean.getData().getGiro_dict()!=null){
                    // transaction_code is sent only when the bean carries a giro_dict.
                    jsonObject.addProperty("transaction_code", noCDABean.getData().getGiro_dict().getTransaction_code());
                }
            }
        }
        // The status is fixed at 1 and mirrored into the bean after success.
        jsonObject.addProperty("giro_settings_status", 1);

        // onStart and onFinish bracket the request with the loading indicator, and onSuccess
        // receives whatever parseResponse returned.
        HttpClient.postJson("/api/finance/student_giro_accounts/manual_giro_edit_details/", jsonObject, this, new HttpClient.ResponseCallback<NewPasswordBean>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NewPasswordBean parseResponse(String s) {
                // Unparseable responses become null, which onSuccess reports as "Failed".
                try {
                    return JsonUtil.fromJson(s, NewPasswordBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onSuccess(NewPasswordBean response) {
                // A null response shows "Failed". A parsed response with a status other than 1
                // changes nothing on screen.
                if (response != null) {
                    if (response.getStatus() == 1) {
                        postEvent(new GiroSubmittedEvent());
                        if (noCDABean !=null){
                            if(noCDABean.getData()!=null ){
                                if (noCDABean.getData().getGiro_dict()!=null){
                                    // Copies the submitted values into the bean so the detail
                                    // screen gets what was just saved, not what was loaded.
                                    noCDABean.getData().getGiro_dict().setParent(tv_1profile_name.getText().toString().trim());
                                    noCDABean.getData().getGiro_dict().setParent_email(tv_1profile_tel.getText().toString().trim());
                                    noCDABean.getData().getGiro_dict().setParent_contact(tv_profile_email.getText().toString().trim());
                                    noCDABean.getData().getGiro_dict().setReceiving_bank_code(et_parent_name.getText().toString().trim());
                                    noCDABean.getData().getGiro_dict().setReceiving_account_no(et_email.getText().toString().trim());
                                    noCDABean.getData().getGiro_dict().setReceiving_account_name(et_contact.getText().toString().trim());
                                    noCDABean.getData().getGiro_dict().setGiro_settings_status(1);
                                }
                            }
                        }
                        // Despite the keys, "name", "email" and "account" carry the bank code,
                        // account number and account name.
                        Intent intent = new Intent(context, DetaiManualGiroActivity.class);
                        intent.putExtra("name",et_parent_name.getText().toString().trim());
                        intent.putExtra("email",et_email.getText().toString().trim());
                        intent.putExtra("account",et_contact.getText().toString().trim());
                        if (noCDABean != null) {
                            intent.putExtra("noCDABean", noCDABean);
                        }
                        startActivity(intent);
                        // Finishing removes the form from the back stack, so Back from the detail
                        // screen skips it.
                        finish();
                    }
                } else {
                    showToast("Failed");
                }
            }
        });
    }
    private void showBankPicker() {
        // Clearing first keeps the list at three entries; without it a second open would offer
        // six.
        bankNames.clear();
        bankNames.add("DBS");
        bankNames.add("OCBC");
        bankNames.add("UOB");
        OptionsPickerBuilder pvOptionsBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
               // Only the first column is used, so options1 indexes bankNames directly.
               et_parent_name.setText(bankNames.get(options1));
            }
        });
        pvOptionsBuilder.setContentTextSize(20);
        pvOptionsBuilder.setSelectOptions(0);
        pvOptionsBuilder.setTitleBgColor(Color.WHITE);
        pvOptionsBuilder.setCancelColor(Color.BLACK);
        pvOptionsBuilder.setSubmitColor(getResources().getColor(R.color.main_green_color));
        pvOptionsBuilder.setTitleColor(Color.BLACK);
        pvOptionsBuilder.isDialog(false);

        OptionsPickerView pvOptions = pvOptionsBuilder.build();
        pvOptions.setPicker(bankNames);
        pvOptions.show();
    }

    /**
     * Builds a new dialog on every call and overwrites the previous reference; a just-created
     * dialog is not yet showing, so the check lets it show.
     */
    private void showErrorDialog(int message) {
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.string_continue_tip28)
                .setMessage(message)
                .setPositiveButton(R.string.string_continue_tip22, null)
                .create();
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
