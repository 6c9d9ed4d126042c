/*
 * Represents one conversation entry for display, built from a network response by the static
 * rspToBean mapper and then read and updated through plain accessors. rspToBean copies each
 * response field into a setter or public field, renaming several along the way, and leaves the
 * remaining fields at their defaults. Equality and hashing rest on msgId alone, so sets and maps
 * treat two Message objects with the same msgId as one entry whatever their other content.
 */
package com.zenvetia.diibear.model;

import com.zenvetia.diibear.http.NetworkBean;

public class Message {
    /**
     * String tags for message kinds; the values differ from some constant names, for example
     * TYPE_EMOJI holds gif and TYPE_MESSAGE holds text, so match on the value.
     */
    public static final String TYPE_HAPPENING = "happening";
    public static final String TYPE_EMOJI = "gif";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_MESSAGE = "text";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_FILE = "file";
    public static final String TYPE_ANNOUNCEMENT = "announcement";
    public static final String TYPE_FINANCE = "finance";
    /**
     * Public like is_replay and replay_to_info, yet also reachable through a getter and setter;
     * rspToBean fills it through the setter.
     */
    public String thumbnail_img;
    private String content_html;
    private String msgType;
    private String msgContent;
    private String sendTime;
    private String sendName;
    private String avatar;
    private String nickname;
    private String url;
    private long studentid;
    /**
     * The sole identity used by equals and hashCode; rspToBean fills it from the response's id.
     */
    private long msgId;
    private String audioLength;
    private boolean recall;
    private String translateContent;
    private long publishbyid;
    /**
     * Separate from msgId: rspToBean never sets it, so it stays 0 unless a caller sets it later.
     */
    private long id;
    private String attachmentName;
    private String uri;
    private String filename;
    private int obj_id;

    /**
     * Maps the response onto a new Message, renaming as it goes: content to msgContent,
     * content_type to msgType, create_time to sendTime, name to sendName, student to studentid, id
     * to msgId, image_url to url, create_by to publishbyid and recalled to recall. id,
     * translateContent, attachmentName and uri are not touched and keep their defaults.
     */
    public static Message rspToBean(NetworkBean.CommBookMessage rsp) {
        Message message = new Message();
        message.setAvatar(rsp.avatar);
        message.setMsgContent(rsp.content);
        message.setMsgType(rsp.content_type);
        message.setSendTime(rsp.create_time);
        message.setSendName(rsp.name);
        message.setStudentid(rsp.student);
        message.setMsgId(rsp.id);
        message.setUrl(rsp.image_url);
        message.setPublishbyid(rsp.create_by);
        message.setRecall(rsp.recalled);
        message.setAudioLength(rsp.audio_length);
        message.setFilename(rsp.filename);
        message.setNickname(rsp.nickname);
        message.setThumbnail_img(rsp.thumbnail_img);
        // These two have no setters, so they are assigned directly; replay_to_info keeps the same
        // object the response holds.
        message.is_replay = rsp.is_replay;
        message.replay_to_info = rsp.replay_to_info;
        message.setObj_id(rsp.obj_id);
        message.setContent_html(rsp.content_html);
        return message;
    }

    public boolean is_replay;
    public NetworkBean.ReplyInfo replay_to_info;

    public int getObj_id() {
        return obj_id;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public boolean isRecall() {
        return recall;
    }

    public void setRecall(boolean recall) {
        this.recall = recall;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getPublishbyid() {
        return publishbyid;
    }

    public void setPublishbyid(long publishbyid) {
        this.publishbyid = publishbyid;
    }

    public long getStudentid() {
        return studentid;
    }

    public void setStudentid(long studentid) {
        this.studentid = studentid;
    }

    public String getUrl() {
        return url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendName() {
        return sendName;
    }

    public String getContent_html() {
        return content_html;
    }

    public void setContent_html(String content_html) {
        this.content_html = content_html;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getThumbnail_img() {
        return thumbnail_img;
    }

    public void setThumbnail_img(String thumbnail_img) {
        this.thumbnail_img = thumbnail_img;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference returns early; instanceof rejects null and unrelated types while still
        // accepting subclasses.
        if (this == o) return true;
        if (!(o instanceof Message)) return false;

        Message message = (Message) o;

        // Only msgId is compared, so two messages with equal ids but different text or recall
        // state are equal, and any instances whose msgId was never set all share 0 and equal one
        // another.
        return getMsgId() == message.getMsgId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high half into its low half, which stays
        // consistent with equals since both depend only on msgId. Example: msgId 5 gives 5 ^ 0 =
        // 5; msgId 4294967297 (2^32 + 1) gives 4294967296, which the int cast truncates to 0.
        return (int) (getMsgId() ^ (getMsgId() >>> 32));
    }
}
