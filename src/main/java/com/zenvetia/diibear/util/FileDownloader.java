package com.zenvetia.diibear.util;

import android.app.ProgressDialog;

import com.zenvetia.diibear.http.HttpClient;

import java.io.File;
import java.io.IOException;

/**
 * Blocking downloads for worker threads. The file lands at dir + name, or at the path given when
 * it already lies in dir; the callback runs on the calling thread before download returns.
 */
public class FileDownloader {

    public interface DownloadCallback {
        void onDownloaded(File file);
    }

    public static void download(String url, String dir, String fileName, DownloadCallback callback) throws IOException {
        download(url, dir, fileName, null, callback);
    }

    /** The dialog, when given, shows the kilobytes received of the total. */
    public static void download(String url, String dir, String fileOrPath, final ProgressDialog dialog,
                                DownloadCallback callback) throws IOException {
        File file = new File(fileOrPath.startsWith(dir) ? fileOrPath : dir + fileOrPath);
        HttpClient.ProgressListener progress = dialog == null ? null : new HttpClient.ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes, double downloadSpeed, boolean done) {
                dialog.setMax((int) (totalBytes / 1024));
                dialog.setProgress((int) (currentBytes / 1024));
            }

            @Override
            public void onFailure(Exception e) {
            }
        };
        callback.onDownloaded(HttpClient.save(HttpClient.execute(url), file, progress));
    }
}
