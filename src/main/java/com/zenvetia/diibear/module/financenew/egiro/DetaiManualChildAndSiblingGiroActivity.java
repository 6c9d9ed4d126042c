/*
 * Shows the details of a child-and-sibling GIRO application, which arrives as a HaveCDABean under
 * the intent extra "noCDABean". The screen styles a status header from the settings status and
 * reveals extra rows when the "type" extra is 2. Butter Knife binds the views and routes btn_down,
 * btn_email and btn_cancel to click. btn_down opens the application's PDF, reusing a saved copy in
 * AppConfig.DOWNLOAD_DIR or downloading it first behind progressDialog. btn_email asks the server
 * to email the form. btn_cancel opens a chooser popup whose agree button starts a submit screen or
 * a second popup; that second popup starts a submit screen and finishes this activity.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.model.giro.HaveCDABean;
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
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

import java.io.File;
import java.io.IOException;

public class DetaiManualChildAndSiblingGiroActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    CommonTitleBar title_bar;
    /**
     * Filled once in initData from the intent and read again by click for the PDF URL. It stays
     * null if the extra is absent, and then every detail and button path that needs it is skipped.
     */
    private HaveCDABean giroBean;
    /**
     * A new dialog is created on each download in openPdf. It is dismissed when the device is
     * offline, when the download throws, or when the download completes. downloadFile relies on it
     * being non-null.
     */
    private ProgressDialog progressDialog;

    /**
     * Besides showing the name, tv01 is the view used to post work back to the UI thread from the
     * download code.
     */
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
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.tv12)
    TextView tv12;

    /**
     * Header label. Its text and colour depend on the settings status in initData.
     */
    @BindView(R.id.total_name)
    TextView total_name;
    @BindView(R.id.is_add_iv)
    ImageView is_add_iv;
    /**
     * Shown only when the settings status is 2.
     */
    @BindView(R.id.maunaul_tips)
    TextView maunaul_tips;
    /**
     * Shown only when the settings status is 1.
     */
    @BindView(R.id.giro_point)
    LinearLayout giro_point;
    /**
     * Hidden unless the status is 2 or 3. Status 3 also relabels it.
     */
    @BindView(R.id.btn_cancel)
    TextView btn_cancel;

    /**
     * This view and the three after it are shown only when the intent's "type" extra is 2.
     */
    @BindView(R.id.v_12_line)
    View v_12_line;
    @BindView(R.id.tv_12_title)
    CustomerTextView tv_12_title;
    @BindView(R.id.ll_11)
    LinearLayout ll_11;
    @BindView(R.id.ll_12)
    LinearLayout ll_12;



    /**
     * Shown only when the settings status is 1.
     */
    @BindView(R.id.text_find_tips)
    TextView text_find_tips;

    @BindView(R.id.son_title)
    TextView son_title;
    @BindView(R.id.text_find_password_username_hint)
    TextView text_find_password_username_hint;

    @Override
    protected void initData() {
        // Every view fill below needs the bean, its data and its giro_dict all to be non-null. If
        // any of them is null, the views keep whatever the layout gives them.
        giroBean = (HaveCDABean) getIntent().getSerializableExtra("noCDABean");
        if (giroBean != null) {
            if (giroBean.getData() != null) {
                if (giroBean.getData().getGiro_dict() != null) {
                    tv01.setText(giroBean.getData().getName());
                    tv02.setText(giroBean.getData().getIc());
                    tv03.setText(giroBean.getData().getGiro_dict().getCda_transaction_code());
                    tv04.setText(giroBean.getData().getGiro_dict().getCda_parent());
                    tv05.setText(giroBean.getData().getGiro_dict().getCda_parent_email());
                    tv06.setText(giroBean.getData().getGiro_dict().getCda_parent_contact());
                    // fall back to the logged-in user's details where the form left them empty
                    if (AppGlobals.UserManager != null){
                        // trim() makes a value of only spaces count as empty, so a parent field of
                        // " " is still replaced by the logged-in user's name.
                        if(TextUtils.isEmpty(tv04.getText().toString().trim())){
                            tv04.setText(AppGlobals.UserManager.getFullName());
                        }if (TextUtils.isEmpty(tv05.getText().toString().trim())){
                            tv05.setText(AppGlobals.UserManager.getEmail());
                        }
                        if (TextUtils.isEmpty(tv06.getText().toString().trim())){
                            tv06.setText(AppGlobals.UserManager.getContact_no());
                        }
                    }
                    tv07.setText(giroBean.getData().getGiro_dict().getCda_receiving_bank_code());
                    tv08.setText(giroBean.getData().getGiro_dict().getCda_receiving_account_no());
                    tv09.setText(giroBean.getData().getGiro_dict().getCda_receiving_account_name());
                    tv11.setText(giroBean.getData().getGiro_dict().getSibling_fullname());
                    tv12.setText(giroBean.getData().getGiro_dict().getSibling_certificate_no());
                    // Statuses 1, 2 and 3 each pick their own label, icon (giro_pending,
                    // giro_approval, giro_reject) and colour. Any other value leaves the header as
                    // laid out.
                    if (giroBean.getData().getGiro_dict().getCda_giro_settings_status() == 1) {
                        total_name.setText(R.string.egiro_tips38);
                        is_add_iv.setImageResource(R.drawable.giro_pending);
                        total_name.setTextColor(Color.parseColor("#FFCC00"));
                        giro_point.setVisibility(View.VISIBLE);
                        text_find_tips.setVisibility(View.VISIBLE);
                    } else if (giroBean.getData().getGiro_dict().getCda_giro_settings_status() == 2) {
                        total_name.setText(R.string.egiro_tips40);
                        is_add_iv.setImageResource(R.drawable.giro_approval);
                        maunaul_tips.setVisibility(View.VISIBLE);
                        btn_cancel.setVisibility(View.VISIBLE);
                        total_name.setTextColor(Color.parseColor("#4BC47C"));
                        text_find_password_username_hint.setText(R.string.egiro_tips78);
                        son_title.setVisibility(View.VISIBLE);
                    }else if (giroBean.getData().getGiro_dict().getCda_giro_settings_status() == 3) {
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
        }
        // The "type" extra defaults to -1 when absent. Only 2 changes anything here; 1 and any
        // other value leave the four views as laid out.
        if (getIntent().getIntExtra("type",-1) == 1){
        }else if (getIntent().getIntExtra("type",-1) == 2){
            v_12_line.setVisibility(View.VISIBLE);
            tv_12_title.setVisibility(View.VISIBLE);
            ll_11.setVisibility(View.VISIBLE);
            ll_12.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_manual_child_and_siblingsgiro;
    }

    @OnClick({R.id.btn_down,R.id.btn_email,R.id.btn_cancel})
    void click(View view){
        switch (view.getId()) {
            case R.id.btn_down:

                if (giroBean != null) {
                    if (giroBean.getData() != null) {
                        if (giroBean.getData().getGiro_dict() != null) {
                            if (!TextUtils.isEmpty(giroBean.getData().getGiro_dict().getPdf())) {
                                openPdf(giroBean.getData().getGiro_dict().getPdf());
                            }
                        }
                    }
                }
                break;
            case R.id.btn_email:
                requestEmailForm();
                break;
            case R.id.btn_cancel:
                // Passing 2 makes the chooser check the CDA enable flags and lead to
                // showSubmitChoicePopup rather than straight to a submit screen.
                showGiroTypePopup(2);
                break;
        }
    }
    /**
     * The second step after the type chooser. type 1 leads to
     * SubmitGiroChildAndSiblingGiroActivity and type 2 to SubmitManualChildAndSiblingGiroActivity.
     * The chosen row is passed on as extra "type" (1 for the first row, 2 for the second). Nothing
     * is preselected here, so tapping agree without choosing follows switch_choice's initial
     * visibility in the layout.
     */
    private void showSubmitChoicePopup(int type){
        // The null parent means no layout params come from a root, so the popup's size comes from
        // the WRAP_CONTENT values given to its constructor.
        View contentView = LayoutInflater.from(DetaiManualChildAndSiblingGiroActivity.this.context).inflate(R.layout.activity_mauual_child_and_sibling, null);
        //1.构造一个PopupWindow，参数依次是加载的View，宽高
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        // Dims this activity's window to 70% alpha while the popup is up. The dismiss listener
        // puts it back to 1.0, so every close path, including an outside tap, restores it.
        WindowManager.LayoutParams params = DetaiManualChildAndSiblingGiroActivity.this.context.getWindow().getAttributes();
        params.alpha = 0.7f;
        DetaiManualChildAndSiblingGiroActivity.this.context.getWindow().setAttributes(params);
        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = DetaiManualChildAndSiblingGiroActivity.this.context.getWindow().getAttributes();
                params.alpha = 1.0f;
                DetaiManualChildAndSiblingGiroActivity.this.context.getWindow().setAttributes(params);

            }
        });
        // Anchored on the decor view at CENTER with zero offsets, so the popup sits in the middle
        // of the window.
        popWindow.showAtLocation(DetaiManualChildAndSiblingGiroActivity.this.context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView tv_agree = contentView.findViewById(R.id.tv_agree);
        LinearLayout activity_list_switch = contentView.findViewById(R.id.bg_activity_list_switch);
        LinearLayout manual = contentView.findViewById(R.id.bg_manual);

        ImageView switch_choice = contentView.findViewById(R.id.switch_choice);
        ImageView switch_manualchoice = contentView.findViewById(R.id.switch_manualchoice);
        // Tapping a row highlights it, shows its check image and un-highlights the other row.
        // After any tap exactly one of switch_choice and switch_manualchoice is visible, and agree
        // reads switch_choice to learn the choice.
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
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen comes from this method's type, while the "type" extra comes
                // from the row: for example type 2 with the second row chosen starts
                // SubmitManualChildAndSiblingGiroActivity with extra type 2.
                if (type == 1) {
                    if (switch_choice.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(DetaiManualChildAndSiblingGiroActivity.this.context, SubmitGiroChildAndSiblingGiroActivity.class);
                        // Passes the global AppGlobals.haveCdaBean, not this screen's giroBean. If
                        // that global is null, the extra is simply omitted.
                        HaveCDABean bean = AppGlobals.haveCdaBean;
                        if (bean != null) {
                            intent.putExtra("noCDABean", bean);
                        }
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        // finish() removes this detail screen, so back from the submit screen does
                        // not return here.
                        finish();
                    } else {
                        Intent intent = new Intent(DetaiManualChildAndSiblingGiroActivity.this.context, SubmitGiroChildAndSiblingGiroActivity.class);
                        HaveCDABean bean = AppGlobals.haveCdaBean;
                        if (bean != null) {
                            intent.putExtra("noCDABean", bean);
                        }
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        finish();

                    }
                } else if (type == 2){
                    if (switch_choice.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(DetaiManualChildAndSiblingGiroActivity.this.context, SubmitManualChildAndSiblingGiroActivity.class);
                        HaveCDABean bean = AppGlobals.haveCdaBean;
                        if (bean != null) {
                            intent.putExtra("noCDABean", bean);
                        }
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(DetaiManualChildAndSiblingGiroActivity.this.context, SubmitManualChildAndSiblingGiroActivity.class);
                        HaveCDABean bean = AppGlobals.haveCdaBean;
                        if (bean != null) {
                            intent.putExtra("noCDABean", bean);
                        }
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        finish();

                    }
                }
                // Dismissing also fires the dismiss listener that restores the window alpha. If
                // type is neither 1 nor 2, this dismissal is the only effect of agree.
                popWindow.dismiss();
            }
        });

    }
    /**
     * Checks the network on the calling thread and, when offline, closes the progress dialog and
     * returns before starting any work. The download itself runs on a background thread. An IOException is reported back on the UI
     * thread through tv01.post.
     */
    private void downloadFile(String url, String dirPath, String filePath, FileDownloader.DownloadCallback downloadCallback) {
        // Runs on the caller's thread before any work is queued. progressDialog must already
        // exist, since this branch dismisses it.
        if (!NetworkUtil.isNetworkAvailable()){
            progressDialog.dismiss();
            ToastUtil.show(R.string.open_network);
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.debug("commbook fileurl:" + url);
                    // progressDialog is handed to FileDownloader along with the caller's callback.
                    // What happens after a successful download is decided by downloadCallback, not
                    // here.
                    FileDownloader.download(url, dirPath, filePath, progressDialog, downloadCallback);
                } catch (IOException e) {
                    // Posting through a view of this screen moves the dismiss and toast from the
                    // worker thread onto the UI thread.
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
    private void openPdf(String url){
        // The Message only carries the URL here, and later the local path, for this call.
        Message message = new Message();
        message.setUrl(url);
        // The form is kept under its URL's file name, so a second tap opens the saved copy.
        File file = new File(AppConfig.DOWNLOAD_DIR + FileUtil.getFileName(message.getUrl()));
        if (file.exists()) {
            try {
                // A PDF opens inside the app through PdfActivity with the absolute path under
                // "pdf_string_path". Any other file type goes to FileUtil.openFile, and a missing
                // handler activity ends in the toast below.
                if (FileUtil.isPdf(file.getAbsolutePath())) {
                    Intent intent = new Intent(context, PdfActivity.class);
                    intent.putExtra("pdf_string_path", file.getAbsolutePath());
                    startActivity(intent);
                } else {
                    FileUtil.openFile(context, file);
                }
            } catch (ActivityNotFoundException e) {
                //1.在清单文件申明   2.手机是否有能打开文件的软件  3.THE FILEPATH  4.FILE FORMAT
                ToastUtil.show(R.string.toast_unable_to_open_file);
            }
        } else {
            //下载文件，再打开
            progressDialog = new ProgressDialog(context);
            // Horizontal style lets the downloader show progress. Touching outside the dialog does
            // not close it, so it stays up until the download code dismisses it.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // The download writes to the same path checked by file.exists() above, so the next tap
            // on the same URL finds the saved copy and skips the network.
            String filePath = file.getAbsolutePath();
            downloadFile(message.getUrl(), AppConfig.DOWNLOAD_DIR, filePath,
                    new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(final File file) {
                            progressDialog.dismiss();
                            message.setUri(filePath);
                            // The open step is posted through tv01 so it runs on the UI thread
                            // whichever thread delivers onDownloaded. It uses the callback's file
                            // rather than the outer one.
                            tv01.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (FileUtil.isPdf(file.getAbsolutePath())) {
                                            Intent intent = new Intent(context, PdfActivity.class);
                                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                            startActivity(intent);
                                        } else {
                                            FileUtil.openFile(context, file);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        //1.在清单文件申明   2.手机是否有能打开文件的软件  3.THE FILEPATH  4.FILE FORMAT
                                        ToastUtil.show(R.string.toast_unable_to_open_file);
                                    }
                                }
                            });
                        }
                    });
        }
    }
    private void requestEmailForm() {
        // student_id is added only when AppGlobals.currentChild is set. Without it, an empty JSON
        // object is posted.
        JsonObject params = new JsonObject();
        ChildBean child = AppGlobals.currentChild;
        if (child != null) {
            params.addProperty("student_id", child.getId());
        }
        // onStart and onFinish wrap the request in the base activity's loading indicator.
        HttpClient.postJson("/api/finance/student_giro_accounts/manual_giro_cda_email_form/", params, this, new HttpClient.ResponseCallback<NoCDABean>() {
            @Override
            public NoCDABean parseResponse(String json) {
                try {
                    // Any parse failure is logged and turned into null, which onSuccess then
                    // ignores.
                    return JsonUtil.fromJson(json, NoCDABean.class);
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
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(NoCDABean result) {
                if (result != null) {
                    // Only status 1 produces visible feedback, the egiro_tips65 message. Any other
                    // status, or an unparsable reply, shows nothing.
                    if (result.getStatus() == 1) {
                        showMessage(R.string.egiro_tips65);
                    }
                }
            }
        });
    }
    /**
     * First step: choose electronic or manual GIRO. type 1 checks the plain GIRO
     * flags and type 2 the CDA flags. If AppGlobals.isUseGiro or its data is null, both rows keep
     * their layout visibility.
     */
    private void showGiroTypePopup(int type) {

        // Uses the same popup setup and window dimming as showSubmitChoicePopup, but with the
        // type-chooser layout.
        View contentView = LayoutInflater.from(DetaiManualChildAndSiblingGiroActivity.this.context).inflate(R.layout.activity_egiro_type_pop, null);
        //1.构造一个PopupWindow，参数依次是加载的View，宽高
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        WindowManager.LayoutParams params = DetaiManualChildAndSiblingGiroActivity.this.context.getWindow().getAttributes();
        params.alpha = 0.7f;
        DetaiManualChildAndSiblingGiroActivity.this.context.getWindow().setAttributes(params);
        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = DetaiManualChildAndSiblingGiroActivity.this.context.getWindow().getAttributes();
                params.alpha = 1.0f;
                DetaiManualChildAndSiblingGiroActivity.this.context.getWindow().setAttributes(params);

            }
        });
        popWindow.showAtLocation(DetaiManualChildAndSiblingGiroActivity.this.context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView tv_agree = contentView.findViewById(R.id.tv_agree);
        LinearLayout activity_list_switch = contentView.findViewById(R.id.bg_activity_list_switch);
        LinearLayout manual = contentView.findViewById(R.id.bg_manual);

        ImageView switch_choice = contentView.findViewById(R.id.switch_choice);
        ImageView switch_manualchoice = contentView.findViewById(R.id.switch_manualchoice);

        // Each row is shown or hidden by its own flag, so both, one or neither row can end up
        // visible. A type other than 1 or 2 leaves both rows as laid out.
        IsUseGIRO isUseGIRO = AppGlobals.isUseGiro;
        if (isUseGIRO != null){
            if (isUseGIRO.getData() != null){
                if (type == 1){
                    if (AppGlobals.isUseGiro.getData().isEgiro_enable()){
                        activity_list_switch.setVisibility(View.VISIBLE);
                    }else {
                        activity_list_switch.setVisibility(View.GONE);
                    }
                    if (AppGlobals.isUseGiro.getData().isManual_giro_enable()){
                        manual.setVisibility(View.VISIBLE);
                    }else {
                        manual.setVisibility(View.GONE);
                    }
                }else if (type == 2){
                    if (AppGlobals.isUseGiro.getData().isEgiro_cda_enable()){
                        activity_list_switch.setVisibility(View.VISIBLE);
                    }else {
                        activity_list_switch.setVisibility(View.GONE);
                    }
                    if (AppGlobals.isUseGiro.getData().isManual_giro_cda_enable()){
                        manual.setVisibility(View.VISIBLE);
                    }else {
                        manual.setVisibility(View.GONE);
                    }
                }
            }
        }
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
        // preselect the first visible option
        if (activity_list_switch.getVisibility() == View.VISIBLE && manual.getVisibility() == View.VISIBLE){
            // performClick runs the row listener set just above, so the listeners must be attached
            // before this step. When both rows are visible, the electronic row is the one
            // preselected.
            activity_list_switch.performClick();
        }else if (activity_list_switch.getVisibility() == View.VISIBLE){
            activity_list_switch.performClick();
        }else if (manual.getVisibility() == View.VISIBLE){
            // The manual row is preselected only when the electronic row is hidden. If both are
            // hidden, nothing is clicked and agree follows switch_choice's layout visibility.
            manual.performClick();
        }

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window alpha through the dismiss listener, before
                // showSubmitChoicePopup dims it again for the second popup.
                popWindow.dismiss();
                // switch_choice being visible marks the electronic row as chosen. type 1 goes
                // straight to a submit screen with AppGlobals.noCdaBean. type 2 opens the
                // child/sibling chooser, passing 1 for electronic and 2 for manual.
                if (switch_choice.getVisibility() == View.VISIBLE){
                    if (type == 1){
                        Intent intent = new Intent(DetaiManualChildAndSiblingGiroActivity.this.context, SubmitGiroActivity.class);
                        NoCDABean bean = AppGlobals.noCdaBean;
                        if (bean != null){
                            intent.putExtra("noCDABean",bean);
                        }
                        // Unlike the second popup's path, this branch leaves this activity open,
                        // so back returns to the detail screen.
                        startActivity(intent);
                    }else if (type == 2){
                        showSubmitChoicePopup(1);
                    }
                }else {
                    if (type == 1){
                        Intent intent = new Intent(DetaiManualChildAndSiblingGiroActivity.this.context, SubmitManualGiroActivity.class);
                        NoCDABean bean = AppGlobals.noCdaBean;
                        if (bean != null){
                            intent.putExtra("noCDABean",bean);
                        }
                        startActivity(intent);
                    }else if (type == 2){
                        showSubmitChoicePopup(2);
                    }
                }
            }
        });

    }
}
