package com.zenvetia.diibear.module.home;

import android.webkit.WebView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;

/**
 * A web page: the address in the "url" extra, such as a bundled legal page, or the payment page in
 * "html", which comes with the payment's "infoBean".
 */
public class MainWebActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_web;
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        ((WebView) findViewById(R.id.web_view)).loadUrl(url != null ? url : getIntent().getStringExtra("html"));
    }
}
