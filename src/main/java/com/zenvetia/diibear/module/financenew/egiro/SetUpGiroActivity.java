/*
 * Shows, for one child, whether each of two GIRO arrangements is set up: the one without a CDA
 * account and the CDA one. It then routes taps to the matching detail or submit screen. load()
 * fetches both records, stores them in AppGlobals for the detail and submit screens, and shows
 * each group as set up or not through isSetUp() and show(). Set-up taps go through chooseKind(),
 * which skips its dialog when the school enables one kind. For the CDA group, a second dialog
 * picks the account holder. A GiroSubmittedEvent reloads both records, so the status follows a
 * submit.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.giro.HaveCDABean;
import com.zenvetia.diibear.model.giro.IsUseGIRO;
import com.zenvetia.diibear.model.giro.NoCDABean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.financenew.egiro.misc.GiroSubmittedEvent;
import com.zenvetia.diibear.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * GIRO set-up for one child: the child's arrangement without a CDA account and the one with a CDA
 * account, each shown as set up (with its status; "view" opens its detail screen) or not (its
 * set-up opens the submit screen of a kind the school enables). The child comes in "childbean",
 * else it is the current child, and becomes the current child; "isusegiro" carries the school's GIRO
 * settings. The arrangements are loaded into AppGlobals, where the detail screens read them, and
 * reloaded after a submit.
 */
public class SetUpGiroActivity extends BaseActivity {
    /** giro_set_up_type and cda_set_up_type: how an arrangement is paid. */
    private static final int EGIRO = 1;
    /**
     * Any set-up type other than EGIRO, including null, is treated as manual.
     */
    private static final int MANUAL = 2;

    LinearLayout has_cda;
    TextView no_fill;
    TextView tv_finance_middle;
    TextView refund;
    TextView btn_reset_password;
    ImageView is_add_iv;
    TextView nocda_fill;
    TextView tv_cdafinance_middle;
    TextView cdarefund;
    TextView btn_cdareset_password;
    ImageView is_cda_iv;

    /**
     * The school's switches for the four kinds: eGIRO and manual, each with and without CDA.
     */
    private IsUseGIRO.DataBean settings;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_up_giro;
    }

    @Override
    protected void initData() {
        // Extras override the globals, which are used from here on; without extras the earlier
        // global values must already be set.
        ChildBean child = getIntent().getParcelableExtra("childbean");
        if (child != null) {
            AppGlobals.currentChild = child;
        }
        IsUseGIRO giro = (IsUseGIRO) getIntent().getSerializableExtra("isusegiro");
        if (giro != null) {
            AppGlobals.isUseGiro = giro;
        }
        settings = AppGlobals.isUseGiro.getData();
        setTitle(AppGlobals.currentChild.getFullname());
        // A group is offered only when the school enables one of its kinds.
        findViewById(R.id.no_cda).setVisibility(settings.isEgiro_enable() || settings.isManual_giro_enable() ? View.VISIBLE : View.GONE);
        // Each group is hidden when neither of its two kinds is enabled, e.g. CDA with eGIRO off
        // and manual on stays visible.
        has_cda.setVisibility(settings.isEgiro_cda_enable() || settings.isManual_giro_cda_enable() ? View.VISIBLE : View.GONE);
        load();
    }

    /** Loads both arrangements of the current child. */
    private void load() {
        // Both requests use the same id and run independently, each updating only its own group.
        long studentId = AppGlobals.currentChild.getId();
        HttpClient.get(String.format("/api/finance/student_giro_accounts/%1$d/giro_info/", studentId), this,
                new HttpClient.ResponseCallback<NoCDABean>() {
                    @Override
                    public NoCDABean parseResponse(String response) {
                        return JsonUtil.fromJson(response, NoCDABean.class);
                    }

                    @Override
                    public void onSuccess(NoCDABean bean) {
                        AppGlobals.noCdaBean = bean;
                        NoCDABean.DataBean.GiroDictBean giro = bean.getData().getGiro_dict();
                        // A null set-up type counts as manual, so the manual rule and the "manual"
                        // label apply.
                        boolean egiro = giro.getGiro_set_up_type() != null && giro.getGiro_set_up_type() == EGIRO;
                        // e.g. an eGIRO record with status 1 is set up and shows its status text;
                        // a manual record with settings status 0 is not and shows the set-up
                        // button.
                        show(isSetUp(egiro, giro.getEgiro_status(), giro.getGiro_settings_status()),
                                egiro ? giro.getEgiro_status_str() : getString(R.string.giro_manual),
                                is_add_iv, no_fill, tv_finance_middle, refund, btn_reset_password);
                    }
                });
        HttpClient.get(String.format("/api/finance/student_giro_accounts/%1$d/cda_giro_info/", studentId), this,
                new HttpClient.ResponseCallback<HaveCDABean>() {
                    @Override
                    public HaveCDABean parseResponse(String response) {
                        return JsonUtil.fromJson(response, HaveCDABean.class);
                    }

                    @Override
                    public void onSuccess(HaveCDABean bean) {
                        AppGlobals.haveCdaBean = bean;
                        HaveCDABean.DataBean.GiroDictBean giro = bean.getData().getGiro_dict();
                        boolean egiro = giro.getCda_set_up_type() != null && giro.getCda_set_up_type() == EGIRO;
                        show(isSetUp(egiro, giro.getEgiro_cda_status(), giro.getCda_giro_settings_status()),
                                egiro ? giro.getEgiro_cda_status_str() : getString(R.string.giro_manual_cda),
                                is_cda_iv, nocda_fill, tv_cdafinance_middle, cdarefund, btn_cdareset_password);
                    }
                });
    }

    /** An eGIRO arrangement is set up once applied for (status not 0), a manual one once its details are in. */
    static boolean isSetUp(boolean egiro, int egiroStatus, Integer settingsStatus) {
        // The settings status is null-checked before it is unboxed; e.g. manual with null or 0
        // gives false, with 1 gives true.
        return egiro ? egiroStatus != 0 : settingsStatus != null && settingsStatus != 0;
    }

    /**
     * One layout rule for both groups: set up shows icon, status and view button; otherwise only
     * the "not filled" text and set-up button.
     */
    private void show(boolean setUp, String status, ImageView icon, TextView notFilled, TextView statusText,
                      TextView viewButton, TextView setUpButton) {
        icon.setVisibility(setUp ? View.VISIBLE : View.GONE);
        statusText.setVisibility(setUp ? View.VISIBLE : View.GONE);
        statusText.setText(status);
        viewButton.setVisibility(setUp ? View.VISIBLE : View.GONE);
        notFilled.setVisibility(setUp ? View.GONE : View.VISIBLE);
        setUpButton.setVisibility(setUp ? View.GONE : View.VISIBLE);
    }

    void click(View v) {
        switch (v.getId()) {
            case R.id.refund: {
                // The detail screen is chosen by the stored set-up type, using the record saved by
                // load().
                Integer type = AppGlobals.noCdaBean.getData().getGiro_dict().getGiro_set_up_type();
                startActivity(new Intent(this, type != null && type == EGIRO ? DetaiGiroActivity.class : DetaiManualGiroActivity.class)
                        .putExtra("noCDABean", AppGlobals.noCdaBean));
                break;
            }
            case R.id.cdarefund: {
                HaveCDABean.DataBean.GiroDictBean giro = AppGlobals.haveCdaBean.getData().getGiro_dict();
                Integer type = giro.getCda_set_up_type();
                // The CDA detail screens also get the record's account holder as "type".
                startActivity(new Intent(this, type != null && type == EGIRO ? DetaiGiroChildAndSiblingGiroActivity.class
                        : DetaiManualChildAndSiblingGiroActivity.class)
                        .putExtra("noCDABean", AppGlobals.haveCdaBean).putExtra("type", giro.getCda_account_holder()));
                break;
            }
            case R.id.btn_reset_password:
            case R.id.setupnocdaempty:
                // The non-CDA kinds open a submit screen with the stored non-CDA record.
                chooseKind(settings.isEgiro_enable(), settings.isManual_giro_enable(), kind -> startActivity(
                        new Intent(this, kind == EGIRO ? SubmitGiroActivity.class : SubmitManualGiroActivity.class)
                                .putExtra("noCDABean", AppGlobals.noCdaBean)));
                break;
            case R.id.btn_cdareset_password:
            case R.id.setupcdaempty:
                // After the kind, the guardian picks the holder: child sends type 1 and sibling
                // type 2, from the item index plus one.
                chooseKind(settings.isEgiro_cda_enable(), settings.isManual_giro_cda_enable(), kind ->
                        new AlertDialog.Builder(this).setTitle(R.string.egiro_choose_holder)
                                .setItems(new String[]{getString(R.string.egiro_holder_child), getString(R.string.egiro_holder_sibling)},
                                        (dialog, which) -> startActivity(new Intent(this, kind == EGIRO
                                                ? SubmitGiroChildAndSiblingGiroActivity.class : SubmitManualChildAndSiblingGiroActivity.class)
                                                .putExtra("noCDABean", AppGlobals.haveCdaBean).putExtra("type", which + 1)))
                                .show());
                break;
        }
    }

    private interface KindChosen {
        void onChosen(int kind);
    }

    /** Offers the kinds the school enables; with only one, it is taken at once. */
    private void chooseKind(boolean egiro, boolean manual, final KindChosen chosen) {
        // kinds and names are filled together, so a dialog index maps straight to its kind.
        final List<Integer> kinds = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (egiro) {
            kinds.add(EGIRO);
            names.add(getString(R.string.giro_egiro));
        }
        if (manual) {
            kinds.add(MANUAL);
            names.add(getString(R.string.giro_manual));
        }
        // With neither kind enabled nothing happens; with one it is taken without a dialog.
        if (kinds.size() == 1) {
            chosen.onChosen(kinds.get(0));
        } else if (kinds.size() > 1) {
            new AlertDialog.Builder(this).setTitle(R.string.egiro_choose_type)
                    .setItems(names.toArray(new String[0]), (dialog, which) -> chosen.onChosen(kinds.get(which)))
                    .show();
        }
    }

    /**
     * Reloads both records on the main thread whenever a GiroSubmittedEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitted(GiroSubmittedEvent event) {
        load();
    }
}
