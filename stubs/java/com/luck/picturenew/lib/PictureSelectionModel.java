package com.luck.picturenew.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picturenew.lib.engine.ImageEngine;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PictureSelector image picker ("picturenew"), whose device gallery can't be had
 * here: the gallery's options. The stand-in honours maxSelectNum, minSelectNum, imageSpanCount,
 * selectionMode (1 single, 2 multiple), compress, isGif, selectionMedia and imageEngine; the
 * others (theme, previews, camera, zoom, crop, sound, video length, compression size) are
 * accepted and ignored. forResult starts {@link PictureSelectorActivity} for result.
 */
public final class PictureSelectionModel {
    private final Activity activity;
    private final int mimeType;
    private ImageEngine imageEngine;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int imageSpanCount = 4;
    private int selectionMode = 2;
    private boolean compress;
    private boolean gif = true;
    private final ArrayList<String> preselectedPaths = new ArrayList<String>();

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel theme(int styleRes) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    /** 1: single (a tap moves the one selection), 2: multiple. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    /** True: each picked item's compressPath is its path (nothing is actually compressed). */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    /** False hides .gif files from the gallery. */
    public PictureSelectionModel isGif(boolean isGif) {
        this.gif = isGif;
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    /** Items shown selected when the gallery opens, matched to its files by path. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> preselected) {
        preselectedPaths.clear();
        if (preselected != null) {
            for (LocalMedia media : preselected) {
                if (media != null && media.getPath() != null) {
                    preselectedPaths.add(media.getPath());
                }
            }
        }
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelectorActivity.imageEngine = imageEngine;
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType);
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, selectionMode == 1 ? 1 : maxSelectNum);
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN, minSelectNum);
        intent.putExtra(PictureSelectorActivity.EXTRA_SPAN, imageSpanCount);
        intent.putExtra(PictureSelectorActivity.EXTRA_SINGLE, selectionMode == 1);
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        intent.putExtra(PictureSelectorActivity.EXTRA_GIF, gif);
        intent.putStringArrayListExtra(PictureSelectorActivity.EXTRA_PRESELECTED,
                new ArrayList<String>(preselectedPaths));
        activity.startActivityForResult(intent, requestCode);
    }
}
