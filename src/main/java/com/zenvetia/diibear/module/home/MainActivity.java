/*
 * Lists the top-level screens by their label strings; a tap opens the screen at the same index.
 * LABELS and SCREENS must stay the same length and order. A LogoutEvent closes the activity.
 */
package com.zenvetia.diibear.module.home;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.LogoutEvent;
import com.zenvetia.diibear.module.airquality.AirActivity;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.financenew.MutiChildFinanceActivity;
import com.zenvetia.diibear.module.home.attendance_confirm.MyAttendanceConfirmActivity;
import com.zenvetia.diibear.module.newsurvey.NewSurveyListActivity;
import com.zenvetia.diibear.module.portfolio.PortfolioListActivity;
import com.zenvetia.diibear.module.profile.ProfilePicUpActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;

/**
 * The home: one entry for each top-level screen, in the order of LABELS.
 */
public class MainActivity extends BaseActivity {

    /** Each entry's label and the screen it opens. */
    private static final int[] LABELS = {R.string.home_air_quality, R.string.home_profile, R.string.home_finance,
            R.string.home_surveys, R.string.home_attendance, R.string.home_portfolio};
    /**
     * Parallel to LABELS: index i opens SCREENS[i], e.g. the third entry, home_finance, opens
     * MutiChildFinanceActivity.
     */
    private static final Class<?>[] SCREENS = {AirActivity.class, ProfilePicUpActivity.class,
            MutiChildFinanceActivity.class, NewSurveyListActivity.class, MyAttendanceConfirmActivity.class,
            PortfolioListActivity.class};

    @BindView(R.id.list_home)
    ListView listHome;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Labels are resolved from string resources at run time, so they follow the device
        // language.
        String[] labels = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = getString(LABELS[i]);
        }
        listHome.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        // The list position indexes SCREENS directly, with no other mapping.
        listHome.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, SCREENS[position])));
    }

    /** A logout closes the signed-out guardian's home. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Closes this activity on the main thread when a LogoutEvent arrives.
        finish();
    }
}
