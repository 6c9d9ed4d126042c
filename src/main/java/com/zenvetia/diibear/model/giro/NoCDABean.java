/*
 * Models a student response like HaveCDABean. Its GiroDictBean holds the plain GIRO settings under
 * unprefixed names such as parent, receiving_account_no, transaction_code and giro_set_up_type,
 * together with eGIRO status, date range and maximum amount. The top-level bean wraps one
 * DataBean, which owns one GiroDictBean and a list of GuardianListBean entries. All of these are
 * passed in and out unchanged through getters and setters. A fresh GiroDictBean already has a
 * settings status of 0, empty account number and bank code, and the pending status text; every
 * other field is null or 0 until set.
 */
package com.zenvetia.diibear.model.giro;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable on every level, so a filled instance can be written with Java serialization only if
 * its Object fields and list are serializable too.
 */
public class NoCDABean implements Serializable{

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

    public static class DataBean implements Serializable{

        /**
         * Typed Object, so any value is accepted and callers must check the runtime type before
         * casting.
         */
        private Object class_id;
        private Object class_name;
        private GiroDictBean giro_dict;
        /**
         * The setter keeps the caller's list reference, so later changes to that list are visible
         * through this bean.
         */
        private List<GuardianListBean> guardian_list;
        private String ic;
        private String name;
        private Integer student_id;

        public Object getClass_id() {
            return class_id;
        }

        public Object getClass_name() {
            return class_name;
        }

        public GiroDictBean getGiro_dict() {
            return giro_dict;
        }

        public List<GuardianListBean> getGuardian_list() {
            return guardian_list;
        }

        public String getIc() {
            return ic;
        }

        public String getName() {
            return name;
        }

        public Integer getStudent_id() {
            return student_id;
        }

        public void setClass_id(Object class_id) {
            this.class_id = class_id;
        }

        public void setClass_name(Object class_name) {
            this.class_name = class_name;
        }

        public void setGiro_dict(GiroDictBean giro_dict) {
            this.giro_dict = giro_dict;
        }

        public void setGuardian_list(List<GuardianListBean> guardian_list) {
            this.guardian_list = guardian_list;
        }

        public void setIc(String ic) {
            this.ic = ic;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStudent_id(Integer student_id) {
            this.student_id = student_id;
        }

        /**
         * Has no account-holder or sibling fields, unlike the CDA versions. Its other fields
         * mirror HaveCDABean's GiroDictBean without the cda_ and egiro_cda_ prefixes, for example
         * cda_receiving_account_no becomes receiving_account_no.
         */
        public static class GiroDictBean implements Serializable{

            private String egiro_from_date;
            /**
             * Kept as text, so the caller parses it and handles any non-numeric value.
             */
            private String egiro_max_amount;
            /**
             * A primitive, so it reads 0 on a fresh object while egiro_status_str already holds
             * the pending text. The two stay out of step until both setters are called.
             */
            private int egiro_status;
            private String egiro_status_str = "Pending Parent Application";
            private String egiro_to_date;
            private Integer giro_set_up_type;
            /**
             * Defaults to 0, so a never-set status reads as 0, not null. Calling the setter with
             * null still stores null.
             */
            private Integer giro_settings_status = 0;
            private Integer manual_application_form;
            /**
             * Both getManual_giro_enable and isManual_giro_enable read this same field, so either
             * one returns null when it was never set.
             */
            private Boolean manual_giro_enable;
            private String parent;
            private String parent_contact;
            private String parent_email;
            private String pdf;
            private String receiving_account_name;
            /**
             * This field and the bank code start as empty strings, so a fresh object returns
             * non-null values here.
             */
            private String receiving_account_no = "";
            private String receiving_bank_code = "";
            private Integer sf_id;
            private String transaction_code;

            public String getEgiro_from_date() {
                return egiro_from_date;
            }

            public String getEgiro_max_amount() {
                return egiro_max_amount;
            }

            public int getEgiro_status() {
                return egiro_status;
            }

            public String getEgiro_status_str() {
                return egiro_status_str;
            }

            public String getEgiro_to_date() {
                return egiro_to_date;
            }

            public Integer getGiro_set_up_type() {
                return giro_set_up_type;
            }

            public Integer getGiro_settings_status() {
                return giro_settings_status;
            }

            public Integer getManual_application_form() {
                return manual_application_form;
            }

            public Boolean getManual_giro_enable() {
                return manual_giro_enable;
            }

            public String getParent() {
                return parent;
            }

            public String getParent_contact() {
                return parent_contact;
            }

            public String getParent_email() {
                return parent_email;
            }

            public String getPdf() {
                return pdf;
            }

            public String getReceiving_account_name() {
                return receiving_account_name;
            }

            public String getReceiving_account_no() {
                return receiving_account_no;
            }

            public String getReceiving_bank_code() {
                return receiving_bank_code;
            }

            public Integer getSf_id() {
                return sf_id;
            }

            public String getTransaction_code() {
                return transaction_code;
            }

            public Boolean isManual_giro_enable() {
                return manual_giro_enable;
            }

            public void setEgiro_from_date(String egiro_from_date) {
                this.egiro_from_date = egiro_from_date;
            }

            public void setEgiro_max_amount(String egiro_max_amount) {
                this.egiro_max_amount = egiro_max_amount;
            }

            /**
             * Takes an int, so the status can never be set to null.
             */
            public void setEgiro_status(int egiro_status) {
                this.egiro_status = egiro_status;
            }

            public void setEgiro_status_str(String egiro_status_str) {
                this.egiro_status_str = egiro_status_str;
            }

            public void setEgiro_to_date(String egiro_to_date) {
                this.egiro_to_date = egiro_to_date;
            }

            public void setGiro_set_up_type(Integer giro_set_up_type) {
                this.giro_set_up_type = giro_set_up_type;
            }

            public void setGiro_settings_status(Integer giro_settings_status) {
                this.giro_settings_status = giro_settings_status;
            }

            public void setManual_application_form(Integer manual_application_form) {
                this.manual_application_form = manual_application_form;
            }

            public void setManual_giro_enable(Boolean manual_giro_enable) {
                this.manual_giro_enable = manual_giro_enable;
            }

            public void setParent(String parent) {
                this.parent = parent;
            }

            public void setParent_contact(String parent_contact) {
                this.parent_contact = parent_contact;
            }

            public void setParent_email(String parent_email) {
                this.parent_email = parent_email;
            }

            public void setPdf(String pdf) {
                this.pdf = pdf;
            }

            public void setReceiving_account_name(String receiving_account_name) {
                this.receiving_account_name = receiving_account_name;
            }

            public void setReceiving_account_no(String receiving_account_no) {
                this.receiving_account_no = receiving_account_no;
            }

            public void setReceiving_bank_code(String receiving_bank_code) {
                this.receiving_bank_code = receiving_bank_code;
            }

            public void setSf_id(Integer sf_id) {
                this.sf_id = sf_id;
            }

            public void setTransaction_code(String transaction_code) {
                this.transaction_code = transaction_code;
            }
        }

        /**
         * One guardian's contact record. The list holding these entries is not checked for nulls
         * or duplicates.
         */
        public static class GuardianListBean implements Serializable{

            private String contact_no;
            private String email;
            private String name;

            public String getContact_no() {
                return contact_no;
            }

            public String getEmail() {
                return email;
            }

            public String getName() {
                return name;
            }

            public void setContact_no(String contact_no) {
                this.contact_no = contact_no;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
