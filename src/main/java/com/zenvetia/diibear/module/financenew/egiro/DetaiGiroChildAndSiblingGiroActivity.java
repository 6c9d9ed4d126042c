/*
 * Shows an existing CDA e-GIRO record for the current child, or for a child and sibling, and lets
 * the user start an update or request cancellation. initData reads a HaveCDABean from the
 * "noCDABean" extra, fills the rows, borrows missing parent details from AppGlobals.UserManager,
 * and sets the icon, colour and buttons from the CDA status. The "type" extra picks the title and
 * whether the sibling rows show. Update runs showGiroTypePopup and then showSubmitPopup, which
 * launch a submit screen and finish this one. Cancel posts to the cancellation-email endpoint and,
 * on success, shows a popup that closes the screen. Each popup dims the window until it is
 * dismissed.
 */
package com.zenvetia.diibear.module.financenew.egiro;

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
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.EgiroBean;
import com.zenvetia.diibear.model.giro.HaveCDABean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

public class DetaiGiroChildAndSiblingGiroActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    CommonTitleBar title_bar;

    @BindView(R.id.btn_update)
    TextView btn_update;

    @BindView(R.id.btn_cancel)
    TextView btn_cancel;

    @BindView(R.id.text_find_password_username_hint)
    TextView text_find_password_username_hint;

    @BindView(R.id.son_title)
    TextView son_title;

    @BindView(R.id.total_name)
    TextView total_name;

    @BindView(R.id.text_find_tips)
    TextView text_find_tips;

    @BindView(R.id.is_add_iv)
    ImageView is_add_iv;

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

    @BindView(R.id.tv13)
    TextView tv13;

    @BindView(R.id.tv14)
    TextView tv14;

    @BindView(R.id.tv15)
    TextView tv15;

    @BindView(R.id.tv_12_title)
    CustomerTextView tv_12_title;

    @BindView(R.id.v_12_line)
    View v_12_line;

    @BindView(R.id.ll_11)
    LinearLayout ll_11;

    @BindView(R.id.ll_12)
    LinearLayout ll_12;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_giro_child_and_siblingsgiro;
    }

    /**
     * Set once in initData from the intent. When the extra is missing it stays null, and only the
     * type-dependent title and sibling rows are filled.
     */
    private HaveCDABean haveCDABean;
    @Override
    protected void initData() {


        // Uses the same "noCDABean" key under which showSubmitPopup forwards
        // AppGlobals.haveCdaBean to the submit screens.
        haveCDABean = (HaveCDABean) getIntent().getSerializableExtra("noCDABean");


        // Without data or giro_dict nothing below runs, including the status branch, so the
        // buttons, icon and status text keep whatever the layout gives them.
        if (haveCDABean!=null&&haveCDABean.getData()!=null){
            if (haveCDABean.getData().getGiro_dict()!=null){
                tv01.setText(haveCDABean.getData().getName());
                tv02.setText(haveCDABean.getData().getIc());
                tv03.setText(haveCDABean.getData().getGiro_dict().getCda_transaction_code());
                tv04.setText(haveCDABean.getData().getGiro_dict().getCda_parent());
                tv05.setText(haveCDABean.getData().getGiro_dict().getCda_parent_email());
                tv06.setText(haveCDABean.getData().getGiro_dict().getCda_parent_contact());
                // fall back to the logged-in user's details where the record has none
                if(AppGlobals.UserManager!=null){
                    // Each fallback runs only after the record's value has been set, and only when
                    // the trimmed text is empty. A null, empty or whitespace-only value from the
                    // record is therefore replaced by the logged-in user's name, email or contact
                    // number.
                    if (TextUtils.isEmpty(tv04.getText().toString().trim())){
                        tv04.setText(AppGlobals.UserManager.getFullName());
                    }

                    if (TextUtils.isEmpty(tv05.getText().toString().trim())){
                        tv05.setText(AppGlobals.UserManager.getEmail());
                    }

                    if (TextUtils.isEmpty(tv06.getText().toString().trim())){
                        tv06.setText(AppGlobals.UserManager.getContact_no());
                    }
                }

                tv07.setText(haveCDABean.getData().getGiro_dict().getCda_receiving_bank_code());
                tv08.setText(haveCDABean.getData().getGiro_dict().getCda_receiving_account_no());
                tv09.setText(haveCDABean.getData().getGiro_dict().getCda_receiving_account_name());
                tv11.setText(haveCDABean.getData().getGiro_dict().getSibling_fullname());
                tv12.setText(haveCDABean.getData().getGiro_dict().getSibling_certificate_no());
                // The amount and date fields are optional. TextUtils.isEmpty is true for null and
                // "", so a missing value leaves the view's layout text in place instead of
                // blanking it.
                try {
                    if (!TextUtils.isEmpty(haveCDABean.getData().getGiro_dict().getEgiro_cda_max_amount())){
                        tv13.setText(haveCDABean.getData().getGiro_dict().getEgiro_cda_max_amount());
                    }
                    if (!TextUtils.isEmpty(haveCDABean.getData().getGiro_dict().getEgiro_cda_from_date())){
                        tv14.setText(haveCDABean.getData().getGiro_dict().getEgiro_cda_from_date());
                    }
                    if (!TextUtils.isEmpty(haveCDABean.getData().getGiro_dict().getEgiro_cda_to_date())){
                        tv15.setText(haveCDABean.getData().getGiro_dict().getEgiro_cda_to_date());
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                }

                // icon, colour and buttons depend on the CDA e-GIRO status
                if (haveCDABean.getData().getGiro_dict().getEgiro_cda_status() == 0){

                    // Status 0 is the only state in which the update button is made visible.
                    btn_update.setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.GONE);

                    is_add_iv.setImageResource(R.drawable.giro_pending);
                    total_name.setText(haveCDABean.getData().getGiro_dict().getEgiro_cda_status_str());
                    total_name.setTextColor(Color.parseColor("#FAAD14"));
                    // The tips line is shown for the pending-style statuses (0, 1, 7, -2). The
                    // approved and rejected statuses show son_title instead.
                    text_find_tips.setVisibility(View.VISIBLE);

                }else if (haveCDABean.getData().getGiro_dict().getEgiro_cda_status() == 1||
                        haveCDABean.getData().getGiro_dict().getEgiro_cda_status() == 7){

                    btn_update.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);

                    is_add_iv.setImageResource(R.drawable.giro_pending);
                    total_name.setText(haveCDABean.getData().getGiro_dict().getEgiro_cda_status_str());
                    total_name.setTextColor(Color.parseColor("#999999"));
                    text_find_tips.setVisibility(View.VISIBLE);

                }else if (haveCDABean.getData().getGiro_dict().getEgiro_cda_status() == 2){

                    btn_update.setVisibility(View.GONE);
                    // Status 2 is the only state with the cancel button, so
                    // requestCancellationEmail is reachable only for an approved record.
                    btn_cancel.setVisibility(View.VISIBLE);

                    is_add_iv.setImageResource(R.drawable.giro_approval);
                    total_name.setText(haveCDABean.getData().getGiro_dict().getEgiro_cda_status_str());
                    total_name.setTextColor(Color.parseColor("#4BC57C"));

                    // Approved and rejected records replace the hint with the same egiro_tips12
                    // string and reveal son_title, whose text is set just below from the "type"
                    // extra.
                    text_find_password_username_hint.setText(R.string.egiro_tips12);
                    son_title.setVisibility(View.VISIBLE);

                }else if (haveCDABean.getData().getGiro_dict().getEgiro_cda_status() == 3||
                        haveCDABean.getData().getGiro_dict().getEgiro_cda_status() == 4||
                        haveCDABean.getData().getGiro_dict().getEgiro_cda_status() == 5||
                        haveCDABean.getData().getGiro_dict().getEgiro_cda_status() == 6){

                    btn_update.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);

                    is_add_iv.setImageResource(R.drawable.giro_reject);
                    total_name.setText(haveCDABean.getData().getGiro_dict().getEgiro_cda_status_str());
                    total_name.setTextColor(Color.parseColor("#FF4D4F"));

                    text_find_password_username_hint.setText(R.string.egiro_tips12);
                    son_title.setVisibility(View.VISIBLE);

                }else if (haveCDABean.getData().getGiro_dict().getEgiro_cda_status() == -2){

                    btn_update.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);

                    is_add_iv.setImageResource(R.drawable.giro_pending);
                    total_name.setText(haveCDABean.getData().getGiro_dict().getEgiro_cda_status_str());
                    total_name.setTextColor(Color.parseColor("#FAAD14"));
                    text_find_tips.setVisibility(View.VISIBLE);
                }
            }
        }

        // Reads the "type" extra with -1 as the default. 1 sets the child-only title. 2 sets the
        // other title and reveals the sibling line, header and rows ll_11 and ll_12 that hold tv11
        // and tv12. Any other value, including a missing extra, leaves son_title and the sibling
        // rows untouched.
        if (getIntent().getIntExtra("type", -1) == 1) {
            son_title.setText(context.getResources().getString(R.string.egiro_tips76));
        } else if (getIntent().getIntExtra("type", -1) == 2) {
            son_title.setText(context.getResources().getString(R.string.egiro_tips77));
            v_12_line.setVisibility(View.VISIBLE);
            tv_12_title.setVisibility(View.VISIBLE);
            ll_11.setVisibility(View.VISIBLE);
            ll_12.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({
            R.id.btn_update,
            R.id.btn_cancel
    })
    void click(View view) {
        // Update always opens the type popup in CDA mode (2). Cancel sends the cancellation
        // request directly, with no confirmation first.
        switch (view.getId()) {
            case R.id.btn_update:
                showGiroTypePopup(2);
                break;
            case R.id.btn_cancel:
                requestCancellationEmail();
                break;
        }
    }

    /**
     * Builds the path from the current child's id; for id 42, "%1$d" gives
     * "/api/egiro/student/42/cancellation-email/". It needs AppGlobals.currentChild to be set. The
     * body carries giro_type 2, the same CDA value this screen passes to showGiroTypePopup.
     */
    private void requestCancellationEmail() {
        String url = String.format("/api/egiro/student/%1$d/cancellation-email/", AppGlobals.currentChild.getId());
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("giro_type", 2);

        HttpClient.postJson(url, requestBody, this, new HttpClient.ResponseCallback<EgiroBean>() {
            @Override
            public void onStart() {
                // The loading indicator is hidden in onSuccess and onError, not in onFinish, so
                // each result path must hide it itself.
                showLoading();
            }

            @Override
            public EgiroBean parseResponse(String body) {
                return JsonUtil.fromJson(body, EgiroBean.class);
            }

            @Override
            public void onSuccess(EgiroBean data) {
                hideLoading();
                // Only status 1 counts as success and opens the confirmation popup. Any other
                // status, or an unparsable or null body, shows the server's msg when present and
                // "Failed" otherwise.
                if (data != null && data.getStatus() == 1) {
                    showCancelPopup();
                } else {
                    if (data == null || TextUtils.isEmpty(data.getMsg())) {
                        showToast("Failed");
                    } else {
                        showToast(data.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Both an error answer and a network failure end here.
                hideLoading();
                showToast(TextUtils.isEmpty(msg) ? "Failed" : msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The second step of the update flow. type chooses the target screen: 1 opens
     * SubmitGiroChildAndSiblingGiroActivity and 2 opens SubmitManualChildAndSiblingGiroActivity.
     * The row picked inside this popup becomes the "type" extra, 1 for the first row and 2 for the
     * other.
     */
    private void showSubmitPopup(int type) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_mauual_child_and_sibling, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's normal handling, so outside taps can
        // still dismiss the focusable popup.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Dims the whole activity window to 70% opacity while the popup is up. The dismiss
        // listener below is the only place it returns to 1, so every way out must go through
        // dismiss.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context
                        .getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });


        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView tv_agree = contentView.findViewById(R.id.tv_agree);

        LinearLayout bg_activity_list_switch = contentView.findViewById(R.id.bg_activity_list_switch);
        LinearLayout bg_manual = contentView.findViewById(R.id.bg_manual);

        ImageView switch_choice = contentView.findViewById(R.id.switch_choice);
        ImageView switch_manualchoice = contentView.findViewById(R.id.switch_manualchoice);

        // The two rows work as a radio pair. Tapping one gives it the selected background and
        // shows its check icon, and resets the other row.
        bg_activity_list_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_activity_list_switch.setBackgroundResource(R.drawable.bg_activity_list_switch_choice);
                switch_choice.setVisibility(View.VISIBLE);

                bg_manual.setBackgroundResource(R.drawable.bg_activity_list_switch);
                switch_manualchoice.setVisibility(View.GONE);
            }
        });

        bg_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_activity_list_switch.setBackgroundResource(R.drawable.bg_activity_list_switch);
                switch_choice.setVisibility(View.GONE);

                bg_manual.setBackgroundResource(R.drawable.bg_activity_list_switch_choice);
                switch_manualchoice.setVisibility(View.VISIBLE);
            }
        });

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is preselected here, so if the user taps neither row the choice follows
                // the check icon's initial visibility from the layout. Any visible state counts as
                // the first row.
                if (type==1) {
                    if (switch_choice.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(context, SubmitGiroChildAndSiblingGiroActivity.class);
                        // Forwards the global AppGlobals.haveCdaBean, not this screen's
                        // haveCDABean. When it is null the extra is simply left out.
                        if (AppGlobals.haveCdaBean != null) {
                            intent.putExtra("noCDABean", AppGlobals.haveCdaBean);
                        }
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        // finish right after startActivity removes this detail screen from the
                        // back stack, so going back from the submit screen skips it.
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
                }else if (type==2){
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
                // Runs after the navigation so the window opacity is restored on every path,
                // including a type other than 1 or 2, where nothing is launched.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shown only after a successful cancellation request. Its single action closes both the popup
     * and this screen, which returns the user to the previous one.
     */
    private void showCancelPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_egiro_cancelpop, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context
                        .getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });


        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView tv_agree = contentView.findViewById(R.id.tv_agree);

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish restores the window opacity through the dismiss
                // listener.
                popupWindow.dismiss();
                finish();
            }
        });
    }

    /**
     * The first step of the update flow, offering the eGIRO or manual route. Type 1 checks the
     * plain GIRO flags and type 2 the CDA flags. This class only ever passes 2. When
     * AppGlobals.isUseGiro or its data is null, both rows keep their layout visibility.
     */
    private void showGiroTypePopup(int type) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_egiro_type_pop, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context
                        .getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });


        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView tv_agree = contentView.findViewById(R.id.tv_agree);

        LinearLayout bg_activity_list_switch = contentView.findViewById(R.id.bg_activity_list_switch);
        LinearLayout bg_manual = contentView.findViewById(R.id.bg_manual);

        ImageView switch_choice = contentView.findViewById(R.id.switch_choice);
        ImageView switch_manualchoice = contentView.findViewById(R.id.switch_manualchoice);

        if (AppGlobals.isUseGiro != null && AppGlobals.isUseGiro.getData() != null) {
            if (type == 1) {
                if (AppGlobals.isUseGiro.getData().isEgiro_enable()) {
                    bg_activity_list_switch.setVisibility(View.VISIBLE);
                } else {
                    bg_activity_list_switch.setVisibility(View.GONE);
                }

                if (AppGlobals.isUseGiro.getData().isManual_giro_enable()) {
                    bg_manual.setVisibility(View.VISIBLE);
                } else {
                    bg_manual.setVisibility(View.GONE);
                }
            }

            if (type == 2) {
                if (AppGlobals.isUseGiro.getData().isEgiro_cda_enable()) {
                    bg_activity_list_switch.setVisibility(View.VISIBLE);
                } else {
                    bg_activity_list_switch.setVisibility(View.GONE);
                }

                if (AppGlobals.isUseGiro.getData().isManual_giro_cda_enable()) {
                    bg_manual.setVisibility(View.VISIBLE);
                } else {
                    bg_manual.setVisibility(View.GONE);
                }
            }
        }

        // The same radio-pair behaviour as in showSubmitPopup. The eGIRO row's check icon,
        // switch_choice, is what tv_agree later reads to decide the route.
        bg_activity_list_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_activity_list_switch.setBackgroundResource(R.drawable.bg_activity_list_switch_choice);
                switch_choice.setVisibility(View.VISIBLE);

                bg_manual.setBackgroundResource(R.drawable.bg_activity_list_switch);
                switch_manualchoice.setVisibility(View.GONE);
            }
        });

        bg_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_activity_list_switch.setBackgroundResource(R.drawable.bg_activity_list_switch);
                switch_choice.setVisibility(View.GONE);

                bg_manual.setBackgroundResource(R.drawable.bg_activity_list_switch_choice);
                switch_manualchoice.setVisibility(View.VISIBLE);
            }
        });

        // Preselects a visible option so the confirm button always has a choice. The eGIRO row
        // wins whenever it is visible, and the manual row is chosen only when it is visible alone.
        // With both hidden nothing is selected, and the choice follows the layout's initial icon
        // state.
        if (bg_activity_list_switch.getVisibility() == View.VISIBLE && bg_manual.getVisibility() == View.VISIBLE) {
            bg_activity_list_switch.performClick();
        } else if (bg_activity_list_switch.getVisibility() == View.VISIBLE) {
            bg_activity_list_switch.performClick();
        } else if (bg_manual.getVisibility() == View.VISIBLE) {
            bg_manual.performClick();
        }

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first: the listener resets opacity to 1 during dismiss, so
                // showSubmitPopup can dim it again afterwards. The reverse order would leave the
                // new popup over an undimmed window.
                popupWindow.dismiss();
                // For type 1 the eGIRO choice opens SubmitGiroActivity and manual opens
                // SubmitManualGiroActivity, both given AppGlobals.noCdaBean. For type 2 the flow
                // goes on to showSubmitPopup, with 1 for eGIRO and 2 for manual.
                if (switch_choice.getVisibility() == View.VISIBLE) {
                    if (type == 1) {
                        Intent intent = new Intent(context, SubmitGiroActivity.class);
                        if (AppGlobals.noCdaBean != null) {
                            intent.putExtra("noCDABean", AppGlobals.noCdaBean);
                        }
                        startActivity(intent);
                        finish();
                    } else if (type == 2) {
                        showSubmitPopup(1);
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
                        showSubmitPopup(2);
                    }
                }
            }
        });
    }
}
