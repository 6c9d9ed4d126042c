package com.zenvetia.diibear.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The newer portfolio list's entries: a child's portfolio of one school year and term, with its
 * photos and its owner.
 */
public class Portfolio2 {

    /** One portfolio: title, photos, and the owner's name and avatar (a full or server-relative URL). */
    public static class NgportfoliosEntity {
        private String title;
        private List<String> photos;
        @SerializedName("owner_name")
        private String ownerName;
        @SerializedName("owner_url")
        private String ownerUrl;
        private int year;
        private int term;

        public String getTitle() {
            return title;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getOwnerUrl() {
            return ownerUrl;
        }

        public int getYear() {
            return year;
        }

        public int getTerm() {
            return term;
        }
    }
}
