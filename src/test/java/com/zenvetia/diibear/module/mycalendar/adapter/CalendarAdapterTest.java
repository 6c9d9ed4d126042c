/*
 * Robolectric tests for CalendarAdapter's timeline rows, built from Gson fixtures of CalendarEve.
 * A kind 1 item carries a title, a description, a date range and a coloured type; a kind 2 item
 * carries an event name, a date and start and end times. The first test reads texts and colours
 * from the title, content, badge and point views and the top connector; badge reads the badge
 * colour. The second test binds a different item into an already bound holder to check that no
 * badge or date text carries over.
 */
package com.zenvetia.diibear.module.mycalendar.adapter;

import static com.zenvetia.diibear.ListHost.json;
import static com.zenvetia.diibear.ListHost.row;
import static com.zenvetia.diibear.ListHost.shown;
import static com.zenvetia.diibear.ListHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.ListHost;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CalendarEve;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The child's calendar timeline. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    /**
     * Casts the badge background to GradientDrawable and returns its solid colour. The cast throws
     * a ClassCastException if the background is any other drawable type.
     */
    private static int badge(android.view.View row) {
        return ((GradientDrawable) row.findViewById(R.id.my_activity).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void timelineShowsAMultiDayActivityAndASingleDayEvent() {
        // Row 0 runs from 2024-05-06 08:00 to 2024-05-08 12:30, has currentTime -1 and a type
        // coloured #1A73E8. Row 1 is a single time slot on 2024-05-20 with currentTime 1.
        List<CalendarEve> events = json("["
                + "{'kind':1,'currentTime':-1,'title':'Sports week','describe':'Games every morning','date_start':'2024-05-06T08:00:00','date_end':'2024-05-08T12:30:00',"
                + " 'type':{'title':'Sports','color':'#1A73E8'}},"
                + "{'kind':2,'currentTime':1,'event_name':'Parent meeting','date':'2024-05-20','start_time':'09:00','end_time':'09:30'}]",
                new TypeToken<List<CalendarEve>>() {}.getType());
        Activity activity = ListHost.activity();
        RecyclerView list = ListHost.show(activity, new CalendarAdapter(events));

        assertEquals("Sports week", text(row(list, 0), R.id.activity_type));
        assertEquals("Games every morning", text(row(list, 0), R.id.activity_title));
        // From 05-06 to 05-08 is labelled "2 days", followed by both ends formatted as yyyy-MM-dd
        // HH:mm.
        assertEquals("2 days (2024-05-06 08:00 to 2024-05-08 12:30)", text(row(list, 0), R.id.activity_content));
        assertEquals("Sports", text(row(list, 0), R.id.my_activity));
        // The badge background takes the type's colour from the JSON.
        assertEquals(Color.parseColor("#1A73E8"), badge(row(list, 0)));
        assertEquals(Color.parseColor("#8C8C8C"), ((TextView) row(list, 0).findViewById(R.id.activity_type)).getCurrentTextColor());
        assertEquals(Color.parseColor("#B3EFCB"), ((ColorDrawable) ((ImageView) row(list, 0).findViewById(R.id.img_point)).getDrawable()).getColor());

        assertEquals("Parent meeting", text(row(list, 1), R.id.activity_type));
        // A kind 2 item has no description, so the second text is empty.
        assertEquals("", text(row(list, 1), R.id.activity_title));
        assertEquals("Task", text(row(list, 1), R.id.my_activity));
        // A time slot shows its one date with each of its two times.
        assertEquals("My time slot (2024-05-20 09:00 to 2024-05-20 09:30)", text(row(list, 1), R.id.activity_content));
        assertEquals(Color.parseColor("#4BC57C"), ((ColorDrawable) ((ImageView) row(list, 1).findViewById(R.id.img_point)).getDrawable()).getColor());
        assertEquals(Color.parseColor("#4BC47C"), badge(row(list, 1)));
        // The top connector is expected on the first row and not on the second.
        assertTrue(shown(row(list, 0), R.id.view_top));
        assertFalse(shown(row(list, 1), R.id.view_top));
    }

    @Test
    public void aRecycledRowKeepsNoBadgeOrDatesOfTheRowBefore() {
        // Row 0 has a badge and dates. Row 1 is a kind 1 item with no type and no dates, so it has
        // neither to show.
        List<CalendarEve> events = json("[{'kind':2,'currentTime':1,'event_name':'Parent meeting','date':'2024-05-20','start_time':'09:00','end_time':'09:30'},"
                + "{'kind':1,'currentTime':0,'title':'Reading week','describe':'Bring a book'}]", new TypeToken<List<CalendarEve>>() {}.getType());
        CalendarAdapter adapter = new CalendarAdapter(events);
        RecyclerView list = ListHost.show(ListHost.activity(), adapter);
        // Binds item 1 straight into the holder at position 0, the way RecyclerView reuses a
        // holder.
        adapter.onBindViewHolder((BaseViewHolder) list.findViewHolderForAdapterPosition(0), 1);

        assertEquals("Reading week", text(row(list, 0), R.id.activity_type));
        // With no type, the badge must be hidden and the content emptied instead of keeping the
        // time-slot text.
        assertFalse(shown(row(list, 0), R.id.my_activity));
        assertEquals("", text(row(list, 0), R.id.activity_content));
    }
}
