package com.zenvetia.diibear.module.portfolio;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;

/**
 * Tells the guardian that the drawn portfolio pages were uploaded.
 */
public class UploadPortfolioSuccessActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_portfolio_success;
    }
}
