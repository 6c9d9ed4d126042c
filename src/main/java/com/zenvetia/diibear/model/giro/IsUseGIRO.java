/*
 * Carries a status code and a flat set of GIRO and CDA GIRO switches. Settings statuses and setup
 * types are ints, and the enable flags for eGIRO and manual GIRO are Booleans. Unlike the student
 * beans it holds no nested objects or lists, only these eight values with getters and setters.
 */
package com.zenvetia.diibear.model.giro;

import java.io.Serializable;

public class IsUseGIRO implements Serializable {

    private DataBean data;
    private Integer status;

    public DataBean getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public static class DataBean implements Serializable {

        /**
         * The four int fields are primitives, so an unset value reads as 0 and cannot be told
         * apart from an explicitly set 0.
         */
        private int cda_giro_settings_status;
        private int cda_set_up_type;
        /**
         * The four flags are Boolean wrappers and stay null until set. Their is-prefixed getters
         * return that null, so using one directly as an if condition throws NullPointerException.
         */
        private Boolean egiro_cda_enable;
        private Boolean egiro_enable;
        private int giro_set_up_type;
        private int giro_settings_status;
        private Boolean manual_giro_cda_enable;
        private Boolean manual_giro_enable;

        public int getCda_giro_settings_status() {
            return cda_giro_settings_status;
        }

        public int getCda_set_up_type() {
            return cda_set_up_type;
        }

        public int getGiro_set_up_type() {
            return giro_set_up_type;
        }

        public int getGiro_settings_status() {
            return giro_settings_status;
        }

        public Boolean isEgiro_cda_enable() {
            return egiro_cda_enable;
        }

        public Boolean isEgiro_enable() {
            return egiro_enable;
        }

        public Boolean isManual_giro_cda_enable() {
            return manual_giro_cda_enable;
        }

        public Boolean isManual_giro_enable() {
            return manual_giro_enable;
        }

        public void setCda_giro_settings_status(int cda_giro_settings_status) {
            this.cda_giro_settings_status = cda_giro_settings_status;
        }

        public void setCda_set_up_type(int cda_set_up_type) {
            this.cda_set_up_type = cda_set_up_type;
        }

        public void setEgiro_cda_enable(Boolean egiro_cda_enable) {
            this.egiro_cda_enable = egiro_cda_enable;
        }

        public void setEgiro_enable(Boolean egiro_enable) {
            this.egiro_enable = egiro_enable;
        }

        public void setGiro_set_up_type(int giro_set_up_type) {
            this.giro_set_up_type = giro_set_up_type;
        }

        public void setGiro_settings_status(int giro_settings_status) {
            this.giro_settings_status = giro_settings_status;
        }

        public void setManual_giro_cda_enable(Boolean manual_giro_cda_enable) {
            this.manual_giro_cda_enable = manual_giro_cda_enable;
        }

        public void setManual_giro_enable(Boolean manual_giro_enable) {
            this.manual_giro_enable = manual_giro_enable;
        }
    }
}
