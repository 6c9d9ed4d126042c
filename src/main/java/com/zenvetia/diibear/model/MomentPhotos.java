package com.zenvetia.diibear.model;

import java.io.Serializable;

/**
 * A photo or video of a moment, with the teacher's caption and comments on it.
 */
public class MomentPhotos implements Serializable {
    private String caption;
    private String comments;

    public String getCaption() {
        return caption;
    }

    public String getComments() {
        return comments;
    }
}
