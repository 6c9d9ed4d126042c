/*
 * Holds the rows of a credit or deposit list and lets one row travel between screens inside a
 * Parcel. ResultsBean writes its twelve fields in one fixed order and its Parcel constructor reads
 * them back in the same order. Adding, removing or reordering a field therefore needs the same
 * change in both places. The getters expose the parsed values, and the two setters let the app
 * fill in the fields it derives itself.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page of /api/credit/ or /api/deposit/; the app reads its rows as ResultsBean.
 */
public class CreditRsp {

    /**
     * One credit or deposit. type (0 deposit, 1 credit) and headType (the list's total, which
     * groups the rows under a header) are set by the app, not parsed, and type travels in the
     * Parcel, since the detail screen picks its endpoint by it.
     */
    public static class ResultsBean implements Parcelable {
        private long id;
        private String credit_no;
        private String date_due;
        private String date_created;
        private String student_name;
        private String total_amount;
        /**
         * Amounts such as total_amount, balance, offset and refund are kept as strings, so any sum
         * or comparison has to parse them first.
         */
        private String balance;
        private String offset;
        private String refund;
        private int status;
        private int type;
        private long headType;

        /**
         * Reads one long, eight strings, two ints and one long, exactly as writeToParcel writes
         * them; a type or order mismatch would shift every later field.
         */
        protected ResultsBean(Parcel in) {
            id = in.readLong();
            credit_no = in.readString();
            date_due = in.readString();
            date_created = in.readString();
            student_name = in.readString();
            total_amount = in.readString();
            balance = in.readString();
            offset = in.readString();
            refund = in.readString();
            status = in.readInt();
            type = in.readInt();
            headType = in.readLong();
        }

        /**
         * Android finds this field by its name when it rebuilds a row, so it must stay public,
         * static, final and named CREATOR.
         */
        public static final Creator<ResultsBean> CREATOR = new Creator<ResultsBean>() {
            @Override
            public ResultsBean createFromParcel(Parcel in) {
                return new ResultsBean(in);
            }

            @Override
            public ResultsBean[] newArray(int size) {
                return new ResultsBean[size];
            }
        };

        /**
         * 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is not used; the write order here is the contract the Parcel constructor relies
         * on.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(credit_no);
            dest.writeString(date_due);
            dest.writeString(date_created);
            dest.writeString(student_name);
            dest.writeString(total_amount);
            dest.writeString(balance);
            dest.writeString(offset);
            dest.writeString(refund);
            dest.writeInt(status);
            dest.writeInt(type);
            dest.writeLong(headType);
        }

        public long getId() {
            return id;
        }

        public String getCredit_no() {
            return credit_no;
        }

        public String getDate_due() {
            return date_due;
        }

        public String getDate_created() {
            return date_created;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getBalance() {
            return balance;
        }

        public String getOffset() {
            return offset;
        }

        public String getRefund() {
            return refund;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getHeadType() {
            return headType;
        }

        public void setHeadType(long headType) {
            this.headType = headType;
        }
    }
}
