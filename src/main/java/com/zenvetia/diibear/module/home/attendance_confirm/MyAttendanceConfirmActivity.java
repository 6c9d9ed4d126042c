/*
 * Shows one child's attendance summary for a month and lets the guardian sign to confirm it. On
 * opening, initData fixes the current month as the newest reachable month and may jump to a month
 * passed in the intent. loadAttendance then fetches that month and fills a progress arc, counters,
 * a per-category date list and a status block. The arrow buttons step year/month and refetch. The
 * commit button opens a signature pad, whose returned path verifyAttendance posts before the month
 * is reloaded.
 */
package com.zenvetia.diibear.module.home.attendance_confirm;

import android.content.Intent;
import android.king.signature.PaintActivity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.king.view.arcseekbar.ArcSeekBar;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.AttenanceRuleListModel;
import com.zenvetia.diibear.model.AttenanceRuleModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.attendance_confirm.adapter.AttendanceRuleAdapter;
import com.zenvetia.diibear.module.moments.MomentsByDateActivity;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;

public class MyAttendanceConfirmActivity extends BaseActivity {

    @BindView(R.id.rv_month)
    RecyclerView rvMonth;
    /**
     * The month on screen. month is zero-based (0 = January), as with Calendar, and loadAttendance
     * adds one when it builds the request.
     */
    private int year, month;
    private AttendanceRuleAdapter adapter;
    private AttenanceRuleModel attendanceRule;
    /**
     * Rows for the date list, one per non-empty category; initRecycler passes this list to the
     * adapter.
     */
    private ArrayList<AttenanceRuleListModel> ruleList = new ArrayList<>();
    @BindView(R.id.num_01)
    TextView num01;
    @BindView(R.id.num_02)
    TextView num02;
    @BindView(R.id.num_03)
    TextView num03;
    @BindView(R.id.num_04)
    TextView num04;
    @BindView(R.id.num_05)
    TextView num05;
    @BindView(R.id.num_06)
    TextView num06;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.num_and_num)
    TextView numAndNum;
    @BindView(R.id.arcSeekBar)
    ArcSeekBar arcSeekBar;
    @BindView(R.id.img_select_left)
    ImageView imgSelectLeft;
    @BindView(R.id.tv_select_date)
    CustomerTextView tvSelectDate;
    @BindView(R.id.img_select_right)
    ImageView imgSelectRight;
    /**
     * The month that was current when the screen opened. setDate sets it once, and the right arrow
     * uses it as its upper bound.
     */
    private int selectedYear, selectedMonth;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_who)
    TextView tvWho;
    @BindView(R.id.rl_3)
    RelativeLayout rl3;
    @BindView(R.id.num_07)
    TextView num07;
    @BindView(R.id.late_ll_pick)
    LinearLayout late_ll_pick;
    /**
     * Placeholder the adapter shows when a loaded month has no dated entries; initData builds it
     * once.
     */
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attendance_rule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and click handlers from the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(R.string.attendance_rule);
        titleBar.setLeftActionIcon(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setDate records today's month both as the shown month and as the fixed upper limit,
        // before any intent override.
        Calendar c = Calendar.getInstance();
        setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        updateDateLabel(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        // Inflated with a null parent because the adapter attaches it later as its empty view.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null, false);
        ImageView iv_empty = emptyView.findViewById(R.id.iv_empty);
        iv_empty.setImageResource(R.drawable.new_course_diolog_bg);
        TextView title = emptyView.findViewById(R.id.name);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.attendance_no_data));
        title.setTextColor(getResources().getColor(R.color.black));
        getResources().getStringArray(R.array.calendar_month);

        //reclycleview设置数据
        initRecycler();
        // The screen starts on the newest allowed month, so there is nothing to step forward to.
        imgSelectRight.setEnabled(false);
        boolean isConfirm = getIntent().getBooleanExtra("isConfirm", false);
        if (isConfirm) {
            // The intent month is one-based, so a value of 6 (also the default) becomes index 5.
            // The year is the first four characters of the date extra, which must be present when
            // isConfirm is set.
            month = getIntent().getIntExtra("month", 6) - 1;
            String date = getIntent().getStringExtra("date");
            year = Integer.valueOf(date.substring(0, 4));
            updateDateLabel(year, month);
            // Compares months by joining the year's digits and the zero-based month's digits into
            // one number. Equality with the starting month disables the forward arrow; any earlier
            // month enables it.
            if (Integer.parseInt("" + year + month) == Integer.parseInt("" + selectedYear + selectedMonth)) {
                imgSelectRight.setImageResource(R.drawable.attendance_right_unablle);
                imgSelectRight.setEnabled(false);
            } else {
                imgSelectRight.setImageResource(R.drawable.attendance_right_able);
                imgSelectRight.setEnabled(true);
            }
        }
        // The late pick-up row becomes visible only when the caller asks for it; otherwise it
        // keeps its layout state.
        boolean latepickup = getIntent().getBooleanExtra("latepickup", false);
        if (latepickup) {
            late_ll_pick.setVisibility(View.VISIBLE);
        }
        loadAttendance(true);
    }

    /**
     * Fetches attendance for the shown year/month and the current child, then redraws the summary.
     * The cache flag only decides whether prepareLoading runs first. hideLoading runs from the
     * callback's onFinish.
     */
    private void loadAttendance(boolean cache) {
        showLoading();
        if (cache) {
            prepareLoading();
        }
        String url = ApiConfig.BASE_URL + "/api/attendance/guardian/month/";
        StringBuffer dateSb = new StringBuffer();
        // Builds the first day of the month with a two-digit month, e.g. month index 2 gives
        // year-03-01.
        String strMonth = String.valueOf(month + 1);
        if (strMonth.length() == 1) {
            strMonth = "0" + strMonth;
        }
        dateSb.append(year).append("-").append(strMonth).append("-").append("01");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("date", dateSb.toString());
        // Without a selected child, the student parameter is left out.
        ChildBean child = AppGlobals.currentChild;
        if (child != null) {
            params.put("student", String.valueOf(child.getId()));
        }
        ArrayMap<String, String> cookieHeaders = new ArrayMap<>();
        // If reading the cookie throws, the stack trace is printed and the request goes out with
        // no Cookie header.
        try {
            cookieHeaders.put("Cookie", HttpClient.getCookie(context, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, cookieHeaders, params, context, new HttpClient.ResponseCallback<AttenanceRuleModel>() {

            @Override
            public AttenanceRuleModel parseResponse(String response) {
                // Only a body with a status key is mapped to the model. Anything else yields null,
                // which onSuccess ignores.
                JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                if (result.has("status")) {
                    return JsonUtil.fromJson(response, AttenanceRuleModel.class);
                }
                return null;
            }

            @Override
            public void onSuccess(final AttenanceRuleModel attendanceRuleModel) {
                attendanceRule = attendanceRuleModel;
                // Only a response status of 1 updates the screen. Any other status leaves the
                // previously shown month's content in place.
                if (attendanceRule != null && attendanceRule.getStatus() == 1) {
                    // ruleList is the same instance the adapter was built with. It is cleared (and the
                    // adapter told) and refilled in place, then handed back through setNewData.
                    ruleList.clear();
                    adapter.notifyDataSetChanged();
                    if (attendanceRule.getData() != null) {
                        // The arc runs from zero to the required count and animates to the actual
                        // count over 500 ms. Drag and single tap are off, so it only displays.
                        arcSeekBar.setMax(attendanceRule.getData().getNeed_att());
                        arcSeekBar.setEnabledDrag(false);//不可以拖动 滑动SeekBar进度
                        arcSeekBar.setEnabledSingle(false);
                        arcSeekBar.showAnimation(attendanceRule.getData().getReal_att(), 500);
                        // Shows the attended count enlarged in green, followed by a slash and the
                        // required count, e.g. 18/22.
                        numAndNum.setText(Html.fromHtml("<font color='#4bc47c'><big>" + attendanceRule.getData().getReal_att() + "</big></font>" + "/" + attendanceRule.getData().getNeed_att()));
                        num01.setText(String.valueOf(attendanceRule.getData().getPersonal()));
                        num02.setText(String.valueOf(attendanceRule.getData().getSick()));
                        num03.setText(String.valueOf(attendanceRule.getData().getAbsent()));
                        num07.setText(String.valueOf(attendanceRule.getData().getSign_out_late_days()));
                        //迟到
                        if (!attendanceRule.getData().getPersonal_dates().isEmpty()) {
                            ruleList.add(new AttenanceRuleListModel(getResources().getString(R.string.attendance_later_times), attendanceRule.getData().getPersonal_dates()));
                        }
                        if (!attendanceRule.getData().getSick_dates().isEmpty()) {
                            //早退
                            ruleList.add(new AttenanceRuleListModel(getResources().getString(R.string.attendance_early_times), attendanceRule.getData().getSick_dates()));
                        }
                        if (!attendanceRule.getData().getSign_out_late_dates().isEmpty()) {
                            //晚接
                            ruleList.add(new AttenanceRuleListModel(getResources().getString(R.string.attendance_late_pick_up_days), attendanceRule.getData().getSign_out_late_dates()));
                        }
                        if (!attendanceRule.getData().getAbsent_dates().isEmpty()) {
                            //旷课
                            ruleList.add(new AttenanceRuleListModel(getResources().getString(R.string.attendance_not_times), attendanceRule.getData().getAbsent_dates()));
                        }
                        //状态 0 =无记录 1 =pending 2 =confirmed
                        if (attendanceRule.getData().getStatus() == 1) {
                            rl3.setVisibility(View.VISIBLE);
                            tvHint.setVisibility(View.VISIBLE);
                            tvCommit.setVisibility(View.VISIBLE);
                            tvConfirm.setVisibility(View.GONE);
                            tvWho.setVisibility(View.GONE);
                        } else if (attendanceRule.getData().getStatus() == 2) {
                            rl3.setVisibility(View.VISIBLE);
                            tvHint.setVisibility(View.GONE);
                            tvCommit.setVisibility(View.GONE);
                            tvConfirm.setVisibility(View.VISIBLE);
                            tvWho.setVisibility(View.VISIBLE);
                            tvWho.setText(attendanceRule.getData().getVerify_by() + " " + attendanceRule.getData().getVerified_time());
                        } else if (attendanceRule.getData().getStatus() == 0) {
                            rl3.setVisibility(View.GONE);
                        }
                        adapter.setNewData(ruleList);
                        adapter.notifyDataSetChanged();

                        // The empty placeholder is attached only when no category had any dates.
                        if (ruleList != null && ruleList.isEmpty()) {
                            adapter.setEmptyView(emptyView);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * The adapter is built around ruleList itself, so later in-place edits of that list appear
     * after notifyDataSetChanged.
     */
    private void initRecycler() {
        adapter = new AttendanceRuleAdapter(R.layout.item_myattenance_rule, ruleList, context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvData.setLayoutManager(layoutManager);
        rvData.setNestedScrollingEnabled(false);
        rvData.setAdapter(adapter);
    }

    private void prepareLoading() {
    }

    /**
     * Sets both the shown month and the fixed starting month; only initData calls it.
     */
    private void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        selectedYear = year;
        selectedMonth = month;
    }

    /**
     * Opens the signature screen for an uncropped PNG. Request code 100 links its result back to
     * onActivityResult.
     */
    public void openSignaturePad() {
        Intent intent = new Intent(this, PaintActivity.class);
        intent.putExtra("crop", false);
        intent.putExtra("format", "PNG");
        startActivityForResult(intent, 100);
    }

    /**
     * File path returned by the signature screen and sent with the verify request; empty until a
     * signature comes back.
     */
    private String signaturePath="";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Only request 100 with RESULT_OK reaches here, and an empty path skips verification.
            signaturePath = data.getStringExtra("path");
            if (!TextUtils.isEmpty(signaturePath)) {
                verifyAttendance();
            }
        }
    }

    /**
     * Posts the shown month's verify id and student id, plus the signature path when it is set.
     * Does nothing if no month data has been loaded. On success the month is reloaded, so the
     * status block reflects the server's new state.
     */
    private void verifyAttendance() {
        if(attendanceRule!=null&&attendanceRule.getData()!=null) {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("verify_id", "" + attendanceRule.getData().getVerify_id());
            params.put("student", "" + attendanceRule.getData().getStudent_id());
            if(!TextUtils.isEmpty(signaturePath)){
                params.put("signature", signaturePath);
            }
            LogUtil.debug("dev params:"+params.toString());
            HttpClient.post("/api/attendance/guardian/verify/",params, this, new HttpClient.ResponseCallback<Integer>() {

                @Override
                public Integer parseResponse(String response) {
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    // Returns 1 only when status is 1. A missing status or any other value becomes
                    // 0, so onSuccess skips the reload.
                    if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                        return jsonObject.get("status").getAsInt();
                    }
                    return 0;
                }

                @Override
                public void onSuccess(Integer status) {
                    if (status > 0) {
                        loadAttendance(true);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }
            });
        }
    }

    /**
     * Shows the month as a three-letter name followed by the year. month is zero-based here, so 0
     * becomes Jan.
     */
    public void updateDateLabel(int year, int month) {
        tvSelectDate.setText(monthAbbreviation(month + 1) + " " + year);
    }

    /**
     * Takes a one-based month; any value outside 1 to 12 falls back to Jan.
     */
    private String monthAbbreviation(int monthAb) {
        if (1 == monthAb) {
            return "Jan";
        } else if (2 == monthAb) {
            return "Feb";
        } else if (3 == monthAb) {
            return "Mar";
        } else if (4 == monthAb) {
            return "Apr";
        } else if (5 == monthAb) {
            return "May";
        } else if (6 == monthAb) {
            return "Jun";
        } else if (7 == monthAb) {
            return "Jul";
        } else if (8 == monthAb) {
            return "Aug";
        } else if (9 == monthAb) {
            return "Sep";
        } else if (10 == monthAb) {
            return "Oct";
        } else if (11 == monthAb) {
            return "Nov";
        } else if (12 == monthAb) {
            return "Dec";
        } else
            return "Jan";
    }

    @OnClick({R.id.img_select_left,
            R.id.tv_select_date,
            R.id.img_select_right,
            R.id.tv_commit,
            R.id.tv_pay})
    void click(View view) {
        switch (view.getId()) {
            case R.id.img_select_left:
                // Stepping back wraps January to December of the previous year, with no lower
                // limit. The forward arrow is re-enabled because the shown month is now before the
                // starting one.
                month -= 1;
                if (month < 0) {
                    year -= 1;
                    month = 11;
                }
                updateDateLabel(year, month);
                imgSelectRight.setImageResource(R.drawable.attendance_right_able);
                imgSelectRight.setEnabled(true);
                loadAttendance(true);
                break;

            case R.id.tv_pay:
                // Opens the moments screen with the isAttendance flag set.
                Intent intent = new Intent(context, MomentsByDateActivity.class);
                intent.putExtra("isAttendance", true);
                startActivity(intent);
                break;
            case R.id.img_select_right:
                // Stepping forward wraps December to January of the next year. Reaching the
                // starting month disables the forward arrow, which is what stops navigation beyond
                // it.
                month += 1;
                if (month > 11) {
                    year += 1;
                    month = 0;
                }
                updateDateLabel(year, month);
                if (Integer.parseInt("" + year + month) == Integer.parseInt("" + selectedYear + selectedMonth)) {
                    imgSelectRight.setImageResource(R.drawable.attendance_right_unablle);
                    imgSelectRight.setEnabled(false);
                }
                loadAttendance(true);
                break;

            case R.id.tv_commit:
                // Confirmation starts with a signature; the verify request is sent only after a
                // path comes back.
                openSignaturePad();
                break;
        }
    }
}
