package com.zenvetia.diibear.module.home;

import android.webkit.WebView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;

/**
 * A web page: the address in the "url" extra, such as a bundled legal page.
 */
public class MainWebActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_web;
    }

    @Override
    protected void initData() {
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }
}
