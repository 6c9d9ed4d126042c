/*
 * Shows a form for manual GIRO details and submits it. The form holds three parent fields, a
 * receiving bank code chosen from a fixed three-bank picker, an account number and an account
 * name. When the intent extra "type" is 2, it also holds sibling full name and certificate number.
 * initData prefills the form from a serialized HaveCDABean extra, then fills any still-empty
 * parent field from AppGlobals.UserManager. On tap, click validates the fields in a fixed order
 * and calls submitManualGiro. That method posts JSON and, on status 1, posts a GiroSubmittedEvent,
 * writes the entered values back into the bean, opens DetaiManualChildAndSiblingGiroActivity with
 * it, and closes this screen.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.zenvetia.diibear.model.giro.HaveCDABean;
import com.zenvetia.diibear.model.model.NewPasswordBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.financenew.egiro.misc.GiroSubmittedEvent;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SubmitManualChildAndSiblingGiroActivity extends BaseActivity {

  @BindView(R.id.title_bar)
  CommonTitleBar title_bar;
  @BindView(R.id.tv_profile_name)
  TextView tv_profile_name;
  @BindView(R.id.tv_profile_tel)
  TextView tv_profile_tel;
  @BindView(R.id.tv_dda_tel)
  TextView tv_dda_tel;
  @BindView(R.id.tv_1profile_name)
  AppCompatEditText tv_1profile_name;
  @BindView(R.id.tv_1profile_tel)
  AppCompatEditText tv_1profile_tel;
  @BindView(R.id.tv_profile_email)
  AppCompatEditText tv_profile_email;
  /**
   * Filled by the bank picker and sent as cda_receiving_bank_code. It is also a click target,
   * which opens that picker.
   */
  @BindView(R.id.et_parent_name)
  AppCompatTextView et_parent_name;
  @BindView(R.id.et_email)
  AppCompatEditText et_email;
  @BindView(R.id.et_contact)
  AppCompatEditText et_contact;
  @BindView(R.id.text_find_password_username_hint)
  TextView text_find_password_username_hint;
  @BindView(R.id.siblings_content)
  LinearLayout siblings_content;
  @BindView(R.id.siblings_title)
  TextView siblings_title;
  /**
   * et_401 and et_402 are validated and sent only when type is 2. They are still prefilled and
   * copied back into the bean for any type.
   */
  @BindView(R.id.et_401)
  AppCompatEditText et_401;
  @BindView(R.id.et_402)
  AppCompatEditText et_402;
  @BindView(R.id.son_title)
  TextView son_title;

  /**
   * Comes from the "noCDABean" extra and may be null. It supplies the transaction code for the
   * request and is updated and forwarded after a successful submit.
   */
  private HaveCDABean cdaBean;

  /**
   * Both ids route here through the generated binding. The switch tells them apart by view id.
   */
  @OnClick({R.id.btn_reset_password, R.id.et_parent_name})void click(View view){
    switch (view.getId()){
      case R.id.et_parent_name:
        showBankPicker();
        break;
      case R.id.btn_reset_password:
        // Checks run in order, and only the first empty field shows its toast. Trimming makes
        // whitespace-only input count as empty. For example, a filled name with a tel field
        // holding "  " shows egiro_tips60 and does not submit.
        if (TextUtils.isEmpty(tv_1profile_name.getText().toString().trim())) {
          showToast(R.string.egiro_tips59);
        }else if (TextUtils.isEmpty(tv_1profile_tel.getText().toString().trim())) {
          showToast(R.string.egiro_tips60);
        }else if (TextUtils.isEmpty(tv_profile_email.getText().toString().trim())) {
          showToast(R.string.egiro_tips61);
        }else if (TextUtils.isEmpty(et_parent_name.getText().toString().trim())) {
          showToast(R.string.egiro_tips24);
        }else if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
          showToast(R.string.egiro_tips26);
        }else if (TextUtils.isEmpty(et_contact.getText().toString().trim())) {
          showToast(R.string.egiro_tips28);
        }else if (getIntent().getIntExtra("type",-1)==2){
          if (TextUtils.isEmpty(et_401.getText().toString().trim())) {
            showToast(R.string.egiro_tips56);
          }else if (TextUtils.isEmpty(et_402.getText().toString().trim())) {
            showToast(R.string.egiro_tips58);
          }else {
            submitManualGiro();
          }
        }else {
          submitManualGiro();
        }
        break;
    }

  }
  private void submitManualGiro() {
    JsonObject jsonObject = new JsonObject();
    // student_id is left out of the body when no current child is set.
    if (AppGlobals.currentChild != null) {
      jsonObject.addProperty("student_id", AppGlobals.currentChild.getId());
    }
    // tv_1profile_tel is sent as the email and tv_profile_email as the contact. initData and
    // onSuccess use the same mapping, so all three must change together.
    jsonObject.addProperty("cda_parent",  tv_1profile_name.getText().toString().trim());
    jsonObject.addProperty("cda_parent_email", tv_1profile_tel.getText().toString().trim());
    jsonObject.addProperty("cda_parent_contact",  tv_profile_email.getText().toString().trim());
    jsonObject.addProperty("cda_receiving_bank_code",  et_parent_name.getText().toString().trim());
    jsonObject.addProperty("cda_receiving_account_no", et_email.getText().toString().trim());
    jsonObject.addProperty("cda_receiving_account_name", et_contact.getText().toString().trim());
    // The transaction code is sent only when the bean and its giro dict are both present.
    if (this.cdaBean != null && this.cdaBean.getData() != null && this.cdaBean.getData().getGiro_dict() != null) {
      jsonObject.addProperty("cda_transaction_code", this.cdaBean.getData().getGiro_dict().getCda_transaction_code());
    }

    // Always 1 here. onSuccess sets the same status on the bean.
    jsonObject.addProperty("cda_giro_settings_status", 1);
    // Type 1 sends holder 1, and type 2 sends holder 2 plus the sibling fields. Any other type
    // sends neither.
    if (getIntent().getIntExtra("type",-1)==1){
      jsonObject.addProperty("cda_account_holder", 1);
    }else if (getIntent().getIntExtra("type",-1)==2){
      jsonObject.addProperty("cda_account_holder", 2);
      jsonObject.addProperty("sibling_fullname", et_401.getText().toString().trim());
      jsonObject.addProperty("sibling_certificate_no", et_402.getText().toString().trim());
    }
    HttpClient.postJson("/api/finance/student_giro_accounts/manual_giro_cda_edit_details/",jsonObject,this,new HttpClient.ResponseCallback<NewPasswordBean>() {
      @Override
      public NewPasswordBean parseResponse(String responseStr){
        // A parse failure returns null, and the status check in onSuccess then ignores the
        // response.
        try {
          return JsonUtil.fromJson(responseStr,NewPasswordBean.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return null;
      }
      @Override
      public void onStart() {
        showLoading();
      }
      @Override
      public void onSuccess(NewPasswordBean response) {

        // Only status 1 counts as success. Any other status, or a null response, leaves the form
        // open with no action in this callback.
        if (response!=null && response.getStatus() == 1){
          postEvent(new GiroSubmittedEvent());
          // Copies what was just submitted into the bean, so the bean forwarded below matches the
          // server's new values. The sibling fields are copied for every type.
          if (cdaBean != null && cdaBean.getData() != null && cdaBean.getData().getGiro_dict() != null) {
            cdaBean.getData().getGiro_dict().setCda_parent(tv_1profile_name.getText().toString().trim());
            cdaBean.getData().getGiro_dict().setCda_parent_email(tv_1profile_tel.getText().toString().trim());
            cdaBean.getData().getGiro_dict().setCda_parent_contact(tv_profile_email.getText().toString().trim());
            cdaBean.getData().getGiro_dict().setCda_receiving_bank_code(et_parent_name.getText().toString().trim());
            cdaBean.getData().getGiro_dict().setCda_receiving_account_no(et_email.getText().toString().trim());
            cdaBean.getData().getGiro_dict().setCda_receiving_account_name(et_contact.getText().toString().trim());
            cdaBean.getData().getGiro_dict().setSibling_fullname(et_401.getText().toString().trim());
            cdaBean.getData().getGiro_dict().setSibling_certificate_no(et_402.getText().toString().trim());
            cdaBean.getData().getGiro_dict().setCda_giro_settings_status(1);
          }
          // The "name", "email" and "account" extras carry the bank code, account number and
          // account name from the fields below.
          Intent intent = new Intent(context,DetaiManualChildAndSiblingGiroActivity.class);
          intent.putExtra("name",et_parent_name.getText().toString().trim());
          intent.putExtra("email",et_email.getText().toString().trim());
          intent.putExtra("account",et_contact.getText().toString().trim());
          if (cdaBean!=null){
            intent.putExtra("noCDABean",cdaBean);
          }
          // The type is forwarded unchanged, as -1 if it was never supplied.
          intent.putExtra("type",getIntent().getIntExtra("type",-1));
          startActivity(intent);
          // Finishing removes the form, so back from the detail screen does not return to it.
          finish();
        }



      }
      @Override
      public void onFinish() {
        hideLoading();

      }
    });
  }

  /**
   * Shared with the selection listener, which indexes into this same list.
   */
  private List<String> bankList = new ArrayList<>();
  private void showBankPicker() {
    // Refilled on every open. Clearing first keeps repeated opens from growing the list. For
    // example, options1 of 1 selects "OCBC".
    bankList.clear();
    bankList.add("DBS");
    bankList.add("OCBC");
    bankList.add("UOB");
    OptionsPickerBuilder build = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {
        et_parent_name.setText(bankList.get(options1));
      }
    });
    build.setContentTextSize(20);
    // The picker opens on the first entry, whatever bank is currently shown.
    build.setSelectOptions(0);
    build.setTitleBgColor(Color.WHITE);
    build.setCancelColor(Color.BLACK);
    build.setSubmitColor(getResources().getColor(R.color.main_green_color));
    build.setTitleColor(Color.BLACK);
    build.isDialog(false);
    OptionsPickerView pickerView = build.build();
    // Only one column of options is set, so only options1 matters in the listener.
    pickerView.setPicker(bankList);//条件选择器
    pickerView.show();
  }
  @Override protected int getLayoutId() {
    return R.layout.activity_submitmanual_child_sibling_giro;
  }


  @Override protected void initData() {
    // Null when the extra is absent, in which case the bean-based prefill is skipped.
    this.cdaBean =  (HaveCDABean) getIntent().getSerializableExtra("noCDABean");
    // Prefill happens only when the bean, its data and its giro dict are all non-null.
    if (this.cdaBean != null  && this.cdaBean.getData() != null && this.cdaBean.getData().getGiro_dict() != null) {
      tv_profile_name.setText(this.cdaBean.getData().getName());
      tv_profile_tel.setText(this.cdaBean.getData().getIc());
      tv_dda_tel.setText(this.cdaBean.getData().getGiro_dict().getCda_transaction_code());
      tv_1profile_name.setText(this.cdaBean.getData().getGiro_dict().getCda_parent());
      tv_1profile_tel.setText(this.cdaBean.getData().getGiro_dict().getCda_parent_email());
      tv_profile_email.setText(this.cdaBean.getData().getGiro_dict().getCda_parent_contact());
      et_parent_name.setText(this.cdaBean.getData().getGiro_dict().getCda_receiving_bank_code());
      et_email.setText(this.cdaBean.getData().getGiro_dict().getCda_receiving_account_no());
      et_contact.setText(this.cdaBean.getData().getGiro_dict().getCda_receiving_account_name());
      et_401.setText(this.cdaBean.getData().getGiro_dict().getSibling_fullname());
      et_402.setText(this.cdaBean.getData().getGiro_dict().getSibling_certificate_no());
    }
    // Type picks the title text. Only type 2 sets the sibling title and content to VISIBLE here,
    // and no branch hides them.
    if (getIntent().getIntExtra("type",-1)==1){
      son_title.setText(context.getResources().getString(R.string.egiro_tips76));
    }else if (getIntent().getIntExtra("type",-1)==2){
      son_title.setText(context.getResources().getString(R.string.egiro_tips77));
      siblings_title.setVisibility(View.VISIBLE);
      siblings_content.setVisibility(View.VISIBLE);

    }
    // Only empty fields are filled, so values from the bean take precedence over the user's
    // profile.
    if (AppGlobals.UserManager != null) {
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
   * Dismisses its popupWindow on click. popupWindow must be assigned before a click arrives.
   */
  static class DismissPopupClickListener implements View.OnClickListener {
    PopupWindow popupWindow;

    @Override
    public void onClick(View view) {
      this.popupWindow.dismiss();
    }
  }
}
