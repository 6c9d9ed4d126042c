/*
 * Starts one upload request per RecordUploadPhoto in the intent extra, sending its uuid and local
 * path as form fields. onSuccess and onError both call done. done posts an UploadedFile with the
 * record's batch id, the file name and the url, then lowers the shared pending count. The service
 * stops itself when the count reaches zero. A reply whose status is not 1 parses to a null url, so
 * it reports like an error.
 */
package com.zenvetia.diibear.module.newsurvey.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.collection.ArrayMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.study_tour.service.UploadedFile;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads the images of a survey's attachment questions, the "uploadRecordPhotoList" extra, one
 * request each, and posts one UploadedFile per image on the EventBus (its address null when the
 * upload failed). Stops once every image has reported.
 */
public class SurveyUploadService extends Service {
    /**
     * Counts uploads not yet reported across all start commands. For example, a start with 3
     * images and then one with 2 gives 5, and the service stops after the fifth report.
     */
    private int pending;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<RecordUploadPhoto> records = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
        // The whole batch is added before any request starts, so even a callback that ran during
        // the loop could not bring the count to zero early.
        pending += records.size();
        for (final RecordUploadPhoto record : records) {
            ArrayMap<String, String> form = new ArrayMap<>();
            form.put("uuid", record.getUuid());
            form.put("file", record.getPhotoUri());
            // The name is the last part of the local path; "dir/img_01.jpg" gives "img_01.jpg".
            final String name = new File(record.getPhotoUri()).getName();
            HttpClient.post("/api/new_app_survey/upload_file/", form, this, new HttpClient.ResponseCallback<String>() {
                @Override
                public String parseResponse(String response) {
                    JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                    // Status 1 yields the returned file_url. Any other status yields null, and
                    // onSuccess then posts a null url.
                    return json.get("status").getAsInt() == 1 ? json.get("file_url").getAsString() : null;
                }

                @Override
                public void onSuccess(String url) {
                    done(new UploadedFile(record.getBatchId(), name, url));
                }

                @Override
                public void onError(String message) {
                    done(new UploadedFile(record.getBatchId(), name, null));
                }
            });
        }
        // An empty list would never reach done, so the service stops here when nothing is pending.
        if (pending == 0) {
            stopSelf();
        }
        // START_NOT_STICKY means the system does not restart the service after killing it, so
        // unfinished uploads are not retried.
        return START_NOT_STICKY;
    }

    private void done(UploadedFile file) {
        EventBus.getDefault().post(file);
        // The decrement runs before the check, so the last report stops the service.
        if (--pending == 0) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
