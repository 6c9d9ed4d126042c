/*
 * Describes the signed-in guardian as a row of the user table, together with the children whose
 * foreign link points at it. The fields are plain values set through their setters. The children
 * collection is filled by ORMLite whenever the guardian is read from the database.
 */
package com.zenvetia.diibear.db.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The signed-in guardian as kept in the database, with the children linked to it.
 */
@DatabaseTable(tableName = "user")
public class UserBean {
    /**
     * The primary key is supplied by the caller, not generated.
     */
    @DatabaseField(id = true)
    private long userId;
    @DatabaseField
    private long guardianId;
    @DatabaseField
    private String fullName;
    @DatabaseField
    private String email;
    @DatabaseField
    private String contact_no;
    @DatabaseField
    private String address;
    @DatabaseField
    private String avatar;
    /**
     * Eager, so the children are loaded as soon as the guardian is queried. That is why saveUser
     * returns getUser's result rather than the object it was given.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<ChildBean> children;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(long guardianId) {
        this.guardianId = guardianId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * There is no setter. A guardian built in code has no collection until it has been saved and
     * read back.
     */
    public ForeignCollection<ChildBean> getChildren() {
        return children;
    }
}
