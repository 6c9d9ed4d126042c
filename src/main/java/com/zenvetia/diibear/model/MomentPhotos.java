package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One photo of a moment or a preview: its address, with the teacher's caption and comments on it.
 * Parcelable for the preview's Bundle and Serializable as part of a MonentItem.
 */
public class MomentPhotos implements Parcelable, Serializable {
    private String photo;
    private String caption;
    private String comments;

    public MomentPhotos() {
    }

    protected MomentPhotos(Parcel in) {
        photo = in.readString();
        caption = in.readString();
        comments = in.readString();
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCaption() {
        return caption;
    }

    public String getComments() {
        return comments;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photo);
        dest.writeString(caption);
        dest.writeString(comments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MomentPhotos> CREATOR = new Creator<MomentPhotos>() {
        @Override
        public MomentPhotos createFromParcel(Parcel in) {
            return new MomentPhotos(in);
        }

        @Override
        public MomentPhotos[] newArray(int size) {
            return new MomentPhotos[size];
        }
    };
}
