package com.zenvetia.diibear.model;

/**
 * The latest version of the app the server knows, from /api/android/last_version_history/.
 */
public class UpdateVersion {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** The version code, as an integer string. */
        private String version;
        private String update_content;
        private boolean force_update;

        public String getVersion() {
            return version;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public boolean isForce_update() {
            return force_update;
        }
    }
}
