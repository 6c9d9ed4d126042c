/*
 * Holds a response made of a status code and one student's record. The record carries guardian
 * contacts and a nested set of CDA GIRO and eGIRO settings. The top-level bean wraps a DataBean,
 * which owns one GiroDictBean and a list of GuardianListBean entries. Every level exposes plain
 * getters and setters whose snake_case names match the fields. No method checks or transforms a
 * value, so keeping fields consistent is up to whoever fills the object. A few GiroDictBean fields
 * start non-null, and a reader sees those defaults until a setter replaces them.
 */
package com.zenvetia.diibear.model.giro;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable here and on every nested class so the whole object graph can go through Java
 * serialization. That only succeeds if the list and the Object-typed fields also hold serializable
 * values at runtime.
 */
public class HaveCDABean implements Serializable {

    private DataBean data;
    /**
     * A wrapper type, so it stays null until set. Unboxing it to an int while null throws
     * NullPointerException.
     */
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

    /**
     * One student's record. Both giro_dict and guardian_list are null on a fresh instance, so
     * readers must null-check before walking into them.
     */
    public static class DataBean implements Serializable {

        /**
         * Typed Object, so whatever value the filler supplies is kept as it is. Callers must check
         * the runtime type before casting, and a wrong cast fails with ClassCastException.
         */
        private Object class_id;
        private Object class_name;
        private GiroDictBean giro_dict;
        /**
         * The setter stores the given list reference directly, so the getter returns that same
         * list. Changes made through it show up in this bean.
         */
        private List<GuardianListBean> guardian_list;
        private String ic;
        private String name;
        /**
         * An Integer rather than an int, so a missing id reads as null, not 0.
         */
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
         * Flat holder of the student's CDA GIRO and eGIRO CDA settings. Unlike the GiroDictBean in
         * HaveCDAGiroBean, some of its fields have initializers and it adds date, amount, status
         * and pdf fields.
         */
        public static class GiroDictBean implements Serializable {

            private Integer cda_account_holder;
            /**
             * Starts at 0 instead of null, so a new GiroDictBean reports 0 here before any setter
             * runs. Passing null to the setter brings null back.
             */
            private Integer cda_giro_settings_status = 0;
            private String cda_parent;
            private String cda_parent_contact;
            private String cda_parent_email;
            private String cda_receiving_account_name;
            /**
             * This field and the bank code below start as empty strings, not null. String methods
             * can be called on them from a fresh object without a null check.
             */
            private String cda_receiving_account_no = "";
            private String cda_receiving_bank_code = "";
            private Integer cda_set_up_type;
            private String cda_transaction_code;
            /**
             * The date fields are plain strings with no format check. Comparing or ordering them
             * needs parsing by the caller.
             */
            private String egiro_cda_from_date;
            /**
             * Kept as a String, so no numeric parse or range check happens here. A caller that
             * needs a number must parse it and handle a failed parse.
             */
            private String egiro_cda_max_amount;
            /**
             * A primitive int, so it is 0 on a fresh object while egiro_cda_status_str already
             * holds the pending text. Neither setter updates the other field, so the two agree
             * only after both have been set.
             */
            private int egiro_cda_status;
            private String egiro_cda_status_str = "Pending Parent Application";
            private String egiro_cda_to_date;
            private Integer manual_cda_application_form;
            /**
             * A Boolean wrapper read through isManual_giro_cda_enable, and it can be null. A
             * caller writing if (dict.isManual_giro_cda_enable()) gets a NullPointerException when
             * no value was set.
             */
            private Boolean manual_giro_cda_enable;
            private String pdf;
            private Integer sf_id;
            private String sibling_certificate_no;
            private String sibling_fullname;

            public Integer getCda_account_holder() {
                return cda_account_holder;
            }

            public Integer getCda_giro_settings_status() {
                return cda_giro_settings_status;
            }

            public String getCda_parent() {
                return cda_parent;
            }

            public String getCda_parent_contact() {
                return cda_parent_contact;
            }

            public String getCda_parent_email() {
                return cda_parent_email;
            }

            public String getCda_receiving_account_name() {
                return cda_receiving_account_name;
            }

            public String getCda_receiving_account_no() {
                return cda_receiving_account_no;
            }

            public String getCda_receiving_bank_code() {
                return cda_receiving_bank_code;
            }

            public Integer getCda_set_up_type() {
                return cda_set_up_type;
            }

            public String getCda_transaction_code() {
                return cda_transaction_code;
            }

            public String getEgiro_cda_from_date() {
                return egiro_cda_from_date;
            }

            public String getEgiro_cda_max_amount() {
                return egiro_cda_max_amount;
            }

            public int getEgiro_cda_status() {
                return egiro_cda_status;
            }

            public String getEgiro_cda_status_str() {
                return egiro_cda_status_str;
            }

            public String getEgiro_cda_to_date() {
                return egiro_cda_to_date;
            }

            public Integer getManual_cda_application_form() {
                return manual_cda_application_form;
            }

            public String getPdf() {
                return pdf;
            }

            public Integer getSf_id() {
                return sf_id;
            }

            public String getSibling_certificate_no() {
                return sibling_certificate_no;
            }

            public String getSibling_fullname() {
                return sibling_fullname;
            }

            /**
             * Uses the is prefix while returning a Boolean object, and this field has no
             * get-prefixed accessor.
             */
            public Boolean isManual_giro_cda_enable() {
                return manual_giro_cda_enable;
            }

            public void setCda_account_holder(Integer cda_account_holder) {
                this.cda_account_holder = cda_account_holder;
            }

            public void setCda_giro_settings_status(Integer cda_giro_settings_status) {
                this.cda_giro_settings_status = cda_giro_settings_status;
            }

            public void setCda_parent(String cda_parent) {
                this.cda_parent = cda_parent;
            }

            public void setCda_parent_contact(String cda_parent_contact) {
                this.cda_parent_contact = cda_parent_contact;
            }

            public void setCda_parent_email(String cda_parent_email) {
                this.cda_parent_email = cda_parent_email;
            }

            public void setCda_receiving_account_name(String cda_receiving_account_name) {
                this.cda_receiving_account_name = cda_receiving_account_name;
            }

            public void setCda_receiving_account_no(String cda_receiving_account_no) {
                this.cda_receiving_account_no = cda_receiving_account_no;
            }

            public void setCda_receiving_bank_code(String cda_receiving_bank_code) {
                this.cda_receiving_bank_code = cda_receiving_bank_code;
            }

            public void setCda_set_up_type(Integer cda_set_up_type) {
                this.cda_set_up_type = cda_set_up_type;
            }

            public void setCda_transaction_code(String cda_transaction_code) {
                this.cda_transaction_code = cda_transaction_code;
            }

            public void setEgiro_cda_from_date(String egiro_cda_from_date) {
                this.egiro_cda_from_date = egiro_cda_from_date;
            }

            public void setEgiro_cda_max_amount(String egiro_cda_max_amount) {
                this.egiro_cda_max_amount = egiro_cda_max_amount;
            }

            /**
             * Takes a primitive int, so null cannot be passed and the field always holds some int.
             */
            public void setEgiro_cda_status(int egiro_cda_status) {
                this.egiro_cda_status = egiro_cda_status;
            }

            public void setEgiro_cda_status_str(String egiro_cda_status_str) {
                this.egiro_cda_status_str = egiro_cda_status_str;
            }

            public void setEgiro_cda_to_date(String egiro_cda_to_date) {
                this.egiro_cda_to_date = egiro_cda_to_date;
            }

            public void setManual_cda_application_form(Integer manual_cda_application_form) {
                this.manual_cda_application_form = manual_cda_application_form;
            }

            public void setManual_giro_cda_enable(Boolean manual_giro_cda_enable) {
                this.manual_giro_cda_enable = manual_giro_cda_enable;
            }

            public void setPdf(String pdf) {
                this.pdf = pdf;
            }

            public void setSf_id(Integer sf_id) {
                this.sf_id = sf_id;
            }

            public void setSibling_certificate_no(String sibling_certificate_no) {
                this.sibling_certificate_no = sibling_certificate_no;
            }

            public void setSibling_fullname(String sibling_fullname) {
                this.sibling_fullname = sibling_fullname;
            }
        }

        /**
         * One guardian's name and contact details. Nothing stops null or repeated entries from
         * appearing in guardian_list.
         */
        public static class GuardianListBean implements Serializable {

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
