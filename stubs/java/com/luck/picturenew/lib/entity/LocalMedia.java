package com.luck.picturenew.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for the PictureSelector image picker ("picturenew"), whose device gallery can't be had
 * here: one picked (or already uploaded) media item. Serializable, so lists of it travel in an
 * Intent.
 */
public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String compressPath;
    private String cutPath;
    private String mimeType;
    private boolean http;
    private long imageId;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isHttp() {
        return http;
    }

    public void setHttp(boolean http) {
        this.http = http;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }
}
