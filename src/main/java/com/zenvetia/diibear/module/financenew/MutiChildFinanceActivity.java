/*
 * Shows the finance screen as a three-page pager for billings, credits and refunds, switched
 * either by the tab strip or by three text buttons that also restyle themselves. initData builds
 * the tab titles first, because the pager adapter reads them for its count and labels, and then
 * sets up the pager. When started with the boolean extra "course", it copies the course list from
 * CourseHomeActivity into the static selectedCourses and rebuilds children from the students of
 * the selected courses. It then disables child selection in the title bar for a user with one
 * child and refreshes the guardian profile from the server.
 */
package com.zenvetia.diibear.module.financenew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.financenew.fragment.NewCreditsFragment;
import com.zenvetia.diibear.module.financenew.fragment.NewFinanceFragment;
import com.zenvetia.diibear.module.financenew.fragment.NewRefundFragment;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.view.FinaceAllChildrenTitleBar;
import com.zenvetia.diibear.view.PagerSlidingTabStrip;

import java.sql.SQLException;
import java.util.ArrayList;

public class MutiChildFinanceActivity extends BaseActivity {

    @BindView(R.id.tab_strip)
    PagerSlidingTabStrip tab_strip;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.title_bar)
    FinaceAllChildrenTitleBar title_bar;

    @BindView(R.id.tv_billing)
    TextView tv_billing;

    @BindView(R.id.tv_credit)
    TextView tv_credit;

    @BindView(R.id.tv_refund)
    TextView tv_refund;

    @BindView(R.id.new_tab)
    LinearLayout new_tab;

    /**
     * Rebuilt in initData from the students of selected courses; each entry carries the student's
     * avatar, id and name, and the course's enrichment id is stored through setSchoolCount.
     */
    private ArrayList<ChildBean> children = new ArrayList<>();

    /**
     * Holds three labels in pager order: billings at 0, credits at 1, refunds at 2. PageAdapter
     * and onClick both rely on this order.
     */
    private String[] tabTitles;

    /**
     * Fetches the guardian profile and copies name, contact, email and address onto
     * AppGlobals.UserManager, then persists it through the database. All of this happens in
     * parseResponse, since onSuccess does nothing. A SQLException is only printed, and the parsed
     * info is still returned.
     */
    private void loadUserProfile() {
        // %1$d needs an integral guardian id; an id of 15 gives /api/guardian/profile/15/.
        String url = String.format("/api/guardian/profile/%1$d/", AppGlobals.UserManager.getGuardianId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.UserInfo>() {
            @Override
            public void onFinish() {
            }

            @Override
            public NetworkBean.UserInfo parseResponse(String responseBody) {
                NetworkBean.UserInfo userInfo = JsonUtil.fromJson(responseBody, NetworkBean.UserInfo.class);
                AppGlobals.UserManager.setFullName(userInfo.name);
                AppGlobals.UserManager.setContact_no(userInfo.contact_no);
                AppGlobals.UserManager.setEmail(userInfo.email);
                AppGlobals.UserManager.setAddress(userInfo.address);
                try {
                    database.updateUser(AppGlobals.UserManager);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return userInfo;
            }

            @Override
            public void onSuccess(NetworkBean.UserInfo userInfo) {
            }
        });
    }

    private boolean fromCourse;

    @Override
    protected void initData() {
        super.initData();
        // Must be filled before setupViewPager, since PageAdapter.getCount reads tabTitles.length.
        tabTitles = new String[]{getResources().getString(R.string.finance_billings),
                getResources().getString(R.string.finace_pay_total_tips29), getResources().getString(R.string.finace_back)};
        setupViewPager();
        fromCourse = getIntent().getBooleanExtra("course", false);
        if (fromCourse) {
            // selectedCourses is static and only appended to here, so it keeps entries from
            // earlier calls alongside the current course list.
            selectedCourses.addAll(CourseHomeActivity.courseList);
            if (selectedCourses != null && selectedCourses.size() > 0) {
                String enrichment_name = "";
                for (CourseStuInfo item : selectedCourses) {
                    if (item.isSelected()) {//选中的话
                        // The list is cleared at each selected course, so with several selected
                        // courses children ends up holding only the students of the last one.
                        if (children.size() > 0) {
                            children.clear();
                        }
                        for (CourseStuInfo.StudentsBean student : item.getStudents()) {
                            ChildBean child = new ChildBean();
                            child.setAvatar(student.getAvatar());
                            child.setId(student.getId());
                            child.setFullname(student.getName());
                            child.setSchoolCount(item.getEnrichment_id());
                            children.add(child);
                        }
                        enrichment_name = item.getEnrichment_name();
                    }
                }
            }
            // The title shows AppGlobals.currentChild rather than an entry of children, so
            // currentChild must be set whenever the course extra is true.
            title_bar.setChildName(AppGlobals.currentChild.getFullname());
        }

        // Only exactly one child disables picking; a null or empty child list, or two or more
        // children, leave the title bar as it is.
        if (AppGlobals.UserManager != null && AppGlobals.UserManager.getChildren() != null && AppGlobals.UserManager.getChildren().size() == 1) {
            title_bar.setCanSelectChild(false);
        }

        // Runs after the views are set up; its result only updates AppGlobals.UserManager and the
        // database, not this screen's views.
        loadUserProfile();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_muti_finance;
    }

    @OnClick({R.id.tv_billing, R.id.tv_credit, R.id.tv_refund})
    void onClick(View view) {

        // Each case moves the pager to the position that matches PageAdapter (billing 0, credit 1,
        // refund 2). It gives the tapped button the choice background with color_fa text and
        // resets the other two to unchoice with color_4a. Swipes and tab-strip taps do not pass
        // through here, so they leave the buttons' styling unchanged.
        switch (view.getId()) {
            case R.id.tv_billing:
                mViewPager.setCurrentItem(0);
                tv_billing.setBackground(getResources().getDrawable(R.drawable.finace_bg_choice));
                tv_billing.setTextColor(getResources().getColor(R.color.color_fa));
                tv_credit.setBackground(getResources().getDrawable(R.drawable.finace_bg_unchoice));
                tv_credit.setTextColor(getResources().getColor(R.color.color_4a));
                tv_refund.setBackground(getResources().getDrawable(R.drawable.finace_bg_unchoice));
                tv_refund.setTextColor(getResources().getColor(R.color.color_4a));
                break;
            case R.id.tv_credit:
                mViewPager.setCurrentItem(1);
                tv_credit.setBackground(getResources().getDrawable(R.drawable.finace_bg_choice));
                tv_credit.setTextColor(getResources().getColor(R.color.color_fa));
                tv_billing.setBackground(getResources().getDrawable(R.drawable.finace_bg_unchoice));
                tv_billing.setTextColor(getResources().getColor(R.color.color_4a));
                tv_refund.setBackground(getResources().getDrawable(R.drawable.finace_bg_unchoice));
                tv_refund.setTextColor(getResources().getColor(R.color.color_4a));
                break;
            case R.id.tv_refund:
                mViewPager.setCurrentItem(2);
                tv_refund.setBackground(getResources().getDrawable(R.drawable.finace_bg_choice));
                tv_refund.setTextColor(getResources().getColor(R.color.color_fa));
                tv_billing.setBackground(getResources().getDrawable(R.drawable.finace_bg_unchoice));
                tv_billing.setTextColor(getResources().getColor(R.color.color_4a));
                tv_credit.setBackground(getResources().getDrawable(R.drawable.finace_bg_unchoice));
                tv_credit.setTextColor(getResources().getColor(R.color.color_4a));
                break;
        }
    }

    /**
     * Static, so it is shared by every instance and outlives the activity; initData fills it from
     * CourseHomeActivity.courseList.
     */
    public static ArrayList<CourseStuInfo> selectedCourses = new ArrayList<>();

    private void setupViewPager() {
        mViewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        // All three tabs stay alive, so each receives the child picked on any of them.
        mViewPager.setOffscreenPageLimit(2);
        tab_strip.setViewPager(mViewPager);
        // getDimension returns the sp16 dimension already in pixels, and the cast drops any
        // fraction; for example, 16sp at a scale of 1.5 gives 24.
        tab_strip.setTextSize((int) getResources().getDimension(R.dimen.sp16));
    }

    /**
     * Maps positions 0, 1 and 2 to the finance, credits and refund fragments and labels them from
     * tabTitles.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
         * a position, so these fields are set only for fragments created here and not for ones the
         * manager restores.
         */
        NewFinanceFragment financeFragment;
        NewCreditsFragment creditsFragment;
        NewRefundFragment refundFragment;

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    financeFragment = new NewFinanceFragment();
                    return financeFragment;
                case 1:
                    creditsFragment = new NewCreditsFragment();
                    return creditsFragment;
                case 2:
                    refundFragment = new NewRefundFragment();
                    return refundFragment;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
