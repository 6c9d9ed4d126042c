/*
 * Tests the monthly attendance confirmation screen against the backend server. open() builds it
 * with the given extras and waits until the count text holds "/", meaning the month's numbers are
 * shown. The first test checks the counts and the arc bar, signs through PaintActivity and feeds
 * that result back by hand, then checks the stored month. The others open the by-date record list
 * and step between months, where the right arrow is disabled on the current month.
 */
package com.zenvetia.diibear.module.home.attendance_confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.king.signature.PaintActivity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.moments.MomentsByDateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.YearMonth;
import java.util.Locale;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyAttendanceConfirmActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
    }

    /**
     * Casts the view to TextView, so an id of any other kind of view throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MyAttendanceConfirmActivity open(Intent intent) throws Exception {
        MyAttendanceConfirmActivity screen = Robolectric.buildActivity(MyAttendanceConfirmActivity.class, intent).setup().get();
        Backend.await(() -> text(screen, R.id.num_and_num).contains("/"));
        return screen;
    }

    /**
     * Formats a month like the screen's date label: YearMonth 2026-11 gives "Nov 2026" with the US
     * short month name.
     */
    private static String label(YearMonth month) {
        return month.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, Locale.US) + " " + month.getYear();
    }

    @Test
    public void showsTheMonthAndConfirmsItWithASignature() throws Exception {
        // isConfirm with month 11 and date 2026-11-01 selects November 2026; the month request
        // must carry that date and student=11.
        MyAttendanceConfirmActivity screen = open(new Intent().putExtra("isConfirm", true)
                .putExtra("month", 11).putExtra("date", "2026-11-01"));
        assertEquals("Nov 2026", text(screen, R.id.tv_select_date));
        assertEquals("17/20", text(screen, R.id.num_and_num));
        assertEquals("2", text(screen, R.id.num_01));
        assertEquals("1", text(screen, R.id.num_02));
        assertEquals("3", text(screen, R.id.num_03));
        // The bar's maximum equals the total of 20. Its progress of 17 appears only after the
        // looper has advanced 600 ms.
        assertEquals(20, screen.arcSeekBar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(17, screen.arcSeekBar.getProgress());
        assertEquals(4, screen.rvData.getAdapter().getItemCount());
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("GET /api/attendance/guardian/month/")
                && r.contains("date=2026-11-01") && r.contains("student=11")));
        assertEquals(View.VISIBLE, screen.tvCommit.getVisibility());

        screen.tvCommit.performClick();
        Intent pad = Backend.nextStarted();
        assertEquals(PaintActivity.class.getName(), pad.getComponent().getClassName());
        assertEquals("PNG", pad.getStringExtra("format"));
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, pad).setup().get();
        // One touch at (5, 5) puts something on the pad before button1 saves it as PNG.
        long now = SystemClock.uptimeMillis();
        paint.findViewById(android.R.id.edit).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        paint.findViewById(android.R.id.button1).performClick();
        // Activities built separately by Robolectric do not pass results to each other, so the
        // pad's result is handed to the screen with the original request Intent.
        shadowOf(screen).receiveResult(pad, shadowOf(paint).getResultCode(), shadowOf(paint).getResultIntent());

        // After the signature upload the confirm view replaces the commit button. Seed month 1
        // must then hold status 2 and the stored file name signature_502.png.
        Backend.await(() -> screen.tvConfirm.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.tvCommit.getVisibility());
        assertTrue(text(screen, R.id.tv_who).startsWith("Alex Tan 20"));
        JsonObject month = server.data.getAsJsonArray("attendance_months").get(1).getAsJsonObject();
        assertEquals(2, month.get("status").getAsInt());
        assertEquals("signature_502.png", month.get("signature").getAsString());
    }

    @Test
    public void attendanceByDateListsTheChildsRecords() throws Exception {
        // With no extras the screen opens the current month. tv_pay leads to MomentsByDateActivity
        // with isAttendance set, listing 11 records; each item joins the date and status with two
        // spaces.
        MyAttendanceConfirmActivity screen = open(new Intent());
        screen.findViewById(R.id.tv_pay).performClick();
        Intent byDate = Backend.nextStarted();
        assertTrue(byDate.getBooleanExtra("isAttendance", false));
        ListView list = Robolectric.buildActivity(MomentsByDateActivity.class, byDate).setup().get().findViewById(R.id.lv_records);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("2026-11-26  Absent", list.getAdapter().getItem(0));
    }

    @Test
    public void monthsStepBackButNeverPastTheStart() throws Exception {
        // The current month is captured before opening; on it the right arrow must be disabled.
        YearMonth now = YearMonth.now();
        MyAttendanceConfirmActivity screen = open(new Intent());
        assertEquals(label(now), text(screen, R.id.tv_select_date));
        assertFalse(screen.imgSelectRight.isEnabled());

        screen.imgSelectLeft.performClick();
        // YearMonth prints as year-month, so for 2026-03 the awaited date is "2026-03-01". Only
        // the newest request is checked.
        Backend.await(() -> server.received.get(server.received.size() - 1).contains("date=" + now.minusMonths(1) + "-01"));
        assertEquals(label(now.minusMonths(1)), text(screen, R.id.tv_select_date));
        assertTrue(screen.imgSelectRight.isEnabled());

        // Idling lets the previous month's answer finish its screen updates before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        screen.imgSelectRight.performClick();
        Backend.await(() -> server.received.get(server.received.size() - 1).contains("date=" + now + "-01"));
        assertEquals(label(now), text(screen, R.id.tv_select_date));
        assertFalse(screen.imgSelectRight.isEnabled());

        // January steps back into December of the year before.
        MyAttendanceConfirmActivity january = open(new Intent().putExtra("isConfirm", true)
                .putExtra("month", 1).putExtra("date", "2026-01-01"));
        assertTrue(january.imgSelectRight.isEnabled());
        january.imgSelectLeft.performClick();
        // Stepping back from 2026-01 must request 2025-12-01 and show "Dec 2025".
        Backend.await(() -> server.received.get(server.received.size() - 1).contains("date=2025-12-01"));
        assertEquals("Dec 2025", text(january, R.id.tv_select_date));
        // The answer lands here, not in the next test.
        Backend.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
