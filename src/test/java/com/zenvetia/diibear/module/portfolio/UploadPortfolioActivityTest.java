package com.zenvetia.diibear.module.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UploadPortfolioActivityTest {

    @Test
    public void previewShowsTheDrawnPagesAndTheirGallery() throws Exception {
        Backend.start();
        // two pages drawn, as the drawing screen saves them
        for (int page = 0; page < 2; page++) {
            Files.write(new File(AppConfig.DRAW_DIR, "Draw_5p" + page + ".jpg").toPath(), new byte[]{1});
        }
        UploadPortfolioActivity preview = Robolectric.buildActivity(UploadPortfolioActivity.class,
                new Intent().putExtra("imageId", 5L).putExtra("imageCount", 2)).setup().get();

        preview.ivUpload.performClick();
        Intent gallery = Backend.nextStarted();
        ArrayList<String> images = gallery.getStringArrayListExtra("images");
        assertEquals(Arrays.asList("file://" + AppConfig.DRAW_DIR + "Draw_5p0.jpg", "file://" + AppConfig.DRAW_DIR + "Draw_5p1.jpg"), images);
        RecyclerView pages = Robolectric.buildActivity(PortfolioGalleryActivity.class, gallery).setup().get().findViewById(R.id.rv_list);
        assertEquals(2, pages.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(R.id.tv_upload).performClick();
        assertEquals(UploadPortfolioSuccessActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(R.id.tv_cancel).performClick();
        assertTrue(preview.isFinishing());
    }
}
