/*
 * Opens the file named by the extra and puts its file name in the title bar. Each page is rendered
 * through PdfRenderer into a white bitmap as wide as the screen, and one ImageView per page is
 * added to ll_pages. All pages are rendered up front in initData. An IO or runtime error shows a
 * toast and keeps the pages already added.
 */
package com.zenvetia.diibear.module.message;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.io.IOException;

/**
 * Shows a downloaded PDF, the file at the "pdf_string_path" extra, one page under the other.
 */
public class PdfActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initData() {
        File file = new File(getIntent().getStringExtra("pdf_string_path"));
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(file.getName());
        LinearLayout pages = findViewById(R.id.ll_pages);
        int width = getResources().getDisplayMetrics().widthPixels;
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // try-with-resources closes each page before the next one opens, since PdfRenderer
                // allows only one open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio in integer math. For example, a
                    // 612×792 page on a 1080-pixel screen gives 1080*792/612 = 1397 after
                    // truncation.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // The page is drawn over this fill, so areas the PDF leaves transparent show
                    // as white.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (IOException | RuntimeException e) {
            showToast(R.string.toast_unable_to_open_file);
        }
    }
}
