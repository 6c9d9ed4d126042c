/*
 * Shows the image addresses of the "images" string-list extra in a two-column grid, reusing
 * ResourcePdfAdapter with the PDF page item layout.
 */
package com.zenvetia.diibear.module.portfolio;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.adapter.ResourcePdfAdapter;
import com.zenvetia.diibear.view.TitleBar;

/**
 * All the pages of the "images" extra, two to a row.
 */
public class PortfolioGalleryActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initData() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(R.string.title_portfolio);
        RecyclerView list = findViewById(R.id.rv_list);
        // Two spans put two items in a row: seven images fill four rows, the last one half full.
        list.setLayoutManager(new GridLayoutManager(context, 2));
        list.setAdapter(new ResourcePdfAdapter(R.layout.item_resource_pdf_image,
                getIntent().getStringArrayListExtra("images"), context));
    }
}
