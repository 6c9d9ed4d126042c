/*
 * A single serializable record shared by several feed kinds, told apart by a type string meant to
 * match one of the TYPE_ constants, with fields for text, timestamps, read and praise state,
 * comment and photo lists, signature state and attachments. Most members just store and return
 * values. getTypeId maps the type to a string resource for a title, and equals with hashCode make
 * identity depend on id alone. Attachments use a nested class that can travel both through Java
 * serialization and through an Android Parcel.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.diibear.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用实体类
 */
public class Common implements Serializable {


    /**
     * getTypeId compares the type string against these constants; only five of them have a case
     * there, and the rest fall through to the default title.
     */
    public static final String TYPE_ATTENDANCE = "attendance";
    public static final String TYPE_ANNOUNCEMENT = "announcement";
    public static final String TYPE_HAPPENINGS = "happenings";
    public static final String TYPE_MOMENT = "moment";
    public static final String TYPE_PORTFOLIO = "portfolio";
    public static final String TYPE_PAYMENT = "payment";
    public static final String TYPE_WEEKLYUPDATE = "weeklyupdate";
    public static final String TYPE_LEAVE = "leave";
    public static final String TYPE_ATTENDANCE_COURSE = "attend_course";
    public static final String TYPE_RECIPES = "recipes";
    public static final String TYPE_COURSE_LEFT = "course_left";
    public static final String TYPE_HOMEWORK = "homework";
    public static final String TYPE_HOMEWORKTG = "homeworktg";
    /**
     * Fixed at 1 so previously serialized instances keep loading after compatible field changes;
     * changing it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The only field that equals and hashCode look at.
     */
    private long id;
    private String title;
    private String type;
    private int kind;
    /**
     * Starts as an empty string rather than null, so getStudent_description returns a non-null
     * value until a caller explicitly sets null.
     */
    private String student_description = "";
    private String text;
    private String week;
    private int year;
    private long timestamp;
    private String humanizeZh;
    private String humanizeEn;
    private String h5_url;
    private String submitBy;
    private String term;
    private int batch_id;
    private String batch_number;
    private String center_logo;
    private boolean need_signature;
    private String signature;
    private int validated_by_parent;

    private String submitByUrl;
    /**
     * isview, isRead and read_ornot are three separately stored values; no method here keeps them
     * in step with each other.
     */
    private boolean isview;
    private boolean isRead;
    private List<Integer> students;
    private int read_ornot;

    /**
     * Java serialization writes these lists with the record, so when they are non-null their
     * element types must be serializable or writing throws NotSerializableException.
     */
    private List<MomentPhotos> pList;
    private List<MomentComment> cList;
    private String content;


    private String dateTime;
    private boolean isPraised;
    private int commentsCount;
    private int praisesCount;
    private String pdf;
    private String desc;

    /**
     * The setter stores the array reference itself, so later changes to the caller's array show
     * through getImageUrls.
     */
    private String[] imageUrls;
    private String firstUrl;

    private ArrayList<AnnAttachment> attachments;

    public ArrayList<AnnAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AnnAttachment> attachments) {
        this.attachments = attachments;
    }

    public List<MomentComment> getcList() {
        return cList;
    }

    public void setcList(List<MomentComment> cList) {
        this.cList = cList;
    }

    public List<MomentPhotos> getpList() {
        return pList;
    }

    public void setpList(List<MomentPhotos> pList) {
        this.pList = pList;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getPraisesCount() {
        return praisesCount;
    }

    public void setPraisesCount(int praisesCount) {
        this.praisesCount = praisesCount;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public boolean isIsview() {
        return isview;
    }

    public void setIsview(boolean isview) {
        this.isview = isview;
    }


    public List<Integer> getStudents() {
        return students;
    }

    public void setStudents(List<Integer> students) {
        this.students = students;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getStudent_description() {
        return student_description;
    }

    public void setStudent_description(String student_description) {
        this.student_description = student_description;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    /**
     * Starts from title_happenings and overwrites it only when type matches a case: "moment"
     * yields menu_school_moments_activity, while "leave" or "payment" keep title_happenings;
     * happenings and announcement also map explicitly to title_happenings.
     */
    public int getTypeId() {
        int titleRes = R.string.title_happenings;
        // type must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (this.type) {
            case Common.TYPE_WEEKLYUPDATE:
                titleRes = R.string.menu_school_weekly_update;
                break;
            case Common.TYPE_MOMENT:
                titleRes = R.string.menu_school_moments_activity;
                break;
            case Common.TYPE_HAPPENINGS:
                titleRes = R.string.title_happenings;
                break;
            case Common.TYPE_PORTFOLIO:
                titleRes = R.string.menu_school_portfolio;
                break;
            case Common.TYPE_ANNOUNCEMENT:
                titleRes = R.string.title_happenings;
                break;
        }
        return titleRes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHumanizeZh() {
        return humanizeZh;
    }

    public void setHumanizeZh(String humanizeZh) {
        this.humanizeZh = humanizeZh;
    }

    public String getHumanizeEn() {
        return humanizeEn;
    }

    public void setHumanizeEn(String humanizeEn) {
        this.humanizeEn = humanizeEn;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getSubmitBy() {
        return submitBy;
    }

    public void setSubmitBy(String submitBy) {
        this.submitBy = submitBy;
    }

    public String getComAndObse() {
        return comAndObse;
    }

    public void setComAndObse(String comAndObse) {
        this.comAndObse = comAndObse;
    }

    private String comAndObse;

    public int getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(int batch_id) {
        this.batch_id = batch_id;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getCenter_logo() {
        return center_logo;
    }

    public void setCenter_logo(String center_logo) {
        this.center_logo = center_logo;
    }

    public boolean isNeed_signature() {
        return need_signature;
    }

    public void setNeed_signature(boolean need_signature) {
        this.need_signature = need_signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSubmitByUrl() {
        return submitByUrl;
    }

    public void setSubmitByUrl(String submitByUrl) {
        this.submitByUrl = submitByUrl;
    }

    public int getRead_ornot() {
        return read_ornot;
    }

    public void setRead_ornot(int read_ornot) {
        this.read_ornot = read_ornot;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getValidated_by_parent() {
        return validated_by_parent;
    }

    public void setValidated_by_parent(int validated_by_parent) {
        this.validated_by_parent = validated_by_parent;
    }

    /**
     * Two records are equal when their ids match, whatever their other fields hold, so contains or
     * remove on a collection finds an entry by id, and any two records whose id was never set (0)
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Common)) return false;

        Common common = (Common) o;

        return getId() == common.getId();

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xor-ing the high half onto the low half, which keeps
        // it consistent with equals since both use id only; id 5 gives 5, and id 4294967297 (2^32
        // + 1) xors to 2^32, whose int cast is 0.
        return (int) (getId() ^ (getId() >>> 32));
    }

    /**
     * Attachment name and URL that can be written either by Java serialization, as part of the
     * enclosing record, or to an Android Parcel through writeToParcel and CREATOR.
     */
    public static class AnnAttachment implements Serializable, Parcelable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String url;

        /**
         * Leaves name and url null until the setters run.
         */
        public AnnAttachment() {

        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only two strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor below, name
            // first and then url; reordering only one side swaps the two values on arrival.
            dest.writeString(name);
            dest.writeString(url);
        }

        /**
         * Called by CREATOR to rebuild an attachment, reading the two strings in the order
         * writeToParcel wrote them.
         */
        protected AnnAttachment(Parcel in) {
            name = in.readString();
            url = in.readString();
        }

        /**
         * Android looks up this static field by name when unparceling, so it must stay public,
         * static and named CREATOR; newArray supports reading arrays of attachments.
         */
        public static final Parcelable.Creator<AnnAttachment> CREATOR = new Parcelable.Creator<AnnAttachment>() {
            @Override
            public AnnAttachment createFromParcel(Parcel in) {
                return new AnnAttachment(in);
            }

            @Override
            public AnnAttachment[] newArray(int size) {
                return new AnnAttachment[size];
            }
        };
    }
}
