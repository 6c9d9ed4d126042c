/*
 * Robolectric tests for the list adapters that show pictures: announcement attachments, happening
 * and weekly-update images, the weekly-update list, and the device folder and image grid. Each
 * test builds its adapter from literal data or Gson fixtures, shows it through ListHost, and
 * checks texts and visibility. Because pictures load asynchronously, awaitImage polls until an
 * ImageView has a drawable. Where a click listener is set, the test taps a row and compares the
 * positions collected in taps. Both fields are instance fields, so each test gets its own activity
 * and an empty tap list.
 */
package com.zenvetia.diibear.module.message.adapter;

import static com.zenvetia.diibear.ListHost.IMAGE;
import static com.zenvetia.diibear.ListHost.json;
import static com.zenvetia.diibear.ListHost.row;
import static com.zenvetia.diibear.ListHost.shown;
import static com.zenvetia.diibear.ListHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.ListHost;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.ImageGroup;
import com.zenvetia.diibear.model.WeeklyUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The announcement, happening, weekly-update and local-image lists. */
@RunWith(RobolectricTestRunner.class)
public class ImageListPartsTest {
    private final Activity activity = ListHost.activity();
    private final List<Integer> taps = new ArrayList<>();

    /**
     * Finds the ImageView once and polls Backend.await until it holds a drawable. Asserting right
     * after show would run before the asynchronous load finishes.
     */
    private static void awaitImage(RecyclerView list, int position, int id) throws InterruptedException {
        ImageView image = row(list, position).findViewById(id);
        Backend.await(() -> image.getDrawable() != null);
    }

    @Test
    public void announcementShowsFilesByTypeAndImagesAsPictures() throws Exception {
        // One PDF attachment and one image attachment named "photo". The PDF row is expected to
        // show its name and a PDF label with no picture, and the image row the reverse.
        Common announcement = json("{'attachments':[{'name':'Menu.pdf','url':'http://s/Menu.pdf'},{'name':'photo','url':'" + IMAGE + "'}]}", Common.class);
        AnnFileDetailAdapter adapter = new AnnFileDetailAdapter(activity, announcement.getAttachments());
        adapter.setItemClickListener((view, position) -> taps.add(position));
        RecyclerView list = ListHost.show(activity, adapter);

        assertEquals("Menu.pdf", text(row(list, 0), R.id.tv_attachment_name));
        assertEquals("PDF", text(row(list, 0), R.id.tv_attachment_file));
        assertFalse(shown(row(list, 0), R.id.iv_pic));
        assertFalse(shown(row(list, 1), R.id.tv_attachment_name));
        awaitImage(list, 1, R.id.iv_pic);
        row(list, 1).performClick();
        // Only the image row is tapped, so the list holds just its position 1.
        assertEquals(Arrays.asList(1), taps);
    }

    @Test
    public void happeningImagesLoadAndReportTheirTap() throws Exception {
        // The adapter takes a plain array of image URLs. Row 1 is both awaited and tapped.
        HappeningDetailAdapter adapter = new HappeningDetailAdapter(activity, new String[]{IMAGE, IMAGE});
        adapter.setItemClickListener((view, position) -> taps.add(position));
        RecyclerView list = ListHost.show(activity, adapter);
        awaitImage(list, 1, R.id.iv_happening_img);
        row(list, 1).performClick();
        assertEquals(Arrays.asList(1), taps);
    }

    @Test
    public void weeklyUpdateImagesLoadAndReportTheirTap() throws Exception {
        WeeklyUpdateDetailAdapter adapter = new WeeklyUpdateDetailAdapter(activity, new String[]{IMAGE});
        adapter.setItemClickListener((view, position) -> taps.add(position));
        RecyclerView list = ListHost.show(activity, adapter);
        awaitImage(list, 0, R.id.iv_weekly_update_img);
        row(list, 0).performClick();
        assertEquals(Arrays.asList(0), taps);
    }

    @Test
    public void weeklyUpdatesShowTitleDayAndPublisher() throws Exception {
        // Week 18 has a full ISO timestamp and an image. Week 19 has a bare date and a submit_by
        // made only of spaces, which is expected to fall back to "The school".
        ArrayList<WeeklyUpdate> updates = json("[{'title':'Week 18','share_date':'2024-05-03T09:00:00Z','submit_by':'Ms Lim','first_url':'" + IMAGE + "'},"
                + "{'title':'Week 19','share_date':'2024-05-10','submit_by':'  '}]", new TypeToken<ArrayList<WeeklyUpdate>>() {}.getType());
        WeeklyUpdateAdapter adapter = new WeeklyUpdateAdapter(activity, updates);
        adapter.setItemClickListener((view, position) -> taps.add(position));
        RecyclerView list = ListHost.show(activity, adapter);

        assertEquals("Week 18", text(row(list, 0), R.id.tv_weekly_update_title));
        // Only the date part of 2024-05-03T09:00:00Z is shown.
        assertEquals("2024-05-03", text(row(list, 0), R.id.tv_time));
        assertEquals("Ms Lim", text(row(list, 0), R.id.tv_name));
        assertEquals("The school", text(row(list, 1), R.id.tv_name));
        awaitImage(list, 0, R.id.iv_content_img);
        row(list, 1).performClick();
        assertEquals(Arrays.asList(1), taps);
    }

    @Test
    public void aWeeklyUpdateWithoutAvatarShowsTheDefaultOneInARecycledRow() throws Exception {
        // Only Week 18 has an avatar URL, so binding Week 19 into the same holder must bring back
        // the default avatar.
        ArrayList<WeeklyUpdate> updates = json("[{'title':'Week 18','submit_by':'Ms Lim','submit_by_url':'" + IMAGE + "'},"
                + "{'title':'Week 19','submit_by':'Mr Tan'}]", new TypeToken<ArrayList<WeeklyUpdate>>() {}.getType());
        WeeklyUpdateAdapter adapter = new WeeklyUpdateAdapter(activity, updates);
        RecyclerView list = ListHost.show(activity, adapter);
        ImageView avatar = row(list, 0).findViewById(R.id.iv_avatar);
        // Waits until the loaded avatar has replaced the default drawable. Without this wait, the
        // default could still be showing and the later assertion would prove nothing.
        Backend.await(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.diibear_avatar);

        // Binds item 1 into the holder that shows item 0, the way RecyclerView reuses a holder.
        adapter.onBindViewHolder((WeeklyUpdateAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0), 1);
        assertEquals(R.drawable.diibear_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void folderAndImageGridShowTheDevicesPictures() throws Exception {
        // One folder named Camera, with the image as its cover and a count of 12. The count is
        // expected to show as the text "12".
        RecyclerView folders = ListHost.show(activity, new FolderAdapter(activity,
                new ArrayList<>(Arrays.asList(new ImageGroup("Camera", IMAGE, 12)))));
        assertEquals("Camera", text(row(folders, 0), R.id.tv_group_name));
        assertEquals("12", text(row(folders, 0), R.id.tv_group_count));
        awaitImage(folders, 0, R.id.iv_goup);

        RecyclerView grid = ListHost.show(activity, new ImageAdapter(activity, new ArrayList<>(Arrays.asList(IMAGE, IMAGE))));
        // Both grid items are expected to be laid out as children before the second image is
        // awaited.
        assertEquals(2, grid.getChildCount());
        awaitImage(grid, 1, R.id.iv_item_image);
    }
}
