/*
 * Relays download progress into the activity's progress dialog in kilobytes. When the download
 * completes or fails, it resets that dialog and the activity's downloading flag on the main
 * thread. It then hands the finished file to the callback, or shows a failure toast.
 */
package com.zenvetia.diibear.module.newsurvey;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.ToastUtil;

import java.io.File;

class DownloadProgressListener implements HttpClient.ProgressListener {
    final NewSurveyTeacherDetailActivity activity;

    final FileDownloader.DownloadCallback callback;

    final String dir;

    final String fileName;

    DownloadProgressListener(NewSurveyTeacherDetailActivity activity, FileDownloader.DownloadCallback callback, String dir, String fileName) {
        this.activity = activity;
        this.callback = callback;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes, double downloadSpeed, boolean done) {
        // Bytes become whole kilobytes for the dialog's kb number format; e.g. 2,560,000 of
        // 5,120,000 bytes shows as 2500 of 5000.
        activity.progressDialog.setMax((int) totalBytes / 1024);
        activity.progressDialog.setProgress((int) currentBytes / 1024);
        if (done) {
            // View.post moves the reset onto the main thread; clearing isDownloading lets the next
            // tap start a new download, and max returns to 100 for the next reuse of the dialog.
            activity.mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    activity.isDownloading = false;
                    activity.progressDialog.dismiss();
                    activity.progressDialog.setMax(100);
                    activity.progressDialog.setProgress(0);
                    callback.onDownloaded(new File(dir, fileName));
                }
            });
        }
    }

    @Override
    public void onFailure(Exception e) {
        activity.mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                activity.isDownloading = false;
                activity.progressDialog.dismiss();
                activity.progressDialog.setMax(100);
                activity.progressDialog.setProgress(0);
                ToastUtil.show(R.string.toast_download_fail);
            }
        });
    }
}
