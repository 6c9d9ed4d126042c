package com.zenvetia.diibear.module.finance;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.MoneyFormatUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.QrCodeUtil;

/**
 * A PayNow payment (DBS, OCBC or UOB): the QR code to scan in the bank's app and the amount, from
 * the credentials in the "ocbcPay" extra. Amounts are in cents.
 */
public class DBSActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paynow;
    }

    @Override
    protected void initData() {
        OcbcPay.DataBean data = (OcbcPay.DataBean) getIntent().getSerializableExtra("ocbcPay");
        ((TextView) findViewById(R.id.tv_amount)).setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(data.getAmount() / 100.0));
        ((TextView) findViewById(R.id.tv_description)).setText(data.getDescription());
        int size = getResources().getDimensionPixelSize(R.dimen.qr_code_large_size);
        Bitmap qr = QrCodeUtil.createQrCode(data.getQr_code(), size, size, Color.BLACK, Color.BLACK, Color.BLACK, true, null);
        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(qr);
    }
}
