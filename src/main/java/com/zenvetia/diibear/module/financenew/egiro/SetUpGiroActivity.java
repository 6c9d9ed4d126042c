package com.zenvetia.diibear.module.financenew.egiro;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.model.giro.IsUseGIRO;
import com.zenvetia.diibear.module.base.BaseActivity;

/**
 * GIRO set-up for one child: its eGIRO and manual GIRO arrangements without and with a CDA
 * account. The child comes in "childbean" (else the current child) and becomes the current child;
 * "isusegiro" carries the school's GIRO settings and "ismore" marks a child picked from the list.
 */
public class SetUpGiroActivity extends BaseActivity {
    LinearLayout has_cda;
    TextView no_fill;
    TextView tv_finance_middle;
    TextView refund;
    TextView btn_reset_password;
    ImageView is_add_iv;
    TextView nocda_fill;
    TextView tv_cdafinance_middle;
    TextView cdarefund;
    TextView btn_cdareset_password;
    ImageView is_cda_iv;

    private IsUseGIRO giroSettings;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_up_giro;
    }

    @Override
    protected void initData() {
        ChildBean child = getIntent().getParcelableExtra("childbean");
        if (child != null) {
            AppGlobals.currentChild = child;
        }
        giroSettings = (IsUseGIRO) getIntent().getSerializableExtra("isusegiro");
        if (giroSettings == null) {
            giroSettings = AppGlobals.isUseGiro;
        }
        setTitle(AppGlobals.currentChild.getFullname());
    }

    void click(View v) {
    }
}
