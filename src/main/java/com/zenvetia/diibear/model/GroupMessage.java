/*
 * A chat message holder with sender details, content in several forms, media and file details,
 * recall and reply state, and the related people linked to it, passed between Android components
 * as a Parcelable. Most methods simply store and return fields. The real logic is the pair
 * writeToParcel and the Parcel constructor, which must write and read the same values in the same
 * order, plus CREATOR, through which Android calls that constructor.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.diibear.http.NetworkBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMessage implements Parcelable {

    private String content;
    private String send_name;
    private String send_nickname;
    private boolean is_private;
    private String content_type;
    private String created_time;
    private int id;
    private int created_by;
    private String avatar;
    private List<RealtionBean> realtion;
    private String uri;
    private String url;
    private String audio_length;
    private boolean recall;
    private String attachmentName;
    private String thumbnail_img;
    private String real_filename;
    private String translateContent;
    /**
     * Public and without accessors, unlike the other fields, yet parceled like everything else.
     */
    public boolean is_replay;
    public NetworkBean.ReplyInfo replay_to_info;
    private String content_html;

    /**
     * String tags for message kinds; this class stores content_type as given and never checks it
     * against them.
     */
    public static final String TYPE_NOTICE="notice";
    public static final String TYPE_MESSAGE="text";
    public static final String TYPE_IMAGE="image";
    public static final String TYPE_AUDIO="audio";
    public static final String TYPE_FILE="file";
    /**
     * For plain creation; every field keeps its default of null, 0 or false until set.
     */
    public GroupMessage() {
    }

    public String getAudioLength() {
        return audio_length;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public void setAudioLength(String audio_length) {
        this.audio_length = audio_length;
    }

    public String getThumbnail_img() {
        return thumbnail_img;
    }

    public void setThumbnail_img(String thumbnail_img) {
        this.thumbnail_img = thumbnail_img;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRecall() {
        return recall;
    }

    public void setRecall(boolean recall) {
        this.recall = recall;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public String getSend_nickname() {
        return send_nickname;
    }

    public void setSend_nickname(String send_nickname) {
        this.send_nickname = send_nickname;
    }

    public boolean isIs_private() {
        return is_private;
    }

    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreated_by() {
        return created_by;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<RealtionBean> getRealtion() {
        return realtion;
    }

    public void setRealtion(List<RealtionBean> realtion) {
        this.realtion = realtion;
    }

    public String getReal_filename() {
        return real_filename;
    }

    public void setReal_filename(String real_filename) {
        this.real_filename = real_filename;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public String getContent_html() {
        return content_html;
    }

    public void setContent_html(String content_html) {
        this.content_html = content_html;
    }

    /**
     * A linked person's id, name and relation text; it implements Serializable, which is how
     * writeList can store each element in the parcel.
     */
    public static class RealtionBean implements Serializable {

        private int id;
        private String name;
        private String relation;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every instance field is written here, 21 values in a fixed order: strings, ints, the
        // relation list, booleans as single bytes (1 for true, 0 for false) and replay_to_info via
        // Java serialization. A new field must go in at the same position here and in the Parcel
        // constructor, or every later value is read into the wrong field.
        dest.writeString(this.content);
        dest.writeString(this.send_name);
        dest.writeString(this.send_nickname);
        dest.writeByte(this.is_private ? (byte) 1 : (byte) 0);
        dest.writeString(this.content_type);
        dest.writeString(this.created_time);
        dest.writeInt(this.id);
        dest.writeInt(this.created_by);
        dest.writeString(this.avatar);
        dest.writeList(this.realtion);
        dest.writeString(this.uri);
        dest.writeString(this.url);
        dest.writeString(this.audio_length);
        dest.writeString(this.attachmentName);
        dest.writeString(this.thumbnail_img);
        dest.writeByte(this.recall ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_replay ? (byte) 1 : (byte) 0);
        dest.writeString(this.translateContent);
        // writeSerializable serializes the whole ReplyInfo object graph into the parcel, so
        // anything it references must be serializable too.
        dest.writeSerializable(this.replay_to_info);
        dest.writeString(this.real_filename);
        dest.writeString(this.content_html);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; a boolean comes back
     * true for any non-zero byte.
     */
    protected GroupMessage(Parcel in) {
        this.content = in.readString();
        this.send_name = in.readString();
        this.send_nickname = in.readString();
        this.is_private = in.readByte() != 0;
        this.content_type = in.readString();
        this.created_time = in.readString();
        this.id = in.readInt();
        this.created_by = in.readInt();
        this.avatar = in.readString();
        // readList adds into a list supplied by the caller, so a fresh ArrayList is created first;
        // the RealtionBean class loader lets it resolve the element class.
        this.realtion = new ArrayList<RealtionBean>();
        in.readList(this.realtion, RealtionBean.class.getClassLoader());
        this.uri = in.readString();
        this.url = in.readString();
        this.audio_length = in.readString();
        this.attachmentName = in.readString();
        this.thumbnail_img = in.readString();
        this.recall = in.readByte() != 0;
        this.is_replay = in.readByte() != 0;
        this.translateContent = in.readString();
        // The cast relies on the parcel holding a ReplyInfo at this position, as writeToParcel
        // wrote it; any other object type here throws ClassCastException.
        this.replay_to_info = (NetworkBean.ReplyInfo) in.readSerializable();
        this.real_filename = in.readString();
        this.content_html = in.readString();
    }

    /**
     * Android finds this public static CREATOR field when unparceling; createFromParcel delegates
     * to the protected constructor and newArray allocates an array of the requested size.
     */
    public static final Parcelable.Creator<GroupMessage> CREATOR = new Parcelable.Creator<GroupMessage>() {
        @Override
        public GroupMessage createFromParcel(Parcel source) {
            return new GroupMessage(source);
        }

        @Override
        public GroupMessage[] newArray(int size) {
            return new GroupMessage[size];
        }
    };
}
