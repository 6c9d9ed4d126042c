/*
 * Holds a response-shaped tree of plain values. The outer bean pairs a status code with one
 * DataBean. DataBean carries a student's identity fields, one GiroDictBean of payment-setup
 * settings and a list of GuardianListBean contacts. Every class only stores and returns what its
 * setters receive, with no validation, copying or derived values, so any null or malformed value
 * reaches callers unchanged. Each class implements Serializable, so a whole tree can go through
 * Java serialization as long as every reachable runtime value is serializable too.
 */
package com.zenvetia.diibear.model.giro;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized copies fail to deserialize.
 */
public class NoCDAGiroBean implements Serializable {

    private DataBean data;
    /**
     * Boxed, so it stays null until set; unboxing getStatus() into an int then throws
     * NullPointerException.
     */
    private Integer status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


    /**
     * Static nested, so instances need no enclosing NoCDAGiroBean and can be created and
     * serialized on their own.
     */
    public static class DataBean implements Serializable {

        /**
         * Typed Object, so any value can be stored here. Callers must check the runtime type
         * before casting, and for Java serialization that value must itself be Serializable or
         * writing the tree throws NotSerializableException.
         */
        private Object class_id;
        private Object class_name;
        private GiroDictBean giro_dict;
        private String ic;
        private String name;
        private Integer student_id;
        /**
         * The getter hands out this same list reference, so changes made through it show up in the
         * bean; it may be null when never set.
         */
        private List<GuardianListBean> guardian_list;

        public Object getClass_id() {
            return class_id;
        }

        public void setClass_id(Object class_id) {
            this.class_id = class_id;
        }

        public Object getClass_name() {
            return class_name;
        }

        public void setClass_name(Object class_name) {
            this.class_name = class_name;
        }

        public GiroDictBean getGiro_dict() {
            return giro_dict;
        }

        public void setGiro_dict(GiroDictBean giro_dict) {
            this.giro_dict = giro_dict;
        }

        public String getIc() {
            return ic;
        }

        public void setIc(String ic) {
            this.ic = ic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getStudent_id() {
            return student_id;
        }

        public void setStudent_id(Integer student_id) {
            this.student_id = student_id;
        }

        public List<GuardianListBean> getGuardian_list() {
            return guardian_list;
        }

        public void setGuardian_list(List<GuardianListBean> guardian_list) {
            this.guardian_list = guardian_list;
        }

        /**
         * Every field is a String or a boxed number or Boolean, so each one can be null
         * independently of the others.
         */
        public static class GiroDictBean implements Serializable {

            private Integer giro_set_up_type;
            private Integer giro_settings_status;
            private Integer manual_application_form;
            /**
             * Holds three states: true, false or null. A plain if on isManual_giro_enable() throws
             * NullPointerException for null, whereas Boolean.TRUE.equals(...) treats null as
             * false.
             */
            private Boolean manual_giro_enable;
            private String parent;
            private String parent_contact;
            private String parent_email;
            private String receiving_account_name;
            /**
             * Kept as a String, which preserves leading zeros that a numeric type would drop.
             */
            private String receiving_account_no;
            private String receiving_bank_code;
            private Integer sf_id;
            private String transaction_code;

            public Integer getGiro_set_up_type() {
                return giro_set_up_type;
            }

            public void setGiro_set_up_type(Integer giro_set_up_type) {
                this.giro_set_up_type = giro_set_up_type;
            }

            public Integer getGiro_settings_status() {
                return giro_settings_status;
            }

            public void setGiro_settings_status(Integer giro_settings_status) {
                this.giro_settings_status = giro_settings_status;
            }

            public Integer getManual_application_form() {
                return manual_application_form;
            }

            public void setManual_application_form(Integer manual_application_form) {
                this.manual_application_form = manual_application_form;
            }

            public Boolean isManual_giro_enable() {
                return manual_giro_enable;
            }

            public void setManual_giro_enable(Boolean manual_giro_enable) {
                this.manual_giro_enable = manual_giro_enable;
            }

            public String getParent() {
                return parent;
            }

            public void setParent(String parent) {
                this.parent = parent;
            }

            public String getParent_contact() {
                return parent_contact;
            }

            public void setParent_contact(String parent_contact) {
                this.parent_contact = parent_contact;
            }

            public String getParent_email() {
                return parent_email;
            }

            public void setParent_email(String parent_email) {
                this.parent_email = parent_email;
            }

            public String getReceiving_account_name() {
                return receiving_account_name;
            }

            public void setReceiving_account_name(String receiving_account_name) {
                this.receiving_account_name = receiving_account_name;
            }

            public String getReceiving_account_no() {
                return receiving_account_no;
            }

            public void setReceiving_account_no(String receiving_account_no) {
                this.receiving_account_no = receiving_account_no;
            }

            public String getReceiving_bank_code() {
                return receiving_bank_code;
            }

            public void setReceiving_bank_code(String receiving_bank_code) {
                this.receiving_bank_code = receiving_bank_code;
            }

            public Integer getSf_id() {
                return sf_id;
            }

            public void setSf_id(Integer sf_id) {
                this.sf_id = sf_id;
            }

            public String getTransaction_code() {
                return transaction_code;
            }

            public void setTransaction_code(String transaction_code) {
                this.transaction_code = transaction_code;
            }
        }

        /**
         * Three free-text contact fields with no format checks; an entry may carry any mix of null
         * and set values.
         */
        public static class GuardianListBean implements Serializable {

            private String contact_no;
            private String email;
            private String name;

            public String getContact_no() {
                return contact_no;
            }

            public void setContact_no(String contact_no) {
                this.contact_no = contact_no;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
