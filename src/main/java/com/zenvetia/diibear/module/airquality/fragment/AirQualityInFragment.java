package com.zenvetia.diibear.module.airquality.fragment;

import android.content.Intent;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseFragment;

/**
 * The school's indoor air reading: the index, its level, PM2.5 and the time of the reading. The
 * level is broadcast as com.zenvetia.diibear.getlevelin with the extra weather_in, so AirActivity
 * colours its cursor.
 */
public class AirQualityInFragment extends BaseFragment {

    /** "in" or "out": the reading asked for, and the suffix of the broadcast and its extra. */
    protected String position() {
        return "in";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_quality;
    }

    @Override
    protected void initData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("position", position());
        HttpClient.get("/api/air_quality/", params, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String response) {
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                return json.get("status").getAsInt() == 1 ? json.getAsJsonObject("data") : null;
            }

            @Override
            public void onSuccess(JsonObject reading) {
                if (reading == null || getView() == null) {
                    return;
                }
                String level = reading.get("level").getAsString();
                ((TextView) getView().findViewById(R.id.tv_air_value)).setText(reading.get("aqi").getAsString());
                ((TextView) getView().findViewById(R.id.tv_air_level)).setText(level);
                ((TextView) getView().findViewById(R.id.tv_air_pm25)).setText(getString(R.string.air_pm25, reading.get("pm25").getAsString()));
                ((TextView) getView().findViewById(R.id.tv_air_update)).setText(getString(R.string.air_update, reading.get("update_time").getAsString()));
                context.sendBroadcast(new Intent("com.zenvetia.diibear.getlevel" + position())
                        .setPackage(context.getPackageName())
                        .putExtra("weather_" + position(), level));
            }
        });
    }
}
