/*
 * Shows the app's name with its installed version name and code.
 */
package com.zenvetia.diibear.module.home;

import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.AppInfoUtil;

/**
 * About the app: its name and the installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * Formats the about_version string with the name, version name and version code, in that
     * order.
     */
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_about)).setText(getString(R.string.about_version, getString(R.string.app_name),
                AppInfoUtil.getVersionName(this), AppInfoUtil.getVersionCode(this)));
    }
}
