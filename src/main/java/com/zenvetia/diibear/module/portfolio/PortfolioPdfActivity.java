/*
 * Downloads the PDF at the "PortfolioUrl" extra into AppConfig.DOWNLOAD_DIR and keeps the loading
 * view up until HttpClient.download reports back. It then hands the saved file's path to
 * PdfActivity as "pdf_string_path", or shows a failure toast.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.net.Uri;

import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.view.TitleBar;

/**
 * Downloads the portfolio PDF at the "PortfolioUrl" extra into the download folder and opens it in
 * the PDF viewer.
 */
public class PortfolioPdfActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initData() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(R.string.title_portfolio);
        String url = getIntent().getStringExtra("PortfolioUrl");
        showLoading();
        // The file takes the URL's last path segment: .../files/report.pdf is saved as report.pdf.
        HttpClient.download(url, AppConfig.DOWNLOAD_DIR, Uri.parse(url).getLastPathSegment(), (success, file) -> {
            hideLoading();
            if (success) {
                startActivity(new Intent(context, PdfActivity.class).putExtra("pdf_string_path", file.getAbsolutePath()));
            } else {
                showToast(R.string.toast_download_fail);
            }
            // Finishes either way, so backing out of the viewer skips this screen.
            finish();
        });
    }
}
