/*
 * Holds the server's answers in plain classes whose public fields carry the body's key names, so
 * there are no accessors. A message can nest the message it replies to as a ReplyInfo.
 */
package com.zenvetia.diibear.http;

import java.io.Serializable;

/**
 * Response shapes of the server that map straight onto public fields.
 */
public class NetworkBean {

    /** /api/guardian/profile/{id}/ */
    public static class UserInfo {
        public String name;
        public String contact_no;
        public String email;
        public String address;
    }

    /** A communication book message. */
    public static class CommBookMessage {
        public String avatar;
        public String content;
        public String content_type;
        public String create_time;
        public String name;
        public String image_url;
        public String audio_length;
        public String filename;
        public String nickname;
        public String thumbnail_img;
        public String content_html;
        public long student;
        /**
         * The message's own id. Student and create_by are ids too, held as longs.
         */
        public long id;
        public long create_by;
        public boolean recalled;
        public boolean is_replay;
        public int obj_id;
        public ReplyInfo replay_to_info;
    }

    /** The message a reply quotes. */
    public static class ReplyInfo implements Serializable {
        public String content;
        public String name;
        public String content_type;
    }
}
