/*
 * Shows a form for a student's CDA application, prefilled from a HaveCDABean in the intent and
 * then from the logged-in user's profile. It sends the form as JSON to the
 * egiro_cda_send_application endpoint. An int "type" extra picks the variant: 1 changes only the
 * tip text, while 2 also reveals and requires a sibling's full name and certificate number.
 * initData() fills and configures the views, click() validates, and submitApplication() builds and
 * sends the request. On status 1 the bean is updated and forwarded with the same type to
 * DetaiGiroChildAndSiblingGiroActivity, and this screen finishes.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.giro.HaveCDABean;
import com.zenvetia.diibear.model.model.NewPasswordBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.financenew.egiro.misc.GiroSubmittedEvent;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

public class SubmitGiroChildAndSiblingGiroActivity extends BaseActivity {

  @BindView(R.id.title_bar)
  CommonTitleBar title_bar;
  @BindView(R.id.tv_profile_name)
  TextView tv_profile_name;

  @BindView(R.id.tv_profile_tel)
  TextView tv_profile_tel;

  @BindView(R.id.tv_dda_tel)
  TextView tv_dda_tel;

  @BindView(R.id.text_find_tips)
  TextView text_find_tips;

  @BindView(R.id.tv_1profile_name)
  AppCompatEditText tv_1profile_name;

  /**
   * Holds the CDA parent email, while tv_profile_email holds the CDA parent contact number, in
   * filling, validation and the request alike.
   */
  @BindView(R.id.tv_1profile_tel)
  AppCompatEditText tv_1profile_tel;

  @BindView(R.id.tv_profile_email)
  AppCompatEditText tv_profile_email;



  /**
   * et_401 and et_402 hold the sibling's full name and certificate number. They are checked and
   * sent only for type 2, but are written back into the bean on every success.
   */
  @BindView(R.id.et_401)
  AppCompatEditText et_401;

  @BindView(R.id.et_402)
  AppCompatEditText et_402;

  /**
   * The sibling title and content keep their layout visibility unless type is 2.
   */
  @BindView(R.id.siblings_title)
  TextView siblings_title;

  @BindView(R.id.siblings_content)
  LinearLayout siblings_content;

  /**
   * Read from the "noCDABean" extra key even though it holds a HaveCDABean, and forwarded under
   * that same key.
   */
  private HaveCDABean haveCdaBean;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_submitgiro_child_sibling_giro;
  }

  @Override
  protected void initData() {
    // A missing extra gives null, which skips all the bean-based filling below.
    haveCdaBean = (HaveCDABean) getIntent().getSerializableExtra("noCDABean");
    if (haveCdaBean!=null &&
      haveCdaBean.getData()!=null && haveCdaBean.getData().getGiro_dict()!=null)
    {
      tv_profile_name.setText(haveCdaBean.getData().getName());
      tv_profile_tel.setText(haveCdaBean.getData().getIc());
      // Every value comes from the cda_-prefixed getters. The sibling fields are filled whatever
      // the type.
      tv_dda_tel.setText(haveCdaBean.getData().getGiro_dict().getCda_transaction_code());
      tv_1profile_name.setText(haveCdaBean.getData().getGiro_dict().getCda_parent());
      tv_1profile_tel.setText(haveCdaBean.getData().getGiro_dict().getCda_parent_email());
      tv_profile_email.setText(haveCdaBean.getData().getGiro_dict().getCda_parent_contact());

      et_401.setText(haveCdaBean.getData().getGiro_dict().getSibling_fullname());
      et_402.setText(haveCdaBean.getData().getGiro_dict().getSibling_certificate_no());
    }
    // type 1: child's own account, type 2: sibling's account
    if (getIntent().getIntExtra("type", -1) == 1){
      // For type 1 only the tip text changes. A missing type reads as -1 and matches neither
      // branch.
      text_find_tips.setText(
        context.getResources().getString(R.string.egiro_tips76)
        );
    } else if (getIntent().getIntExtra("type", -1) == 2){
      text_find_tips.setText(
        context.getResources().getString(R.string.egiro_tips77)
        );
      // Revealing the sibling section matches the extra checks in click() and the extra keys in
      // submitApplication() for type 2.
      siblings_title.setVisibility(View.VISIBLE);
      siblings_content.setVisibility(View.VISIBLE);
    }

    // Prefill empty fields from the logged-in user's profile
    if (AppGlobals.UserManager!=null)
    {
      // Only fields still blank after trimming take the profile value, so bean data takes
      // priority.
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
        // Checks stop at the first empty field, so each tap shows at most one toast.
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



        // Sibling fields are required only for type 2; for type 1 or a missing type they are not
        // checked.
        if (getIntent().getIntExtra("type", -1) == 2)
        {
          if (TextUtils.isEmpty(et_401.getText().toString().trim()))
          {
            showToast(R.string.egiro_tips56);
            return;
          }
          if (TextUtils.isEmpty(et_402.getText().toString().trim()))
          {
            showToast(R.string.egiro_tips58);
            return;
          }
        }




        submitApplication();
        break;

    }
  }

  private void submitApplication()
  {
    JsonObject jsonObject = new JsonObject();
    // student_id is omitted from the body when no current child is set.
    ChildBean childBean = AppGlobals.currentChild;
    if (childBean != null)
    {
      jsonObject.addProperty("student_id", childBean.getId());
    }
    jsonObject.addProperty("cda_parent", tv_1profile_name.getText().toString().trim());
    jsonObject.addProperty("cda_parent_email", tv_1profile_tel.getText().toString().trim());
    jsonObject.addProperty("cda_parent_contact", tv_profile_email.getText().toString().trim());
    // cda_transaction_code is copied from the incoming bean and left out when the bean has no
    // giro_dict.
    if (haveCdaBean != null && haveCdaBean.getData() != null && haveCdaBean.getData().getGiro_dict() != null) {
      jsonObject.addProperty("cda_transaction_code", haveCdaBean.getData().getGiro_dict().getCda_transaction_code());
    }

    jsonObject.addProperty("cda_giro_settings_status", 1);


    // cda_account_holder mirrors type 1 or 2. For any other type, including the -1 default,
    // neither that key nor the sibling fields are sent.
    if (getIntent().getIntExtra("type", -1) == 1)
    {
      jsonObject.addProperty("cda_account_holder", 1);
    } else if (getIntent().getIntExtra("type", -1) == 2)
    {
      jsonObject.addProperty("cda_account_holder", 2);

      jsonObject.addProperty("sibling_fullname", et_401.getText().toString().trim());
      jsonObject.addProperty("sibling_certificate_no", et_402.getText().toString().trim());
    }




    HttpClient.postJson("/api/finance/student_giro_accounts/egiro_cda_send_application/", jsonObject, this, new HttpClient.ResponseCallback<NewPasswordBean>() {
      @Override
      public NewPasswordBean parseResponse(String result) {
        try {

          // A body that cannot be parsed becomes null, and onSuccess then does nothing.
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
        // A 400 shows a fixed toast in addition to the base handling.
        if (code == 400)
        {
          showToast("Duplicated DDA Ref No");
        }
      }

      @Override
      public void onError(String message) {
        // Adds nothing beyond the base handling.
        super.onError(message);
      }

      @Override
      public void onSuccess(NewPasswordBean response) {
        if (response != null)
        {
          // Only statuses 1 and 0 act; any other status or a null response leaves the form as it
          // is with no message.
          if (response.getStatus() == 1)
          {
            postEvent(
              new GiroSubmittedEvent()
            );

            if (haveCdaBean != null && haveCdaBean.getData() != null && haveCdaBean.getData().getGiro_dict() != null) {
              haveCdaBean.getData().getGiro_dict().setCda_parent(tv_1profile_name.getText().toString().trim());
              haveCdaBean.getData().getGiro_dict().setCda_parent_email(tv_1profile_tel.getText().toString().trim());
              haveCdaBean.getData().getGiro_dict().setCda_parent_contact(tv_profile_email.getText().toString().trim());
              // Sibling values are written back for every type, so for type 1 the bean takes
              // whatever the hidden sibling fields contain.
              haveCdaBean.getData().getGiro_dict().setSibling_fullname(et_401.getText().toString().trim());
              haveCdaBean.getData().getGiro_dict().setSibling_certificate_no(et_402.getText().toString().trim());
            }



            Intent intent = new Intent(context, DetaiGiroChildAndSiblingGiroActivity.class);
            if (haveCdaBean != null)
            {
              intent.putExtra("noCDABean", haveCdaBean);
            }
            // Forwards the type extra unchanged, including -1 when it was never set.
            intent.putExtra("type", getIntent().getIntExtra("type", -1));
            startActivity(intent);
            // Finishing removes the form, so back navigation from the detail screen skips it.
            finish();
          } else if (response.getStatus() == 0)
          {
            showToast(response.getErrors());
          }
        }
      }
    });

  }

  /**
   * Dismisses the PopupWindow held in popupWindow when its view is clicked. The field starts unset
   * and must be assigned before any click.
   */
  static class DismissPopupClickListener implements View.OnClickListener {
    PopupWindow popupWindow;
    DismissPopupClickListener() {
    }

    @Override
    public void onClick(View view) {
      this.popupWindow.dismiss();
    }
  }
}
