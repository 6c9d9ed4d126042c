/*
 * Describes one child of the guardian as a row of the child table, and also as a Parcelable so it
 * can be passed between screens. The parcel constructor reads the same fields, in the same order,
 * that writeToParcel writes. The user link is stored only in the database.
 */
package com.zenvetia.diibear.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A child of the signed-in guardian. schoolCount is the number of schools the child is enrolled
 * in (a course list reuses it for the course's enrichment id); localIndex is the order the
 * guardian gave the children in the picker.
 */
@DatabaseTable(tableName = "child")
public class ChildBean implements Parcelable {
    /**
     * The key is not generated; it must be set before create, because it is the child's id as
     * given to setId.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String fullname;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private int schoolCount;
    @DatabaseField
    private int localIndex;
    /**
     * Stored as the guardian's id. A child rebuilt from a parcel has no guardian, because the
     * parcel leaves this out.
     */
    @DatabaseField(foreign = true)
    private UserBean user;

    public ChildBean() {
    }

    /**
     * The read order must match writeToParcel exactly: long, string, string, int, int. Reordering
     * one side alone mixes up the fields.
     */
    protected ChildBean(Parcel in) {
        id = in.readLong();
        fullname = in.readString();
        avatar = in.readString();
        schoolCount = in.readInt();
        localIndex = in.readInt();
    }

    public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
        @Override
        public ChildBean createFromParcel(Parcel in) {
            return new ChildBean(in);
        }

        @Override
        public ChildBean[] newArray(int size) {
            return new ChildBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(fullname);
        dest.writeString(avatar);
        dest.writeInt(schoolCount);
        dest.writeInt(localIndex);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSchoolCount() {
        return schoolCount;
    }

    public void setSchoolCount(int schoolCount) {
        this.schoolCount = schoolCount;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    /**
     * Only saveUser needs this, to tie each child to the guardian it has just inserted.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }
}
