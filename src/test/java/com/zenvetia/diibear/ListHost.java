package com.zenvetia.diibear;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.util.JsonUtil;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Type;

/**
 * Hosts a list part as a screen would: a plain activity showing a RecyclerView with the part as
 * its adapter, laid out tall enough for every row.
 */
public final class ListHost {
    /** A real image on disk, for parts that load an image address. */
    public static final String IMAGE = new File("src/main/res/drawable/diibear_avatar.png").getAbsolutePath();

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        return list;
    }

    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
    }

    /** The row at position; the list is laid out again first, as a window pass may have shrunk it. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static <T> T json(String json, Type type) {
        return JsonUtil.fromJson(json.replace('\'', '"'), type);
    }
}
