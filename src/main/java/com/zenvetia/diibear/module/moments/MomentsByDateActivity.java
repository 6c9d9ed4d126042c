/*
 * Fetches up to 100 attendance records for AppGlobals.currentChild. Each record whose kind is one
 * of four known kinds becomes a "date  label" string, and the strings show in a plain ListView.
 * Parsing happens in parseResponse, and onSuccess only sets the adapter. Rows keep the order of
 * the reply's results array.
 */
package com.zenvetia.diibear.module.moments;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.collection.ArrayMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;

import java.util.ArrayList;

/**
 * The current child's attendance records by date, newest first: each day the child came late,
 * left early, was picked up late or was absent. Opened from the attendance month with
 * "isAttendance".
 */
public class MomentsByDateActivity extends BaseActivity {
    /**
     * KINDS and LABELS are parallel: the kind at index i is shown with the label at index i, so
     * the two arrays must keep the same length and order. For example, "sick" is index 1 and shows
     * attendance_early_times.
     */
    private static final String[] KINDS = {"personal", "sick", "sign_out_late", "absent"};
    private static final int[] LABELS = {R.string.attendance_later_times, R.string.attendance_early_times,
            R.string.attendance_late_pick_up_days, R.string.attendance_not_times};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moments_by_date;
    }

    @Override
    protected void initData() {
        final ListView list = findViewById(R.id.lv_records);
        ArrayMap<String, String> params = new ArrayMap<>();
        // A current child must be set before this screen opens, because its id is read here.
        params.put("student", String.valueOf(AppGlobals.currentChild.getId()));
        params.put("size", "100");
        HttpClient.get("/api/attendance/guardian/records/", params, this, new HttpClient.ResponseCallback<ArrayList<String>>() {
            @Override
            public ArrayList<String> parseResponse(String response) {
                ArrayList<String> rows = new ArrayList<>();
                for (JsonElement element : JsonParser.parseString(response).getAsJsonObject().getAsJsonArray("results")) {
                    JsonObject record = element.getAsJsonObject();
                    String kind = record.get("kind").getAsString();
                    // A record of any other kind is dropped. Since the kinds are distinct, a
                    // record adds at most one row: its date, two spaces, then the label.
                    for (int i = 0; i < KINDS.length; i++) {
                        if (KINDS[i].equals(kind)) {
                            rows.add(record.get("date").getAsString() + "  " + getString(LABELS[i]));
                        }
                    }
                }
                return rows;
            }

            @Override
            public void onSuccess(ArrayList<String> rows) {
                // simple_list_item_1 shows each string as a single text line.
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onError(String message) {
                // On error only the message shows, and the list stays without an adapter.
                showToast(message);
            }
        });
    }
}
