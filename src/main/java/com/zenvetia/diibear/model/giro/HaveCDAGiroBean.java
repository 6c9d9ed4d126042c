/*
 * Models the same status-plus-student response shape as HaveCDABean. Its GiroDictBean keeps only
 * the CDA GIRO setup fields and has no eGIRO dates, maximum amount, status pair or pdf. No field
 * has an initializer, so everything here starts null. Values go only through the setters into
 * private fields and back out through the getters, and nothing validates or links fields. The
 * nested beans are separate types from the same-named ones in HaveCDABean, so converting between
 * the two means copying field by field.
 */
package com.zenvetia.diibear.model.giro;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable at every level. Serialization throws NotSerializableException at runtime
 * if class_id or class_name holds an object that is not serializable.
 */
public class HaveCDAGiroBean implements Serializable {

    private DataBean data;
    /**
     * Null until set, and unboxing a null status into an int throws NullPointerException.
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

    public static class DataBean implements Serializable {

        /**
         * Both class fields accept any object, so readers must inspect the runtime type before
         * casting.
         */
        private Object class_id;
        private Object class_name;
        private GiroDictBean giro_dict;
        /**
         * Stored and returned as the same reference, with no copy. Mutating the returned list
         * changes this bean's contents.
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
         * Because no field has an initializer, getCda_giro_settings_status returns null on a fresh
         * instance, not 0 as in HaveCDABean. Code moving values between the two must handle that
         * difference.
         */
        public static class GiroDictBean implements Serializable {

            private Integer cda_account_holder;
            private Integer cda_giro_settings_status;
            private String cda_parent;
            private String cda_parent_contact;
            private String cda_parent_email;
            private String cda_receiving_account_name;
            /**
             * The account number and bank code are kept exactly as given, with no format or length
             * check. They may be null, unlike the empty-string defaults in HaveCDABean.
             */
            private String cda_receiving_account_no;
            private String cda_receiving_bank_code;
            /**
             * An Integer, so an unknown setup type reads as null. Switching on it directly throws
             * NullPointerException in that case.
             */
            private Integer cda_set_up_type;
            private String cda_transaction_code;
            private Integer manual_cda_application_form;
            /**
             * May be null. The is-prefixed getter returns the wrapper unchanged, so a caller that
             * unboxes it must handle null first.
             */
            private Boolean manual_giro_cda_enable;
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

            public Integer getManual_cda_application_form() {
                return manual_cda_application_form;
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
             * The only accessor for this flag, and it returns the Boolean object rather than a
             * primitive.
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

            public void setManual_cda_application_form(Integer manual_cda_application_form) {
                this.manual_cda_application_form = manual_cda_application_form;
            }

            public void setManual_giro_cda_enable(Boolean manual_giro_cda_enable) {
                this.manual_giro_cda_enable = manual_giro_cda_enable;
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
         * One guardian entry; its fields are independent and any of them may be null.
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
