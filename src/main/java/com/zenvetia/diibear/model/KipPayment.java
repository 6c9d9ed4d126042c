/*
 * Pairs the KiplePay merchant page with the order it pays for. InfoBean reuses the parent's fields
 * and accessors and adds only Parcel support. It writes seven strings through the getters and
 * reads them back through the setters in the same order.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * KiplePay credentials: the merchant page to open and the order it is for.
 */
public class KipPayment {
    private String merchant_url;
    private InfoBean info;

    public String getMerchant_url() {
        return merchant_url;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The order fields of AllPayMenthod's credentials, in a form that travels as an extra.
     */
    public static class InfoBean extends AllPayMenthod.DataBean.CredentialsBean.InfoBean implements Parcelable {

        /**
         * Keeps a way to build the object without a Parcel, next to the Parcel constructor.
         */
        public InfoBean() {
        }

        /**
         * The fields belong to the parent, so they are set through its setters; the order must
         * match writeToParcel.
         */
        protected InfoBean(Parcel in) {
            setMerchant_hashvalue(in.readString());
            setOrd_date(in.readString());
            setOrd_mercID(in.readString());
            setOrd_mercref(in.readString());
            setOrd_returnURL(in.readString());
            setOrd_shipname(in.readString());
            setOrd_totalamt(in.readString());
        }

        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel in) {
                return new InfoBean(in);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only these seven values cross the Parcel, in the order the Parcel constructor reads
            // them.
            dest.writeString(getMerchant_hashvalue());
            dest.writeString(getOrd_date());
            dest.writeString(getOrd_mercID());
            dest.writeString(getOrd_mercref());
            dest.writeString(getOrd_returnURL());
            dest.writeString(getOrd_shipname());
            dest.writeString(getOrd_totalamt());
        }
    }
}
