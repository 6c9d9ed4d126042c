package com.zenvetia.diibear.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A child's portfolio as the server lists it: who published it and when, its text, its page images
 * and, when there is one, its PDF. Passed whole to the detail screen as the "portfolio" extra.
 */
public class Portfolio implements Serializable {
    private int id;
    private String content;
    private String pdf;
    private String[] images;
    @SerializedName("publish_time")
    private String publishTime;
    @SerializedName("published_by")
    private String publishedBy;
    @SerializedName("avatar_url")
    private String avatarUrl;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getPdf() {
        return pdf;
    }

    public String[] getImages() {
        return images;
    }

    /** The first page image, or null when there is none. */
    public String getFirstImgUrl() {
        return images == null || images.length == 0 ? null : images[0];
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPublishedBy() {
        return publishedBy;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
