/*
 * Shows the details of one Giro application, passed in as a NoCDABean intent extra, and offers
 * three actions on it. initData fills the text views from that bean, fills empty parent fields
 * from the signed-in user, and sets the status badge, colour and extra views for statuses 1, 2 and
 * 3. The cancel button opens a popup choosing eGiro or manual Giro, with the options taken from
 * AppGlobals.isUseGiro, then starts the matching submit screen and closes this one. The email
 * button asks the server to send the form, and the download button opens its PDF, downloading it
 * first when needed.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.model.giro.IsUseGIRO;
import com.zenvetia.diibear.model.giro.NoCDABean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtil;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.NetworkUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * eGiro申请详情
 */
public class DetaiManualGiroActivity extends BaseActivity {

    @BindView(R.id.tv01)
    TextView tv01;

    @BindView(R.id.tv02)
    TextView tv02;

    @BindView(R.id.tv03)
    TextView tv03;

    @BindView(R.id.tv04)
    TextView tv04;

    @BindView(R.id.tv05)
    TextView tv05;

    @BindView(R.id.tv06)
    TextView tv06;

    @BindView(R.id.tv07)
    TextView tv07;

    @BindView(R.id.tv08)
    TextView tv08;

    @BindView(R.id.tv09)
    TextView tv09;

    @BindView(R.id.total_name)
    TextView total_name;

    @BindView(R.id.is_add_iv)
    ImageView is_add_iv;

    /**
     * Made visible by initData only for status 1.
     */
    @BindView(R.id.giro_point)
    LinearLayout giro_point;

    @BindView(R.id.text_find_tips)
    TextView text_find_tips;

    @BindView(R.id.text_find_password_username_hint)
    TextView text_find_password_username_hint;

    @BindView(R.id.son_title)
    TextView son_title;

    @BindView(R.id.maunaul_tips)
    TextView maunaul_tips;
    /**
     * Made visible by initData for statuses 2 and 3; for status 3 its label is also replaced.
     */
    @BindView(R.id.btn_cancel)
    TextView btn_cancel;

    /**
     * Set only in initData. It is null when the intent has no "noCDABean" extra, and btn_down then
     * does nothing.
     */
    private NoCDABean giroInfo;


    /**
     * Created anew in openPdf each time a download starts, and dismissed by downloadFile on
     * failure or by the download callback on success. It stays null until the first download, so
     * downloadFile relies on openPdf having created it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_manual_giro;
    }


    @Override
    protected void initData() {
        // Nothing is filled in unless the bean, its data and its giro_dict are all present;
        // otherwise every view keeps what the layout gives it.
        giroInfo = (NoCDABean) getIntent().getSerializableExtra("noCDABean");
        if (giroInfo != null && giroInfo.getData() != null && giroInfo.getData().getGiro_dict() != null) {
            tv01.setText(giroInfo.getData().getName());
            tv02.setText(giroInfo.getData().getIc());
            tv03.setText(giroInfo.getData().getGiro_dict().getTransaction_code());
            tv04.setText(giroInfo.getData().getGiro_dict().getParent());
            tv05.setText(giroInfo.getData().getGiro_dict().getParent_email());
            tv06.setText(giroInfo.getData().getGiro_dict().getParent_contact());

            // 为空时用当前用户的信息补全
            if (AppGlobals.UserManager != null) {
                // The trim makes a value of only spaces count as empty. For example, a
                // parent_email of "  " leaves tv05 showing the signed-in user's email instead.
                if (TextUtils.isEmpty(tv04.getText().toString().trim())) {
                    tv04.setText(AppGlobals.UserManager.getFullName());
                }
                if (TextUtils.isEmpty(tv05.getText().toString().trim())) {
                    tv05.setText(AppGlobals.UserManager.getEmail());
                }
                if (TextUtils.isEmpty(tv06.getText().toString().trim())) {
                    tv06.setText(AppGlobals.UserManager.getContact_no());
                }
            }

            tv07.setText(giroInfo.getData().getGiro_dict().getReceiving_bank_code());
            tv08.setText(giroInfo.getData().getGiro_dict().getReceiving_account_no());
            tv09.setText(giroInfo.getData().getGiro_dict().getReceiving_account_name());
            // The three status checks are separate ifs, but a status matches at most one of them.
            // Any other value, such as 0, leaves the badge, text colour and extra views as the
            // layout defines them.
            if (giroInfo.getData().getGiro_dict().getGiro_settings_status() == 1) {
                total_name.setText(R.string.egiro_tips38);
                is_add_iv.setImageResource(R.drawable.giro_pending);
                total_name.setTextColor(Color.parseColor("#FFCC00"));
                giro_point.setVisibility(View.VISIBLE);
                text_find_tips.setVisibility(View.VISIBLE);
            }
            // Status 2 shows the manual tips, the cancel button with its layout label and the
            // sub-title, and replaces the hint text.
            if (giroInfo.getData().getGiro_dict().getGiro_settings_status() == 2) {
                total_name.setText(R.string.egiro_tips40);
                is_add_iv.setImageResource(R.drawable.giro_approval);
                maunaul_tips.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.VISIBLE);
                total_name.setTextColor(Color.parseColor("#4BC47C"));
                text_find_password_username_hint.setText(R.string.egiro_tips78);
                son_title.setVisibility(View.VISIBLE);
            }
            // Status 3 shows the same hint and sub-title as status 2, plus the cancel button with
            // a different label, but not the manual tips.
            if (giroInfo.getData().getGiro_dict().getGiro_settings_status() == 3) {
                total_name.setText(R.string.egiro_tips39);
                is_add_iv.setImageResource(R.drawable.giro_reject);
                total_name.setTextColor(Color.parseColor("#FE7855"));
                text_find_password_username_hint.setText(R.string.egiro_tips78);
                son_title.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setText(R.string.egiro_tips81);
            }
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_email, R.id.btn_down})
    void click(View v) {
        // One handler serves all three buttons, told apart by view id. btn_cancel always opens the
        // type popup with type 1, so the choices offered follow egiro_enable and
        // manual_giro_enable.
        switch (v.getId()) {
            case R.id.btn_cancel:
                showGiroTypePopup(1);
                break;
            case R.id.btn_email:
                requestEmailForm();
                break;
            case R.id.btn_down:
                // A null bean, data or giro_dict, or an empty pdf URL, makes the tap do nothing
                // and shows no message.
                if (giroInfo != null && giroInfo.getData() != null && giroInfo.getData().getGiro_dict() != null && !TextUtils.isEmpty(giroInfo.getData().getGiro_dict().getPdf())) {
                    openPdf(giroInfo.getData().getGiro_dict().getPdf());
                }
                break;
        }

    }

    // 选择 eGiro 或手动 Giro
    private void showGiroTypePopup(int type) {
        // With type 1 the options shown follow egiro_enable and manual_giro_enable; with type 2
        // they follow the CDA flags. Any other type, or a null isUseGiro or data, leaves both
        // options as the layout defines them.
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_egiro_type_pop, null);
        // The final true makes the popup focusable.
        PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setTouchable(true);
        // The interceptor returns false, so it consumes no touch and the popup handles every event
        // itself.
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                return false;
            }
        });
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setFocusable(true);
        // Dims the whole activity window to 0.7 alpha while the popup is open. The dismiss
        // listener restores 1, so every way of closing the popup also undoes the dim.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
        // The popup is shown before its option views are looked up. Their visibility and selection
        // are set afterwards, while it is already on screen.
        mPopWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView tv_agree = contentView.findViewById(R.id.tv_agree);
        LinearLayout activity_list_switch = contentView.findViewById(R.id.bg_activity_list_switch);
        LinearLayout manual = contentView.findViewById(R.id.bg_manual);
        ImageView switch_choice = contentView.findViewById(R.id.switch_choice);
        ImageView switch_manualchoice = contentView.findViewById(R.id.switch_manualchoice);
        IsUseGIRO isUseGIRO = AppGlobals.isUseGiro;
        if (isUseGIRO != null && isUseGIRO.getData() != null) {
            if (type == 1) {
                if (AppGlobals.isUseGiro.getData().isEgiro_enable()) {
                    activity_list_switch.setVisibility(View.VISIBLE);
                } else {
                    activity_list_switch.setVisibility(View.GONE);
                }

                if (AppGlobals.isUseGiro.getData().isManual_giro_enable()) {
                    manual.setVisibility(View.VISIBLE);
                } else {
                    manual.setVisibility(View.GONE);
                }

            }

            if (type == 2) {
                if (AppGlobals.isUseGiro.getData().isEgiro_cda_enable()) {
                    activity_list_switch.setVisibility(View.VISIBLE);
                } else {
                    activity_list_switch.setVisibility(View.GONE);
                }

                if (AppGlobals.isUseGiro.getData().isManual_giro_cda_enable()) {
                    manual.setVisibility(View.VISIBLE);
                } else {
                    manual.setVisibility(View.GONE);
                }

            }
        }
        // The two options act as a radio pair: clicking one gives it the selected background and
        // check mark and clears the other's. switch_choice's visibility is the only record of
        // which one is chosen.
        activity_list_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_list_switch.setBackgroundResource(R.drawable.bg_activity_list_switch_choice);
                switch_choice.setVisibility(View.VISIBLE);
                manual.setBackgroundResource(R.drawable.bg_activity_list_switch);
                switch_manualchoice.setVisibility(View.GONE);
            }
        });
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_list_switch.setBackgroundResource(R.drawable.bg_activity_list_switch);
                switch_choice.setVisibility(View.GONE);
                manual.setBackgroundResource(R.drawable.bg_activity_list_switch_choice);
                switch_manualchoice.setVisibility(View.VISIBLE);
            }
        });

        // Pre-selects eGiro when both options are shown, otherwise whichever single option is
        // shown. When neither is shown nothing is clicked, and the check marks keep their layout
        // visibility.
        if (activity_list_switch.getVisibility() == View.VISIBLE && manual.getVisibility() == View.VISIBLE) {
            activity_list_switch.performClick();
        } else {
            if (activity_list_switch.getVisibility() == View.VISIBLE) {
                activity_list_switch.performClick();
            }
            if (manual.getVisibility() == View.VISIBLE) {
                manual.performClick();
            }
        }
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                // Any state other than switch_choice being VISIBLE takes the manual branch. With
                // type 1 the chosen submit screen replaces this activity; with type 2 a second
                // popup asks which child option to use, and this activity stays open.
                if (switch_choice.getVisibility() == View.VISIBLE) {
                    if (type == 1) {
                        Intent intent = new Intent(context, SubmitGiroActivity.class);
                        // Sends AppGlobals.noCdaBean, not this screen's giroInfo. When that is
                        // null, the extra is left out.
                        if (AppGlobals.noCdaBean != null) {
                            intent.putExtra("noCDABean", AppGlobals.noCdaBean);
                        }
                        startActivity(intent);
                        finish();
                    } else if (type == 2) {
                        showChildSiblingPopup(1);
                    }
                } else {
                    if (type == 1) {
                        Intent intent = new Intent(context, SubmitManualGiroActivity.class);
                        if (AppGlobals.noCdaBean != null) {
                            intent.putExtra("noCDABean", AppGlobals.noCdaBean);
                        }
                        startActivity(intent);
                        finish();
                    } else if (type == 2) {
                        showChildSiblingPopup(2);
                    }
                }

            }
        });
    }

    // type: 1 为 eGiro，2 为手动 Giro
    private void showChildSiblingPopup(int type) {
        // Builds the same dimmed, centred, focusable popup as showGiroTypePopup but from another
        // layout. Here the type picks the submit screen, and the option picks the "type" extra: 1
        // when switch_choice is visible, otherwise 2. No option is pre-selected, so an untouched
        // popup follows switch_choice's layout visibility.
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_mauual_child_and_sibling, null);
        PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setTouchable(true);
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                return false;
            }
        });
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setFocusable(true);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
        mPopWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView tv_agree = contentView.findViewById(R.id.tv_agree);
        LinearLayout activity_list_switch = contentView.findViewById(R.id.bg_activity_list_switch);
        LinearLayout manual = contentView.findViewById(R.id.bg_manual);
        ImageView switch_choice = contentView.findViewById(R.id.switch_choice);
        ImageView switch_manualchoice = contentView.findViewById(R.id.switch_manualchoice);

        activity_list_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_list_switch.setBackgroundResource(R.drawable.bg_activity_list_switch_choice);
                switch_choice.setVisibility(View.VISIBLE);
                manual.setBackgroundResource(R.drawable.bg_activity_list_switch);
                switch_manualchoice.setVisibility(View.GONE);
            }
        });
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_list_switch.setBackgroundResource(R.drawable.bg_activity_list_switch);
                switch_choice.setVisibility(View.GONE);
                manual.setBackgroundResource(R.drawable.bg_activity_list_switch_choice);
                switch_manualchoice.setVisibility(View.VISIBLE);
            }
        });
        // Every branch passes AppGlobals.haveCdaBean under the same "noCDABean" key used
        // elsewhere, leaving the extra out when it is null. Each branch finishes this activity
        // before the popup is dismissed below.
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if (switch_choice.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(context, SubmitGiroChildAndSiblingGiroActivity.class);
                        if (AppGlobals.haveCdaBean != null) {
                            intent.putExtra("noCDABean", AppGlobals.haveCdaBean);
                        }
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(context, SubmitGiroChildAndSiblingGiroActivity.class);
                        if (AppGlobals.haveCdaBean != null) {
                            intent.putExtra("noCDABean", AppGlobals.haveCdaBean);
                        }
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        finish();
                    }

                } else if (type == 2) {
                    if (switch_choice.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(context, SubmitManualChildAndSiblingGiroActivity.class);
                        if (AppGlobals.haveCdaBean != null) {
                            intent.putExtra("noCDABean", AppGlobals.haveCdaBean);
                        }
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(context, SubmitManualChildAndSiblingGiroActivity.class);
                        if (AppGlobals.haveCdaBean != null) {
                            intent.putExtra("noCDABean", AppGlobals.haveCdaBean);
                        }
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        finish();
                    }
                }
                // Dismissing runs the dismiss listener, which puts the window alpha back to 1.
                mPopWindow.dismiss();

            }
        });
    }

    /**
     * With no network this closes the progress dialog, shows a toast and starts nothing.
     * Otherwise the download runs on a ThreadUtils worker.
     */
    private void downloadFile(final String url, String dirPath, final String filePath, final FileDownloader.DownloadCallback callback) {
        if (!NetworkUtil.isNetworkAvailable()) {
            progressDialog.dismiss();
            ToastUtil.show(R.string.open_network);
            return;
        }

        // FileDownloader.download runs on the worker and is given the dialog and the callback.
        // Only IOException is handled here: the dialog dismissal and the toast are posted through
        // tv01, which runs them on the main thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.debug("commbook fileurl:" + url);
                    FileDownloader.download(url, dirPath, filePath, progressDialog, callback);
                } catch (IOException e) {
                    tv01.post(new Runnable() {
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

    private void openPdf(String url) {
        // Message only carries the URL here and, after a download, the saved path; it is passed
        // nowhere else.
        Message message = new Message();
        message.setUrl(url);
        // The form is kept under its URL's file name, so a second tap opens the saved copy.
        File file = new File(AppConfig.DOWNLOAD_DIR + FileUtil.getFileName(message.getUrl()));
        // An existing local file is opened at once with no network access, so a second tap reuses
        // the saved copy without downloading it again.
        if (file.exists()) {
            try {
                // PDFs open in PdfActivity. Other types go to FileUtil.openFile, where a
                // missing handler app ends in a toast.
                if (FileUtil.isPdf(file.getAbsolutePath())) {
                    Intent intent = new Intent(context, PdfActivity.class);
                    intent.putExtra("pdf_string_path", file.getAbsolutePath());
                    startActivity(intent);
                } else {
                    FileUtil.openFile(context, file);
                }
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(R.string.toast_unable_to_open_file);
            }
        } else {
            // The dialog must exist before downloadFile runs, because both the no-network path and
            // the failure path dismiss it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // savePath is where the file is asked to be saved; the callback then opens the File
            // that FileDownloader hands back rather than rebuilding the path.
            final String savePath = file.getAbsolutePath();
            downloadFile(message.getUrl(), AppConfig.DOWNLOAD_DIR, savePath, new FileDownloader.DownloadCallback() {
                @Override
                public void onDownloaded(final File downloadedFile) {
                    // The dialog is dismissed on whichever thread invokes the callback, while
                    // opening the file is posted to the main thread through tv01.
                    progressDialog.dismiss();
                    message.setUri(savePath);
                    tv01.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (FileUtil.isPdf(downloadedFile.getAbsolutePath())) {
                                    Intent intent = new Intent(context, PdfActivity.class);
                                    intent.putExtra("pdf_string_path", downloadedFile.getAbsolutePath());
                                    startActivity(intent);
                                } else {
                                    FileUtil.openFile(context, downloadedFile);
                                }
                            } catch (ActivityNotFoundException e) {
                                ToastUtil.show(R.string.toast_unable_to_open_file);
                            }
                        }
                    });
                }
            });
        }
    }

    private void requestEmailForm() {
        // Without a current child, the request is sent with an empty JSON object and no
        // student_id.
        JsonObject params = new JsonObject();
        if (AppGlobals.currentChild != null) {
            params.addProperty("student_id", AppGlobals.currentChild.getId());
        }
        HttpClient.postJson("/api/finance/student_giro_accounts/manual_giro_email_form/", params, this, new HttpClient.ResponseCallback<NoCDABean>() {
            @Override
            public void onStart() {
                // showLoading and hideLoading bracket the request through onStart and onFinish, so
                // the loading view is cleared whatever the outcome.
                showLoading();

            }

            @Override
            public void onFinish() {
                hideLoading();


            }

            @Override
            public NoCDABean parseResponse(String json) {
                NoCDABean result = null;
                // A body that fails to parse yields null after the stack trace is printed;
                // onSuccess treats that null like any status other than 1.
                try {
                    result = JsonUtil.fromJson(json, NoCDABean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(NoCDABean result) {
                // Only status 1 shows the confirmation message. Any other status, or a null
                // result, ends the request silently.
                if (result != null && result.getStatus() == 1) {
                    showMessage(R.string.egiro_tips65);
                }

            }
        });
    }
}
