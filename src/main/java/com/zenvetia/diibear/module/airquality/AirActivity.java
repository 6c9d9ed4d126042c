/*
 * Shows indoor and outdoor air-quality fragments as two ViewPager pages under a title bar whose
 * two tabs and sliding cursor follow the selected page. initData registers a receiver for two
 * level broadcasts, builds the pager, tints the status bar and restores a cached cursor width. An
 * indoor level goes through cursorHandler, which sizes the cursor to the indoor tab, colours it by
 * level and caches that width per locale group. An outdoor level is only stored, and is applied
 * when page 1 is selected.
 */
package com.zenvetia.diibear.module.airquality;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.airquality.fragment.AirQualityInFragment;
import com.zenvetia.diibear.module.airquality.fragment.AirQualityOutFragment;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AirActivity extends BaseActivity {

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.tv_air_in)
    TextView tv_air_in;

    @BindView(R.id.tv_air_out)
    TextView tv_air_out;

    @BindView(R.id.titlebar)
    LinearLayout titlebar;

    @BindView(R.id.cursor)
    ImageView mCursor;

    /**
     * Index of the page the cursor sits under. onPageSelected uses it as the animation start and
     * then overwrites it, and initData reads it to decide whether to run.
     */
    private int currentPage = 0;
    private List<Fragment> fragments = null;
    int titlebarWidth;
    int tvOutWidth;
    private int cursorOffset = 0;
    private String weatherLevelIn;
    private String weatherLevelOut;
    /**
     * One preference key per locale group from isCnLocale, so a width measured in one group is
     * never applied in the other.
     */
    private String cnCacheKey="SloidCn";
    private String enCacheKey="SloidEn";

    /**
     * A stored 0 counts as no cached value and leaves the layout width. At most one branch
     * applies, since the two conditions test opposite isCnLocale results.
     */
    private void restoreCursorWidth(){
        if (isCnLocale() && PrefUtil.getInt(cnCacheKey)!=0){
            ViewGroup.LayoutParams linearParams = mCursor.getLayoutParams();
            linearParams.width=PrefUtil.getInt(cnCacheKey);
            mCursor.setLayoutParams(linearParams);
            return;
        }
        if (!isCnLocale() && PrefUtil.getInt(enCacheKey)!=0){
            ViewGroup.LayoutParams linearParams = mCursor.getLayoutParams();
            linearParams.width=PrefUtil.getInt(enCacheKey);
            mCursor.setLayoutParams(linearParams);
            return;
        }
    }

    /**
     * The list order fixes the page indexes: 0 is the indoor fragment and 1 the outdoor one. These
     * match the indexes given to MyOnClickListener and the cases in onPageSelected.
     */
    private void setupPager() {
        fragments = new ArrayList<Fragment>();
        AirQualityInFragment inFragment = new AirQualityInFragment();
        AirQualityOutFragment outFragment =new AirQualityOutFragment();
        fragments.add(inFragment);
        fragments.add(outFragment);
        FragmentPagerAdapter fragmentListAdapter = new FragmentListAdapter(
                getSupportFragmentManager(), fragments);

        pager.setAdapter(fragmentListAdapter);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new PageChangeListener());
        tv_air_in.setOnClickListener(new MyOnClickListener(0));
        tv_air_out.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * Every country other than exactly "GB" (the United Kingdom) or "US" counts as the Chinese
     * layout, including a locale with an empty country.
     */
    private boolean isCnLocale() {
        return !getResources().getConfiguration().locale.getCountry().equals("GB") &&
                !getResources().getConfiguration().locale.getCountry().equals("US");
    }

    /**
     * color is a colour resource id, not an ARGB value. setStatusBarColor takes effect only with
     * the draws-system-bar-backgrounds flag set, and nothing happens below Lollipop. Any
     * exception, such as a missing resource, is printed and swallowed so the screen still opens.
     */
    public static void applyStatusBarColor(Activity activity, int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(color));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private BroadcastReceiver levelReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored; any other action matches neither branch and
            // does nothing.
            if (intent.getAction() == null) {
                return;
            } else if (intent.getAction().equals("com.zenvetia.diibear.getlevelin")) {
                weatherLevelIn = intent.getStringExtra("weather_in");
                // Only the indoor level triggers an immediate cursor update. Message 3 is the only
                // code cursorHandler acts on, and its work runs on a later pass of the main
                // looper.
                cursorHandler.sendEmptyMessage(3);
                LogUtil.debug("mWeatherLevelIn"+weatherLevelIn);
            } else if (intent.getAction().equals("com.zenvetia.diibear.getlevelout")) {
                // Stored only; onPageSelected applies it the next time page 1 is selected.
                weatherLevelOut = intent.getStringExtra("weather_out");
                LogUtil.debug("mWeatherLevelOut"+weatherLevelOut);
            }
        }
    };
    @Override
    protected void initData() {
        // currentPage starts at 0, so the first call always proceeds; a call made while page 1 is
        // selected skips registration and setup entirely.
        if(currentPage==1){
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvetia.diibear.getlevelout");
        filter.addAction("com.zenvetia.diibear.getlevelin");
        ViewUtil.expandTouchArea(tv_air_in,50,50,10,50);
        ViewUtil.expandTouchArea(tv_air_out,50,50,50,10);
        // The registerReceiver overload that takes flags exists from API 33. RECEIVER_EXPORTED
        // lets broadcasts sent from outside the app reach this receiver; older versions use the
        // flagless call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(levelReceiver, filter,RECEIVER_EXPORTED);
        }
        else{
            registerReceiver(levelReceiver, filter);
        }
        setupPager();
        applyStatusBarColor(this, R.color.color_air_title);
        // A later message 3 replaces this restored width with a fresh measurement of tv_air_in.
        restoreCursorWidth();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_air;
    }


    @OnClick(R.id.b_back)
    void click(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(levelReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 页面变化监听器
     *
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        /**
         * Widths are read at selection time, after layout. For example, a 1080 px title bar and a
         * 300 px outdoor tab give cursorOffset 780, so going from page 0 to 1 slides the cursor
         * from x 0 to 780, and back from 780 to 0.
         */
        @Override
        public void onPageSelected(int position) {
            titlebarWidth = titlebar.getWidth();
            tvOutWidth = tv_air_out.getWidth();
            cursorOffset = titlebarWidth - tvOutWidth;
            LogUtil.debug(String.valueOf(cursorOffset));
            // The start uses currentPage before the next line overwrites it; reversing the two
            // lines would make every animation start where it ends.
            Animation animation = new TranslateAnimation(cursorOffset * currentPage, cursorOffset * position, 0, 0);
            currentPage = position;
            // A TranslateAnimation moves only the drawing, not the layout, so fillAfter is what
            // keeps the cursor under its new tab after the 300 ms slide.
            animation.setFillAfter(true);
            animation.setDuration(300);

            mCursor.startAnimation(animation);
            switch (position) {
                case 0:
                    tv_air_out.setTextColor(Color.parseColor("#a8aeb5"));
                    tv_air_in.setTextColor(Color.parseColor("#ffffff"));
                    // Level strings are tested in this order and the first match wins. A null
                    // level, or one containing none of the five substrings, leaves the cursor's
                    // previous colour.
                    if (weatherLevelIn != null) {
                        if (weatherLevelIn.contains("优")) {
                            mCursor.setBackgroundColor(Color.parseColor("#0bb884"));
                        } else if (weatherLevelIn.contains("良")) {
                            mCursor.setBackgroundColor(Color.parseColor("#f8d72f"));
                        } else if (weatherLevelIn.contains("轻度")) {
                            mCursor.setBackgroundColor(Color.parseColor("#d16a1f"));
                        } else if (weatherLevelIn.contains("中度")) {
                            mCursor.setBackgroundColor(Color.parseColor("#e95e5e"));
                        } else if (weatherLevelIn.contains("重度")) {
                            mCursor.setBackgroundColor(Color.parseColor("#ba0c0c"));
                        }
                    }
                    break;
                case 1:
                    tv_air_out.setTextColor(Color.parseColor("#ffffff"));
                    tv_air_in.setTextColor(Color.parseColor("#a8aeb5"));
                    if (weatherLevelOut != null) {
                        if (weatherLevelOut.contains("优")) {
                            mCursor.setBackgroundColor(Color.parseColor("#0bb884"));
                        } else if (weatherLevelOut.contains("良")) {
                            mCursor.setBackgroundColor(Color.parseColor("#f8d72f"));
                        } else if (weatherLevelOut.contains("轻度")) {
                            mCursor.setBackgroundColor(Color.parseColor("#d16a1f"));
                        } else if (weatherLevelOut.contains("中度")) {
                            mCursor.setBackgroundColor(Color.parseColor("#e95e5e"));
                        } else if (weatherLevelOut.contains("重度")) {
                            mCursor.setBackgroundColor(Color.parseColor("#ba0c0c"));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The no-arg Handler binds to the constructing thread's looper, here the main thread, so
     * messages run there.
     */
    Handler cursorHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                ViewGroup.LayoutParams linearParams = mCursor.getLayoutParams();
                // A width read before tv_air_in is laid out is 0, and restoreCursorWidth later
                // treats a cached 0 as nothing cached.
                linearParams.width = tv_air_in.getWidth();
                mCursor.setLayoutParams(linearParams);
                // A null level becomes an empty string, which matches no branch and leaves the
                // colour unchanged.
                String level = weatherLevelIn == null ? "" : weatherLevelIn;
                if(level.contains("优")){
                    mCursor.setBackgroundColor(Color.parseColor("#0bb884"));
                    LogUtil.debug("0000:"+tv_air_in.getWidth());}
                else if(level.contains("良")){
                    mCursor.setBackgroundColor(Color.parseColor("#f8d72f"));
                }
                else if(level.contains("轻度")){
                    mCursor.setBackgroundColor(Color.parseColor("#d16a1f"));
                }
                else if(level.contains("中度")){
                    mCursor.setBackgroundColor(Color.parseColor("#e95e5e"));
                }
                else if(level.contains("重度")){
                    mCursor.setBackgroundColor(Color.parseColor("#ba0c0c"));
                }
                // cache the measured cursor width per locale for the next launch
                if(isCnLocale()){
                    PrefUtil.putInt(cnCacheKey,tv_air_in.getWidth());
                }
                else{
                    PrefUtil.putInt(enCacheKey,tv_air_in.getWidth());
                }
            }
        }

    };

    /**
     * Clicking a tab only changes the pager item; the cursor movement and tab colours come from
     * PageChangeListener.onPageSelected.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int tabIndex = 0;
        public MyOnClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(tabIndex);
        }
    }

    /**
     * Serves the prebuilt fragments by position. It holds the same list the activity's fragments
     * field refers to, so a change made through either shows in the adapter.
     */
    private class FragmentListAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = null;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
