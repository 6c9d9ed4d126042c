/*
 * Opens the air quality screen while signed in and checks that its two pages fill from the
 * backend. It then checks that the outdoor tab moves the pager and recolours the cursor, and that
 * back finishes the screen.
 */
package com.zenvetia.diibear.module.airquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.signIn();
    }

    @Test
    public void showsIndoorThenOutdoorReadingAndCursorFollowsLevel() throws Exception {
        AirActivity activity = Robolectric.buildActivity(AirActivity.class).setup().get();
        // Waits until both pages show their values, with page 0 and page 1 taken in the fragment
        // manager's order; the level label and cursor colour are then those of page 0's reading.
        Backend.await(() -> "32".equals(text(activity, 0)) && "78".equals(text(activity, 1)));
        assertEquals("优", level(activity, 0));
        assertEquals(Color.parseColor("#0bb884"), ((ColorDrawable) activity.mCursor.getBackground()).getColor());

        activity.tv_air_out.performClick();
        Backend.await(() -> "78".equals(text(activity, 1)));
        assertEquals(1, activity.pager.getCurrentItem());
        // After the click, the cursor takes the colour that goes with page 1's reading, which
        // differs from page 0's.
        assertEquals(Color.parseColor("#f8d72f"), ((ColorDrawable) activity.mCursor.getBackground()).getColor());

        activity.findViewById(R.id.b_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String text(AirActivity activity, int page) {
        return page(activity, page, R.id.tv_air_value);
    }

    private static String level(AirActivity activity, int page) {
        return page(activity, page, R.id.tv_air_level);
    }

    private static String page(AirActivity activity, int page, int id) {
        android.view.View view = activity.getSupportFragmentManager().getFragments().get(page).getView();
        // Returns null while a fragment has no view yet, so await keeps polling instead of
        // throwing.
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }
}
