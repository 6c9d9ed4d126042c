/*
 * Describes one month of a child's attendance as the server returns it: a count for each kind of
 * event and the dates behind most of those counts. It also carries the guardian's confirmation
 * state and who verified the month. All fields are private and have only getters, so they are
 * filled from the response and only read afterwards.
 */
package com.zenvetia.diibear.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of /api/attendance/guardian/month/: a child's attendance in one month, with the dates
 * behind each count and the guardian's confirmation (data.status 0 no record, 1 pending, 2 confirmed).
 */
public class AttenanceRuleModel {
    /**
     * The status of the whole answer. It is kept apart from data.status, which holds the
     * confirmation state.
     */
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /** One month of one child. */
    public static class Data {
        /**
         * Of these counts, personal, sick, absent and sign_out_late_days each pair with a date
         * list below. need_att and real_att have no dates.
         */
        private int need_att;
        private int real_att;
        private int personal;
        private int sick;
        private int absent;
        private int sign_out_late_days;
        /**
         * The date lists start empty, so a list with no value given reads as empty rather than
         * null.
         */
        private List<String> personal_dates = new ArrayList<>();
        private List<String> sick_dates = new ArrayList<>();
        private List<String> sign_out_late_dates = new ArrayList<>();
        private List<String> absent_dates = new ArrayList<>();
        private int status;
        private String verify_by;
        private String verified_time;
        /**
         * The id of the verification record, kept apart from the verify_by name.
         */
        private long verify_id;
        private long student_id;

        public int getNeed_att() {
            return need_att;
        }

        public int getReal_att() {
            return real_att;
        }

        public int getPersonal() {
            return personal;
        }

        public int getSick() {
            return sick;
        }

        public int getAbsent() {
            return absent;
        }

        public int getSign_out_late_days() {
            return sign_out_late_days;
        }

        public List<String> getPersonal_dates() {
            return personal_dates;
        }

        public List<String> getSick_dates() {
            return sick_dates;
        }

        public List<String> getSign_out_late_dates() {
            return sign_out_late_dates;
        }

        public List<String> getAbsent_dates() {
            return absent_dates;
        }

        public int getStatus() {
            return status;
        }

        public String getVerify_by() {
            return verify_by;
        }

        public String getVerified_time() {
            return verified_time;
        }

        public long getVerify_id() {
            return verify_id;
        }

        public long getStudent_id() {
            return student_id;
        }
    }
}
