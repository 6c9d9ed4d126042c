/*
 * Pages through the MomentPhotos passed in "photos", one image per page, and opens at the
 * "position" extra.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the photos of the "photos" extra (MomentPhotos) one per page, starting at "position".
 */
public class PhotoAndVideoPreviewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void initData() {
        final ArrayList<MomentPhotos> photos = getIntent().getParcelableArrayListExtra("photos");
        ViewPager pager = findViewById(R.id.vp_photos);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is the list's size, so the "photos" extra must be present.
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh ImageView that loads the photo's URL; the pager keeps
                // only nearby pages.
                ImageView image = new ImageView(context);
                ImageLoader.loadImage(context, photos.get(position).getPhoto(), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages removed by the pager are dropped from the container, matching addView in
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        // Without "position" the pager opens at the first photo.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
