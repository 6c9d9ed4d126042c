/*
 * Pages through the photo URLs in "schoolDetailPhotos" and keeps the title at "n / total". With
 * "showDownload", the photo on screen can be saved. The download button reads the pager's current
 * item, so it always saves the page on screen.
 */
package com.zenvetia.diibear.module.home;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.ImageLoader;
import com.zenvetia.diibear.view.TitleBar;

/**
 * A photo viewer: the "schoolDetailPhotos" one per page, opened at "position", the title saying
 * which of how many is shown. With "showDownload" the shown photo can be saved to the download
 * folder.
 */
public class SchoolDetailPhotoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_detail_photo;
    }

    @Override
    protected void initData() {
        final String[] photos = getIntent().getStringArrayExtra("schoolDetailPhotos");
        final TitleBar titleBar = findViewById(R.id.title_bar);
        final ViewPager pager = findViewById(R.id.vp_photos);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is the array's length, so the extra must be present.
                return photos.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                ImageLoader.loadImage(context, photos[position], image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The title counts from one, e.g. page index 2 of 10 shows "3 / 10".
                titleBar.setTitle((position + 1) + " / " + photos.length);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // Set here as well, because no page change fires when the start page is already the
        // current one, e.g. position 0.
        titleBar.setTitle((position + 1) + " / " + photos.length);

        View download = findViewById(R.id.iv_download);
        // The button is hidden unless the caller asks for it.
        download.setVisibility(getIntent().getBooleanExtra("showDownload", false) ? View.VISIBLE : View.GONE);
        download.setOnClickListener(v -> {
            // Takes the URL of the page on screen when the button is tapped.
            String url = photos[pager.getCurrentItem()];
            showLoading();
            // The file keeps the URL's last path segment as its name, e.g. ".../photos/a.jpg" is
            // saved as "a.jpg".
            HttpClient.download(url, AppConfig.DOWNLOAD_DIR, Uri.parse(url).getLastPathSegment(), (success, file) -> {
                // The loading state ends on both outcomes, and the toast tells which.
                hideLoading();
                showToast(success ? R.string.download_success : R.string.toast_download_fail);
            });
        });
    }
}
