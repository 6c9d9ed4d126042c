/*
 * Carries one survey record that Gson can fill from JSON and that Android can pass between
 * components as a Parcelable; a nested AttachmentsBean does the same for each attachment. Gson
 * reads keys into fields, using @SerializedName where a key differs from the field name.
 * writeToParcel and the protected Parcel constructor copy every field in one fixed order. The two
 * must list fields in the same sequence and with the same types, since a Parcel holds no field
 * names and any mismatch shifts every later value.
 */
package com.zenvetia.diibear.model.newsurvey;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TeacherSurvey implements Parcelable {

    /**
     * Annotated fields take their JSON key from the annotation; unannotated ones such as
     * description, is_mandatory and due_date match a key spelled exactly like the field.
     */
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("author_url")
    private String authorUrl;
    private String description;
    private int kind;
    @SerializedName("publish_date")
    private String publishDate;
    private int id;
    @SerializedName("is_filled")
    private boolean filled;
    private int timestamp;
    private String title;

    private boolean is_mandatory;
    private String due_date;
    private boolean expire;
    /**
     * Null after a Gson parse when the key is absent. An unparceled copy always has a list,
     * because the Parcel constructor creates one before filling it.
     */
    private ArrayList<AttachmentsBean> attachments;

    /**
     * Leaves every field at its Java default (null, 0 or false) until setters or Gson fill it.
     */
    public TeacherSurvey() {
    }

    public ArrayList<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDue_date() {
        return due_date;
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

    public boolean isExpire() {
        return expire;
    }

    public boolean isFilled() {
        return filled;
    }

    public boolean is_mandatory() {
        return is_mandatory;
    }

    public void setAttachments(ArrayList<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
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

    /**
     * Android looks up this exact public static field named CREATOR to rebuild parcelled
     * instances; it forwards to the Parcel constructor.
     */
    public static final Creator<TeacherSurvey> CREATOR = new Creator<TeacherSurvey>() {
        @Override
        public TeacherSurvey createFromParcel(Parcel in) {
            return new TeacherSurvey(in);
        }

        @Override
        public TeacherSurvey[] newArray(int size) {
            return new TeacherSurvey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(authorName);
        parcel.writeString(authorUrl);
        parcel.writeString(description);
        parcel.writeInt(id);
        parcel.writeByte((byte) (filled ? 1 : 0));
        parcel.writeString(publishDate);
        parcel.writeInt(timestamp);
        parcel.writeString(title);
        parcel.writeByte((byte) (is_mandatory ? 1 : 0));
        parcel.writeString(due_date);
        parcel.writeByte((byte) (expire ? 1 : 0));
        parcel.writeInt(kind);
        // writeList records each element together with its type, so every AttachmentsBean is
        // written through its own writeToParcel.
        parcel.writeList(attachments);
    }

    protected TeacherSurvey(Parcel in) {
        authorName = in.readString();
        authorUrl = in.readString();
        description = in.readString();
        id = in.readInt();
        filled = in.readByte() != 0;
        publishDate = in.readString();
        timestamp = in.readInt();
        title = in.readString();
        is_mandatory = in.readByte() != 0;
        due_date = in.readString();
        expire = in.readByte() != 0;
        kind = in.readInt();
        attachments = new ArrayList<>();
        // The AttachmentsBean class loader lets readList find that class and its CREATOR when
        // rebuilding each element; elements are appended into the list created just above.
        in.readList(attachments, AttachmentsBean.class.getClassLoader());
    }

    /**
     * One attachment with a url, a numeric id and a display name, parcelled in the order url, id,
     * name.
     */
    public static class AttachmentsBean implements Parcelable {

        private String url;
        /**
         * The annotation pins the JSON key, so the Java field name can differ from it without
         * breaking parsing.
         */
        @SerializedName("id")
        private int idX;
        private String name;

        public AttachmentsBean() {
        }

        public int getIdX() {
            return idX;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Must mirror writeToParcel below: a string, an int, then a string.
         */
        protected AttachmentsBean(Parcel in) {
            url = in.readString();
            idX = in.readInt();
            name = in.readString();
        }

        public static final Creator<AttachmentsBean> CREATOR = new Creator<AttachmentsBean>() {
            @Override
            public AttachmentsBean createFromParcel(Parcel in) {
                return new AttachmentsBean(in);
            }

            @Override
            public AttachmentsBean[] newArray(int size) {
                return new AttachmentsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(url);
            parcel.writeInt(idX);
            parcel.writeString(name);
        }
    }
}
