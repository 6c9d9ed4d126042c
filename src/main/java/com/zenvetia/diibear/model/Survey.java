/*
 * Holds one survey summary and makes it Parcelable so it can be placed in an Android Parcel.
 * writeToParcel writes all twelve fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order. The @SerializedName annotations
 * give Gson the JSON keys for four fields, while the other fields map by their own names.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.diibear.model.newsurvey.TeacherSurvey;

import java.util.ArrayList;

public class Survey implements Parcelable {
    private String title;
    private String description;
    @SerializedName("publish_date")
    private String publishDate;
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("author_url")
    private String authorUrl;
    /**
     * Gson fills this field from the JSON key is_filled, while isFilled and setFilled keep the
     * shorter name.
     */
    @SerializedName("is_filled")
    private boolean filled;
    private ArrayList<TeacherSurvey.AttachmentsBean> attachments;
    private int id;
    /**
     * The field name and the JSON key are both is_mandatory, so Gson maps it without an
     * annotation. The getter is named is_mandatory() rather than isIs_mandatory().
     */
    private boolean is_mandatory;

    private int kind;
    private String author_nickname;
    /**
     * An int here and in the parcel, so values above 2147483647 cannot be held.
     */
    private int timestamp;

    public ArrayList<TeacherSurvey.AttachmentsBean> getAttachments() {
        return attachments;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFilled() {
        return filled;
    }

    public boolean is_mandatory() {
        return is_mandatory;
    }

    public void setAttachments(ArrayList<TeacherSurvey.AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public void setAuthor_nickname(String author_nickname) {
        this.author_nickname = author_nickname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_mandatory(boolean is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * Reads in the constructor depend only on position. If a write is moved or skipped, every
     * later read returns the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authorName);
        dest.writeString(this.author_nickname);
        dest.writeString(this.authorUrl);
        dest.writeString(this.description);
        dest.writeInt(this.id);
        // Booleans take one byte. For example, filled = true writes 1, and the constructor's != 0
        // test turns any nonzero byte back into true.
        dest.writeByte(this.filled ? (byte) 1 : (byte) 0);
        dest.writeString(this.publishDate);
        dest.writeInt(this.timestamp);
        dest.writeString(this.title);
        dest.writeByte(this.is_mandatory ? (byte) 1 : (byte) 0);
        dest.writeInt(this.kind);
        // Written last as a typed list, so its elements must be Parcelable. A null list is written
        // as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.attachments);
    }

    public Survey() {
    }

    /**
     * Each read mirrors the write at the same position in writeToParcel, with the booleans rebuilt
     * from their bytes.
     */
    protected Survey(Parcel in) {
        this.authorName = in.readString();
        this.author_nickname = in.readString();
        this.authorUrl = in.readString();
        this.description = in.readString();
        this.id = in.readInt();
        this.filled = in.readByte() != 0;
        this.publishDate = in.readString();
        this.timestamp = in.readInt();
        this.title = in.readString();
        this.is_mandatory = in.readByte() != 0;
        this.kind = in.readInt();
        // Uses AttachmentsBean.CREATOR to rebuild each element of the list written by
        // writeTypedList.
        this.attachments = in.createTypedArrayList(TeacherSurvey.AttachmentsBean.CREATOR);
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels a Survey.
     * createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Survey> CREATOR = new Parcelable.Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel source) {
            return new Survey(source);
        }

        @Override
        public Survey[] newArray(int size) {
            // Allocates an array of the requested size whose slots are all null, for the caller to
            // fill.
            return new Survey[size];
        }
    };
}
