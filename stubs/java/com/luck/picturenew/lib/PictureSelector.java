package com.luck.picturenew.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picturenew.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PictureSelector image picker ("picturenew"), whose device gallery can't be had
 * here: the entry point. create(activity).openGallery(type)...forResult(code) starts
 * {@link PictureSelectorActivity}, which lists the images in the app's external pictures folder;
 * obtainMultipleResult reads the picked items back from the result Intent.
 */
public final class PictureSelector {
    /** Extra of the result Intent holding the picked items, an ArrayList of LocalMedia. */
    static final String EXTRA_RESULT = "com.luck.picturenew.lib.extra.RESULT_MEDIA";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The picked items of a result Intent; an empty list when there are none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<LocalMedia>();
        if (data == null) {
            return result;
        }
        Serializable extra = data.getSerializableExtra(EXTRA_RESULT);
        if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                if (item instanceof LocalMedia) {
                    result.add((LocalMedia) item);
                }
            }
        }
        return result;
    }
}
