package com.zenvetia.diibear.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * File names, types and opening, from a URL or a path.
 */
public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The last path segment, without a query: ".../a/b.pdf?x=1" gives "b.pdf". */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The lower-case extension without its dot, or "" when there is none. */
    public static String getFileExtension(String url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    public static boolean isPdf(String path) {
        return "pdf".equals(getFileExtension(path));
    }

    public static boolean isImage(String url) {
        return getFileExtension(url).matches("jpg|jpeg|png|gif|bmp|webp");
    }

    public static boolean isGifUrl(String url) {
        return "gif".equals(getFileExtension(url));
    }

    public static boolean isVideoUrl(String url) {
        return getFileExtension(url).matches("mp4|3gp|mov|avi|mkv|webm");
    }

    public static boolean isDocumentUrl(String url) {
        return getFileExtension(url).matches("pdf|doc|docx|xls|xlsx|ppt|pptx|txt");
    }

    public static String getMimeType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file.getName()));
        return type == null ? "*/*" : type;
    }

    /**
     * Hands the file to an app that views its type, through the app's FileProvider. Throws
     * ActivityNotFoundException when no app can.
     */
    public static void openFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".avatar.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
