/*
 * Shows a form prefilled first from a NoCDABean passed in the intent and then, for any field still
 * blank, from the logged-in user's profile. The form checks that the three editable fields are
 * non-empty and posts them as JSON to the egiro_send_application endpoint. initData() fills the
 * views, click() validates, and submitApplication() builds and sends the request. On status 1 the
 * bean is updated with the submitted values, a GiroSubmittedEvent is posted, and DetaiGiroActivity
 * is opened with that bean while this screen finishes.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.giro.NoCDABean;
import com.zenvetia.diibear.model.model.NewPasswordBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.financenew.egiro.misc.GiroSubmittedEvent;
import com.zenvetia.diibear.util.JsonUtil;

public class SubmitGiroActivity extends BaseActivity {

  @BindView(R.id.tv_profile_name)
  TextView tv_profile_name;

  @BindView(R.id.tv_profile_tel)
  TextView tv_profile_tel;

  @BindView(R.id.tv_dda_tel)
  TextView tv_dda_tel;

  @BindView(R.id.tv_1profile_name)
  AppCompatEditText tv_1profile_name;

  /**
   * This field holds the parent email and tv_profile_email holds the parent contact number.
   * initData(), the checks in click() and the request body all use that mapping.
   */
  @BindView(R.id.tv_1profile_tel)
  AppCompatEditText tv_1profile_tel;

  @BindView(R.id.tv_profile_email)
  AppCompatEditText tv_profile_email;

  /**
   * Set once in initData() from the "noCDABean" extra and may be null. On success it is changed
   * and handed on to the detail screen.
   */
  private NoCDABean noCdaBean;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_submit_giro;
  }

  @Override
  protected void initData() {
    // A missing extra gives null, and the view filling below is then skipped entirely.
    noCdaBean = (NoCDABean) getIntent().getSerializableExtra("noCDABean");
    // All three levels are checked because name and IC come from getData() while the other values
    // come from getGiro_dict().
    if (noCdaBean!=null &&
      noCdaBean.getData()!=null && noCdaBean.getData().getGiro_dict()!=null)
    {
      tv_profile_name.setText(noCdaBean.getData().getName());
      tv_profile_tel.setText(noCdaBean.getData().getIc());
      tv_dda_tel.setText(noCdaBean.getData().getGiro_dict().getTransaction_code());
      tv_1profile_name.setText(noCdaBean.getData().getGiro_dict().getParent());
      tv_1profile_tel.setText(noCdaBean.getData().getGiro_dict().getParent_email());
      tv_profile_email.setText(noCdaBean.getData().getGiro_dict().getParent_contact());
    }
    // Prefill empty fields from the logged-in user's profile
    if (AppGlobals.UserManager!=null)
    {
      // Profile values fill only fields that are blank after trimming, so bean values win. For
      // example, a bean parent of "  " is replaced by the user's full name.
      if (TextUtils.isEmpty(tv_1profile_name.getText().toString().trim()))
      {
        tv_1profile_name.setText(AppGlobals.UserManager.getFullName());
      }

      if (TextUtils.isEmpty(tv_1profile_tel.getText().toString().trim()))
      {
        tv_1profile_tel.setText(AppGlobals.UserManager.getEmail());
      }

      if (TextUtils.isEmpty(tv_profile_email.getText().toString().trim()))
      {
        tv_profile_email.setText(AppGlobals.UserManager.getContact_no());
      }
    }
  }

  @OnClick({ R.id.btn_reset_password })
  void click(View view)
  {
    switch (view.getId())
    {
      case R.id.btn_reset_password:
        // Checks run in field order and return at the first empty one, so a tap shows at most one
        // toast and sends nothing.
        if (TextUtils.isEmpty(tv_1profile_name.getText().toString().trim()))
        {
          showToast(R.string.egiro_tips59);
          return;
        }
        if (TextUtils.isEmpty(tv_1profile_tel.getText().toString().trim()))
        {
          showToast(R.string.egiro_tips60);
          return;
        }
        if (TextUtils.isEmpty(tv_profile_email.getText().toString().trim()))
        {
          showToast(R.string.egiro_tips61);
          return;
        }
        submitApplication();
        break;
    }
  }

  private void submitApplication()
  {
    JsonObject jsonObject = new JsonObject();
    // student_id is sent only when a current child is set; otherwise the key is left out of the
    // body.
    ChildBean childBean = AppGlobals.currentChild;
    if (childBean != null)
    {
      jsonObject.addProperty("student_id", childBean.getId());
    }
    jsonObject.addProperty("parent", tv_1profile_name.getText().toString().trim());
    jsonObject.addProperty("parent_email", tv_1profile_tel.getText().toString().trim());
    jsonObject.addProperty("parent_contact", tv_profile_email.getText().toString().trim());
    // transaction_code comes from the incoming bean, not from tv_dda_tel, and is omitted when the
    // bean has no giro_dict.
    if (noCdaBean != null && noCdaBean.getData() != null && noCdaBean.getData().getGiro_dict() != null) {
      jsonObject.addProperty("transaction_code", noCdaBean.getData().getGiro_dict().getTransaction_code());
    }

    jsonObject.addProperty("giro_settings_status", 1);
    HttpClient.postJson("/api/finance/student_giro_accounts/egiro_send_application/", jsonObject, this, new HttpClient.ResponseCallback<NewPasswordBean>() {
      @Override
      public NewPasswordBean parseResponse(String result) {
        try {

          // A body that JsonUtil cannot parse becomes null, which onSuccess treats as nothing to
          // do.
          return JsonUtil.fromJson(result, NewPasswordBean.class);

        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }
      }

      @Override
      public void onStart() {
        showLoading();
      }

      @Override
      public void onFinish() {
        hideLoading();
      }

      @Override
      public void onFailure(int code, String errorType, String message) {
        super.onFailure(code, errorType, message);
        // A 400 adds a fixed toast after the base handling; other codes get only the superclass
        // behaviour.
        if (code == 400)
        {
          showToast("Duplicated DDA Ref No");
        }
      }

      @Override
      public void onSuccess(NewPasswordBean response) {
        if (response != null)
        {
          // Only statuses 1 and 0 are handled. Any other status, like a null response, leaves the
          // screen unchanged with no message.
          if (response.getStatus() == 1)
          {
            postEvent(
              new GiroSubmittedEvent()
            );

            // Writes the submitted text into the bean so the detail screen receives what was sent
            // rather than what was loaded.
            if (noCdaBean != null && noCdaBean.getData() != null && noCdaBean.getData().getGiro_dict() != null) {
              noCdaBean.getData().getGiro_dict().setParent(tv_1profile_name.getText().toString().trim());
              noCdaBean.getData().getGiro_dict().setParent_email(tv_1profile_tel.getText().toString().trim());
              noCdaBean.getData().getGiro_dict().setParent_contact(tv_profile_email.getText().toString().trim());
            }
            Intent intent = new Intent(context, DetaiGiroActivity.class);
            if (noCdaBean != null)
            {
              intent.putExtra("noCDABean", noCdaBean);
            }
            startActivity(intent);
            // finish() removes this form, so backing out of the detail screen does not return
            // here.
            finish();
          } else if (response.getStatus() == 0)
          {
            showToast(response.getErrors());
          }
        }
      }
    });

  }
}
