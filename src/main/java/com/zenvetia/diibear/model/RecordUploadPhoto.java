/*
 * Holds one picked image on its way to upload. It is filled through the no-argument constructor
 * and its setters, then flattened into a Parcel. The write and read order is an int followed by
 * two strings.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image waiting for upload: the question it belongs to (batchId), a random id and the
 * image's local path. Handed to SurveyUploadService in its Intent.
 */
public class RecordUploadPhoto implements Parcelable {
    private int batchId;
    private String uuid;
    private String photoUri;

    public RecordUploadPhoto() {
    }

    /**
     * Reads batchId, uuid and photoUri in the order writeToParcel writes them; if the two orders
     * differ, the strings swap or the int is misread.
     */
    protected RecordUploadPhoto(Parcel in) {
        batchId = in.readInt();
        uuid = in.readString();
        photoUri = in.readString();
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The uuid tells images of the same batchId apart.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(batchId);
        dest.writeString(uuid);
        dest.writeString(photoUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name to rebuild the object from an Intent, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<RecordUploadPhoto> CREATOR = new Creator<RecordUploadPhoto>() {
        @Override
        public RecordUploadPhoto createFromParcel(Parcel in) {
            return new RecordUploadPhoto(in);
        }

        @Override
        public RecordUploadPhoto[] newArray(int size) {
            return new RecordUploadPhoto[size];
        }
    };
}
