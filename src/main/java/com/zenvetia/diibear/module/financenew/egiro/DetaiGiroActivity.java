/*
 * Shows one GIRO arrangement that arrives in the intent as a NoCDABean under the "noCDABean" key,
 * and offers either a cancellation request or a new application. initData copies the bean's fields
 * into the labelled text views. It uses the egiro status code to pick the icon, the label colour,
 * the hint text and which of the two action buttons appear. The update button opens a chooser
 * popup that launches a submit activity and finishes this one; the cancel button posts a
 * cancellation-email request and, on success, shows a confirmation popup that finishes the
 * activity. The popups read shared state from AppGlobals (isUseGiro, noCdaBean, haveCdaBean,
 * currentChild), and each one dims the window while it is open.
 */
package com.zenvetia.diibear.module.financenew.egiro;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.zenvetia.diibear.model.giro.IsUseGIRO;
import com.zenvetia.diibear.model.giro.NoCDABean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtil;

public class DetaiGiroActivity extends BaseActivity {

    /**
     * Every view field below is assigned by DetaiGiroActivity_ViewBinding from the id in its
     * annotation and set back to null by its unbind, so these fields are only usable between
     * binding and unbinding.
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
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.tv12)
    TextView tv12;
    @BindView(R.id.total_name)
    TextView total_name;
    @BindView(R.id.is_add_iv)
    ImageView is_add_iv;
    @BindView(R.id.btn_update)
    TextView btn_update;
    @BindView(R.id.btn_cancel)
    TextView btn_cancel;
    @BindView(R.id.text_find_tips)
    TextView text_find_tips;
    @BindView(R.id.text_find_password_username_hint)
    TextView text_find_password_username_hint;
    @BindView(R.id.son_title)
    TextView son_title;


    /**
     * Read once in initData from the "noCDABean" extra; it stays null when the extra is absent,
     * and then no view is populated.
     */
    private NoCDABean giroBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_giro;
    }

    /**
     * All population is gated on the bean, its data and its giro_dict being non-null; if any of
     * them is null the screen keeps every layout default, including the default visibility of both
     * buttons.
     */
    @Override
    protected void initData() {

        giroBean = (NoCDABean) getIntent().getSerializableExtra("noCDABean");
        if(giroBean!=null&&giroBean.getData()!=null&&giroBean.getData().getGiro_dict()!=null){

            tv01.setText(giroBean.getData().getName());
            tv02.setText(giroBean.getData().getIc());
            tv03.setText(giroBean.getData().getGiro_dict().getTransaction_code());
            tv04.setText(giroBean.getData().getGiro_dict().getParent());
            tv05.setText(giroBean.getData().getGiro_dict().getParent_email());
            tv06.setText(giroBean.getData().getGiro_dict().getParent_contact());
            // The parent name, email and contact fall back to the logged-in user only when the
            // bean's value shows as blank after trimming. For example, a parent_email of "  " is
            // replaced by the user's email, while any non-blank value is kept. The check reads the
            // text view back, so it runs after the setText calls above.
            if (AppGlobals.UserManager != null) {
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
            tv07.setText(giroBean.getData().getGiro_dict().getReceiving_bank_code());
            tv08.setText(giroBean.getData().getGiro_dict().getReceiving_account_no());
            tv09.setText(giroBean.getData().getGiro_dict().getReceiving_account_name());

            // The maximum amount and the from/to dates overwrite the layout text only when they
            // are non-empty, so an empty value leaves the layout's default text visible. An
            // exception thrown while reading them is printed, and the status setup below still
            // runs.
            try {
                if(!TextUtils.isEmpty(giroBean.getData().getGiro_dict().getEgiro_max_amount())){
                    tv10.setText(giroBean.getData().getGiro_dict().getEgiro_max_amount());
                }
                if(!TextUtils.isEmpty(giroBean.getData().getGiro_dict().getEgiro_from_date())){
                    tv11.setText(giroBean.getData().getGiro_dict().getEgiro_from_date());
                }
                if(!TextUtils.isEmpty(giroBean.getData().getGiro_dict().getEgiro_to_date())){
                    tv12.setText(giroBean.getData().getGiro_dict().getEgiro_to_date());
                }
            }catch (Exception ex){
                ex.printStackTrace();

            }

            // Only status 0 shows the update button, and only status 2 shows the cancel button.
            // The label text always comes from egiro_status_str, while the icon and colour depend
            // on the branch. A status outside 0, 1, 2, 3 to 7 and -2 matches no branch and leaves
            // the icon, label and buttons at their layout defaults.
            if(giroBean.getData().getGiro_dict().getEgiro_status() == 0){
                btn_update.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.GONE);
                is_add_iv.setImageResource(R.drawable.giro_pending);
                total_name.setText(giroBean.getData().getGiro_dict().getEgiro_status_str());
                total_name.setTextColor(Color.parseColor("#FAAD14"));
                text_find_tips.setVisibility(View.VISIBLE);
            }else if(giroBean.getData().getGiro_dict().getEgiro_status() == 1||giroBean.getData().getGiro_dict().getEgiro_status() == 7){
                btn_update.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                is_add_iv.setImageResource(R.drawable.giro_pending);
                total_name.setText(giroBean.getData().getGiro_dict().getEgiro_status_str());
                total_name.setTextColor(Color.parseColor("#999999"));
                text_find_tips.setVisibility(View.VISIBLE);
            }else if(giroBean.getData().getGiro_dict().getEgiro_status() ==  2){
                btn_update.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.VISIBLE);
                is_add_iv.setImageResource(R.drawable.giro_approval);
                total_name.setText(giroBean.getData().getGiro_dict().getEgiro_status_str());
                total_name.setTextColor(Color.parseColor("#4BC57C"));
                text_find_password_username_hint.setText(R.string.egiro_tips12);
                son_title.setVisibility(View.VISIBLE);
            }else if(giroBean.getData().getGiro_dict().getEgiro_status() ==  3||giroBean.getData().getGiro_dict().getEgiro_status() ==  4||
                    giroBean.getData().getGiro_dict().getEgiro_status() ==  5||giroBean.getData().getGiro_dict().getEgiro_status() ==  6){
                btn_update.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                is_add_iv.setImageResource(R.drawable.giro_reject);
                total_name.setText(giroBean.getData().getGiro_dict().getEgiro_status_str());
                total_name.setTextColor(Color.parseColor("#FF4D4F"));
                text_find_password_username_hint.setText(R.string.egiro_tips12);
                son_title.setVisibility(View.VISIBLE);
            }else if(giroBean.getData().getGiro_dict().getEgiro_status() ==  -2){
                btn_update.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                is_add_iv.setImageResource(R.drawable.giro_pending);
                total_name.setText(giroBean.getData().getGiro_dict().getEgiro_status_str());
                total_name.setTextColor(Color.parseColor("#FAAD14"));
                text_find_tips.setVisibility(View.VISIBLE);
            }


        }

    }

    /**
     * Wired through the binding's debouncing listeners. Cancel goes straight to the network
     * request; update opens the chooser in mode 1, which reads the non-CDA enable flags.
     */
    @OnClick({R.id.btn_cancel,R.id.btn_update})
    void click(View view) {

        int vId = view.getId();
        if (vId == R.id.btn_cancel){
            this.sendCancellationEmail();
        }else if (vId == R.id.btn_update) {
            showTypePopup(1);
        }
    }

    /**
     * The child's id fills the %1$d slot, so an id of 42 gives
     * /api/egiro/student/42/cancellation-email/, and the JSON body is {"giro_type": 1}.
     * AppGlobals.currentChild must be set before this is called.
     */
    private void sendCancellationEmail() {
        String pUrl = "/api/egiro/student/%1$d/cancellation-email/";
        pUrl = String.format(pUrl,AppGlobals.currentChild.getId());
        JsonObject pData = new JsonObject();
        pData.addProperty("giro_type", 1);
        HttpClient.postJson(pUrl, pData, this, new HttpClient.ResponseCallback<EgiroBean>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public EgiroBean parseResponse(String response) {
                return JsonUtil.fromJson(response, EgiroBean.class);
            }

            @Override
            public void onSuccess(EgiroBean data) {
                hideLoading();
                // Only a parsed response with status 1 counts as success. Any other response
                // toasts the server message, or "Failed" when parsing gave null or the message is
                // empty.
                if (data != null && data.getStatus() == 1) {
                    showCancelPopup();
                }else {
                    if(data == null || TextUtils.isEmpty(data.getMsg())){
                        showToast("Failed");
                    }else{
                        showToast(data.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            // The dialog is hidden here and in onSuccess because onFinish does nothing. A
            // network failure shows no message.
            @Override
            public void onFailure(int statusCode, String error_msg, String response) {
                hideLoading();
            }
        });
    }
    class DetaiGiroDialogListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Final step after a successful cancellation request. Its single wired button dismisses the
     * popup first, which restores the window alpha, and then finishes the activity.
     */
    private void showCancelPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_egiro_cancelpop, null);
        // The last constructor argument makes the popup focusable, so it receives key events and
        // can be dismissed by a touch outside it.
        final PopupWindow popup = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
            }
        });
        popup.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);

        // Dims the activity window to alpha 0.7 while the popup is open. Only the dismiss listener
        // restores it to 1, so every exit from the popup has to pass through dismiss.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.7f;
        context.getWindow().setAttributes(params);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context
                        .getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            }

        });

        // The popup is centred over the decor view. Its child views are looked up only after it is
        // shown, which works because they belong to the already inflated contentView.
        popup.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView tv_agree = contentView.findViewById(R.id.tv_agree);


        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                finish();
            }
        });

    }

    /**
     * Two-row chooser between the electronic row (bg_activity_list_switch) and the manual row
     * (bg_manual). When type is 1 the rows' visibility follows the egiro and manual enable flags;
     * when type is 2 it follows their _cda_ variants. This activity itself only calls it with 1.
     */
    private void showTypePopup(int type) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_egiro_type_pop, null);
        final PopupWindow popup = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
            }
        });
        popup.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);

        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.7f;
        context.getWindow().setAttributes(params);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context
                        .getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            }

        });

        popup.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView tv_agree = contentView.findViewById(R.id.tv_agree);
        LinearLayout bg_activity_list_switch = contentView.findViewById(R.id.bg_activity_list_switch);
        LinearLayout bg_manual = contentView.findViewById(R.id.bg_manual);
        ImageView switch_choice = contentView.findViewById(R.id.switch_choice);
        ImageView switch_manualchoice = contentView.findViewById(R.id.switch_manualchoice);

        // When isUseGiro or its data is null, or type is neither 1 nor 2, neither row's visibility
        // is changed and the layout defaults decide which rows appear.
        IsUseGIRO isUseGiro = AppGlobals.isUseGiro;
        if (isUseGiro != null
                && isUseGiro.getData() != null) {

            if (type == 1) {
                if (isUseGiro.getData().isEgiro_enable()) {
                    bg_activity_list_switch.setVisibility(View.VISIBLE);
                } else {
                    bg_activity_list_switch.setVisibility(View.GONE);
                }
                if (isUseGiro.getData().isManual_giro_enable()) {
                    bg_manual.setVisibility(View.VISIBLE);
                } else {
                    bg_manual.setVisibility(View.GONE);
                }
            }
            if (type == 2) {
                if (isUseGiro.getData().isEgiro_cda_enable()) {
                    bg_activity_list_switch.setVisibility(View.VISIBLE);
                } else {
                    bg_activity_list_switch.setVisibility(View.GONE);
                }
                if (isUseGiro.getData().isManual_giro_cda_enable()) {
                    bg_manual.setVisibility(View.VISIBLE);
                } else {
                    bg_manual.setVisibility(View.GONE);
                }
            }
        }

        // The two rows work as a radio pair. Clicking one gives it the choice background and shows
        // its tick, and resets the other row. tv_agree later treats switch_choice's visibility as
        // the selection.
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

        // The electronic row is preselected whenever it is visible, and both of the first two
        // branches do that. Otherwise the manual row is preselected if visible. If neither row is
        // visible, nothing is clicked and switch_choice keeps its layout visibility.
        if(bg_activity_list_switch.getVisibility() == View.VISIBLE && bg_manual.getVisibility() == View.VISIBLE){
            bg_activity_list_switch.performClick();
        }else if(bg_activity_list_switch.getVisibility() == View.VISIBLE){
            bg_activity_list_switch.performClick();
        }else if(bg_manual.getVisibility() == View.VISIBLE){
            bg_manual.performClick();
        }

        // Dismisses first so the alpha is restored. For type 1, the electronic choice opens
        // SubmitGiroActivity and the manual choice opens SubmitManualGiroActivity; each carries
        // AppGlobals.noCdaBean as "noCDABean" when non-null, and this activity then finishes. For
        // type 2, the child/sibling popup opens instead, with mode 1 for electronic and 2 for
        // manual.
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if(switch_choice.getVisibility()==View.VISIBLE){
                    if (type == 1) {
                        Intent intent = new Intent(context, SubmitGiroActivity.class);
                        NoCDABean noCDABean = AppGlobals.noCdaBean;
                        if (noCDABean != null) intent.putExtra("noCDABean", noCDABean);
                        startActivity(intent);
                        finish();
                    } else if (type == 2) {
                        showChildSiblingPopup(1);
                    }
                }else{
                    if (type == 1) {
                        Intent intent = new Intent(context, SubmitManualGiroActivity.class);
                        NoCDABean noCDABean = AppGlobals.noCdaBean;
                        if (noCDABean != null) intent.putExtra("noCDABean", noCDABean);
                        startActivity(intent);
                        finish();
                    } else if (type == 2) {
                        showChildSiblingPopup(2);
                    }
                }
            }
        });


    }

    /**
     * Second chooser, reached from the type 2 path. The incoming type picks the target activity: 1
     * opens SubmitGiroChildAndSiblingGiroActivity and 2 opens
     * SubmitManualChildAndSiblingGiroActivity. The row picked here becomes the "type" extra: 1
     * when the electronic row's tick is showing, otherwise 2.
     */
    private void showChildSiblingPopup(int type) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_mauual_child_and_sibling, null);
        final PopupWindow popup = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
            }
        });
        popup.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);

        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.7f;
        context.getWindow().setAttributes(params);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context
                        .getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            }

        });

        popup.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView tv_agree = contentView.findViewById(R.id.tv_agree);
        LinearLayout bg_activity_list_switch = contentView.findViewById(R.id.bg_activity_list_switch);
        LinearLayout bg_manual = contentView.findViewById(R.id.bg_manual);
        ImageView switch_choice = contentView.findViewById(R.id.switch_choice);
        ImageView switch_manualchoice = contentView.findViewById(R.id.switch_manualchoice);

        // Unlike showTypePopup, this popup neither preselects a row nor adjusts row visibility. A
        // confirm tap without any choice is decided by switch_choice's visibility in the layout.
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
                if(type == 1){
                    if(switch_choice.getVisibility() == View.VISIBLE){
                        Intent intent = new Intent(context, SubmitGiroChildAndSiblingGiroActivity.class);
                        // The HaveCDABean is passed under the same "noCDABean" key that initData
                        // reads its own bean from, and it is omitted when AppGlobals.haveCdaBean
                        // is null.
                        HaveCDABean haveCDABean = AppGlobals.haveCdaBean;
                        if (haveCDABean != null) intent.putExtra("noCDABean", haveCDABean);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    }else{
                        Intent intent = new Intent(context, SubmitGiroChildAndSiblingGiroActivity.class);
                        HaveCDABean haveCDABean = AppGlobals.haveCdaBean;
                        if (haveCDABean != null) intent.putExtra("noCDABean", haveCDABean);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        finish();
                    }
                }else if(type == 2){
                    if(switch_choice.getVisibility() == View.VISIBLE){
                        Intent intent = new Intent(context, SubmitManualChildAndSiblingGiroActivity.class);
                        HaveCDABean haveCDABean = AppGlobals.haveCdaBean;
                        if (haveCDABean != null) intent.putExtra("noCDABean", haveCDABean);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    }else{
                        Intent intent = new Intent(context, SubmitManualChildAndSiblingGiroActivity.class);
                        HaveCDABean haveCDABean = AppGlobals.haveCdaBean;
                        if (haveCDABean != null) intent.putExtra("noCDABean", haveCDABean);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        finish();
                    }

                }

                // Runs after finish() in every branch, because finish does not return from this
                // method. The dismiss listener then restores the window alpha.
                popup.dismiss();

            }
        });

    }

}
