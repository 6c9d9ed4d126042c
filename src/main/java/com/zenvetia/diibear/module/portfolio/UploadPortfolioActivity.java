/*
 * Previews a set of locally drawn page images and offers to view them all, cancel, or go to an
 * upload success screen. The intent supplies imageId and imageCount. Page i is the file
 * Draw_<imageId>p<i>.jpg in the drawing folder, so imageId 5 with imageCount 2 gives Draw_5p0.jpg
 * and Draw_5p1.jpg. Only page 0 is shown here, and the full list of file URIs goes to the gallery
 * when the preview is tapped.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.ImageLoader;

import java.util.ArrayList;

public class UploadPortfolioActivity extends BaseActivity {
    @BindView(R.id.iv_upload)
    ImageView ivUpload;
    long imageId;
    int imageCount;
    ArrayList<String> imageUrls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_portfolio;
    }


    @Override
    protected void initData() {
        // Both extras default to 0 when missing, and then imageUrls stays empty while the preview
        // still tries page 0.
        imageId = getIntent().getLongExtra("imageId", 0L);
        imageCount = getIntent().getIntExtra("imageCount", 0);

        final String currentimgpath = "Draw_"  + imageId + "p0.jpg";
        String currentUri = Uri.parse(AppConfig.DRAW_DIR + currentimgpath).toString();
        ImageLoader.loadImage(this, currentUri, ivUpload);

        imageUrls = new ArrayList<>();
        for(int i = 0; i < imageCount; i++) {
            final String imgPath = "Draw_"  + imageId + "p" + i + ".jpg";
            String itemUri = Uri.parse(AppConfig.DRAW_DIR + imgPath).toString();
            imageUrls.add("file://" + itemUri);
        }
    }
    @OnClick({R.id.iv_upload, R.id.tv_cancel, R.id.tv_upload})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_upload:
                Intent showAll = new Intent(this, PortfolioGalleryActivity.class);
                showAll.putStringArrayListExtra("images", imageUrls);
                startActivity(showAll);
                break;
            case R.id.tv_cancel:
                this.finish();
                break;
            case R.id.tv_upload:
                // The upload button only opens the success screen; nothing in this class sends the
                // images anywhere.
                startActivity(new Intent(this, UploadPortfolioSuccessActivity.class));
                break;
        }
    }
}
