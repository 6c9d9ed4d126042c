/*
 * Loads two GIRO records of the current child, the one without a CDA account and the CDA one,
 * through two independent requests, and draws the record the selected tab asks for. Each response
 * is kept in its own field and then calls show(), which picks the bean by the cda flag and fills
 * the child, parent, amount and date fields. It also sets the status icon and buttons from the
 * numeric status. A tab tap only flips the flag and redraws. submit() and cancel() post for the
 * selected tab, and a successful submit reloads both records. AppGlobals.currentChild must be set
 * before any request, because every URL and body takes its id.
 */
package com.zenvetia.diibear.module.financenew;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.EgiroBean;
import com.zenvetia.diibear.model.giro.HaveCDABean;
import com.zenvetia.diibear.model.giro.NoCDABean;
import com.zenvetia.diibear.model.model.NewPasswordBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.view.TitleBar;

/**
 * One child's eGIRO on one screen, with a GIRO tab (no CDA account) and a CDA tab: the status, the
 * child's details and DDA reference, the parent's name, email and contact to apply or update with,
 * and, once approved, the limit and dates and a cancellation request. The child comes in
 * "childbean", else it is the current child. It uses the endpoints of the eGIRO submit and detail
 * screens.
 */
public class NewEgiroActivity extends BaseActivity {
    TitleBar title_bar;
    ImageView egiroStatus;
    TextView tvStatus;
    RelativeLayout rlHintMedicine;
    AppCompatTextView tvChildName;
    AppCompatTextView tvChildBc;
    AppCompatTextView tvChildDda;
    AppCompatTextView tv01;
    AppCompatEditText etParentName;
    AppCompatTextView tv02;
    AppCompatEditText etEmail;
    AppCompatTextView tv03;
    AppCompatEditText etContact;
    AppCompatTextView tvMaxAmount;
    AppCompatTextView tvStartDate;
    AppCompatTextView tvEndDate;
    TextView textRequireIndicator;
    AppCompatTextView textItemTitle;
    RelativeLayout botTips;
    RelativeLayout cda_tips;
    TextView tv_update_submit;
    View viewLine;
    TextView tv_apply_cancel;
    LinearLayout llStatus;
    LinearLayout llContent;
    AppCompatTextView tv_giro;
    View line1;
    AppCompatTextView tv_cda;
    View line2;
    LinearLayout cda_title;

    /** True on the CDA tab. */
    private boolean cda;
    /**
     * Null until its request succeeds; show() returns early while the bean of the selected tab is
     * still null.
     */
    private NoCDABean noCda;
    private HaveCDABean haveCda;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_egiro;
    }

    @Override
    protected void initData() {
        // A child passed in replaces the global current child, so url(), submit() and cancel() all
        // act on it; without the extra they use whichever child was current before.
        ChildBean child = getIntent().getParcelableExtra("childbean");
        if (child != null) {
            AppGlobals.currentChild = child;
        }
        load();
    }

    /**
     * Builds a per-child path, e.g. child id 42 and path "giro_info" give
     * "/api/finance/student_giro_accounts/42/giro_info/".
     */
    private String url(String path) {
        return String.format("/api/finance/student_giro_accounts/%1$d/%2$s/", AppGlobals.currentChild.getId(), path);
    }

    /**
     * Fires both requests at once; each success stores its bean and redraws, so the screen fills
     * as soon as the selected tab's record arrives, in whichever order they finish.
     */
    private void load() {
        HttpClient.get(url("giro_info"), this, new HttpClient.ResponseCallback<NoCDABean>() {
            @Override
            public NoCDABean parseResponse(String response) {
                return JsonUtil.fromJson(response, NoCDABean.class);
            }

            @Override
            public void onSuccess(NoCDABean bean) {
                noCda = bean;
                show();
            }
        });
        HttpClient.get(url("cda_giro_info"), this, new HttpClient.ResponseCallback<HaveCDABean>() {
            @Override
            public HaveCDABean parseResponse(String response) {
                return JsonUtil.fromJson(response, HaveCDABean.class);
            }

            @Override
            public void onSuccess(HaveCDABean bean) {
                haveCda = bean;
                show();
            }
        });
    }

    /** Fills the screen from the bean of the chosen tab; an empty parent field takes the guardian's. */
    private void show() {
        // The tab chrome is updated before the null check, so switching tabs moves the underline
        // and tips even while that tab's record has not arrived.
        cda_title.setVisibility(cda ? View.VISIBLE : View.GONE);
        cda_tips.setVisibility(cda ? View.VISIBLE : View.GONE);
        line1.setVisibility(cda ? View.INVISIBLE : View.VISIBLE);
        line2.setVisibility(cda ? View.VISIBLE : View.INVISIBLE);
        // Nothing is filled until the chosen tab has data; the other tab's bean is not used as a
        // fallback.
        if ((cda ? haveCda : noCda) == null) {
            return;
        }
        String name, ic, dda, parent, email, contact, max, from, to, statusText;
        int status;
        if (cda) {
            HaveCDABean.DataBean data = haveCda.getData();
            HaveCDABean.DataBean.GiroDictBean giro = data.getGiro_dict();
            name = data.getName();
            ic = data.getIc();
            dda = giro.getCda_transaction_code();
            parent = giro.getCda_parent();
            email = giro.getCda_parent_email();
            contact = giro.getCda_parent_contact();
            max = giro.getEgiro_cda_max_amount();
            from = giro.getEgiro_cda_from_date();
            to = giro.getEgiro_cda_to_date();
            status = giro.getEgiro_cda_status();
            statusText = giro.getEgiro_cda_status_str();
        } else {
            NoCDABean.DataBean data = noCda.getData();
            NoCDABean.DataBean.GiroDictBean giro = data.getGiro_dict();
            name = data.getName();
            ic = data.getIc();
            dda = giro.getTransaction_code();
            parent = giro.getParent();
            email = giro.getParent_email();
            contact = giro.getParent_contact();
            max = giro.getEgiro_max_amount();
            from = giro.getEgiro_from_date();
            to = giro.getEgiro_to_date();
            status = giro.getEgiro_status();
            statusText = giro.getEgiro_status_str();
        }
        tvChildName.setText(name);
        tvChildBc.setText(ic);
        tvChildDda.setText(dda);
        // TextUtils.isEmpty treats null and "" alike, so a record with no parent details is
        // pre-filled from the signed-in guardian's profile, ready to submit.
        etParentName.setText(TextUtils.isEmpty(parent) ? AppGlobals.UserManager.getFullName() : parent);
        etEmail.setText(TextUtils.isEmpty(email) ? AppGlobals.UserManager.getEmail() : email);
        etContact.setText(TextUtils.isEmpty(contact) ? AppGlobals.UserManager.getContact_no() : contact);
        tvMaxAmount.setText(max);
        tvStartDate.setText(from);
        tvEndDate.setText(to);
        tvStatus.setText(statusText);
        // Status 2 shows the approval icon and 3 or more the rejection icon; anything else, such
        // as 0 or 1, shows pending.
        egiroStatus.setImageResource(status == 2 ? R.drawable.giro_approval : status >= 3 ? R.drawable.giro_reject : R.drawable.giro_pending);
        // Only status 0 (never applied) labels the button Submit; e.g. status 1 shows Update, the
        // pending icon and no cancel button.
        tv_update_submit.setText(status == 0 ? R.string.submit : R.string.egiro_update);
        tv_apply_cancel.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        // The divider copies the cancel button's visibility, so it appears only with that button.
        viewLine.setVisibility(tv_apply_cancel.getVisibility());
    }

    /**
     * Tab taps flip cda and redraw from the beans already loaded, with no new request; the two
     * buttons act on whichever tab is selected.
     */
    void click(View v) {
        switch (v.getId()) {
            case R.id.tv_giro:
            case R.id.tv_cda:
                cda = v.getId() == R.id.tv_cda;
                show();
                break;
            case R.id.tv_update_submit:
                submit();
                break;
            case R.id.tv_apply_cancel:
                cancel();
                break;
        }
    }

    /** Applies for eGIRO, or updates the application, as the eGIRO submit screens do. */
    private void submit() {
        // Values are trimmed, so a field of only spaces counts as empty.
        String parent = etParentName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String contact = etContact.getText().toString().trim();
        // Checks run in the order parent, email, contact; the first empty field shows its toast
        // and nothing is sent.
        if (parent.isEmpty()) {
            showToast(R.string.egiro_tips59);
            return;
        }
        if (email.isEmpty()) {
            showToast(R.string.egiro_tips60);
            return;
        }
        if (contact.isEmpty()) {
            showToast(R.string.egiro_tips61);
            return;
        }
        // On the CDA tab every key gains "cda_", e.g. "parent" is sent as "cda_parent".
        String prefix = cda ? "cda_" : "";
        JsonObject body = new JsonObject();
        body.addProperty("student_id", AppGlobals.currentChild.getId());
        body.addProperty(prefix + "parent", parent);
        body.addProperty(prefix + "parent_email", email);
        body.addProperty(prefix + "parent_contact", contact);
        // The DDA reference is taken from the label show() last filled, not from the bean.
        body.addProperty(prefix + "transaction_code", tvChildDda.getText().toString());
        body.addProperty(prefix + "giro_settings_status", 1);
        if (cda) {
            // Only the CDA application carries the account holder, copied from the loaded CDA
            // record.
            body.addProperty("cda_account_holder", haveCda.getData().getGiro_dict().getCda_account_holder());
        }
        HttpClient.postJson(cda ? "/api/finance/student_giro_accounts/egiro_cda_send_application/"
                : "/api/finance/student_giro_accounts/egiro_send_application/", body, this,
                new HttpClient.ResponseCallback<NewPasswordBean>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public NewPasswordBean parseResponse(String response) {
                        return JsonUtil.fromJson(response, NewPasswordBean.class);
                    }

                    @Override
                    public void onSuccess(NewPasswordBean answer) {
                        // Status 1 reloads both records so the new status and buttons show; any
                        // other status shows the server's errors.
                        if (answer.getStatus() == 1) {
                            load();
                        } else {
                            showToast(answer.getErrors());
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /** Asks the school to cancel the approved eGIRO, as the eGIRO detail screens do. */
    private void cancel() {
        JsonObject body = new JsonObject();
        // giro_type tells the endpoint which arrangement to cancel: 2 for the CDA tab, 1 for the
        // GIRO tab.
        body.addProperty("giro_type", cda ? 2 : 1);
        HttpClient.postJson(String.format("/api/egiro/student/%1$d/cancellation-email/", AppGlobals.currentChild.getId()), body, this,
                new HttpClient.ResponseCallback<EgiroBean>() {
                    @Override
                    public EgiroBean parseResponse(String response) {
                        return JsonUtil.fromJson(response, EgiroBean.class);
                    }

                    @Override
                    public void onSuccess(EgiroBean answer) {
                        showToast(answer.getStatus() == 1 ? getString(R.string.egiro_cancel_sent) : answer.getMsg());
                    }
                });
    }
}
