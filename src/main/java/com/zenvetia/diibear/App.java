package com.zenvetia.diibear;

import android.app.Application;
import android.content.Context;

import com.zenvetia.diibear.http.ApiConfig;

import java.io.File;

/**
 * Sets up what the utilities read without a Context: the application context, the server's base
 * URL and the app's folders.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ApiConfig.BASE_URL = getString(R.string.base_url);
        AppConfig.DOWNLOAD_DIR = folder("download");
        AppConfig.DRAW_DIR = folder("draw");
    }

    public static Context getContext() {
        return context;
    }

    private String folder(String name) {
        File dir = new File(getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
