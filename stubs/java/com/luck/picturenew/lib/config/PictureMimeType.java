package com.luck.picturenew.lib.config;

/**
 * Stand-in for the PictureSelector image picker ("picturenew"), whose device gallery can't be had
 * here: the media type constant passed to openGallery, and the video test on a mime type.
 */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** The constant for images; the stand-in gallery only ever lists images. */
    public static int ofImage() {
        return 1;
    }

    /** True when the mime type starts with "video" (for example "video/mp4"). */
    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
